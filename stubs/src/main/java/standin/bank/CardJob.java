package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BinaryNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;

/**
 * The cards' paths for viewing them, after and before the login: the card list, split into the
 * cards still to activate and the active or blocked ones, each card's information and movements,
 * the functions its state allows, the choice of the card whose account is the default one, and the
 * cards' artwork (a placeholder per product and circuit: blue debit, gold credit, green prepaid).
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
        server.getFile("/ib/public/static/img/carte/", "image/png", (request, data) -> artwork(request.path));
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

    /**
     * The artwork file the path names (product and circuit, then the screen density, the same
     * picture for every density); refused when the bank has none for it.
     */
    private static JsonNode artwork(String path) throws BankError {
        String nome = path.substring(path.lastIndexOf('/') + 1).replaceFirst("_[A-Z]*DPI\\.png$", ".png");
        try (InputStream in = CardJob.class.getResourceAsStream("/standin/bank/carte/" + nome)) {
            if (in == null) {
                throw new BankError(404, "IMMAGINE_NON_TROVATA", "Nessuna immagine " + nome);
            }
            return BinaryNode.valueOf(BankServer.readAll(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
