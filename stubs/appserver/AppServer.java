/*
 * Stand-in for the app server that the recommend list, the close popup and their click reports
 * call. It answers HTTPS on 127.0.0.1:8080 from a JSON data file of apps, and serves the
 * thumbnails beside that file under /thumb/. Its key is the JVM's default (javax.net.ssl.keyStore).
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

public class AppServer implements HttpHandler {

	/** The forms of the click reports received, oldest first. */
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();
	private final Path dataDir;
	private final JSONArray apps;
	private final HttpsServer server;

	public AppServer(String dataFile) throws IOException, JSONException, GeneralSecurityException {
		Path path = Paths.get(dataFile).toAbsolutePath();
		dataDir = path.getParent();
		apps = new JSONArray(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			if (path.startsWith("/thumb/")) {
				type = "image/png";
				body = Files.readAllBytes(dataDir.resolve("thumb").resolve(Paths.get(path).getFileName()));
			} else if (path.equals("/api/saveRequestInfo")) {
				Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				reports.add(form);
				System.out.println("saveRequestInfo " + form);
				body = "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
			} else {
				// every app but the one that asks
				String pkgId = parse(exchange.getRequestURI().getRawQuery()).get("pkgId");
				JSONArray others = new JSONArray();
				for (int i = 0; i < apps.length(); i++) {
					if (!apps.getJSONObject(i).getString("pkgId").equals(pkgId)) {
						others.put(apps.getJSONObject(i));
					}
				}
				JSONObject answer = new JSONObject();
				if (path.equals("/api/getRecommendList")) {
					answer.put("appList", others);
				} else if (path.equals("/api/getPopupApp") && others.length() > 0) {
					answer.put("appvo", others.get(0));
				} else {
					throw new IOException("no such list: " + path);
				}
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (IOException | JSONException e) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}
}
