package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;

/**
 * The top-ups' paths: a mobile phone's credit (the operators, the amounts each one sells, the
 * simulation and its confirmation; before the login also for the customer's own number, the
 * "Personale" paths) and a prepaid card (the card's data, the simulation and its confirmation).
 * A confirmed top-up charges the account; the prepaid card gets the amount on its balance.
 * Before the login a phone is topped up only for the customer's own number or a certified
 * contact's, within its limit. Before the login the operators and amounts go back encrypted, as the app reads
 * them there.
 */
class TopUpJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";
    private static final String PRELOGIN = "/ib/content/api/app/prelogin/";

    @Override
    public void register(final BankServer server) {
        server.post(APP + "ricaricaCellulare/listaOperatori", (request, data) -> operatori(server, data));
        server.postSealed(PRELOGIN + "ricaricaCellulare/listaOperatori", (request, data) -> operatori(server, data));
        server.post(APP + "ricaricaCellulare/listaTagli", (request, data) -> server.ok(tagli(request.payload(), data)));
        server.postSealed(PRELOGIN + "ricaricaCellulare/listaTagli", (request, data) -> server.ok(tagli(request.payload(), data)));
        for (String base : new String[]{APP, PRELOGIN}) {
            server.post(base + "ricaricaCellulare/simulaRicaricaCellulare", (request, data) -> simulaCellulare(server, request, data, false));
            server.post(base + "ricaricaCellulare/eseguiRicaricaCellulare", (request, data) -> server.ok(eseguiCellulare(request, data, false)));
            server.post(base + "prepaidCards/getDataCard", (request, data) -> server.ok(datiCarta(request.required("codiceUtente"), data)));
            server.post(base + "prepaidCards/transactionSimulation", (request, data) -> simulaPrepagata(server, request, data));
            server.post(base + "prepaidCards/transactionExecution", (request, data) -> server.ok(eseguiPrepagata(request, data)));
        }
        server.post(PRELOGIN + "ricaricaCellulare/simulaRicaricaCellularePersonale", (request, data) -> simulaCellulare(server, request, data, true));
        server.post(PRELOGIN + "ricaricaCellulare/eseguiRicaricaCellularePersonale", (request, data) -> server.ok(eseguiCellulare(request, data, true)));
    }

    private static ObjectNode operatori(BankServer server, BankData data) {
        return server.ok(TransferJob.lista(data, "operatoriTelefonici", "codiceAzienda", "descrizione"));
    }

    /**
     * The operator the request names (by its company code), or the error.
     */
    static JsonNode operatore(JsonNode richiesta, BankData data) throws BankError {
        String codice = richiesta.path("operatore").path("codiceAzienda").asText();
        JsonNode operatore = data.find("operatoriTelefonici", "codiceAzienda", codice);
        if (operatore == null) {
            throw new BankError(404, "OPERATORE_NON_TROVATO", "L'operatore '" + codice + "' non è tra quelli ricaricabili");
        }
        return operatore;
    }

    /**
     * The amounts the operator sells, in euro, each with its fixed cost.
     */
    static ObjectNode tagli(JsonNode richiesta, BankData data) throws BankError {
        JsonNode operatore = operatore(richiesta, data);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode tagli = payload.putArray("listaTagli");
        for (JsonNode importo : operatore.path("tagli")) {
            ObjectNode taglio = tagli.addObject();
            taglio.put("importoRicarica", importo.asLong());
            taglio.put("importoCostoFisso", 0L);
            taglio.put("divisa", "EUR");
            taglio.put("sceltaCliente", false);
        }
        payload.putObject("bsHostCookie").put("operatore", operatore.path("codiceAzienda").asText());
        return payload;
    }

    /**
     * The simulation of a phone top-up: the operator, a mobile number (the customer's own for the
     * "Personale" paths) and one of the operator's amounts, the one the customer chose.
     */
    static ObjectNode simulaCellulare(BankServer server, BankRequest request, BankData data, boolean personale) throws BankError {
        JsonNode richiesta = request.payload();
        JsonNode operatore = operatore(richiesta, data);
        String numero = richiesta.path("prefisso").asText("") + richiesta.path("numero").asText("");
        if (!numero.matches("3[0-9]{8,9}")) {
            throw new BankError(422, "NUMERO_NON_VALIDO", "Il numero " + numero + " non è un cellulare italiano");
        }
        if (personale && !numero.equals(data.get("cliente").path("cellulare").asText())) {
            throw new BankError(403, "NUMERO_NON_DEL_CLIENTE", "Questa ricarica è per il proprio cellulare");
        }
        if (personale && !operatore.path("codiceAzienda").asText().equals(richiesta.path("bsHostCookie").path("operatore").asText())) {
            throw new BankError(403, "RICARICA_NON_AUTORIZZATA", "La ricarica prima dell'accesso va prima attivata nelle impostazioni");
        }
        Long importo = null;
        for (JsonNode taglio : richiesta.path("listaTagli")) {
            if (taglio.path("sceltaCliente").asBoolean() || richiesta.path("listaTagli").size() == 1) {
                importo = taglio.path("importoRicarica").asLong();
            }
        }
        boolean venduto = false;
        for (JsonNode taglio : operatore.path("tagli")) {
            venduto |= importo != null && taglio.asLong() == importo;
        }
        if (!venduto) {
            throw new BankError(422, "TAGLIO_NON_VALIDO", "L'operatore non vende una ricarica di questo importo");
        }
        if (!personale && request.path.contains("/prelogin/")) {
            JsonNode contatto = AddressBookJob.certificatoPer(data, "cellulare", numero);
            if (contatto == null) {
                throw new BankError(403, "CONTATTO_NON_CERTIFICATO", "Prima dell'accesso si ricarica solo un contatto certificato");
            }
            if (importo > contatto.path("certificato").path("limiteRicariche").asLong()) {
                throw new BankError(422, "LIMITE_CONTATTO_SUPERATO", "La ricarica supera il limite del contatto certificato");
            }
        }
        ObjectNode conto = Pagamenti.conto(data, request.required("idRapporto"));
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.put("importo", new BigDecimal(importo).add(Pagamenti.commissione(data, "RICARICA_CELLULARE")));
        operazione.put("numero", numero);
        operazione.put("operatore", operatore.path("descrizione").asText());
        String idOp = Pagamenti.simula(data, personale ? "RICARICA_CELLULARE_PERSONALE" : "RICARICA_CELLULARE", operazione);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("idOp", idOp);
        payload.put("importoRicarica", importo);
        payload.put("numero", numero);
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    static ObjectNode eseguiCellulare(BankRequest request, BankData data, boolean personale) throws BankError {
        // the top-up of one's own phone before the login was authorized with the O-Key when its
        // settings were saved: it carries their bsHostCookie and no code
        String idOp = request.payload().path("idOp").asText();
        ObjectNode operazione = personale ? Pagamenti.daConfermare(data, "RICARICA_CELLULARE_PERSONALE", idOp)
                : Pagamenti.conferma(request, data, "RICARICA_CELLULARE", idOp);
        Pagamenti.addebita(data, Pagamenti.conto(data, operazione.path("idRapporto").asText()), operazione.path("importo").decimalValue(),
                "RICARICA " + operazione.path("operatore").asText() + " " + operazione.path("numero").asText(), "RICARICA");
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("chiaveOperazione", data.newId("R"));
        payload.put("noticeUniqueId", data.newId("N"));
        return payload;
    }

    /**
     * A prepaid card the bank can top up: one of the customer's or of the "prepagateTerzi" of the
     * data file, by its number.
     */
    static JsonNode prepagata(String numero, BankData data) throws BankError {
        JsonNode carta = data.find("carte", "numeroCarta", numero);
        if (carta == null) {
            carta = data.find("prepagateTerzi", "numeroCarta", numero);
        }
        if (carta == null || !"P".equals(carta.path("tipologiaCarta").asText())) {
            throw new BankError(404, "CARTA_NON_TROVATA", "Nessuna carta prepagata ha il numero " + numero);
        }
        return carta;
    }

    static ObjectNode datiCarta(String numero, BankData data) throws BankError {
        JsonNode carta = prepagata(numero, data);
        ObjectNode dati = BankData.MAPPER.createObjectNode();
        dati.put("pan", numero);
        dati.put("panMsk", Carte.mascherato(numero));
        dati.put("intest", carta.path("intestazione").asText());
        dati.put("nomeIntestatario", carta.path("intestazione").asText());
        dati.put("codProd", carta.path("codiceProdotto").asText());
        dati.put("descProd", carta.path("descrizioneProdotto").asText());
        dati.put("stato", carta.path("stato").asText());
        dati.put("categoria", "P");
        dati.put("circuito", numero.startsWith("5") ? "MASTERCARD" : "VISA");
        dati.put("scadenza", carta.path("dataScadenza").asLong());
        dati.put("disponRes", carta.path("saldo").decimalValue().longValue());
        dati.put("impMasRic", data.get("limiti").path("ricaricaPrepagata").asLong());
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("datiCarta", dati);
        return payload;
    }

    /**
     * The simulation of a prepaid card's top-up: an active card, an amount within the top-up
     * limit, and the fee.
     */
    static ObjectNode simulaPrepagata(BankServer server, BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        JsonNode carta = prepagata(request.required("numeroCarta"), data);
        if (!"ATTIVA".equals(carta.path("stato").asText())) {
            throw new BankError(422, "CARTA_NON_RICARICABILE", "La carta non è attiva");
        }
        BigDecimal importo = Pagamenti.importo(richiesta.path("importo"));
        if (importo.compareTo(data.get("limiti").path("ricaricaPrepagata").decimalValue()) > 0) {
            throw new BankError(422, "LIMITE_SUPERATO", "L'importo supera quello massimo di una ricarica");
        }
        ObjectNode conto = Pagamenti.conto(data, request.required("idRapportoAddebito"));
        BigDecimal commissioni = Pagamenti.commissione(data, "RICARICA_PREPAGATA");
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.put("numeroCarta", carta.path("numeroCarta").asText());
        operazione.put("importo", importo);
        operazione.put("commissioni", commissioni);
        String idOp = Pagamenti.simula(data, "RICARICA_PREPAGATA", operazione);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("idOp", idOp);
        payload.put("chiaveOperazioneConferma", idOp);
        payload.put("idRicarica", data.newId("RP"));
        payload.put("importoCommissioni", commissioni.floatValue());
        payload.put("importoTotale", importo.add(commissioni).floatValue());
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    static ObjectNode eseguiPrepagata(BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        String idOp = richiesta.path("idOp").asText(richiesta.path("chiaveOperazioneConferma").asText());
        ObjectNode operazione = Pagamenti.conferma(request, data, "RICARICA_PREPAGATA", idOp);
        BigDecimal importo = operazione.path("importo").decimalValue();
        String numero = operazione.path("numeroCarta").asText();
        Pagamenti.addebita(data, Pagamenti.conto(data, operazione.path("idRapporto").asText()),
                importo.add(operazione.path("commissioni").decimalValue()), "RICARICA CARTA PREPAGATA " + Carte.mascherato(numero), "RICARICA");
        ObjectNode carta = data.find("carte", "numeroCarta", numero);
        if (carta == null) {
            carta = data.find("prepagateTerzi", "numeroCarta", numero);
        }
        carta.put("saldo", carta.path("saldo").decimalValue().add(importo));
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("noticeUniqueId", data.newId("N"));
        payload.put("chiaveOperazioneConferma", idOp);
        return payload;
    }
}
