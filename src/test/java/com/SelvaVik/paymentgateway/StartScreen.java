/*
 * Polls until the price list has loaded, then prints the selected state and each plan with an x on
 * the checked one. It also prints every listed field whose view is shown, so hidden GST lines are
 * left out.
 */
package com.SelvaVik.paymentgateway;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.SelvaVik.R;
import com.SelvaVik.utils.MySession;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.StoreServer;

/**
 * The start (README's start command, not part of the test run): starts the store stand-in, points MySession at
 * it, launches the screen in Robolectric, lets the price list load, prints what the screen shows and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // The log goes to target/paylog.txt, which this code never deletes, unlike the temp file
        // the tests use.
        HttpServer server = StoreServer.start(0, "stubs/plans.txt", "target/paylog.txt");
        // Stores the base URL directly instead of asking SERVERURL2.TXT for it.
        MySession.setUrlUpdate(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        PaymentScreenActivity activity = Robolectric.buildActivity(PaymentScreenActivity.class).setup().get();
        RadioGroup plans = activity.findViewById(R.id.rgPrice);
        // The AsyncTask executor is not overridden here, so the load runs on a background thread.
        // The loop waits 50 ms a round for up to 100 rounds (about 5 s), idling the main looper so
        // the result reaches the views. If no plan appears, it still prints what is there.
        for (int i = 0; i < 100 && plans.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // labels and ids are paired by index, so both arrays must keep the same order and length.
        String[] labels = {"Title", "Product", "Client id", "Client name", "City", "Mobile", "Email", "Notes", "Price", "GST", "GST amount", "GST 2", "GST 2 amount", "Grand total"};
        int[] ids = {R.id.toolbar_title, R.id.txtProductName, R.id.txtClientId, R.id.txtClientName, R.id.txtCity, R.id.edtMobile,
                R.id.edtEmail, R.id.txtNotes, R.id.txtPrice, R.id.txtGSTType, R.id.txtGSTAmount, R.id.txtGSTType2, R.id.txtGSTAmount2, R.id.txtGrandTotal};
        System.out.println("State: " + ((Spinner) activity.findViewById(R.id.spinner_State)).getSelectedItem());
        for (int i = 0; i < plans.getChildCount(); i++) {
            RadioButton plan = (RadioButton) plans.getChildAt(i);
            System.out.println("Plan: (" + (plan.isChecked() ? "x" : " ") + ") " + plan.getText());
        }
        for (int i = 0; i < ids.length; i++) {
            // isShown is false when the view or any parent is not visible, so the second GST line
            // is skipped outside Gujarat.
            if (activity.findViewById(ids[i]).isShown()) {
                System.out.println(labels[i] + ": " + ((TextView) activity.findViewById(ids[i])).getText());
            }
        }
        server.stop(0);
    }
}
