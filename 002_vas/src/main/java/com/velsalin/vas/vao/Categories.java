/*
 * Wraps a list of Category for JAXB, writing each item as a Category element under a Categories
 * root. The list starts empty, so marshalling one with nothing set gives an empty root element.
 */
package com.velsalin.vas.vao;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlRootElement(name = "Categories")
@XmlType(propOrder = { "category" })
public class Categories {
	@XmlElement(name = "Category", type = Category.class)
	private List<Category> category = new ArrayList<Category>();

	public Categories() {
	}

	// Keeps the caller's list itself, not a copy. There is no getter, so the list is read only
	// through JAXB's field access.
	public void setCategory(List<Category> category) {
		this.category = category;
	}
}
