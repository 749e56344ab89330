/*
 * The fields of the switch's answer, each string starting as "" and the response at -1 until
 * setResponse records one.
 */
package com.velsalin.http.etc;

/**
 * The switch's answer to an XRequest.
 */
public class XResponse {
	private String reference = "";
	/**
	 * -1 means setResponse has not been called yet.
	 */
	private int response = -1;
	private double balance;
	private String statement = "";
	private String message = "";
	private String customXml = "";

	public void setReference(String reference) {
		this.reference = reference;
	}

	public int getResponse() {
		return response;
	}

	public void setResponse(int response) {
		this.response = response;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCustomXml() {
		return customXml;
	}

	public void setCustomXml(String customXml) {
		this.customXml = customXml;
	}
}
