package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.util.Map;

/**
 * A request as the app sent it, after the stand-in checked its X-ISP-Signature and decrypted its
 * body: the method, path, query parameters, headers and the JSON body.
 */
public class BankRequest {

    public final String method;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> headers;
    public final JsonNode body;

    BankRequest(String method, String path, Map<String, String> query, Map<String, String> headers, JsonNode body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body != null ? body : MissingNode.getInstance();
    }

    /**
     * The body's "payload" object, the part most requests carry their values in.
     */
    public JsonNode payload() {
        return body.path("payload");
    }

    /**
     * A header by name, whatever its case; null when absent.
     */
    public String header(String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * A payload value as text; the error when the request lacks it.
     */
    public String required(String field) throws BankError {
        JsonNode value = payload().path(field);
        if (!value.isValueNode() || value.asText().isEmpty()) {
            throw new BankError(400, "MISSING_FIELD", "the request has no " + field);
        }
        return value.asText();
    }
}
