/*
 * Serializable response for a single notification. Its data holds one ParseNotifyListBase_Data,
 * alongside error, message, access_token and zzapiskey.
 */
package com.evrivel.model;

import java.io.Serializable;

public class ParseNotifyDetialBase implements Serializable {

    private static final long serialVersionUID = 2195079531173608810L;
    public String error;
    public String message;
    public String access_token;
    public ParseNotifyListBase_Data data;
    public String zzapiskey;

    /**
     * Concatenates data without calling toString on it, so a null record prints as "null" instead
     * of throwing.
     */
    @Override
    public String toString() {
        return "ParseNotifyListBase [error=" + error + ", message=" + message
               + ", zzapiskey=" + zzapiskey + ", access_token=" + access_token
               + ", data=" + data + "]";
    }

}
