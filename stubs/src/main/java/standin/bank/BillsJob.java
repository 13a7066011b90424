package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * The bills' paths, after the login and before it: postal slips (blank, or pre-marked by one of
 * the partner companies, with the companies' list), CBILL bills (the billers, the bills due, a bill
 * added by hand, the payment of several at once), MAV and RAV slips, bank receipts due (RiBa) and
 * INPS work vouchers; and the lists of the address forms (provinces, towns, postcodes). Each
 * payment is simulated, then confirmed with the OTP: it charges the account, or waits revocable
 * for a later date; a paid CBILL bill or RiBa leaves the list of the ones due.
 */
class BillsJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";
    private static final String PRELOGIN = "/ib/content/api/app/prelogin/";

    @Override
    public void register(final BankServer server) {
        for (String base : new String[]{APP, PRELOGIN}) {
            server.post(base + "bollettinoPre/transactionSimulationISP", (request, data) -> simulaBollettino(server, request, data, "bollettino"));
            server.post(base + "bollettinoPre/transactionSimulationPT", (request, data) -> simulaBollettino(server, request, data, "bollettinoPremarcato"));
            server.post(base + "bollettinoPre/transactionExecutionISP", (request, data) -> server.ok(eseguiBollettino(request, data)));
            server.post(base + "bollettinoPre/transactionExecutionPT", (request, data) -> server.ok(eseguiBollettino(request, data)));
            server.post(base + "bollettinoPre/getListaAziendePremarcato", (request, data) -> server.ok(aziende(data)));
            server.post(base + "common/getProvinces", (request, data) -> server.ok(province(data)));
            server.post(base + "common/getComuni", (request, data) -> server.ok(comuni(request.payload().path("codiceProvincia").asText(""), data)));
            server.post(base + "cbill/getListaBiller", (request, data) -> server.ok(biller(data)));
            server.post(base + "cbill/getBolletteInScadenza", (request, data) -> server.ok(bolletteDovute(data)));
            server.post(base + "mavrav/transactionMavSimulation", (request, data) -> simulaMavRav(server, request, data, "MAV"));
            server.post(base + "mavrav/transactionRavSimulation", (request, data) -> simulaMavRav(server, request, data, "RAV"));
            server.post(base + "mavrav/transactionMavExecution", (request, data) -> server.ok(eseguiMavRav(request, data, "MAV")));
            server.post(base + "mavrav/transactionRavExecution", (request, data) -> BankServer.okBare(eseguiMavRav(request, data, "RAV")));
        }
        server.post(APP + "modifyprofile/elencoCap", (request, data) -> server.ok(cap(request.payload().path("denominazioneComune").asText(""), data)));
        server.post(APP + "cbill/transactionAddCBill", (request, data) -> server.ok(aggiungiBolletta(request.payload(), data)));
        server.post(APP + "cbill/transactionSimulation", (request, data) -> simulaCbill(server, request, data));
        server.post(APP + "common/transactionExecution", (request, data) -> server.ok(eseguiCbill(request, data)));
        server.post(APP + "riba/getRibaInScadenza", (request, data) -> server.ok(ribaDovute(data)));
        server.post(APP + "riba/transactionSimulation", (request, data) -> simulaRiba(server, request, data));
        server.post(APP + "riba/transactionExecution", (request, data) -> BankServer.okBare(eseguiRiba(request, data)));
        server.post(APP + "buoniInps/buoniInpsSimulation", (request, data) -> simulaBuoni(server, request, data));
        server.post(APP + "buoniInps/buoniInpsExecution", (request, data) -> server.ok(eseguiBuoni(request, data)));
    }

    // region postal slips

    /**
     * The simulation of a postal slip, blank (field "bollettino") or pre-marked by a partner
     * company ("bollettinoPremarcato"): a postal account of 8 to 12 digits (one of the company's,
     * for a pre-marked slip), the 18-digit code a pre-marked slip carries, the amount, the fees.
     */
    static ObjectNode simulaBollettino(BankServer server, BankRequest request, BankData data, String campo) throws BankError {
        JsonNode bollettino = request.payload().path(campo);
        ObjectNode conto = Pagamenti.conto(data, request.required("idRapporto"));
        String ccPostale = bollettino.path("contoPostale").path("numeroCcPostale").asText("");
        if (!ccPostale.matches("[0-9]{8,12}")) {
            throw new BankError(422, "CONTO_POSTALE_NON_VALIDO", "Il conto corrente postale deve avere da 8 a 12 cifre");
        }
        String tipologia = bollettino.path("tipologia").asText("123");
        boolean premarcato = !"123".equals(tipologia);
        if (premarcato && !bollettino.path("numero").asText("").matches("[0-9]{18}")) {
            throw new BankError(422, "CODICE_BOLLETTINO_NON_VALIDO", "Il codice del bollettino premarcato deve avere 18 cifre");
        }
        String codiceAzienda = bollettino.path("aziendaConvenzionata").path("codiceAzienda").asText("");
        if (!codiceAzienda.isEmpty()) {
            JsonNode azienda = data.find("aziendePremarcato", "codiceAzienda", codiceAzienda);
            if (azienda == null || !conti(azienda).contains("|" + ccPostale + "|")) {
                throw new BankError(422, "CONTO_POSTALE_NON_DELL_AZIENDA", "Il conto postale non è dell'azienda convenzionata scelta");
            }
        }
        BigDecimal netto = Pagamenti.importo(bollettino.path("importoNetto"));
        BigDecimal commissioni = Pagamenti.commissione(data, "BOLLETTINO");
        long esecuzione = Pagamenti.dataEsecuzione(bollettino.path("dataEsecuzione").asLong());

        ObjectNode risposta = ((ObjectNode) bollettino).deepCopy();
        risposta.put("tipologia", tipologia);
        risposta.put("importoNetto", netto);
        risposta.put("importoCommissioneBanca", commissioni);
        risposta.put("importoCommissionePostale", BigDecimal.ZERO);
        risposta.put("importoCommissioneInvioCartaceo", BigDecimal.ZERO);
        risposta.put("importoTotale", netto.add(commissioni));
        risposta.put("dataEsecuzione", esecuzione);
        risposta.put("dataContabile", esecuzione);
        risposta.put("dataValuta", esecuzione);
        risposta.put("dataRevocabilita", esecuzione - Pagamenti.GIORNO);
        risposta.put("dataIncasso", esecuzione);
        if (!codiceAzienda.isEmpty()) {
            ((ObjectNode) risposta.path("aziendaConvenzionata")).put("ragioneSociale",
                    data.find("aziendePremarcato", "codiceAzienda", codiceAzienda).path("ragioneSociale").asText());
        }
        if (!risposta.path("contoPostale").has("descrizioneCcPostale")) {
            ((ObjectNode) risposta.path("contoPostale")).put("descrizioneCcPostale", bollettino.path("beneficiario").asText(""));
        }
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.set("bollettino", risposta);
        String idOp = Pagamenti.simula(data, "BOLLETTINO", operazione);

        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("bollettino", risposta);
        payload.put("idOp", idOp);
        payload.put("idTransazioneFastBank", idOp);
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    private static String conti(JsonNode azienda) {
        StringBuilder conti = new StringBuilder("|");
        for (JsonNode conto : azienda.path("contiAssociati")) {
            conti.append(conto.path("numeroCcPostale").asText()).append('|');
        }
        return conti.toString();
    }

    static ObjectNode eseguiBollettino(BankRequest request, BankData data) throws BankError {
        ObjectNode operazione = Pagamenti.conferma(request, data, "BOLLETTINO", request.payload().path("idOp").asText());
        JsonNode bollettino = operazione.path("bollettino");
        ObjectNode conto = Pagamenti.conto(data, operazione.path("idRapporto").asText());
        BigDecimal totale = bollettino.path("importoTotale").decimalValue();
        long esecuzione = bollettino.path("dataEsecuzione").asLong();
        String beneficiario = bollettino.path("contoPostale").path("descrizioneCcPostale").asText("");
        ObjectNode programmato = Pagamenti.addebitaOProgramma(data, conto, totale, "BOLLETTINO POSTALE " + beneficiario, esecuzione,
                "BOLLETTINOPREMARCATO", beneficiario);
        String codiceAzienda = bollettino.path("aziendaConvenzionata").path("codiceAzienda").asText("");
        if (!codiceAzienda.isEmpty() && !TransferJob.lista(data, "aziendePagate", "codiceAzienda").toString().contains("\"" + codiceAzienda + "\"")) {
            data.array("aziendePagate").addObject().put("codiceAzienda", codiceAzienda);
        }
        String chiave = programmato != null ? programmato.path("disposizioneRevocabile").path("chiaveOperazione").asText() : data.newId("B");
        if (programmato != null) {
            ObjectNode disposizione = (ObjectNode) programmato.path("disposizioneRevocabile");
            disposizione.put("progressivoBolletta", Long.parseLong(chiave.substring(1)));
            disposizione.put("tipoBollettino", bollettino.path("tipologia").asText());
            disposizione.put("numero", bollettino.path("numero").asText(""));
            disposizione.put("importoNetto", bollettino.path("importoNetto").decimalValue());
            disposizione.put("importoCommissioniBanca", bollettino.path("importoCommissioneBanca").decimalValue());
        }
        ObjectNode eseguito = BankData.MAPPER.createObjectNode();
        for (String campo : new String[]{"numero", "tipologia", "contoPostale", "aziendaConvenzionata", "ordinante"}) {
            Conti.copy(bollettino, campo, eseguito, campo);
        }
        for (String campo : new String[]{"importoNetto", "importoTotale", "importoCommissioneBanca", "importoCommissionePostale",
                "importoCommissioneInvioCartaceo"}) {
            eseguito.put(campo, bollettino.path(campo).decimalValue().toPlainString());
        }
        eseguito.put("dataContabile", String.valueOf(esecuzione));
        eseguito.put("dataValuta", String.valueOf(esecuzione));
        eseguito.put("dataIncasso", System.currentTimeMillis());
        eseguito.put("dataRevocabilita", programmato != null ? esecuzione - Pagamenti.GIORNO : 0L);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("bollettino", eseguito);
        payload.put("chiaveOperazione", chiave);
        return payload;
    }

    /**
     * The partner companies, and apart the ones the customer has already paid.
     */
    static ObjectNode aziende(BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode tutte = payload.putArray("aziendeConvenzionate");
        ArrayNode frequenti = payload.putArray("aziendeConvenzionateFrequenti");
        String pagate = data.get("aziendePagate").toString();
        for (JsonNode azienda : data.array("aziendePremarcato")) {
            tutte.add(azienda.deepCopy());
            if (pagate.contains("\"" + azienda.path("codiceAzienda").asText() + "\"")) {
                frequenti.add(azienda.deepCopy());
            }
        }
        return payload;
    }

    // endregion

    // region address lists

    static ObjectNode province(BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("listaProvince", TransferJob.lista(data, "province", "codice", "denominazione"));
        return payload;
    }

    /**
     * The towns of a province, each with its first postcode; the error for a province the data
     * doesn't know.
     */
    static ObjectNode comuni(String provincia, BankData data) throws BankError {
        JsonNode trovata = data.find("province", "codice", provincia.toUpperCase());
        if (trovata == null) {
            throw new BankError(404, "PROVINCIA_NON_TROVATA", "La provincia '" + provincia + "' non esiste");
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode comuni = payload.putArray("listaComuni");
        for (JsonNode comune : trovata.path("comuni")) {
            comuni.addObject().put("codice", comune.path("codice").asText()).put("denominazione", comune.path("denominazione").asText())
                    .put("cap", comune.path("cap").path(0).asText());
        }
        return payload;
    }

    /**
     * The postcodes of a town, by its name; the app shows and keeps each one's denominazione.
     */
    static ArrayNode cap(String denominazione, BankData data) throws BankError {
        for (JsonNode provincia : data.array("province")) {
            for (JsonNode comune : provincia.path("comuni")) {
                if (comune.path("denominazione").asText().equalsIgnoreCase(denominazione.trim())) {
                    ArrayNode lista = BankData.MAPPER.createArrayNode();
                    for (JsonNode cap : comune.path("cap")) {
                        lista.addObject().put("codice", cap.asText()).put("denominazione", cap.asText());
                    }
                    return lista;
                }
            }
        }
        throw new BankError(404, "COMUNE_NON_TROVATO", "Il comune '" + denominazione + "' non esiste");
    }

    // endregion

    // region CBILL

    static ObjectNode biller(BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("listaBiller", data.array("biller").deepCopy());
        return payload;
    }

    /**
     * A bill of the data file with its biller in full.
     */
    static ObjectNode bolletta(JsonNode voce, BankData data) {
        ObjectNode bolletta = voce.deepCopy();
        JsonNode biller = data.find("biller", "id", voce.path("biller").asText());
        bolletta.set("biller", biller != null ? biller.deepCopy() : voce.path("biller"));
        bolletta.put("commissioniBanca", biller != null ? biller.path("commissioniBanca").decimalValue() : Pagamenti.commissione(data, "CBILL"));
        return bolletta;
    }

    static ObjectNode bolletteDovute(BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode lista = payload.putArray("listaBollette");
        for (JsonNode voce : data.array("bolletteCbill")) {
            lista.add(bolletta(voce, data));
        }
        return payload;
    }

    /**
     * A bill the customer types in: a biller of the list, the customer's code at the biller, the
     * bill's number and amount. It joins the bills due.
     */
    static ObjectNode aggiungiBolletta(JsonNode richiesta, BankData data) throws BankError {
        // the app sends the biller's code beside the biller, which carries only its name
        String idBiller = richiesta.path("codice").asText(richiesta.path("biller").path("id").asText(richiesta.path("biller").path("codice").asText()));
        JsonNode biller = data.find("biller", "id", idBiller);
        if (biller == null) {
            biller = data.find("biller", "codice", idBiller);
        }
        if (biller == null) {
            throw new BankError(404, "BILLER_NON_TROVATO", "L'azienda '" + idBiller + "' non aderisce a CBILL");
        }
        String numero = richiesta.path("numero").asText("").trim();
        String cliente = richiesta.path("identificativoCliente").asText("").trim();
        if (numero.isEmpty() || cliente.isEmpty()) {
            throw new BankError(400, "MISSING_FIELD", "Servono il numero della bolletta e il codice cliente");
        }
        ObjectNode voce = data.array("bolletteCbill").addObject();
        voce.put("biller", biller.path("id").asText());
        voce.put("numero", numero);
        voce.put("identificativoCliente", cliente);
        voce.put("descrizione", "BOLLETTA " + numero);
        voce.put("importoNetto", Pagamenti.importo(richiesta.path("importoNetto")));
        voce.put("dataScadenza", richiesta.path("dataPagamento").asLong(Pagamenti.oggi()));
        voce.put("flagInseritaManualmente", true);
        return bolletta(voce, data);
    }

    /**
     * The simulation of the payment of one or more CBILL bills, each with its biller's fee.
     */
    static ObjectNode simulaCbill(BankServer server, BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        String rapporto = richiesta.path("numeroRapporto").asText("");
        ObjectNode conto = data.find("conti", "numeroRapporto", rapporto);
        if (conto == null) {
            conto = Pagamenti.conto(data, rapporto);
        }
        if (richiesta.path("bollette").size() == 0) {
            throw new BankError(400, "MISSING_FIELD", "Nessuna bolletta da pagare");
        }
        long esecuzione = Pagamenti.dataEsecuzione(richiesta.path("dataPagamento").asLong());
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode pagamenti = payload.putObject("serviceResponse").putArray("responsePagamenti");
        BigDecimal totale = BigDecimal.ZERO;
        ArrayNode bollette = BankData.MAPPER.createArrayNode();
        for (JsonNode voce : richiesta.path("bollette")) {
            ObjectNode bolletta = voce.deepCopy();
            JsonNode biller = data.find("biller", "id", voce.path("biller").path("id").asText());
            if (biller == null) {
                throw new BankError(404, "BILLER_NON_TROVATO", "L'azienda della bolletta " + voce.path("numero").asText() + " non aderisce a CBILL");
            }
            BigDecimal netto = Pagamenti.importo(voce.path("importoNetto"));
            bolletta.set("biller", biller.deepCopy());
            bolletta.put("importoNetto", netto);
            bolletta.put("commissioniBanca", biller.path("commissioniBanca").decimalValue());
            bolletta.put("commissioniBiller", BigDecimal.ZERO);
            bolletta.put("dataPagamento", esecuzione);
            bolletta.put("dataRevocabilita", esecuzione - Pagamenti.GIORNO);
            totale = totale.add(netto).add(biller.path("commissioniBanca").decimalValue());
            pagamenti.addObject().set("bolletta", bolletta);
            bollette.add(bolletta);
        }
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.put("totale", totale);
        operazione.put("dataEsecuzione", esecuzione);
        operazione.set("bollette", bollette);
        String idOp = Pagamenti.simula(data, "CBILL", operazione);
        payload.put("idOp", idOp);
        payload.put("chiaveOperazioneMultipla", idOp);
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    /**
     * Pays the simulated bills: one charge (or one scheduled payment) for all, and the paid bills
     * leave the ones due.
     */
    static ObjectNode eseguiCbill(BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        String idOp = richiesta.path("idOp").asText(richiesta.path("chiaveOperazioneMultipla").asText());
        ObjectNode operazione = Pagamenti.conferma(request, data, "CBILL", idOp);
        ObjectNode conto = Pagamenti.conto(data, operazione.path("idRapporto").asText());
        JsonNode bollette = operazione.path("bollette");
        String beneficiario = bollette.path(0).path("biller").path("descrizione").asText();
        ObjectNode programmato = Pagamenti.addebitaOProgramma(data, conto, operazione.path("totale").decimalValue(),
                "PAGAMENTO CBILL " + beneficiario, operazione.path("dataEsecuzione").asLong(), "CBILL", beneficiario);
        if (programmato != null) {
            ((ObjectNode) programmato.path("disposizioneRevocabile")).set("bollette", bollette.deepCopy());
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("timestamp", System.currentTimeMillis());
        ArrayNode pagamenti = payload.putArray("pagamenti");
        for (JsonNode bolletta : bollette) {
            for (Iterator<JsonNode> it = data.array("bolletteCbill").iterator(); it.hasNext(); ) {
                if (it.next().path("numero").asText().equals(bolletta.path("numero").asText())) {
                    it.remove();
                }
            }
            ObjectNode pagamento = pagamenti.addObject();
            pagamento.put("chiaveOperazione", programmato != null
                    ? programmato.path("disposizioneRevocabile").path("chiaveOperazione").asText() : data.newId("C"));
            ObjectNode risposta = pagamento.putObject("response");
            risposta.set("bolletta", bolletta.deepCopy());
            risposta.put("noticeUniqueId", data.newId("N"));
        }
        payload.putArray("esiti").addObject().put("esito", "OK").put("chiaveOperazioneGlobale", idOp);
        return payload;
    }

    // endregion

    // region MAV and RAV

    /**
     * The simulation of a MAV or RAV slip: a 17-digit code; a MAV the data file knows (a
     * university's fee) must be paid for its exact amount and comes back with its details.
     */
    static ObjectNode simulaMavRav(BankServer server, BankRequest request, BankData data, String tipo) throws BankError {
        JsonNode richiesta = request.payload();
        ObjectNode conto = Pagamenti.conto(data, request.required("idRapporto"));
        String codice = richiesta.path("codiceMav").asText("");
        if (!codice.matches("[0-9]{17}")) {
            throw new BankError(422, "CODICE_NON_VALIDO", "Il codice " + tipo + " deve avere 17 cifre");
        }
        BigDecimal importo = Pagamenti.importo(richiesta.path("importo"));
        JsonNode noto = data.find("mav", "codiceMav", codice);
        if ("MAV".equals(tipo) && noto != null && noto.path("importo").decimalValue().compareTo(importo) != 0) {
            throw new BankError(422, "IMPORTO_NON_CORRISPONDENTE", "L'importo non è quello del MAV (" + noto.path("importo").asText() + ")");
        }
        BigDecimal commissioni = Pagamenti.commissione(data, tipo);
        long esecuzione = Pagamenti.dataEsecuzione(richiesta.path("dataPagamento").asLong());
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.put("codice", codice);
        operazione.put("importo", importo);
        operazione.put("commissioni", commissioni);
        operazione.put("dataEsecuzione", esecuzione);
        String beneficiario = noto != null ? noto.path("descrizioneUniversita").asText() : tipo + " " + codice;
        operazione.put("beneficiario", beneficiario);
        String idOp = Pagamenti.simula(data, tipo, operazione);

        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("idOp", idOp);
        payload.put("noticeUniqueId", data.newId("N"));
        if ("MAV".equals(tipo)) {
            payload.set("mav", mav(noto, operazione, conto, data));
            payload.put("dataSimulazione", System.currentTimeMillis());
        } else {
            payload.put("codiceRav", codice);
            payload.put("importo", importo.floatValue());
            payload.put("commissioni", commissioni.floatValue());
            payload.put("totaleCommissioni", commissioni.floatValue());
            payload.put("importoTotale", importo.add(commissioni).floatValue());
            payload.put("dataPagamento", esecuzione);
            payload.put("dataEsecuzione", esecuzione);
            payload.put("dataRevocabilita", esecuzione - Pagamenti.GIORNO);
        }
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    private static ObjectNode mav(JsonNode noto, JsonNode operazione, JsonNode conto, BankData data) {
        ObjectNode mav = noto != null ? noto.deepCopy() : BankData.MAPPER.createObjectNode();
        mav.put("codiceMav", operazione.path("codice").asText());
        mav.put("importo", operazione.path("importo").decimalValue().floatValue());
        mav.put("dataPagamento", operazione.path("dataEsecuzione").asLong());
        mav.put("dataEsecuzione", operazione.path("dataEsecuzione").asLong());
        mav.put("dataRevocabilita", operazione.path("dataEsecuzione").asLong() - Pagamenti.GIORNO);
        ObjectNode ordinante = mav.putObject("ordinante");
        ordinante.put("idRapporto", conto.path("idRapporto").asText());
        ordinante.put("nominativo", Pagamenti.nominativo(data));
        ordinante.put("conto", conto.path("numeroRapporto").asText());
        ordinante.put("filiale", conto.path("codiceFiliale").asText());
        return mav;
    }

    static ObjectNode eseguiMavRav(BankRequest request, BankData data, String tipo) throws BankError {
        ObjectNode operazione = Pagamenti.conferma(request, data, tipo, request.payload().path("idOp").asText());
        ObjectNode conto = Pagamenti.conto(data, operazione.path("idRapporto").asText());
        BigDecimal totale = operazione.path("importo").decimalValue().add(operazione.path("commissioni").decimalValue());
        long esecuzione = operazione.path("dataEsecuzione").asLong();
        ObjectNode programmato = Pagamenti.addebitaOProgramma(data, conto, totale, "PAGAMENTO " + tipo + " " + operazione.path("codice").asText(),
                esecuzione, tipo, operazione.path("beneficiario").asText());
        String chiave = programmato != null ? programmato.path("disposizioneRevocabile").path("chiaveOperazione").asText() : data.newId(tipo.substring(0, 1));
        if (programmato != null) {
            ((ObjectNode) programmato.path("disposizioneRevocabile")).put("tipoIncasso", tipo);
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        if ("MAV".equals(tipo)) {
            ObjectNode mav = mav(data.find("mav", "codiceMav", operazione.path("codice").asText()), operazione, conto, data);
            mav.put("chiaveOperazione", chiave);
            payload.set("mav", mav);
            payload.put("dataSimulazione", System.currentTimeMillis());
            payload.put("noticeUniqueId", data.newId("N"));
            return payload;
        }
        payload.put("codiceRav", operazione.path("codice").asText());
        payload.put("importoTotale", totale.floatValue());
        payload.put("dataPagamento", esecuzione);
        payload.put("dataRevocabilita", programmato != null ? esecuzione - Pagamenti.GIORNO : 0L);
        payload.put("chiaveOperazione", chiave);
        return payload;
    }

    // endregion

    // region RiBa

    static ObjectNode ribaDovute(BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("giorniValuta", 0L);
        payload.put("giorniAddebito", 0L);
        payload.set("listaRiba", data.array("riba").deepCopy());
        return payload;
    }

    /**
     * The simulation of the payment of a bank receipt due: it must be one of the customer's, for
     * its exact amount.
     */
    static ObjectNode simulaRiba(BankServer server, BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        ObjectNode conto = Pagamenti.conto(data, request.required("idRapporto"));
        JsonNode riba = data.find("riba", "numeroRiba", request.required("numeroRiba"));
        if (riba == null) {
            throw new BankError(404, "RIBA_NON_TROVATA", "Nessuna RiBa in scadenza ha il numero " + richiesta.path("numeroRiba").asText());
        }
        if (riba.path("importo").decimalValue().compareTo(Pagamenti.importo(richiesta.path("importo"))) != 0) {
            throw new BankError(422, "IMPORTO_NON_CORRISPONDENTE", "L'importo non è quello della RiBa");
        }
        long esecuzione = Pagamenti.dataEsecuzione(Math.max(richiesta.path("dataOperazione").asLong(), riba.path("dataScadenza").asLong()));
        BigDecimal totale = riba.path("importo").decimalValue().add(Pagamenti.commissione(data, "RIBA"));
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.put("numeroRiba", riba.path("numeroRiba").asText());
        operazione.put("totale", totale);
        operazione.put("dataEsecuzione", esecuzione);
        String idOp = Pagamenti.simula(data, "RIBA", operazione);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("idOp", idOp);
        Conti.copy(richiesta, "randNumber", payload, "randNumber");
        ObjectNode servizio = payload.putObject("ribaServiceResponse");
        BigDecimal residuo = conto.path("saldoDisponibile").decimalValue().subtract(totale);
        servizio.put("semaforo", residuo.signum() >= 0 ? "VERDE" : "ROSSO");
        servizio.put("saldoResiduo", residuo.floatValue());
        servizio.put("chiaveOperazione", idOp);
        servizio.put("dataSimulazione", System.currentTimeMillis());
        servizio.put("dataEsecuzione", esecuzione);
        servizio.put("dataRevocabilità", esecuzione - Pagamenti.GIORNO);
        servizio.putArray("listaRiba").add(riba.deepCopy());
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    static ObjectNode eseguiRiba(BankRequest request, BankData data) throws BankError {
        ObjectNode operazione = Pagamenti.conferma(request, data, "RIBA", request.payload().path("idOp").asText());
        ObjectNode conto = Pagamenti.conto(data, operazione.path("idRapporto").asText());
        ObjectNode riba = data.find("riba", "numeroRiba", operazione.path("numeroRiba").asText());
        if (riba == null) {
            throw new BankError(409, "RIBA_GIA_PAGATA", "La RiBa è già stata pagata");
        }
        long esecuzione = operazione.path("dataEsecuzione").asLong();
        ObjectNode programmato = Pagamenti.addebitaOProgramma(data, conto, operazione.path("totale").decimalValue(),
                "PAGAMENTO RIBA " + riba.path("numeroRiba").asText(), esecuzione, "RIBA", riba.path("creditore").path("nominativo").asText());
        for (Iterator<JsonNode> it = data.array("riba").iterator(); it.hasNext(); ) {
            if (it.next() == riba) {
                it.remove();
            }
        }
        riba.put("statoEffetto", "PAGATO");
        riba.put("dataPagamento", esecuzione);
        if (programmato != null) {
            ((ObjectNode) programmato.path("disposizioneRevocabile")).put("numeroRiba", riba.path("numeroRiba").asText());
            ((ObjectNode) programmato.path("disposizioneRevocabile")).set("riba", riba.deepCopy());
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("chiaveOperazione", programmato != null
                ? programmato.path("disposizioneRevocabile").path("chiaveOperazione").asText() : data.newId("R"));
        payload.put("dataEsecuzione", esecuzione);
        payload.put("dataRevocabilita", programmato != null ? esecuzione - Pagamenti.GIORNO : 0L);
        payload.putArray("listaRiba").add(riba);
        return payload;
    }

    // endregion

    // region INPS vouchers

    /**
     * The simulation of a purchase of INPS work vouchers: whole quantities of the denominations
     * INPS sells, the customer's acceptance of the information notice, a mobile number for the
     * codes.
     */
    static ObjectNode simulaBuoni(BankServer server, BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        ObjectNode conto = Pagamenti.conto(data, request.required("idRapporto"));
        if (!richiesta.path("flagInformativa").asBoolean()) {
            throw new BankError(422, "INFORMATIVA_NON_ACCETTATA", "Va accettata l'informativa INPS");
        }
        String cellulare = richiesta.path("numeroCellulare").asText("");
        if (!cellulare.matches("3[0-9]{8,9}")) {
            throw new BankError(422, "NUMERO_NON_VALIDO", "Il numero " + cellulare + " non è un cellulare italiano");
        }
        BigDecimal netto = BigDecimal.ZERO;
        int numero = 0;
        ArrayNode buoni = BankData.MAPPER.createArrayNode();
        for (JsonNode buono : richiesta.path("listaBuoni")) {
            BigDecimal taglio = buono.path("taglio").decimalValue();
            int quantita = Integer.parseInt(buono.path("quantita").asText("0").trim());
            boolean venduto = false;
            for (JsonNode valore : data.get("buoniInps").path("tagli")) {
                venduto |= valore.decimalValue().compareTo(taglio) == 0;
            }
            if (!venduto || quantita <= 0) {
                throw new BankError(422, "BUONO_NON_VALIDO", "INPS non vende " + quantita + " buoni da " + taglio.toPlainString());
            }
            BigDecimal totale = taglio.multiply(new BigDecimal(quantita));
            netto = netto.add(totale);
            numero += quantita;
            ObjectNode voce = buoni.addObject();
            voce.put("quantita", String.valueOf(quantita));
            voce.put("taglio", taglio.floatValue());
            voce.put("importoTotale", totale.floatValue());
        }
        if (numero == 0) {
            throw new BankError(400, "MISSING_FIELD", "Nessun buono da acquistare");
        }
        BigDecimal commissioni = Pagamenti.commissione(data, "BUONI_INPS");
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.put("totale", netto.add(commissioni));
        operazione.put("numero", numero);
        String idOp = Pagamenti.simula(data, "BUONI_INPS", operazione);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("idOp", idOp);
        payload.put("idTransazione", idOp);
        payload.set("listaBuoni", buoni);
        payload.put("numeroCellulare", cellulare);
        payload.put("totaleNetto", netto.floatValue());
        payload.put("commissioniTotali", commissioni.floatValue());
        payload.put("commissioneBancaCliente", commissioni.floatValue());
        payload.put("importoTotale", netto.add(commissioni).floatValue());
        payload.put("totaleAddebitoFastBank", netto.add(commissioni).floatValue());
        payload.put("numeroTotaleBuoniInps", numero);
        payload.put("dataOperazione", System.currentTimeMillis());
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    static ObjectNode eseguiBuoni(BankRequest request, BankData data) throws BankError {
        ObjectNode operazione = Pagamenti.conferma(request, data, "BUONI_INPS", request.payload().path("idOp").asText());
        Pagamenti.addebita(data, Pagamenti.conto(data, operazione.path("idRapporto").asText()), operazione.path("totale").decimalValue(),
                "ACQUISTO " + operazione.path("numero").asInt() + " BUONI LAVORO INPS", "BUONI_INPS");
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("chiaveOperazione", data.newId("I"));
        payload.put("noticeUniqueId", data.newId("N"));
        return payload;
    }

    // endregion
}
