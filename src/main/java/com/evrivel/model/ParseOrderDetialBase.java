/*
 * Serializable response for one order's details, wrapping a ParseOrderDetialBase_Data.
 */
package com.evrivel.model;

import java.io.Serializable;

public class ParseOrderDetialBase implements Serializable {

    private static final long serialVersionUID = 566177270889901056L;

    public String error;
    public String message;
    public String access_token;
    public ParseOrderDetialBase_Data data;
    public String zzapiskey;

    /**
     * data.toString() throws NullPointerException when data is null. Otherwise it prints the
     * nested order in full.
     */
    @Override
    public String toString() {
        return "ParseOrderDetialBase [error=" + error + ", message=" + message
               + ", zzapiskey=" + zzapiskey + ", access_token=" + access_token
               + ", data=" + data.toString() + "]";
    }
}
