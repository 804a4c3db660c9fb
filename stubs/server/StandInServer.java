/*
 * Stand-in for the scan/download server that the app's virus scan (MD5Activity) and its
 * recommended download (AsyncDownloadService) talk to; the real one can't be had here.
 * It listens on 127.0.0.1 at the port given as the first argument:
 *
 *   java stubs/server/StandInServer.java 8765 [folder]
 *
 * GET /scan?md5=<hash>   answers {"scans":{"<engine>":{"result":"safe" or a threat name},...}},
 *                        one entry per engine of ENGINES, looked up in <folder>/signatures.txt
 *                        (lines "<md5> <engine>=<threat> ..."; '#' starts a comment). An engine a
 *                        line leaves out answers "safe"; a hash not listed answers no engines
 *                        ({"scans":{}}), as for a file the service has never seen.
 * GET /files/<name>      serves the file <folder>/files/<name> (the recommended app).
 *
 * <folder> defaults to stubs/server (run from the project root). No dependencies beyond the JDK.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    /** The engines every scan answers for, in this order. */
    static final String[] ENGINES = {"EngineA", "EngineB", "EngineC"};

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 1 ? args[1] : "stubs/server");
        start(Integer.parseInt(args[0]), folder);
        System.out.println("Stand-in scan/download server on http://127.0.0.1:" + args[0] + "/ serving " + folder);
    }

    /** Starts the server on 127.0.0.1:port over the given folder; stop it with stop(0). */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/scan", exchange -> scan(exchange, new File(folder, "signatures.txt")));
        server.createContext("/files/", exchange -> download(exchange, new File(folder, "files")));
        server.start();
        return server;
    }

    private static void scan(HttpExchange exchange, File signatures) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (query == null || !query.matches("md5=[0-9a-fA-F]{32}")) {
            send(exchange, 400, "text/plain", "expected ?md5=<32 hex digits>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String md5 = query.substring(4).toLowerCase();
        Map<String, String> results = new LinkedHashMap<>();
        for (String line : Files.readAllLines(signatures.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
            if (fields[0].equalsIgnoreCase(md5)) {
                for (String engine : ENGINES) {
                    results.put(engine, "safe");
                }
                for (int i = 1; i < fields.length; i++) {
                    String[] verdict = fields[i].split("=", 2);
                    if (verdict.length == 2 && results.containsKey(verdict[0])) {
                        results.put(verdict[0], verdict[1]);
                    }
                }
            }
        }
        StringBuilder json = new StringBuilder("{\"scans\":{");
        for (Map.Entry<String, String> entry : results.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '{' ? "" : ",");
            json.append(quote(entry.getKey())).append(":{\"result\":").append(quote(entry.getValue())).append('}');
        }
        json.append("}}");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void download(HttpExchange exchange, File files) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(files, name);
        if (name.isEmpty() || name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
