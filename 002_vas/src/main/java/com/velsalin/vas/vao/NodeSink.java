/*
 * Maps a row of E_VAS_NODE to an object for JPA. Because @Id sits on a getter, JPA reads and
 * writes the row through the annotated getters and setters rather than the fields. The id comes
 * from a table generator. The two is- methods turn the stored flag strings into booleans that are
 * never persisted.
 */
package com.velsalin.vas.vao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

@Entity
@Table(name = "E_VAS_NODE")
public class NodeSink implements Serializable {
	private Long id;
	private String name;
	private String alias;
	private String classDriver;
	private List<Product> products = new ArrayList<Product>();
	private String saf;
	private boolean enabled;
	private boolean safEnabled;
	private String enable;

	/**
	 * Ids are drawn from table TBID, from the row whose TBNM is E_VAS_NODE, with the counter kept
	 * in SEQ.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "E_VAS_NODE")
	@TableGenerator(name = "E_VAS_NODE", table = "TBID", pkColumnName = "TBNM", valueColumnName = "SEQ")
	@Column(name = "NODE_ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "NAME", nullable = false, length = 20)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "ALIAS", nullable = false, length = 20)
	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Column(name = "CLASS_DRIVER", nullable = false, length = 45)
	public String getClassDriver() {
		return classDriver;
	}

	public void setClassDriver(String classDriver) {
		this.classDriver = classDriver;
	}

	@Column(name = "SAF_ENABLED", nullable = false, length = 1)
	public String getSaf() {
		return saf;
	}

	public void setSaf(String saf) {
		this.saf = saf;
	}

	@Column(name = "ENABLED", nullable = false, length = 5)
	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	/**
	 * True only when saf, trimmed, is exactly "1": " 1 " gives true, while "0", "Y" and null give
	 * false.
	 */
	@Transient
	public boolean isSafEnabled() {
		return (saf == null) ? false : saf.trim().equals("1");
	}

	public void setSafEnabled(boolean safEnabled) {
		this.safEnabled = safEnabled;
	}

	/**
	 * Applies the isSafEnabled rule to enable, the ENABLED column value, so a null column reads as
	 * disabled.
	 */
	@Transient
	public boolean isEnabled() {
		return (enable == null) ? false : enable.trim().equals("1");
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}	
}
