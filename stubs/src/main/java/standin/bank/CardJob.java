package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The cards' paths for viewing them, after and before the login: the card list, split into the
 * cards still to activate and the active or blocked ones, each card's information and movements,
 * the functions its state allows, and the choice of the card whose account is the default one.
 */
class CardJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        for (String prefix : new String[]{"/ib/content/api/app/", "/ib/content/api/app/prelogin/"}) {
            server.post(prefix + "transferAttivazione/getCardList", (request, data) -> server.ok(cardList(request, data)));
            server.post(prefix + "cardInfo/getInfoCarta", (request, data) -> {
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("infoCarta", Carte.info(Carte.carta(data, request.payload().path("infoCartaInput").path("pan").asText("")), data));
                return server.ok(payload);
            });
        }
        server.post("/ib/content/api/app/cardInfo/getMovimentiCarta", (request, data) ->
                server.ok(Carte.movimenti(Carte.carta(data, request.required("pan")), data, request.payload())));
        server.post("/ib/content/api/app/cardInfo/getMovimentiCartaDebito", (request, data) ->
                server.ok(Carte.movimenti(Carte.carta(data, request.required("idRapporto")), data, request.payload())));
        server.post("/ib/content/api/app/postvenditacommon/recuperaFunzioniAbilitate", (request, data) -> {
            JsonNode card = Carte.datiCarta(request, data);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode funzioni = payload.putArray("listaFunzioni");
            for (String codice : Carte.funzioni(card)) {
                funzioni.add(Carte.funzione(card, codice));
            }
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/myprofile/impostazioneRapportoDiDefault", (request, data) -> {
            ObjectNode preferita = Carte.carta(data, request.required("idRapporto"));
            for (JsonNode card : data.array("carte")) {
                ((ObjectNode) card).put("cartaPreferita", card == preferita);
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.putObject("updatedServiceProfile").set("identificativoCodiceFiscale", data.get("cliente").path("codiceFiscale"));
            return server.ok(payload);
        });
    }

    /**
     * Only the customer's own fiscal code opens the list.
     */
    static ObjectNode cardList(BankRequest request, BankData data) throws BankError {
        if (!request.required("codiceFiscale").equalsIgnoreCase(data.get("cliente").path("codiceFiscale").asText())) {
            throw new BankError(403, "CODICE_FISCALE_NON_VALIDO", "Il codice fiscale non corrisponde al cliente");
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode toActivate = payload.putArray("carteDaAttivare");
        ArrayNode others = payload.putArray("carteAttiveOBloccate");
        for (JsonNode card : data.array("carte")) {
            ("DA_ATTIVARE".equals(card.path("stato").asText()) ? toActivate : others).add(Carte.detail(card));
        }
        return payload;
    }
}
