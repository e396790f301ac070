/*
 * Holds a driver-detail response whose data is a single ParseDriverModel_Data record, alongside
 * error, message and zzapiskey.
 */
package com.evrivel.model;

public class ParseDriverModel {
    public String error;
    public String message;
    public ParseDriverModel_Data data;
    public String zzapiskey;

    @Override
    public String toString() {
        return "ParseDriverModel [error=" + error + ", message=" + message
               + ", data=" + data + "]";
    }
}
