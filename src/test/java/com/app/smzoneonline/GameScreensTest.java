/*
 * Robolectric tests of the betting screens against the test server: SingleGameActivity for the
 * number games and HalfFullSangumActivity for the sangam games, each opened with a GAMENAME extra.
 * open builds an activity and waits out its loading dialog; confirm taps OK on the app's dialog
 * and waits for the submit request. The tests check the request fields the server recorded, the
 * balance preference afterwards, and the refusals shown before anything is sent. They also check
 * error handling when a failing server is swapped in, and the header clock and buttons.
 */
package com.app.smzoneonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.smzoneonline.datamodel.GameBox;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Map;

public class GameScreensTest extends ServerTestBase {

    private static <T extends BaseActivity> T open(Class<T> screen, String gameName) throws Exception {
        // setup() drives the activity to the resumed state; the wait then covers its loading
        // requests.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("GAMENAME", gameName)).setup().get();
        waitFor(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Typing goes straight into the row's EditText, and the total field updates from it, as
     * playSendsPicksThenClearsThem shows with 10 + 25 = 35.
     */
    private static void typePoints(SingleGameActivity activity, int position, String points) throws Exception {
        ((EditText) row(list(activity, R.id.recycler_view_game_num), position).findViewById(R.id.points_edt)).setText(points);
    }

    /** Taps OK on the app's own confirmation box and waits for the answer. */
    private static void confirm(BaseActivity activity) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_txt).performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
    }

    @Test
    public void eachGameLoadsMarketsAndNumberBoxes() throws Exception {
        login();
        // Each entry gives the game name, the expected GAMECODEID preference and the number of
        // boxes; for example, Jodi has code 52 and 100 boxes.
        String[][] games = {{"Single", "3", "10"}, {"Jodi", "52", "100"}, {"Single Patti", "16", "120"},
                {"Double Patti", "17", "90"}, {"Triple Patti", "12", "10"}};
        for (String[] game : games) {
            SingleGameActivity activity = open(SingleGameActivity.class, game[0]);
            assertEquals(game[0], ((TextView) activity.findViewById(R.id.app_name_txt)).getText().toString());
            assertEquals(3, list(activity, R.id.recycler_view_market).getAdapter().getItemCount());
            assertEquals(Integer.parseInt(game[2]), list(activity, R.id.recycler_view_game_num).getAdapter().getItemCount());
            assertEquals(game[1], pref("GAMECODEID"));
        }
    }

    @Test
    public void playSendsPicksThenClearsThem() throws Exception {
        login();
        SingleGameActivity activity = open(SingleGameActivity.class, "Jodi");
        // Market row 1 is sent as bazarid 2.
        row(list(activity, R.id.recycler_view_market), 1).performClick();
        typePoints(activity, 7, "10");
        typePoints(activity, 12, "25");
        assertEquals("35", ((TextView) activity.findViewById(R.id.total_amt_text)).getText().toString());

        click(activity, R.id.submit_btn);
        confirm(activity);
        // The first recorded play: user 1, Jodi code 52, a total of 35, and submit_game as a JSON
        // array of the two picks.
        Map<String, String> play = server.plays().get(0);
        assertEquals("2", play.get("bazarid"));
        assertEquals("1", play.get("user_id"));
        assertEquals("52", play.get("gamecodeid"));
        assertEquals("35", play.get("gameamount"));
        JsonArray points = JsonParser.parseString(play.get("submit_game")).getAsJsonArray();
        assertEquals(2, points.size());
        // Box 7 is sent as pananumber 07 with the key 52_07, which is the game code and the number
        // joined by an underscore.
        assertTrue(points.toString().contains("{\"pananumber\":\"07\",\"PanaMasterKey\":\"52_07\",\"points\":\"10\"}"));
        assertEquals("Your game is submitted successfully", dialogText());
        // The 35 is taken from a starting balance of 1000, leaving 965. The header shows this too,
        // followed by the rupee suffix.
        waitFor(() -> pref("NETBALANCE").equals("965"));
        assertEquals("965" + activity.getString(R.string.rupess), ((TextView) activity.findViewById(R.id.balance_txt)).getText().toString());
        // After a successful play, every stored box's amount is emptied, the visible row too, and
        // the total reads 0.
        for (GameBox box : GameBox.getAllGameBox()) {
            assertEquals("", box.katamount);
        }
        assertEquals("", ((EditText) row(list(activity, R.id.recycler_view_game_num), 7).findViewById(R.id.points_edt)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.total_amt_text)).getText().toString());

        click(activity, R.id.submit_btn);
        // A second submit with nothing picked is refused, and the play count stays at 1.
        assertEquals("Please select game points", dialogText());
        confirm(activity);
        assertEquals(1, server.plays().size());
    }

    @Test
    public void submitRefusals() throws Exception {
        login();
        SingleGameActivity activity = open(SingleGameActivity.class, "Single");
        click(activity, R.id.submit_btn);
        // Refusals in order: no market, a closed market (row 2), no points, then, after
        // confirming, 5000 points over the balance.
        assertEquals("Please select market", dialogText());

        row(list(activity, R.id.recycler_view_market), 2).performClick();
        assertEquals(activity.getString(R.string.market_closed), dialogText());

        row(list(activity, R.id.recycler_view_market), 0).performClick();
        click(activity, R.id.submit_btn);
        assertEquals("Please select game points", dialogText());

        typePoints(activity, 3, "5000");
        click(activity, R.id.submit_btn);
        confirm(activity);
        assertEquals("Insufficient balance", dialogText());
        assertTrue(server.plays().isEmpty());
        // A refused play keeps the pick for number 3 stored in GameBox.
        assertEquals("5000", GameBox.getByPanaNumber("3").katamount);

        // a refresh drops the market and the picks
        activity.onRefresh();
        // onRefresh reloads the screen and clears the chosen market and picks, so submit asks for
        // a market again.
        waitFor(() -> !activity.progressDialog.isShowing());
        click(activity, R.id.submit_btn);
        assertEquals("Please select market", dialogText());
    }

    @Test
    public void serverErrorsCloseTheProgressDialog() throws Exception {
        login();
        SingleGameActivity activity = open(SingleGameActivity.class, "Jodi");
        row(list(activity, R.id.recycler_view_market), 1).performClick();
        typePoints(activity, 7, "10");
        click(activity, R.id.submit_btn);
        // Port 0 lets the system pick a free port; this server answers every path with 500 and no
        // body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // Retrofitbuilder's interceptor reads this property on each request, so from here on the
        // confirmation and the refresh go to the failing server.
        System.setProperty("smzone.server", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        confirm(activity);
        // A failed submit shows a dialog, while a failed refresh shows a toast; in both cases the
        // progress dialog must close.
        assertEquals("Unable To Establish Connection With Server", dialogText());
        activity.onRefresh();
        waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals("Please check your internet connectivity", ShadowToast.getTextOfLatestToast());
        failing.stop(0);
    }

    private HalfFullSangumActivity sangam(String game, int market) throws Exception {
        HalfFullSangumActivity activity = open(HalfFullSangumActivity.class, game);
        row(list(activity, R.id.recycler_view_market), market).performClick();
        return activity;
    }

    private static void confirmSangam(HalfFullSangumActivity activity) throws Exception {
        click(activity, R.id.submit_btn);
        clickDialogOk();
        waitFor(() -> !activity.progressDialog.isShowing());
    }

    @Test
    public void halfSangamRecordsAnkAndPattiByChoice() throws Exception {
        login();
        HalfFullSangumActivity activity = sangam("Half Sangam", 0);
        // Half Sangam hides the full sangam fields and stores game code 14.
        assertEquals(View.GONE, activity.findViewById(R.id.full_sangam_layout).getVisibility());
        assertEquals("14", pref("GAMECODEID"));
        type(activity, R.id.ank_edt, "5");
        type(activity, R.id.points_edt, "50");
        click(activity, R.id.submit_btn);
        assertEquals("Please enter patti", dialogText());
        type(activity, R.id.patti_edt, "12");
        click(activity, R.id.submit_btn);
        // Patti checks come first: an empty patti, then a two-digit value, are both refused
        // without sending a request.
        assertEquals("Please enter valid patti", dialogText());
        assertTrue(server.plays().isEmpty());

        type(activity, R.id.patti_edt, "123");
        // Choosing close ank sends caop 1 and cpoa 0; the ank and patti are sent as PananumberAnk
        // and PananumberPati.
        click(activity, R.id.close_ank_radio);
        confirmSangam(activity);
        Map<String, String> play = server.plays().get(0);
        assertEquals("5", play.get("PananumberAnk"));
        assertEquals("123", play.get("PananumberPati"));
        assertEquals("1", play.get("caop"));
        assertEquals("0", play.get("cpoa"));
        assertEquals("Your game is submitted successfully", dialogText());
        // 1000 minus the 50-point stake.
        waitFor(() -> pref("NETBALANCE").equals("950"));
    }

    @Test
    public void fullSangamRecordsOpenAndClosePatti() throws Exception {
        login();
        HalfFullSangumActivity activity = sangam("Full Sangam", 1);
        click(activity, R.id.submit_btn);
        // Full Sangam asks for the open patti first.
        assertEquals("Please enter open patti", dialogText());
        type(activity, R.id.open_patti_edt, "123");
        type(activity, R.id.close_patti_edt, "456");
        type(activity, R.id.points_edt, "40");
        confirmSangam(activity);
        Map<String, String> play = server.plays().get(0);
        assertEquals("15", play.get("gamecodeid"));
        assertEquals("123", play.get("PananumberOpenPati"));
        assertEquals("456", play.get("PananumberClosePati"));
        // Full Sangam is code 15, and the server's balance drops from 1000 by 40.
        assertEquals("960", server.user("player1").get("balance"));
    }

    @Test
    public void headerClockBackAndDepositButtons() throws Exception {
        login();
        SingleGameActivity activity = open(SingleGameActivity.class, "Single");
        TextView clock = activity.findViewById(R.id.timer_txt);
        // The clock text is two-digit hours, minutes and seconds, then a space and a suffix.
        waitFor(() -> clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d .+"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_header_txt).getVisibility());
        click(activity, R.id.withdeawal);
        // The withdrawal button starts an activity whose data ends with the encoded message and a
        // newline (%0A).
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("text=Sir+I+want+to+withdrawal+money%0A"));
        click(activity, R.id.back_img_btn);
        assertTrue(activity.isFinishing());

        // Setting checkWithdrawal to 0 makes a newly built screen hide the deposit header.
        kmapp().edit().putString("checkWithdrawal", "0").commit();
        ActivityController<SingleGameActivity> controller = Robolectric.buildActivity(SingleGameActivity.class,
                new Intent().putExtra("GAMENAME", "Single")).setup();
        assertEquals(View.GONE, controller.get().findViewById(R.id.relative_header_txt).getVisibility());
        // the clock thread ends with the screen
        Thread clockThread = controller.get().clockThread;
        // Destroying the activity must stop clockThread; join waits up to five seconds for it to
        // end.
        controller.destroy();
        clockThread.join(5000);
        assertFalse(clockThread.isAlive());
    }
}
