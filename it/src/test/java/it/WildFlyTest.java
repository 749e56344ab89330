package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velsalin.vas.actions.NodeBean;
import com.velsalin.vas.dao.DbNode;
import com.velsalin.vas.dao.RemoteEJBDao;
import com.velsalin.vas.dao.VASDb;
import com.velsalin.vas.ejb.VASNode;
import com.velsalin.vas.ejb.VASProvider;
import com.velsalin.vas.host.VASTest;
import com.velsalin.vas.rest.BillerServiceResponse;
import com.velsalin.vas.vao.Category;
import com.velsalin.vas.vao.NodeSink;
import com.velsalin.vas.vao.Product;
import com.velsalin.vas.vao.ServiceProvider;
import com.velsalin.vas.vao.VasEntity;
import com.velsalin.vas.vao.VasServiceResponse;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/** The application deployed in WildFly (002_vas/wildfly/start.sh): its pages, servlets and beans. */
public class WildFlyTest {
	static final String BASE = "http://127.0.0.1:8080/vasgate/";
	/**
	 * ISO date yyyy-MM-dd, the form the trans search takes for start and end.
	 */
	static final String TODAY = LocalDate.now().toString();
	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty cookie store and
	 * signed out.
	 */
	final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	final DbNode db = new DbNode(DbNode.STANDALONE);

	HttpResponse<String> get(String path) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(), HttpResponse.BodyHandlers.ofString());
	}

	HttpResponse<String> post(String path, String form) throws Exception {
		return http.send(HttpRequest.newBuilder(URI.create(BASE + path)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
	}

	JsonNode json(String path) throws Exception {
		return new ObjectMapper().readTree(get(path).body());
	}

	/**
	 * Returns the first element whose field has exactly that text, or null; path yields a missing
	 * node rather than null, so elements without the field are skipped.
	 */
	JsonNode find(JsonNode list, String field, String value) {
		for (JsonNode n : list) {
			if (value.equals(n.path(field).getTextValue())) {
				return n;
			}
		}
		return null;
	}

	static String unique(String prefix) {
		// For example, nanoTime 123456789012 gives the prefix followed by 56789012.
		return prefix + (System.nanoTime() % 100000000);
	}

	@Test
	public void billersCreatesThenRenamesAProvider() throws Exception {
		String alias = unique("b");
		// Without id the billers servlet creates a provider; with id it updates that provider; a
		// non-numeric id answers failed.
		assertEquals("success", get("billers?alias=" + alias + "&name=Before&enabled=1").body());
		JsonNode created = find(json("data?q=billers"), "alias", alias);
		assertEquals("Before", created.path("name").getTextValue());

		long id = created.path("id").getLongValue();
		assertEquals("success", get("billers?id=" + id + "&alias=" + alias + "&name=After&enabled=1").body());
		assertEquals("After", db.findProvider(id).getName());
		assertEquals("failed", get("billers?id=x").body());
	}

	@Test
	public void providersCategoriesAndProductsAreCreatedAndFound() throws Exception {
		String alias = unique("p");
		ServiceProvider sp = db.createProvider(alias, "Provider " + alias);
		assertEquals(alias, db.findProvider(sp.getId()).getAlias());
		Category c = db.createProductCategory(String.valueOf(sp.getId()), "Bills");
		assertEquals("Bills", db.findCategory(c.getId()).getName());
		assertEquals(1, db.selectCategoryByProvider(alias).size());
		assertEquals(sp.getId(), db.selectProviderByAlias(alias).getId());
		Product p = db.createProduct(String.valueOf(c.getId()), "Prepaid", "acme", "web", 1500.0, "1");
		assertEquals("Prepaid", db.findProduct(p.getId()).getName());
		assertEquals(1, db.selectProductByAlias(alias).size());
		// The new product's node is expected to be phcn.
		assertEquals("phcn", db.selectNodeFromProduct(String.valueOf(p.getId())).getAlias());

		VASProvider provider = (VASProvider) new RemoteEJBDao().lookup("vasprovider");
		// Sets the product's code to the alias in the database so that findProductByCode can find
		// it by that code.
		Gateway.update("update E_VAS_PRODUCT set CODE = '" + alias + "' where PROD_ID = " + p.getId());
		assertEquals(p.getId(), provider.findProductByCode(alias).getId());
		assertEquals(p.getId(), provider.selectOneProductByAlias(alias).getId());
		VasServiceResponse sold = new VasServiceResponse();
		sold.setReference(unique("P"));
		sold.setProduct(alias);
		// createTx must keep the product of the response it is given.
		assertEquals(alias, db.createTx(sold).getProduct());

		assertNotNull(find(json("data?q=prods"), "name", "Prepaid"));
		assertNotNull(find(json("data?q=cats"), "name", "Bills"));
	}

	@Test
	public void nodesAreCreatedSavedAndFound() throws Exception {
		NodeSink created = db.createNode("Fresh", "com.velsalin.vas.host.PhcnInquiryNode");
		assertEquals("Fresh", db.findNode(String.valueOf(created.getId())).getName());

		VASNode nodes = (VASNode) new RemoteEJBDao().lookup("vasnode");
		String alias = unique("n");
		created.setAlias(alias);
		created.setEnable("1");
		// save on the remote bean returns the id of the node it was given, the one created above.
		assertEquals(created.getId(), nodes.save(created));
		assertEquals(created.getId(), db.selectNodeFromByAlias(alias).getId());
		// An unknown alias gives null rather than an exception.
		assertNull(db.selectNodeFromByAlias("no-such-node"));
		assertNotNull(find(json("data?q=nodes"), "alias", alias));
	}

	@Test
	public void vasEntitiesAreCreatedAndListedFromOutside() throws Exception {
		String name = unique("e");
		VasEntity e = db.create(new VasEntity(name, "Label"));
		assertEquals(name, db.find(e.getId()).getName());

		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(printed, true));
			VASTest.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		// VASTest must print the new entity as id, name and label separated by spaces.
		assertTrue(printed.toString(), printed.toString().contains(e.getId() + " " + name + " Label"));
	}

	@Test
	public void transactionsMadeTodayAreSearchedByTheirFields() throws Exception {
		VASDb.init();
		String ref = unique("T");
		BillerServiceResponse tx = new BillerServiceResponse();
		tx.setAlias("PHCN");
		tx.setAmount(new BigDecimal("1234"));
		tx.setReference(ref);
		tx.setSubscriber("08011112222");
		tx.setChannel("02");
		new VASDb().createTx(tx, false);
		BillerServiceResponse failed = new BillerServiceResponse();
		failed.setReference(unique("F"));
		// With true, createTx writes the row to E_VAS_SAF instead of E_VAS_TRANS, as the two
		// counts check.
		new VASDb().createTx(failed, true);
		assertEquals(1, Gateway.count("select count(*) from E_VAS_SAF where VAS_REF = ?", failed.getReference()));
		assertEquals(0, Gateway.count("select count(*) from E_VAS_TRANS where VAS_REF = ?", failed.getReference()));

		String today = "data?q=trans&start=" + TODAY + "&end=" + TODAY;
		// Each added filter must match the stored row for it to count: alias phcn finds the row
		// stored as PHCN, a wrong amount or channel finds nothing, and so do another day or no
		// dates at all.
		assertEquals(1, json(today + "&ref=" + ref).size());
		assertEquals(1, json(today + "&ref=" + ref + "&amount=1234&mobile=08011112222&channel=02&alias=phcn").size());
		assertEquals(0, json(today + "&ref=" + ref + "&amount=99").size());
		assertEquals(0, json(today + "&ref=" + ref + "&channel=01").size());
		String yesterday = LocalDate.now().minusDays(1).toString();
		assertEquals(0, json("data?q=trans&start=" + yesterday + "&end=" + yesterday + "&ref=" + ref).size());
		assertEquals(0, json("data?q=trans&ref=" + ref).size());

		String viaEjb = unique("J");
		VasServiceResponse r = new VasServiceResponse();
		r.setReference(viaEjb);
		r.setMessage("{\"error\":\"00\",\"refid\":\"H1\"}");
		// The node reference comes from refid in the message JSON.
		assertEquals("H1", db.createTx(r).getNodeRef());
		assertEquals(1, json(today + "&ref=" + viaEjb).size());
	}

	@Test
	public void chartIsJson() throws Exception {
		JsonNode chart = json("data?q=chart");
		assertEquals("Node Transaction By Alias", chart.path("title").path("text").getTextValue());
		// The first series must have exactly five data points.
		assertEquals(5, chart.path("data").get(0).path("dataPoints").size());
	}

	@Test
	public void consoleSignsInIncludesPagesAndSignsOut() throws Exception {
		// The form posting to console appears only on signed-out pages. A wrong password keeps the
		// form; the right one shows Signed in as vas, which the cookie carries to the next page;
		// signout answers 302 to index.html and the form comes back.
		String form = "action=\"console\"";
		assertTrue(get("").body().contains(form));
		assertTrue(get("console?i=screen").body().contains(form));
		assertTrue(post("console", "usr=vas&pwd=wrong").body().contains(form));
		assertTrue(post("console", "usr=vas&pwd=vas-Gate1").body().contains("Signed in as vas"));
		assertTrue(get("console?i=screen").body().contains("Signed in as vas"));
		HttpResponse<String> out = get("signout");
		assertEquals(302, out.statusCode());
		assertTrue(out.headers().firstValue("Location").get().endsWith("index.html"));
		assertTrue(get("console?i=screen").body().contains(form));
	}

	@Test
	public void configLoadsTheGatewaySettingsOrWrites() throws Exception {
		JsonNode config = json("config?q=load");
		assertEquals("com.velsalin.vas.host.VASXchange", config.path("XCHANGE_CLASS").getTextValue());
		// A plain GET of config answers success.
		assertEquals("success", get("config").body());
	}

	@Test
	public void dashboardListsTheBeansAndItsButtonCallsNext() throws Exception {
		db.createProvider(unique("d"), "Dash");
		String page = get("dash.xhtml").body();
		assertTrue(page, page.contains("<li>topup: Airtime Topup</li>"));
		assertTrue(page.contains("<li>phcn: Power Holding Company of Nigeria</li>"));
		assertTrue(page.contains("<li>phcn: com.velsalin.vas.host.PhcnInquiryNode</li>"));
		// This constructor throws IntrospectionException unless NodeBean has a readable and
		// writable entity property.
		new PropertyDescriptor("entity", NodeBean.class); // what a view selects, read and written

		// A post back to a JSF page needs the view state of the rendered form, so it is taken from
		// the page first.
		Matcher state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]+)\"").matcher(page);
		assertTrue(state.find());
		// The log is read from the WildFly folder under the home directory unless WILDFLY_HOME is
		// set.
		String log = Paths.get(System.getProperty("user.home"), "wildfly-26.1.3.Final", "standalone", "log", "server.log").toString();
		String wildflyHome = System.getenv("WILDFLY_HOME");
		if (wildflyHome != null) {
			log = Paths.get(wildflyHome, "standalone", "log", "server.log").toString();
		}
		// The log size before the click marks where new output starts, so only what the Next
		// action writes is checked.
		long before = Files.size(Paths.get(log));
		// Form id flow and button id flow:next, encoded as flow%3Anext, tell JSF which command was
		// pressed.
		HttpResponse<String> next = post("dash.xhtml", "flow=flow&flow%3Anext=Next&javax.faces.ViewState=" + URLEncoder.encode(state.group(1), "UTF-8"));
		assertEquals(200, next.statusCode());
		String written = new String(Files.readAllBytes(Paths.get(log))).substring((int) before);
		assertTrue(written, written.contains("next called"));
	}
}
