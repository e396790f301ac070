/*
 * Serializable holder for the image, link and text used when an item is shared.
 */
package com.evrivel.model;

import java.io.Serializable;

public class ParseServerDetialModel_Item_Share implements Serializable{

	private static final long serialVersionUID = -8708635582953767871L;
	
	public String image;
	public String link;
	public String text;
	
}
