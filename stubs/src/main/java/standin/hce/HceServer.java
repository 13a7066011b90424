package standin.hce;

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
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Base64;
import java.util.Deque;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the HCE provisioning server of the contactless payment module
 * (ams.moveandpaymodule), which can't be had: a small HTTP server on the loopback address that
 * answers the module's calls (paths /MobileAppGateway/...) from their own content.
 * <ul>
 * <li>InitTLSSessionServlet and StartSessionServlet open a session: the server answers a random,
 * takes the pre-master secret RSA-encrypted under its key ({@link #getPublicKeyPem}, the key the
 * bank gives the app at NFC enrollment) and makes the session keys from them.</li>
 * <li>RegisterServlet (the activation code) registers the device: an MPA id, its two remote
 * management keys and the Visa cards ({@link HceCard}) to issue: the cards the bank enrolled for that
 * activation code ({@link #enroll}), or else a new one. InitializeServlet (the MPA id)
 * completes it and schedules each card's provisioning and first payment keys, and the choice of
 * the mobile PIN.</li>
 * <li>ReplenishRequestServlet (card and counter) schedules the card's next batch of payment
 * keys.</li>
 * <li>{@link #issuerCommand} (the issuer's requests) schedules a new choice of the mobile PIN
 * (RESET_MOBILE_PIN, when the user changes it) or the wipe of the device's cards and account
 * (WIPE_APPLICATION, when the user deletes the profile).</li>
 * <li>Scheduled work reaches the device the way the real server's does: as a push message
 * ({@link #takePushMessage}, for the push stand-in or a test to deliver) that starts a remote
 * management session at RemoteManagementServlet, where the device authenticates and then receives
 * the commands (PROVISION, REPLENISH, END_OF_MANAGEMENT) one by one, answering each with its
 * activation proof.</li>
 * </ul>
 * Calls inside a session are sealed with the session keys; any other call, or one that does not
 * open, is refused. Run it with {@code java standin.hce.HceServer [port]}; it prints its address,
 * which the app takes as the system property {@value #URL_PROPERTY}. Tests start it with
 * {@link #start(int)}.
 */
public class HceServer {

    /** The setting that holds the provisioning server's address. */
    public static final String URL_PROPERTY = "velvonia.hce.url";

    private static final String PATH = "/MobileAppGateway/";

    /** The servers running in this process by address, for the bank stand-in's NFC enrollment, which hands out their key. */
    private static final Map<String, HceServer> RUNNING = new java.util.concurrent.ConcurrentHashMap<>();

    private final KeyPair rsa;
    private HttpServer http;
    /** Session keys by remote id (the account number the device gives). */
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    /** Remote management sessions by their auth key. */
    private final Map<String, Management> managements = new HashMap<>();
    private final Deque<String> pushes = new ArrayDeque<>();
    /** The cards issuers enrolled, by activation code, waiting for their device to register. */
    private final Map<String, List<HceCard>> enrolled = new java.util.concurrent.ConcurrentHashMap<>();
    private int replenishRequests;

    private HceServer() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();
    }

    public static HceServer start(int port) throws IOException {
        HceServer server;
        try {
            server = new HceServer();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        RUNNING.put(server.getUrl(), server);
        return server;
    }

    /** The server running in this process at that address (the setting {@value #URL_PROPERTY}), or null. */
    public static HceServer running(String url) {
        return url == null ? null : RUNNING.get(url);
    }

    public static void main(String[] args) throws IOException {
        HceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("HCE stand-in listening on " + server.getUrl());
        System.out.println("its public key (NFC enrollment):\n" + server.getPublicKeyPem());
    }

    /** The address to give the module, e.g. http://127.0.0.1:41234 (the module appends the paths). */
    public String getUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        RUNNING.remove(getUrl());
        http.stop(0);
    }

    /** The server's RSA public key, PEM: what the device encrypts its pre-master secrets with. */
    public String getPublicKeyPem() {
        return "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(rsa.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----";
    }

    /**
     * A card an issuer (the bank, at its NFC enrollment) enrolled for a device: the device that
     * registers with that activation code is issued it, under the issuer's card id, with the
     * other cards enrolled for the same code.
     */
    public void enroll(String activationCode, String cardId, String productName) {
        enrolled.computeIfAbsent(activationCode, code -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(new HceCard(cardId, productName));
    }

    /**
     * An issuer's command (RESET_MOBILE_PIN, WIPE_APPLICATION) for the device registered under that
     * remote id (the one the issuer handed it at enrollment), sent in a remote management session.
     * False when no such device registered.
     */
    public synchronized boolean issuerCommand(String remoteId, String command) {
        Account account = command.equals("WIPE_APPLICATION") ? accounts.remove(remoteId) : accounts.get(remoteId);
        if (account == null) {
            return false;
        }
        account.commands.add(new String[] {command, "{}"});
        schedule(account);
        return true;
    }

    /** The oldest push message not yet delivered (JSON, as the module's managePushMessage takes it), or null. */
    public synchronized String takePushMessage() {
        return pushes.poll();
    }

    /** How many key replenishments devices asked for. */
    public synchronized int getReplenishRequests() {
        return replenishRequests;
    }

    private static final class Session {
        final byte[] clientRandom;
        final byte[] serverRandom = HceCrypto.random(32);
        HceCrypto.SessionKeys keys;

        Session(byte[] clientRandom) {
            this.clientRandom = clientRandom;
        }
    }

    private static final class Account {
        final String remoteId;
        final byte[] mpaId = HceCrypto.random(8);
        final byte[] conf = HceCrypto.random(16);
        final byte[] mac = HceCrypto.random(16);
        final List<HceCard> cards;
        final Deque<String[]> commands = new ArrayDeque<>();

        Account(String remoteId, List<HceCard> cards) {
            this.remoteId = remoteId;
            this.cards = cards;
        }

        HceCard card(String dcId) {
            for (HceCard card : cards) {
                if (card.dcId.equalsIgnoreCase(dcId)) {
                    return card;
                }
            }
            return null;
        }
    }

    private static final class Management {
        final Account account;
        final byte[] challenge;
        final Deque<String[]> commands;
        byte[] macKey;
        byte[] cipherKey;
        int counter;

        Management(Account account, byte[] challenge, Deque<String[]> commands) {
            this.account = account;
            this.challenge = challenge;
            this.commands = commands;
        }
    }

    /** A refusal: the HTTP status and the ErrorCode of the answer. */
    private static final class Refusal extends Exception {
        final int status;
        final int code;

        Refusal(int status, int code, String text) {
            super(text);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String remoteId = exchange.getRequestHeaders().getFirst("RemoteId");
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] answer;
        synchronized (this) {
            try {
                answer = dispatch(path, remoteId, body);
            } catch (Refusal e) {
                status = e.status;
                answer = refusal(e.code, e.getMessage()).getBytes(StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | RuntimeException e) {
                status = 400;
                answer = refusal(400, String.valueOf(e.getMessage())).getBytes(StandardCharsets.UTF_8);
            }
        }
        System.out.println("HCE stand-in: POST " + path + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private byte[] dispatch(String path, String remoteId, byte[] body) throws Refusal, GeneralSecurityException, IOException {
        if (path.equals(PATH + "InitTLSSessionServlet")) {
            JsonNode request = HceCard.MAPPER.readTree(body);
            Session session = new Session(HceCrypto.unhex(request.path("ClientRandom").asText()));
            sessions.put(request.path("RemoteId").asText(), session);
            ObjectNode answer = ok();
            answer.put("ServerRandom", HceCrypto.hex(session.serverRandom));
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals(PATH + "StartSessionServlet")) {
            JsonNode request = HceCard.MAPPER.readTree(body);
            Session session = sessions.get(request.path("RemoteId").asText());
            if (session == null) {
                throw new Refusal(200, 201, "no TLS init for this remote id");
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            byte[] preMaster = cipher.doFinal(HceCrypto.unhex(request.path("PreMasterSecret").asText()));
            session.keys = HceCrypto.sessionKeys(preMaster, session.clientRandom, session.serverRandom);
            return ok().toString().getBytes(StandardCharsets.UTF_8);
        }
        Session session = remoteId == null ? null : sessions.get(remoteId);
        if (session == null || session.keys == null) {
            throw new Refusal(403, 202, "no session open for this remote id");
        }
        JsonNode request = HceCard.MAPPER.readTree(HceCrypto.open(session.keys, body));
        ObjectNode answer;
        if (path.equals(PATH + "RegisterServlet")) {
            answer = register(remoteId, request);
        } else if (path.equals(PATH + "InitializeServlet")) {
            answer = initialize(remoteId, request);
        } else if (path.equals(PATH + "ReplenishRequestServlet")) {
            answer = replenish(remoteId, request);
        } else if (path.equals(PATH + "RemoteManagementServlet")) {
            answer = manage(request);
        } else {
            throw new Refusal(404, 404, "the HCE stand-in does not serve " + path);
        }
        return HceCrypto.seal(session.keys, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private ObjectNode register(String remoteId, JsonNode request) throws Refusal {
        String activationCode = request.path("ActivationCode").asText("");
        if (activationCode.isEmpty()) {
            return ko(301, "no activation code");
        }
        List<HceCard> cards = enrolled.remove(activationCode);
        Account account = new Account(remoteId, cards != null ? cards : Collections.singletonList(new HceCard("Visa " + activationCode)));
        accounts.put(remoteId, account);
        ObjectNode answer = ok();
        answer.put("MpaId", HceCrypto.hex(account.mpaId));
        answer.put("RemoteManagementUrl", getUrl() + PATH + "RemoteManagementServlet");
        ObjectNode keys = answer.putObject("MobileKeys");
        keys.put("Conf", HceCrypto.hex(account.conf));
        keys.put("Mac", HceCrypto.hex(account.mac));
        return answer;
    }

    private ObjectNode initialize(String remoteId, JsonNode request) {
        Account account = accounts.get(remoteId);
        if (account == null || !request.path("MpaId").asText().equalsIgnoreCase(HceCrypto.hex(account.mpaId))) {
            return ko(302, "unknown MPA id");
        }
        for (HceCard card : account.cards) {
            account.commands.add(new String[] {"PROVISION", card.toJson()});
            account.commands.add(new String[] {"REPLENISH", card.nextKeys()});
        }
        // the user chooses the mobile PIN; the device answers with it in its activation proof
        account.commands.add(new String[] {"RESET_MOBILE_PIN", "{}"});
        schedule(account);
        return ok();
    }

    private ObjectNode replenish(String remoteId, JsonNode request) {
        Account account = accounts.get(remoteId);
        HceCard card = account == null ? null : account.card(request.path("DC_ID").asText());
        if (card == null) {
            return ko(303, "unknown card");
        }
        replenishRequests++;
        account.commands.add(new String[] {"REPLENISH", card.nextKeys()});
        schedule(account);
        return ok();
    }

    /**
     * Opens a remote management session for the account's waiting commands: the push carries the
     * auth key, a challenge and the challenge's MAC under the account's MAC key.
     */
    private void schedule(Account account) {
        byte[] authKey = HceCrypto.random(14);
        byte[] challenge = HceCrypto.random(32);
        byte[] sessionKey;
        try {
            sessionKey = HceCrypto.concat(HceCrypto.concat(authKey, challenge), HceCrypto.mac8(account.mac, challenge));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        managements.put(HceCrypto.hex(authKey), new Management(account, challenge, new ArrayDeque<>(account.commands)));
        account.commands.clear();
        ObjectNode push = HceCard.MAPPER.createObjectNode();
        push.put("ServId", "HCE");
        push.put("MsgType", "MNG");
        push.put("UserId", account.remoteId);
        push.put("UserMessage", "Aggiornamento della carta per i pagamenti con lo smartphone");
        push.put("Silent", "true");
        push.put("HMsg", HceCrypto.hex(sessionKey));
        pushes.add(push.toString());
    }

    /**
     * A remote management message. AUTHENTICATION carries the MPA id, the challenge encrypted under
     * the account's Conf key (bytes 3 to 31) and the device's hash; both session keys are derived
     * from that window. ACTIVATIONPROOF carries the answer to the last command, encrypted and
     * MAC'd under them. Either is answered with the next command.
     */
    private ObjectNode manage(JsonNode request) throws GeneralSecurityException {
        Management management = managements.get(request.path("MsgId").asText().toUpperCase());
        if (management == null) {
            return ko(401, "no remote management session");
        }
        String service = request.path("Service").path("Id").asText();
        byte[] data = HceCrypto.unhex(request.path("Service").path("Data").asText());
        Account account = management.account;
        if (service.equals("AUTHENTICATION")) {
            byte[] window = Arrays.copyOfRange(HceCrypto.aes(account.conf, new byte[16], management.challenge, true), 3, 32);
            if (data.length < 8 + 29 || !Arrays.equals(Arrays.copyOf(data, 8), account.mpaId)
                    || !Arrays.equals(Arrays.copyOfRange(data, 8, 37), window)) {
                return ko(402, "authentication failed");
            }
            management.macKey = Arrays.copyOf(HceCrypto.hmac(account.mac, window), 16);
            management.cipherKey = Arrays.copyOf(HceCrypto.hmac(account.conf, window), 16);
        } else if (service.equals("ACTIVATIONPROOF") && management.macKey != null && data.length > 8) {
            byte[] cipherText = Arrays.copyOf(data, data.length - 8);
            if (!Arrays.equals(HceCrypto.mac8(management.macKey, cipherText), Arrays.copyOfRange(data, data.length - 8, data.length))) {
                return ko(403, "activation proof not authentic");
            }
            String result = new String(HceCrypto.unpad(HceCrypto.process(management.cipherKey, management.counter, cipherText, false)),
                    StandardCharsets.UTF_8);
            System.out.println("HCE stand-in: command " + management.counter + " answered " + result);
        } else {
            return ko(404, "unknown service " + service);
        }
        String[] command = management.commands.isEmpty() ? new String[] {"END_OF_MANAGEMENT", null} : management.commands.poll();
        ObjectNode message = HceCard.MAPPER.createObjectNode();
        message.put("Command", command[0]);
        if (command[1] != null) {
            message.put("CommandData", command[1]);
        }
        StringBuilder text = new StringBuilder(message.toString());
        while (text.length() % 16 != 0) {
            // JSON allows trailing blanks; they fill the last cipher block
            text.append(' ');
        }
        management.counter++;
        byte[] cipherText = HceCrypto.process(management.cipherKey, management.counter, text.toString().getBytes(StandardCharsets.UTF_8), true);
        ObjectNode answer = ok();
        answer.put("CC2M", String.format("%04X", management.counter));
        answer.put("Message", HceCrypto.hex(HceCrypto.concat(cipherText, HceCrypto.mac8(management.macKey, cipherText))));
        if (command[0].equals("END_OF_MANAGEMENT")) {
            managements.values().remove(management);
        }
        return answer;
    }

    private static ObjectNode ok() {
        ObjectNode answer = HceCard.MAPPER.createObjectNode();
        answer.putObject("BaseResponse").put("Status", "OK");
        return answer;
    }

    private static ObjectNode ko(int code, String text) {
        ObjectNode answer = HceCard.MAPPER.createObjectNode();
        ObjectNode base = answer.putObject("BaseResponse");
        base.put("Status", "KO");
        base.put("ErrorCode", String.valueOf(code));
        base.put("ResponseDescription", text);
        return answer;
    }

    private static String refusal(int code, String text) {
        return ko(code, text).toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
