/*
 * Holds a response with an integer error code and a list of ParseModel_Item entries.
 */
package com.evrivel.model;

import java.util.List;

public class ParseModel {
    public int error;
    public String message;
    public List<ParseModel_Item> data;
    public String zzapiskey;

    /**
     * Calls data.toString() directly, so a null data list throws NullPointerException.
     */
    @Override
    public String toString() {
        return "ParseModel [error=" + error + ", message=" + message
               + ", zzapiskey=" + zzapiskey + ", data=" + data.toString()
               + "]";
    }

}
