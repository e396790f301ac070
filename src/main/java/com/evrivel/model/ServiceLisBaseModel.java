/*
 * Response envelope that carries a single item rather than a list, along with error, message and
 * key.
 */
package com.evrivel.model;

public class ServiceLisBaseModel {

	public String error;
	public String message;
	public ServiceLisBaseItem_data data;
	public String zzapiskey;
}
