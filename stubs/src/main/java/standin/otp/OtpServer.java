package standin.otp;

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
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the O-Key provisioning and softsync server of the soft-token library
 * (com.quateren.aotp), which can't be had: a small HTTP server on the loopback address that
 * answers the library's form POSTs (reqtype provisioning, softsync, uploadkey) from the request's
 * own content. It keeps nothing: a token's seed is derived from the user id and the activation
 * code the request carries ({@link #seedFor}), so any party that knows both can check its
 * passcodes ({@link #verify}).
 * <p>
 * Provisioning answers the account XML (a 6-digit, 30-second TOTP token asking for a 5-digit
 * numeric PIN) whose card carries the seed masked with the activation code. Softsync answers the
 * server clock. The key upload is accepted only with a passcode that matches the seed.
 * <p>
 * Run it with {@code java standin.otp.OtpServer [port]}; it prints its address, which the app takes
 * as the system property {@value #URL_PROPERTY}. Tests start it with {@link #start(int)}.
 */
public class OtpServer {

    /**
     * The setting that holds the provisioning server's address.
     */
    public static final String URL_PROPERTY = "velvonia.otp.url";

    static final int DIGITS = 6;
    static final int STEP = 30;
    static final int PIN_LENGTH = 5;

    private HttpServer http;

    public static OtpServer start(int port) throws IOException {
        OtpServer server = new OtpServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        OtpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("O-Key stand-in listening on " + server.getUrl());
    }

    /**
     * The provisioning address to give the app, e.g. http://127.0.0.1:41235/okey.
     */
    public String getUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/okey";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = failure("only POST is served", "405");
        } else {
            answer = answer(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    static String answer(Map<String, String> form) {
        String type = form.getOrDefault("reqtype", "");
        String uid = form.getOrDefault("uid", "");
        String code = form.getOrDefault("code", "");
        long now = System.currentTimeMillis();
        switch (type) {
            case "provisioning":
                if (uid.isEmpty() || code.isEmpty()) {
                    return failure("Utente o codice di attivazione mancante", "INVALID_REQUEST");
                }
                return accountXml(uid, code, true);
            case "softsync":
                if (uid.isEmpty() || form.getOrDefault("uids", "").isEmpty()) {
                    return failure("Token sconosciuto", "UNKNOWN_TOKEN");
                }
                return response("<status>success</status>" + element("syncvalue", String.valueOf(now / 1000)));
            case "uploadkey":
                if (!verify(uid, code, form.getOrDefault("otp", ""), now)) {
                    return failure("Codice O-Key non valido", "INVALID_OTP");
                }
                return response("<status>success</status>");
            default:
                return failure("Richiesta sconosciuta: " + type, "UNKNOWN_REQUEST");
        }
    }

    /**
     * The account XML of the token for that user and code: its seed masked with the code, as
     * provisioning answers it, or plain, as the bank's server hands a seed to a new device (which
     * then provisions it with no activation code).
     */
    public static String accountXml(String uid, String code, boolean masked) {
        byte[] seed = seedFor(uid, code);
        Map<String, String> card = new LinkedHashMap<>();
        card.put("USER", uid);
        card.put("ORG_", "okey");
        card.put("TYPE", "totp");
        card.put("DIGS", String.valueOf(DIGITS));
        card.put("TSTP", String.valueOf(STEP));
        card.put("UIDS", hex(sha256(("serial:" + uid).getBytes(StandardCharsets.UTF_8))).substring(0, 12));
        card.put("PTYP", "1");
        card.put("MPL_", String.valueOf(PIN_LENGTH));
        card.put("UDK_", hex(masked ? mask(seed, code.getBytes(StandardCharsets.UTF_8)) : seed));
        StringBuilder cardString = new StringBuilder();
        for (Map.Entry<String, String> field : card.entrySet()) {
            cardString.append(field.getKey()).append(String.format("%04d", field.getValue().length())).append(field.getValue());
        }
        return response("<status>success</status>" + element("uid", uid) + element("name", "O-Key " + uid)
                + element("pver", "2.0") + element("rsup", "true") + element("mpl", String.valueOf(PIN_LENGTH))
                + element("pintype", "1") + element("roam", "false") + element("utc", String.valueOf(System.currentTimeMillis() / 1000))
                + element("card", cardString.toString()));
    }

    /**
     * The seed of the token provisioned for that user with that activation code: HMAC-SHA256 of the
     * user id under the code, first 20 bytes.
     */
    public static byte[] seedFor(String uid, String code) {
        byte[] full = hmac("HmacSHA256", code.getBytes(StandardCharsets.UTF_8), uid.getBytes(StandardCharsets.UTF_8));
        byte[] seed = new byte[20];
        System.arraycopy(full, 0, seed, 0, seed.length);
        return seed;
    }

    /**
     * Whether otp is the token's passcode (identify mode) at the given time, one step either way.
     */
    public static boolean verify(String uid, String code, String otp, long timeMillis) {
        return verify(uid, code, otp, null, timeMillis);
    }

    /**
     * Whether otp is the token's passcode at that time, one step either way: in identify mode when
     * data is null, else the signature of data (sign mode, the library's "|" + data after the
     * time step).
     */
    public static boolean verify(String uid, String code, String otp, String data, long timeMillis) {
        byte[] seed = seedFor(uid, code);
        long counter = timeMillis / 1000 / STEP;
        for (long c = counter - 1; c <= counter + 1; c++) {
            if (totp(seed, c, data).equals(otp)) {
                return true;
            }
        }
        return false;
    }

    private static String totp(byte[] seed, long counter, String data) {
        byte[] text = data == null ? new byte[0] : ("|" + data).getBytes(StandardCharsets.UTF_8);
        byte[] message = new byte[8 + text.length];
        for (int i = 7; i >= 0; i--) {
            message[i] = (byte) counter;
            counter >>>= 8;
        }
        System.arraycopy(text, 0, message, 8, text.length);
        byte[] hash = hmac("HmacSHA1", seed, message);
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format("%0" + DIGITS + "d", binary % 1000000);
    }

    /**
     * The library's key mask: data XOR SHA-256(key || 4-byte block counter), block after block.
     */
    private static byte[] mask(byte[] data, byte[] key) {
        byte[] out = new byte[data.length];
        byte[] input = new byte[key.length + 4];
        System.arraycopy(key, 0, input, 0, key.length);
        byte[] stream = null;
        for (int i = 0; i < data.length; i++) {
            if (i % 32 == 0) {
                int block = i / 32;
                for (int b = 0; b < 4; b++) {
                    input[key.length + b] = (byte) (block >>> (24 - 8 * b));
                }
                stream = sha256(input);
            }
            out[i] = (byte) (data[i] ^ stream[i % 32]);
        }
        return out;
    }

    private static String failure(String message, String code) {
        return response("<status>failure</status>" + element("msg", message) + element("errcode", code));
    }

    private static String response(String elements) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response xmlns=\"urn:quateren:otp:2.0\">" + elements + "</response>";
    }

    private static String element(String name, String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    private static byte[] hmac(String algorithm, byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
