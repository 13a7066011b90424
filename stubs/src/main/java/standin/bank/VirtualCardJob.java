package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The paths of the virtual cards an active credit card can create: the list by physical card, the
 * physical card's status, the creation (simulated within what the card can still spend, confirmed
 * with the OTP) and the block of a virtual card. A virtual card is 01 single-use (valid a month)
 * or 02 lasting the chosen months; OK is its active status, BL the blocked one.
 */
class VirtualCardJob implements BankJob {

    private static final String PATH = "/ib/content/api/app/cartevirtuali/";

    @Override
    public void register(final BankServer server) {
        server.post(PATH + "getCardList", (request, data) -> {
            String pan = request.payload().path("virtualCardListI").path("pan").asText("");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode lista = payload.putArray("virtualCardListO");
            for (JsonNode card : data.array("carte")) {
                if (card.has("virtuali") && (pan.isEmpty() || pan.equals(card.path("pan").asText()))) {
                    lista.add(fisica(card));
                }
            }
            return server.ok(payload);
        });
        server.post(PATH + "getCardStatus", (request, data) -> {
            ObjectNode card = fisica(data, request.payload().path("cardStatusI").path("pan").asText(""));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ObjectNode stato = payload.putObject("cardStatusO");
            stato.set("pan", card.path("pan"));
            stato.set("statoTp", card.path("statoTp"));
            stato.put("disponibile", Carte.disponibile(card, data));
            return server.ok(payload);
        });
        server.post(PATH + "createSimulation", (request, data) -> {
            JsonNode richiesta = request.payload().path("createVirtualCardI");
            ObjectNode card = fisica(data, richiesta.path("pan").asText(""));
            Carte.consenti(card, "V5");
            String tipo = richiesta.path("cardType").asText();
            int mesi = richiesta.path("months").asInt(0);
            if (!"01".equals(tipo) && !("02".equals(tipo) && mesi >= 1 && mesi <= 12)) {
                throw new BankError(400, "TIPO_CARTA_NON_VALIDO", "La carta virtuale è usa e getta (01) o dura da 1 a 12 mesi (02)");
            }
            BigDecimal disponibile = Carte.disponibile(card, data);
            BigDecimal plafond = richiesta.path("amount").isTextual()
                    ? new BigDecimal(richiesta.path("amount").asText()).movePointLeft(2) : disponibile;
            if (plafond.signum() <= 0 || plafond.compareTo(disponibile) > 0) {
                throw new BankError(400, "IMPORTO_NON_VALIDO", "L'importo massimo va da 0,01 a " + disponibile + " euro");
            }
            ObjectNode dati = BankData.MAPPER.createObjectNode();
            dati.put("carta", card.path("idDispositivoReale").asText());
            dati.put("tipoCarta", tipo);
            dati.put("mesi", "01".equals(tipo) ? 1 : mesi);
            dati.put("plafond", plafond);
            dati.set("nickname", richiesta.path("nickname"));
            return server.ok(Carte.esito(Pagamenti.simula(data, "cartaVirtuale", dati)));
        });
        server.post(PATH + "create", (request, data) -> {
            JsonNode dati = Pagamenti.conferma(request, data, "cartaVirtuale", request.payload().path("idOp").asText());
            ObjectNode card = Carte.carta(data, dati.path("carta").asText());
            ObjectNode virtuale = ((ArrayNode) card.get("virtuali")).addObject();
            String pan = card.path("pan").asText();
            String virtualPan = pan.substring(0, 6) + data.newId("").substring(3);
            virtualPan = virtualPan.substring(0, pan.length());
            virtuale.put("virtualPan", virtualPan);
            virtuale.put("cvv2", virtualPan.substring(virtualPan.length() - 3));
            Calendar scadenza = Calendar.getInstance();
            scadenza.add(Calendar.MONTH, dati.path("mesi").asInt());
            virtuale.put("expiryDate", new SimpleDateFormat("MM/yy").format(scadenza.getTime()));
            virtuale.set("plafond", dati.path("plafond"));
            virtuale.set("cardType", dati.path("tipoCarta"));
            virtuale.put("circuit", virtualPan.substring(0, 1)); // the app reads the circuit by the number's first digit
            if (dati.path("nickname").isTextual()) {
                virtuale.set("nickname", dati.path("nickname"));
            }
            virtuale.put("creationDate", new Date().getTime());
            virtuale.put("cardStatus", "OK");
            virtuale.put("statusCode", "00");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ObjectNode creata = payload.putObject("createVirtualCardO");
            creata.put("statusCode", "00");
            creata.put("transactionId", request.payload().path("idOp").asText());
            creata.set("virtualCard", virtuale.deepCopy());
            creata.put("physicalPan", pan);
            return server.ok(payload);
        });
        server.post(PATH + "block", (request, data) -> {
            JsonNode richiesta = request.payload().path("blockVirtualCardI");
            ObjectNode card = fisica(data, richiesta.path("pan").asText(""));
            for (JsonNode virtuale : card.path("virtuali")) {
                if (virtuale.path("virtualPan").asText().equals(richiesta.path("virtualPan").asText())
                        && "OK".equals(virtuale.path("cardStatus").asText())) {
                    ((ObjectNode) virtuale).put("cardStatus", "BL");
                    return server.ok(null);
                }
            }
            throw new BankError(404, "CARTA_VIRTUALE_NON_TROVATA", "Nessuna carta virtuale attiva " + richiesta.path("virtualPan").asText());
        });
    }

    /**
     * The customer's card with that PAN that can have virtual cards.
     */
    private static ObjectNode fisica(BankData data, String pan) throws BankError {
        ObjectNode card = Carte.carta(data, pan);
        if (!card.has("virtuali")) {
            throw new BankError(409, "CARTA_NON_ABILITATA", "La carta " + pan + " non emette carte virtuali");
        }
        return card;
    }

    /**
     * A physical card with its virtual cards, as the list gives it.
     */
    private static ObjectNode fisica(JsonNode card) {
        ObjectNode item = BankData.MAPPER.createObjectNode();
        item.put("statusCode", "00");
        Conti.copy(card, "idRapporto", item, "idRapporto");
        Conti.copy(card, "pan", item, "pan");
        Conti.copy(card, "codiceUtente", item, "codiceUtente");
        Conti.copy(card, "codiceProdotto", item, "codiceProdotto");
        Conti.copy(card, "descrizioneProdotto", item, "descrizioneProdottoAlternativa");
        Conti.copy(card, "descrizioneProdotto", item, "descrizioneTipologia");
        item.putObject("tipologiaCarta").set("codiceTipologia", card.path("tipologiaCarta"));
        item.put("dataScadenza", new SimpleDateFormat("MM/yy").format(new Date(card.path("dataScadenza").asLong())));
        Conti.copy(card, "stato", item, "stato");
        Conti.copy(card, "statoTp", item, "statoTp");
        item.set("virtualCardList", card.path("virtuali").deepCopy());
        return item;
    }
}
