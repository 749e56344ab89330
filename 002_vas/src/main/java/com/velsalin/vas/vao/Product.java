/*
 * Maps one product as a JPA entity on E_VAS_PRODUCT and as a JAXB element. It links to a Category,
 * a ServiceProvider and a NodeSink by foreign keys. JPA maps through the annotated getters and
 * JAXB through the fields. The node link therefore reaches the database but is kept out of XML by
 * @XmlTransient. A VasServiceRequest carries a Product, so the other eight fields travel with a
 * packed request.
 */
package com.velsalin.vas.vao;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@Entity
@Table(name = "E_VAS_PRODUCT")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "Product")
@XmlType(propOrder = { "id", "code", "name", "amount", "channel", "merchant", "category", "provider" })
public class Product implements Serializable {
	@XmlElement
	private Long id;
	@XmlElement
	private String code;
	@XmlElement
	private String name;
	@XmlElement
	private BigDecimal amount;
	@XmlElement
	private String channel;
	@XmlElement
	private String merchant;
	@XmlElement
	private Category category;
	@XmlElement
	private ServiceProvider provider;
	// Excluded from XML, so node driver details never appear in request or catalog messages. It
	// must stay out of propOrder, because JAXB rejects a propOrder that names a transient field.
	@XmlTransient
	private NodeSink node;

	// Same TBID table generator as the other entities, under its own generator name; the id is
	// null until persisted.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "E_VAS_PRODUCT")
	@TableGenerator(name = "E_VAS_PRODUCT", table = "TBID", pkColumnName = "TBNM", valueColumnName = "SEQ")
	@Column(name = "PROD_ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// CODE holds at most 20 characters.
	@Column(name = "CODE", nullable = true, length = 20)
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "NAME", nullable = true, length = 40)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// No precision or scale is given, so the column's limits come from the schema or the
	// provider's default, while the BigDecimal keeps the scale it was given.
	@Column(name = "AMOUNT", nullable = true)
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "CHANNEL", nullable = true, length = 20)
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	@Column(name = "MERCHANT", nullable = true, length = 40)
	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	// Many products can share one category through CAT_ID; JAXB writes the category, with its own
	// provider, inside each Product element.
	@ManyToOne
	@JoinColumn(name = "CAT_ID")
	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	// The product's provider is its own SP_ID link, apart from the category's provider, so nothing
	// here keeps the two equal.
	@ManyToOne
	@JoinColumn(name = "SP_ID")
	public ServiceProvider getProvider() {
		return provider;
	}

	public void setProvider(ServiceProvider provider) {
		this.provider = provider;
	}

	// NODE_ID links the product to the NodeSink that serves it; this is the only field kept from
	// XML.
	@ManyToOne
	@JoinColumn(name = "NODE_ID")
	public NodeSink getNode() {
		return node;
	}

	public void setNode(NodeSink node) {
		this.node = node;
	}
}
