package com.SelvaVik.paymentgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.SelvaVik.R;
import com.SelvaVik.dialog.BankDialog;
import com.SelvaVik.dialog.CustomDialog;
import com.SelvaVik.dialog.CustomMSGDialog;
import com.SelvaVik.utils.MySession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import payumoney.PayUMoneyGateway;

@RunWith(RobolectricTestRunner.class)
public class PaymentScreenActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<PaymentScreenActivity> controller;
    PaymentScreenActivity activity;

    @Before
    public void saveClientAndOpen() {
        app.getSharedPreferences("PreferenceData", 0).edit().putString("ClientID", "C42").putString("Name", "Asha")
                .putString("City", "Surat").putString("Mobile", "9800000000").putString("Email", "asha@example.com")
                .putString("State", "Gujarat").putString("BankName", "State Bank").commit();
        MySession.setUrlUpdate(app, "http://127.0.0.1:1/");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(PaymentScreenActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void clearStatics() {
        PaymentScreenActivity.status = "";
        PaymentScreenActivity.totalAmount = "";
        PayUMoneyGateway.setPaid(false);
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void selectState(int position) {
        ((Spinner) activity.findViewById(R.id.spinner_State)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private Fragment shownDialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("");
    }

    @Test
    public void opensWithTitleClientAndSavedState() {
        assertEquals("Payment", text(R.id.toolbar_title));
        assertEquals("Payment Screen", text(R.id.txtProductName));
        assertEquals("C42", text(R.id.txtClientId));
        assertEquals("Asha", text(R.id.txtClientName));
        assertEquals("Surat", text(R.id.txtCity));
        assertEquals("9800000000", text(R.id.edtMobile));
        assertEquals("asha@example.com", text(R.id.edtEmail));
        Spinner spinner = activity.findViewById(R.id.spinner_State);
        assertEquals("Select State", spinner.getItemAtPosition(0));
        assertEquals("Gujarat", spinner.getSelectedItem());
        assertEquals("Gujarat", PaymentScreenActivity.state);
    }

    @Test
    public void payButtonChecksEachGiveTheirMessage() {
        selectState(0);
        click(R.id.btnPayUMoney);
        assertEquals("Please Select State", message(ShadowDialog.getLatestDialog()));

        selectState(11);
        PaymentScreenActivity.totalAmount = "0";
        click(R.id.btnPayUMoney);
        assertEquals(activity.getString(R.string.amount_msg), ShadowToast.getTextOfLatestToast());

        PaymentScreenActivity.totalAmount = "1180";
        ((TextView) activity.findViewById(R.id.edtMobile)).setText("");
        click(R.id.btnPayUMoney);
        assertEquals(activity.getString(R.string.mobile_msg), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.edtMobile)).setText("9800000000");
        ((TextView) activity.findViewById(R.id.edtEmail)).setText("");
        click(R.id.btnPayUMoney);
        assertEquals(activity.getString(R.string.email_msg), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.edtEmail)).setText("asha@example.com");
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btnPayUMoney);
        assertTrue(shownDialog() instanceof CustomDialog);
        assertEquals(activity.getString(R.string.no_internet), message(((DialogFragment) shownDialog()).getDialog()));
    }

    private void payThroughPayUMoney() {
        PaymentScreenActivity.totalAmount = "1180";
        click(R.id.btnPayUMoney);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayUMoneyActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause();
        assertTrue(Robolectric.buildActivity(PayUMoneyActivity.class, intent).setup().get().isFinishing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidPayUMoneyShowsNoSuccess() {
        payThroughPayUMoney();
        assertEquals("PayUMoney", PaymentScreenActivity.payType);
        assertEquals("failure", PaymentScreenActivity.status);
        assertEquals(null, shownDialog());
    }

    @Test
    public void paidPayUMoneyShowsTheSuccessMessage() {
        PayUMoneyGateway.setPaid(true);
        payThroughPayUMoney();
        assertTrue(shownDialog() instanceof CustomMSGDialog);
        String message = message(((DialogFragment) shownDialog()).getDialog());
        assertTrue(message, message.contains("C42") && message.contains("1180") && message.contains(PaymentScreenActivity.txnid));
    }

    @Test
    public void neftShowsTheSavedBank() {
        click(R.id.btnNEFT);
        assertTrue(shownDialog() instanceof BankDialog);
        assertTrue(message(((DialogFragment) shownDialog()).getDialog()).contains("State Bank"));
    }

    @Test
    public void backAndHomeLeave() {
        click(R.id.img_backbtn);
        assertTrue(activity.isFinishing());
        PaymentScreenActivity other = Robolectric.buildActivity(PaymentScreenActivity.class).setup().get();
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
    }
}
