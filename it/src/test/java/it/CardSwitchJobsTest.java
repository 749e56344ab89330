package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cardswitch.CardSwitch;
import com.velsalin.alert.Message;
import com.velsalin.alert.MessageType;
import com.velsalin.http.etc.HostRuntimeError;
import com.velsalin.http.etc.HttpHost;
import com.velsalin.http.etc.HttpMessenger;
import com.velsalin.http.etc.VCardRequest;
import com.velsalin.http.etc.XProcessor;
import com.velsalin.http.topup.Recharge;
import com.velsalin.http.topup.Voucher;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The client library's jobs against the card switch stand-in. */
public class CardSwitchJobsTest {
	static CardSwitch cardSwitch;
	static int port;

	static int freePort() throws Exception {
		// Port 0 makes the system choose an unused port; the socket closes on return so the switch
		// can bind that number next.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void startSwitch() throws Exception {
		port = freePort();
		// Requests are readable only when host() gets this same key;
		// rechargeWithAnotherKeyIsRefused relies on a different one.
		cardSwitch = new CardSwitch("SECURE_KEY");
		cardSwitch.start(port);
	}

	@AfterClass
	public static void stopSwitch() {
		cardSwitch.stop();
	}

	static HttpHost host(String key) {
		HttpHost host = new HttpHost();
		host.setServerAddress("127.0.0.1");
		host.setPort(port);
		host.setSecureKey(key);
		return host;
	}

	@Test
	public void messageWithRecipientIsSentAndWithoutFails() throws Exception {
		Message m = new Message();
		m.setMessageId("123455511233");
		m.setMessageFrom("alert@mailer.example");
		m.setMessageTo("jane.doe@mailer.example");
		m.setMessageBody("Settlement position has been posted");
		m.setMessageType(MessageType.EMAIL);
		// The message goes out with an empty key. With a recipient, process returns 0; the same
		// message with the recipient cleared returns -1.
		assertEquals(0, new XProcessor().process(host(""), m));

		m.setMessageTo(null);
		assertEquals(-1, new XProcessor().process(host(""), m));
	}

	@Test
	public void rechargeGetsVouchersWithOpenedPins() throws Exception {
		Recharge recharge = new Recharge();
		recharge.setReference("12342423423");
		recharge.setNetwork("MTN");
		recharge.setUnit("100");
		recharge.setQuantity(2);
		recharge.setTargetPhone("08000000000");
		recharge.setStockOwner("00000000");
		recharge.setCommand(Recharge.LOCK);

		// The request asks for two units of 100. The answer must keep the reference and carry one
		// Voucher per unit, each with a 12-digit serial, a 16-digit PIN in clear and a value of
		// 100.0.
		Recharge response = new XProcessor().process(host("SECURE_KEY"), recharge);
		assertEquals(0, response.getResponse());
		assertEquals("12342423423", response.getReference());
		assertEquals(2, response.getVouchers().size());
		for (Object o : response.getVouchers()) {
			Voucher v = (Voucher) o;
			assertTrue(v.getSerial().matches("\\d{12}"));
			// The PIN itself is the failure message, so a PIN that isn't 16 digits shows up in the
			// report.
			assertTrue(v.getPin(), v.getPin().matches("\\d{16}"));
			assertEquals(100.0, v.getPinvalue(), 0);
		}
	}

	@Test
	public void rechargeWithAnotherKeyIsRefused() throws Exception {
		Recharge recharge = new Recharge();
		recharge.setUnit("100");
		recharge.setQuantity(1);
		// The switch can't read a request under OTHER_KEY, and XProcessor reports this as
		// HostRuntimeError; if process returns normally, fail ends the test.
		try {
			new XProcessor().process(host("OTHER_KEY"), recharge);
			fail("the switch can't read a request under another key");
		} catch (HostRuntimeError expected) {
		}
	}

	@Test
	public void virtualCardRequestIsAnswered() throws Exception {
		VCardRequest vcard = new VCardRequest();
		vcard.setCommand("NEW");
		vcard.setFirstName("Jane");
		vcard.setMobileNumber("08000000001");
		// The answer must echo the request type and first name and add a 16-digit card number.
		VCardRequest answer = new XProcessor().process(host("SECURE_KEY"), vcard);
		assertEquals(0, answer.getResponse());
		assertEquals("NEW", answer.getRequestType());
		assertEquals("Jane", answer.getFirstName());
		assertTrue(answer.getCardNumber().matches("\\d{16}"));
	}

	@Test
	public void httpMessengerReturnsThePageBody() throws Exception {
		HttpMessenger messenger = new HttpMessenger();
		messenger.setServer("http://127.0.0.1:" + port);
		messenger.setWebApp("switch");
		// The query passes a URL-encoded Message element with a MessageTo, and submit must return
		// exactly the page body OK.
		messenger.setQueryString("messager.jsp?xml=%3CMessage%3E%3CMessageTo%3Ea%3C%2FMessageTo%3E%3C%2FMessage%3E");
		assertEquals("OK", messenger.submit());
	}
}
