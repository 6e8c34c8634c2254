/*
 * Runs one payment in onCreate and hands the outcome back through PaymentScreenActivity's static
 * fields. It sets the pay type and a new transaction id, then passes the screen's total and client
 * details to the gateway. It stores the returned status, payment id and error, starts the log
 * upload, and finishes without showing a view.
 */
package com.SelvaVik.paymentgateway;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import payumoney.PayUMoneyGateway;

/**
 * Takes the screen's total through the PayUMoney gateway, records the answer in the screen's statics, logs the
 * attempt to the store server and returns to the screen.
 */
public class PayUMoneyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentScreenActivity.payType = "PayUMoney";
        // The id is TXN plus the current time in milliseconds, so two payments started in the same
        // millisecond would share an id.
        PaymentScreenActivity.txnid = "TXN" + System.currentTimeMillis();
        PayUMoneyGateway.Payment payment = PayUMoneyGateway.pay(PaymentScreenActivity.txnid, PaymentScreenActivity.totalAmount,
                PaymentScreenActivity.productName, PaymentScreenActivity.clientName, PaymentScreenActivity.email, PaymentScreenActivity.mobile);
        PaymentScreenActivity.status = payment.status;
        PaymentScreenActivity.payUMoneyId = payment.paymentId;
        PaymentScreenActivity.errormsg = payment.error;
        // Uses the application context because this activity finishes on the next line while the
        // upload is still running.
        new PaymentScreenActivity.UploadClientDetails(getApplicationContext()).execute();
        finish();
    }
}
