package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The revocations' paths: the list of the scheduled payments that can still be revoked (the
 * "revocabili" of the data file, which the payment jobs add to), their details, and the revocation
 * of each kind. A revocation takes the payment off the list, until its revocability date only;
 * a revoked bank receipt or CBILL bill is due again.
 */
class RevokeJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";

    @Override
    public void register(final BankServer server) {
        server.post(APP + "revocation/getRevocableList", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode elenco = payload.putArray("elencoDisposizioniRevocabili");
            for (JsonNode voce : data.array("revocabili")) {
                ObjectNode item = voce.deepCopy();
                item.set("rapporto", Pagamenti.rapporto(Pagamenti.conto(data, item.remove("idRapporto").asText())));
                elenco.add(item);
            }
            return server.ok(payload);
        });
        server.post(APP + "revocation/getDetailTransfer", (request, data) -> server.ok(dettaglioBonifico(request, data, "BONIFICO")));
        server.post(APP + "revocation/getDetailInTransfer", (request, data) -> server.ok(dettaglioBonifico(request, data, "BONIFICOESTERO")));
        server.post(APP + "f24/detailF24SemplificatoPayment", (request, data) -> server.ok(dettaglioF24(request, data, "F24SEMPLIFICATO")));
        server.post(APP + "f24/detailF24OrdinarioPayment", (request, data) -> server.ok(dettaglioF24(request, data, "F24ORDINARIO")));
        server.post(APP + "revocation/cbillDetail", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("dettaglioBolletta", voce(request, data, "CBILL").path("disposizioneRevocabile").path("bollette").path(0));
            return server.ok(payload);
        });

        server.post(APP + "revocation/revokePayment", (request, data) -> {
            revoca(request, data, "BONIFICO");
            return BankServer.okBare(null);
        });
        server.post(APP + "revocation/revokeInPayment", (request, data) -> server.ok(esito(revoca(request, data, "BONIFICOESTERO"), data)));
        server.post(APP + "revocation/revokeBollettinoPostalePremarcatoPayment", (request, data) -> {
            ObjectNode voce = revoca(request, data, "BOLLETTINOPREMARCATO");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("numeroOperazione", voce.path("disposizioneRevocabile").path("numeroOperazione").asText());
            return BankServer.okBare(payload);
        });
        server.post(APP + "revocation/revokeMavPayment", (request, data) -> {
            ObjectNode voce = revoca(request, data, "MAV");
            ObjectNode payload = esito(voce, data);
            payload.put("timestamp", System.currentTimeMillis());
            payload.put("tipoAnnullo", "REVOCA");
            payload.put("dataAnnullo", System.currentTimeMillis());
            payload.put("importo", voce.path("importo").asDouble());
            return BankServer.okBare(payload);
        });
        server.post(APP + "revocation/revokeRavPayment", (request, data) ->
                server.ok(esito(revoca(request, data, "RAV"), data).put("timestamp", System.currentTimeMillis())));
        server.post(APP + "revocation/revokeRibaPayment", (request, data) -> {
            ObjectNode voce = revoca(request, data, "RIBA");
            ObjectNode riba = voce.path("disposizioneRevocabile").path("riba").deepCopy();
            riba.put("statoEffetto", "IN_SCADENZA");
            riba.remove("dataPagamento");
            data.array("riba").add(riba);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("timestamp", System.currentTimeMillis());
            payload.put("noticeUniqueId", data.newId("N"));
            return BankServer.okBare(payload);
        });
        server.post(APP + "f24/revokeF24SemplificatoPayment", (request, data) -> server.ok(esito(revoca(request, data, "F24SEMPLIFICATO"), data)));
        server.post(APP + "f24/revokeF24OrdinarioPayment", (request, data) -> server.ok(esito(revoca(request, data, "F24ORDINARIO"), data)));
        server.post(APP + "revocation/revokeCbillPayment", (request, data) -> {
            ObjectNode voce = revoca(request, data, "CBILL");
            JsonNode bollette = voce.path("disposizioneRevocabile").path("bollette");
            for (JsonNode bolletta : bollette) {
                ObjectNode dovuta = bolletta.deepCopy();
                dovuta.put("biller", bolletta.path("biller").path("id").asText());
                data.array("bolletteCbill").add(dovuta);
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("bollettaCBill", bollette.path(0));
            return server.ok(payload);
        });
        server.post(APP + "revocation/revokeMultaPayment", (request, data) -> BankServer.okBare(esito(revoca(request, data, "MULTA"), data)));
    }

    /**
     * The scheduled payment of that kind the request names, on the account it names.
     */
    static ObjectNode voce(BankRequest request, BankData data, String tipologia) throws BankError {
        ObjectNode voce = Pagamenti.programmato(data, request.payload(), tipologia);
        if (voce == null) {
            throw new BankError(404, "DISPOSIZIONE_NON_TROVATA", "Nessun pagamento programmato di tipo " + tipologia + " corrisponde alla richiesta");
        }
        String idRapporto = request.payload().path("idRapporto").asText("");
        if (!idRapporto.isEmpty() && !idRapporto.equals(voce.path("idRapporto").asText())) {
            throw new BankError(403, "RAPPORTO_NON_VALIDO", "Il pagamento non è addebitato su quel rapporto");
        }
        return voce;
    }

    /**
     * Revokes the scheduled payment the request names, while its revocability date allows it.
     */
    static ObjectNode revoca(BankRequest request, BankData data, String tipologia) throws BankError {
        ObjectNode voce = voce(request, data, tipologia);
        if (voce.path("disposizioneRevocabile").path("dataRevocabilita").asLong() < Pagamenti.oggi()) {
            throw new BankError(422, "NON_PIU_REVOCABILE", "Il pagamento non si può più revocare");
        }
        Pagamenti.revoca(data, voce);
        return voce;
    }

    private static ObjectNode esito(ObjectNode voce, BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("chiaveOperazione", voce.path("disposizioneRevocabile").path("chiaveOperazione").asText());
        payload.put("noticeUniqueId", data.newId("N"));
        return payload;
    }

    /**
     * A scheduled transfer in the app's detail shape: orderer, beneficiary, amounts and dates.
     */
    static ObjectNode dettaglioBonifico(BankRequest request, BankData data, String tipologia) throws BankError {
        ObjectNode voce = voce(request, data, tipologia);
        JsonNode disposizione = voce.path("disposizioneRevocabile");
        JsonNode conto = Pagamenti.conto(data, voce.path("idRapporto").asText());
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ObjectNode ordinante = payload.putObject("ordinante");
        ordinante.put("nominativo", Pagamenti.nominativo(data));
        ObjectNode contoOrdinante = ordinante.putObject("conto");
        contoOrdinante.put("id", conto.path("idRapporto").asText());
        contoOrdinante.put("numeroRapporto", conto.path("numeroRapporto").asText());
        contoOrdinante.putObject("coordinate").put("iban", conto.path("iban").asText());
        ObjectNode beneficiario = payload.putObject("beneficiario");
        beneficiario.put("nominativo", disposizione.path("beneficiario").path("nominativo").asText(voce.path("beneficiario").asText()));
        Conti.copy(disposizione.path("beneficiario"), "descrizioneBanca", beneficiario, "descrizioneBanca");
        beneficiario.putObject("conto").putObject("coordinate")
                .put("iban", disposizione.path("beneficiario").path("conto").path("coordinate").path("iban").asText());
        double importo = disposizione.path("importoOperazione").asDouble(voce.path("importo").asDouble());
        double totale = voce.path("importo").asDouble();
        payload.put("importoTotale", totale);
        payload.put("codiceDivisa", disposizione.path("codiceDivisa").asText("EUR"));
        Conti.copy(disposizione, "dataRegolamento", payload, "dataRegolamento");
        Conti.copy(disposizione, "dataInserimento", payload, "dataInserimento");
        Conti.copy(disposizione, "causaleBonifico", payload, "causaleBonifico");
        if ("BONIFICO".equals(tipologia)) {
            payload.put("importoBonifico", importo);
            payload.put("importoCommissioni", Math.round((totale - importo) * 100) / 100.0);
            payload.put("codiceDisposizione", disposizione.path("codiceDisposizione").asText());
            payload.put("chiaveBonifico", disposizione.path("codiceDisposizione").asText());
            payload.put("tipologiaBonifico", disposizione.path("tipoBonifico").asText("SEPA"));
            payload.put("descrizioneBonifico", disposizione.path("causaleBonifico").asText(""));
            payload.put("dataRichEsecuzione", disposizione.path("dataEsecuzione").asLong());
            payload.put("dataContabile", disposizione.path("dataEsecuzione").asLong()); // the date the summary shows
            return payload;
        }
        payload.put("importo", importo);
        payload.put("codiceOperazione", disposizione.path("codiceDisposizione").asText());
        Conti.copy(disposizione, "dataRevocabilita", payload, "dataRevocabilita");
        Conti.copy(disposizione, "dataEsecuzione", payload, "dataOperazione");
        return payload;
    }

    /**
     * A scheduled F24 as the detail reads it: the taxpayer, the balance, the date, and for a
     * simplified one its lines.
     */
    static ObjectNode dettaglioF24(BankRequest request, BankData data, String tipologia) throws BankError {
        JsonNode disposizione = voce(request, data, tipologia).path("disposizioneRevocabile");
        JsonNode simulazione = disposizione.path("simulazione");
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        Conti.copy(simulazione, "datiContribuente", payload, "datiContribuente");
        Conti.copy(simulazione, "idDelega", payload, "idDelega");
        Conti.copy(simulazione, "dataPagamento", payload, "dataPagamento");
        payload.put("saldoFinale", simulazione.path("saldoFinale").asDouble());
        if ("F24SEMPLIFICATO".equals(tipologia)) {
            Conti.copy(simulazione, "dataRevocabilita", payload, "dataRevocabilita");
            ObjectNode modulo = payload.putObject("moduloMotivoPagamento");
            modulo.set("listModuloMotiVO", disposizione.path("righe"));
        }
        return payload;
    }
}
