/*
 * Holds one biller request's fields as plain mutable properties. Every setter stores its argument
 * unchanged and every getter returns it, with no validation, so a null or empty value passes
 * straight through to the writer.
 */
package com.velsalin.vas.rest;

/**
 * A biller request as VASDb.log writes it to E_VAS_REQUEST.
 */
public class BillerServiceRequest {
	private String account;
	private String action;
	private String alias;
	/**
	 * A BigDecimal, so a value such as 10.50 keeps its exact digits and scale. Note that equals
	 * treats 10.5 and 10.50 as different, while compareTo treats them as the same amount.
	 */
	private java.math.BigDecimal amount;
	private String narration;
	private String mac;
	private String reference;
	private String terminal;
	private String channel;
	private String bank;
	private String type;
	private String mode;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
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

	public String getNarration() {
		return narration;
	}

	public void setNarration(String narration) {
		this.narration = narration;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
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
}
