/*
 * Wraps a list of Product for JAXB, writing each item as a Product element under a Products root.
 * The list starts empty, so marshalling one with nothing set gives an empty root element.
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
@XmlRootElement(name = "Products")
@XmlType(propOrder = { "product" })
public class Products {
	@XmlElement(name = "Product", type = Product.class)
	private List<Product> product = new ArrayList<Product>();

	public Products() {
	}

	// Keeps the caller's list itself, not a copy. There is no getter, so the list is read only
	// through JAXB's field access.
	public void setProduct(List<Product> product) {
		this.product = product;
	}
}
