// Replacement of the app's shop server for tests: the JDK's HttpServer on the address that the system
// property xiaoyeguo.server names, answering the protocol of ../shared/protocol.md from Store.
// The tests and the README's start command call ShopServer.ensureStarted().
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ShopServer {

	static final String PATH = "/shopServer/com/shop/httpServer/accept.pajax";
	/** System properties shared by every class loader of this JVM: "true" once started, and the store's data. */
	static final String STARTED = "xiaoyeguo.server.started";
	static final String SHARED_STORE = "xiaoyeguo.server.store";
	private static final byte[] PNG = png(64, 64, 0x8BC34A);
	private static ShopServer instance;

	private final String base;
	private final Store store;

	private ShopServer(String base, Store store) {
		this.base = base;
		this.store = store;
	}

	/**
	 * Starts the server once per JVM. A class loader that finds it started by another (Robolectric's
	 * sandbox loads this class again) gets a ShopServer on the same store.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized ShopServer ensureStarted() {
		if (instance != null) {
			return instance;
		}
		String base = System.getProperty("xiaoyeguo.server", "http://127.0.0.1:8079").replaceAll("/+$", "");
		// the system properties are one Hashtable for the whole JVM: its lock serves every class loader
		synchronized (System.getProperties()) {
			Object shared = System.getProperties().get(SHARED_STORE);
			if ("true".equals(System.getProperty(STARTED)) && shared instanceof Map) {
				instance = new ShopServer(base, new Store((Map<String, Object>) shared));
				return instance;
			}
			try {
				Store store = Store.load(base);
				URI uri = URI.create(base);
				HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(),
						uri.getPort() < 0 ? 80 : uri.getPort()), 0);
				ShopServer server = new ShopServer(base, store);
				http.createContext("/", server::handle);
				// started from a daemon thread, so its dispatcher thread is a daemon too and ends with the JVM
				Thread starter = new Thread(http::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
				System.getProperties().put(SHARED_STORE, store.root);
				System.setProperty(STARTED, "true");
				instance = server;
				return instance;
			} catch (Exception e) {
				throw new IllegalStateException("shop server not started on " + base, e);
			}
		}
	}

	public Store store() {
		return store;
	}

	public String baseUrl() {
		return base;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (PATH.equals(path) && "POST".equals(ex.getRequestMethod())) {
				Map<String, String> form = new HashMap<>();
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String pair : body.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
								URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					}
				}
				send(ex, 200, "application/json; charset=utf-8", store.answer(form.get("type_id"),
						form.get("input_msg"), form.get("token")).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/") && "GET".equals(ex.getRequestMethod())) {
				send(ex, 200, "image/png", PNG);
			} else {
				send(ex, 404, "text/plain; charset=utf-8", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}

	/** A plain PNG of one colour. */
	private static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						z.write(rgb >> 16);
						z.write(rgb >> 8);
						z.write(rgb);
					}
				}
			}
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(header);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] {8, 2, 0, 0, 0});
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(d, "IHDR", header.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
