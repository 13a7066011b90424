package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The paths that block, suspend and unlock a card and attach the police report to a blocked one,
 * after and before the login. Each checks that the card's state allows the function
 * (Carte.funzioni) and changes the card's state, so the card lists show it: a block with reissue is
 * confirmed with the OTP (Pagamenti.conferma) and adds the new card to activate; a temporary block
 * (or a block without reissue) and an unlock apply at once.
 */
class CardBlockJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        for (String prefix : new String[]{"/ib/content/api/app/", "/ib/content/api/app/prelogin/"}) {
            server.post(prefix + "cardblock/getListCardBlock", (request, data) -> {
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                ArrayNode lista = payload.putArray("listaCarte");
                for (JsonNode card : data.array("carte")) {
                    if (!"DA".equals(card.path("statoTp").asText())) {
                        lista.add(Carte.blocco(card));
                    }
                }
                return server.ok(payload);
            });
            server.post(prefix + "cardblock/bloccoTempCarta", (request, data) -> {
                ObjectNode card = Carte.datiCarta(request, data);
                String tipo = request.required("tipoBlocco");
                Carte.consenti(card, tipo);
                Carte.cambiaStato(card, tipo);
                return server.ok(esito(data.newId("BT")));
            });
            server.post(prefix + "cardblock/sbloccoCartaNoOtpExecution", (request, data) -> {
                ObjectNode card = sblocco(request, data);
                Carte.cambiaStato(card, "AT");
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.put("idOperazione", data.newId("SB"));
                return server.ok(payload);
            });
            server.post(prefix + "cardblock/caricaDenuncia", (request, data) -> {
                ObjectNode card = Carte.datiCarta(request, data);
                Carte.consenti(card, "MD");
                if (request.payload().path("document").asText("").isEmpty()) {
                    throw new BankError(400, "DOCUMENTO_MANCANTE", "La denuncia non è allegata");
                }
                card.put("denuncia", "CARICATA");
                return server.ok(esito(data.newId("MD")));
            });
        }
        server.post("/ib/content/api/app/cardblock/bloccoCartaSimulation", (request, data) -> {
            ObjectNode card = Carte.datiCarta(request, data);
            String tipo = request.required("tipoBlocco");
            Carte.consenti(card, tipo);
            ObjectNode dati = BankData.MAPPER.createObjectNode();
            dati.put("carta", card.path("idDispositivoReale").asText());
            dati.put("tipoBlocco", tipo);
            dati.put("riemissione", "true".equals(request.payload().path("datiBlocco").path("riemissioneRichiesta").asText()));
            return server.ok(Carte.esito(Pagamenti.simula(data, "bloccoCarta", dati)));
        });
        server.post("/ib/content/api/app/cardblock/bloccoCarta", (request, data) -> {
            JsonNode dati = Pagamenti.conferma(request, data, "bloccoCarta", request.payload().path("idOp").asText());
            ObjectNode card = Carte.carta(data, dati.path("carta").asText());
            Carte.consenti(card, dati.path("tipoBlocco").asText());
            Carte.cambiaStato(card, dati.path("tipoBlocco").asText());
            if (dati.path("riemissione").asBoolean()) {
                Carte.riemetti(data, card);
            }
            return server.ok(esito(request.payload().path("idOp").asText()));
        });
        server.post("/ib/content/api/app/prelogin/cardblock/SbloccoServiceSimulation", (request, data) -> {
            ObjectNode card = sblocco(request, data);
            ObjectNode dati = BankData.MAPPER.createObjectNode();
            dati.put("carta", card.path("idDispositivoReale").asText());
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("idOp", Pagamenti.simula(data, "sblocco", dati));
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/prelogin/cardblock/SbloccoService", (request, data) -> {
            JsonNode sblocco = Pagamenti.conferma(request, data, "sblocco", request.payload().path("idOp").asText());
            ObjectNode card = Carte.carta(data, sblocco.path("carta").asText());
            Carte.consenti(card, "SB");
            Carte.cambiaStato(card, "AT");
            return server.ok(BankData.MAPPER.createObjectNode());
        });
    }

    /**
     * The suspended card the unlock request names, once the customer's PIN, when the request
     * carries one, is right.
     */
    private static ObjectNode sblocco(BankRequest request, BankData data) throws BankError {
        ObjectNode card = Carte.datiCarta(request, data);
        String pin = request.payload().path("pin").asText("");
        if (!pin.isEmpty() && !pin.equals(data.get("cliente").path("pin").asText())) {
            throw new BankError(401, "PIN_ERRATO", "Il PIN non è corretto");
        }
        Carte.consenti(card, "SB");
        return card;
    }

    private static ObjectNode esito(String id) {
        ObjectNode payload = Carte.esito(id);
        payload.put("idOp", id);
        return payload;
    }
}
