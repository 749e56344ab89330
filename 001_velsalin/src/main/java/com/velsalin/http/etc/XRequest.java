/*
 * One card transaction as a bean: a Card plus string and amount fields, each string starting as
 * "". XUtilityTest shows XUtility.getXMLRequest writing it under a secure key and renderRequest
 * reading it back. With the right key the card number, reference, amount and currency return. With
 * the wrong key the reference comes back null and the amount 0.0, while xmlString still comes
 * through.
 */
package com.velsalin.http.etc;

/**
 * A card transaction that XProcessor sends to the switch's autoswitch page.
 */
public class XRequest {
	/**
	 * Created with the object, so a caller can write getCard().setCardNumber(...) without first
	 * calling setCard, as the test does.
	 */
	private Card card = new Card();
	private String reference = "";
	private String merchantCode = "";
	private String description = "";
	private String transCode = "";
	private String transDate = "";
	/**
	 * Starts at 0.0; the test sends 12345678.0 and expects it back exactly.
	 */
	private double transAmount;
	private double fee;
	private String feeCategory = "";
	private String otherReference = "";
	private String clientIp = "";
	private String channelId = "";
	/**
	 * The test stores " 566 " and expects "566" after the round trip, so the surrounding spaces
	 * don't survive.
	 */
	private String currency = "";
	/**
	 * Per the test, this holds an XML fragment such as <VasServiceRequest/>, and it comes back
	 * even when read with the wrong key.
	 */
	private String xmlString = "";
	private String mac = "";
	private String aquirerId = "";
	private String billerId = "";

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getTransDate() {
		return transDate;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public double getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(double transAmount) {
		this.transAmount = transAmount;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public String getFeeCategory() {
		return feeCategory;
	}

	public void setFeeCategory(String feeCategory) {
		this.feeCategory = feeCategory;
	}

	public String getOtherReference() {
		return otherReference;
	}

	public void setOtherReference(String otherReference) {
		this.otherReference = otherReference;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getXmlString() {
		return xmlString;
	}

	public void setXmlString(String xmlString) {
		this.xmlString = xmlString;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getAquirerId() {
		return aquirerId;
	}

	public void setAquirerId(String aquirerId) {
		this.aquirerId = aquirerId;
	}

	public String getBillerId() {
		return billerId;
	}

	public void setBillerId(String billerId) {
		this.billerId = billerId;
	}
}
