/*
 * Serializable record of one notification. It serves both as an entry in the list response and as
 * the single record in the detail response. Every field, including id, date and viewed, is a
 * string, so callers convert values themselves before comparing or counting.
 */
package com.evrivel.model;

import java.io.Serializable;

public class ParseNotifyListBase_Data implements Serializable {

    private static final long serialVersionUID = -1589215671817617346L;
    public String id;
    public String user_id;
    public String date;
    public String type;
    public String label;
    public String message;
    public String viewed;
    public String error;

    @Override
    public String toString() {
        return "ParseNotifyListBase_Data [id=" + id + ", user_id=" + user_id
               + ", date=" + date + ", type=" + type + ", label=" + label
               + ", message=" + message + ", viewed=" + viewed + ", error="
               + error + "]";
    }

}
