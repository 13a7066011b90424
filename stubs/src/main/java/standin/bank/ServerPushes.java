package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pushes that other servers send to the customer's phone through the bank's push service, from
 * the data file, when the start asks for one by its kind: "masterpass", an online shop's checkout
 * waiting for the customer (MP001, of the "masterpass" pending processes); "offerta", a commercial
 * offer's rich push (OUTBOUND001, of "richPush", with its call to action); "jiffy", a Jiffy
 * merchant's online payment request (JIFFY012, of the Jiffy "richiesteOnline").
 */
class ServerPushes {

    /**
     * The push of that kind for the waiting item with that id, or the first one when the id is
     * null; null when the kind is unknown or no such item waits.
     */
    static Map<String, String> of(BankData data, String kind, String id) {
        Map<String, String> push = new LinkedHashMap<>();
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        if ("masterpass".equals(kind)) {
            JsonNode pendente = first(data.get("masterpass").path("pendenti"), "idPendingProcess", id);
            if (pendente == null) {
                return null;
            }
            payload.putObject("business").putObject("extendedData")
                    .put("idPending", pendente.path("idPendingProcess").asText())
                    .put("otpRequired", pendente.path("otpRequired").asBoolean());
            push.put("serviceId", "MP001");
            push.put("gcm.notification.body", "Conferma il pagamento a " + pendente.path("request").path("merchantName").asText());
        } else if ("offerta".equals(kind)) {
            JsonNode offerta = first(data.get("richPush"), "token", id);
            if (offerta == null) {
                return null;
            }
            payload.put("sottotitolo", offerta.path("titolo").asText());
            payload.put("testo_rich_push", offerta.path("testo").asText());
            payload.putObject("cta_tap").put("url", offerta.path("url").asText());
            push.put("serviceId", offerta.path("serviceId").asText());
            push.put("params", BankData.MAPPER.createObjectNode().put("deviceFamily", "cat2").toString());
            push.put("gcm.notification.body", offerta.path("titolo").asText());
        } else if ("jiffy".equals(kind)) {
            JsonNode richiesta = first(data.get("jiffy").path("richiesteOnline"), "idRichiestaPagamentoOnlineRif", id);
            if (richiesta == null) {
                return null;
            }
            payload.putObject("business").set("extendedData", richiesta.deepCopy());
            push.put("serviceId", "JIFFY012");
            push.put("gcm.notification.body", richiesta.path("causale").asText() + ": paga " + richiesta.path("importo").asText() + " euro");
        } else {
            return null;
        }
        push.put("payload", payload.toString());
        return push;
    }

    private static JsonNode first(JsonNode items, String field, String id) {
        for (JsonNode item : items) {
            if (id == null || id.equals(item.path(field).asText())) {
                return item;
            }
        }
        return null;
    }
}
