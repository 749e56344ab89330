/*
 * Helpers shared by the gateway tests. start seeds the node, district and customer rows and
 * launches VASServer once per JVM; it is synchronized and guarded by started, so every test class
 * that calls it shares one server thread. The remaining methods reach the local vas MySQL database
 * and frame ISO 8583 messages as a two-byte length followed by PostPackager bytes.
 */
package it;

import com.velsalin.vas.host.VASServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.jpos.iso.ISOMsg;
import org.jpos.iso.packager.PostPackager;

/**
 * VASServer, started once from its own main and cfg/ (the tests run in 002_vas), with the test
 * node and a telcodb customer in the database; and the frames of the ISO 8583 link.
 */
class Gateway {
	static final String ACCOUNT = "123456789";
	private static boolean started;

	static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// insert ignore leaves existing rows in place, so reruns against the same database add no
		// duplicates; this row registers alias testnode with driver it.TestNode.
		update("insert ignore into vas.E_VAS_NODE values (2, 'TEST', 'testnode', 'it.TestNode', '0', '1')");
		update("insert ignore into telcodb.T_PHCN_DISTRICTS_POSTPAID values ('123456', 'ABUJA', 'WUSE', 'PAY001', 'POS001', 'MOB001', 'WEB001')");
		update("insert ignore into telcodb.T_SUBSCRIBER_PHCN_CUSTINFO values ('" + ACCOUNT + "', 'Jane Doe', '1 Main St', 'Wuse', 'Abuja', 'R2', 1500.00, '2026-11-30', 'ACTIVE')");
		Thread server = new Thread(() -> VASServer.main(new String[0]));
		// A daemon thread, so the running server doesn't keep the JVM alive when the tests end.
		server.setDaemon(true);
		server.start();
		started = true;
	}

	static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/vas", "vas", "vas");
	}

	static void update(String sql) throws Exception {
		try (Connection c = db()) {
			c.createStatement().executeUpdate(sql);
		}
	}

	/**
	 * sql must have one ? parameter and return a row; the first column of that row is returned,
	 * which suits select count(*).
	 */
	static int count(String sql, String value) throws Exception {
		try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, value);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	static void write(DataOutputStream out, ISOMsg msg) throws Exception {
		msg.setPackager(new PostPackager());
		byte[] b = msg.pack();
		// writeShort writes the length in two bytes and read undoes this with readUnsignedShort,
		// so a packed message can be at most 65535 bytes.
		out.writeShort(b.length);
		out.write(b);
		out.flush();
	}

	static ISOMsg read(DataInputStream in) throws Exception {
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		ISOMsg msg = new ISOMsg();
		msg.setPackager(new PostPackager());
		msg.unpack(b);
		return msg;
	}
}
