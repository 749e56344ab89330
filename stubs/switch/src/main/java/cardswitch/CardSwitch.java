package cardswitch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velsalin.alert.Message;
import com.velsalin.http.etc.PBEncryptor;
import com.velsalin.http.etc.VCardRequest;
import com.velsalin.http.etc.XUtility;
import com.velsalin.http.topup.Recharge;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Stand-in for the card switch that XProcessor talks to, which can't be had. It answers
 * GET /context/PAGE?xml=... on the JDK's HTTP server, reading each request with the client
 * library's own XUtility readers and answering in the form that XProcessor's readers expect.
 * Settings (system properties): switch.port (9999) and switch.key, the secure key shared with
 * the client.
 */
public class CardSwitch {
	final String key;
	final PBEncryptor crypt = new PBEncryptor();
	final XUtility utility = new XUtility();
	final SecureRandom random = new SecureRandom();
	HttpServer server;

	public CardSwitch(String key) {
		this.key = key;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("switch.port", "9999"));
		new CardSwitch(System.getProperty("switch.key", "CHANGE_ME")).start(port);
		System.out.println("Card switch stand-in listening on port " + port);
	}

	public void start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) {
		String answer;
		int status = 200;
		try {
			String path = exchange.getRequestURI().getPath();
			String page = path.substring(path.lastIndexOf('/') + 1);
			String xml = param(exchange.getRequestURI().getRawQuery(), "xml");
			if (page.equals("messager.jsp")) {
				answer = message(xml);
			} else if (page.equals("recharge.jsp")) {
				answer = recharge(xml);
			} else if (page.equals("vcardrequest.jsp")) {
				answer = vcard(xml);
			} else {
				status = 404;
				answer = "no page " + page;
			}
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e);
		}
		try {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String param(String query, String name) throws Exception {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				}
			}
		}
		throw new IllegalArgumentException("no " + name + " parameter");
	}

	String message(String xml) {
		Message message = utility.renderMessage(xml);
		String to = message.getMessageTo();
		if (to == null || to.trim().equals("") || to.equals("null")) {
			return "FAILED: message " + message.getMessageId() + " has no recipient";
		}
		System.out.println("message " + message.getMessageId() + " to " + to + " delivered");
		return "OK";
	}

	String recharge(String xml) {
		Recharge recharge = utility.renderRecharge(xml, key);
		double value = Double.parseDouble(recharge.getUnit());
		StringBuilder vouchers = new StringBuilder();
		for (int i = 0; i < recharge.getQuantity(); i++) {
			String serial = digits(12);
			if (i > 0) {
				vouchers.append(';');
			}
			vouchers.append(serial).append(',').append(crypt.PBEncrypt(digits(16), serial)).append(',').append(value).append(',').append(value);
		}
		return "<Recharge>" + encrypted("Reference", recharge.getReference()) + encrypted("Network", recharge.getNetwork())
				+ encrypted("Unit", recharge.getUnit()) + encrypted("TargetPhone", recharge.getTargetPhone())
				+ encrypted("StockOwner", recharge.getStockOwner()) + encrypted("Command", recharge.getCommand())
				+ tag("Quantity", String.valueOf(recharge.getQuantity())) + tag("Vouchers", vouchers.toString()) + "</Recharge>";
	}

	String vcard(String xml) {
		VCardRequest card = utility.renderVCard(xml, key);
		return "<VCardRequest>" + encrypted("Response", "0") + encrypted("Command", card.getRequestType())
				+ encrypted("CardNumber", "5" + digits(15)) + encrypted("CardExpiration", "1230")
				+ encrypted("AccountNumber", card.getAccountNumber()) + encrypted("MobileNumber", card.getMobileNumber())
				+ encrypted("FirstName", card.getFirstName()) + encrypted("LastName", card.getLastName())
				+ encrypted("ControlId", card.getControlId()) + encrypted("AgentId", card.getAgentId())
				+ encrypted("SchemeCode", card.getSchemeCode()) + encrypted("OtherReference", card.getOtherReference())
				+ encrypted("CardBalance", "0.0") + encrypted("Status", "ACTIVE") + tag("Custom", card.getCustomString())
				+ "</VCardRequest>";
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	String encrypted(String name, String value) {
		return tag(name, crypt.PBEncrypt(String.valueOf(value), key));
	}

	static String tag(String name, String value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}
}
