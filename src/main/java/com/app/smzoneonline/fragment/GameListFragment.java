/*
 * A list screen shown inside MainActivity. onCreateView inflates the list, shows MainActivity's
 * progress dialog and enqueues the request that callListApi returns. When the reply arrives, toRow
 * turns each JSON object of the array into a DataModel row, and the rows go to a GameNameAdapter.
 * The dialog is dismissed on success and on failure, unless the fragment is already detached.
 * Subclasses change only callListApi and toRow; onResume hides the activity's call and WhatsApp
 * buttons.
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
import com.app.smzoneonline.adapter.GameNameAdapter;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.datamodel.DataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Game Rate: one row per game with its rate and commission. GameTimingFragment reuses this
 * screen with another request and row mapping. The host must be MainActivity.
 */
public class GameListFragment extends Fragment {
    View rootView;
    RecyclerView recycler_view_game_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_list, container, false);
        recycler_view_game_list = rootView.findViewById(R.id.recycler_view_game_list);
        recycler_view_game_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((MainActivity) getActivity()).setProgressforSignup("Please Wait..");
        callListApi().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // The reply may arrive after the user has left this screen; a null getActivity()
                // means the fragment is detached, so nothing is touched.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JsonArray jsonArray = response.body();
                    // Rows keep the server's order: item i of the array becomes data[i], so a
                    // reply with three games gives the adapter exactly three rows.
                    DataModel[] data = new DataModel[jsonArray.size()];
                    for (int i = 0; i < jsonArray.size(); i++) {
                        data[i] = toRow(jsonArray.get(i).getAsJsonObject());
                    }
                    recycler_view_game_list.setAdapter(new GameNameAdapter(getActivity(), data, null));
                } catch (Exception e) {
                    // A null body or a missing field ends up here and leaves the list empty, but
                    // the dismiss after the catch still runs.
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }
        });
        return rootView;
    }

    /**
     * Override point: the request that returns the JSON array of rows. This default fetches
     * api/gamerate.
     */
    Call<JsonArray> callListApi() {
        return ApiUtils.callGamerelatedApi().gameListApi("https://apphost.example/api/gamerate");
    }

    /**
     * Override point: maps one array element to a row, here from name, costfor and comm_value. A
     * missing field makes getAsString fail, and the catch above takes it.
     */
    DataModel toRow(JsonObject obj) {
        return new DataModel(obj.get("name").getAsString(), obj.get("costfor").getAsString(), obj.get("comm_value").getAsString());
    }

    /**
     * Hides MainActivity's call and WhatsApp buttons, as NoticeFragment does.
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
