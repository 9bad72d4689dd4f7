/*
 * Profile screen. onCreateView only finds the three text views and sets this fragment as the edit
 * button's listener. onResume fills the views from UserDetail.getUser(), so the views must exist
 * before the first resume.
 */
package com.app.smzoneonline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.smzoneonline.R;
import com.app.smzoneonline.SignUpActivity;
import com.app.smzoneonline.datamodel.UserDetail;

/**
 * Shows the stored user's name, mobile and account number. The button opens SignUpActivity in
 * update mode; the texts are read again in onResume, so edits show on return.
 */
public class UpdateProfile extends Fragment implements View.OnClickListener {
    View rootView;
    TextView username_txt, mobile_no_txt, ac_no_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.update_profile, container, false);
        username_txt = rootView.findViewById(R.id.username_txt);
        mobile_no_txt = rootView.findViewById(R.id.mobile_no_txt);
        ac_no_txt = rootView.findViewById(R.id.ac_no_txt);
        rootView.findViewById(R.id.edit_profile_btn).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), SignUpActivity.class);
        // The extra TYPE with the value UPDATE tells the started SignUpActivity to edit this user
        // instead of signing up a new one.
        intent.putExtra("TYPE", "UPDATE");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes a stored user exists. Each view is set straight from a column, so a null column
        // shows as empty text.
        UserDetail user = UserDetail.getUser();
        username_txt.setText(user.username);
        mobile_no_txt.setText(user.mobile_no);
        ac_no_txt.setText(user.ac_no);
    }
}
