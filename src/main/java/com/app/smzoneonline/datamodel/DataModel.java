package com.app.smzoneonline.datamodel;

/**
 * A plain holder with four constructors, each setting only its own fields while the rest keep Java
 * defaults; for example, new DataModel("A", "B") gives name A, time B, icon 0 and costfor null.
 */
public class DataModel {
    public int icon;
    public String name;
    public String time;
    public String costfor,comm_value;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public DataModel(String name) {
        this.name = name;
    }

    public DataModel(String name, String time) {
        this.time = time;
        this.name = name;
    }

    public DataModel(String name, String costfor, String comm_value) {
        this.costfor = costfor;
        this.name = name;
        this.comm_value = comm_value;
    }
}
