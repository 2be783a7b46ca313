/*
 * STAND-IN, not HBase: a small in-memory replacement for Apache HBase's REST gateway, so that the
 * driver's tests and example run without an HBase cluster. It speaks the gateway's JSON (Row, key,
 * Cell, column, $ with base64 key/column/$) for: PUT /{table}/schema (create), GET /{table}/schema,
 * PUT|POST /{table}/{row} (store the body's rows), GET /{table}/{row} and GET /{table}/* (404 when
 * no row matches), DELETE /{table}/{row}. It listens on 127.0.0.1 only, on the port it is given.
 */
package hbaserest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HBaseRestStandIn implements AutoCloseable {
	/** table -> row key -> column (family:qualifier) -> value */
	private final Map<String, TreeMap<String, TreeMap<String, String>>> tables = new TreeMap<>();
	private final HttpServer server;

	public HBaseRestStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public synchronized void createTable(String table) {
		tables.putIfAbsent(table, new TreeMap<>());
	}

	/** The rows the table holds now, or null when there is no such table. */
	public synchronized TreeMap<String, TreeMap<String, String>> getRows(String table) {
		return tables.get(table);
	}

	@Override
	public void close() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getRawPath().split("/");
		String method = exchange.getRequestMethod();
		String table = (path.length > 1) ? URLDecoder.decode(path[1], StandardCharsets.UTF_8) : "";
		String row = (path.length > 2) ? URLDecoder.decode(path[2].replace("+", "%2B"), StandardCharsets.UTF_8) : "";
		TreeMap<String, TreeMap<String, String>> rows = tables.get(table);
		int status = 200;
		String body = "";
		try {
			// Creating a table here reads no request body, so any column families sent in the
			// schema are ignored, whereas the HBase gateway builds the table from that schema.
			if (row.equals("schema") && !method.equals("GET")) {
				createTable(table);
			} else if (rows == null) {
				status = 404;
			} else if (row.equals("schema")) {
				// This reply holds only the table name, while HBase's gateway also lists the
				// table's column families.
				body = new JSONObject().put("name", table).toString();
			} else if (method.equals("PUT") || method.equals("POST")) {
				JSONArray sent = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("Row");
				for (int r = 0; r < sent.length(); r++) {
					String key = decode(sent.getJSONObject(r).getString("key"));
					JSONArray cells = sent.getJSONObject(r).getJSONArray("Cell");
					for (int c = 0; c < cells.length(); c++) {
						rows.computeIfAbsent(key, k -> new TreeMap<>()).put(decode(cells.getJSONObject(c).getString("column")), decode(cells.getJSONObject(c).getString("$")));
					}
				}
			} else if (method.equals("DELETE")) {
				rows.remove(row);
			} else {
				JSONArray found = new JSONArray();
				for (Map.Entry<String, TreeMap<String, String>> entry : rows.entrySet()) {
					// Only "*" or an exact key matches here; the HBase gateway also takes a
					// trailing * as a row key prefix.
					if (row.equals("*") || row.equals(entry.getKey())) {
						JSONArray cells = new JSONArray();
						entry.getValue().forEach((column, value) -> cells.put(new JSONObject().put("column", encode(column)).put("$", encode(value))));
						found.put(new JSONObject().put("key", encode(entry.getKey())).put("Cell", cells));
					}
				}
				status = found.isEmpty() ? 404 : 200;
				body = found.isEmpty() ? "" : new JSONObject().put("Row", found).toString();
			}
		} catch (JSONException | IllegalArgumentException e) {
			status = 400;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, (bytes.length == 0) ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String decode(String base64) {
		return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
	}
}
