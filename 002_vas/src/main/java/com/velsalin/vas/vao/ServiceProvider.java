/*
 * Carries one service provider both as a JPA entity on E_VAS_PROVIDER and as a JAXB
 * ServiceProvider element. JPA goes through the getters, because @Id is on getId, while JAXB reads
 * the fields directly, so the two mappings are set up independently.
 */
package com.velsalin.vas.vao;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB requires propOrder to name every mapped field, so adding a field means adding its name to
 * the list below too.
 */
@Entity
@Table(name = "E_VAS_PROVIDER")
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "ServiceProvider")
@XmlType(propOrder = { "id", "alias", "name", "enabled", "enable" })
public class ServiceProvider implements Serializable {
	@XmlElement
	private Long id;
	@XmlElement
	private String alias;
	@XmlElement
	private String name;
	@XmlElement
	private String enable;
	// The XML enabled element is written from this field, which only setEnabled changes; isEnabled
	// derives its answer from enable instead.
	@XmlElement
	private boolean enabled;

	public ServiceProvider() {
	}

	// Builds a provider with a known id, boxed into a Long, and leaves enable null, so isEnabled
	// returns false until it is set.
	public ServiceProvider(int id, String alias, String name) {
		this.id = new Long(id);
		this.alias = alias;
		this.name = name;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "E_VAS_PROVIDER")
	@TableGenerator(name = "E_VAS_PROVIDER", table = "TBID", pkColumnName = "TBNM", valueColumnName = "SEQ")
	@Column(name = "SP_ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ALIAS", nullable = true, length = 16)
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Column(name = "NAME", nullable = true, length = 40)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "ENABLED", nullable = false, length = 5)
	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	@Transient
	public boolean isEnabled() {
		return (enable == null) ? false : enable.trim().equals("1");
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
