/*
 * Holds one biller transaction's fields as plain mutable properties with a getter and setter each;
 * nothing is validated or derived, and every field stays null until set. It shares ten fields with
 * BillerServiceRequest: account, alias, amount, narration, reference, terminal, channel, bank,
 * type and mode. It drops action and mac, and adds clientRef, error, fault, subscriber, client and
 * otherinfo, so building one from a request means copying those ten by hand.
 */
package com.velsalin.vas.rest;

/**
 * A biller transaction as VASDb.createTx writes it to E_VAS_TRANS.
 */
public class BillerServiceResponse {
	private String account;
	private String alias;
	/**
	 * The same BigDecimal type as the request's amount, so the value can be passed across without
	 * conversion or loss of scale.
	 */
	private java.math.BigDecimal amount;
	private String clientRef;
	/**
	 * error and fault are separate Strings; neither is set from the other.
	 */
	private String error;
	private String fault;
	private String narration;
	private String reference;
	private String subscriber;
	private String terminal;
	private String channel;
	private String bank;
	private String type;
	private String mode;
	private String client;
	/**
	 * A free-text String; nothing here imposes a structure on it.
	 */
	private String otherinfo;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public java.math.BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(java.math.BigDecimal amount) {
		this.amount = amount;
	}

	public String getClientRef() {
		return clientRef;
	}

	public void setClientRef(String clientRef) {
		this.clientRef = clientRef;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getFault() {
		return fault;
	}

	public void setFault(String fault) {
		this.fault = fault;
	}

	public String getNarration() {
		return narration;
	}

	public void setNarration(String narration) {
		this.narration = narration;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getOtherinfo() {
		return otherinfo;
	}

	public void setOtherinfo(String otherinfo) {
		this.otherinfo = otherinfo;
	}
}
