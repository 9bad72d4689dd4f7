/*
 * Stores deposit and withdrawal requests in an ActiveAndroid table whose columns are all strings.
 * Both queries bind the user id through a ? placeholder, so reads and deletes touch only that
 * user's rows.
 */
package com.app.smzoneonline.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "DepositAndWithdrawal")
public class DepositAndWithdrawal extends Model {
    @Expose
    @Column
    public String deposit_widthdro;

    @Expose
    @Column
    public String payment_id;

    @Expose
    @Column
    public String status;

    @Expose
    @Column
    public String user_id;

    @Expose
    @Column
    public String request_amt;


    @Expose
    @Column
    public String narretion;


    @Expose
    @Column
    public String request_date;


    /**
     * The match is a string comparison, so a row stored with user_id "7" does not match "07".
     */
    public static List<DepositAndWithdrawal> getDepositAndByUserId(String userId) {
        return new Select().from(DepositAndWithdrawal.class).where("user_id=?", userId).execute();
    }

    /**
     * Other users' rows stay in place, unlike the full-table deletes in the other models.
     */
    public static void deleteBydwByUserId(String userId) {
        new Delete().from(DepositAndWithdrawal.class).where("user_id=?", userId).execute();
    }
}
