/*
 * Minimal holder for one username; unlike most of the sibling models it is not Serializable.
 */
package com.evrivel.model;

public class ParseServerDetialModel_Item_Service {

	public String username;

}
