package com.app.smzoneonline.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "BazarNewsData")
public class BazarNewsData extends Model {
    @Expose
    @Column
    public String market_name;

    @Expose
    @Column
    public String open;

    @Expose
    @Column
    public String close;


    public static List<BazarNewsData> getAllBazarNews() {
        return new Select()
                .from(BazarNewsData.class).execute();

    }

    /**
     * News rows carry no market key, so the market is found by its name. executeSingle returns
     * the first match, or null when nothing matches.
     */
    public static BazarNewsData getByMarketName(String marketName) {
        return new Select().from(BazarNewsData.class)
                .where("market_name=?", marketName).executeSingle();
    }


    /**
     * Removes every row, since there is no filter.
     */
    public static void deleteBazarNewsData() {
        new Delete().from(BazarNewsData.class).execute();
    }
}
