package com.velsalin.security.util.passmgr;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An application's database user name and password, read from a credential file:
 * &lt;credentials&gt;&lt;credential application="NAME"&gt;&lt;username&gt;..&lt;/username&gt;&lt;password&gt;..&lt;/password&gt;&lt;/credential&gt;&lt;/credentials&gt;
 */
public class Credential {
	private String username;
	private String password;

	/**
	 * The credential of that application in the file; its fields stay null when the file or the
	 * application is missing.
	 */
	public Credential getCredential(String application, String file) {
		Credential credential = new Credential();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			Document document = dbf.newDocumentBuilder().parse(new File(file));
			NodeList nodes = document.getElementsByTagName("credential");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				if (application.equals(e.getAttribute("application"))) {
					credential.username = e.getElementsByTagName("username").item(0).getTextContent();
					credential.password = e.getElementsByTagName("password").item(0).getTextContent();
				}
			}
		} catch (Exception e) {
			System.out.println("unable to read credential of " + application + " from " + file + " - " + e);
		}
		return credential;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
