package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The Jiffy payments to a merchant (P2B, "buyer payment"), after the login and before it: the
 * merchant named by its tag or number (from a QR code, an ultrasound code or a merchant's push
 * request), its shop and till, the amount within the Jiffy limits, then the confirmation, with the
 * OTP only over the limit of the payments without a code. A confirmed payment is done at once: it
 * lowers the balance, shows among the movements and in the Jiffy operations (JiffyJob, whose
 * status check follows it too). The merchants are the data file's "merchant", which ricercaMerchant
 * (AroundMeJob) also finds.
 */
class JiffyP2BJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        for (String base : JiffyJob.CONTESTI) {
            server.post(base + "pagamentoBuyerSimulation", (request, data) -> simula(server, request.payload(), data));
            server.post(base + "pagamentoBuyerConfirmation", (request, data) -> {
                JsonNode simulata = data.object("operazioniDaConfermare").path(request.payload().path("idOp").asText(""));
                String tag = request.payload().path("tag").asText("");
                JsonNode merchant = JiffyJob.merchant(data, tag);
                if (!tag.isEmpty() && simulata.has("idMerchant")
                        && (merchant == null || !merchant.path("idMerchant").asText().equals(simulata.path("idMerchant").asText()))) {
                    throw new BankError(422, "MERCHANT_NON_VALIDO", "Il pagamento simulato non è per il merchant " + tag);
                }
                return server.ok(JiffyJob.esecuzione(JiffyJob.esegui(request, data, "JIFFY_P2B"), data));
            });
        }
    }

    /**
     * The simulation: the merchant (by its tag), the shop and till the request names or the
     * merchant's first ones, the amount within the limits; with needInfoMerchant the merchant's
     * data too.
     */
    private static ObjectNode simula(BankServer server, JsonNode richiesta, BankData data) throws BankError {
        JiffyJob.attivo(data);
        String tag = richiesta.path("tag").asText("");
        JsonNode merchant = JiffyJob.merchant(data, tag);
        if (merchant == null) {
            throw new BankError(404, "MERCHANT_NON_TROVATO", "Nessun merchant Jiffy con il tag " + tag);
        }
        JsonNode negozio = scegli(merchant.path("negozi"), richiesta.path("idNegozio").asText(""), "idNegozio");
        if (negozio == null) {
            throw new BankError(404, "NEGOZIO_NON_TROVATO", "Il negozio " + richiesta.path("idNegozio").asText() + " non è del merchant");
        }
        String idCassa = richiesta.path("idCassa").asText("");
        if (!idCassa.isEmpty() && !negozio.path("casse").toString().contains("\"" + idCassa + "\"")) {
            throw new BankError(404, "CASSA_NON_TROVATA", "La cassa " + idCassa + " non è del negozio");
        }
        ObjectNode operazione = JiffyJob.operazione(richiesta, data);
        operazione.set("idMerchant", merchant.path("idMerchant"));
        operazione.set("idNegozio", negozio.path("idNegozio"));
        operazione.put("idCassa", idCassa.isEmpty() ? negozio.path("casse").path(0).asText() : idCassa);
        operazione.set("numeroTelefono", merchant.path("numeroTelefono"));
        // the payment has its id from the simulation on: the app follows its state by it
        operazione.put("idPagamento", data.newId("JP"));
        String idOp = Pagamenti.simula(data, "JIFFY_P2B", operazione);

        ObjectNode payload = JiffyJob.esito();
        ObjectNode pagamento = payload.putObject("pagamento");
        pagamento.set("idPagamento", operazione.path("idPagamento"));
        pagamento.put("tipoPagamento", "OUT");
        pagamento.put("statoPagamento", "DA_CONF");
        pagamento.set("dataRichiestaPag", operazione.path("dataRichiestaPagamento"));
        pagamento.set("importo", operazione.path("importo"));
        pagamento.set("costoCommissione", operazione.path("commissioni"));
        pagamento.set("importoTotale", operazione.path("importoTotale"));
        pagamento.set("causale", operazione.path("causale"));
        JsonNode conto = Pagamenti.conto(data, operazione.path("idRapporto").asText());
        ObjectNode strumento = pagamento.putObject("strumento");
        strumento.set("idStrumento", conto.path("idRapporto"));
        strumento.put("tipoStrumento", "CC");
        strumento.set("alias", conto.path("nickName"));
        strumento.set("iban", conto.path("iban"));
        if (richiesta.path("needInfoMerchant").asBoolean()) {
            payload.set("merchantContatto", AroundMeJob.merchantContatto(merchant));
        }
        payload.put("esitoPagamento", "DA_CONF");
        payload.put("preferito", data.get("jiffy").path("preferiti").toString()
                .contains("\"" + JiffyJob.numero(merchant.path("numeroTelefono").asText()) + "\""));
        payload.put("timeSession", System.currentTimeMillis());
        payload.put("needOTP", operazione.path("codice").asBoolean());
        payload.put("idOp", idOp);
        return JiffyJob.conCodice(server.ok(payload), operazione.path("codice").asBoolean());
    }

    /**
     * The item of the list whose field has the value, or the first one when the value is empty.
     */
    private static JsonNode scegli(JsonNode lista, String valore, String campo) {
        for (JsonNode item : lista) {
            if (valore.isEmpty() || valore.equals(item.path(campo).asText())) {
                return item;
            }
        }
        return null;
    }
}
