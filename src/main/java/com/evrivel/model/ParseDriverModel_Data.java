/*
 * Driver record with public fields for status, first name, image URL, extra properties, an image
 * list and cell. It is Serializable so it can be carried in a Bundle or an Intent. toString lists
 * every field except cell.
 */
package com.evrivel.model;

import java.io.Serializable;
import java.util.List;

public class ParseDriverModel_Data implements Serializable {

    private static final long serialVersionUID = 7997858677698983211L;

    public String status;
    public String first_name;
    public String image_url;
    public ParseDriverModel_Item extraProperies;
    public List<ParseDriverModel_Image> allImages;
    public String cell;

    public ParseDriverModel_Data() {
    }

    @Override
    public String toString() {
        return "ParseDriverModel_Data [status=" + status + ", first_name="
               + first_name + ", image_url=" + image_url + ", extraProperies="
               + extraProperies.toString() + ", allImages=" + allImages + "]";
    }
}
