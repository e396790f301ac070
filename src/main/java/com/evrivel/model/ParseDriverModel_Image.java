/*
 * Serializable wrapper for one image URL in a driver's image list, printed by toString.
 */
package com.evrivel.model;

import java.io.Serializable;

public class ParseDriverModel_Image implements Serializable {

    private static final long serialVersionUID = 7865362506121379404L;

    public String originalUrl;

    @Override
    public String toString() {
        return "ParseDriverModel_Image [originalUrl=" + originalUrl + "]";
    }
}
