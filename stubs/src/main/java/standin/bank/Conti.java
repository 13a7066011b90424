package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;

/**
 * The customer's accounts in the shapes the app reads them: as a rapporto (global position,
 * views) and as a balance line (getSaldi and the prelogin balance). Amounts come from the data,
 * so an execution that changes a balance shows in every later answer.
 */
class Conti {

    private Conti() {
    }

    static ObjectNode rapporto(JsonNode conto) {
        ObjectNode rapporto = BankData.MAPPER.createObjectNode();
        for (String field : new String[]{"idRapporto", "numeroRapporto", "categoria", "codiceTipoRapporto", "descrizione",
                "nickName", "divisa", "abi", "cab", "codiceFiliale"}) {
            copy(conto, field, rapporto, field);
        }
        copy(conto, "idRapporto", rapporto, "id");
        ObjectNode coordinate = rapporto.putObject("coordinate");
        copy(conto, "abi", coordinate, "abi");
        copy(conto, "cab", coordinate, "cab");
        copy(conto, "iban", coordinate, "iban");
        coordinate.put("numeroContoCorrente", conto.path("iban").asText().substring(15));
        rapporto.set("coordinateDaVisualizzare", coordinate.deepCopy());
        ObjectNode saldo = rapporto.putObject("saldo");
        copy(conto, "saldoContabile", saldo, "saldoContabile");
        copy(conto, "saldoDisponibile", saldo, "saldoDisponibile");
        copy(conto, "saldoDisponibile", saldo, "saldoDisponibileFidoEscluso");
        copy(conto, "fido", saldo, "fido");
        // the home walks them (LaMiaSituazionePresenter): an account's moneybox (U) and smartsave (V)
        rapporto.set("rapportiSubordinati", conto.has("rapportiSubordinati") ? conto.get("rapportiSubordinati") : BankData.MAPPER.createArrayNode());
        return rapporto;
    }

    /**
     * Copies a field of the data, when the data has it.
     */
    static void copy(JsonNode from, String field, ObjectNode to, String as) {
        if (from.has(field)) {
            to.set(as, from.get(field));
        }
    }

    static ObjectNode saldo(JsonNode conto, boolean dettaglio) {
        BigDecimal disponibile = conto.path("saldoDisponibile").decimalValue();
        BigDecimal fido = conto.path("fido").decimalValue();
        ObjectNode saldo = BankData.MAPPER.createObjectNode();
        copy(conto, "idRapporto", saldo, "idRapporto");
        copy(conto, "numeroRapporto", saldo, "numero");
        copy(conto, "categoria", saldo, "categoria");
        copy(conto, "codiceTipoRapporto", saldo, "codiceTipoRapporto");
        copy(conto, "codiceFiliale", saldo, "filiale");
        saldo.put("saldoContabile", conto.path("saldoContabile").decimalValue().toPlainString());
        saldo.put("saldoDisponibile", disponibile.toPlainString());
        saldo.put("saldoDisponibileFidoEscluso", disponibile.toPlainString());
        saldo.put("saldoDisponibileFidoIncluso", disponibile.add(fido).toPlainString());
        saldo.put("fido", fido);
        saldo.put("flagDettaglio", String.valueOf(dettaglio));
        return saldo;
    }

    /**
     * The balance lines of the accounts named in the request's payload (a list of idRapporto, as
     * text or as objects with idRapporto and flagDettaglio), or of every account when it names
     * none. An account the customer doesn't hold is refused.
     */
    static ObjectNode saldi(BankRequest request, BankData data) throws BankError {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode rapporti = payload.putArray("rapporti");
        JsonNode asked = request.payload();
        if (!asked.isArray() || asked.size() == 0) {
            for (JsonNode conto : data.array("conti")) {
                rapporti.add(saldo(conto, false));
            }
            return payload;
        }
        for (JsonNode item : asked) {
            String id = item.isTextual() ? item.asText() : item.path("idRapporto").asText();
            JsonNode conto = data.find("conti", "idRapporto", id);
            if (conto == null) {
                throw new BankError(404, "RAPPORTO_NON_TROVATO", "Il rapporto " + id + " non è del cliente");
            }
            rapporti.add(saldo(conto, item.path("flagDettaglio").asBoolean(false)));
        }
        return payload;
    }
}
