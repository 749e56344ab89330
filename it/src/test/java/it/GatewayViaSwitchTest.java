/*
 * Calls VASClient through a CardSwitch on port 9998 that passes requests on to the shared
 * VASServer, and checks what each call returns. startSwitch must run first: it starts the server,
 * starts the switch, has the switch accept the gateway on 7001 and points the shared client at the
 * switch. Results are read from the JSON status field and, for execute, from the returned response
 * and the E_VAS_TRANS row.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cardswitch.CardSwitch;
import com.velsalin.vas.host.VASClient;
import com.velsalin.vas.util.StringUtil;
import com.velsalin.vas.vao.VasServiceRequest;
import com.velsalin.vas.vao.VasServiceResponse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** VASClient's calls through the switch stand-in's autoswitch page to VASServer. */
public class GatewayViaSwitchTest {
	static CardSwitch cardSwitch;
	static VASClient client = new VASClient();

	@BeforeClass
	public static void startSwitch() throws Exception {
		Gateway.start();
		cardSwitch = new CardSwitch("SECURE_KEY_PLACEHOLDER");
		cardSwitch.start(9998);
		cardSwitch.acceptGateway(7001);
		client.setAutoClientHost("127.0.0.1");
		client.setAutoClientPort(9998);
	}

	@AfterClass
	public static void stopSwitch() {
		cardSwitch.stop();
	}

	static Map<String, String> customer() {
		// LinkedHashMap keeps accountno ahead of channel in the order the fields were put.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("accountno", Gateway.ACCOUNT);
		fields.put("channel", "pos");
		return fields;
	}

	@Test
	public void validateGetsTheCustomerRow() throws Exception {
		String message = client.validate("phcn", "Biller Inquiry", customer());
		// With channel pos, the status ends with the district code and POS001.
		assertTrue(message, StringUtil.getFromJson(message, "status").endsWith("#123456#POS001"));
	}

	@Test
	public void executeGetsTheResponseBack() throws Exception {
		TestNode.accept = true;
		String ref = "VC" + System.nanoTime();
		// The last argument is key=value pairs joined by ^, and refid repeats the client
		// reference.
		VasServiceResponse response = client.execute(ref, "testnode", 50.0, Gateway.ACCOUNT, "DSTV Payment", "refid=" + ref + "^bank=214");
		assertEquals("0", response.getError());
		assertEquals("R1", response.getNodeRef());
		assertEquals(ref, response.getClientRef());
		// The count matches on both reference and amount, so a row stored with the wrong amount
		// fails.
		assertEquals(1, Gateway.count("select count(*) from E_VAS_TRANS where CLIENT_REF = ? and AMOUNT = 50", ref));
	}

	static VasServiceRequest mobileValidation() {
		VasServiceRequest request = new VasServiceRequest();
		request.setAction("validate");
		request.setAlias("phcn");
		request.addCustomField("accountno", Gateway.ACCOUNT);
		request.addCustomField("channel", "mobile");
		return request;
	}

	@Test
	public void autoPostCarriesTheCallersCard() throws Exception {
		String message = client.autoPost(mobileValidation(), "127.0.0.1", "700001BILLER0009", "012030", "1234", "CA", 0.0, "1234");
		// Channel mobile makes the status end with MOB001.
		assertTrue(message, StringUtil.getFromJson(message, "status").endsWith("#MOB001"));
	}

	@Test
	public void callsToASwitchThatIsDownAnswerNoMessage() throws Exception {
		VASClient down = new VASClient();
		down.setAutoClientHost("127.0.0.1");
		// The ServerSocket closes when the try ends, leaving a port that nothing listens on; every
		// call to it must then return null rather than throw.
		try (ServerSocket closed = new ServerSocket(0)) {
			down.setAutoClientPort(closed.getLocalPort());
		}
		assertNull(down.validate("phcn", "Biller Inquiry", customer()));
		assertNull(down.execute("R1", "030008", "phcn", "Pay", 10.55, Gateway.ACCOUNT, customer()));
		assertNull(down.autoPost(mobileValidation(), "127.0.0.1", "700001BILLER0009", "012030", "1234", "CA", 0.0, "1234"));
		// a pair without a value
		assertNull(down.execute("R2", "phcn", 10.0, Gateway.ACCOUNT, "Pay", "refid=R2^note="));
	}

	@Test
	public void inquireReachesTheGateway() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(printed, true));
			// inquire's outcome shows only in what it prints, so standard output is captured and
			// restored in finally.
			client.inquire("INQ1", "phcn", 10.0, Gateway.ACCOUNT, "Inquiry", "");
		} finally {
			System.setOut(stdout);
		}
		// bal sends no VAS request, which VASServer answers 12
		assertTrue(printed.toString(), printed.toString().contains("response code 12"));
	}
}
