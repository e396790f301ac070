/*
 * Search response whose data groups products by city, with an integer error code.
 */
package com.evrivel.model;

import java.util.List;

public class ParseSearchBase2Model {
    public int error;
    public String message;
    public List<ParseSearch2Model_data> data;
    public String zzapiskey;
}
