/*
 * Carries one payment's details as plain mutable fields, each with a getter and setter that store
 * and return the value as given, with no checks, defaults or derived values. A caller fills the
 * fields it knows and leaves the rest at Java's defaults: null for every String, 0.0 for amount
 * and 0 for quantity. A reader therefore cannot tell an unset amount or quantity from a zero one.
 */
package com.velsalin.vas.host;

/**
 * A payment that a node saves to T_PAYTRANS (VASNode.save).
 */
public class TPay {
	private String merchantId;
	private String merchantCode;
	private String period;
	private String type;
	private String channel;
	/**
	 * A double, unlike the BigDecimal amounts of the other message classes, so it holds a binary
	 * approximation. For example, 0.1 is stored as the nearest double, and sums of such values can
	 * differ from decimal arithmetic in the last digits.
	 */
	private double amount;
	/**
	 * One of five separate status fields: status, sp_status, int_status, processStatus and
	 * statusDescription. None is derived from another, so a caller that changes one must set the
	 * others itself if they are meant to agree.
	 */
	private String status;
	private String note;
	private String subscriber;
	private String mobile;
	private String cardSubName;
	private String cardFullName;
	private String cardAccount;
	private String cardNumber;
	/**
	 * A single String, so any list of codes it holds stays in whatever text form the caller wrote;
	 * nothing here splits or joins it.
	 */
	private String cardIssuerSubCodes;
	private String batchNo;
	private String userName;
	private String sp_status;
	private String transNumber;
	private String issuerCode;
	private String subCode;
	private String paymentType;
	private String fullName;
	private String address;
	/**
	 * An int, so it holds no fractions, and it reads 0 when never set.
	 */
	private int quantity;
	private String paymentCode;
	private String chequeNumber;
	private String chequeBank;
	private String authorizer;
	private String uniqueId;
	private String int_status;
	private String processStatus;
	private String statusDescription;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantCode() {
		return merchantCode;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * Stores the value as is, with no rounding to a currency scale and no check for negative, NaN
	 * or infinite amounts.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCardSubName() {
		return cardSubName;
	}

	public void setCardSubName(String cardSubName) {
		this.cardSubName = cardSubName;
	}

	public String getCardFullName() {
		return cardFullName;
	}

	public void setCardFullName(String cardFullName) {
		this.cardFullName = cardFullName;
	}

	public String getCardAccount() {
		return cardAccount;
	}

	public void setCardAccount(String cardAccount) {
		this.cardAccount = cardAccount;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardIssuerSubCodes() {
		return cardIssuerSubCodes;
	}

	public void setCardIssuerSubCodes(String cardIssuerSubCodes) {
		this.cardIssuerSubCodes = cardIssuerSubCodes;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The accessor names keep the field's underscore, so code that finds properties by getter
	 * names sees sp_status rather than spStatus.
	 */
	public String getSp_status() {
		return sp_status;
	}

	public void setSp_status(String sp_status) {
		this.sp_status = sp_status;
	}

	public String getTransNumber() {
		return transNumber;
	}

	public void setTransNumber(String transNumber) {
		this.transNumber = transNumber;
	}

	public String getIssuerCode() {
		return issuerCode;
	}

	public void setIssuerCode(String issuerCode) {
		this.issuerCode = issuerCode;
	}

	public String getSubCode() {
		return subCode;
	}

	public void setSubCode(String subCode) {
		this.subCode = subCode;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getQuantity() {
		return quantity;
	}

	/**
	 * Accepts any int, including zero and negatives.
	 */
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getPaymentCode() {
		return paymentCode;
	}

	public void setPaymentCode(String paymentCode) {
		this.paymentCode = paymentCode;
	}

	public String getChequeNumber() {
		return chequeNumber;
	}

	public void setChequeNumber(String chequeNumber) {
		this.chequeNumber = chequeNumber;
	}

	public String getChequeBank() {
		return chequeBank;
	}

	public void setChequeBank(String chequeBank) {
		this.chequeBank = chequeBank;
	}

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * Like sp_status, this property name keeps its underscore through the getter and setter names.
	 */
	public String getInt_status() {
		return int_status;
	}

	public void setInt_status(String int_status) {
		this.int_status = int_status;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
}
