/*
 * Holds a user's profile and bank fields in an ActiveAndroid table, all as strings. Unlike the
 * other models, its fields lack @Expose, so a Gson instance that skips unexposed fields would read
 * or write none of them.
 */
package com.app.smzoneonline.datamodel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "UserDetail")
public class UserDetail extends Model {

    @Column
    public String user_id;

    @Column
    public String username;

    @Column
    public String first_name;

    @Column
    public String last_name;

    @Column
    public String email;

    @Column
    public String mobile_no;


    @Column
    public String validation_code;

    @Column
    public String created;

    @Column
    public String updated;

    @Column
    public String user_type;

    @Column
    public String language;

    @Column
    public String user_commission;

    @Column
    public String give_comm;

    @Column
    public String ac_holder_name;

    @Column
    public String ac_no;


    @Column
    public String bank_ifsc;

    @Column
    public String bank_name;

    @Column
    public String account_type;

    @Column
    public String distb_id;

    @Column
    public String agent_id;


    /**
     * With no where clause, it returns whichever row the query yields first, which pins down one
     * user only if the table holds a single row. On an empty table it returns null.
     */
    public static UserDetail getUser() {

        return new Select().from(UserDetail.class).executeSingle();
    }


    /**
     * Matches user_id as text, binding it through the placeholder, and returns null when no row
     * has that id.
     */
    public static UserDetail getUserByUserId(String user_id) {

        return new Select()
                .from(UserDetail.class)
                .where("user_id=?",user_id)
                .executeSingle();
    }
}
