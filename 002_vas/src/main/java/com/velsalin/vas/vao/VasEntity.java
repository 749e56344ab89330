/*
 * Maps one entity row of E_VAS_ENTITY through JPA property access on its getters; unlike the
 * catalog classes, it has no JAXB annotations. JPA uses the no-argument constructor to build
 * loaded rows. The two-argument one sets name and label and leaves id null for the generator and
 * iconUri null.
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

@Entity
@Table(name = "E_VAS_ENTITY")
public class VasEntity implements Serializable {
	private Long id;
	private String name;
	private String label;
	private String iconUri;

	public VasEntity() {
	}

	public VasEntity(String name, String label) {
		this.name = name;
		this.label = label;
	}

	/**
	 * Ids come from the shared TBID table generator, under the E_VAS_ENTITY generator name.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "E_VAS_ENTITY")
	@TableGenerator(name = "E_VAS_ENTITY", table = "TBID", pkColumnName = "TBNM", valueColumnName = "SEQ")
	@Column(name = "ENTITY_ID", nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * NAME holds at most 20 characters and LABEL 40, so a label may be twice as long as the name.
	 */
	@Column(name = "NAME", nullable = true, length = 20)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "LABEL", nullable = true, length = 40)
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * ICON_URI holds at most 100 characters.
	 */
	@Column(name = "ICON_URI", nullable = true, length = 100)
	public String getIconUri() {
		return iconUri;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}
}
