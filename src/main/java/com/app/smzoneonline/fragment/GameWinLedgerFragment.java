/*
 * Shows the signed-in user's list of win transactions. Creating the view opens the host's progress
 * dialog and requests the ledger for the user id from UserDetail. The answer replaces every stored
 * GameLedger row, and the list is then rebuilt by reading that table back, not from the response
 * itself. The fragment casts its activity to MainActivity to show and dismiss the dialog and to
 * hide the floating buttons, so it needs that host.
 */
package com.app.smzoneonline.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.smzoneonline.MainActivity;
import com.app.smzoneonline.R;
import com.app.smzoneonline.SingleGameActivity;
import com.app.smzoneonline.adapter.GameLederAdapter;
import com.app.smzoneonline.api.AllGameRelatedApi;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.datamodel.GameLedger;
import com.app.smzoneonline.datamodel.UserDetail;
import com.app.smzoneonline.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Of the listener methods, only onClickHomeScreenItem does anything; it opens SingleGameActivity
 * with no extras.
 */
public class GameWinLedgerFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem{
    View rootView;
    AllGameRelatedApi allGameRelatedApi;
    RecyclerView recycler_view_played_game;
    HorizontalScrollView horizontal_scroll_view;
    /**
     * Filled only by setLedgerAdapter from the local table, so it holds whatever the last
     * successful parse saved.
     */
    List<GameLedger> ledgerList;
    GameLederAdapter ledgerAdapter;
    TextView total_amt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_ledger, container, false);
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        onClickLIstner();
        ((MainActivity)getActivity()).setProgressforSignup("Please Wait..");
        // The dialog opened on the line above is dismissed by the callback on success, on a parse
        // error and on failure.
        callLedgerApi();
        return rootView;
    }

    private void onClickLIstner() {
    }

    private void viewByID() {
        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);
        horizontal_scroll_view = rootView.findViewById(R.id.horizontal_scroll_view);
        total_amt = rootView.findViewById(R.id.total_amt);
    }



    /**
     * With zero rows the whole scroll container is hidden and no adapter is set. Otherwise a new
     * adapter is created on each call and replaces any earlier one.
     */
    private void setLedgerAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the RecyclerView does not take nested scroll gestures
        // itself.
        recycler_view_played_game.setNestedScrollingEnabled(false);
        ledgerList = GameLedger.getAllGameLedger();
        if (ledgerList.size() == 0) {
            horizontal_scroll_view.setVisibility(View.GONE);
        } else {
            horizontal_scroll_view.setVisibility(View.VISIBLE);
            ledgerAdapter = new GameLederAdapter(getActivity(), ledgerList);
            recycler_view_played_game.setAdapter(ledgerAdapter);
        }
    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onClickHomeScreenItem(Context context, int position, String str_game_name) {
        startActivity(new Intent(getActivity(), SingleGameActivity.class));
    }

    @Override
    public void onClickOnGameNumber(Context context, int position, String str_game_name, String str_points) {

    }

    /**
     * The request path ends with the stored user's user_id, so a user_id of 42 makes the last path
     * segment 42.
     */
    String ledgerUrl() {
        return "https://apphost.example/api/mywinbalance/" + UserDetail.getUser().user_id;
    }

    public void callLedgerApi() {

        String url = ledgerUrl();

        allGameRelatedApi.gameLedgerApiCall(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Returning early keeps the MainActivity casts below from failing once the
                // fragment is detached.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Old rows are cleared first so the table holds only this response; a failed
                    // delete is logged and parsing still goes on.
                    new Delete().from(GameLedger.class).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Retrofit gives a null body for a non-success status, and a missing
                    // Transaction, results or field throws. Each case lands in the outer catch,
                    // which only dismisses the dialog, so the table may be left empty or partly
                    // filled and the list is not rebuilt.
                    JsonObject jsonObject = response.body();
                    JsonObject jsonObject1 = jsonObject.getAsJsonObject("Transaction");
                    JsonArray jsonArray = jsonObject1.getAsJsonArray("results");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject datumObj = jsonArray.get(i).getAsJsonObject();
                        GameLedger gameLedger = new GameLedger();

                        gameLedger.tr_amount = datumObj.get("tr_amount").getAsString();
                        gameLedger.tr_narretion = datumObj.get("tr_narretion").getAsString();
                        gameLedger.save();
                    }
                    try {
                        // The view is hidden first, so the NetBalance total is written but not
                        // shown; an error here is logged and the list refresh still runs.
                        total_amt.setVisibility(View.GONE);
                        total_amt.setText("Total Amount:"+jsonObject.get("NetBalance").getAsString()+getResources().getString(R.string.rupess));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The adapter is set through runOnUiThread because it changes views.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setLedgerAdapter();
                        }
                    });
                    ((MainActivity) getActivity()).progressDialog.dismiss();
                } catch (Exception e) {
                    ((MainActivity) getActivity()).progressDialog.dismiss();
                    e.printStackTrace();
                    Log.d("testing", "Exception On Played Game=====" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The try covers the cast and the host's button fields; any error is only logged.
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
