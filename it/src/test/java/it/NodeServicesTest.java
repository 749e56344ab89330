/*
 * Checks that the two JSON servers load the node table and that a node driver can save payments,
 * hand out pooled data sources and compute digests. The node table maps alias phcn to DRIVER;
 * VASJsonServer looks it up in lower case and VASJXServer in upper case. VASDb.init runs before
 * the node's save.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.velsalin.http.etc.PBEncryptor;
import com.velsalin.vas.crypto.Crypto;
import com.velsalin.vas.dao.NodeDataSource;
import com.velsalin.vas.dao.VASDb;
import com.velsalin.vas.host.PhcnInquiryNode;
import com.velsalin.vas.host.TPay;
import com.velsalin.vas.host.VASJXServer;
import com.velsalin.vas.host.VASJsonServer;
import com.velsalin.vas.host.VASXchange;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.Test;

/** The JSON servers' start, and the services that VASNode gives its drivers. */
public class NodeServicesTest {
	static final String DRIVER = "com.velsalin.vas.host.PhcnInquiryNode";

	@Test
	public void jsonServersStartWithTheNodeTable() {
		assertEquals(DRIVER, new VASJsonServer().node("phcn").getClassDriver());
		assertEquals(DRIVER, new VASJXServer().node("PHCN").getClassDriver());
	}

	@Test
	public void nodeSavesPaymentsAndHasPooledDataSourceAndMd5() throws Exception {
		VASDb.init();
		PhcnInquiryNode node = new PhcnInquiryNode();
		TPay pay = new TPay();
		String id = "TP" + System.nanoTime();
		pay.setUniqueId(id);
		pay.setAmount(1500.0);
		pay.setQuantity(1);
		pay.setMobile("08000000001");
		node.save(pay);
		// save must write one T_PAYTRANS row under the unique id with the 1500 amount.
		assertEquals(1, Gateway.count("select count(*) from T_PAYTRANS where UNIQUE_TRANSID = ? and TRANS_AMOUNT = 1500", id));

		NodeDataSource nds = new NodeDataSource();
		nds.setDbPoolMaxSize("2");
		nds.setDbDriverName("com.mysql.cj.jdbc.Driver");
		nds.setDbUser("vas");
		nds.setDbPassword("vas");
		nds.setDbUri("jdbc:mysql://127.0.0.1:3306/telcodb");
		DataSource ds = node.getDataSource("telcodb", nds);
		try (Connection c = ds.getConnection()) {
			assertEquals("telcodb", c.getCatalog());
		}
		// A second call under the same name returns the same pool even with an empty
		// configuration, so the settings of the first call stay in force.
		assertSame(ds, node.getDataSource("telcodb", new NodeDataSource()));

		// md5 returns the digest as uppercase hex.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", node.md5("abc"));
		// Crypto.sha takes the algorithm name, the text and a key, and returns uppercase hex.
		assertEquals("5B8520AF8F0D91FE75B96BF7F12F7027D3A9E02BF68EDCFFD67DE69A0EA5B1E1", Crypto.sha("SHA-256", "abc", "k"));
	}

	@Test
	public void xchangeMainPrintsItsEncryptedValue() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(printed, true));
			VASXchange.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// main prints one line; the text after its first character is decrypted with PBDecrypt
		// under the fixed key.
		String line = printed.toString().trim();
		assertEquals("PIN_PLACEHOLDER", new PBEncryptor().PBDecrypt(line.substring(1), "000000000000"));
	}
}
