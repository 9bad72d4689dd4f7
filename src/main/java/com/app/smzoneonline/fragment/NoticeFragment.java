/*
 * Loads the latest news text from the server and shows it in a single TextView. Creating the view
 * opens MainActivity's progress dialog and starts the request, and every response or failure path
 * closes that dialog unless the fragment has already lost its activity. On resume it hides the
 * host's call and WhatsApp buttons, and taps on home-screen items open SingleGameActivity with no
 * extras.
 */
package com.app.smzoneonline.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.smzoneonline.MainActivity;
import com.app.smzoneonline.R;
import com.app.smzoneonline.SingleGameActivity;
import com.app.smzoneonline.api.AllGameRelatedApi;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem{
    View rootView;
    TextView game_notice_txt;
    AllGameRelatedApi allGameRelatedApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.game_notice, container, false);
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        ((MainActivity)getActivity()).setProgressforSignup("Please Wait..");
        // The cast on the line above requires MainActivity as host, and the dialog it opens is
        // what the callbacks dismiss.
        callNewsUpdatesApi();
        return rootView;
    }

    private void viewByID() {
        game_notice_txt = rootView.findViewById(R.id.game_notice_txt);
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

    public void callNewsUpdatesApi() {

        String url = "https://apphost.example/api/newsupdates/news_updates";
        allGameRelatedApi.callNoticeApi(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Returning here also skips the dismiss, since there is no host left to cast.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The body is read here, but its message field is only read inside the
                    // runnable that sets the TextView.
                    final JsonObject jsonObject = response.body();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String result = jsonObject.get("message").getAsString();
                            game_notice_txt.setText(result);
                        }
                    });

                    ((MainActivity) getActivity()).progressDialog.dismiss();
                } catch (Exception e) {
                    ((MainActivity) getActivity()).progressDialog.dismiss();
                    e.printStackTrace();
                    Log.d("testing", "Exception=====Notic" + e.getMessage());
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
        // Hides the floating buttons that HomeFragment shows; an error from the cast or a missing
        // field is only logged.
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
