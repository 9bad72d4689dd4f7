/*
 * Caches played-game rows as flat records, holding raw ids such as bazar_id and code_id next to
 * display values such as BazarMasterName and CodeMasterName. All columns are strings stored
 * through ActiveAndroid, and @Expose matters only when a Gson instance is set to skip fields
 * without it. Both statics read or delete every row without filtering on user_id.
 */
package com.app.smzoneonline.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "PlayedGame")
public class PlayedGame extends Model {


    @Expose
    @Column
    public String khel_id;

    @Expose
    @Column
    public String bazar_id;

    @Expose
    @Column
    public String playamount;

    @Expose
    @Column
    public String user_id;

    @Expose
    @Column
    public String code_id;

    @Expose
    @Column
    public String date_time;

    @Expose
    @Column
    public String game_date;

    @Expose
    @Column
    public String input_number;


    @Expose
    @Column
    public String game_status;


    @Expose
    @Column
    public String gamewin;


    @Expose
    @Column
    public String win_pati;


    @Expose
    @Column
    public String BazarMasterName;


    @Expose
    @Column
    public String CodeMasterName;


    @Expose
    @Column
    public String CodeMasterNo;


    @Expose
    @Column
    public String game_code;

    @Expose
    @Column
    public String net_amount;


    @Expose
    @Column
    public String win_akar;


    /**
     * Rows come back in no defined order, since the query has no ORDER BY.
     */
    public static List<PlayedGame> getAllPlayedGame() {

        return new Select().from(PlayedGame.class).execute();
    }


    /**
     * Empties the table, so later reads show nothing until rows are saved again.
     */
    public static void deletePlayedGame() {
        new Delete().from(PlayedGame.class).execute();
    }
}
