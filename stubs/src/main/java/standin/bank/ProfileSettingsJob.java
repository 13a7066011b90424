package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.otp.OtpServer;

/**
 * The profile settings' paths:
 * <ul>
 * <li>the operating limits per channel and group ("limitiOperativi": the bank's standard ones and
 * the customer's own, which may not exceed them): read (prelievoLimiti), checked
 * (variazioneLimitiSimulation) and changed with the O-Key's code (variazioneLimiti). The app's
 * limits for transfers are the data file's "limiti", which the transfers check, so a change shows
 * there;</li>
 * <li>the accounts' settings (setProductsSettingsUnsecure): an account's nickname and the main
 * account, as the home and the product settings show them later;</li>
 * <li>the PIN: changed with the old PIN and the O-Key's code (modificatuttipin), and the device
 * reactivated with the PIN (riattivadevice); a device holding the O-Key Smart gets a new seed for
 * the new PIN, which replaces its old one, and, with the fingerprint turned on for it, a touch
 * O-Key with the token the fingerprint unlocks.</li>
 * </ul>
 */
class ProfileSettingsJob implements BankJob {

    private static final String MYPROFILE = "/ib/content/api/app/myprofile/";

    @Override
    public void register(final BankServer server) {
        server.post(MYPROFILE + "prelievoLimiti", (request, data) -> {
            ArrayNode lista = BankData.MAPPER.createArrayNode();
            for (JsonNode limite : data.array("limitiOperativi")) {
                ObjectNode voce = limite.deepCopy();
                ObjectNode personalizzato = voce.putObject("personalizzato");
                personalizzato.set("giornaliero", personalizzato(limite, data).path("giornaliero"));
                personalizzato.set("mensile", personalizzato(limite, data).path("mensile"));
                voce.remove("app");
                lista.add(voce);
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("listaLimiti", lista);
            return BankServer.okBare(payload);
        });
        server.post(MYPROFILE + "variazioneLimitiSimulation", (request, data) -> {
            JsonNode lista = request.payload().path("listaLimiti");
            verificaLimiti(lista, data);
            String idOp = data.newId("OP");
            Sicurezza.sezione(data, "limitiInAttesa").set(idOp, lista.deepCopy());
            return ProfileJob.conCodici(idOp, "false");
        });
        server.post(MYPROFILE + "variazioneLimiti", (request, data) -> {
            String idOp = request.required("idOp");
            JsonNode lista = Sicurezza.sezione(data, "limitiInAttesa").get(idOp);
            if (lista == null) {
                throw new BankError(404, "OPERATION_NOT_FOUND", "Nessuna variazione dei limiti con id " + idOp);
            }
            Sicurezza.verificaOtp(data, request.required("OTP"));
            Sicurezza.sezione(data, "limitiInAttesa").remove(idOp);
            for (JsonNode nuovo : lista) {
                ObjectNode personalizzato = personalizzato(limite(nuovo, data), data);
                personalizzato.set("giornaliero", nuovo.path("personalizzato").path("giornaliero"));
                personalizzato.set("mensile", nuovo.path("personalizzato").path("mensile"));
            }
            return BankServer.okBare(BankData.MAPPER.createObjectNode());
        });
        server.post("/ib/content/api/app/productssettings/setProductsSettingsUnsecure", (request, data) -> {
            JsonNode modifiche = request.payload().path("modificheRapporti");
            for (JsonNode modifica : modifiche) {
                if (data.find("conti", "idRapporto", modifica.path("descrizioneRapporto").path("key").asText()) == null) {
                    throw new BankError(404, "RAPPORTO_NON_TROVATO", "Il rapporto non è del cliente");
                }
            }
            for (JsonNode modifica : modifiche) {
                JsonNode valore = modifica.path("descrizioneRapporto").path("value");
                ObjectNode conto = data.find("conti", "idRapporto", modifica.path("descrizioneRapporto").path("key").asText());
                if (modifica.path("variatoNickName").asBoolean()) {
                    conto.set("nickName", valore.path("nickName"));
                }
                if (modifica.path("variatoRapportoPrincipale").asBoolean()) {
                    for (JsonNode altro : data.array("conti")) {
                        ((ObjectNode) altro).put("contoDiDefault", altro == conto);
                    }
                }
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.putObject("updatedServiceProfile").set("listaRapporti", ProfileJob.rapporti(data));
            return server.ok(payload);
        });

        server.post("/ib/content/api/sec/modificatuttipin", (request, data) -> {
            Sicurezza.verificaPin(data, request.required("oldPin"));
            Sicurezza.verificaOtp(data, request.required("otp"));
            String pin = request.required("newPin");
            Sicurezza.verificaNuovoPin(data, pin);
            data.object("cliente").put("pin", pin);
            // the session goes on with its token
            return BankServer.okBare(dispositivoRinnovato(data, request.payload().path("deviceId").asText(null),
                    data.session().path("accessToken").asText(null)));
        });
        server.post("/ib/content/api/sec/login/riattivadevice", (request, data) -> {
            LoginJob.customer(request, data);
            Sicurezza.verificaPin(data, request.required("pin"));
            ObjectNode dispositivo = Sicurezza.dispositivo(data, request.required("deviceId"));
            if (!dispositivo.has("okey")) {
                throw new BankError(409, "INACTIVE_OTP", "Il dispositivo non ha l'O-Key Smart");
            }
            return BankServer.okBare(dispositivoRinnovato(data, dispositivo.path("chiave").asText(),
                    LoginJob.newToken(data, "accessToken")));
        });
    }

    /**
     * The answer for the device after a PIN change: the access token and, when the device holds
     * the O-Key Smart, its new seed and its remember-me token.
     */
    private static ObjectNode dispositivoRinnovato(BankData data, String deviceId, String accessToken) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("accessToken", accessToken);
        ObjectNode dispositivo = deviceId == null ? null : data.find("dispositivi", "chiave", deviceId);
        if (dispositivo != null && dispositivo.has("okey")) {
            payload.put("seed", Sicurezza.rinnovaSeme(data, dispositivo));
            payload.set("ricordami", dispositivo.path("ricordami"));
            // with the fingerprint turned on for the device: the touch O-Key's seed and the token
            // the fingerprint unlocks, which the touch O-Key takes as its PIN
            if (dispositivo.path("touchAttivo").asBoolean()) {
                String segreto = data.newId("K");
                dispositivo.put("okeyTouch", segreto);
                payload.put("seedTouch", OtpServer.accountXml(data.get("cliente").path("bt").asText(), segreto, false));
                payload.put("tokenTouch", data.newId("TT"));
            }
        }
        return payload;
    }

    /**
     * The customer's own limits of that channel and group: for the app's transfers the data
     * file's "limiti", else the item's.
     */
    private static ObjectNode personalizzato(JsonNode limite, BankData data) {
        if (limite.path("app").asBoolean()) {
            return data.object("limiti");
        }
        if (!limite.has("personalizzato")) {
            ((ObjectNode) limite).set("personalizzato", limite.path("standard").deepCopy());
        }
        return (ObjectNode) limite.get("personalizzato");
    }

    /**
     * The bank's limits of the channel and group the item names; the error when there are none.
     */
    private static JsonNode limite(JsonNode voce, BankData data) throws BankError {
        for (JsonNode limite : data.array("limitiOperativi")) {
            if (limite.path("codiceCanale").asText().equals(voce.path("codiceCanale").asText())
                    && limite.path("gruppo").path("codice").asText().equals(voce.path("gruppo").path("codice").asText())) {
                return limite;
            }
        }
        throw new BankError(404, "LIMITE_NON_TROVATO", "Nessun limite per " + voce.path("codiceCanale").asText() + " "
                + voce.path("gruppo").path("codice").asText());
    }

    /**
     * Each new limit is a whole amount within the bank's standard one, the daily within the monthly.
     */
    private static void verificaLimiti(JsonNode lista, BankData data) throws BankError {
        if (!lista.isArray() || lista.size() == 0) {
            throw new BankError(400, "MISSING_FIELD", "the request has no listaLimiti");
        }
        for (JsonNode voce : lista) {
            JsonNode standard = limite(voce, data).path("standard");
            JsonNode nuovo = voce.path("personalizzato");
            long giornaliero = nuovo.path("giornaliero").asLong(-1);
            long mensile = nuovo.path("mensile").asLong(-1);
            String gruppo = voce.path("gruppo").path("descrizione").asText(voce.path("gruppo").path("codice").asText());
            if (giornaliero < 0 || mensile < 0 || giornaliero > standard.path("giornaliero").asLong()
                    || mensile > standard.path("mensile").asLong()) {
                throw new BankError(400, "LIMITE_NON_CONSENTITO", "I limiti di " + gruppo + " possono andare da 0 a "
                        + standard.path("giornaliero").asLong() + " EUR al giorno e " + standard.path("mensile").asLong() + " EUR al mese");
            }
            if (giornaliero > mensile) {
                throw new BankError(400, "LIMITE_NON_CONSENTITO", "Il limite giornaliero di " + gruppo + " supera quello mensile");
            }
        }
    }
}
