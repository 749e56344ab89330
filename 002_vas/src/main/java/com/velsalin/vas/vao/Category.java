/*
 * Maps one category two ways: as a JPA entity on E_VAS_CATEGORY and as a JAXB element. The JPA
 * annotations sit on the getters, so JPA uses property access, while JAXB reads the fields. Each
 * mapping therefore goes its own way, and a rename must keep both in step.
 */
package com.velsalin.vas.vao;

import java.io.Serializable;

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
import javax.xml.bind.annotation.XmlType;

@Entity
@Table(name = "E_VAS_CATEGORY")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "Category")
@XmlType(propOrder = { "id", "name", "provider" })
public class Category implements Serializable {
	// These fields, in propOrder's order, are what JAXB writes; the JPA annotations below do not
	// affect the XML.
	@XmlElement
	private Long id;
	@XmlElement
	private String name;
	@XmlElement
	private ServiceProvider provider;

	// Ids are drawn from table TBID, keyed in column TBNM with the counter in SEQ, rather than
	// from a database sequence; the id stays null until JPA persists the row.
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "E_VAS_CATEGORY")
	@TableGenerator(name = "E_VAS_CATEGORY", table = "TBID", pkColumnName = "TBNM", valueColumnName = "SEQ")
	@Column(name = "CAT_ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// NAME holds at most 40 characters.
	@Column(name = "NAME", nullable = true, length = 40)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Many categories can point at one ServiceProvider through SP_ID, and JAXB writes the whole
	// provider inside each Category element.
	@ManyToOne
	@JoinColumn(name = "SP_ID")
	public ServiceProvider getProvider() {
		return provider;
	}

	public void setProvider(ServiceProvider provider) {
		this.provider = provider;
	}
}
