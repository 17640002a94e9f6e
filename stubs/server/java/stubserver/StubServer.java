// Stand-in for the hotel API and the brand server: a small HTTP server on 127.0.0.1 for tests and the
// launcher. Hotel API under /api/[<env>/]<area>/<call> (HotelApi), brand server under
// /brand/<host>/... (BrandServer). State lives in memory, seeded from stubs/server/data/stub-data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Runs the stub HTTP server on 127.0.0.1. start stops any running server and loads the given or
 * default data file, or /stub-data.json from the classpath when that file is missing, in which
 * case there is no fonts folder. It then builds a fresh HotelApi and BrandServer. Paths of three
 * or more segments that begin with "brand" take GET only. Every other path takes POST, with the
 * call named by its last two segments and an empty body read as {}. Each back end is locked while
 * it runs. An ApiError returns its status and body; any other runtime error returns 500
 * "ServerError".
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final String DEFAULT_DATA = "stubs/server/data/stub-data.json";

    private static HttpServer server;
    private static HotelApi hotelApi;
    private static BrandServer brandServer;

    /** An answer: status, content type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused request, answered with its status and JSON body. */
    static final class ApiError extends RuntimeException {
        final int status;
        final JsonObject body;

        ApiError(int status, JsonObject body) {
            super(body.toString(), null, false, false);
            this.status = status;
            this.body = body;
        }

        ApiError(int status, String code) {
            this(status, fail(code));
        }
    }

    static JsonObject fail(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("succeeded", false);
        o.addProperty("error", code);
        return o;
    }

    private StubServer() {
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed data of dataFile (null = default). */
    public static synchronized void start(int port, Path dataFile) throws IOException {
        stop();
        Path file = dataFile != null ? dataFile : Paths.get(DEFAULT_DATA);
        JsonObject data;
        Path fontsDir = null;
        if (Files.isRegularFile(file)) {
            data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
            fontsDir = file.toAbsolutePath().getParent().resolve("fonts");
        } else {
            InputStream in = StubServer.class.getResourceAsStream("/stub-data.json");
            if (in == null) {
                throw new IOException("No stub data at " + file.toAbsolutePath() + " nor on the classpath");
            }
            data = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        hotelApi = new HotelApi(data.getAsJsonObject("properties"));
        brandServer = new BrandServer(data.getAsJsonObject("brand"), data.getAsJsonObject("skin"), fontsDir);
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", StubServer::handle);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL, e.g. http://127.0.0.1:8731/ ; null when stopped. */
    public static synchronized String url() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Arguments: [port (0 = free)] [data file]. Prints STUB_SERVER_URL=... and keeps running. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        start(port, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("STUB_SERVER_URL=" + url());
        System.out.flush();
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            reply = route(ex.getRequestMethod(), path, ex);
        } catch (ApiError e) {
            reply = Reply.json(e.status, e.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, fail("ServerError"));
        }
        System.err.println("stub: " + ex.getRequestMethod() + " " + path + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static Reply route(String method, String path, HttpExchange ex) throws IOException {
        String[] seg = path.replaceAll("^/+|/+$", "").split("/+");
        if (seg.length >= 3 && seg[0].equals("brand")) {
            if (!method.equals("GET")) {
                throw new ApiError(405, "MethodNotAllowed");
            }
            synchronized (brandServer) {
                return brandServer.handle(seg[1], String.join("/", java.util.Arrays.copyOfRange(seg, 2, seg.length)));
            }
        }
        if (seg.length < 2) {
            throw new ApiError(404, "NotFound");
        }
        // The hotel API call is named by its last two segments ("guest/login"), after "/api/" and
        // the env segment, which may be empty (an empty env may also resolve to "/guest/login").
        if (!method.equals("POST")) {
            throw new ApiError(405, "MethodNotAllowed");
        }
        String call = seg[seg.length - 2] + "/" + seg[seg.length - 1];
        JsonObject body;
        try {
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "InvalidRequest");
        }
        synchronized (hotelApi) {
            return Reply.json(200, hotelApi.handle(call, body, ex.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key")));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
