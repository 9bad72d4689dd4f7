/*
 * Robolectric tests that log in, open screens from MainActivity's drawer list by row position, and
 * check what each screen shows against the test server's data. openItem taps a row and polls until
 * the fragment in content_frame has the expected class, is resumed and is no longer behind the
 * progress dialog; the tests then read texts and adapter counts. Two tests go through
 * SignUpActivity in update mode. Several tests first play Half Sangam through
 * HalfFullSangumActivity so the ledgers have an entry.
 */
package com.app.smzoneonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.smzoneonline.datamodel.UserDetail;
import com.app.smzoneonline.fragment.GameLedgerFragment;
import com.app.smzoneonline.fragment.GameListFragment;
import com.app.smzoneonline.fragment.GameTimingFragment;
import com.app.smzoneonline.fragment.GameWinLedgerFragment;
import com.app.smzoneonline.fragment.HowToPlayFragment;
import com.app.smzoneonline.fragment.NoticeFragment;
import com.app.smzoneonline.fragment.PlayedGame;
import com.app.smzoneonline.fragment.UpdateProfile;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DrawerScreensTest extends ServerTestBase {

    /** Taps a row of the long drawer menu and waits until its screen has loaded. */
    private static void openItem(MainActivity main, int position, Class<? extends Fragment> screen) throws Exception {
        // Drawer positions used below: 1 profile, 2 game rate, 3 win ledger, 4 balance enquiry, 5
        // played games, 6 notice, 8 timing, 16 how to play.
        row(main.findViewById(R.id.nav_list), position).performClick();
        waitFor(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            // All three conditions must hold. The class check alone would pass before the reply
            // arrives and the dialog is dismissed.
            return screen.equals(fragment.getClass()) && fragment.isResumed() && !main.progressDialog.isShowing();
        });
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(MainActivity main, int id) {
        return main.findViewById(id);
    }

    @Test
    public void myProfileOpensUpdateModeWhichSavesOnServerAndLocally() throws Exception {
        MainActivity main = loginToMain();
        openItem(main, 1, UpdateProfile.class);
        assertEquals("player1", text(main, R.id.username_txt));
        assertEquals("9876543210", text(main, R.id.mobile_no_txt));
        click(main, R.id.edit_profile_btn);
        // The profile button only starts an Intent. Robolectric records it, and the test builds
        // SignUpActivity from that same Intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("UPDATE", intent.getStringExtra("TYPE"));

        SignUpActivity update = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        // Update mode fills the form from the stored user: name player1 and account 12345678901.
        assertEquals("player1", text(update, R.id.input_user_name_txt));
        assertEquals("12345678901", text(update, R.id.account_num_edit_txt));
        type(update, R.id.input_mobile_edit_txt, "9000000009");
        type(update, R.id.account_num_edit_txt, "555666");
        click(update, R.id.signup_btn);
        // Waiting on the dialog instead of a fixed delay lets the request finish before the test
        // checks both the server copy and the local UserDetail row.
        waitFor(() -> !update.progressDialog.isShowing());
        assertEquals("User profile is successfully updated", dialogText());
        assertEquals("9000000009", server.user("player1").get("mobile_no"));
        assertEquals("555666", server.user("player1").get("ac_no"));
        assertEquals("9000000009", UserDetail.getUser().mobile_no);
        assertEquals("555666", UserDetail.getUser().ac_no);
    }

    @Test
    public void updateModeSelectsTheStoredAccountType() throws Exception {
        login();
        UserDetail user = UserDetail.getUser();
        // In update mode the stored code P must select the Paytm entry of the spinner when the
        // form opens.
        user.account_type = "P";
        user.save();
        SignUpActivity update = Robolectric.buildActivity(SignUpActivity.class, new Intent().putExtra("TYPE", "UPDATE")).setup().get();
        assertEquals("Paytm", ((Spinner) update.findViewById(R.id.account_detail_spinner)).getSelectedItem());
    }

    @Test
    public void gameRateListsRates() throws Exception {
        MainActivity main = loginToMain();
        openItem(main, 2, GameListFragment.class);
        RecyclerView rates = list(main, R.id.recycler_view_game_list);
        // The rate list holds three games; row 1 is Jodi with a commission of 950.
        assertEquals(3, rates.getAdapter().getItemCount());
        assertEquals("Jodi", text(row(rates, 1), R.id.name_txt));
        assertEquals("950", text(row(rates, 1), R.id.comm_value_txt));
    }

    @Test
    public void gameLedgerListsWins() throws Exception {
        MainActivity main = loginToMain();
        // Position 3 opens the win ledger, which holds one win of 190 for player1.
        openItem(main, 3, GameWinLedgerFragment.class);
        RecyclerView ledger = list(main, R.id.recycler_view_played_game);
        assertEquals(1, ledger.getAdapter().getItemCount());
        assertEquals("190", text(row(ledger, 0), R.id.amount_txt));
    }

    @Test
    public void gameLedgerOfNewUserHidesTheEmptyTable() throws Exception {
        // A brand-new account: sign up, wait for the checkWithdrawal setting, confirm with the
        // OTP, then wait until the balance preference reads 0.
        SignUpActivity signUp = signUp("fresh", "pw1234", "pw1234", "9000000003");
        waitFor(() -> kmapp().contains("checkWithdrawal"));
        registerWithOtp(signUp);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(signUp)).setup().get();
        waitFor(() -> pref("NETBALANCE").equals("0"));
        openItem(main, 3, GameWinLedgerFragment.class);
        // With no entries, the ledger hides its scroll view instead of showing an empty table.
        assertEquals(View.GONE, main.findViewById(R.id.horizontal_scroll_view).getVisibility());
    }

    /** Plays 50 points of Half Sangam in the first market, as the game screen does. */
    private static void playHalfSangam() throws Exception {
        // Picks market 0, ank 5, patti 140 and 50 points; pressing OK on the confirmation dialog
        // sends the play.
        HalfFullSangumActivity game = Robolectric.buildActivity(HalfFullSangumActivity.class,
                new Intent().putExtra("GAMENAME", "Half Sangam")).setup().get();
        waitFor(() -> !game.progressDialog.isShowing());
        row(game.findViewById(R.id.recycler_view_market), 0).performClick();
        type(game, R.id.ank_edt, "5");
        type(game, R.id.patti_edt, "140");
        type(game, R.id.points_edt, "50");
        click(game, R.id.submit_btn);
        clickDialogOk();
        waitFor(() -> !game.progressDialog.isShowing());
    }

    @Test
    public void balanceEnquiryListsAllEntriesWithAPlay() throws Exception {
        MainActivity main = loginToMain();
        playHalfSangam();
        openItem(main, 4, GameLedgerFragment.class);
        RecyclerView ledger = list(main, R.id.recycler_view_played_game);
        // Two entries after one play: the existing entry, plus the 50-point Half Sangam stake in
        // row 1.
        assertEquals(2, ledger.getAdapter().getItemCount());
        assertEquals("50", text(row(ledger, 1), R.id.amount_txt));
        assertTrue(text(row(ledger, 1), R.id.narration_txt).contains("Half Sangam"));
    }

    @Test
    public void playedGameListsThePlay() throws Exception {
        MainActivity main = loginToMain();
        playHalfSangam();
        openItem(main, 5, PlayedGame.class);
        RecyclerView played = list(main, R.id.recycler_view_played_game);
        assertEquals(1, played.getAdapter().getItemCount());
        // The played game shows ank and patti joined as 5-140, under the market Kalyan Day.
        assertEquals("5-140", text(row(played, 0), R.id.number_txt));
        assertEquals("Kalyan Day", text(row(played, 0), R.id.market_name_txt));
    }

    @Test
    public void noticeShowsNewsUpdates() throws Exception {
        MainActivity main = loginToMain();
        openItem(main, 6, NoticeFragment.class);
        assertEquals("Deposits and withdrawals are processed between 10 AM and 8 PM.", text(main, R.id.game_notice_txt));
        // The notice screen also hides MainActivity's call button, which is checked here.
        assertEquals(View.GONE, main.call_fab_btn.getVisibility());
    }

    @Test
    public void gameTimingListsEveryMarket() throws Exception {
        MainActivity main = loginToMain();
        openItem(main, 8, GameTimingFragment.class);
        RecyclerView timing = list(main, R.id.recycler_view_game_list);
        assertEquals(3, timing.getAdapter().getItemCount());
        assertEquals("Time Bazar", text(row(timing, 2), R.id.name_txt));
        // Timing rows join the open and close times with a spaced dash.
        assertEquals("01:00 PM - 02:00 PM", text(row(timing, 2), R.id.time_txt));
    }

    @Test
    public void howToPlayShowsItsText() throws Exception {
        MainActivity main = loginToMain();
        // Position 16 opens the how-to-play text, which is checked only by its opening words.
        openItem(main, 16, HowToPlayFragment.class);
        assertTrue(text(main, R.id.how_to_play_txt).startsWith("How to play"));
    }
}
