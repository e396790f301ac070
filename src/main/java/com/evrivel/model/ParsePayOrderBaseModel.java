/*
 * Response envelope for paying an order.
 */
package com.evrivel.model;

public class ParsePayOrderBaseModel {

    public String error;
    public String message;
    public ParsePayOrderBaseModel_Data data;
    public String zzapiskey;

    @Override
    public String toString() {
        // Throws NullPointerException if data, eventData, order or customer is null, because each
        // toString down that chain is called directly.
        return "ParsePayOrderBaseModel [error=" + error + ", message="
               + message + ", data=" + data.toString() + ", zzapiskey="
               + zzapiskey + "]";
    }
}
