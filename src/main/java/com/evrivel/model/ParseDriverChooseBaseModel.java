/*
 * Holds a driver-choice response: error, message, zzapiskey and a list of
 * ParseServerDetialModel_Item records in data.
 */
package com.evrivel.model;

import java.util.List;

public class ParseDriverChooseBaseModel {
    public String error;
    public String message;
    public List<ParseServerDetialModel_Item> data;
    public String zzapiskey;

    @Override
    public String toString() {
        return "ParseServerDetialBaseModel [error=" + error + ", message="
               + message + ", data=" + data + "]";
    }

}
