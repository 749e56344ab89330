/*
 * A caller fills in a request, adds custom fields as needed, then calls pack, which marshals the
 * object with XmlSerializer into the XML text carried in the ISO field. All custom fields live in
 * one JSON string that addCustomField rebuilds on each call and that JAXB writes as the last
 * element.
 */
package com.velsalin.vas.vao;

import com.velsalin.vas.util.XmlSerializer;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A client's request to the gateway. It travels packed as XML in ISO field 126; its custom fields
 * travel as the JSON text that getParams() hands to the node driver.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "VasServiceRequest")
@XmlType(propOrder = { "action", "alias", "message", "narration", "reference", "account", "amount", "product", "params" })
public class VasServiceRequest implements Serializable {
	@XmlElement
	private String action;
	@XmlElement
	private String alias;
	@XmlElement
	private String message;
	@XmlElement
	private String narration;
	@XmlElement
	private String reference;
	@XmlElement
	private String account;
	@XmlElement
	private BigDecimal amount;
	// There is only a setter, so the product is read back only through JAXB's field access. It is
	// marshalled whole, apart from its transient node link.
	@XmlElement
	private Product product;
	// Starts as {} so that the first addCustomField parses an empty object rather than null.
	@XmlElement
	private String params = "{}";

	// Parses the current JSON, adds the pair and writes the whole object back as text, so each
	// call re-parses everything added so far. How a repeated key is handled is decided by Params.
	public void addCustomField(String key, String value) {
		Params p = new Params(params);
		p.add(key, value);
		params = p.toString();
	}

	public String getParams() {
		return params;
	}

	// Returns null when marshalling fails, because XmlSerializer catches the error.
	public String pack() {
		return XmlSerializer.serializeToXml(this);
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
