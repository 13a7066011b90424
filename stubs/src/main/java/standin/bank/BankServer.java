package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the bank's REST server, which can't be had: a small HTTP server on the loopback
 * address that reads each call the way the app writes it (X-ISP-Signature, AES-encrypted JSON body,
 * see BankCrypto), answers from a made-up customer's data (BankData) and from the request's own
 * values, and applies executions to that data. Only the paths the jobs register (BankJob, one
 * class per job, listed in JOBS) are served; any other path gets HTTP 404, never an invented
 * success.
 * <p>
 * Run it with {@code java standin.bank.BankServer [port]} (0 or nothing: a free port); it prints
 * its address, which the app takes as the system property velvonia.server.url. Tests start it with
 * {@link #start(int)}.
 */
public class BankServer {

    static final BankJob[] JOBS = {new StartJob(), new LoginJob(), new RememberMeJob(), new HomeJob(), new CardJob(),
            new ContextJob(), new MovementsJob(), new LoansJob(), new ArchiveJob(),
            new PfmJob(), new MessagesJob(), new BranchJob(),
            new TransferJob(), new TopUpJob(),
            new CardBlockJob(), new CardLimitsJob(), new CardRequestJob(), new VirtualCardJob(), new CardlessJob(),
            new EmergencyWithdrawalJob(), new AroundMeJob(), new BillsJob(),
            new FirstAccessJob(), new TaxJob(),
            new AccessSettingsJob(),
            new OkeyJob(), new RevokeJob(),
            new PendingOpJob(),
            new DevicesJob(),
            new PreloginSettingsJob(),
            new SsoJob(),
            new SessionJob(), new AddressBookJob(),
            new ProspectJob(),
            new JiffyJob(), new JiffyP2BJob(), new NfcJob(), new RemindersJob(),
            new ProfileJob(),
            new ProfileSettingsJob(),
            new DocumentsJob(),
            new ScandocJob(), new MasterpassJob(),
            new MoneyboxJob(), new SmartsaveJob(), new NotificationsJob()};

    private final java.util.Deque<Map<String, String>> pushes = new java.util.ArrayDeque<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** The sealed paths, each with the key its answer goes under; null: the request's own key. */
    private final Map<String, String> sealed = new HashMap<>();
    private final Set<String> redirects = new HashSet<>();
    private final Map<String, String> files = new HashMap<>();
    private final BankCrypto crypto;
    private final BankData data;
    private final String sessionId;
    private HttpServer http;

    BankServer(BankCrypto crypto, BankData data) {
        this.crypto = crypto;
        this.data = data;
        this.sessionId = data.newId("S");
        for (BankJob job : JOBS) {
            job.register(this);
        }
    }

    /**
     * Starts a server on the loopback address with a fresh copy of the customer's data.
     */
    public static BankServer start(int port) throws IOException {
        BankServer server = new BankServer(BankCrypto.fromResource("keys.txt"), BankData.fromResource("customer.json"));
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BankServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("bank stand-in listening on " + server.getUrl());
    }

    /**
     * The base address to give the app, e.g. http://127.0.0.1:41234/.
     */
    public String getUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * A push the bank sends to a phone through Google's push service: the data the app's push
     * receiver gets (serviceId, params, the notification's text), kept until that service takes it.
     */
    void push(Map<String, String> message) {
        synchronized (pushes) {
            pushes.add(message);
        }
    }

    /**
     * The oldest push the bank sent that the push service has not delivered yet, or null.
     */
    public Map<String, String> takePush() {
        synchronized (pushes) {
            return pushes.poll();
        }
    }

    /**
     * The push of that kind that another server sends through the bank's push service
     * (ServerPushes), of the waiting item with that id or else the first; null when there is none.
     */
    public Map<String, String> serverPush(String kind, String id) {
        synchronized (data) {
            return ServerPushes.of(data, kind, id);
        }
    }

    public void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    public void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    /**
     * A POST path whose answer the app decrypts: the JSON goes back AES-encrypted under the key
     * the request came encrypted under (its errors stay plain, as the app reads them).
     */
    public void postSealed(String path, Route route) {
        post(path, route);
        sealed.put("POST " + path, null);
    }

    /**
     * A POST path whose answer the app decrypts under a key of its own, whatever key the request
     * came encrypted under.
     */
    public void postSealed(String path, String key, Route route) {
        post(path, route);
        sealed.put("POST " + path, key);
    }

    /**
     * A GET path the app calls as a browser would, with no X-ISP-Signature and no body (the OAuth
     * authorize of the single sign-on): an answer with a "location" goes back as a redirect (302)
     * there.
     */
    public void getRedirect(String path, Route route) {
        get(path, route);
        redirects.add("GET " + path);
    }

    /**
     * A POST path whose answer is a file (a document's PDF, a zip of documents) that the app reads
     * as raw bytes: the route gives them as a binary node, sent as they are with that content type.
     */
    public void postFile(String path, String contentType, Route route) {
        post(path, route);
        files.put("POST " + path, contentType);
    }

    /**
     * A file the app hands to the system's download manager as a plain link: a GET with its
     * values in the query and no X-ISP-Signature; the route gives the file's bytes.
     */
    public void getFile(String path, String contentType, Route route) {
        get(path, route);
        files.put("GET " + path, contentType);
    }

    /**
     * The usual answer: exitCode OK, the envelope fields and the payload.
     */
    ObjectNode ok(JsonNode payload) {
        ObjectNode answer = BankData.MAPPER.createObjectNode();
        answer.put("exitCode", "OK");
        answer.put("timestamp", System.currentTimeMillis());
        answer.put("sessionId", sessionId);
        answer.set("payload", payload);
        return answer;
    }

    /**
     * The answer for the Response classes that read only exitCode and payload.
     */
    static ObjectNode okBare(JsonNode payload) {
        ObjectNode answer = BankData.MAPPER.createObjectNode();
        answer.put("exitCode", "OK");
        answer.set("payload", payload);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        int status;
        JsonNode answer;
        String[] key = new String[1];
        try {
            answer = dispatch(exchange, method, path, rawQuery, key);
            status = 200;
        } catch (BankError e) {
            status = e.status;
            answer = error(e);
        }
        if (status == 200 && redirects.contains(method + " " + path) && answer.has("location")) {
            status = 302;
            exchange.getResponseHeaders().set("Location", answer.path("location").asText());
        }
        System.out.println("bank stand-in: " + method + " " + path + " -> " + status);
        // a route that answers a document (the PDF of a coupon) gives its bytes as a binary node
        byte[] out = answer.isBinary() ? answer.binaryValue() : BankData.MAPPER.writeValueAsBytes(answer);
        if (status == 200 && key[0] != null && sealed.containsKey(method + " " + path)) {
            String under = sealed.get(method + " " + path);
            out = BankCrypto.encrypt(under != null ? under : key[0], new String(out, StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", answer.isBinary()
                ? files.getOrDefault(route(method, path), "application/pdf") : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * Answers the call; key[0] gets the key string its body was encrypted under, for a sealed
     * answer.
     */
    private JsonNode dispatch(HttpExchange exchange, String method, String path, String rawQuery, String[] key) throws BankError, IOException {
        Route route = routes.get(route(method, path));
        if (route == null) {
            throw new BankError(404, "NOT_FOUND", "the bank stand-in does not serve " + method + " " + path);
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> texts = new LinkedHashMap<>();
        if (body.isEmpty()) {
            texts.put(null, "");
        } else {
            texts.putAll(crypto.decrypt(body));
            if (texts.isEmpty()) {
                throw new BankError(400, "INVALID_BODY", "the body is not encrypted under a known key");
            }
        }
        String signature = exchange.getRequestHeaders().getFirst("X-ISP-Signature");
        String plain = null;
        for (Map.Entry<String, String> opened : texts.entrySet()) {
            String text = opened.getValue();
            List<String> signed = new ArrayList<>();
            signed.add(text + method + path);
            if (rawQuery != null) {
                signed.add(text + method + path + "?" + decode(rawQuery));
            }
            if (signature != null && crypto.verify(signature, signed)) {
                plain = text;
                key[0] = opened.getKey();
                break;
            }
        }
        if (plain == null && (redirects.contains(method + " " + path) || ("GET".equals(method) && files.containsKey(route(method, path))))
                && body.isEmpty()) {
            plain = "";
        }
        if (plain == null) {
            throw new BankError(401, "INVALID_SIGNATURE", "the X-ISP-Signature does not match the call");
        }
        JsonNode json = null;
        if (!plain.isEmpty()) {
            try {
                json = BankData.MAPPER.readTree(plain);
            } catch (IOException e) {
                throw new BankError(400, "INVALID_BODY", "the body is not JSON");
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue().get(0));
        }
        BankRequest request = new BankRequest(method, path, parseQuery(rawQuery), headers, json);
        synchronized (data) {
            return route.answer(request, data);
        }
    }

    /**
     * The key of the call's route: its own path, else the folder it is in (a file route registered
     * for a path ending in '/' serves every file there).
     */
    private String route(String method, String path) {
        String key = method + " " + path;
        return routes.containsKey(key) ? key : method + " " + path.substring(0, path.lastIndexOf('/') + 1);
    }

    private static JsonNode error(BankError e) {
        ObjectNode answer = BankData.MAPPER.createObjectNode();
        answer.put("exitCode", "KO");
        answer.put("message", e.message != null ? e.message : e.key);
        if (e.error != null) {
            answer.put("error", e.error);
        }
        ObjectNode entry = answer.putObject("returnMessages").putArray("ERROR").addObject();
        entry.put("message", e.getMessage());
        entry.put("messageKey", e.key);
        entry.putArray("messagesForm"); // the app's ErrorView reads it on every ERROR
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
