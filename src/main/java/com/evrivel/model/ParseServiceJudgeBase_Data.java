/*
 * Holds one review entry as strings: ids tying it to its object and rating, status, create and
 * update times, author details, review text and rate.
 */
package com.evrivel.model;

public class ParseServiceJudgeBase_Data {

	public String id;
	public String submission_id;
	public String object_id;
	public String object_model_id;
	public String rating_id;
	public String status;
	public String create_time;
	public String update_time;
	public String author_name;
	public String author_avatar;
	public String review_text;
	public String rate;
	public String author_email;
}
