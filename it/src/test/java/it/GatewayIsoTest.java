/*
 * Plays the switch side of the ISO 8583 link to VASServer. It listens on 7001, starts the shared
 * server through Gateway.start and accepts the connection the server makes; every test then uses
 * that one link. A test usually builds a 0220 advice with msg, carrying a packed VasServiceRequest
 * in field 126, sends it with exchange and gets back the message with the same field 11 trace
 * number. Checks cover the reply's MTI, the response code in field 39, the VasServiceResponse in
 * field 126 and, through Gateway.count, the table the request was written to. Tests share the
 * link, the stan counter and TestNode.accept, so each sets the state it needs.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velsalin.vas.dao.DbNode;
import com.velsalin.vas.host.VASServer;
import com.velsalin.vas.jobs.SAFJob;
import com.velsalin.vas.vao.Category;
import com.velsalin.vas.vao.ServiceProvider;
import com.velsalin.vas.util.StringUtil;
import com.velsalin.vas.vao.VasServiceRequest;
import com.velsalin.vas.vao.VasServiceResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.jpos.iso.ISOMsg;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** VASServer answering the switch side, which this test plays on the switch's port. */
public class GatewayIsoTest {
	static ServerSocket switchPort;
	static Socket link;
	static DataInputStream in;
	static DataOutputStream out;
	/**
	 * Source of trace numbers; a fresh value per message keeps field 11 unique on the shared link,
	 * and replyTo pairs replies on it.
	 */
	static final AtomicInteger stan = new AtomicInteger();

	@BeforeClass
	public static void connect() throws Exception {
		// Bound before Gateway.start because the server connects out to this port; the 60-second
		// timeout stops accept from hanging if it never does.
		switchPort = new ServerSocket(7001);
		switchPort.setSoTimeout(60000);
		Gateway.start();
		link = switchPort.accept();
		// The same timeout on reads makes a missing reply fail the test instead of blocking it.
		link.setSoTimeout(60000);
		in = new DataInputStream(link.getInputStream());
		out = new DataOutputStream(link.getOutputStream());
	}

	@AfterClass
	public static void close() throws Exception {
		link.close();
		switchPort.close();
	}

	static ISOMsg msg(String mti, String rc, String field126) throws Exception {
		ISOMsg m = new ISOMsg(mti);
		// Field 11 is the counter padded to six digits, for example 7 becomes 000007; field 59
		// reads the same value right after the increment, giving SW7.
		m.set(11, String.format("%06d", stan.incrementAndGet()));
		m.set(39, rc);
		m.set(59, "SW" + stan.get());
		// A null field126 builds a message with no VAS request, which badRequestsAreRefused uses.
		if (field126 != null) {
			m.set(126, field126);
		}
		return m;
	}

	static ISOMsg exchange(ISOMsg m) throws Exception {
		Gateway.write(out, m);
		return replyTo(m);
	}

	// the next message on the switch side with m's trace number
	static ISOMsg replyTo(ISOMsg m) throws Exception {
		ISOMsg reply;
		// Messages with another trace number are read and dropped, so a late reply to an earlier
		// exchange isn't taken for this one.
		do {
			reply = Gateway.read(in);
		} while (!m.getString(11).equals(reply.getString(11)));
		return reply;
	}

	static VasServiceRequest request(String action, String alias, String reference) {
		VasServiceRequest r = new VasServiceRequest();
		r.setAction(action);
		r.setAlias(alias);
		r.setReference(reference);
		r.setAccount(Gateway.ACCOUNT);
		// Every request is for 1500 on the seeded account, which is also given as custom field
		// accountno, together with channel web.
		r.setAmount(new BigDecimal("1500"));
		r.addCustomField("accountno", Gateway.ACCOUNT);
		r.addCustomField("channel", "web");
		return r;
	}

	static ISOMsg send(VasServiceRequest r) throws Exception {
		return exchange(msg("0220", "00", r.pack()));
	}

	@Test
	public void validateAnswersTheCustomerRowAndIsLogged() throws Exception {
		String ref = "VAL" + System.nanoTime();
		ISOMsg reply = send(request("validate", "phcn", ref));
		assertEquals("0230", reply.getMTI());
		String message = VasServiceResponse.unpack(reply.getString(126)).getMessage();
		// The status joins the seeded customer row with its district row; the final WEB001 is the
		// district code for channel web.
		assertEquals("123456789#Jane Doe#1 Main St#Wuse#Abuja#R2#1500.00#2026-11-30#ACTIVE#ABUJA#WUSE#123456#WEB001",
				StringUtil.getFromJson(message, "status"));
		// The nanoTime suffix makes the reference unique per run, so exactly one E_VAS_REQUEST row
		// must carry it.
		assertEquals(1, Gateway.count("select count(*) from E_VAS_REQUEST where VAS_REF = ?", ref));
	}

	@Test
	public void unknownAliasIsNotDefined() throws Exception {
		ISOMsg reply = send(request("validate", "nosuch", "UNK" + System.nanoTime()));
		String message = VasServiceResponse.unpack(reply.getString(126)).getMessage();
		assertEquals("VASNode nosuch not defined", StringUtil.getFromJson(message, "error"));
	}

	@Test
	public void executeIsWrittenToTransactionsOrStore() throws Exception {
		// TestNode.accept is static and shared, so each test sets it before relying on it.
		TestNode.accept = true;
		String ok = "EXOK" + System.nanoTime();
		ISOMsg reply = send(request("execute", "testnode", ok));
		assertEquals("00", reply.getString(39));
		VasServiceResponse response = VasServiceResponse.unpack(reply.getString(126));
		assertEquals("0", response.getError());
		assertEquals("R1", response.getNodeRef());
		assertEquals(1, Gateway.count("select count(*) from E_VAS_TRANS where CLIENT_REF = ?", ok));

		String failed = "EXNO" + System.nanoTime();
		// An execute for phcn answers 96 and the request is stored in E_VAS_SAF, not written to
		// E_VAS_TRANS.
		assertEquals("96", send(request("execute", "phcn", failed)).getString(39));
		assertEquals(1, Gateway.count("select count(*) from E_VAS_SAF where CLIENT_REF = ?", failed));
		assertEquals(0, Gateway.count("select count(*) from E_VAS_TRANS where CLIENT_REF = ?", failed));

		// An alias without a node answers 91.
		assertEquals("91", send(request("execute", "nosuch", "EXUN" + System.nanoTime())).getString(39));
	}

	@Test
	public void safJobForwardsWhatTheNodeNowAccepts() throws Exception {
		// With accept off, TestNode answers error 06, so the execute gets 96 and is stored. A
		// forward while the node still refuses keeps the row; once accept is on, the next forward
		// removes it from E_VAS_SAF and writes it to E_VAS_TRANS with node response 00.
		TestNode.accept = false;
		String ref = "SAF" + System.nanoTime();
		assertEquals("96", send(request("execute", "testnode", ref)).getString(39));
		assertEquals(1, Gateway.count("select count(*) from E_VAS_SAF where CLIENT_REF = ?", ref));

		new SAFJob().forward();
		assertEquals(1, Gateway.count("select count(*) from E_VAS_SAF where CLIENT_REF = ?", ref));

		TestNode.accept = true;
		new SAFJob().forward();
		assertEquals(0, Gateway.count("select count(*) from E_VAS_SAF where CLIENT_REF = ?", ref));
		assertEquals(1, Gateway.count("select count(*) from E_VAS_TRANS where CLIENT_REF = ? and NODE_RESPONSE = '00'", ref));
	}

	@Test
	public void badRequestsAreRefused() throws Exception {
		// Each of these three answers 12: no field 126; only field 105 set; and field 39 of 05
		// with a body in 126 that isn't a request.
		assertEquals("12", exchange(msg("0220", "00", null)).getString(39));
		ISOMsg withoutRequest = msg("0220", "00", null);
		withoutRequest.set(105, "X");
		assertEquals("12", exchange(withoutRequest).getString(39));
		assertEquals("12", exchange(msg("0220", "05", "<x/>")).getString(39));
		// A 0200 is answered 0210 with 06 rather than being handled like an advice.
		ISOMsg notAdvice = exchange(msg("0200", "00", request("validate", "phcn", "R").pack()));
		assertEquals("0210", notAdvice.getMTI());
		assertEquals("06", notAdvice.getString(39));
		// The action refund answers 91.
		assertEquals("91", send(request("refund", "phcn", "BAD" + System.nanoTime())).getString(39));
	}

	@Test
	public void catalogueActionsAnswerFromWildFly() throws Exception {
		// The provider, category and product are created directly in the database, and the query,
		// category and product actions must then list them as XML; the modulo keeps at most eight
		// digits after cat.
		DbNode db = new DbNode(DbNode.STANDALONE);
		String alias = "cat" + System.nanoTime() % 100000000;
		ServiceProvider sp = db.createProvider(alias, "Catalogue");
		Category c = db.createProductCategory(String.valueOf(sp.getId()), "Airtime");
		db.createProduct(String.valueOf(c.getId()), "Top-up 100", "acme", "web", 100.0, null);

		// query is sent without an alias and lists every provider.
		String providers = VasServiceResponse.unpack(send(request("query", null, "Q1")).getString(126)).getMessage();
		assertTrue(providers, providers.startsWith("<ServiceProviders>") && providers.contains("<alias>" + alias + "</alias>"));
		String categories = VasServiceResponse.unpack(send(request("category", alias, "Q2")).getString(126)).getMessage();
		assertTrue(categories, categories.startsWith("<Categories><Category>") && categories.contains("<name>Airtime</name>"));
		String products = VasServiceResponse.unpack(send(request("product", alias, "Q3")).getString(126)).getMessage();
		assertTrue(products, products.startsWith("<Products><Product>") && products.contains("<name>Top-up 100</name>"));
	}

	@Test
	public void hostNetworkRequestIsAnswered0810() throws Exception {
		ISOMsg echo = msg("0800", "00", null);
		// The echo goes in on port 7002, but its reply comes out on the switch link, matched by
		// trace number.
		try (Socket host = new Socket("127.0.0.1", 7002)) {
			Gateway.write(new DataOutputStream(host.getOutputStream()), echo);
			ISOMsg reply = replyTo(echo);
			assertEquals("0810", reply.getMTI());
			assertEquals("00", reply.getString(39));
		}
	}

	/**
	 * Same approach as in CardSwitchJobsTest: port 0, closed on return so a server can bind it.
	 */
	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void listeningForTheSwitchStillServesTheHostSide() throws Exception {
		// a VASServer of its own, in a folder whose cfg/ has it listen on both bridges
		Path dir = Files.createTempDirectory("vasserver");
		// Copies cfg/ into a temporary folder so the rewritten xchange.config affects only this
		// second server, not the shared one on 7001 and 7002.
		Files.createDirectory(dir.resolve("cfg"));
		for (File f : new File("cfg").listFiles()) {
			Files.copy(f.toPath(), dir.resolve("cfg").resolve(f.getName()));
		}
		int incoming = freePort(), outgoing = freePort();
		// Switches the incoming bridge type from 0 to 1 and moves both ports to free ones; a
		// replace changes nothing if the config lacks that exact text.
		String config = new String(Files.readAllBytes(Paths.get("cfg", "xchange.config"))).replace("INCOMING_BRIDGE_TYPE=0", "INCOMING_BRIDGE_TYPE=1")
				.replace("INCOMING_PORT=7001", "INCOMING_PORT=" + incoming).replace("OUTGOING_PORT=7002", "OUTGOING_PORT=" + outgoing);
		Files.write(dir.resolve("cfg").resolve("xchange.config"), config.getBytes());
		// A separate JVM on the same class path, working in the temporary folder so it reads that
		// cfg/; its output goes to out.log, which becomes the failure message.
		Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				VASServer.class.getName()).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("out.log").toFile()).start();
		try {
			boolean served = false;
			// Tries to connect to the outgoing port up to 60 times, 500 ms apart, about 30 seconds
			// in all, and stops at the first success.
			for (int i = 0; i < 60 && !served; i++) {
				try (Socket host = new Socket("127.0.0.1", outgoing)) {
					served = true;
				} catch (IOException e) {
					Thread.sleep(500);
				}
			}
			assertTrue(new String(Files.readAllBytes(dir.resolve("out.log"))), served);
		} finally {
			// waitFor after destroyForcibly makes sure the child process has ended before the test
			// returns.
			server.destroyForcibly().waitFor();
		}
	}
}
