/*
 * Search response with a flat list of products and an integer error code.
 */
package com.evrivel.model;

import java.util.List;

public class ParseSearchBaseModel {
    public int error;
    public String message;
    public List<ParseSearchModel_data> data;
    public String zzapiskey;
}
