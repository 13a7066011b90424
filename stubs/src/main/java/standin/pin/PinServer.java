package standin.pin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.imageio.ImageIO;

/**
 * Stand-in for the card-PIN server of the PIN-by-app library (com.welrotec.pinbyapp), which can't
 * be had: a small HTTP server on the loopback address that answers the library's two form POSTs
 * the way PinProvisioningRequest and Crypto read them.
 * <ul>
 * <li>GetPIN.htm (bankId, uniqueId, ac, timestamp, hash, rsaPublicKey): checks the hash
 * (SHA-256, hex, of the hex of bankId + uniqueId + ac + timestamp, as the library's Utility makes
 * it) and that the timestamp is within five minutes, then answers a session id, the card's PIN
 * drawn in a PNG and encrypted with a fresh AES key (AES/ECB/PKCS5Padding, Base64), and that key
 * encrypted with the app's RSA public key (RSA/ECB/PKCS1Padding, Base64). The card's PIN is
 * derived from the bank and card ids ({@link #pinFor}).</li>
 * <li>Notify.htm (sessionId, bankId, uniqueId, status): closes a session it opened for that card.</li>
 * </ul>
 * Failures answer a non-zero errorCode with its errorMessage. Run it with
 * {@code java standin.pin.PinServer [port]}; it prints its address, which the app takes as the
 * system property {@value #URL_PROPERTY}. Tests start it with {@link #start(int)}.
 */
public class PinServer {

    /** The setting that holds the PIN server's base address. */
    public static final String URL_PROPERTY = "velvonia.pin.url";

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final long MAX_SKEW_SECONDS = 300;

    /** 5x7 dot patterns of the digits, one row per string; a reader of the image tells them apart by these. */
    public static final String[][] DIGITS = {
        {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
        {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
        {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
        {"11111", "00010", "00100", "00010", "00001", "10001", "01110"},
        {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
        {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
        {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
        {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
        {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
        {"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
    };

    /** Open sessions: id to "bankId/uniqueId". */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private HttpServer http;

    public static PinServer start(int port) throws IOException {
        PinServer server = new PinServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        PinServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("PIN stand-in listening on " + server.getUrl());
    }

    /**
     * The base address to give the app, e.g. http://127.0.0.1:41236/pinplatform/mobile/.
     */
    public String getUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/pinplatform/mobile/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The PIN of the card: five digits from the SHA-256 of the bank and card ids.
     */
    public static String pinFor(String bankId, String uniqueId) {
        byte[] hash = sha256(("pin:" + bankId + ":" + uniqueId).getBytes(StandardCharsets.UTF_8));
        StringBuilder pin = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            pin.append((hash[i] & 0xff) % 10);
        }
        return pin.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ObjectNode answer;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = error("405", "only POST is served");
        } else if (path.endsWith("/GetPIN.htm")) {
            answer = getPin(parseForm(readAll(exchange.getRequestBody())));
        } else if (path.endsWith("/Notify.htm")) {
            answer = notify(parseForm(readAll(exchange.getRequestBody())));
        } else {
            status = 404;
            answer = error("404", "the PIN stand-in does not serve " + path);
        }
        byte[] out = MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private ObjectNode getPin(Map<String, String> form) {
        String bankId = form.get("bankId");
        String uniqueId = form.get("uniqueId");
        String ac = form.get("ac");
        String timestamp = form.get("timestamp");
        String hash = form.get("hash");
        String publicKey = form.get("rsaPublicKey");
        if (bankId == null || uniqueId == null || ac == null || timestamp == null || hash == null || publicKey == null) {
            return error("1000", "Missing parameters");
        }
        if (!hex(sha256(hex((bankId + uniqueId + ac + timestamp).getBytes(StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8))).equals(hash)) {
            return error("1001", "Invalid hash");
        }
        try {
            if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timestamp)) > MAX_SKEW_SECONDS) {
                return error("1002", "Request expired");
            }
        } catch (NumberFormatException e) {
            return error("1002", "Invalid timestamp");
        }
        try {
            PublicKey rsa = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            SecretKey aes = generator.generateKey();
            Cipher imageCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            imageCipher.init(Cipher.ENCRYPT_MODE, aes);
            Cipher keyCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            keyCipher.init(Cipher.ENCRYPT_MODE, rsa);

            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, bankId + "/" + uniqueId);
            ObjectNode answer = ok();
            answer.put("sessionId", sessionId);
            answer.put("pin", Base64.getEncoder().encodeToString(imageCipher.doFinal(png(pinFor(bankId, uniqueId)))));
            answer.put("key", Base64.getEncoder().encodeToString(keyCipher.doFinal(aes.getEncoded())));
            return answer;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return error("1003", "Invalid public key");
        } catch (IOException e) {
            return error("1004", "Can't draw the PIN");
        }
    }

    private ObjectNode notify(Map<String, String> form) {
        String sessionId = form.get("sessionId");
        String card = form.get("bankId") + "/" + form.get("uniqueId");
        if (sessionId == null || !sessions.remove(sessionId, card)) {
            return error("1005", "Unknown session");
        }
        return ok();
    }

    /**
     * The PIN in black 5x7 dot digits on white, each dot 8 pixels, as a PNG.
     */
    private static byte[] png(String pin) throws IOException {
        int dot = 8;
        int margin = 2 * dot;
        int advance = 6 * dot;
        BufferedImage image = new BufferedImage(2 * margin + pin.length() * advance - dot, 2 * margin + 7 * dot,
                BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0xffffff);
            }
        }
        for (int i = 0; i < pin.length(); i++) {
            String[] rows = DIGITS[pin.charAt(i) - '0'];
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (rows[row].charAt(col) == '1') {
                        for (int y = 0; y < dot; y++) {
                            for (int x = 0; x < dot; x++) {
                                image.setRGB(margin + i * advance + col * dot + x, margin + row * dot + y, 0x000000);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static ObjectNode ok() {
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("errorCode", "0");
        answer.put("errorMessage", "OK");
        return answer;
    }

    private static ObjectNode error(String code, String message) {
        ObjectNode answer = MAPPER.createObjectNode();
        answer.put("errorCode", code);
        answer.put("errorMessage", message);
        return answer;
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

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).trim().split("&")) {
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
