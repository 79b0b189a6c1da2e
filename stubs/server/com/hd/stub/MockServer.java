/*
 * Stand-in backend (not the real server). Plain Java on the JDK alone, bound to 127.0.0.1:
 *   {base}mapi.php?action=NAME&key=value...   the app's calls, each an action registered by the
 *                                             *Actions classes beside this file;
 *   {base}index.php?action=UpPhotos           a file upload, kept and served by URL;
 *   {base}file/NAME                           an uploaded file, or a plain placeholder image;
 *   any other image path                      the placeholder image;
 *   any other path                            a plain page that names the path.
 * Tests and the start command start it in-process; main() runs it on its own.
 */
package com.hd.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MockServer {
	public static final int PORT = 18080;

	/** One backend action: the request's parameters and the store in, the reply out. */
	public interface Action {
		/** A Map reply is sent as JSON, a String as an HTML page. */
		Object handle(Map<String, String> params, Store store) throws Exception;
	}

	final Map<String, Action> actions = new HashMap<String, Action>();
	public final Store store;
	private final HttpServer http;

	public MockServer(int port, File seedDir) throws IOException {
		store = new Store("http://127.0.0.1:" + port + "/");
		store.loadSeeds(seedDir);
		AccountActions.register(this);
		MainActions.register(this);
		ContentActions.register(this);
		MediaActions.register(this);
		ViewsActions.register(this);
		WidgetsActions.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
	}

	public void on(String action, Action handler) {
		actions.put(action, handler);
	}

	public MockServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** The server that startDefault started. */
	public static MockServer current;

	/** Starts the stand-in on the app's port with the seed files of stubs/server. */
	public static MockServer startDefault() throws IOException {
		current = new MockServer(PORT, new File("stubs/server")).start();
		return current;
	}

	public static void main(String[] args) throws IOException {
		startDefault();
		System.out.println("stand-in backend on http://127.0.0.1:" + PORT + "/");
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				reply(exchange, 200, "application/json", Json.write(upload(body, type)).getBytes(StandardCharsets.UTF_8));
				return;
			}
			params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
			if (path.endsWith("/mapi.php")) {
				Action action = actions.get(params.get("action"));
				if (action == null) {
					reply(exchange, 404, "application/json", Json.write(Store.fail("unknown action")).getBytes(StandardCharsets.UTF_8));
					return;
				}
				Object result;
				synchronized (store) {
					result = action.handle(params, store);
				}
				if (result instanceof String)
					reply(exchange, 200, "text/html; charset=utf-8", ((String) result).getBytes(StandardCharsets.UTF_8));
				else
					reply(exchange, 200, "application/json", Json.write(result).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/file/")) {
				String name = path.substring("/file/".length());
				byte[] file;
				synchronized (store) {
					file = store.files.get(name);
				}
				reply(exchange, 200, file != null ? "application/octet-stream" : "image/png", file != null ? file : placeholder());
			} else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
				reply(exchange, 200, "image/png", placeholder());
			} else {
				String page = "<html><head><title>" + path + "</title></head><body><p>" + path + "</p></body></html>";
				reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Keeps the first file part of a multipart body and answers with its URL and auth code. */
	private Map<String, Object> upload(byte[] body, String type) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		if (start < 4 || end < 0)
			return Store.fail("no file");
		byte[] file = text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
		String name;
		synchronized (store) {
			name = "upload" + (store.files.size() + 1) + ".jpg";
			store.files.put(name, file);
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("confirm", 100);
		reply.put("pic_url", store.fileUrl(name));
		reply.put("authcode", name);
		return reply;
	}

	static Map<String, String> parse(String query) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (query == null || query.isEmpty())
			return params;
		for (String pair : query.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 16x16 solid grey PNG. */
	static byte[] placeholder() throws IOException {
		int size = 16;
		byte[] raw = new byte[size * (size * 3 + 1)];
		for (int i = 0; i < raw.length; i++)
			raw[i] = (byte) (i % (size * 3 + 1) == 0 ? 0 : 0x99);
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] packed = new byte[raw.length + 64];
		int packedLength = deflater.deflate(packed);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", java.util.Arrays.copyOf(packed, packedLength));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] length = java.nio.ByteBuffer.allocate(4).putInt(data.length).array();
		png.write(length);
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		png.write(typeBytes);
		png.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
