/*
 * Service-detail response holding one ParseServerDetialModel_Item in data. toString prints a null
 * data field without throwing.
 */
package com.evrivel.model;

public class ParseServerDetialBaseModel {
    public String error;
    public String message;
    public ParseServerDetialModel_Item data;
    public String zzapiskey;

    @Override
    public String toString() {
        return "ParseServerDetialBaseModel [error=" + error + ", message="
               + message + ", data=" + data + "]";
    }

}
