package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The paths of what the customer asks for a card: activating a new card, the card's PIN in the app
 * (PIN-by-app: the bank gives the codes the PIN server stand-in takes), the reissue or change of
 * delivery address (rinnovoCarta) and a duplicate. Each is simulated, confirmed with the OTP and
 * then shows in the card lists: an activated card becomes active, a duplicate (or the reissue of
 * a blocked card) adds a card to activate, a reissue records its delivery, which the card's
 * information shows.
 */
class CardRequestJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/app/transferAttivazione/confermaAttivazioneCartaSimulation", (request, data) -> {
            ObjectNode card = Carte.carta(data, request.required("pan"));
            if (!"DA".equals(card.path("statoTp").asText())) {
                throw new BankError(409, "CARTA_GIA_ATTIVA", "La carta " + card.path("pan").asText() + " non è da attivare");
            }
            codiceFiscale(request, data);
            if (!card.path("codiceUtente").asText().equals(request.payload().path("codiceUtente").asText("").trim())) {
                throw new BankError(422, "CODICE_ATTIVAZIONE_ERRATO", "Il codice di attivazione non corrisponde a quello della carta");
            }
            return simulazione(server, data, "attivazione", card);
        });
        server.post("/ib/content/api/app/transferAttivazione/confermaAttivazioneCarta", (request, data) -> {
            Carte.cambiaStato(carta(request, data, "attivazione"), "AT");
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post("/ib/content/api/app/newpinrequest/richiestaepinsimulation", (request, data) -> {
            ObjectNode card = Carte.carta(data, request.required("identificativoCarta"));
            Carte.consenti(card, "ZP");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("idOp", Pagamenti.simula(data, "pin", dati(card)));
            ObjectNode answer = server.ok(payload);
            answer.putObject("techPayload").put("otp", true);
            return answer;
        });
        server.post("/ib/content/api/app/newpinrequest/richiestaepinexecution", (request, data) -> {
            ObjectNode card = carta(request, data, "pin");
            Base64.Encoder base64 = Base64.getEncoder();
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("branchID", data.get("cliente").path("abi").asText());
            payload.put("uniqueID", base64.encodeToString(card.path("pan").asText().getBytes(StandardCharsets.UTF_8)));
            payload.put("authenticationCode", base64.encodeToString(data.newId("AC").getBytes(StandardCharsets.UTF_8)));
            payload.put("timestamp", System.currentTimeMillis());
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/renewalRequest/rinnovoCartaSimulation", (request, data) -> {
            ObjectNode card = Carte.carta(data, request.required("pan"));
            codiceFiscale(request, data);
            JsonNode consegna = request.payload().path("modalitaConsegna");
            String modalita = consegna.path("modalitaSpedizione").asText();
            if ("DA".equals(card.path("statoTp").asText()) || !("DOMICILIO".equals(modalita) || "FILIALE".equals(modalita))) {
                throw new BankError(400, "RINNOVO_NON_VALIDO", "La carta va consegnata a domicilio o in filiale, e non deve essere da attivare");
            }
            ObjectNode dati = dati(card);
            ObjectNode recapito = dati.putObject("recapito");
            JsonNode indirizzo = consegna.path("filialeSpedizione").path("indirizzo");
            recapito.put("indirizzo", consegna.path("indirizzo").asText(indirizzo.path("indirizzo").asText()));
            recapito.put("cap", consegna.path("cap").asText(indirizzo.path("cap").asText()));
            recapito.put("comune", consegna.path("comune").asText(indirizzo.path("citta").asText(indirizzo.path("localita").asText())));
            recapito.put("provincia", indirizzo.path("provincia").path("codice").asText(consegna.path("provincia").asText()));
            recapito.put("modalitaSpedizione", modalita);
            return simulazione(server, data, "rinnovo", dati);
        });
        server.post("/ib/content/api/app/renewalRequest/rinnovoCarta", (request, data) -> {
            JsonNode dati = Pagamenti.conferma(request, data, "rinnovo", request.payload().path("idOp").asText());
            ObjectNode card = Carte.carta(data, dati.path("carta").asText());
            if (Carte.isBloccata(card.path("statoTp").asText())) {
                // a blocked card is reissued: the new card goes to the given address
                card = Carte.riemetti(data, card);
            }
            card.set("recapito", dati.path("recapito"));
            card.put("dataRinnovo", System.currentTimeMillis());
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post("/ib/content/api/app/duplicateRequest/duplicateCardSimulation", (request, data) -> {
            ObjectNode card = Carte.datiCarta(request, data);
            Carte.consenti(card, "RF");
            return simulazione(server, data, "duplicato", card);
        });
        server.post("/ib/content/api/app/duplicateRequest/duplicateCard", (request, data) -> {
            Carte.riemetti(data, carta(request, data, "duplicato"));
            return server.ok(BankData.MAPPER.createObjectNode());
        });
    }

    private static ObjectNode dati(JsonNode card) {
        ObjectNode dati = BankData.MAPPER.createObjectNode();
        dati.put("carta", card.path("idDispositivoReale").asText());
        return dati;
    }

    private static ObjectNode simulazione(BankServer server, BankData data, String tipo, JsonNode card) {
        ObjectNode dati = card.has("carta") ? (ObjectNode) card : dati(card);
        ObjectNode answer = server.ok(Carte.esito(Pagamenti.simula(data, tipo, dati)));
        answer.putObject("techPayload").put("otp", true);
        return answer;
    }

    /**
     * The card of the operation the confirmation names.
     */
    private static ObjectNode carta(BankRequest request, BankData data, String tipo) throws BankError {
        return Carte.carta(data, Pagamenti.conferma(request, data, tipo, request.payload().path("idOp").asText()).path("carta").asText());
    }

    /**
     * A fiscal code the request gives must be the customer's.
     */
    private static void codiceFiscale(BankRequest request, BankData data) throws BankError {
        String codiceFiscale = request.payload().path("codiceFiscale").asText("");
        if (!codiceFiscale.isEmpty() && !codiceFiscale.equalsIgnoreCase(data.get("cliente").path("codiceFiscale").asText())) {
            throw new BankError(403, "CODICE_FISCALE_NON_VALIDO", "Il codice fiscale non corrisponde al cliente");
        }
    }
}
