/*
 * Wraps a list of providers as a ServiceProviders XML document, with each entry emitted as a
 * ServiceProvider child element in list order.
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
@XmlRootElement(name = "ServiceProviders")
@XmlType(propOrder = { "provider" })
public class ServiceProviders {
	@XmlElement(name = "ServiceProvider", type = ServiceProvider.class)
	private List<ServiceProvider> provider = new ArrayList<ServiceProvider>();

	public ServiceProviders() {
	}

	// Keeps the given list itself rather than a copy, so later changes to that list show up when
	// the wrapper is marshalled.
	public ServiceProviders(List<ServiceProvider> provider) {
		this.provider = provider;
	}

	public List<ServiceProvider> getProvider() {
		return provider;
	}

	public void setProvider(List<ServiceProvider> provider) {
		this.provider = provider;
	}
}
