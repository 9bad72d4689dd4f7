/*
 * Runs the app's main screen: a left drawer whose entries depend on the stored checkWithdrawal
 * flag, a content frame that swaps fragments, and two floating contact buttons. onCreate binds the
 * views, builds the drawer array, shows position 0 through selectItem, then sends the device's
 * push token to the server in accessToken. selectItem either pushes a new fragment onto
 * fragmentstack and puts it in the frame, starts a game activity, opens a dialog, or logs out;
 * onBackPressed and back unwind that same stack. onResume refreshes the name and balance labels
 * from stored values and starts GetVersionCode, whose scraped store version is compared with the
 * installed one to prompt an update.
 */
package com.app.smzoneonline;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.smzoneonline.adapter.NavigationViewAdapter;
import com.app.smzoneonline.api.ApiUtils;
import com.app.smzoneonline.datamodel.DataModel;
import com.app.smzoneonline.datamodel.UserDetail;
import com.app.smzoneonline.fragment.GameLedgerFragment;
import com.app.smzoneonline.fragment.GameListFragment;
import com.app.smzoneonline.fragment.GameTimingFragment;
import com.app.smzoneonline.fragment.GameWinLedgerFragment;
import com.app.smzoneonline.fragment.HomeFragment;
import com.app.smzoneonline.fragment.HowToPlayFragment;
import com.app.smzoneonline.fragment.NoticeFragment;
import com.app.smzoneonline.fragment.PlayedGame;
import com.app.smzoneonline.fragment.UpdateProfile;
import com.app.smzoneonline.helper.PreferencesManager;
import com.app.smzoneonline.interfaces.OnClickNavigation;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import java.util.Stack;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for its three buttons, as the drawer adapter's OnClickNavigation
 * callback, and as the drawer listener, so every path into selectItem or the balance refresh
 * starts from this class.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnClickNavigation, DrawerLayout.DrawerListener{

    Toolbar toolbar;
    NavigationView nav_view;

    private RecyclerView nav_list;
    private DrawerLayout mDrawerLayout;
    /**
     * Drawer entries in display order; the index of each entry is the position selectItem
     * receives, so the arrays built in onCreate and the two switches in selectItem must change
     * together.
     */
    DataModel[] drawerItem;
    ImageButton nav_menu_btn;

    public TextView balance_txt, balance_txt_nav_header;
    TextView user_name;

    LinearLayout linear_top;
    TextView appname_txt;
    private String token;

    /**
     * Set only by back and backpopup; selectItem works with its own local fragment and never
     * updates this field.
     */
    Fragment fragment;
    /**
     * Fragments shown through selectItem, newest on top, and the top is the one in content_frame;
     * activity launches, the dialog and logout push nothing.
     */
    Stack<Fragment> fragmentstack;

    public FloatingActionButton call_fab_btn, whatsapp_fab_btn;
    /**
     * Installed version name, read in onResume just before GetVersionCode starts, so onPostExecute
     * sees the value from the same resume.
     */
    private String currentVersion;

    /**
     * Only "1", in any letter case, selects the 18-entry drawer and the matching branch of
     * selectItem; every other value selects the 10-entry one.
     */
    String checkWithdrawal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viewById();
        fragmentstack = new Stack<>();
        // Must follow viewById, because it sets listeners on the three buttons that viewById looks
        // up.
        onClickListner();

        // Preferences are read before the drawer is built because checkWithdrawal decides both the
        // menu length and how selectItem maps positions; a missing key gives "" and so the short
        // menu.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("KMAPP", Context.MODE_PRIVATE);
        checkWithdrawal = preferences.getString("checkWithdrawal", "");

        if(checkWithdrawal.equalsIgnoreCase("1"))
        {
            // Indexes 9 to 13 start SingleGameActivity and 14 to 15 HalfFullSangumActivity, each
            // passing its own label as GAMENAME, so renaming a label here changes what those
            // activities receive.
            drawerItem = new DataModel[18];
            drawerItem[0] = new DataModel(R.drawable.outline_home_black_24, "Home");
            drawerItem[1] = new DataModel(R.drawable.baseline_account_circle_white_24, "My Profile");
            drawerItem[2] = new DataModel(R.drawable.baseline_list_black_24, "Game Rate");
            drawerItem[3] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Game Ledger");
            drawerItem[4] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Balance enquiry");
            drawerItem[5] = new DataModel(R.drawable.outline_help_outline_black_24, "Played Game");
            drawerItem[6] = new DataModel(R.drawable.baseline_notifications_black_24, "Notice");
            drawerItem[7] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Deposit/Withdrawl");
            drawerItem[8] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Game Timing");
            drawerItem[9] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single");
            drawerItem[10] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Jodi");
            drawerItem[11] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single Patti");
            drawerItem[12] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Double Patti");
            drawerItem[13] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Triple Patti");
            drawerItem[14] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Half Sangam");
            drawerItem[15] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Full Sangam");
            drawerItem[16] = new DataModel(R.drawable.outline_help_outline_black_24, "How To play");
            drawerItem[17] = new DataModel(R.drawable.baseline_exit_to_app_black_24, "Logout");
        }
        else{
            // Short menu: 2 to 6 are the single-style games, 7 and 8 the sangam games, 9 logout,
            // with the same label-as-GAMENAME rule.
            drawerItem = new DataModel[10];
            drawerItem[0] = new DataModel(R.drawable.outline_home_black_24, "Home");
            drawerItem[1] = new DataModel(R.drawable.baseline_account_circle_white_24, "My Profile");
            drawerItem[2] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single");
            drawerItem[3] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Jodi");
            drawerItem[4] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single Patti");
            drawerItem[5] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Double Patti");
            drawerItem[6] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Triple Patti");
            drawerItem[7] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Half Sangam");
            drawerItem[8] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Full Sangam");
            drawerItem[9] = new DataModel(R.drawable.baseline_exit_to_app_black_24, "Logout");
        }

        nav_list.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        nav_list.setLayoutManager(linearLayoutManager);
        // Stops the list from taking part in nested scrolling with its parent, on API 21 and later
        // only.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nav_list.setNestedScrollingEnabled(false);
        }
        // This activity is passed as the OnClickNavigation listener; onClickNavigationItem
        // forwards the position straight to selectItem.
        NavigationViewAdapter adapter = new NavigationViewAdapter(this, drawerItem, this);
        nav_list.setAdapter(adapter);

        // Needs checkWithdrawal, drawerItem, fragmentstack and the FAB fields to be set already, so
        // it must stay after all of them.
        selectItem(0);
        // Lets onDrawerOpened refresh the header balance on every opening, including a swipe that
        // bypasses nav_menu_btn.
        mDrawerLayout.setDrawerListener(this);

        // FirebaseInstanceId returns null while no token has been generated yet; the value is sent
        // to the server as it is either way.
        token = FirebaseInstanceId.getInstance().getToken();

        System.out.println("token msg>>" + (token != null ? "received" : "null"));
        System.out.println("device msg>>" + device_id);

        accessToken();
    }

    /**
     * Sends AUTH_KEY, device_id and token through Retrofit without blocking; the callback runs on
     * the main thread. The reply is only logged and its call_status read, and a null body, as
     * Retrofit gives for an error status, or a missing field raises an exception that the catch
     * prints.
     */
    public void accessToken()
    {
        loginAndSignup = ApiUtils.getLoginAndSignup();

        Call<JsonObject> call = loginAndSignup.access_token(AUTH_KEY, device_id, token);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("testing", "Access Token is " + String.valueOf(response.body()));
                System.out.println("access_token>>>" + String.valueOf(response.body()));
                try {
                    JsonObject jsonObject = response.body();
                    String call_status = jsonObject.get("call_status").getAsString();
                    if (call_status.equals("1")) {
                        JsonObject json = jsonObject.getAsJsonObject("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failure: only logged, with no retry and nothing shown to
                // the user.
                Log.e("response-failure", call.toString());
            }
        });
    }

    /**
     * The drawer list, header balance and user name are looked up inside nav_view's header views;
     * the rest come from the activity layout.
     */
    private void viewById(){

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clearing the toolbar's navigation icon leaves nav_menu_btn as the button that opens the
        // drawer.
        toolbar.setNavigationIcon(null);

        mDrawerLayout =  findViewById(R.id.drawer_layout);
        nav_view = findViewById(R.id.nav_view);
        nav_list = nav_view.findViewById(R.id.nav_list);
        linear_top = nav_view.findViewById(R.id.linear_top);
        nav_menu_btn = findViewById(R.id.nav_menu_btn);
        call_fab_btn = findViewById(R.id.call_fab_btn);

        appname_txt = findViewById(R.id.appname_txt);
        balance_txt = findViewById(R.id.balance_txt);
        balance_txt_nav_header = nav_view.findViewById(R.id.balance_txt_nav_header);
        user_name = nav_view.findViewById(R.id.user_name);

        whatsapp_fab_btn = findViewById(R.id.whatsapp_fab_btn);

    }

    private void onClickListner(){

        nav_menu_btn.setOnClickListener(this);
        call_fab_btn.setOnClickListener(this);
        whatsapp_fab_btn.setOnClickListener(this);
    }

    @Override
    public void onClickNavigationItem(Context context, int position) {
        selectItem(position);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.nav_menu_btn:

                // The drawer opens before the labels are filled, so if the user lookup or the
                // stored balance throws, the catch prints it and the drawer stays open with the
                // old text.
                mDrawerLayout.openDrawer(Gravity.LEFT);

                try {
                    user_name.setText(UserDetail.getUser().username);

                    Log.d("testing", "NET BALANCE IS==FIRST TIME"+PreferencesManager.getPreferenceByKey(MainActivity.this, "NETBALANCE"));

                    setNetBalance(PreferencesManager.getPreferenceByKey(MainActivity.this, "NETBALANCE"), balance_txt_nav_header);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
            case R.id.call_fab_btn:
                callPhoneIntent();
                break;
            case R.id.whatsapp_fab_btn:
                openWhatsapp("Hello");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With only the shown screen left on the stack, back closes the activity.
        try {
            // Position 0 is pushed by onCreate, so a size of 1 means only the first screen is
            // left; the <= also covers a stack emptied by backpopup.
            if (fragmentstack.size() <= 1) {
                finish();
            } else {
                back();
            }

        } catch (Exception e) {
            // Any failure while going back, such as peek on an empty stack throwing
            // EmptyStackException, closes the activity instead of crashing it.
            finish();
        }
    }

    /**
     * Removes f1 from the frame and pops whatever is on top of the stack, so the caller must pass
     * the top fragment; unlike back, nothing is put in its place. Popping an empty stack throws
     * EmptyStackException to the caller.
     */
    public void backpopup(Fragment f1) {
        this.fragment = f1;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft1 = manager.beginTransaction();
        ft1.remove(f1);
        ft1.commit();
        fragmentstack.pop();
    }

    /**
     * Maps a drawer position to one action for whichever menu checkWithdrawal chose; fragment
     * screens also set both contact buttons to visible or gone. Example: with the short menu,
     * position 4 is "Single Patti", so SingleGameActivity starts with GAMENAME "Single Patti" and
     * no fragment is pushed.
     */
    private void selectItem(int position){

        // Uses the value loaded in onCreate, so the branch always matches the drawer array built
        // from that same value.
        boolean isWithdrawalEnabled = checkWithdrawal.equalsIgnoreCase("1");
        Fragment fragment = null;

        if (isWithdrawalEnabled) {
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    call_fab_btn.setVisibility(View.VISIBLE);
                    whatsapp_fab_btn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    fragment = new UpdateProfile();
                    call_fab_btn.setVisibility(View.VISIBLE);
                    whatsapp_fab_btn.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    fragment = new GameListFragment();
                    call_fab_btn.setVisibility(View.GONE);
                    whatsapp_fab_btn.setVisibility(View.GONE);
                    break;

                case 3:
                    call_fab_btn.setVisibility(View.GONE);
                    whatsapp_fab_btn.setVisibility(View.GONE);
                    fragment = new GameWinLedgerFragment();
                    break;

                case 4:
                    if (checkWithdrawal.equalsIgnoreCase("1")) {
                        call_fab_btn.setVisibility(View.GONE);
                        whatsapp_fab_btn.setVisibility(View.GONE);
                        fragment = new GameLedgerFragment();
                    }
                    break;
                case 5:
                    call_fab_btn.setVisibility(View.GONE);
                    whatsapp_fab_btn.setVisibility(View.GONE);
                    fragment = new PlayedGame();
                    break;
                case 6:
                    if (checkWithdrawal.equalsIgnoreCase("1")) {
                        fragment = new NoticeFragment();
                        call_fab_btn.setVisibility(View.GONE);
                        whatsapp_fab_btn.setVisibility(View.GONE);
                    }
                    break;
                case 7:
                    if (checkWithdrawal.equalsIgnoreCase("1")) {
                        // Only the dialog opens; fragment stays null, so nothing is pushed and the
                        // current screen stays in the frame.
                        dialogBoxDepositndWithdrawal(MainActivity.this);
                    }
                    break;
                case 8:
                    call_fab_btn.setVisibility(View.GONE);
                    whatsapp_fab_btn.setVisibility(View.GONE);
                    fragment = new GameTimingFragment();
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    call_fab_btn.setVisibility(View.VISIBLE);
                    whatsapp_fab_btn.setVisibility(View.VISIBLE);
                    // The label at this position becomes GAMENAME; for example, position 10 sends
                    // "Jodi".
                    DataModel singleGame = drawerItem[position];
                    Intent singleGameIntent = new Intent(MainActivity.this, SingleGameActivity.class);
                    singleGameIntent.putExtra("GAMENAME", singleGame.name);
                    startActivity(singleGameIntent);
                    break;

                case 14:
                case 15:
                    // Positions 14 and 15 send "Half Sangam" or "Full Sangam"; the contact buttons
                    // keep whatever visibility they had before.
                    DataModel hfGame = drawerItem[position];
                    Intent hfGameIntent = new Intent(MainActivity.this, HalfFullSangumActivity.class);
                    hfGameIntent.putExtra("GAMENAME", hfGame.name);
                    startActivity(hfGameIntent);
                    break;

                case 16:
                    call_fab_btn.setVisibility(View.GONE);
                    whatsapp_fab_btn.setVisibility(View.GONE);
                    fragment = new HowToPlayFragment();
                    break;

                //logout
                case 17:
                    // fragment stays null here, so nothing is pushed, and the drawer is still
                    // closed below.
                    logoutApp(this);
                    break;
            }

            // Each selection pushes a fresh instance, even of the screen already shown, so tapping
            // Home three times adds three entries and takes three back presses to unwind.
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentstack.push(fragment);
                // Plain commit throws IllegalStateException if it runs after the activity's state
                // is saved, unlike the commitAllowingStateLoss used in back.
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }

            // Wrapped so a failure while closing does not undo the fragment or activity already
            // chosen.
            try {
                mDrawerLayout.closeDrawers();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    call_fab_btn.setVisibility(View.VISIBLE);
                    whatsapp_fab_btn.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    fragment = new UpdateProfile();
                    call_fab_btn.setVisibility(View.VISIBLE);
                    whatsapp_fab_btn.setVisibility(View.VISIBLE);
                    break;
                // Case 2 has no body and falls through, so positions 2 to 6 all start
                // SingleGameActivity; position 2 sends "Single".
                case 2:

                case 3:
                case 4:
                case 5:
                case 6:
                    call_fab_btn.setVisibility(View.VISIBLE);
                    whatsapp_fab_btn.setVisibility(View.VISIBLE);
                    DataModel singleGame = drawerItem[position];
                    Intent singleGameIntent = new Intent(MainActivity.this, SingleGameActivity.class);
                    singleGameIntent.putExtra("GAMENAME", singleGame.name);
                    startActivity(singleGameIntent);
                    break;
                case 7:
                case 8:
                    // Positions 7 and 8 send "Half Sangam" or "Full Sangam".
                    DataModel hfGame = drawerItem[position];
                    Intent hfGameIntent = new Intent(MainActivity.this, HalfFullSangumActivity.class);
                    hfGameIntent.putExtra("GAMENAME", hfGame.name);
                    startActivity(hfGameIntent);
                    break;

                //logout
                case 9:
                    logoutApp(this);
                    break;
            }

            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentstack.push(fragment);
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }

            try {
                mDrawerLayout.closeDrawers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void back() {
        // Pops the shown entry and shows the one under it; the replace uses commitAllowingStateLoss
        // so a back press after onSaveInstanceState does not throw.
        fragmentstack.pop();
        // peek needs at least one entry left after the pop; onBackPressed calls back only when the
        // stack holds two or more.
        fragment = fragmentstack.peek();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft1 = manager.beginTransaction();
        ft1.replace(R.id.content_frame, fragment);
        ft1.commitAllowingStateLoss();
    }

    /**
     * Runs after onCreate and on every return to the screen, so the labels pick up a balance
     * stored while another screen was open.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            user_name.setText(UserDetail.getUser().username);

            setNetBalance(PreferencesManager.getPreferenceByKey(MainActivity.this, "NETBALANCE"), balance_txt_nav_header);

            // The same stored NETBALANCE value fills both the toolbar label and the drawer header
            // label.
            setNetBalance(PreferencesManager.getPreferenceByKey(MainActivity.this, "NETBALANCE"), balance_txt);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try {
            //Check app version
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The store check runs only when checkInternetConnection reports a connection, and each
        // resume starts its own GetVersionCode task.
        if (checkInternetConnection(MainActivity.this)) {
            new GetVersionCode().execute();
        } else
            Toast.makeText(this, "Check internet connection first", Toast.LENGTH_SHORT).show();
    }

    //Dialog to view Desposit and withdrawal options
    public void dialogBoxDepositndWithdrawal(Context context){

        // Choosing either radio option at once calls openWhatsapp with a fixed deposit or
        // withdrawal message; the choice does not close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View depositWithdrawalLayout = inflater.inflate(R.layout.deposit_withdrawal_dialog, null);
        builder.setCancelable(false);
        builder.setView(depositWithdrawalLayout);

        RadioGroup deposit_withdrawal_radiogroup = depositWithdrawalLayout.findViewById(R.id.radiodw);

        deposit_withdrawal_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){

                    case R.id.radioDeposit:
                        openWhatsapp("Sir I want to deposit money\n");
                        break;

                    case R.id.radioWithdrawal:
                        openWhatsapp("Sir I want to withdrawal money\n");
                        break;
                }
            }
        });

        final AlertDialog alertDialog = builder.create();
        // Called on the built dialog, this also makes it cancelable again despite
        // setCancelable(false) on the builder, so back or a touch outside closes it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Slide, close and state changes need no action; only onDrawerOpened does work.
     */
    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    /**
     * Covers openings by swipe as well as by nav_menu_btn; any failure is ignored and the header
     * keeps its old text.
     */
    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

        try {
            setNetBalance(PreferencesManager.getPreferenceByKey(MainActivity.this, "NETBALANCE"), balance_txt_nav_header);
        }
        catch (Exception ignored){
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Fetches this package's store page off the main thread and returns the own text of the eighth
     * element matching the selector as the published version name. Any failure, including the
     * 30-second timeout or fewer than eight matches, returns null.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // If the page markup no longer gives eight matches, get(7) throws and the catch
                // returns null, so no update dialog appears.
                Elements element = document.select(".hAyfc .htlgb");
                return element.get(7).ownText();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // The version names are compared part by part as whole numbers, so "1.10" is higher
                // than "1.9"; a name that is not made of numbers shows no dialog.
                try {
                    String[] current = currentVersion.split("\\."), online = onlineVersion.split("\\.");
                    int diff = 0;
                    // Example: current "1.9", online "1.10": i=0 compares 1 with 1, diff 0; i=1
                    // compares 10 with 9, diff 1, and the loop stops. A missing part counts as 0,
                    // so "2" and "2.0" are equal.
                    for (int i = 0; diff == 0 && i < Math.max(current.length, online.length); i++) {
                        diff = Integer.compare(i < online.length ? Integer.parseInt(online[i].trim()) : 0,
                                i < current.length ? Integer.parseInt(current[i].trim()) : 0);
                    }
                    // Only a strictly higher online version prompts; an equal or lower one does
                    // nothing.
                    if (diff > 0) {

                        //show dialog
                        getDialogForVersion();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a prompt that cannot be dismissed with back or an outside touch; its only button opens
     * this package's store page, and the empty title leaves the header blank.
     */
    private void getDialogForVersion() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage("Please Update Your App!!");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0,
                                        int arg1) {
                        // Closes the prompt before the store page is started.
                        arg0.cancel();

                        final String appPackageName = getPackageName();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));

                            //activity flag to open a app into play store
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            // NEW_TASK with NEW_DOCUMENT opens the store page as its own task
                            // rather than on top of this activity.
                            startActivity(intent);

                        } catch (ActivityNotFoundException anfe) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                            //activity flag to open a app into play store
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            startActivity(intent);
                        }
                    }
                });

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }
}
