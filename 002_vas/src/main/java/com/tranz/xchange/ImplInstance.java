package com.tranz.xchange;

import com.tranz.xchange.host.HostInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the host application named by XCHANGE_CLASS, once: every later call for that class gets
 * the same instance, the one that VASServer initialised.
 */
public class ImplInstance {
	private static final Map<String, HostInterface> instances = new HashMap<String, HostInterface>();

	public HostInterface getHostInterfaceImpl(String className) {
		synchronized (instances) {
			HostInterface host = instances.get(className);
			if (host == null) {
				try {
					host = (HostInterface) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
				} catch (Exception e) {
					throw new IllegalStateException("unable to make host application " + className, e);
				}
				instances.put(className, host);
			}
			return host;
		}
	}
}
