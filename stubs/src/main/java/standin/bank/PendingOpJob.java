package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The paths of an operation waiting for the O-Key Smart's authorisation (one the customer started
 * on the bank's site, listed by richiestalistatransazioni, see StartJob): its details (getdispoinfo,
 * and getdispoinfocu in the other naming), the authorisation with the O-Key Smart's signature of
 * the operation's id (validateotpmobile and checkotpmobile, checkotpmobilecu, checkotpmobilegen),
 * the refusal signed with the PIN too (checkotpmobilepin), the cancellation (annullapushmobile) and
 * the check that the authorisation was recorded (aggiornaOperazioneGeoloc). An operation that is
 * authorised, refused or cancelled leaves the waiting list; its outcome stays in the session.
 */
class PendingOpJob implements BankJob {

    private static final String SEC = "/ib/content/api/sec/";

    private static final String[][] CAMPI_CU = {{"ABI", "codAbi"}, {"CANALE", "codCanale"}, {"COMMISSIONI", "commissioni"},
            {"DESTINATARIO", "destinatario"}, {"IBAN", "iban"}, {"IMPORTO", "importo"}, {"NUMERO_CARTA_CELLULARE", "numeroCarta"},
            {"PRODOTTO", "prodotto"}, {"RAPPORTO_ADDEBITO", "codRapporto"}, {"TIPO_DISPOSITIVA", "codTipoDispositiva"}, {"VALUTA", "codValuta"}};

    @Override
    public void register(final BankServer server) {
        server.post(SEC + "push/getdispoinfo", (request, data) -> BankServer.okBare(operazione(data, request.required("trxid")).path("payload").deepCopy()));
        server.post(SEC + "push/getdispoinfocu", (request, data) -> {
            JsonNode dettaglio = operazione(data, request.required("trxid")).path("payload");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            for (String[] campo : CAMPI_CU) {
                Conti.copy(dettaglio, campo[0], payload, campo[1]);
            }
            return BankServer.okBare(payload);
        });
        for (String path : new String[]{"/ib/content/api/app/sec/validateotpmobile", SEC + "login/checkotpmobile",
                SEC + "login/checkotpmobilecu", SEC + "login/checkotpmobilegen"}) {
            server.post(path, (request, data) -> esito(data, firmata(request, data), "AUTORIZZATA"));
        }
        server.post(SEC + "login/checkotpmobilepin", (request, data) -> {
            String trxid = firmata(request, data);
            Sicurezza.verificaPin(data, request.required("pin"));
            return esito(data, trxid, "RIFIUTATA");
        });
        server.post(SEC + "push/annullapushmobile", (request, data) -> esito(data, operazione(data, request.required("trxid")).path("id").asText(), "ANNULLATA"));
        server.post("/ib/content/api/app/prelogin/interactionDB/aggiornaOperazioneGeoloc", (request, data) -> {
            String id = request.required("idOpSicurezza");
            ObjectNode esito = (ObjectNode) Sicurezza.sezione(data, "esitiSicurezza").get(id);
            if (esito != null && esito.has("dispositiva")) {
                ObjectNode dispositiva = (ObjectNode) esito.get("dispositiva");
                Conti.copy(request.payload(), "geolocDevice", dispositiva, "geolocDevice");
                Conti.copy(request.payload(), "nomeDevice", dispositiva, "nomeDevice");
                Conti.copy(request.payload(), "modalitaGenerazioneOTPSW", dispositiva, "modalitaGenerazioneOTPSW");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("rigaTrovata", esito != null && "AUTORIZZATA".equals(esito.path("stato").asText()));
            return server.ok(payload);
        });
    }

    /**
     * The security push of each operation that waits, sent to the device holding the O-Key Smart
     * once its push token is known and it takes security pushes, once per operation and device:
     * the operation's push key (chiaveOperazione) as serviceId, its id as TRANSACTION_ID.
     */
    static void notificaInAttesa(BankServer server, BankData data, ObjectNode dispositivo) {
        if (!dispositivo.has("okey") || !"true".equals(dispositivo.path("pushDiSiccurezzaAttive").asText())) {
            return;
        }
        ObjectNode inviate = Sicurezza.sezione(data, "pushSicurezza");
        for (JsonNode operazione : data.array("operazioniInAttesa")) {
            String id = operazione.path("id").asText();
            String chiave = dispositivo.path("chiave").asText() + "/" + id;
            if (inviate.has(chiave)) {
                continue;
            }
            inviate.put(chiave, System.currentTimeMillis());
            JsonNode dettaglio = operazione.path("payload");
            ObjectNode params = BankData.MAPPER.createObjectNode();
            params.put("TRANSACTION_ID", id);
            Map<String, String> push = new LinkedHashMap<>();
            push.put("serviceId", operazione.path("chiaveOperazione").asText());
            push.put("params", params.toString());
            push.put("gcm.notification.body", "Operazione da autorizzare: " + dettaglio.path("PRODOTTO").asText()
                    + " di " + dettaglio.path("IMPORTO").asText() + " " + dettaglio.path("VALUTA").asText());
            server.push(push);
        }
    }

    /**
     * The waiting operation with that id; the error when it is not (or no longer) waiting.
     */
    private static JsonNode operazione(BankData data, String id) throws BankError {
        JsonNode operazione = data.find("operazioniInAttesa", "id", id);
        if (operazione == null) {
            throw new BankError(404, "OPERATION_NOT_FOUND", "Nessuna operazione in attesa con id " + id);
        }
        return operazione;
    }

    /**
     * The id of the waiting operation the request signed with the O-Key Smart; the error when the
     * signature is not the operation's.
     */
    private static String firmata(BankRequest request, BankData data) throws BankError {
        String trxid = operazione(data, request.required("trxid")).path("id").asText();
        if (!Sicurezza.otpValido(data, request.required("otp"), trxid)) {
            throw new BankError(401, "LOGIN_ERROR_1", "La firma O-Key dell'operazione non è corretta");
        }
        return trxid;
    }

    /**
     * The operation leaves the waiting list with that outcome.
     */
    private static ObjectNode esito(BankData data, String id, String stato) {
        ObjectNode esito = Sicurezza.sezione(data, "esitiSicurezza").putObject(id);
        esito.put("stato", stato);
        esito.put("data", System.currentTimeMillis());
        ArrayNode inAttesa = data.array("operazioniInAttesa");
        for (int i = 0; i < inAttesa.size(); i++) {
            if (id.equals(inAttesa.get(i).path("id").asText())) {
                if ("AUTORIZZATA".equals(stato)) {
                    // the same node as in the latest operations, so the geolocation lands there
                    esito.set("dispositiva", DevicesJob.registraDispositiva(data, inAttesa.get(i)));
                }
                inAttesa.remove(i);
                break;
            }
        }
        ObjectNode answer = BankData.MAPPER.createObjectNode();
        answer.put("exitCode", "OK");
        return answer;
    }
}
