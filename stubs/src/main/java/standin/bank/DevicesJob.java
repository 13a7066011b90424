package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The devices' paths: the customer's devices (recuperaListaDevice), the operations lately
 * authorised from them (recuperaUltimeDispositive, which the O-Key Smart authorisations of
 * PendingOpJob add to), the device's access update after a login or an activation
 * (aggiornaaccessodevice, which records a device the bank did not know yet), and turning
 * remember-me off on a device (disattivaricordamimobile): its remember-me token stops opening the
 * app's start, and the device leaves the list of remembered ones.
 */
class DevicesJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";

    /**
     * The fields of a device the app reports on each access.
     */
    private static final String[] CAMPI_ACCESSO = {"applicationName", "applicationVersion", "modello", "sistemaOperativo",
            "nickname", "timestampUltimoAccesso", "timestampUltimoAccessoOts", "localizzazioneUltimoAccesso", "richiestaPassword"};

    /**
     * The fields of a device as the list gives them (what the stand-in keeps besides, such as its
     * O-Key secret and tokens, stays with it).
     */
    private static final String[] CAMPI_LISTA = {"id", "chiave", "tipologia", "applicationName", "applicationVersion", "nickname",
            "modello", "sistemaOperativo", "timestampUltimoAccesso", "localizzazioneUltimoAccesso", "timestampUltimoAccessoOts",
            "dataAttivazione", "touchAttivo", "pushDiSiccurezzaAttive", "statoDevice", "preferito", "richiestaPassword",
            "pushCommercialiattive", "tipologiaRegistrazione", "nomeBrowser"};

    @Override
    public void register(final BankServer server) {
        server.post(APP + "managedevice/recuperaListaDevice", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode lista = payload.putArray("listaDevice");
            for (JsonNode dispositivo : data.array("dispositivi")) {
                if (!"DISATTIVO".equals(dispositivo.path("statoDevice").asText())) {
                    ObjectNode voce = lista.addObject();
                    for (String campo : CAMPI_LISTA) {
                        Conti.copy(dispositivo, campo, voce, campo);
                    }
                }
            }
            return BankServer.okBare(payload);
        });
        server.post(APP + "interactionDB/recuperaUltimeDispositive", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("listaDispositive", data.array("ultimeDispositive").deepCopy());
            return BankServer.okBare(payload);
        });
        for (String base : new String[]{APP, APP + "prelogin/"}) {
            server.post(base + "managedevice/aggiornaaccessodevice", (request, data) -> {
                JsonNode accesso = request.payload().path("device");
                String chiave = accesso.path("chiave").asText("");
                if (chiave.isEmpty()) {
                    throw new BankError(400, "MISSING_FIELD", "the request has no device.chiave");
                }
                ObjectNode dispositivo = data.find("dispositivi", "chiave", chiave);
                if (dispositivo == null) {
                    dispositivo = data.array("dispositivi").addObject();
                    dispositivo.put("id", data.newId("DEV"));
                    dispositivo.put("chiave", chiave);
                    Conti.copy(accesso, "tipologia", dispositivo, "tipologia");
                    dispositivo.put("statoDevice", "ATTIVO");
                    dispositivo.put("dataAttivazione", System.currentTimeMillis());
                    dispositivo.put("touchAttivo", String.valueOf(accesso.path("touchAttivo").asBoolean()));
                    dispositivo.put("pushDiSiccurezzaAttive", String.valueOf(accesso.path("pushDiSiccurezzaAttive").asBoolean()));
                    dispositivo.put("pushCommercialiattive", String.valueOf(accesso.path("pushCommercialiattive").asBoolean()));
                    dispositivo.put("preferito", false);
                }
                for (String campo : CAMPI_ACCESSO) {
                    Conti.copy(accesso, campo, dispositivo, campo);
                }
                return server.ok(BankData.MAPPER.createObjectNode());
            });
        }
        server.post("/ib/content/api/sec/disattivaricordamimobile", (request, data) -> {
            ObjectNode dispositivo = Sicurezza.dispositivo(data, request.required("deviceId"));
            dispositivo.put("ricordamiAttivo", false);
            if (!dispositivo.has("okey")) {
                dispositivo.remove("tipologiaRegistrazione");
            }
            String ricordami = dispositivo.path("ricordami").asText(null);
            dispositivo.remove("ricordami");
            if (ricordami != null && ricordami.equals(data.get("cliente").path("ricordami").asText())) {
                data.object("cliente").remove("ricordami");
            }
            ObjectNode answer = BankData.MAPPER.createObjectNode();
            answer.put("exitCode", "OK");
            return answer;
        });
    }

    /**
     * Adds an operation the customer authorised from a device to the latest ones, first.
     */
    static ObjectNode registraDispositiva(BankData data, JsonNode operazione) {
        ObjectNode voce = BankData.MAPPER.createObjectNode();
        JsonNode dettaglio = operazione.path("payload");
        voce.put("tipoCanale", dettaglio.path("CANALE").asText("app"));
        voce.put("descrizioneCompleta", (dettaglio.path("PRODOTTO").asText("") + " " + dettaglio.path("DESTINATARIO").asText("")
                + " " + dettaglio.path("IMPORTO").asText("") + " " + dettaglio.path("VALUTA").asText("")).trim());
        voce.put("dataInserimento", System.currentTimeMillis());
        voce.put("modalitaGenerazioneOTPSW", "PIN");
        data.array("ultimeDispositive").insert(0, voce);
        return voce;
    }
}
