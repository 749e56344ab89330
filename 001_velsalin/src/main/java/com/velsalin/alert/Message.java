/*
 * A plain carrier for one alert with seven string fields and no logic of its own. Every field
 * starts null until set. XUtilityTest turns a Message into text with XUtility.getXMLMessage and
 * reads it back with renderMessage, and expects the id, recipient and body to come back unchanged.
 */
package com.velsalin.alert;

/**
 * An alert (SMS, e-mail or report) that XProcessor hands to the switch's messager page.
 */
public class Message {
	/**
	 * Kept as text, so a long numeric id such as 123455511233 survives the round trip digit for
	 * digit.
	 */
	private String messageId;
	private String messageHeader;
	private String messageFrom;
	private String messageBody;
	private String messageTo;
	private String messageType;
	private String messageOwner;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageHeader() {
		return messageHeader;
	}

	public void setMessageHeader(String messageHeader) {
		this.messageHeader = messageHeader;
	}

	public String getMessageFrom() {
		return messageFrom;
	}

	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public String getMessageTo() {
		return messageTo;
	}

	public void setMessageTo(String messageTo) {
		this.messageTo = messageTo;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageOwner() {
		return messageOwner;
	}

	public void setMessageOwner(String messageOwner) {
		this.messageOwner = messageOwner;
	}
}
