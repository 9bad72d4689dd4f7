package com.app.smzoneonline.fragment;

import com.app.smzoneonline.BaseActivity;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.datamodel.DataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;

/**
 * Game Timing: the Game Rate screen filled from api/bazar, one row per market with its open and
 * close times.
 */
public class GameTimingFragment extends GameListFragment {

    @Override
    Call<JsonArray> callListApi() {
        // Goes through the login API with the shared auth key, unlike the game rate request.
        return ApiUtils.getLoginAndSignup().getBazarMarket(BaseActivity.AUTH_KEY);
    }

    @Override
    DataModel toRow(JsonObject obj) {
        // Two-argument row. The times are joined with " - ", for example "01:00 PM - 02:00 PM".
        return new DataModel(obj.get("BazarMasterName").getAsString(), obj.get("open_time").getAsString() + " - " + obj.get("close_time").getAsString());
    }
}
