package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The cards' paths: the card list, split into the cards still to activate and the active or
 * blocked ones, as the card screens read it.
 */
class CardJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/app/transferAttivazione/getCardList", (request, data) -> server.ok(cardList(request, data)));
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
            ("DA_ATTIVARE".equals(card.path("stato").asText()) ? toActivate : others).add(card.deepCopy());
        }
        return payload;
    }
}
