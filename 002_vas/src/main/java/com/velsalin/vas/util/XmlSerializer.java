/*
 * Builds one JAXBContext for the five message classes on first use and shares it across calls.
 * serializeToXml marshals an object to XML text. serializeFromXml reads text back into whichever
 * of those classes its root element names. An object of any other class cannot be handled with
 * this context and gives null.
 */
package com.velsalin.vas.util;

import com.velsalin.vas.vao.Categories;
import com.velsalin.vas.vao.Products;
import com.velsalin.vas.vao.ServiceProviders;
import com.velsalin.vas.vao.VasServiceRequest;
import com.velsalin.vas.vao.VasServiceResponse;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

/**
 * JAXB text of the gateway's messages. The XML declaration is left out, so that a packed request
 * stays within ISO field 126. A failure gives null.
 */
public class XmlSerializer {
	private static JAXBContext context;

	/**
	 * Synchronized so that two first callers do not both build the context; every later call gets
	 * the cached one.
	 */
	private static synchronized JAXBContext context() throws Exception {
		if (context == null) {
			context = JAXBContext.newInstance(VasServiceRequest.class, VasServiceResponse.class, ServiceProviders.class, Categories.class, Products.class);
		}
		return context;
	}

	public static String serializeToXml(Object o) {
		try {
			// A new Marshaller on each call, because JAXB marshallers are not thread-safe while
			// the shared JAXBContext is.
			Marshaller marshaller = context().createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
			StringWriter writer = new StringWriter();
			marshaller.marshal(o, writer);
			return writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Object serializeFromXml(String xml) {
		try {
			// A null xml throws when the StringReader is made, so it returns null like malformed
			// text does.
			return context().createUnmarshaller().unmarshal(new StringReader(xml));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
