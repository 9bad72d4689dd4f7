/*
 * Runs one betting game screen, whose game is chosen by the "GAMENAME" intent extra: it loads that
 * game's markets and number boxes, lets the user pick a market and boxes, and submits the picks
 * with their amounts. Each load request wipes the stored GameBazar and GameBox records, saves the
 * fresh ones from the response, writes the game id to the "GAMECODEID" preference and then
 * rebuilds both grids. Taps fill market_id and gamePointsList, and the running total is summed
 * from the amounts stored on the picked GameBox records. Submit checks those two fields, asks for
 * confirmation and sends the play request, which needs a load to have finished first so that
 * GAMECODEID is set. A background clock thread updates the time label until onDestroy interrupts
 * it.
 */
package com.app.smzoneonline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.smzoneonline.adapter.GameMarketAdapter;
import com.app.smzoneonline.adapter.GameNumberAdapter;
import com.app.smzoneonline.api.AllGameRelatedApi;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.api.LoginAndSignup;
import com.app.smzoneonline.datamodel.GameBazar;
import com.app.smzoneonline.datamodel.GameBox;
import com.app.smzoneonline.datamodel.UserDetail;
import com.app.smzoneonline.helper.PreferencesManager;
import com.app.smzoneonline.interfaces.OnClickHomeScreenItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleGameActivity extends BaseActivity implements View.OnClickListener, OnClickHomeScreenItem, SwipeRefreshLayout.OnRefreshListener {
    FloatingActionButton fab;//fab button
    ImageButton back_img_btn;//back_img_btn
    TextView timer_txt;
    TextView balance_txt;
    ImageButton whats_app_img_btn;
    TextView app_name_txt;//app_name_txt
    NestedScrollView nested_scroll_view;//nested_scroll_view
    RecyclerView recycler_view_market;//recycler_view_market
    Button submit_btn;//submit_btn
    RecyclerView recycler_view_game_num;//recycler_view_game_num
    /**
     * "0" means no market is picked yet; submit refuses to go on while it holds this value, and
     * onRefresh puts it back.
     */
    String market_id = "0";
    /**
     * Read once from the intent in onCreate; setUI switches on it, so it must be non-null, because
     * a switch on a null String throws NullPointerException.
     */
    String game_name;
    AllGameRelatedApi allGameRelatedApi;
    /**
     * Reloaded from the store before use, so a position from the market grid indexes the same list
     * the adapter was built from.
     */
    List<GameBazar> gameBazarList;
    GameMarketAdapter gameMarketAdapter;
    GameNumberAdapter gameNumberAdapter;
    /**
     * Backs the number grid; a tap's position indexes this list to find the PanaMasterKey of the
     * box.
     */
    List<GameBox> gameBoxList;
    SwipeRefreshLayout swiperefresh;
    LoginAndSignup getGameMarket;
    /**
     * Holds the PanaMasterKey of every box tapped since the last successful play. Each tap
     * rebuilds it through a HashSet, so it never holds duplicates and its order is not kept.
     */
    List<String> gamePointsList;
    /**
     * Written only on the Jodi load path.
     */
    JsonObject jsonObjectGameBox;
    TextView total_amt_text;
    TextView marqueeText;
    /**
     * Both buttons open a chat with a fixed request text; they sit in relative_header_txt, which
     * is shown only when checkWithdrawal is "1".
     */
    Button deposit, withdeawal;
    RelativeLayout relative_header_txt;
    /**
     * Copied from the "KMAPP" preferences file in onCreate; any value but "1", including a missing
     * one (""), hides the deposit/withdraw header.
     */
    String checkWithdrawal;
    /**
     * Kept so onDestroy can interrupt the clock loop.
     */
    Thread clockThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_game);
        // Views must be bound before onClickListner, the refresh listener, showMarqueeText and
        // setUI touch them.
        viewByID();
        getGameMarket = ApiUtils.getLoginAndSignup();
        onClickListner();
        game_name = getIntent().getStringExtra("GAMENAME");
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        // Created before the first load, so a box tap or a refresh never finds it null.
        gamePointsList = new ArrayList<>();
        swiperefresh.setOnRefreshListener(this);
        try {
            // Background thread that refreshes timer_txt about once a second through doWork. It
            // stops only when interrupted, which onDestroy does.
            CountDownRunner runner = new CountDownRunner();
            clockThread = new Thread(runner);
            clockThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted so the scroll runs after layout; a scroll before the first layout pass would not
        // stick.
        nested_scroll_view.post(new Runnable() {
            @Override
            public void run() {
                nested_scroll_view.scrollTo(0, 0);
            }
        });
        showMarqueeText();

        // A separate preferences file from the one PreferencesManager serves, read here only for
        // the withdrawal flag.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "KMAPP", Context.MODE_PRIVATE);
        checkWithdrawal = prefs.getString("checkWithdrawal", "");
        if (checkWithdrawal.equalsIgnoreCase("1")) {
            relative_header_txt.setVisibility(View.VISIBLE);
        }else {
            relative_header_txt.setVisibility(View.GONE);
        }

        // Last step, because it needs game_name, allGameRelatedApi and all the views to be ready.
        setUI();
    }//onCreate method close here

    @Override
    public void onRefresh() {
        // Reloads markets and boxes for the same game, so the picks and the market are dropped. The
        // total text is reset to "0" by hand because no box tap has happened yet to recompute it.
        setUI();
        gamePointsList.clear();
        market_id = "0";
        total_amt_text.setText("0");
    }

    public void doWork() {
        // Called from the clock thread, and views may only be changed on the main thread, so the
        // update is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Calendar c = Calendar.getInstance();
                    // 12-hour clock with seconds and AM/PM, for example 02:05:09 PM.
                    SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss a");
                    String formattedDate = df.format(c.getTime());
                    timer_txt.setText(formattedDate);
                } catch (Exception e) {
                }
            }
        });
    }

    private void setUI() {
        // When setUI is already running on the main thread, runOnUiThread runs this at once, so
        // the progress text is shown before the request is queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setProgressforSignup("Please Wait...");
            }
        });
        // Each case sets the title and picks one request; the three Patti names share callPattiApi
        // with different id strings. A name that matches no case sends no request, so the grids
        // stay as they were.
        switch (game_name) {
            case "Single":
                app_name_txt.setText(game_name);
                callSingleData();
                break;
            case "Jodi":
                app_name_txt.setText(game_name);
                callJodiApi();
                break;
            case "Single Patti":
                app_name_txt.setText(game_name);
                callPattiApi("16");
                break;
            case "Double Patti":
                app_name_txt.setText(game_name);
                callPattiApi("17");
                break;
            case "Triple Patti":
                app_name_txt.setText(game_name);
                callPattiApi("12");
                break;
        }
    }

    private void onClickListner() {
        fab.setOnClickListener(this);
        back_img_btn.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    private void viewByID() {
        fab = findViewById(R.id.call_fab_btn);//fab button
        back_img_btn = findViewById(R.id.back_img_btn);//back_img_btn
        app_name_txt = findViewById(R.id.app_name_txt);//app_name_txt
        recycler_view_market = findViewById(R.id.recycler_view_market);//recycler_view_market
        recycler_view_game_num = findViewById(R.id.recycler_view_game_num);//recycler_view_game_num
        submit_btn = findViewById(R.id.submit_btn);//submit_btn
        whats_app_img_btn = findViewById(R.id.whats_app_img_btn);
        timer_txt = findViewById(R.id.timer_txt);
        balance_txt = findViewById(R.id.balance_txt);//balance_txt
        nested_scroll_view = findViewById(R.id.nested_scroll_view);//nested_scroll_view
        swiperefresh = findViewById(R.id.swiperefresh);
        total_amt_text = findViewById(R.id.total_amt_text);
        marqueeText = findViewById(R.id.marqueeText);
        deposit = findViewById(R.id.deposit);
        withdeawal = findViewById(R.id.withdeawal);
        relative_header_txt = findViewById(R.id.relative_header_txt);
        // Wired here, not in onClickListner, so these two buttons never go through the shared
        // onClick switch.
        deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsapp("Sir I want to deposit money\n");
            }
        });
        withdeawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWhatsapp("Sir I want to withdrawal money\n");
            }
        });
    }

    private void showMarqueeText() {
        Log.e("testing", "NOTICETEXT----------" + PreferencesManager.getPreferenceByKey(this, "NOTICETEXT"));
        // An empty notice hides the marquee; otherwise requestFocus lets the scrolling text run.
        if (PreferencesManager.getPreferenceByKey(this, "NOTICETEXT").isEmpty()) {
            marqueeText.setVisibility(View.GONE);
        } else {
            marqueeText.setText(PreferencesManager.getPreferenceByKey(this, "NOTICETEXT"));
            marqueeText.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_fab_btn:
                callPhoneIntent();
                break;

            case R.id.back_img_btn:
                onBackPressed();
                break;

            case R.id.whats_app_img_btn:
                openWhatsapp("Hello");
                break;

            case R.id.submit_btn:
                // Only picks whose stored katamount is not empty go into the payload. For example,
                // picks A with "10" and B with "" give one object: pananumber and PanaMasterKey of
                // A, with points "10".
                JsonArray gameArrayList = new JsonArray();
                for (int i = 0; i < gamePointsList.size(); i++) {
                    // Each pick is looked up by key again, so the amount sent is whatever the
                    // GameBox record holds at submit time, not at tap time.
                    if (!GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount.isEmpty()) {
                        JsonObject jsonObject1 = new JsonObject();
                        jsonObject1.addProperty("pananumber", GameBox.getByPanaMasterKey(gamePointsList.get(i)).pananumber);
                        jsonObject1.addProperty("PanaMasterKey", GameBox.getByPanaMasterKey(gamePointsList.get(i)).PanaMasterKey);
                        jsonObject1.addProperty("points", GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                        gameArrayList.add(jsonObject1);
                    }
                }
                // Market is checked first, so with neither a market nor picks only the market
                // message shows. The pick check counts keys, not amounts, so picks that all have
                // empty amounts pass it and "[]" goes to confirmation.
                if (market_id.equals("0")) {
                    messageAlertDialogBox(SingleGameActivity.this, "Please select market", "failed");
                } else if (gamePointsList.size() == 0) {
                    messageAlertDialogBox(SingleGameActivity.this, "Please select game points", "failed");
                } else {
                    messageAlertDialogBoxForConfirMation(SingleGameActivity.this, gameArrayList.toString());
                }
                break;
        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int position, String rowtype) {
        // Reloaded from the store so that position points into the same list the market adapter
        // shows.
        gameBazarList = GameBazar.getAllBazar();
        // "MARKET" saves the key and tells the adapter which index is picked, "FAILED" shows the
        // market-closed dialog, and any other rowtype does nothing.
        if (rowtype.equals("MARKET")) {
            market_id = gameBazarList.get(position).BazarMasterKey;
            gameMarketAdapter.setList(gameBazarList, position);
        } else if (rowtype.equals("FAILED")) {
            messageAlertDialogBox(context, context.getResources().getString(R.string.market_closed), "failed");
        }
    }

    @Override
    public void onClickOnGameNumber(Context context, int position, String number, String points) {
        // The tapped box is found by its position in gameBoxList, so that list must match what the
        // number adapter shows.
        gamePointsList.add(gameBoxList.get(position).PanaMasterKey);
        // drop duplicate keys
        Set<String> set = new HashSet<String>();
        set.addAll(gamePointsList);
        gamePointsList.clear();
        gamePointsList.addAll(set);
        // The total is rebuilt from all picks on each tap, never added to, so tapping the same box
        // twice counts it once. Example: amounts "10" and "20" give 30.
        int totalamt = 0;
        try {

            for (int i = 0; i < gamePointsList.size(); i++) {
                if (!GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount.equals("")) {
                    // A non-numeric amount throws here; the catch ends the loop, and the text
                    // shows only the sum of the picks before it. HashSet order decides which picks
                    // those are.
                    totalamt = totalamt + Integer.parseInt(GameBox.getByPanaMasterKey(gamePointsList.get(i)).katamount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        total_amt_text.setText(totalamt + "");
    }

    private void setMarketAdapter() {
        gameBazarList = GameBazar.getAllBazar();
        // Two-column grid; nested scrolling is turned off on API 21+ so the outer NestedScrollView
        // scrolls the whole page.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view_market.setHasFixedSize(true);
        recycler_view_market.setLayoutManager(mLayoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recycler_view_market.setNestedScrollingEnabled(false);
        }
        // The adapter is made once and then reused: later loads hand it the new list with -1,
        // where a market tap hands it the chosen index.
        if (gameMarketAdapter == null) {
            gameMarketAdapter = new GameMarketAdapter(this, gameBazarList, this);
            recycler_view_market.setAdapter(gameMarketAdapter);
        } else {
            gameMarketAdapter.setList(gameBazarList, -1);
        }
    }

    private void setGameNumberAdapter() {
        gameBoxList = GameBox.getAllGameBox();
        recycler_view_game_num.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recycler_view_game_num.setLayoutManager(mLayoutManager);
        Log.e("testing", "gameMarketAdapter" + gameMarketAdapter);
        // Unlike the market grid, a new number adapter is built on every load.
        gameNumberAdapter = new GameNumberAdapter(this, this, gameBoxList);
        recycler_view_game_num.setAdapter(gameNumberAdapter);
        // Closes the wait dialog from setUI. The load methods call this after setMarketAdapter, so
        // the dialog stays until both grids are set.
        progressDialog.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Shows the stored balance each time the screen comes back; a failure leaves the old
            // text and is ignored.
            setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"), balance_txt);
        } catch (Exception e) {

        }
    }

    private void callSingleData() {
        // Asynchronous; the result comes back only through the two callback methods below.
        allGameRelatedApi.getSingleData("https://games-api.example/api/playgamestart/3?cv=1.6").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    // Old rows are deleted before the body is checked, so an error response leaves
                    // the store empty while the grids keep their old lists.
                    GameBazar.deleteBazar();
                    GameBox.deleteAllGameBox();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    // A null body, as with an error status, goes through the failure path; a 500
                    // reply becomes "HTTP 500".
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Every market object must hold all five keys; a missing one makes get return
                // null, and getAsString then throws out of onResponse before the grids are
                // rebuilt.
                JsonArray array = jsonObject.getAsJsonArray("BazarListItems");
                for (int i = 0; i < array.size(); i++) {
                    JsonObject mainobj = array.get(i).getAsJsonObject();
                    GameBazar gameBazar = new GameBazar();
                    gameBazar.BazarMasterName = mainobj.get("BazarMasterName").getAsString();
                    gameBazar.open_time = mainobj.get("open_time").getAsString();
                    gameBazar.close_time = mainobj.get("close_time").getAsString();
                    gameBazar.BazarMasterKey = mainobj.get("BazarMasterKey").getAsString();
                    gameBazar.market_open_close = mainobj.get("open").getAsString();
                    gameBazar.save();
                }
                // Saved for the confirmation step, which reads it back as the game code for the
                // play request.
                PreferencesManager.setPreferenceByKey(SingleGameActivity.this, "GAMECODEID", jsonObject.get("gameid").getAsString());
                JsonObject gameBox = jsonObject.getAsJsonObject("gamebox");
                singleBox(gameBox);
                // The grids are rebuilt only after all rows are saved, because both adapters read
                // their lists from the store.
                SingleGameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        setMarketAdapter();
                        setGameNumberAdapter();
                    }
                });
                try {
                    // Ends a pull-to-refresh spinner; this also runs when the load started from
                    // onCreate.
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                try {
                    // Closes the wait dialog and spinner on both network errors and empty bodies,
                    // then shows a connectivity toast.
                    progressDialog.dismiss();
                    swiperefresh.setRefreshing(false);
                    Toast.makeText(SingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void singleBox(JsonObject jsonObject1) {
        // Only GameBox fields marked @Expose are filled from each JSON object.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            // Box groups sit under keys "0" to "9", read in that order. Each group has its own
            // try, so a missing group, whose null array throws on size(), skips only that group.
            // Rows saved before a failure stay.
            JsonArray array1 = jsonObject1.getAsJsonArray("0");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("1");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("2");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("3");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("4");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("5");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("6");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("7");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("8");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("9");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//singleBox mehtod close here

    private void callJodiApi() {
        allGameRelatedApi.getSingleData("https://games-api.example/api/playgamestart/52?cv=1.6").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    GameBazar.deleteBazar();
                    GameBox.deleteAllGameBox();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                JsonArray array = jsonObject.getAsJsonArray("BazarListItems");
                for (int i = 0; i < array.size(); i++) {
                    JsonObject mainobj = array.get(i).getAsJsonObject();
                    GameBazar gameBazar = new GameBazar();
                    gameBazar.BazarMasterName = mainobj.get("BazarMasterName").getAsString();
                    gameBazar.open_time = mainobj.get("open_time").getAsString();
                    gameBazar.close_time = mainobj.get("close_time").getAsString();
                    gameBazar.BazarMasterKey = mainobj.get("BazarMasterKey").getAsString();
                    gameBazar.market_open_close = mainobj.get("open").getAsString();
                    gameBazar.save();
                }
                PreferencesManager.setPreferenceByKey(SingleGameActivity.this, "GAMECODEID", jsonObject.get("gameid").getAsString());
                jsonObjectGameBox = jsonObject.getAsJsonObject("gamebox");
                jodiBox(jsonObjectGameBox);
                SingleGameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        setMarketAdapter();
                        setGameNumberAdapter();
                    }
                });
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                    swiperefresh.setRefreshing(false);
                    Toast.makeText(SingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void jodiBox(JsonObject jsonObject1) {
        // Jodi boxes come from a single group under key "10"; if it is missing, nothing is saved
        // and the number grid is empty.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        try {
            JsonArray array1 = jsonObject1.getAsJsonArray("10");
            for (int i = 0; i < array1.size(); i++) {
                JsonObject ob1 = array1.get(i).getAsJsonObject();
                GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                gameBox.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }//jodiBox mehtod close here

    private void callPattiApi(String gameId) {
        // Built once per load and used inside the callback, which reads groups "1" to "9" and then
        // "0".
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        allGameRelatedApi.getSingleData("https://games-api.example/api/playgamestart/" + gameId + "?cv=1.6").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    GameBazar.deleteBazar();
                    GameBox.deleteAllGameBox();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                JsonArray array = jsonObject.getAsJsonArray("BazarListItems");
                for (int i = 0; i < array.size(); i++) {
                    JsonObject mainobj = array.get(i).getAsJsonObject();
                    GameBazar gameBazar = new GameBazar();
                    gameBazar.BazarMasterName = mainobj.get("BazarMasterName").getAsString();
                    gameBazar.open_time = mainobj.get("open_time").getAsString();
                    gameBazar.close_time = mainobj.get("close_time").getAsString();
                    gameBazar.BazarMasterKey = mainobj.get("BazarMasterKey").getAsString();
                    gameBazar.market_open_close = mainobj.get("open").getAsString();
                    gameBazar.save();
                }
                // Same market parsing and game-id saving as the other load paths.
                PreferencesManager.setPreferenceByKey(SingleGameActivity.this, "GAMECODEID", jsonObject.get("gameid").getAsString());
                JsonObject jsonObject1 = jsonObject.getAsJsonObject("gamebox");
                // Each group is in its own try, as in singleBox, so one missing group does not
                // stop the rest.
                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("1");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("2");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("3");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("4");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("5");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("6");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("7");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("8");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("9");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JsonArray array1 = jsonObject1.getAsJsonArray("0");
                    for (int i = 0; i < array1.size(); i++) {
                        JsonObject ob1 = array1.get(i).getAsJsonObject();
                        GameBox gameBox = gson.fromJson(ob1.toString(), GameBox.class);
                        gameBox.save();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SingleGameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        setMarketAdapter();
                        setGameNumberAdapter();
                    }
                });
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                try {
                    progressDialog.dismiss();
                    swiperefresh.setRefreshing(false);
                    Toast.makeText(SingleGameActivity.this, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }//callPattiApi mehtod close here

    private void callPlayGameApi(String bazarid, String user_id, String gamecodeid, String auth_key, String specialcon, String gameamount, String pointsarray) {
        // pointsarray is the JSON string built at submit; gameamount is the total label text, so
        // the two can differ if a pick has a non-numeric amount.
        allGameRelatedApi.callGamePlayApi(bazarid, user_id, gamecodeid, auth_key, specialcon, gameamount, pointsarray).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A body with no "status" or "message" makes get return null, and getAsString
                // throws.
                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only "OK" clears the picks and the total and refreshes the balance; market_id is
                // kept, so the next play can reuse the market. On any other status the picks stay
                // for another try.
                if (jsonObject.get("status").getAsString().equals("OK")) {
                    messageAlertDialogBoxSubmit(SingleGameActivity.this, jsonObject.get("message").getAsString(), "success", gameNumberAdapter);
                    gamePointsList.clear();
                    total_amt_text.setText("0");
                    callNetBalanceApi(SingleGameActivity.this, balance_txt);
                } else {
                    messageAlertDialogBoxSubmit(SingleGameActivity.this, jsonObject.get("message").getAsString(), "failed", gameNumberAdapter);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                // A failed play keeps the picks and closes the wait dialog opened by the confirm
                // tap.
                messageAlertDialogBox(SingleGameActivity.this, "Unable To Establish Connection With Server", "failed");
                try {
                    progressDialog.dismiss();
                    swiperefresh.setRefreshing(false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void messageAlertDialogBoxForConfirMation(final Context context, final String jsonString) {
        // alert_dialog_new is an inherited field; the cancel and OK listeners below close
        // whichever dialog it holds when they run.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View confirmLayout = inflater.inflate(R.layout.alert_dialog_box_custom_for_confirm, null);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(confirmLayout);
        TextView msg_txt = confirmLayout.findViewById(R.id.msg_txt);
        TextView ok_txt = confirmLayout.findViewById(R.id.ok_txt);
        TextView cancel_txt = confirmLayout.findViewById(R.id.cancel_txt);
        ImageView done_img_btn = confirmLayout.findViewById(R.id.done_img_btn);
        LinearLayout linear_layout_header = confirmLayout.findViewById(R.id.linear_layout_header);
        msg_txt.setText("Are You Sure Confirm Your Game ?");
        linear_layout_header.setBackgroundColor(context.getResources().getColor(R.color.light_green));
        done_img_btn.setVisibility(View.VISIBLE);

        // Cancel only closes the dialog; the picks, the market and the total stay.
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_dialog_new.dismiss();
            }
        });

        ok_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProgressforSignup("Please wait....");
                // market_id, the game code and the total are read when OK is tapped, but the picks
                // payload was fixed when submit built jsonString.
                callPlayGameApi(market_id, UserDetail.getUser().user_id, PreferencesManager.getPreferenceByKey(SingleGameActivity.this, "GAMECODEID"), AUTH_KEY, "0", total_amt_text.getText().toString(), jsonString);
                alert_dialog_new.dismiss();
            }
        });

        alert_dialog_new = alertDialogBuilder.create();
        // Passing true here also makes the dialog cancelable, so back or a tap outside closes it
        // even though the builder set cancelable false.
        alert_dialog_new.setCanceledOnTouchOutside(true);
        alert_dialog_new.show();
    }

    @Override
    protected void onDestroy() {
        // Interrupting ends the loop in CountDownRunner, so doWork stops posting updates to a
        // destroyed screen.
        clockThread.interrupt();
        super.onDestroy();
    }

    /**
     * An inner class, so it holds this activity and can call doWork directly.
     */
    class CountDownRunner implements Runnable {
        @Override
        public void run() {
            // The flag is checked each pass, and the sleep is where an interrupt usually lands.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Catching InterruptedException clears the flag, so it is set again here;
                    // without that the while test would stay true and the clock would keep
                    // running.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }


}//SingleGameActivity close here
