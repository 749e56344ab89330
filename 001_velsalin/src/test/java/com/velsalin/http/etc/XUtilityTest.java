/*
 * Round-trip tests of XUtility. Each test builds a bean and writes it with a getXML method,
 * URL-decodes the text, and reads it back with the matching render method. Then it compares
 * fields.
 */
package com.velsalin.http.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velsalin.alert.Message;

import java.net.URLDecoder;

import org.junit.Test;

public class XUtilityTest {
	XUtility utility = new XUtility();

	@Test
	public void messageKeepsItsIdOnTheWay() throws Exception {
		Message m = new Message();
		m.setMessageId("123455511233");
		m.setMessageTo("jane.doe@mailer.example");
		m.setMessageBody("a<b & \"c\"");
		// The written text is URL-decoded before reading; the body carries <, & and quotes, and
		// must come back exactly as written.
		Message read = utility.renderMessage(URLDecoder.decode(utility.getXMLMessage(m), "UTF-8"));
		assertEquals("123455511233", read.getMessageId());
		assertEquals("jane.doe@mailer.example", read.getMessageTo());
		assertEquals("a<b & \"c\"", read.getMessageBody());
	}

	@Test
	public void requestFieldsOpenOnlyWithTheSecureKey() throws Exception {
		XRequest request = new XRequest();
		request.getCard().setCardNumber("700001BILLER000");
		request.setReference("093TEST2987");
		request.setTransAmount(12345678.0);
		request.setCurrency(" 566 ");
		request.setXmlString("<VasServiceRequest/>");
		// The same key must be given to renderRequest, or the fields it protects don't come back.
		String xml = URLDecoder.decode(utility.getXMLRequest(request, "CHANGE_ME"), "UTF-8");

		XRequest read = utility.renderRequest(xml, "CHANGE_ME");
		assertEquals("700001BILLER000", read.getCard().getCardNumber());
		assertEquals("093TEST2987", read.getReference());
		assertEquals(12345678.0, read.getTransAmount(), 0);
		assertEquals("566", read.getCurrency());
		assertEquals("<VasServiceRequest/>", read.getXmlString());

		XRequest wrongKey = utility.renderRequest(xml, "OTHER_KEY");
		// A wrong key leaves reference null and amount 0.0, not the values sent.
		assertNull(wrongKey.getReference());
		assertEquals(0.0, wrongKey.getTransAmount(), 0);
		// Custom is plain text, so it comes through whatever the key
		assertEquals("<VasServiceRequest/>", wrongKey.getXmlString());
	}

	@Test
	public void cardRequestKeepsItsStatusAndBalance() throws Exception {
		VCardRequest card = new VCardRequest();
		card.setCommand("NEW");
		card.setStatus("ACTIVE");
		card.setCardBalance(150.5);
		// The card request goes through the same getXMLRequest as XRequest, but is read back with
		// renderVCard.
		VCardRequest read = utility.renderVCard(URLDecoder.decode(utility.getXMLRequest(card, "CHANGE_ME"), "UTF-8"), "CHANGE_ME");
		assertEquals("NEW", read.getRequestType());
		assertEquals("ACTIVE", read.getStatus());
		assertEquals(150.5, read.getCardBalance(), 0);
	}
}
