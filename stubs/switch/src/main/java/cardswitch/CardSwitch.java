package cardswitch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velsalin.alert.Message;
import com.velsalin.http.etc.PBEncryptor;
import com.velsalin.http.etc.VCardRequest;
import com.velsalin.http.etc.XRequest;
import com.velsalin.http.etc.XUtility;
import com.velsalin.http.topup.Recharge;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jpos.iso.ISOMsg;
import org.jpos.iso.packager.PostPackager;

/**
 * Stand-in for the card switch that XProcessor talks to, which can't be had. It answers
 * GET /context/PAGE?xml=... on the JDK's HTTP server, reading each request with the client
 * library's own XUtility readers and answering in the form that XProcessor's readers expect.
 * autoswitch.jsp forwards each card transaction to VASServer, which dials this switch on
 * gateway.port (waiting up to 30 s for it to connect), as an ISO 8583 0220 (2-byte length, PostPackager), and answers from its reply.
 * Settings (system properties): switch.port (9999), switch.key, the secure key shared with the
 * client, and gateway.port (7001, VASServer's INCOMING_PORT).
 */
public class CardSwitch {
	final String key;
	final PBEncryptor crypt = new PBEncryptor();
	final XUtility utility = new XUtility();
	final SecureRandom random = new SecureRandom();
	HttpServer server;
	ServerSocket gateway;
	volatile Socket gatewaySocket;
	volatile DataOutputStream toGateway;
	final Map<String, CompletableFuture<ISOMsg>> pending = new ConcurrentHashMap<String, CompletableFuture<ISOMsg>>();
	final AtomicInteger stan = new AtomicInteger();

	public CardSwitch(String key) {
		this.key = key;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("switch.port", "9999"));
		CardSwitch cardSwitch = new CardSwitch(System.getProperty("switch.key", "CHANGE_ME"));
		cardSwitch.start(port);
		cardSwitch.acceptGateway(Integer.parseInt(System.getProperty("gateway.port", "7001")));
		System.out.println("Card switch stand-in listening on port " + port);
	}

	/**
	 * Waits on the port for VASServer to dial in, and reads its replies; a new connection
	 * replaces the one before.
	 */
	public void acceptGateway(int port) throws Exception {
		gateway = new ServerSocket(port);
		Thread t = new Thread(() -> {
			while (!gateway.isClosed()) {
				try (Socket socket = gateway.accept(); DataInputStream in = new DataInputStream(socket.getInputStream())) {
					gatewaySocket = socket;
					toGateway = new DataOutputStream(socket.getOutputStream());
					System.out.println("VASServer connected from " + socket.getRemoteSocketAddress());
					while (true) {
						byte[] frame = new byte[in.readUnsignedShort()];
						in.readFully(frame);
						ISOMsg reply = new ISOMsg();
						reply.setPackager(new PostPackager());
						reply.unpack(frame);
						CompletableFuture<ISOMsg> waiting = pending.remove(reply.getString(11));
						if (waiting != null) {
							waiting.complete(reply);
						} else {
							System.out.println("unsolicited " + reply.getMTI() + " from VASServer");
						}
					}
				} catch (Exception e) {
					toGateway = null;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public void start(int port) throws Exception {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
		try {
			if (gateway != null) {
				gateway.close();
				gatewaySocket.close();
			}
		} catch (Exception e) {
		}
	}

	void handle(HttpExchange exchange) {
		String answer;
		int status = 200;
		try {
			String path = exchange.getRequestURI().getPath();
			String page = path.substring(path.lastIndexOf('/') + 1);
			String xml = param(exchange.getRequestURI().getRawQuery(), "xml");
			if (page.equals("autoswitch.jsp")) {
				answer = autoswitch(xml);
			} else if (page.equals("messager.jsp")) {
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

	/**
	 * The transaction goes to VASServer as a 0220 with field 126 its Custom, 59 its reference and
	 * 4 its amount; the answer's Response is the reply's field 39 and its Custom field 126.
	 */
	String autoswitch(String xml) throws Exception {
		XRequest request = utility.renderRequest(xml, key);
		ISOMsg msg = new ISOMsg("0220");
		msg.setPackager(new PostPackager());
		String trace = String.format("%06d", stan.incrementAndGet() % 1000000);
		msg.set(4, String.format("%012d", Math.round(request.getTransAmount() * 100)));
		msg.set(7, new SimpleDateFormat("MMddHHmmss").format(new Date()));
		msg.set(11, trace);
		msg.set(39, "00");
		msg.set(43, request.getDescription());
		msg.set(59, request.getReference());
		if (request.getXmlString() != null && !request.getXmlString().equals("")) {
			msg.set(126, request.getXmlString());
		}
		CompletableFuture<ISOMsg> reply = new CompletableFuture<ISOMsg>();
		pending.put(trace, reply);
		DataOutputStream out = toGateway;
		for (int i = 0; out == null && i < 300; i++) {
			Thread.sleep(100);
			out = toGateway;
		}
		if (out == null) {
			pending.remove(trace);
			throw new IllegalStateException("VASServer is not connected");
		}
		byte[] packed = msg.pack();
		synchronized (out) {
			out.writeShort(packed.length);
			out.write(packed);
			out.flush();
		}
		ISOMsg answer = reply.get(60, TimeUnit.SECONDS);
		return "<AutoResponse>" + tag("Reference", request.getReference()) + encrypted("Response", String.valueOf(Integer.parseInt(answer.getString(39))))
				+ tag("Custom", answer.hasField(126) ? answer.getString(126) : "") + "</AutoResponse>";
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
