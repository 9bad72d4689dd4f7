/*
 * Keeps game entries in an ActiveAndroid table and queries them by key, number or point values.
 * Every column is text, so each match is an exact string comparison: getByPointsPosition("10")
 * finds katamount "10" but not "10.0". The list queries return all matching rows, while the
 * single-row lookups return one row or null.
 */
package com.app.smzoneonline.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "GameBox")
public class GameBox extends Model {

    @Expose
    @Column
    public String PanaMasterKey;

    @Expose
    @Column
    public String pananumber;

    @Expose
    @Column
    public String katamount;

    @Expose
    @Column
    public String amount;


    public static List<GameBox> getAllGameBox() {
        return new Select().from(GameBox.class).execute();
    }


    public static void deleteAllGameBox() {
        new Delete().from(GameBox.class).execute();
    }


    /**
     * No uniqueness is enforced here, so if several rows share the key, executeSingle returns one
     * of them in no defined order.
     */
    public static GameBox getByPanaMasterKey(String key) {
        return new Select()
                .from(GameBox.class)
                .where("PanaMasterKey=?", key)
                .executeSingle();
    }


    public static List<GameBox> getByPointsPosition(String amount) {
        return new Select().from(GameBox.class).where("katamount=?", amount).execute();
    }


    /**
     * The second argument is compared with the amount column, so ("10", "5") matches rows with
     * katamount "10" and amount "5".
     */
    public static List<GameBox> getByPointsPositionAndType(String amount, String type) {
        return new Select().from(GameBox.class).where("katamount=? and amount=?", amount, type).execute();
    }

    /**
     * Like the key lookup, it returns one row or null, and it picks among duplicate numbers
     * without a defined order.
     */
    public static GameBox getByPanaNumber(String panaNumber){

       return new Select().from(GameBox.class).where("pananumber=?",panaNumber).executeSingle();
    }

}
