package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * The Masterpass wallet's paths: the wallet with its cards, addresses and limits (set up or
 * changed with a simulation and the OTP), its lock and its unlock; and an online shop's checkout
 * waiting for the customer (the "masterpass" pending processes of the data file): its details, the
 * choice of card and addresses checked against the wallet and the shop (simulation), the payment
 * confirmed with the OTP, which charges the card, or its refusal.
 */
class MasterpassJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";
    private static final String PRELOGIN = "/ib/content/api/app/prelogin/";

    @Override
    public void register(final BankServer server) {
        server.post(APP + "masterpass/retrieveWallet", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("wallet", portafoglio(data));
            return BankServer.okBare(payload);
        });
        server.post(APP + "masterpass/insertWalletSimulation", (request, data) -> {
            ObjectNode operazione = BankData.MAPPER.createObjectNode();
            operazione.set("wallet", verifica(request.payload().path("dsiWallet"), data));
            ObjectNode answer = BankServer.okBare(BankData.MAPPER.createObjectNode().put("idOp", Pagamenti.simula(data, "MASTERPASS_WALLET", operazione)));
            answer.putObject("techPayload").put("OTP", true);
            return answer;
        });
        server.post(APP + "masterpass/insertWalletConfirmation", (request, data) -> {
            JsonNode nuovo = Pagamenti.conferma(request, data, "MASTERPASS_WALLET", request.payload().path("idOp").asText()).path("wallet");
            if (!data.get("masterpass").path("wallet").isObject()) {
                data.object("masterpass").putObject("wallet");
            }
            ObjectNode wallet = (ObjectNode) data.get("masterpass").path("wallet");
            if (!wallet.has("dsiWalletId")) {
                wallet.put("dsiWalletId", data.newId("W"));
                wallet.put("checkoutDailyCounter", 0);
            }
            wallet.setAll((ObjectNode) nuovo);
            wallet.put("status", "ACTIVE");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("esitoWS", esito(true, "Portafoglio salvato"));
            payload.put("codicePdf", data.newId("PDF"));
            return BankServer.okBare(payload);
        });
        server.post(APP + "masterpass/lockWallet", (request, data) -> {
            stato(data, "ACTIVE").put("status", "BLOCKED");
            return server.ok(null);
        });
        server.post(APP + "masterpass/unlockWalletSimulation", (request, data) -> {
            stato(data, "BLOCKED");
            ObjectNode answer = server.ok(BankData.MAPPER.createObjectNode()
                    .put("idOp", Pagamenti.simula(data, "MASTERPASS_SBLOCCO", BankData.MAPPER.createObjectNode())));
            answer.putObject("techPayload").put("OTP", true);
            return answer;
        });
        server.post(APP + "masterpass/unlockWalletConfirmation", (request, data) -> {
            Pagamenti.conferma(request, data, "MASTERPASS_SBLOCCO", request.payload().path("idOp").asText());
            stato(data, "BLOCKED").put("status", "ACTIVE");
            return server.ok(BankData.MAPPER.createObjectNode().set("esitoWS", esito(true, "Portafoglio sbloccato")));
        });
        for (String base : new String[]{APP, PRELOGIN}) {
            server.post(base + "masterpass/getCheckoutInfo", (request, data) -> {
                JsonNode pendente = pendente(data, request.required("idPendingProcess"));
                ObjectNode info = BankData.MAPPER.createObjectNode();
                info.set("esitoWS", esito(true, null));
                info.set("dsiWallet", portafoglio(data));
                info.put("OTPrequired", true);
                info.put("idPendingProcess", pendente.path("idPendingProcess").asText());
                info.set("request", pendente.path("request").deepCopy());
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("initializeCheckoutResponse", info);
                return BankServer.okBare(payload);
            });
            server.post(base + "masterpass/checkoutSimulation", (request, data) -> simulaCheckout(server, request, data));
            server.post(base + "masterpass/checkoutConfirmation", (request, data) -> BankServer.okBare(confermaCheckout(request, data)));
            server.post(base + "masterpass/pagaOra", (request, data) -> {
                JsonNode pendente = pendente(data, request.required("idPendingProcess"));
                paga(data, pendente, stato(data, "ACTIVE").path("cartaPrincipale").asText());
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.put("alias", pendente.path("request").path("merchantName").asText());
                return BankServer.okBare(payload);
            });
            server.post(base + "pendingprocesslist/deletePendingProcess", (request, data) -> {
                rimuovi(data, pendente(data, request.required("id")));
                return BankServer.okBare(BankData.MAPPER.createObjectNode());
            });
        }
    }

    static ObjectNode esito(boolean ok, String messaggio) {
        ObjectNode esito = BankData.MAPPER.createObjectNode();
        esito.put("esito", ok);
        esito.put("codice", ok ? "OK" : "KO");
        if (messaggio != null) {
            esito.put("messaggio", messaggio);
        }
        return esito;
    }

    /**
     * The wallet as the app reads it: status NONE until the customer sets one up; each of the
     * customer's cards, enrolled or not.
     */
    static ObjectNode portafoglio(BankData data) {
        JsonNode salvato = data.get("masterpass").path("wallet");
        ObjectNode wallet = salvato.isObject() ? salvato.deepCopy() : BankData.MAPPER.createObjectNode().put("status", "NONE");
        wallet.put("bt", data.get("cliente").path("bt").asText());
        wallet.put("abi", data.get("cliente").path("abi").asText());
        String iscritte = salvato.path("carte").toString();
        ArrayNode carte = wallet.putArray("dtoCardDataList");
        for (JsonNode carta : data.array("carte")) {
            if (!"ATTIVA".equals(carta.path("stato").asText())) {
                continue;
            }
            ObjectNode dto = carte.addObject();
            dto.put("id", carta.path("idRapporto").asText());
            dto.put("ispCardCode", carta.path("idRapporto").asText());
            dto.put("pan", carta.path("numeroCarta").asText());
            dto.put("panAsteriscato", Carte.mascherato(carta.path("numeroCarta").asText()));
            dto.put("cardHolderName", carta.path("intestazione").asText());
            dto.put("circuito", carta.path("circuito").asText());
            dto.put("tipologiaCarta", carta.path("tipologiaCarta").asText());
            dto.put("productCode", carta.path("codiceProdotto").asText());
            dto.put("stato", carta.path("stato").asText());
            // in cents, as the app reads it
            dto.put("disponibilitaResidua", Carte.disponibile(carta, data).movePointRight(2).setScale(0, java.math.RoundingMode.DOWN).toPlainString());
            dto.put("enrolled", iscritte.contains("\"" + carta.path("idRapporto").asText() + "\""));
            dto.put("isMainCard", carta.path("idRapporto").asText().equals(salvato.path("cartaPrincipale").asText()));
        }
        wallet.remove("carte");
        wallet.remove("cartaPrincipale");
        return wallet;
    }

    /**
     * A wallet as the customer sets it up: at least one of the customer's active cards, limits
     * within the bank's, one main address at most. Gives it as the data keeps it.
     */
    static ObjectNode verifica(JsonNode richiesta, BankData data) throws BankError {
        ObjectNode wallet = BankData.MAPPER.createObjectNode();
        ArrayNode carte = wallet.putArray("carte");
        for (JsonNode dto : richiesta.path("dtoCardDataList")) {
            if (!dto.path("enrolled").asBoolean()) {
                continue;
            }
            String codice = dto.path("ispCardCode").asText(dto.path("id").asText());
            JsonNode carta = data.find("carte", "idRapporto", codice);
            if (carta == null || !"ATTIVA".equals(carta.path("stato").asText())) {
                throw new BankError(422, "CARTA_NON_ABILITABILE", "La carta " + codice + " non è una carta attiva del cliente");
            }
            carte.add(codice);
            if (dto.path("isMainCard").asBoolean()) {
                wallet.put("cartaPrincipale", codice);
            }
        }
        if (carte.size() == 0) {
            throw new BankError(422, "NESSUNA_CARTA", "Il portafoglio deve avere almeno una carta");
        }
        JsonNode limiti = richiesta.path("dtoOperationLimits");
        long massimo = limiti.path("maxTransactionAmount").asLong();
        int operazioni = limiti.path("maxDailyAllowedOperations").asInt();
        if (massimo <= 0 || massimo > data.get("limiti").path("giornaliero").asLong() || operazioni <= 0 || operazioni > 20) {
            throw new BankError(422, "LIMITI_NON_VALIDI", "I limiti del portafoglio non sono ammessi");
        }
        wallet.set("dtoOperationLimits", limiti.deepCopy());
        int principali = 0;
        for (JsonNode indirizzo : richiesta.path("dtoAddressDataList")) {
            principali += indirizzo.path("isMainAddress").asBoolean() ? 1 : 0;
        }
        if (principali > 1) {
            throw new BankError(422, "INDIRIZZI_NON_VALIDI", "Un solo indirizzo può essere il principale");
        }
        wallet.set("dtoAddressDataList", richiesta.path("dtoAddressDataList").deepCopy());
        return wallet;
    }

    /**
     * The customer's wallet, which must be in the given status.
     */
    static ObjectNode stato(BankData data, String atteso) throws BankError {
        JsonNode wallet = data.get("masterpass").path("wallet");
        if (!atteso.equals(wallet.path("status").asText("NONE"))) {
            throw new BankError(409, "STATO_PORTAFOGLIO", "Il portafoglio non è nello stato " + atteso);
        }
        return (ObjectNode) wallet;
    }

    static JsonNode pendente(BankData data, String id) throws BankError {
        for (JsonNode pendente : data.get("masterpass").path("pendenti")) {
            if (id.equals(pendente.path("idPendingProcess").asText())) {
                return pendente;
            }
        }
        throw new BankError(404, "PROCESSO_NON_TROVATO", "Nessun pagamento Masterpass in attesa ha l'id " + id);
    }

    private static void rimuovi(BankData data, JsonNode pendente) {
        for (Iterator<JsonNode> it = data.get("masterpass").path("pendenti").iterator(); it.hasNext(); ) {
            if (it.next() == pendente) {
                it.remove();
            }
        }
    }

    /**
     * The simulation of a checkout: an active wallet, one of its cards of a brand the shop takes,
     * the amount within the wallet's limit and the day's payments within their number.
     */
    static ObjectNode simulaCheckout(BankServer server, BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        JsonNode pendente = pendente(data, request.required("idPendingProcess"));
        JsonNode wallet = data.get("masterpass").path("wallet");
        if (!"ACTIVE".equals(wallet.path("status").asText())) {
            throw new BankError(403, "PORTAFOGLIO_NON_ATTIVO", "Il portafoglio Masterpass non è attivo");
        }
        String codice = request.required("cardId");
        JsonNode carta = data.find("carte", "idRapporto", codice);
        if (carta == null || !wallet.path("carte").toString().contains("\"" + codice + "\"")) {
            throw new BankError(422, "CARTA_NON_NEL_PORTAFOGLIO", "La carta non è nel portafoglio");
        }
        String circuito = "VI".equals(carta.path("circuito").asText()) ? "visa" : "master";
        if (!pendente.path("request").path("acceptedCardBrands").toString().toLowerCase().contains(circuito)) {
            throw new BankError(422, "CARTA_NON_ACCETTATA", "Il negozio non accetta questo circuito");
        }
        BigDecimal importo = Pagamenti.importo(pendente.path("request").path("amount"));
        if (importo.compareTo(wallet.path("dtoOperationLimits").path("maxTransactionAmount").decimalValue()) > 0) {
            throw new BankError(422, "LIMITE_SUPERATO", "L'importo supera il limite del portafoglio");
        }
        if (wallet.path("checkoutDailyCounter").asInt() >= wallet.path("dtoOperationLimits").path("maxDailyAllowedOperations").asInt()) {
            throw new BankError(422, "LIMITE_OPERAZIONI", "Raggiunto il numero di pagamenti del giorno");
        }
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idPendingProcess", pendente.path("idPendingProcess").asText());
        operazione.put("carta", codice);
        Conti.copy(richiesta, "shippingId", operazione, "shippingId");
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("esitoWS", esito(true, null));
        payload.put("idOp", Pagamenti.simula(data, "MASTERPASS_CHECKOUT", operazione));
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    /**
     * Pays the shop: the card is charged (the account behind a debit card, the credit line of a
     * credit card), the day's count goes up and the checkout is no longer waiting.
     */
    static ObjectNode confermaCheckout(BankRequest request, BankData data) throws BankError {
        ObjectNode operazione = Pagamenti.conferma(request, data, "MASTERPASS_CHECKOUT", request.payload().path("idOp").asText());
        JsonNode pendente = pendente(data, operazione.path("idPendingProcess").asText());
        paga(data, pendente, operazione.path("carta").asText());
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("esitoWS", esito(true, "Pagamento eseguito"));
        Conti.copy(pendente.path("request"), "merchantReturnUrl", payload, "url");
        return payload;
    }

    /**
     * The payment of a checkout waiting for the customer with one of the wallet's cards, confirmed
     * in the app or paid from the push's "Pay now" with the wallet's main card.
     */
    private static void paga(BankData data, JsonNode pendente, String codiceCarta) throws BankError {
        ObjectNode carta = data.find("carte", "idRapporto", codiceCarta);
        BigDecimal importo = Pagamenti.importo(pendente.path("request").path("amount"));
        String descrizione = "MASTERPASS " + pendente.path("request").path("merchantName").asText();
        if ("D".equals(carta.path("tipologiaCarta").asText())) {
            JsonNode conto = data.find("conti", "iban", carta.path("iban").asText());
            Pagamenti.addebita(data, (ObjectNode) conto, importo, descrizione, "ACQUISTI_ONLINE");
        } else {
            if (Carte.disponibile(carta, data).compareTo(importo) < 0) {
                throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "La carta non ha la disponibilità per l'acquisto");
            }
            ObjectNode movimento = BankData.MAPPER.createObjectNode();
            ((ArrayNode) carta.path("movimenti")).insert(0, movimento);
            movimento.put("giorniFa", 0);
            movimento.put("importo", importo);
            movimento.put("segno", "+");
            movimento.put("descrizione", descrizione);
            movimento.put("tipologia", "ACQUISTI_ONLINE");
            movimento.put("contabilizzato", false);
        }
        ObjectNode wallet = (ObjectNode) data.get("masterpass").path("wallet");
        wallet.put("checkoutDailyCounter", wallet.path("checkoutDailyCounter").asInt() + 1);
        rimuovi(data, pendente);
    }
}
