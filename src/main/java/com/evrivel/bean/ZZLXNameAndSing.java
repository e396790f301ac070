/*
 * Pairs a first name with a self-introduction text. Both fields are public and declared after the
 * methods, so code can read or overwrite them directly without the setters; there is no
 * no-argument constructor.
 */
package com.evrivel.bean;

public class ZZLXNameAndSing {
	public ZZLXNameAndSing(String first_name, String self_introduction) {
		super();
		this.first_name = first_name;
		this.self_introduction = self_introduction;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getSelf_introduction() {
		return self_introduction;
	}

	public void setSelf_introduction(String self_introduction) {
		this.self_introduction = self_introduction;
	}

	@Override
	public String toString() {
		return "ZZLXNameAndSing [first_name=" + first_name
				+ ", self_introduction=" + self_introduction + "]";
	}

	public String first_name;
	public String self_introduction;

}
