/*
 * Serves two roles: JPA maps it onto E_VAS_TRANS through its annotated getters, and JAXB writes it
 * as XML through its fields. unpack reverses the gateway's packing, undoing Base64 and gzip with
 * StringCompressor and then reading the XML with XmlSerializer. Both subscriber and mobile read
 * the SUBSCRIBER column, but only subscriber writes it. action travels in XML but is never stored.
 * SAFJob reads stored transactions of this type, fills in message and error, and writes them back
 * through createTx.
 */
package com.velsalin.vas.vao;

import com.velsalin.vas.util.StringCompressor;
import com.velsalin.vas.util.XmlSerializer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The gateway's reply to a VasServiceRequest, sent compressed in ISO field 126, and the
 * transaction record of E_VAS_TRANS. The mobile number searched for is the subscriber's.
 */
@Entity
@Table(name = "E_VAS_TRANS")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "VasServiceResponse")
@XmlType(propOrder = { "id", "account", "alias", "amount", "clientRef", "date", "error", "message", "narration", "nodeRef", "nodeResponse", "product", "reference", "subscriber", "mobile", "channel", "action" })
public class VasServiceResponse implements Serializable {
	@XmlElement
	private Long id;
	@XmlElement
	private String account;
	@XmlElement
	private String alias;
	@XmlElement
	private BigDecimal amount;
	@XmlElement
	private String clientRef;
	// Set to the moment the object is built, so a new transaction carries its creation time unless
	// setDate or a JPA load replaces it. JAXB also builds the object before filling it, so XML
	// without a date element keeps this default too.
	@XmlElement
	private Date date = new Date();
	@XmlElement
	private String error;
	@XmlElement
	private String message;
	@XmlElement
	private String narration;
	@XmlElement
	private String nodeRef;
	@XmlElement
	private String nodeResponse;
	@XmlElement
	private String product;
	@XmlElement
	private String reference;
	@XmlElement
	private String subscriber;
	@XmlElement
	private String mobile;
	@XmlElement
	private String channel;
	@XmlElement
	private String action;

	// A failed decompression gives null, which makes the XML read fail and return null too. If the
	// XML's root is another known class, such as Products, the cast throws ClassCastException.
	public static VasServiceResponse unpack(String packed) {
		return (VasServiceResponse) XmlSerializer.serializeFromXml(StringCompressor.decompress(packed));
	}

	// Ids come from the shared TBID table generator; a response built in memory has a null id
	// until JPA persists it.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "E_VAS_TRANS")
	@TableGenerator(name = "E_VAS_TRANS", table = "TBID", pkColumnName = "TBNM", valueColumnName = "SEQ")
	@Column(name = "VAS_ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ACCT_NO", length = 30)
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	// ALIAS holds at most 20 characters; SAFJob uses it to find the node that handles a stored
	// transaction.
	@Column(name = "ALIAS", length = 20)
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Column(name = "AMOUNT")
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "CLIENT_REF", length = 40)
	public String getClientRef() {
		return clientRef;
	}

	public void setClientRef(String clientRef) {
		this.clientRef = clientRef;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "TRAN_DT")
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	// RESPONSE_CODE holds at most 5 characters; SAFJob sets "0" here once a node accepts a
	// forwarded transaction.
	@Column(name = "RESPONSE_CODE", length = 5)
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	// MESSAGE holds at most 2000 characters; SAFJob sends this text to the node and replaces it
	// with the node's answer.
	@Column(name = "MESSAGE", length = 2000)
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Column(name = "NARRATION", length = 100)
	public String getNarration() {
		return narration;
	}

	public void setNarration(String narration) {
		this.narration = narration;
	}

	@Column(name = "NODE_REF", length = 40)
	public String getNodeRef() {
		return nodeRef;
	}

	public void setNodeRef(String nodeRef) {
		this.nodeRef = nodeRef;
	}

	// NODE_RESPONSE holds at most 200 characters.
	@Column(name = "NODE_RESPONSE", length = 200)
	public String getNodeResponse() {
		return nodeResponse;
	}

	public void setNodeResponse(String nodeResponse) {
		this.nodeResponse = nodeResponse;
	}

	// PROD_ID holds the product as a String of up to 20 characters, not as a link to Product as in
	// VasServiceRequest.
	@Column(name = "PROD_ID", length = 20)
	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	@Column(name = "VAS_REF", length = 40)
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	@Column(name = "SUBSCRIBER", length = 30)
	public String getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}

	// Maps SUBSCRIBER a second time, read-only. insertable and updatable set to false let JPA fill
	// mobile on load without giving the column two writers. setMobile therefore changes only the
	// object and its XML, and only subscriber reaches the table.
	@Column(name = "SUBSCRIBER", insertable = false, updatable = false)
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Column(name = "CHANNEL_ID", length = 10)
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	// @Transient keeps action out of E_VAS_TRANS. It still goes into XML, so it survives a pack
	// and unpack, but it is null on any row loaded from the table.
	@Transient
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
