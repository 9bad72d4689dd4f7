/*
 * Covers MainActivity after a real login against the GameServer: the navigation drawer and its
 * routes, the home lists, the WhatsApp, call and deposit links, logout, and the push-token upload.
 * Every test enters through loginToMain, which lets the login finish and then builds MainActivity
 * from the intent the login started. Taps that open other screens are checked through the started
 * intent, and taps that swap fragments are checked through the fragment in content_frame. The
 * withdrawal flag passed to loginToMain decides which of two menus the drawer shows.
 */
package com.app.smzoneonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.smzoneonline.datamodel.UserDetail;
import com.app.smzoneonline.fragment.GameListFragment;
import com.app.smzoneonline.fragment.HomeFragment;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends ServerTestBase {

    private static RecyclerView list(MainActivity main, int id) {
        return main.findViewById(id);
    }

    /**
     * The fragment currently showing in the content area, used to tell which screen a tap switched
     * to.
     */
    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a drawer row and returns the screen it starts, checking its GAMENAME. */
    private static void assertStarts(MainActivity main, View row, Class<?> screen, String gameName) throws Exception {
        row.performClick();
        // waitForStarted consumes the started intent, so a later call sees only the next start.
        Intent intent = waitForStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(gameName, intent.getStringExtra("GAMENAME"));
    }

    @Test
    public void longMenuRoutesTapsAndHeaderShowsUser() throws Exception {
        MainActivity main = loginToMain();
        RecyclerView nav = list(main, R.id.nav_list);
        // With the withdrawal flag "1", the drawer has 18 rows; with "0" it has 10 (see
        // shortMenuWithoutWithdrawalFlag).
        assertEquals(18, nav.getAdapter().getItemCount());

        click(main, R.id.nav_menu_btn);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Robolectric draws nothing, so the drawer's slide is run here as a draw pass would run it.
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertEquals("player1", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        // The header balance is the server's balance for player1 followed by the app's currency
        // suffix.
        assertEquals("1000" + main.getString(R.string.rupess), main.balance_txt_nav_header.getText().toString());

        row(nav, 2).performClick();
        // Row 2 swaps in the game list fragment, which loads over HTTP; once its progress dialog
        // closes, its rows can be tapped.
        waitFor(() -> content(main) instanceof GameListFragment && !main.progressDialog.isShowing());
        assertStarts(main, row(nav, 12), SingleGameActivity.class, "Double Patti");
        assertStarts(main, row(nav, 15), HalfFullSangumActivity.class, "Full Sangam");

        // The first back press returns from the game list to HomeFragment; only a back press from
        // HomeFragment finishes the activity.
        main.onBackPressed();
        waitFor(() -> content(main) instanceof HomeFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingAScreenBeforeItsAnswerKeepsTheAppRunning() throws Exception {
        MainActivity main = loginToMain();
        // Notice, Game Ledger and Home, each left for Game Rate at once; then again with no server
        for (String server : new String[]{System.getProperty("smzone.server"), "http://127.0.0.1:1/"}) {
            System.setProperty("smzone.server", server);
            for (int position : new int[]{6, 3, 0}) {
                // the screen opens and is left before the main looper runs its answer
                main.onClickNavigationItem(main, position);
                // Running the transaction at once switches fragments before the request of the
                // screen just opened can answer.
                main.getSupportFragmentManager().executePendingTransactions();
                main.onClickNavigationItem(main, 2);
                main.getSupportFragmentManager().executePendingTransactions();
                waitFor(() -> content(main) instanceof GameListFragment && !main.progressDialog.isShowing());
                // Gives late answers time to come back over HTTP, then runs them on the main
                // looper after their screen is gone; the test passes if nothing throws.
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void shortMenuWithoutWithdrawalFlag() throws Exception {
        MainActivity main = loginToMain("0");
        RecyclerView nav = list(main, R.id.nav_list);
        // With flag "0", there are 10 rows, and the deposit header is hidden.
        assertEquals(10, nav.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.relative_header_txt).getVisibility());
        // In this menu, row 2 is already a game, unlike the long menu, where it opens the game
        // list.
        assertStarts(main, row(nav, 2), SingleGameActivity.class, "Single");
        assertStarts(main, row(nav, 7), HalfFullSangumActivity.class, "Half Sangam");
    }

    @Test
    public void homeShowsGamesNewsNoticeAndBalance() throws Exception {
        MainActivity main = loginToMain();
        RecyclerView games = list(main, R.id.recycler_view_game_name);
        // Seven game rows, one per game kind served, and three market rows.
        assertEquals(7, games.getAdapter().getItemCount());
        assertEquals(3, list(main, R.id.recycler_view_day_night).getAdapter().getItemCount());
        TextView marquee = main.findViewById(R.id.marqueeText);
        assertEquals("Results are declared on time. Play responsibly.", marquee.getText().toString());
        waitFor(() -> main.balance_txt.getText().toString().startsWith("1000"));

        assertStarts(main, row(games, 0), SingleGameActivity.class, "Single");
        assertStarts(main, row(games, 5), HalfFullSangumActivity.class, "Half Sangam");

        // Clearing the marquee first means new text can only come from the reload that onRefresh
        // starts.
        marquee.setText("");
        ((HomeFragment) content(main)).onRefresh();
        waitFor(() -> marquee.getText().length() > 0);
    }

    @Test
    public void depositAndWithdrawalOpenWhatsapp() throws Exception {
        MainActivity main = loginToMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_header_txt).getVisibility());
        // The deposit link is built from the stored number data, like the forgot links.
        click(main, R.id.deposit);
        assertEquals("https://api.whatsapp.com/send?phone=91 9123456780&text=I+wanna+deposit+money+sir%0A",
                shadowOf(main).getNextStartedActivity().getDataString());

        row(list(main, R.id.nav_list), 7).performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radioWithdrawal)).setChecked(true);
        assertEquals("https://api.whatsapp.com/send?phone=919123456780&text=Sir+I+want+to+withdrawal+money%0A",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void callAndWhatsappButtons() throws Exception {
        MainActivity main = loginToMain();
        click(main, R.id.call_fab_btn);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9123456780", dial.getDataString());
        click(main, R.id.whatsapp_fab_btn);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("phone=919123456780&text=Hello"));
    }

    @Test
    public void logoutForgetsUserAndOpensLogin() throws Exception {
        MainActivity main = loginToMain();
        // Row 17 is the last row of the long menu, logout.
        row(list(main, R.id.nav_list), 17).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Clearing the task means back cannot return to the logged-in screens.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(UserDetail.getUser());
    }

    @Test
    public void pushTokenIsSentWithDeviceId() throws Exception {
        // ANDROID_ID is set before login, because the app sends it as the device id alongside the
        // push token, and the server keys the token by that id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        loginToMain();
        waitFor(() -> server.fcmKeys().containsKey("device-7"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.fcmKeys().get("device-7"));
    }
}
