/*
 * Lets the user place a Half Sangam or a Full Sangam game by typing digits instead of picking
 * number boxes. onCreate reads GAMENAME, hides the other game's inputs and loads that game's
 * markets into a two-column grid. A tap on an open market comes back through onClickHomeScreenItem
 * and sets market_id. Submit checks the market, the two digit fields and the points in a fixed
 * order, asks for confirmation, and then sends one of two play requests. On success it clears the
 * inputs and refreshes the balance.
 */
package com.app.smzoneonline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.smzoneonline.adapter.GameMarketAdapter;
import com.app.smzoneonline.api.AllGameRelatedApi;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.datamodel.GameBazar;
import com.app.smzoneonline.datamodel.UserDetail;
import com.app.smzoneonline.helper.PreferencesManager;
import com.app.smzoneonline.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Half Sangam or Full Sangam, chosen by the GAMENAME extra. Markets load as in
 * SingleGameActivity (playgamestart/14 or /15); the numbers are typed in instead of picked.
 */
public class HalfFullSangumActivity extends BaseActivity implements View.OnClickListener, OnClickHomeScreenItem {
    TextView balance_txt;
    RecyclerView recycler_view_market;
    EditText ank_edt, patti_edt, open_patti_edt, close_patti_edt, points_edt;
    RadioButton open_ank_radio;
    /** "0" until a MARKET row is tapped; submit refuses it. */
    String market_id = "0";
    /**
     * Decides the visible layout, the game id loaded, the fields checked and the request sent.
     */
    boolean isHalf;
    AllGameRelatedApi allGameRelatedApi;
    /**
     * Stays null until the market reply arrives. No market row can be tapped before that, because
     * the grid has no adapter yet.
     */
    GameMarketAdapter gameMarketAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half_full_sangum);
        balance_txt = findViewById(R.id.balance_txt);
        recycler_view_market = findViewById(R.id.recycler_view_market);
        ank_edt = findViewById(R.id.ank_edt);
        patti_edt = findViewById(R.id.patti_edt);
        open_patti_edt = findViewById(R.id.open_patti_edt);
        close_patti_edt = findViewById(R.id.close_patti_edt);
        points_edt = findViewById(R.id.points_edt);
        open_ank_radio = findViewById(R.id.open_ank_radio);
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        recycler_view_market.setLayoutManager(new GridLayoutManager(this, 2));
        allGameRelatedApi = ApiUtils.callGamerelatedApi();

        String game_name = getIntent().getStringExtra("GAMENAME");
        // True only for the exact extra "Half Sangam"; any other value, or a missing extra, runs
        // the Full Sangam path.
        isHalf = "Half Sangam".equals(game_name);
        ((TextView) findViewById(R.id.app_name_txt)).setText(game_name);
        // Hides the layout of the game not being played, so only one pair of inputs is visible.
        findViewById(isHalf ? R.id.full_sangam_layout : R.id.half_sangam_layout).setVisibility(View.GONE);
        // Half Sangam loads game 14; every other value loads 15.
        callMarketApi(isHalf ? "14" : "15");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the balance last saved by callNetBalanceApi, so coming back to this screen
        // needs no request.
        setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt);
    }

    /** Replaces the stored markets with this game's and stores GAMECODEID, as SingleGameActivity does. */
    private void callMarketApi(String gameId) {
        setProgressforSignup("Please Wait...");
        allGameRelatedApi.getSingleData("https://games-api.example/api/playgamestart/" + gameId + "?cv=1.6").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The old markets are deleted first. If the reply fails partway, only the rows
                    // saved before the failure remain, and the exception skips building the grid.
                    GameBazar.deleteBazar();
                    JsonObject jsonObject = response.body();
                    JsonArray array = jsonObject.getAsJsonArray("BazarListItems");
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject mainobj = array.get(i).getAsJsonObject();
                        GameBazar gameBazar = new GameBazar();
                        gameBazar.BazarMasterName = mainobj.get("BazarMasterName").getAsString();
                        gameBazar.open_time = mainobj.get("open_time").getAsString();
                        gameBazar.close_time = mainobj.get("close_time").getAsString();
                        gameBazar.BazarMasterKey = mainobj.get("BazarMasterKey").getAsString();
                        // The "open" value feeds GameMarketAdapter: "1" gives a white row that
                        // reports MARKET, anything else a red row that reports FAILED.
                        gameBazar.market_open_close = mainobj.get("open").getAsString();
                        gameBazar.save();
                    }
                    // Saved here so that callPlayGameApi can read it back when the game is sent.
                    PreferencesManager.setPreferenceByKey(HalfFullSangumActivity.this, "GAMECODEID", jsonObject.get("gameid").getAsString());
                    gameMarketAdapter = new GameMarketAdapter(HalfFullSangumActivity.this, GameBazar.getAllBazar(), HalfFullSangumActivity.this);
                    recycler_view_market.setAdapter(gameMarketAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed outside the try, so the dialog also closes when parsing fails.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(HalfFullSangumActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img_btn) {
            onBackPressed();
            return;
        }
        // submit_btn: the first failing check, in order, is shown
        EditText[] fields = isHalf ? new EditText[]{ank_edt, patti_edt} : new EditText[]{open_patti_edt, close_patti_edt};
        String[] names = isHalf ? new String[]{"ank", "patti"} : new String[]{"open patti", "close patti"};
        // Required lengths: Half needs a 1-digit ank and a 3-digit patti, Full needs two 3-digit
        // pattis. Only the trimmed length is compared here.
        int[] digits = {isHalf ? 1 : 3, 3};
        String msg = market_id.equals("0") ? "Please select market" : null;
        // The msg == null guard stops each loop at the first problem, so every emptiness check
        // runs before any length check. With ank "" and patti "12" the user sees "Please enter
        // ank", not a length message.
        for (int i = 0; msg == null && i < fields.length; i++) {
            if (text(fields[i]).isEmpty()) {
                msg = "Please enter " + names[i];
            }
        }
        for (int i = 0; msg == null && i < fields.length; i++) {
            if (text(fields[i]).length() != digits[i]) {
                msg = "Please enter valid " + names[i];
            }
        }
        // "0*" matches empty text and any run of zeros, so "", "0" and "000" all count as no
        // points, while "05" passes.
        if (msg == null && text(points_edt).matches("0*")) {
            msg = "Please enter points";
        }
        if (msg != null) {
            // The status "failed" gives the red header and hides the done icon.
            messageAlertDialogBox(this, msg, "failed");
            return;
        }
        // The request is sent only after OK; Cancel just closes the dialog and keeps the inputs.
        new AlertDialog.Builder(this)
                .setMessage("Are You Sure Confirm Your Game ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPlayGameApi();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Trimmed, so surrounding spaces don't count toward a length check; " 1 " passes as a 1-digit
     * ank.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Sends the game; "open ank, close patti" is cpoa "1", the other choice caop "1". */
    private void callPlayGameApi() {
        setProgressforSignup("Please wait....");
        String user_id = UserDetail.getUser().user_id;
        // Reads the game code saved by the market reply of callMarketApi.
        String gamecodeid = PreferencesManager.getPreferenceByKey(this, "GAMECODEID");
        String points = text(points_edt);
        // The last two Half arguments are a pair of flags with exactly one "1": with open ank
        // checked they are "0","1", otherwise "1","0".
        boolean openAnk = open_ank_radio.isChecked();
        Call<JsonObject> call = isHalf
                ? allGameRelatedApi.callHalfGameApi(market_id, user_id, gamecodeid, AUTH_KEY, points, text(ank_edt), text(patti_edt), openAnk ? "0" : "1", openAnk ? "1" : "0")
                : allGameRelatedApi.callFullGameApi(market_id, user_id, gamecodeid, AUTH_KEY, points, text(close_patti_edt), text(open_patti_edt));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                JsonObject jsonObject = response.body();
                // An error reply carries no parsed body, so it is routed to onFailure and the user
                // sees the connection message; onFailure dismisses progressDialog again.
                if (jsonObject == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only a status of exactly "OK" counts; it is passed on as "success" so the dialog
                // shows green.
                boolean ok = jsonObject.get("status").getAsString().equals("OK");
                messageAlertDialogBox(HalfFullSangumActivity.this, jsonObject.get("message").getAsString(), ok ? "success" : "failed");
                if (ok) {
                    // Clears all five fields, the hidden ones too; market_id is kept, so the next
                    // game can go to the same market without tapping it again.
                    for (EditText editText : new EditText[]{ank_edt, patti_edt, open_patti_edt, close_patti_edt, points_edt}) {
                        editText.setText("");
                    }
                    // Updates both the header and the saved NETBALANCE with the balance after the
                    // play.
                    callNetBalanceApi(HalfFullSangumActivity.this, balance_txt);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                messageAlertDialogBox(HalfFullSangumActivity.this, "Unable To Establish Connection With Server", "failed");
            }
        });
    }

    @Override
    public void onClickHomeScreenItem(Context context, int position, String rowtype) {
        // position indexes the stored markets in the order the adapter was given
        List<GameBazar> gameBazarList = GameBazar.getAllBazar();
        // A MARKET tap saves that market's key and redraws the grid with its row highlighted. A
        // FAILED tap leaves market_id as it was.
        if (rowtype.equals("MARKET")) {
            market_id = gameBazarList.get(position).BazarMasterKey;
            gameMarketAdapter.setList(gameBazarList, position);
        } else if (rowtype.equals("FAILED")) {
            // Reached only for rows whose open flag isn't "1".
            messageAlertDialogBox(context, getString(R.string.market_closed), "failed");
        }
    }

    @Override
    public void onClickOnGameNumber(Context context, int position, String number, String points) {
    }
}
