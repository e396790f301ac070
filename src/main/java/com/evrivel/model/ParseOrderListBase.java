/*
 * Serializable envelope for the order list. The orders themselves sit one level down, in
 * data.orders, and the class has no toString of its own.
 */
package com.evrivel.model;

import java.io.Serializable;

public class ParseOrderListBase implements Serializable {

    private static final long serialVersionUID = 566177270889901056L;

    public String error;
    public String message;
    public String access_token;
    public ParseOrderListBase_Data data;
    public String zzapiskey;
}
