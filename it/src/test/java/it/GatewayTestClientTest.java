package it;

import static org.junit.Assert.assertTrue;

import cardswitch.CardSwitch;
import com.velsalin.http.etc.TestClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** TestClient, run as a user would, through the switch stand-in to VASServer. */
public class GatewayTestClientTest {
	@Test
	public void testClientRunsThroughTheSwitch() throws Exception {
		Gateway.start();
		CardSwitch cardSwitch = new CardSwitch("CHANGE_ME");
		cardSwitch.start(9999);
		cardSwitch.acceptGateway(7001);
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("switch.host", "127.0.0.1");
		try {
			System.setOut(new PrintStream(printed, true));
			TestClient.main(new String[0]);
		} finally {
			System.setOut(stdout);
			cardSwitch.stop();
		}
		// a BIS without a VAS request in field 126 is refused by VASServer with 12
		assertTrue(printed.toString(), printed.toString().contains("Response = 12"));
	}
}
