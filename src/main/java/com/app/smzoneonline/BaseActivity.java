/*
 * Holds the behaviour every screen inherits. onCreate reads the device id and starts two
 * background requests whose "message" strings are saved in the private "KMAPP" preferences. The
 * WhatsApp and dial shortcuts later read the saved number back from there. One progressDialog is
 * created on first use and reused, so subclasses show it through setProgressforSignup and dismiss
 * it in their own callbacks. Balance requests write NETBALANCE to preferences before drawing it,
 * so any screen can redraw the last value in onResume without a new request.
 */
package com.app.smzoneonline;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.smzoneonline.adapter.GameNumberAdapter;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.api.LoginAndSignup;
import com.app.smzoneonline.datamodel.GameBox;
import com.app.smzoneonline.datamodel.UserDetail;
import com.app.smzoneonline.helper.PreferencesManager;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared base of the app's screens: the server key, the progress and message dialogs, the
 * WhatsApp and phone shortcuts, the balance and logout.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sent with game requests by subclasses; HalfFullSangumActivity passes it to both of its play
     * calls.
     */
    public static final String AUTH_KEY = "smzoneonline";
    /**
     * Set in onCreate from the platform's ANDROID_ID setting and null before that.
     */
    public String device_id;
    /**
     * Shared by every request of a screen; created by the first setProgressforSignup call and
     * reused after that.
     */
    public ProgressDialog progressDialog;
    public AlertDialog alert_dialog_new;
    public LoginAndSignup loginAndSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate before their own setup, so the id is set before their
        // views are built.
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The WhatsApp number and the deposit/withdrawal flag are kept in "KMAPP" for every screen.
        callKmappMessageApi(ApiUtils.getLoginAndSignup().getNumber(), "numberData");
        // Both requests run at the same time and may finish in either order; each writes only its
        // own key, so neither overwrites the other.
        callKmappMessageApi(ApiUtils.getLoginAndSignup().call_payment_process_apply_Api(), "checkWithdrawal");
    }

    /**
     * Saves the "message" string of the JSON reply under key. A missing body or field throws
     * inside the try and leaves the previously saved value in place. A network failure is only
     * logged. commit writes to storage synchronously before the callback returns.
     */
    private void callKmappMessageApi(Call<JsonObject> call, final String key) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    getSharedPreferences("KMAPP", Context.MODE_PRIVATE).edit()
                            .putString(key, response.body().get("message").getAsString()).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Builds the dialog once, not cancelable so Back can't hide it while a request runs. Later
     * calls only change its message, so a second call before a dismiss just replaces the text of
     * the dialog already showing.
     */
    public void setProgressforSignup(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false rather than throwing.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Message dialog; a status of "success" or "OK" gets the green header, any other the red one.
     */
    public void messageAlertDialogBox(Context context, String message, String status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_box_custom_for_confirm, null);
        builder.setView(view);
        // The comparison ignores case, so "ok" and "SUCCESS" also count as success; every other
        // status, such as "failed", takes the red path.
        boolean success = status.equalsIgnoreCase("success") || status.equalsIgnoreCase("OK");
        ((TextView) view.findViewById(R.id.msg_txt)).setText(message);
        // The confirm layout is reused as a plain message box, so its cancel button is hidden and
        // OK is the only button left.
        view.findViewById(R.id.cancel_txt).setVisibility(View.GONE);
        view.findViewById(R.id.done_img_btn).setVisibility(success ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.linear_layout_header).setBackgroundColor(
                context.getResources().getColor(success ? R.color.light_green : R.color.light_red));
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.ok_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each call replaces this reference, so it always points at the most recent message
        // dialog.
        alert_dialog_new = dialog;
        dialog.show();
    }

    /**
     * Result of a game submit. After a success the stored points are emptied and the number boxes
     * shown again without them.
     */
    public void messageAlertDialogBoxSubmit(Context context, String message, String status, GameNumberAdapter gameNumberAdapter) {
        // Expects a request started with setProgressforSignup, which is what creates
        // progressDialog.
        progressDialog.dismiss();
        // Only the exact lowercase "success" clears the boxes, while messageAlertDialogBox below
        // also treats "OK" and other casings as success.
        if (status.equals("success")) {
            for (GameBox gameBox : GameBox.getAllGameBox()) {
                gameBox.katamount = "";
                gameBox.save();
            }
            // The boxes are read again from storage and handed to the adapter, so its rows and
            // text watchers use the cleared boxes.
            gameNumberAdapter.setList(GameBox.getAllGameBox());
        }
        messageAlertDialogBox(context, message, status);
    }

    /**
     * Returns the saved WhatsApp number, or an empty default until the numberData reply has been
     * saved.
     */
    private String getNumberData() {
        return getSharedPreferences("KMAPP", Context.MODE_PRIVATE).getString("numberData", "");
    }

    public void openWhatsapp(String text) {
        try {
            // The saved number gets the prefix "91", and the text is URL-encoded. For the text "Hi
            // there" the query ends in text=Hi+there, because URLEncoder turns spaces into plus
            // signs.
            String url = "https://api.whatsapp.com/send?phone=" + "91" + getNumberData() + "&text=" + URLEncoder.encode(text, "UTF-8");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void callPhoneIntent() {
        // ACTION_DIAL only opens the dialer with the number filled in. No call is placed, so no
        // call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getNumberData())));
    }

    /**
     * Every UserDetail row is deleted and ISCHECKFORLOGIN set to false before the login screen is
     * started.
     */
    public void logoutApp(Context context) {
        new Delete().from(UserDetail.class).execute();
        PreferencesManager.setPreferenceBooleanByKey(context, "ISCHECKFORLOGIN", false);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login screen
        // cannot return to a signed-in screen; finish() then ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void setNetBalance(String value, TextView textView) {
        // Appends the currency string resource to the raw value; a null value shows as the text
        // "null" followed by it.
        textView.setText(value + getResources().getString(R.string.rupess));
    }

    /**
     * Fetches the user's balance, stores it as NETBALANCE and shows it in textView.
     */
    public void callNetBalanceApi(final Context context, final TextView textView) {
        // UserDetail.getUser() must return a stored user, whose user_id becomes the last path
        // segment.
        String url = "https://apphost.example/api/netbalance/" + UserDetail.getUser().user_id;
        ApiUtils.getLoginAndSignup().getNetBalanceApi(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The balance is saved before the view is updated, so onResume of any screen
                    // can redraw it from NETBALANCE. A missing body or field throws before either
                    // step, so both stay unchanged.
                    String netBalance = response.body().get("NetBalance").getAsString();
                    PreferencesManager.setPreferenceByKey(context, "NETBALANCE", netBalance);
                    setNetBalance(netBalance, textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
