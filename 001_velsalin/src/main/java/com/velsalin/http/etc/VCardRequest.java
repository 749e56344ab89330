/*
 * A bean that carries both directions of a virtual card exchange: the caller fills the request
 * fields, and the reply fills status, balance and response. Every string starts as "", so a getter
 * never returns null unless a setter stored one. XUtilityTest writes it with
 * XUtility.getXMLRequest under a key and reads it back with renderVCard under the same key, and
 * expects the command, status and balance to survive.
 */
package com.velsalin.http.etc;

/**
 * A virtual card request to the switch's vcardrequest page, and the switch's answer with the card's fields.
 */
public class VCardRequest {
	private String requestType = "";
	private String cardNumber = "";
	private String cardExpiration = "";
	private String accountNumber = "";
	private String mobileNumber = "";
	private String firstName = "";
	private String lastName = "";
	private String controlId = "";
	private String agentId = "";
	private String schemeCode = "";
	private String cardPin = "";
	private String customString = "";
	private String status = "";
	/**
	 * Starts at 0.0; the test sets 150.5 and expects the exact value back after the round trip.
	 */
	private double cardBalance;
	private String otherReference = "";
	/**
	 * Stays -1 until setResponse stores a value, so -1 here means no response has been recorded
	 * yet.
	 */
	private int response = -1;

	public String getRequestType() {
		return requestType;
	}

	// the request type travels under the Command tag
	public void setCommand(String command) {
		// Only setCommand writes requestType, and getRequestType reads it; the test sets "NEW" and
		// reads "NEW" back.
		this.requestType = command;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardExpiration() {
		return cardExpiration;
	}

	public void setCardExpiration(String cardExpiration) {
		this.cardExpiration = cardExpiration;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getControlId() {
		return controlId;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getSchemeCode() {
		return schemeCode;
	}

	public void setSchemeCode(String schemeCode) {
		this.schemeCode = schemeCode;
	}

	public String getCardPin() {
		return cardPin;
	}

	public void setCardPin(String cardPin) {
		this.cardPin = cardPin;
	}

	public String getCustomString() {
		return customString;
	}

	public void setCustomString(String customString) {
		this.customString = customString;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getCardBalance() {
		return cardBalance;
	}

	public void setCardBalance(double cardBalance) {
		this.cardBalance = cardBalance;
	}

	public String getOtherReference() {
		return otherReference;
	}

	public void setOtherReference(String otherReference) {
		this.otherReference = otherReference;
	}

	public int getResponse() {
		return response;
	}

	public void setResponse(int response) {
		this.response = response;
	}
}
