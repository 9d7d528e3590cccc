package com.sytera.webaccess;

/**
 * One request parameter: a name and its value.
 */
public class WebData {

	private String name;
	private String value;

	/**
	 * A null name or value makes sendRequest fail and return "".
	 */
	public WebData(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
