package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BinaryNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The financing paths: the mortgage's portfolio (getPortafoglio) and the loan's detail with its
 * instalments (dettaglioPrestito), the loan's PDF (generated, then fetched by the app's download
 * link), and the draw-down from the revolving credit line: the list of its loans, the simulation
 * of a new one (French amortisation at the line's TAN) and its confirmation, which adds the loan
 * to the line, lowers what is left of it and credits the amount to the account, so the next list
 * and the movements show it.
 */
class LoansJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/app/informativamutui/getPortafoglio", (request, data) -> {
            JsonNode mutuo = finanziamento(data, request.required("idRapporto"), "E");
            ObjectNode payload = mutuo.path("portafoglio").deepCopy();
            int pagate = 0;
            int scadute = 0;
            BigDecimal residuo = BigDecimal.ZERO;
            ArrayNode daPagare = payload.putArray("rateDaPagare");
            ArrayNode pagateTot = payload.putArray("ratePagateTotalmente");
            payload.putArray("rateScaduteTotalmenteImpagate");
            JsonNode prossima = null;
            for (JsonNode rata : mutuo.path("rate")) {
                if ("PAGATA".equals(rata.path("stato").asText())) {
                    pagate++;
                    pagateTot.add(rata.deepCopy());
                    payload.put("dataScadenzaUltimaRataPagata", rata.path("dataScadenza").asLong());
                } else {
                    if (rata.path("dataScadenza").asLong() < System.currentTimeMillis()) {
                        scadute++;
                    }
                    residuo = residuo.add(rata.path("quotaCapitale").decimalValue());
                    daPagare.add(rata.deepCopy());
                    if (prossima == null) {
                        prossima = rata;
                    }
                }
            }
            payload.put("numeroRateTotali", mutuo.path("rate").size());
            payload.put("numeroRatePagateTot", pagate);
            payload.put("numeroRatePagateParz", 0);
            payload.put("numeroRateScadute", scadute);
            payload.put("numeroRateAscadere", mutuo.path("rate").size() - pagate - scadute);
            payload.put("debitoResiduo", residuo);
            if (prossima != null) {
                payload.put("dataScadenzaProssimaRata", prossima.path("dataScadenza").asLong());
                payload.set("quotaCapitaleProssimaRata", prossima.path("quotaCapitale"));
                payload.set("quotaInteressiProssimaRata", prossima.path("quotaInteressi"));
            }
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/informativaPrestiti/dettaglioPrestito", (request, data) -> {
            JsonNode finanziamento = finanziamento(data, request.required("idRapporto"), "F");
            ObjectNode prestito = finanziamento.path("prestito").deepCopy();
            if ("LINEA_CREDITO".equals(prestito.path("tipologia").asText())) {
                // the credit line as its draw-downs left it: what is granted, used, and its loans
                JsonNode linea = data.get("lineaDiCredito");
                prestito.set("importo", linea.path("contratto").path("creditoAccordato"));
                prestito.set("importoUtilizzato", linea.path("contratto").path("creditoUtilizzato"));
                ArrayNode attivi = prestito.putArray("prestitiAttivi");
                for (JsonNode tiraggio : linea.path("prestiti")) {
                    ObjectNode attivo = attivi.addObject().put("dataAttivazione", tiraggio.path("dataAttivazione").asLong())
                            .put("durataInMesi", tiraggio.path("durata").asInt())
                            .put("importoConcesso", tiraggio.path("importoErogato").decimalValue())
                            .put("importoSingolaRata", tiraggio.path("importoRata").decimalValue());
                    attivo.set("tan", tiraggio.path("tan"));
                }
            }
            int pagate = 0;
            BigDecimal residuo = BigDecimal.ZERO;
            for (JsonNode rata : prestito.path("elencoRate")) {
                if ("PAGATO".equals(rata.path("stato").asText())) {
                    pagate++;
                } else {
                    residuo = residuo.add(rata.path("importo").decimalValue());
                    if (!prestito.has("prossimaRataDaPagare")) {
                        prestito.set("prossimaRataDaPagare", rata.deepCopy());
                    }
                }
            }
            prestito.put("numeroRateTotali", prestito.path("elencoRate").size());
            prestito.put("numeroRatePagate", pagate);
            prestito.put("numeroRateResidue", prestito.path("elencoRate").size() - pagate);
            prestito.put("importoResiduo", residuo);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("timestamp", System.currentTimeMillis());
            payload.putObject("dettaglioPrestitoServiceResponse").set("prestito", prestito);
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/informativaPrestiti/generatePdfDettaglioPrestito", (request, data) -> {
            JsonNode finanziamento = finanziamento(data, request.required("idRapporto"), "F");
            String key = data.newId("PDF");
            ObjectNode documento = data.session().withObjectProperty("documentiGenerati").putObject(key);
            documento.put("idRapporto", finanziamento.path("idRapporto").asText());
            documento.put("intestatario", request.payload().path("dettaglioPrestitoXlsPdfSom").path("intestatario").asText());
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("transactionsBase64Key", key);
            return server.ok(payload);
        });
        server.getFile("/ib/content/api/app/public/common/downloadPDFgetDocument", "application/pdf", (request, data) -> {
            // the link the app hands to the download manager carries the key generatePdfDettaglioPrestito gave
            JsonNode documento = data.session().path("documentiGenerati").path(request.query.getOrDefault("uniqueTokenId", ""));
            if (documento.isMissingNode()) {
                throw new BankError(404, "DOCUMENTO_NON_TROVATO", "Nessun documento generato con questa chiave");
            }
            JsonNode finanziamento = finanziamento(data, documento.path("idRapporto").asText(), "F");
            JsonNode prestito = finanziamento.path("prestito");
            List<String> righe = new ArrayList<>(Arrays.asList("Dettaglio prestito " + prestito.path("numero").asText(),
                    finanziamento.path("nickName").asText() + " - " + prestito.path("tipologia").asText(),
                    "Intestatario: " + documento.path("intestatario").asText(),
                    "Importo " + prestito.path("importo").decimalValue().toPlainString() + " EUR, TAN " + prestito.path("tan").asText() + "%"));
            for (JsonNode rata : prestito.path("elencoRate")) {
                righe.add(Movimenti.giorno(rata.path("dataScadenza").asLong()) + "  " + rata.path("importo").decimalValue().toPlainString()
                        + " EUR  " + rata.path("stato").asText());
            }
            return new BinaryNode(AroundMeJob.pdf(righe));
        });
        server.post("/ib/content/api/app/creditirateali/listaPrestiti", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("contrattoCreditoRateale", data.object("lineaDiCredito").path("contratto").deepCopy());
            payload.set("listaPrestiti", data.object("lineaDiCredito").path("prestiti").deepCopy());
            return BankServer.okBare(payload);
        });
        server.post("/ib/content/api/app/creditirateali/simulazionePrestito", (request, data) -> {
            ObjectNode tiraggio = simula(request.payload(), data);
            String idOp = data.newId("TIR");
            data.session().withObjectProperty("tiraggi").set(idOp, tiraggio);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("tiraggio", tiraggio);
            payload.put("idOp", idOp);
            ObjectNode answer = BankServer.okBare(payload);
            answer.putObject("techPayload").put("OTP", true);
            return answer;
        });
        server.post("/ib/content/api/app/creditirateali/confermaPrestito", (request, data) -> {
            JsonNode simulato = data.session().path("tiraggi").path(request.required("idOp"));
            if (simulato.isMissingNode()) {
                throw new BankError(404, "OPERAZIONE_NON_TROVATA", "Nessuna simulazione con questo idOp");
            }
            if (!request.required("OTP").equals(data.get("cliente").path("otp").asText())) {
                throw new BankError(401, "INVALID_OTP", "Il codice OTP non è valido");
            }
            ObjectNode linea = data.object("lineaDiCredito");
            ObjectNode contratto = (ObjectNode) linea.get("contratto");
            ObjectNode tiraggio = simulato.deepCopy();
            ObjectNode prestito = (ObjectNode) tiraggio.get("prestito");
            int importo = prestito.path("importoRichiesto").asInt();
            if (importo > contratto.path("disponibilitaResidua").asInt()) {
                throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "L'importo supera la disponibilità residua della linea");
            }
            ((ObjectNode) data.session().get("tiraggi")).remove(request.required("idOp"));
            prestito.put("statoTiraggio", "ATTIVO");
            prestito.put("chiaveTiraggio", linea.path("prestiti").size() + 1);
            contratto.put("creditoUtilizzato", contratto.path("creditoUtilizzato").asInt() + importo);
            contratto.put("disponibilitaResidua", contratto.path("disponibilitaResidua").asInt() - importo);
            ((ArrayNode) linea.get("prestiti")).add(prestito.deepCopy());
            Movimenti.aggiungi(data, linea.path("idRapportoAccredito").asText(), BigDecimal.valueOf(importo),
                    "EROGAZIONE PRESTITO LINEA DI CREDITO", "ALTRE_OPERAZIONI");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("tiraggio", tiraggio);
            return BankServer.okBare(payload);
        });
    }

    /**
     * The customer's financing with this idRapporto and type (E mortgage, F loan); the error when
     * there is none.
     */
    static JsonNode finanziamento(BankData data, String idRapporto, String tipo) throws BankError {
        JsonNode finanziamento = data.find("finanziamenti", "idRapporto", idRapporto);
        if (finanziamento == null || !tipo.equals(finanziamento.path("tipo").asText())) {
            throw new BankError(404, "RAPPORTO_NON_TROVATO", "Il finanziamento " + idRapporto + " non è del cliente");
        }
        return finanziamento;
    }

    /**
     * A new loan on the credit line: importoRichiesto over durata months at the line's TAN, with
     * its amortisation plan; refused over what is left of the line or for a length the line
     * doesn't offer.
     */
    static ObjectNode simula(JsonNode asked, BankData data) throws BankError {
        JsonNode linea = data.get("lineaDiCredito");
        JsonNode contratto = linea.path("contratto");
        int importo = asked.path("importoRichiesto").asInt();
        String durata = asked.path("durata").asText();
        if (importo <= 0 || importo > contratto.path("disponibilitaResidua").asInt()) {
            throw new BankError(422, "IMPORTO_NON_VALIDO", "L'importo deve essere tra 1 e la disponibilità residua");
        }
        boolean offerta = false;
        for (JsonNode possibile : contratto.path("duratePossibili")) {
            offerta |= possibile.asText().equals(durata);
        }
        if (!offerta) {
            throw new BankError(422, "DURATA_NON_VALIDA", "La durata " + durata + " non è tra quelle della linea");
        }
        int mesi = Integer.parseInt(durata);
        BigDecimal tan = contratto.path("tan").decimalValue();
        BigDecimal mensile = tan.divide(BigDecimal.valueOf(1200), MathContext.DECIMAL64);
        BigDecimal capitale = BigDecimal.valueOf(importo);
        BigDecimal rata = mensile.signum() == 0 ? capitale.divide(BigDecimal.valueOf(mesi), 2, RoundingMode.HALF_UP)
                : capitale.multiply(mensile).divide(BigDecimal.ONE.subtract(BigDecimal.ONE.add(mensile).pow(-mesi, MathContext.DECIMAL64)),
                2, RoundingMode.HALF_UP);
        ObjectNode prestito = BankData.MAPPER.createObjectNode();
        ArrayNode piano = BankData.MAPPER.createArrayNode();
        Calendar scadenza = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
        BigDecimal residuo = capitale;
        BigDecimal interessi = BigDecimal.ZERO;
        for (int i = 1; i <= mesi; i++) {
            scadenza.add(Calendar.MONTH, 1);
            BigDecimal quotaInteressi = residuo.multiply(mensile).setScale(2, RoundingMode.HALF_UP);
            BigDecimal quotaCapitale = i == mesi ? residuo : rata.subtract(quotaInteressi);
            residuo = residuo.subtract(quotaCapitale);
            interessi = interessi.add(quotaInteressi);
            piano.addObject().put("quotaInteressi", quotaInteressi).put("capitaleResiduo", residuo.intValue())
                    .put("importoRata", quotaCapitale.add(quotaInteressi)).put("scadenza", scadenza.getTimeInMillis())
                    .put("quotaCapitale", quotaCapitale);
        }
        prestito.put("importoRichiesto", importo);
        prestito.put("importoErogato", importo);
        prestito.put("durata", mesi);
        prestito.put("numeroRate", mesi);
        prestito.put("periodicitaRata", "MENSILE");
        prestito.set("tan", contratto.path("tan"));
        prestito.set("taeg", contratto.path("tan"));
        prestito.put("importoRata", rata);
        prestito.put("importoPrimaRata", rata);
        prestito.put("importoRateSuccessive", rata);
        prestito.put("interessi", interessi);
        prestito.put("totInteressi", interessi);
        prestito.put("impostaBollo", 0);
        prestito.put("importoTotaleDovuto", capitale.add(interessi));
        prestito.put("dataAttivazione", System.currentTimeMillis());
        prestito.put("scadenzaPrimaRata", piano.get(0).path("scadenza").asLong());
        prestito.put("scadenzaUltimaRata", scadenza.getTimeInMillis());
        prestito.put("scadenza", scadenza.getTimeInMillis());
        prestito.put("statoTiraggio", "SIMULATO");
        prestito.set("pianoAmmortamento", piano);
        ObjectNode tiraggio = BankData.MAPPER.createObjectNode();
        JsonNode conto = data.find("conti", "idRapporto", linea.path("idRapportoAccredito").asText());
        tiraggio.put("accreditoCc", conto.path("numeroRapporto").asText());
        tiraggio.put("accreditoIban", conto.path("iban").asText());
        tiraggio.put("intestazioneCc", contratto.path("intestatarioCC").asText());
        tiraggio.put("resDispPostOpe", contratto.path("disponibilitaResidua").asInt() - importo);
        tiraggio.put("impRataSucc", rata.intValue());
        tiraggio.put("convPromoz", 0);
        tiraggio.set("prestito", prestito);
        return tiraggio;
    }
}
