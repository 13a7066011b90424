package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;

/**
 * The made-up customer the bank-server stand-in serves: profile, accounts and balances, movements,
 * cards, contacts and the rest, read from customer.json when the server starts and changed by the
 * executions it answers (a transfer lowers a balance and adds a movement, a block changes a card),
 * so later calls show them. Routes run one at a time, so they read and change it freely.
 */
public class BankData {

    static final ObjectMapper MAPPER = new ObjectMapper();

    private final ObjectNode root;
    private long lastId;

    BankData(ObjectNode root) {
        this.root = root;
    }

    static BankData fromResource(String name) throws IOException {
        try (InputStream in = BankData.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("missing resource " + name);
            }
            return new BankData((ObjectNode) MAPPER.readTree(in));
        }
    }

    /**
     * A section of the data file, such as "cliente" or "conti".
     */
    public JsonNode get(String section) {
        return root.path(section);
    }

    public ObjectNode object(String section) {
        return (ObjectNode) root.get(section);
    }

    public ArrayNode array(String section) {
        return (ArrayNode) root.get(section);
    }

    /**
     * The element of a list section whose field has the given value; null when there is none.
     */
    public ObjectNode find(String section, String field, String value) {
        for (JsonNode item : array(section)) {
            if (value != null && value.equals(item.path(field).asText())) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    /**
     * Makes the customer of another user code ("altriClienti" in the data file, customers in other
     * states of the app's access) the current one, "cliente", whom the jobs serve; the one that was
     * current takes its place in the list. Each customer has its own devices: the current one's are
     * "dispositivi", the others' stay in their records (none, when the data file gives none). False
     * when no customer has that code.
     */
    public boolean scegliCliente(String bt) {
        ArrayNode altri = array("altriClienti");
        for (int i = 0; i < altri.size(); i++) {
            if (altri.get(i).path("bt").asText().equals(bt)) {
                ObjectNode scelto = (ObjectNode) altri.get(i);
                object("cliente").set("dispositivi", root.get("dispositivi"));
                root.set("dispositivi", scelto.has("dispositivi") ? scelto.remove("dispositivi") : MAPPER.createArrayNode());
                altri.set(i, root.get("cliente"));
                root.set("cliente", scelto);
                return true;
            }
        }
        return false;
    }

    /**
     * What the server remembers of the current login: the tokens it gave, by step ("preloginTokens"
     * for a remembered device, all valid, "pinToken" for the PIN check, "accessToken" for the session the OTP
     * check opens). Starts empty.
     */
    public ObjectNode session() {
        if (!root.has("sessione")) {
            root.putObject("sessione");
        }
        return (ObjectNode) root.get("sessione");
    }

    /**
     * A new identifier for something the customer creates (an operation, a token), unique in this
     * run.
     */
    public synchronized String newId(String prefix) {
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return prefix + lastId;
    }
}
