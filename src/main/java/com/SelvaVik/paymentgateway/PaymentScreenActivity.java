/*
 * Shows the price plans for the app's product, works out the GST-inclusive total for the chosen
 * state and plan, and sends the user to PayUMoneyActivity, the bank-transfer dialog, or a close
 * that logs the outcome to the server. onCreate fills the form from PreferenceData and starts
 * GetProductPriceAsync, which builds one radio button per plan and applies the first plan.
 * setPricing is the single place that copies a ProductPriceModel into the GST fields, the labels
 * and the public static totalAmount. The public static fields hold the payment state (state,
 * amount, txnid, status, payType and others) and keep their values after the activity is gone.
 * UploadClientDetails reads those statics to post the payment log when the screen is closed.
 */
package com.SelvaVik.paymentgateway;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvaVik.R;
import com.SelvaVik.adapter.StateAdapter;
import com.SelvaVik.dialog.BankDialog;
import com.SelvaVik.dialog.CustomDialog;
import com.SelvaVik.dialog.CustomMSGDialog;
import com.SelvaVik.interfaces.OnClickWIthOneButton;
import com.SelvaVik.model.ProductPriceModel;
import com.SelvaVik.utils.ConnectionDetector;
import com.SelvaVik.utils.GetPhoneDetails;
import com.SelvaVik.utils.LicenseProcess;
import com.SelvaVik.utils.MySession;
import com.SelvaVik.utils.PreferenceData;
import com.SelvaVik.utils.URLString;
import com.SelvaVik.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the pay, bank-transfer and close buttons through onClick; the back image
 * button and the toolbar home item both leave the screen.
 */
public class PaymentScreenActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edtMobile, edtEmail;
    Button btnPayUMoney;
    Button btnNEFT;
    Button btnClose;
    Toolbar toolbar;
    ImageButton imageButton;
    LinearLayout layoutPriceList;
    LinearLayout layoutGST2;
    TextView txtProductName;
    TextView txtClientId;
    TextView txtClientName;
    TextView txtCity;
    TextView txtNotes;
    TextView txtGSTType;
    TextView txtGSTAmount;
    TextView txtGrandTotal;

    TextView txtGSTType2;
    TextView txtGSTAmount2;

    TextView txtPrice;

    RadioGroup rgPrice;
    /**
     * These public statics are read by the static nested UploadClientDetails and by onResume, so
     * their values belong to the class rather than to one screen instance and stay set after
     * finish().
     */
    public static String state = "";
    public static String clientId = "";
    public static String totalAmount = "";
    public static String payUMoneyId = "";
    public static String errormsg = "";
    public static String txnid = "123ABC";
    public static String status = "";
    public static String appId = "";
    public static String productCode = "";


    /**
     * Within this class payType only becomes "", "NEFT/RTGS/MIS" or "CloseButton"; onResume and
     * the close branch also compare it with "PayUMoney", so that value has to be written to this
     * public static from outside the class.
     */
    public static String payType = "";
    public static String mobile = "";
    public static String email = "";
    /**
     * Holds the base price of the plan last passed to setPricing; it is shown in txtPrice and
     * never added into totalAmount here.
     */
    public static String amount = "0";
    String city = "", pincode = "";
    String productType = "Sale";
    String address = "";
    public static String clientName = "";
    public static String productName = "";
    ConnectionDetector connectionDetector;
    Spinner spinnerState;
    String[] stateArray;
    /**
     * Set to true just before the price request is sent, and cleared after the first response
     * applies plan 0, so that default pricing is applied only once.
     */
    private boolean getPriceCallFirstTime;
    /**
     * Filled only by GetProductPriceAsync, in server order; the index of each entry is also the id
     * of its radio button.
     */
    List<ProductPriceModel> listProductPrice;
    RadioButton[] radioButtonsArray;
    String IGST = "", CGST = "", SGST = "";
    String TotIGST = "", TotCGST = "", TotSGST = "";
    String TotalIGST = "", TotalSCGST = "";
    /**
     * Index into listProductPrice of the checked plan; it stays 0 until the user picks another
     * radio button.
     */
    int radioSelectionPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_screen);
        toolbar = findViewById(R.id.toolbar);
        TextView toolbartext = toolbar.findViewById(R.id.toolbar_title);
        imageButton = toolbar.findViewById(R.id.img_backbtn);
        toolbartext.setText(Html.fromHtml(getResources().getString(R.string.title_activity_payment)));
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "opensans-regular.ttf");
        toolbartext.setTypeface(myCustomFont);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        edtMobile = findViewById(R.id.edtMobile);
        edtEmail = findViewById(R.id.edtEmail);
        btnPayUMoney = findViewById(R.id.btnPayUMoney);
        btnNEFT = findViewById(R.id.btnNEFT);
        btnClose = findViewById(R.id.btnClose);
        layoutPriceList = findViewById(R.id.layoutPriceList);
        layoutGST2 = findViewById(R.id.layoutGST2);
        txtProductName = findViewById(R.id.txtProductName);
        txtClientId = findViewById(R.id.txtClientId);
        txtClientName = findViewById(R.id.txtClientName);
        txtCity = findViewById(R.id.txtCity);
        txtNotes = findViewById(R.id.txtNotes);

        txtGSTType = findViewById(R.id.txtGSTType);
        txtGSTAmount = findViewById(R.id.txtGSTAmount);
        txtGrandTotal = findViewById(R.id.txtGrandTotal);
        txtGSTType2 = findViewById(R.id.txtGSTType2);
        txtGSTAmount2 = findViewById(R.id.txtGSTAmount2);

        txtPrice = findViewById(R.id.txtPrice);

        rgPrice = findViewById(R.id.rgPrice);

        spinnerState = findViewById(R.id.spinner_State);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.pay_u_money));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        listProductPrice = new ArrayList<>();
        // Setting "0" here makes the pay button show amount_msg, and not open the payment screen,
        // until a price response has gone through setPricing.
        totalAmount = "0";

        // The spinner entries and the values later saved in state come from this array, so any
        // state compared by name (such as "Gujarat" or "Select State") must match an entry
        // exactly.
        stateArray = getResources().getStringArray(R.array.india_states);

        StateAdapter statesAdapter = new StateAdapter(this, stateArray);
        spinnerState.setAdapter(statesAdapter);

        // Restores the last stored state as the spinner selection and the static state;
        // getStatePos looks the stored text up by exact match in stateArray.
        if (PreferenceData.getShare_State(PaymentScreenActivity.this).trim().length() > 0) {
            int pos = getStatePos(PreferenceData.getShare_State(PaymentScreenActivity.this));
            state = stateArray[pos];
            spinnerState.setSelection(pos);
        }
        // The list was created empty a few lines above, so this block does nothing at this point;
        // pricing is first applied when the price response arrives.
        if (listProductPrice != null && listProductPrice.size() > 0) {
            ProductPriceModel ppm = listProductPrice.get(radioSelectionPosition);
            setPricing(ppm);
        }

        // A change of state changes the tax split, so the current plan is priced again; before the
        // price list loads, only the state is recorded.
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerState.setSelection(position);
                state = stateArray[position];
                if (listProductPrice != null && listProductPrice.size() > 0) {
                    ProductPriceModel ppm = listProductPrice.get(radioSelectionPosition);
                    setPricing(ppm);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        productName = getString(R.string.app_name);
        // Client details come from PreferenceData; mobile and email only seed the edit fields and
        // are read back from them on every click.
        clientId = PreferenceData.getClientID(PaymentScreenActivity.this);

        clientName = PreferenceData.getName(PaymentScreenActivity.this);
        city = PreferenceData.getCity(PaymentScreenActivity.this);
        email = PreferenceData.getEmail(PaymentScreenActivity.this);
        mobile = PreferenceData.getMobile(PaymentScreenActivity.this);
        productCode = getString(R.string.productcode);
        txtProductName.setText(productName);
        txtClientId.setText(clientId);
        txtClientName.setText(clientName);
        txtCity.setText(city);
        edtMobile.setText(mobile);
        edtEmail.setText(email);
        btnPayUMoney.setOnClickListener(this);
        btnNEFT.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        connectionDetector = new ConnectionDetector(this);
        // With a network the bank-transfer button is first shown from the stored bank name and
        // then updated once the price response has stored fresh bank details; offline, the stored
        // value is all there is and no prices load, so totalAmount stays "0".
        if (connectionDetector.isNetworkAvailable()) {
            getPriceCallFirstTime = true;
            // The bank-transfer button shows only when the stored bank name is neither empty nor
            // the literal text "null".
            if (!PreferenceData.getBankName(PaymentScreenActivity.this).equalsIgnoreCase("") && !PreferenceData.getBankName(PaymentScreenActivity.this).equalsIgnoreCase("null")) {
                btnNEFT.setVisibility(View.VISIBLE);
            } else {
                btnNEFT.setVisibility(View.GONE);
            }
            new GetProductPriceAsync().execute();
        } else {
            if (!PreferenceData.getBankName(PaymentScreenActivity.this).equalsIgnoreCase("") && !PreferenceData.getBankName(PaymentScreenActivity.this).equalsIgnoreCase("null")) {
                btnNEFT.setVisibility(View.VISIBLE);
            } else {
                btnNEFT.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, for example on returning from PayUMoneyActivity, and shows the
        // success dialog only when payType is "PayUMoney" and status equals the success string;
        // its OK button closes the dialog and finishes this screen.
        if (payType.equals("PayUMoney") && status.equals(getString(R.string.success))) {
            final CustomMSGDialog dialog = new CustomMSGDialog();
            dialog.setOnClickWIthOneButton(new OnClickWIthOneButton() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                    finish();
                }
            });
            String days = "";
            String expiryDate = "";
            // Grace days and expiry date come from the checked plan; with no plans loaded they
            // stay blank in the message.
            if (listProductPrice != null && listProductPrice.size() > 0) {
                ProductPriceModel ppm = listProductPrice.get(radioSelectionPosition);
                days = ppm.graceDays;
                expiryDate = ppm.ExpiryDate;
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", getResources().getString(R.string.app_name));
            // The message joins the client id, totalAmount, grace days, txnid, expiry date and
            // today's date between localized text parts, so it reflects whatever those statics
            // hold at resume time.
            bundle.putString("message", getResources().getString(R.string.payment_success_part1) + " " + clientId + " " + getResources().getString(R.string.payment_success_part2) + " " + totalAmount + " " + getResources().getString(R.string.payment_success_part3) + " " + days + " " + getResources().getString(R.string.payment_success_part4) + " " + txnid + " " + getResources().getString(R.string.payment_success_part5) + " " + expiryDate + getResources().getString(R.string.payment_success_thankyou) + getResources().getString(R.string.payment_today_date) + " " + GetPhoneDetails.getCurrentDateDMY());
            bundle.putString("positive", getResources().getString(R.string.ok));
            bundle.putString("negative", "");
            dialog.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            dialog.show(fm, "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Mobile and email are copied into the statics on every click, before the button is
        // identified, so a later upload sends whatever is in the edit fields.
        mobile = edtMobile.getText().toString();
        email = edtEmail.getText().toString();
        if (v.getId() == R.id.btnPayUMoney) {
            // The checks run in order and only the first failure is reported: state placeholder,
            // then a zero amount, an empty mobile, an empty email, and finally network
            // availability.
            if (state.equalsIgnoreCase("Select State")) {
                Utility.showResponseErrorDilaog(PaymentScreenActivity.this, "Please Select State");
            } else if (totalAmount.equals("0")) {
                Toast.makeText(this, getString(R.string.amount_msg), Toast.LENGTH_SHORT).show();
            } else if (mobile.length() <= 0) {
                Toast.makeText(this, getString(R.string.mobile_msg), Toast.LENGTH_SHORT).show();
            } else if (email.length() <= 0) {
                Toast.makeText(this, getString(R.string.email_msg), Toast.LENGTH_SHORT).show();
            } else if (connectionDetector.isNetworkAvailable()) {
                Intent intentPayUMoney = new Intent(PaymentScreenActivity.this, PayUMoneyActivity.class);
                startActivity(intentPayUMoney);
            } else {
                final CustomDialog dialog = new CustomDialog();
                dialog.setOnClickWIthOneButton(new OnClickWIthOneButton() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putString("title", getResources().getString(R.string.app_name));
                bundle.putString("message", getResources().getString(R.string.no_internet));
                bundle.putString("positive", getResources().getString(R.string.ok));
                bundle.putString("negative", getResources().getString(R.string.cancel));
                dialog.setArguments(bundle);
                FragmentManager fm = getSupportFragmentManager();
                dialog.show(fm, "");
            }
        } else if (v.getId() == R.id.btnNEFT) {
            // Choosing bank transfer marks the pay type and clears any earlier gateway result, so
            // a later Close uploads a "NEFT/RTGS/MIS" record with empty ids and status.
            payType = "NEFT/RTGS/MIS";
            payUMoneyId = "";
            errormsg = "";
            txnid = "";
            status = "";
            BankDialog dialog = new BankDialog();
            FragmentManager fm = getSupportFragmentManager();
            dialog.show(fm, "");
        } else if (v.getId() == R.id.btnClose) {
            // An earlier choice such as bank transfer is kept; only a screen with no pay type is
            // labelled "CloseButton".
            if (payType.equals("")) {
                payType = "CloseButton";
            }
            payUMoneyId = "";
            errormsg = "";
            txnid = "";
            status = "";
            // Nothing is uploaded when payType is "PayUMoney" or when offline; otherwise the log
            // task starts and the screen finishes at once without waiting for it.
            if (!payType.equals("PayUMoney")) {
                if (connectionDetector.isNetworkAvailable())
                    new UploadClientDetails(this).execute();
            }
            // The upload task was given this activity as its Context and keeps running after
            // finish().
            finish();
        }

    }

    private void setPricing(ProductPriceModel ppm) {
        // Copies every price and tax value of the plan into fields first, so the state branch
        // below only has to choose which totals to show.
        amount = ppm.price;
        appId = ppm.appId;
        IGST = ppm.IGST;
        CGST = ppm.CGST;
        SGST = ppm.SGST;

        TotIGST = ppm.TotIGST;
        TotCGST = ppm.TotCGST;
        TotSGST = ppm.TotSGST;
        TotalIGST = ppm.TotalIGST;
        TotalSCGST = ppm.TotalSCGST;

        // Gujarat shows split SGST/CGST, every other state a single IGST line
        if (state.equals("Gujarat")) {
            // totalAmount, which is validated and uploaded, follows the state: for "Gujarat" it
            // becomes TotalSCGST, while for any other entry, including "Select State", it becomes
            // TotalIGST.
            totalAmount = TotalSCGST;
            layoutGST2.setVisibility(View.VISIBLE);
            txtGSTType.setText(SGST);
            txtGSTType2.setText(CGST);
            txtGSTAmount.setText(TotSGST);
            txtGSTAmount2.setText(TotCGST);
            txtPrice.setText(amount);
            txtGrandTotal.setText(TotalSCGST);
        } else {
            // The second GST row is hidden, so only one tax type and amount are shown.
            totalAmount = TotalIGST;
            layoutGST2.setVisibility(View.GONE);
            txtGSTType.setText(IGST);
            txtPrice.setText(amount);
            txtGSTAmount.setText(TotIGST);
            txtGrandTotal.setText(TotalIGST);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payType is a static and would otherwise carry over to the next time this screen opens,
        // changing what Close uploads and whether onResume shows the success dialog.
        payType = "";
    }

    private int getStatePos(String value) {
        // Returns -1 when the value is not in stateArray, since it uses List.indexOf on an exact,
        // case-sensitive match.
        return Arrays.asList(stateArray).indexOf(value);
    }

    /**
     * Being static, the task reaches the activity's data only through the public static fields and
     * its own Context, and it updates no views.
     */
    static class UploadClientDetails extends AsyncTask<String, String, String> {
        Context context;
        /**
         * payType is copied when the task is created, while every other value is read from the
         * statics when doInBackground runs.
         */
        String payType = PaymentScreenActivity.payType;

        UploadClientDetails(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            // On the first call the server address is fetched once and cached in MySession; later
            // calls reuse the cached value.
            if (MySession.getUrlUpdate(context).equals("")) {
                String mUrl = LicenseProcess.UploadDataToServer("https://config.example/SERVERURL2.TXT");
                MySession.setUrlUpdate(context, mUrl);
            }
            // Sets the shared WebURL before each request; GetProductPriceAsync does the same, so
            // both tasks post to the same cached address.
            URLString.WebURL = MySession.getUrlUpdate(context);

            String postreq = "ED";
            List<String> M = new ArrayList<String>();
            // Each field becomes one entry from convertDataToJSON, and M.toString() joins them
            // with ", " inside square brackets to form the request body.
            M.add(LicenseProcess.convertDataToJSON("clientId", clientId));
            M.add(LicenseProcess.convertDataToJSON("Amount", totalAmount));
            M.add(LicenseProcess.convertDataToJSON("Payumoneyid", payUMoneyId));
            M.add(LicenseProcess.convertDataToJSON("Errormsg", errormsg));
            M.add(LicenseProcess.convertDataToJSON("Txnid", txnid));
            M.add(LicenseProcess.convertDataToJSON("Status", status));
            M.add(LicenseProcess.convertDataToJSON("APP_ID", appId));
            M.add(LicenseProcess.convertDataToJSON("productCode", productCode));
            M.add(LicenseProcess.convertDataToJSON("payType", payType));
            M.add(LicenseProcess.convertDataToJSON("mobile", mobile));
            M.add(LicenseProcess.convertDataToJSON("email", email));
            M.add(LicenseProcess.convertDataToJSON("state", state));
            // Runs on the background thread, and its result goes to onPostExecute.
            response = LicenseProcess.GetDataFromServer(postreq, M.toString(), URLString.PayLogInfo, false);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty response is skipped without parsing; only ECOUNT[0].Result is read from a
            // non-empty one.
            if (result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        if (jsonObject.has("ECOUNT")) {
                            JSONArray jsonarray = jsonObject.getJSONArray("ECOUNT");
                            JSONObject jsonobjData = jsonarray.getJSONObject(0);
                            String code = jsonobjData.getString("Result");
                            if (code.equals("1")) {

                            } else {

                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, because the screen has usually already
                    // finished by the time this runs.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inner, not static, so it can fill the price list, radio buttons and labels of the screen
     * that started it; a non-cancelable progress dialog blocks input until onPostExecute dismisses
     * it.
     */
    class GetProductPriceAsync extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PaymentScreenActivity.this);
            progressDialog.setMessage(getString(R.string.get_product_price));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";

            // Uses the same fetch-once server address as UploadClientDetails, so whichever task
            // runs first stores it in MySession.
            if (MySession.getUrlUpdate(PaymentScreenActivity.this).equals("")) {
                String mUrl = LicenseProcess.UploadDataToServer("https://config.example/SERVERURL2.TXT");
                MySession.setUrlUpdate(PaymentScreenActivity.this, mUrl);
            }

            URLString.WebURL = MySession.getUrlUpdate(PaymentScreenActivity.this);
            String postreq = "ED";
            List<String> M = new ArrayList<String>();
            M.add(LicenseProcess.convertDataToJSON("productId", productCode));
            M.add(LicenseProcess.convertDataToJSON("type", productType));
            response = LicenseProcess.GetDataFromServer(postreq, M.toString(), URLString.ProductPriceDetail, false);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Every path closes the progress dialog: an empty result, a JSON error, or a full
            // parse.
            if (result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        if (jsonObject.has("ECOUNT")) {
                            JSONArray jsonarray = jsonObject.getJSONArray("ECOUNT");
                            // One radio button per plan row; if ECOUNT is missing, no buttons are
                            // added and prices stay unset.
                            radioButtonsArray = new RadioButton[jsonarray.length()];
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobjData = jsonarray.getJSONObject(i);

                                String APP_ID = jsonobjData.getString("APP_ID");
                                String ProductId = jsonobjData.getString("ProductId");
                                String ProductType = jsonobjData.getString("ProductType");
                                String Details = jsonobjData.getString("Details");
                                String Price = jsonobjData.getString("Price");
                                String GraceDays = jsonobjData.getString("GraceDays");
                                String P_Order = jsonobjData.getString("P_Order");
                                String Notes = jsonobjData.getString("Notes");
                                String BankName = jsonobjData.getString("BankName");
                                String BankAcName = jsonobjData.getString("BankAcName");
                                String BankAcType = jsonobjData.getString("BankAcType");
                                String BankAcNumber = jsonobjData.getString("BankAcNumber");
                                String BankIFSC = jsonobjData.getString("BankIFSC");
                                String BankBranch = jsonobjData.getString("BankBranch");
                                String BankNotes = jsonobjData.getString("BankNotes");


                                // These write the activity's GST fields directly, so after the
                                // loop they hold the last row's values until setPricing overwrites
                                // them with the chosen plan.
                                IGST = jsonobjData.getString("IGST");
                                CGST = jsonobjData.getString("CGST");
                                SGST = jsonobjData.getString("SGST");
                                TotIGST = jsonobjData.getString("TotIGST");
                                TotCGST = jsonobjData.getString("TotCGST");
                                TotSGST = jsonobjData.getString("TotSGST");
                                TotalIGST = jsonobjData.getString("TotalIGST");
                                TotalSCGST = jsonobjData.getString("TotalSCGST");
                                String ExpiryDate = jsonobjData.getString("ExpiryDate");
                                // Bank details are stored for every row, so with several rows the
                                // last row's values are the ones saved and later used by
                                // BankDialog and the NEFT check.
                                PreferenceData.setBankName(PaymentScreenActivity.this, BankName);
                                PreferenceData.setBankACName(PaymentScreenActivity.this, BankAcName);
                                PreferenceData.setBankACType(PaymentScreenActivity.this, BankAcType);
                                PreferenceData.setBankACNumber(PaymentScreenActivity.this, BankAcNumber);
                                PreferenceData.setBankIFSC(PaymentScreenActivity.this, BankIFSC);
                                PreferenceData.setBankBranch(PaymentScreenActivity.this, BankBranch);
                                PreferenceData.setBankNotes(PaymentScreenActivity.this, BankNotes);
                                // The model is added in the same order as the radio buttons, which
                                // keeps button id i and list index i pointing to the same plan.
                                listProductPrice.add(new ProductPriceModel(APP_ID, ProductId, ProductType, Details, Price, GraceDays, P_Order, Notes, IGST, CGST, SGST, TotIGST, TotCGST, TotSGST, TotalIGST, TotalSCGST, ExpiryDate));
                                // Each row overwrites the notes, so the last row's notes are the
                                // ones shown.
                                txtNotes.setText(Notes);
                                radioButtonsArray[i] = new RadioButton(PaymentScreenActivity.this);
                                // Ids 0, 1, 2 … are what let onCheckedChanged use the checked id
                                // directly as a list index.
                                radioButtonsArray[i].setId(i);
                                radioButtonsArray[i].setText(Details);
                                rgPrice.addView(radioButtonsArray[i]);
                                // The first button is checked before the change listener is set in
                                // this same pass, so this check never calls setPricing; the
                                // getPriceCallFirstTime block below prices plan 0 instead.
                                if (i == 0) {
                                    radioButtonsArray[i].setChecked(true);
                                }
                                // The listener is set again on every pass, and the last one set is
                                // the one that stays; each one loops over radioButtonsArray as it
                                // is when the event fires.
                                rgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                        // radio button ids are the price list indexes
                                        for (int i = 0; i < radioButtonsArray.length; i++) {
                                            // With three plans, checking the button with id 2
                                            // matches at i = 2, sets radioSelectionPosition to 2
                                            // and prices listProductPrice.get(2).
                                            if (checkedId == i) {
                                                radioSelectionPosition = checkedId;
                                                ProductPriceModel ppm = listProductPrice.get(radioSelectionPosition);
                                                radioButtonsArray[radioSelectionPosition].setChecked(true);
                                                setPricing(ppm);
                                                break;
                                            }
                                        }
                                    }
                                });
                            }
                            // Applies plan 0 to match the button checked above, so totalAmount
                            // stops being "0" and paying becomes possible.
                            if (getPriceCallFirstTime) {
                                getPriceCallFirstTime = false;
                                if (listProductPrice != null && listProductPrice.size() > 0) {
                                    ProductPriceModel ppm = listProductPrice.get(0);
                                    setPricing(ppm);
                                }
                            }
                        }
                    }
                    try {
                        // Updates the bank-transfer button from the bank name just saved; any
                        // exception reading the preference hides the button.
                        if (!PreferenceData.getBankName(PaymentScreenActivity.this).equalsIgnoreCase("") && !PreferenceData.getBankName(PaymentScreenActivity.this).equalsIgnoreCase("null")) {
                            btnNEFT.setVisibility(View.VISIBLE);
                        } else {
                            btnNEFT.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        btnNEFT.setVisibility(View.GONE);
                    }
                    // Dismissed only after the radio buttons, pricing and bank button are updated,
                    // so the user sees the finished form.
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.dismiss();
            }
        }
    }
}
