/*
 * Builds the home screen: a fixed menu of seven game types, a list of markets with their open and
 * close data, a scrolling notice line, and deposit and withdrawal buttons that open a WhatsApp
 * chat. Loading runs as a chain: callGameNewsApi replaces the stored BazarNewsData rows and
 * redraws the market list, then on any response calls callNoticeTickerApi. That call shows the
 * notice, dismisses MainActivity's progress dialog and asks the host to refresh the balance.
 * Pull-to-refresh restarts the same chain, and the casts to MainActivity mean the fragment needs
 * that host.
 */
package com.app.smzoneonline.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.smzoneonline.HalfFullSangumActivity;
import com.app.smzoneonline.MainActivity;
import com.app.smzoneonline.R;
import com.app.smzoneonline.SingleGameActivity;
import com.app.smzoneonline.adapter.DayndNightBazarAdapter;
import com.app.smzoneonline.adapter.GameNameAdapter;
import com.app.smzoneonline.api.AllGameRelatedApi;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.datamodel.BazarNewsData;
import com.app.smzoneonline.datamodel.DataModel;
import com.app.smzoneonline.helper.PreferencesManager;
import com.app.smzoneonline.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem, SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    /**
     * onClickHomeScreenItem looks up the clicked position in this array, so its order must match
     * the order the menu shows.
     */
    DataModel[] game_name_data;
    RecyclerView recycler_view_game_name, recycler_view_day_night;
    ImageButton whats_app_img_btn;
    TextView mobile_num_txt;
    GameNameAdapter gameNameAdapter;
    DayndNightBazarAdapter dayndNightBazarAdapter;
    SwipeRefreshLayout swiperefresh;
    AllGameRelatedApi allGameRelatedApi;
    List<BazarNewsData> bazarNewsDataList;
    TextView marqueeText;
    NestedScrollView nested_scroll_view;
    Button deposit, withdeawal;
    RelativeLayout relative_header_txt;
    /**
     * The raw preference value; only "1", with case ignored, shows relative_header_txt.
     */
    String checkWithdrawal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        viewByID();
        onClickLIstner();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        // The game menu needs no network data, so it is built before the request starts.
        setGameNameAdapter();
        ((MainActivity) getActivity()).setProgressforSignup("Please Wait...");
        // The dialog opened above is closed by callNoticeTickerApi on a response, or by either
        // request's onFailure.
        callGameNewsApi();
        // Posted to the view's queue so the reset to the top runs after this method has returned
        // and the view has been laid out.
        nested_scroll_view.post(new Runnable() {
            @Override
            public void run() {
                nested_scroll_view.scrollTo(0, 0);
            }
        });
        return rootView;
    }

    private void onClickLIstner() {
        mobile_num_txt.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
        swiperefresh.setOnRefreshListener(this);
    }

    private void viewByID() {
        recycler_view_game_name = rootView.findViewById(R.id.recycler_view_game_name);
        recycler_view_day_night = rootView.findViewById(R.id.recycler_view_day_night);
        whats_app_img_btn = rootView.findViewById(R.id.whats_app_img_btn);
        mobile_num_txt = rootView.findViewById(R.id.mobile_num_txt);
        swiperefresh = rootView.findViewById(R.id.swiperefresh);
        marqueeText = rootView.findViewById(R.id.marqueeText);
        nested_scroll_view = rootView.findViewById(R.id.nested_scroll_view);
        deposit = rootView.findViewById(R.id.deposit);
        withdeawal = rootView.findViewById(R.id.withdeawal);
        relative_header_txt= rootView.findViewById(R.id.relative_header_txt);
        // A missing checkWithdrawal key reads as an empty string, which hides the header like any
        // value other than "1".
        SharedPreferences pref = getActivity().getSharedPreferences("KMAPP", Context.MODE_PRIVATE);
        checkWithdrawal = pref.getString("checkWithdrawal", "");
        if (checkWithdrawal.equalsIgnoreCase("1")){
            relative_header_txt.setVisibility(View.VISIBLE);
        }else {
            relative_header_txt.setVisibility(View.GONE);
        }
        // Both buttons read the stored number at tap time, so a number saved after the view was
        // built is still used.
        deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences pref = getActivity().getSharedPreferences("KMAPP", Context.MODE_PRIVATE);
                    String number = pref.getString("numberData", "");
                    // The stored number N becomes phone=91 N, and URLEncoder turns the spaces in
                    // the message into + and the closing newline into %0A.
                    String url = "https://api.whatsapp.com/send?phone="+"91 " + number +"&text="+ URLEncoder.encode("I wanna deposit money sir\n", "UTF-8");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
        withdeawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences pref = getActivity().getSharedPreferences("KMAPP", Context.MODE_PRIVATE);
                    String number = pref.getString("numberData", "");
                    String url = "https://api.whatsapp.com/send?phone="+"91 " + number +"&text="+ URLEncoder.encode("Sir I want to withdrawal money\n", "UTF-8");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Seven entries in a set order; Half Sangam and Full Sangam at indexes 5 and 6 are sent to a
     * different screen by onClickHomeScreenItem.
     */
    private void setGameNameAdapter() {
        game_name_data = new DataModel[7];
        game_name_data[0] = new DataModel("Single");
        game_name_data[1] = new DataModel("Jodi");
        game_name_data[2] = new DataModel("Single Patti");
        game_name_data[3] = new DataModel("Double Patti");
        game_name_data[4] = new DataModel("Triple Patti");
        game_name_data[5] = new DataModel("Half Sangam");
        game_name_data[6] = new DataModel("Full Sangam");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_game_name.setLayoutManager(linearLayoutManager);
        recycler_view_game_name.setNestedScrollingEnabled(false);
        gameNameAdapter = new GameNameAdapter(getActivity(), game_name_data, this);
        recycler_view_game_name.setAdapter(gameNameAdapter);
    }

    /**
     * Reads the markets back from the table that callGameNewsApi just refilled, and sets a new
     * adapter each time so a refresh replaces the old list. Unlike the ledger screen, an empty
     * list is not hidden.
     */
    private void setAdapterDayNightBazar() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_day_night.setLayoutManager(linearLayoutManager);
        recycler_view_day_night.setNestedScrollingEnabled(false);
        bazarNewsDataList = BazarNewsData.getAllBazarNews();
        dayndNightBazarAdapter = new DayndNightBazarAdapter(getActivity(), bazarNewsDataList);
        recycler_view_day_night.setAdapter(dayndNightBazarAdapter);
    }

    @Override
    public void onClick(View view) {
        // The phone-number text and the WhatsApp button do the same thing: both ask MainActivity
        // to open a chat with the text Hello.
        int id = view.getId();
        switch (id) {
            case R.id.mobile_num_txt:
                ((MainActivity) getActivity()).openWhatsapp("Hello");
                break;
            case R.id.whats_app_img_btn:
                ((MainActivity) getActivity()).openWhatsapp("Hello");
                break;
        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int position, String str_game_name) {
        // The position indexes game_name_data, and str_game_name is not used. Position 5 gives
        // Half Sangam and opens HalfFullSangumActivity, while position 2 gives Single Patti and
        // opens SingleGameActivity; both screens get the name as the GAMENAME extra.
        DataModel dataModel = game_name_data[position];
        if (dataModel.name.equals("Half Sangam") || dataModel.name.equals("Full Sangam")){
            Intent intent = new Intent(getActivity(), HalfFullSangumActivity.class);
            intent.putExtra("GAMENAME", dataModel.name);
            startActivity(intent);
        }else {
            Intent intent = new Intent(getActivity(), SingleGameActivity.class);
            intent.putExtra("GAMENAME", dataModel.name);
            startActivity(intent);
        }
    }

    @Override
    public void onClickOnGameNumber(Context context, int position, String str_game_name, String str_points) {

    }

    private void callGameNewsApi() {
        String url = "https://apphost.example/api/bazarnews";
        // The answer is a bare JSON array with one object per market.
        allGameRelatedApi.callMarketNewsApi(url).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // A screen left before the answer came has no activity; nothing is shown then.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Clearing first keeps only the latest markets; a failed delete is logged and
                    // parsing still runs.
                    new Delete().from(BazarNewsData.class).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A null body from a non-success status, or a missing field, throws into the
                    // catch below. Rows saved before the error stay in the table, and the list is
                    // not redrawn.
                    JsonArray jsonArray = response.body();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject datumObj = jsonArray.get(i).getAsJsonObject();
                        BazarNewsData bazarNewsData = new BazarNewsData();
                        bazarNewsData.market_name = datumObj.get("market_name").getAsString();
                        // open and close are kept as the JSON text of their nested objects and are
                        // not parsed here.
                        bazarNewsData.open = datumObj.getAsJsonObject("open").toString();
                        bazarNewsData.close = datumObj.getAsJsonObject("close").toString();
                        bazarNewsData.save();
                    }
                    setAdapterDayNightBazar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is outside the try, so the notice request follows even when parsing failed.
                // The chain only moves on after a response, never from onFailure.
                callNoticeTickerApi();
                try {
                    // Stops the pull-to-refresh spinner once the market step is done; an error
                    // here is only logged.
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // The trace is printed before the activity check, so failures are logged even
                // after detach. With no response, the notice request and the balance refresh do
                // not run.
                t.printStackTrace();
                if (getActivity() == null) {
                    return;
                }
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts the full chain of markets, then notice and balance. No new progress dialog is
        // opened here.
        callGameNewsApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the ledger and notice screens, home shows MainActivity's call and WhatsApp
        // buttons; if that fails, the error is only logged.
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The second step of the chain: it loads the notice text, then closes the dialog, refreshes
     * the balance and stops the spinner.
     */
    private void callNoticeTickerApi() {

        String url = "https://apphost.example/api/newsupdates/new_notice_option";
        allGameRelatedApi.callNoticeApi(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) {
                    return;
                }

                try {
                    JsonObject jsonObj = response.body();
                    // The message is saved under NOTICETEXT before display, and the marquee reads
                    // it back from preferences rather than from msg.
                    final String msg = jsonObj.get("message").getAsString();
                    PreferencesManager.setPreferenceByKey(getActivity(), "NOTICETEXT", msg);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty message hides the marquee instead of showing a blank line.
                            if (msg.equals("")) {
                                marqueeText.setVisibility(View.GONE);
                            } else {
                                marqueeText.setVisibility(View.VISIBLE);
                                marqueeText.setText(PreferencesManager.getPreferenceByKey(getActivity(), "NOTICETEXT"));
                            }
                        }
                    });
                } catch (Exception e) {
                    // A null body or a missing message hides the marquee and clears the stored
                    // notice, so old text is not kept.
                    marqueeText.setVisibility(View.GONE);
                    PreferencesManager.setPreferenceByKey(getActivity(), "NOTICETEXT", "");
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
                // The dialog is closed after either branch above and before the balance is
                // requested; a failure of the balance call is only logged.
                try {
                    ((MainActivity) getActivity()).callNetBalanceApi(getActivity(), ((MainActivity) getActivity()).balance_txt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the stored notice and the marquee stay as they were, and the balance
                // is not refreshed.
                t.printStackTrace();
                if (getActivity() == null) {
                    return;
                }
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }
}
