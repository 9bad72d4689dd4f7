/*
 * Caches ledger entries in ActiveAndroid as string columns. Although each row carries user_id, the
 * read returns every row and the delete empties the whole table, so rows from different users are
 * not kept apart here.
 */
package com.app.smzoneonline.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "GameLedger")
public class GameLedger extends Model {
    @Expose
    @Column
    public String tr_id;

    @Expose
    @Column
    public String tr_type;

    @Expose
    @Column
    public String user_id;

    @Expose
    @Column
    public String tr_narretion;

    @Expose
    @Column
    public String khel_id;

    @Expose
    @Column
    public String tr_date;

    @Expose
    @Column
    public String tr_amount;

    @Expose
    @Column
    public String added_by;

    @Expose
    @Column
    public String status;

    @Expose
    @Column
    public String insert_type;


    /**
     * tr_amount and tr_date are text, so sorting or summing them needs parsing first.
     */
    public static List<GameLedger> getAllGameLedger() {
        return new Select().from(GameLedger.class).execute();
    }

    public static void deleteGameLedger() {

        new Delete().from(GameLedger.class).execute();
    }


}
