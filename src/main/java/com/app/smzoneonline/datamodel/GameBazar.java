/*
 * Caches market rows in an ActiveAndroid table, with a lookup on BazarMasterKey and a full clear.
 * Every column is a string, including open_time, close_time and market_open_close, so any SQL
 * ordering on them is textual.
 */
package com.app.smzoneonline.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "GameBazar")
public class GameBazar extends Model {
    @Expose
    @Column
    public String BazarMasterName;

    @Expose
    @Column
    public String BazarMasterNo;

    @Expose
    @Column
    public String BazarMasterKey;

    @Expose
    @Column
    public String close_time;

    @Expose
    @Column
    public String open_time;


    @Expose
    @Column
    public String deleted;

    @Expose
    @Column
    public String market_open_close;


    public static List<GameBazar> getAllBazar() {
        return new Select().from(GameBazar.class).execute();

    }

    /**
     * Matches on BazarMasterKey, not BazarMasterNo, and returns the whole row or null when nothing
     * matches. If keys repeat, it returns one of the matching rows, since no order is applied.
     */
    public static GameBazar getBazarNameWithBazarId(String bazarId) {
        return new Select().from(GameBazar.class)
                .where("BazarMasterKey=?", bazarId).executeSingle();
    }


    /**
     * Empties the whole table regardless of the value in the deleted column.
     */
    public static void deleteBazar() {

        new Delete().from(GameBazar.class).execute();
    }
}
