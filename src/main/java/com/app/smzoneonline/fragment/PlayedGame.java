/*
 * Played-games screen hosted in MainActivity. onCreateView reuses the game_ledger layout, hides
 * its total, shows the progress dialog and calls callPlayedGameApi. That request's results array
 * replaces the local table, and the whole table is then read back to build the adapter, so the
 * list shows what the table holds after saving. The progress dialog is dismissed on success and on
 * failure while the fragment is still attached. onResume hides the call and WhatsApp buttons.
 */
package com.app.smzoneonline.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.smzoneonline.MainActivity;
import com.app.smzoneonline.R;
import com.app.smzoneonline.adapter.PlayedGameAdapter;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.datamodel.UserDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's played games, cached in the datamodel.PlayedGame table (named in full: same simple
 * name) and listed from it, as GameWinLedgerFragment does. The host must be MainActivity.
 */
public class PlayedGame extends Fragment {
    View rootView;
    RecyclerView recycler_view_played_game;
    View horizontal_scroll_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_ledger, container, false);
        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);
        recycler_view_played_game.setLayoutManager(new LinearLayoutManager(getActivity()));
        horizontal_scroll_view = rootView.findViewById(R.id.horizontal_scroll_view);
        // The shared layout's total amount view is not used by this list, so it is hidden.
        rootView.findViewById(R.id.total_amt).setVisibility(View.GONE);
        ((MainActivity) getActivity()).setProgressforSignup("Please Wait..");
        callPlayedGameApi();
        return rootView;
    }

    public void callPlayedGameApi() {
        String url = "https://apphost.example/api/playedgame/" + UserDetail.getUser().user_id;
        ApiUtils.callGamerelatedApi().playedGameApi(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // Clearing first makes the table hold only this reply's rows, instead of
                    // piling up rows across visits.
                    com.app.smzoneonline.datamodel.PlayedGame.deletePlayedGame();
                    // Only fields marked @Expose in the model are filled from the JSON; all other
                    // fields keep their defaults.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    // The reply is an object whose results member holds the plays. If that member
                    // is missing, this line throws and the catch below takes it.
                    JsonArray jsonArray = response.body().getAsJsonArray("results");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        gson.fromJson(jsonArray.get(i), com.app.smzoneonline.datamodel.PlayedGame.class).save();
                    }
                    List<com.app.smzoneonline.datamodel.PlayedGame> list = com.app.smzoneonline.datamodel.PlayedGame.getAllPlayedGame();
                    // With no plays, the horizontal scroll view is hidden instead of being shown
                    // empty.
                    horizontal_scroll_view.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                    recycler_view_played_game.setAdapter(new PlayedGameAdapter(getActivity(), list));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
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

    /**
     * Runs every time the screen returns, so the buttons stay hidden even if another screen showed
     * them. The catch absorbs a failed cast or a detached fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
