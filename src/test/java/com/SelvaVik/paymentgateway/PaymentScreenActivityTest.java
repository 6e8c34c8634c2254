/*
 * Drives PaymentScreenActivity under Robolectric against a local StoreServer that is started once
 * for the class. Before each test a client is saved in PreferenceData, MySession points at the
 * server, AsyncTask work runs inline, and the screen is opened. Tests click, pick states and read
 * views, dialogs, toasts and the server's pay log. Prices come from stubs/plans.txt.
 * PaymentScreenActivity's statics and the gateway's paid flag are static, so tests reset or
 * overwrite them where they matter.
 */
package com.SelvaVik.paymentgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.SelvaVik.R;
import com.SelvaVik.dialog.BankDialog;
import com.SelvaVik.dialog.CustomDialog;
import com.SelvaVik.dialog.CustomMSGDialog;
import com.SelvaVik.utils.LicenseProcess;
import com.SelvaVik.utils.MySession;
import com.SelvaVik.utils.PreferenceData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import payumoney.PayUMoneyGateway;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentScreenActivityTest {
    /**
     * The file the server appends each pay log request to; tests read its last line.
     */
    static File payLog;
    static HttpServer server;
    /**
     * The server's own base URL as answered at SERVERURL2.TXT; every test stores it in MySession.
     */
    static String baseUrl;
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<PaymentScreenActivity> controller;
    PaymentScreenActivity activity;

    @BeforeClass
    public static void startStore() throws IOException {
        payLog = File.createTempFile("paylog", ".txt");
        // Port 0 lets the system pick a free port, which getAddress then reports.
        server = StoreServer.start(0, "stubs/plans.txt", payLog.getPath());
        // UploadDataToServer answers empty on any failure, so a server that did not answer shows
        // up later as a missing price list, not here.
        baseUrl = LicenseProcess.UploadDataToServer("http://127.0.0.1:" + server.getAddress().getPort() + "/SERVERURL2.TXT");
    }

    @AfterClass
    public static void stopStore() {
        server.stop(0);
        payLog.delete();
    }

    @Before
    public void saveClientAndOpen() {
        // These keys match PreferenceData's getters; State Gujarat opens the screen with Gujarat
        // selected, which the GST tests rely on.
        app.getSharedPreferences("PreferenceData", 0).edit().putString("ClientID", "C42").putString("Name", "Asha")
                .putString("City", "Surat").putString("Mobile", "9800000000").putString("Email", "asha@example.com")
                .putString("State", "Gujarat").commit();
        MySession.setUrlUpdate(app, baseUrl);
        // Background work of every AsyncTask runs on the calling thread, so the price load and log
        // upload are done once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(PaymentScreenActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // The paid flag is static, so a paid test would otherwise leak into the next one.
        PayUMoneyGateway.setPaid(false);
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Clicks can post work such as fragment transactions to the main looper, and idling runs
        // it before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void selectState(int position) {
        ((Spinner) activity.findViewById(R.id.spinner_State)).setSelection(position);
        // The spinner's selection listener, which reprices, runs only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message(Dialog dialog) {
        // android.R.id.message is the TextView in which AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private List<String> payLog() throws IOException {
        return Files.readAllLines(payLog.toPath());
    }

    private Fragment shownDialog() {
        // The screen adds its dialog fragments with the tag "", so this finds the one shown; null
        // when none was shown.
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
        // The selected state is also copied into the screen's static field.
        assertEquals("Gujarat", PaymentScreenActivity.state);
    }

    @Test
    public void payButtonChecksEachGiveTheirMessage() {
        selectState(0);
        click(R.id.btnPayUMoney);
        assertEquals("Please Select State", message(ShadowDialog.getLatestDialog()));

        selectState(11);
        // Writing 0 to the static total fails the amount check. Picking a state reprices the plan
        // and writes a positive total again.
        PaymentScreenActivity.totalAmount = "0";
        click(R.id.btnPayUMoney);
        assertEquals(activity.getString(R.string.amount_msg), ShadowToast.getTextOfLatestToast());

        selectState(9); // prices the plan again
        ((TextView) activity.findViewById(R.id.edtMobile)).setText("");
        click(R.id.btnPayUMoney);
        assertEquals(activity.getString(R.string.mobile_msg), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.edtMobile)).setText("9800000000");
        ((TextView) activity.findViewById(R.id.edtEmail)).setText("");
        click(R.id.btnPayUMoney);
        assertEquals(activity.getString(R.string.email_msg), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.edtEmail)).setText("asha@example.com");
        // With no active network, the screen shows its no-internet CustomDialog instead of
        // starting a payment.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btnPayUMoney);
        assertTrue(shownDialog() instanceof CustomDialog);
        assertEquals(activity.getString(R.string.no_internet), message(((DialogFragment) shownDialog()).getDialog()));
    }

    /**
     * The click must start PayUMoneyActivity. Pausing the screen while that activity runs, and
     * checking that it finishes in onCreate, mirrors it being on top. Resuming and idling then
     * lets the screen react to the statics the gateway left.
     */
    private void payThroughPayUMoney() {
        click(R.id.btnPayUMoney);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayUMoneyActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause();
        assertTrue(Robolectric.buildActivity(PayUMoneyActivity.class, intent).setup().get().isFinishing());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidPayUMoneyShowsNoSuccessAndIsLoggedOnce() throws IOException {
        payThroughPayUMoney();
        assertEquals(null, shownDialog());
        List<String> log = payLog();
        String line = log.get(log.size() - 1);
        assertTrue(line, line.contains("\"payType\":\"PayUMoney\"") && line.contains("\"Status\":\"failure\"")
                && line.contains("\"Amount\":\"1180\""));
        // After a payment attempt, closing must not append another log line, unlike a plain close.
        click(R.id.btnClose);
        assertEquals(log, payLog());
    }

    @Test
    public void paidPayUMoneyShowsTheSuccessMessage() {
        // Must be set before the click, since PayUMoneyActivity calls the gateway in its onCreate.
        PayUMoneyGateway.setPaid(true);
        payThroughPayUMoney();
        assertTrue(shownDialog() instanceof CustomMSGDialog);
        String message = message(((DialogFragment) shownDialog()).getDialog());
        // The success text carries the client id, the total and the transaction id that
        // PayUMoneyActivity stored in the static.
        assertTrue(message, message.contains("C42") && message.contains("1180") && message.contains(PaymentScreenActivity.txnid));
    }

    /**
     * The plans file yields two plans for this product, in P_Order order, and the first is checked
     * and priced. Loading also saves the bank details, which is why the NEFT button is visible.
     */
    @Test
    public void priceListLoadsFromTheStore() {
        RadioGroup plans = activity.findViewById(R.id.rgPrice);
        assertEquals(2, plans.getChildCount());
        assertEquals("1 Year", ((RadioButton) plans.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) plans.getChildAt(0)).isChecked());
        assertEquals("2 Years", ((RadioButton) plans.getChildAt(1)).getText().toString());
        assertEquals("GST is added to the price.", text(R.id.txtNotes));
        assertEquals("1000", text(R.id.txtPrice));
        assertEquals("SBIN0001234", PreferenceData.getBankIFSC(app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNEFT).getVisibility());
    }

    @Test
    public void serverAddressIsNotTakenFromAPlainHttpAnswer() {
        MySession.setUrlUpdate(app, "");
        System.setProperty("http.proxyHost", "127.0.0.1"); // the network's proxy answers plain http
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Robolectric.buildActivity(PaymentScreenActivity.class).setup();
        } finally {
            // The proxy is used only while a host property is set, so clearing the hosts turns it
            // off and the ports can stay.
            System.clearProperty("http.proxyHost");
            System.clearProperty("https.proxyHost");
        }
        assertEquals("", MySession.getUrlUpdate(app));
    }

    @Test
    public void payWithNoPriceListAsksForTheAmount() {
        MySession.setUrlUpdate(app, baseUrl + "missing/");
        PaymentScreenActivity other = Robolectric.buildActivity(PaymentScreenActivity.class).setup().get();
        other.findViewById(R.id.btnPayUMoney).performClick();
        assertEquals(activity.getString(R.string.amount_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gujaratSplitsGstOtherStatesPayIgst() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutGST2).getVisibility());
        assertEquals("SGST 9%", text(R.id.txtGSTType));
        assertEquals("90", text(R.id.txtGSTAmount));
        assertEquals("CGST 9%", text(R.id.txtGSTType2));
        assertEquals("90", text(R.id.txtGSTAmount2));
        assertEquals("1180", text(R.id.txtGrandTotal));
        selectState(9);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutGST2).getVisibility());
        assertEquals("IGST 18%", text(R.id.txtGSTType));
        assertEquals("180", text(R.id.txtGSTAmount));
        assertEquals("1180", text(R.id.txtGrandTotal));
    }

    @Test
    public void checkingAPlanPricesIt() {
        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.rgPrice)).getChildAt(1)).setChecked(true);
        assertEquals("1800", text(R.id.txtPrice));
        assertEquals("162", text(R.id.txtGSTAmount));
        assertEquals("2124", text(R.id.txtGrandTotal));
        assertEquals("2124", PaymentScreenActivity.totalAmount);
    }

    @Test
    public void closeLogsAndLeaves() throws IOException {
        click(R.id.btnClose);
        assertTrue(activity.isFinishing());
        String line = payLog().get(payLog().size() - 1);
        assertTrue(line, line.contains("\"payType\":\"CloseButton\"") && line.contains("\"clientId\":\"C42\""));
    }

    @Test
    public void neftShowsTheSavedBank() {
        click(R.id.btnNEFT);
        assertTrue(shownDialog() instanceof BankDialog);
        assertTrue(message(((DialogFragment) shownDialog()).getDialog()).contains("State Bank of India"));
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
