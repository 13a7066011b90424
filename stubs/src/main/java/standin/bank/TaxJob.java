package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;
import java.util.Map;

/**
 * The taxes' paths: the F24 form, simplified and ordinary (simulation and confirmation, after the
 * login and before it), and the vehicle tax (the regions that collect it with their vehicle kinds
 * and deadlines, the simulation that computes the tax for a vehicle of the register, "veicoli",
 * the confirmation). An F24 is checked against the balance it declares; one dated later waits
 * revocable under its idDelega.
 */
class TaxJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";
    private static final String PRELOGIN = "/ib/content/api/app/prelogin/";

    /** The fields of the F24 sections that carry an amount owed or an amount credited. */
    private static final String[] DEBITI = {"importoDebito", "importiDebito", "impDebito"};
    private static final String[] CREDITI = {"importoCredito", "impCredito"};

    @Override
    public void register(final BankServer server) {
        for (String base : new String[]{APP, PRELOGIN}) {
            server.post(base + "f24/f24SemplificatoPaymentSimulation", (request, data) -> simulaF24(server, request, data, false));
            server.post(base + "f24/f24OrdinarioPaymentSimulation", (request, data) -> simulaF24(server, request, data, true));
            server.post(base + "f24/f24SemplificatoPaymentExecution", (request, data) -> server.ok(eseguiF24(request, data, false)));
            server.post(base + "f24/f24OrdinarioPaymentExecution", (request, data) -> server.ok(eseguiF24(request, data, true)));
            server.post(base + "taxes/getInstitutions", (request, data) -> {
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("listaEnti", TransferJob.lista(data, "enti", "codiceContratto", "descrizione", "descrizioneServizio",
                        "listaTipiVeicolo", "listaTipiPagamento"));
                return server.ok(payload);
            });
        }
        server.post(APP + "taxes/vehicleLicenceFeeSimulation", (request, data) -> simulaBollo(server, request, data));
        server.post(APP + "taxes/vehicleLicenceFeeExecution", (request, data) -> BankServer.okBare(eseguiBollo(request, data)));
    }

    // region F24

    /**
     * The simulation of an F24: the taxpayer's fiscal code, the sections' amounts owed less the
     * credits, which must give the balance the form declares and can't be negative.
     */
    static ObjectNode simulaF24(BankServer server, BankRequest request, BankData data, boolean ordinario) throws BankError {
        JsonNode richiesta = request.payload();
        ObjectNode conto = Pagamenti.conto(data, request.required("idRapporto"));
        JsonNode contribuente = richiesta.path("datiContribuente").path("datiContribuente");
        String codiceFiscale = contribuente.path("codiceFiscale").asText("").toUpperCase();
        if (!codiceFiscale.matches("[A-Z]{6}[0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{2}[A-Z][0-9LMNPQRSTUV]{3}[A-Z]|[0-9]{11}")) {
            throw new BankError(422, "CODICE_FISCALE_NON_VALIDO", "Il codice fiscale del contribuente non è valido");
        }
        BigDecimal[] importi = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (Iterator<Map.Entry<String, JsonNode>> it = richiesta.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> sezione = it.next();
            if (sezione.getKey().startsWith("list") || sezione.getKey().startsWith("modulo")) {
                somma(sezione.getValue(), importi);
            }
        }
        BigDecimal saldo = importi[0].subtract(importi[1]);
        if (saldo.signum() < 0) {
            throw new BankError(422, "SALDO_NEGATIVO", "I crediti superano i debiti: l'F24 non va pagato in banca");
        }
        if (richiesta.has("saldoFinale") && richiesta.path("saldoFinale").decimalValue().compareTo(saldo) != 0) {
            throw new BankError(422, "SALDO_NON_CORRISPONDENTE", "Il saldo del modello (" + richiesta.path("saldoFinale").asText()
                    + ") non è la somma dei suoi importi (" + saldo.toPlainString() + ")");
        }
        long esecuzione = Pagamenti.dataEsecuzione(richiesta.path("dataPagamento").asLong());
        String idDelega = data.newId("F");
        ObjectNode risposta = BankData.MAPPER.createObjectNode();
        risposta.put("saldoFinale", saldo);
        risposta.put("idDelega", idDelega);
        risposta.put("dataPagamento", esecuzione);
        risposta.put("dataRevocabilita", esecuzione - Pagamenti.GIORNO);
        risposta.put("oraRevocabilita", "23:59");
        risposta.set("datiContribuente", contribuente.deepCopy());
        ObjectNode esito = risposta.putObject("esitoOperazione");
        esito.put("chiaveOperazione", idDelega);
        esito.put("nomeSupporto", "F24-" + idDelega);
        esito.put("dataCreazione", System.currentTimeMillis());
        if (ordinario) {
            risposta.set("moduloErario", erario(richiesta.path("listModuloErario"), importi));
        } else {
            risposta.set("moduloMotivoPagamento", motivi(richiesta.path("moduloMotivoPagamento").path("listModuloMotiVO")));
        }
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.set("simulazione", risposta);
        operazione.set("righe", richiesta.path("moduloMotivoPagamento").path("listModuloMotiVO"));
        String idOp = Pagamenti.simula(data, ordinario ? "F24ORDINARIO" : "F24SEMPLIFICATO", operazione);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("idOp", idOp);
        payload.set("simulazionePagamentoF24ServiceResponse", risposta);
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    private static void somma(JsonNode node, BigDecimal[] importi) {
        for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> campo = it.next();
            if (campo.getValue().isContainerNode()) {
                somma(campo.getValue(), importi);
            } else if (campo.getValue().isNumber() || campo.getValue().isTextual()) {
                for (String debito : DEBITI) {
                    importi[0] = debito.equals(campo.getKey()) ? importi[0].add(numero(campo.getValue())) : importi[0];
                }
                for (String credito : CREDITI) {
                    importi[1] = credito.equals(campo.getKey()) ? importi[1].add(numero(campo.getValue())) : importi[1];
                }
            }
        }
        if (node.isArray()) {
            for (JsonNode item : node) {
                somma(item, importi);
            }
        }
    }

    private static BigDecimal numero(JsonNode value) {
        try {
            return new BigDecimal(value.asText().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The treasury section of an ordinary F24 as the summary reads it: its totals and its first
     * six lines.
     */
    private static ObjectNode erario(JsonNode sezione, BigDecimal[] importi) {
        ObjectNode erario = BankData.MAPPER.createObjectNode();
        Conti.copy(sezione, "codiceUfficio", erario, "codiceUfficio");
        Conti.copy(sezione, "codiceAtto", erario, "codiceAtto");
        BigDecimal[] sue = {BigDecimal.ZERO, BigDecimal.ZERO};
        somma(sezione, sue);
        erario.put("saldoDebito", sue[0]);
        erario.put("saldoCredito", sue[1]);
        erario.put("saldoTotale", sue[0].subtract(sue[1]));
        for (int i = 0; i < 6 && i < sezione.path("listaTributi").size(); i++) {
            JsonNode riga = sezione.path("listaTributi").path(i);
            Conti.copy(riga, "codiceTributo", erario, "codiceTributo_" + i);
            Conti.copy(riga, "rateazioneMeseRif", erario, "periodoRiferimento_" + i);
            Conti.copy(riga, "annoRif", erario, "annoRiferimento_" + i);
            Conti.copy(riga, "importoDebito", erario, "importoDebito_" + i);
            Conti.copy(riga, "importoCredito", erario, "importoCredito_" + i);
        }
        return erario;
    }

    /**
     * The lines of a simplified F24 as the summary reads them, numbered from 0 to 10.
     */
    private static ObjectNode motivi(JsonNode righe) {
        String[][] nomi = {{"sezione", "sezione"}, {"codiceTributo", "codiceTributo"}, {"codiceEnte", "codiceEnte"}, {"ravv", "ravv"},
                {"immobiliVariati", "immmobiliVariati"}, {"acconto", "acc"}, {"saldo", "saldo"}, {"numeroImmobile", "numeroImmobili"},
                {"rateazioneMeseRif", "rateazione"}, {"annoRif", "annoRiferimento"}, {"detrazione", "detrazione"},
                {"importoDebito", "impDebito"}, {"importoCredito", "impCredito"}};
        ObjectNode modulo = BankData.MAPPER.createObjectNode();
        for (int i = 0; i < 11 && i < righe.size(); i++) {
            for (String[] nome : nomi) {
                if (righe.path(i).hasNonNull(nome[0])) {
                    modulo.put(nome[1] + "_" + i, righe.path(i).path(nome[0]).asText());
                }
            }
        }
        return modulo;
    }

    static ObjectNode eseguiF24(BankRequest request, BankData data, boolean ordinario) throws BankError {
        String tipologia = ordinario ? "F24ORDINARIO" : "F24SEMPLIFICATO";
        ObjectNode operazione = Pagamenti.conferma(request, data, tipologia, request.payload().path("idOp").asText());
        ObjectNode simulazione = (ObjectNode) operazione.path("simulazione");
        ObjectNode conto = Pagamenti.conto(data, operazione.path("idRapporto").asText());
        long esecuzione = simulazione.path("dataPagamento").asLong();
        JsonNode contribuente = simulazione.path("datiContribuente");
        String nominativo = (contribuente.path("cognome").asText("") + " " + contribuente.path("nome").asText("")).trim();
        ObjectNode programmato = Pagamenti.addebitaOProgramma(data, conto, simulazione.path("saldoFinale").decimalValue(),
                "PAGAMENTO F24 " + contribuente.path("codiceFiscale").asText(), esecuzione, tipologia, nominativo);
        String idDelega = simulazione.path("idDelega").asText();
        if (programmato != null) {
            ObjectNode disposizione = (ObjectNode) programmato.path("disposizioneRevocabile");
            disposizione.put("idDelega", idDelega);
            disposizione.put("codiceFiscale", contribuente.path("codiceFiscale").asText());
            disposizione.put("saldoDelega", simulazione.path("saldoFinale").decimalValue());
            disposizione.put("tipoModello", ordinario ? "ORDINARIO" : "SEMPLIFICATO");
            disposizione.set("simulazione", simulazione.deepCopy());
            disposizione.set("righe", operazione.path("righe"));
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        for (String campo : new String[]{"saldoFinale", "idDelega", "dataPagamento", "datiContribuente", "esitoOperazione"}) {
            Conti.copy(simulazione, campo, payload, campo);
        }
        if (!ordinario) {
            Conti.copy(simulazione, "moduloMotivoPagamento", payload, "moduloMotivoPagamento");
        }
        payload.put("dataRevocabilita", programmato != null ? esecuzione - Pagamenti.GIORNO : 0L);
        payload.put("noticeUniqueId", data.newId("N"));
        return payload;
    }

    // endregion

    // region vehicle tax

    /**
     * The simulation of a vehicle tax: the region's tariff per kW for the vehicle's Euro class
     * (higher past 100 kW), a reduction's percentage, and, past the deadline, the penalty and
     * interest of a late payment.
     */
    static ObjectNode simulaBollo(BankServer server, BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        ObjectNode conto = Pagamenti.conto(data, request.required("idRapporto"));
        String codiceEnte = richiesta.path("ente").path("codiceContratto").asText();
        JsonNode ente = data.find("enti", "codiceContratto", codiceEnte);
        if (ente == null) {
            throw new BankError(404, "ENTE_NON_TROVATO", "L'ente '" + codiceEnte + "' non riscuote la tassa automobilistica");
        }
        JsonNode veicolo = richiesta.path("veicolo");
        String targa = veicolo.path("targa").asText("").toUpperCase().replace(" ", "");
        if (!targa.matches("[A-Z]{2}[0-9]{3}[A-Z]{2}|[A-Z]{2}[0-9]{5}")) {
            throw new BankError(422, "TARGA_NON_VALIDA", "La targa " + targa + " non è valida");
        }
        JsonNode registrato = data.find("veicoli", "targa", targa);
        if (registrato == null) {
            throw new BankError(404, "TARGA_NON_TROVATA", "La targa " + targa + " non risulta al pubblico registro");
        }
        String tipo = veicolo.path("tipo").path("codice").asText();
        if (!ente.path("listaTipiVeicolo").toString().contains("\"codice\":\"" + tipo + "\"")) {
            throw new BankError(422, "TIPO_VEICOLO_NON_VALIDO", "L'ente non riscuote per il tipo di veicolo '" + tipo + "'");
        }
        BigDecimal kw;
        try {
            kw = new BigDecimal(veicolo.path("potenzaKw").asText(registrato.path("potenzaKw").asText()).trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new BankError(422, "POTENZA_NON_VALIDA", "La potenza in kW non è un numero");
        }
        JsonNode tariffe = ente.path("tariffe").path(tipo);
        BigDecimal perKw = tariffe.path(veicolo.path("classeEuro").asText(registrato.path("classeEuro").asText("EURO0")).toUpperCase()).decimalValue();
        if (kw.signum() <= 0 || perKw.signum() <= 0) {
            throw new BankError(422, "POTENZA_NON_VALIDA", "Potenza o classe Euro del veicolo non tassabili");
        }
        BigDecimal soglia = tariffe.path("sogliaKw").decimalValue();
        BigDecimal importo = perKw.multiply(kw.min(soglia)).add(perKw.multiply(tariffe.path("maggiorazione").decimalValue())
                .multiply(kw.subtract(soglia).max(BigDecimal.ZERO)));
        JsonNode riduzione = richiesta.path("riduzione");
        if (!riduzione.path("percentuale").asText("").isEmpty()) {
            BigDecimal percentuale = new BigDecimal(riduzione.path("percentuale").asText().replace(',', '.'));
            importo = importo.multiply(BigDecimal.valueOf(100).subtract(percentuale)).divide(BigDecimal.valueOf(100));
        }
        importo = importo.setScale(2, RoundingMode.HALF_UP);
        JsonNode tipoPagamento = richiesta.path("tipoPagamento");
        LocalDate scadenza = LocalDate.of(tipoPagamento.path("annoScadenza").asInt(LocalDate.now().getYear()),
                Math.max(1, Math.min(12, tipoPagamento.path("meseScadenza").asInt(LocalDate.now().getMonthValue()))), 1)
                .plusMonths(2).minusDays(1);
        long ritardo = Math.max(0, ChronoUnit.DAYS.between(scadenza, LocalDate.now(Pagamenti.ZONA)));
        BigDecimal sanzione = ritardo > 0 ? importo.multiply(new BigDecimal("0.0375")).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
        BigDecimal interessi = importo.multiply(new BigDecimal("0.025")).multiply(BigDecimal.valueOf(ritardo))
                .divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP);
        BigDecimal commissioni = Pagamenti.commissione(data, "BOLLO_AUTO");
        BigDecimal totale = importo.add(sanzione).add(interessi).add(commissioni);

        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.put("totale", totale);
        operazione.put("targa", targa);
        operazione.put("ente", ente.path("descrizione").asText());
        String idOp = Pagamenti.simula(data, "BOLLO_AUTO", operazione);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("idOp", idOp);
        payload.put("selezione", tipoPagamento.path("tipo").asText(""));
        payload.put("annoScadenza", tipoPagamento.path("annoScadenza").asText(""));
        payload.put("meseScadenza", tipoPagamento.path("meseScadenza").asText(""));
        payload.put("periodoValidita", "12");
        payload.put("dataIncasso", System.currentTimeMillis());
        payload.put("identificativoUtente", targa);
        payload.put("numeroVersamento", idOp);
        Conti.copy(richiesta, "riduzione", payload, "riduzione");
        payload.set("ente", ((ObjectNode) ente).deepCopy().without("tariffe"));
        ObjectNode veicoloRisposta = ((ObjectNode) veicolo).deepCopy();
        veicoloRisposta.put("targa", targa);
        veicoloRisposta.setAll((ObjectNode) registrato);
        payload.set("veicolo", veicoloRisposta);
        ObjectNode pagamento = payload.putObject("pagamento");
        pagamento.put("tipo", tipoPagamento.path("tipo").asText(""));
        pagamento.put("importo", importo);
        pagamento.put("flagPagamento", true);
        pagamento.put("flagSanzione", ritardo > 0);
        pagamento.put("sanzione", sanzione);
        pagamento.put("interessi", interessi);
        pagamento.put("importoCommissioniBanca", commissioni);
        pagamento.put("totaleCommissioni", commissioni);
        pagamento.put("importoTotaleOperazione", totale);
        pagamento.put("dataOraOperazione", System.currentTimeMillis());
        pagamento.put("dataSolare", Pagamenti.oggi());
        pagamento.put("dataContabile", Pagamenti.oggi());
        pagamento.put("dataValuta", Pagamenti.oggi());
        operazione.set("simulazione", payload);
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    /** The paid tax: the simulation's data (vehicle, region, expiry, payment) and the operation's key. */
    static ObjectNode eseguiBollo(BankRequest request, BankData data) throws BankError {
        ObjectNode operazione = Pagamenti.conferma(request, data, "BOLLO_AUTO", request.payload().path("idOp").asText());
        Pagamenti.addebita(data, Pagamenti.conto(data, operazione.path("idRapporto").asText()), operazione.path("totale").decimalValue(),
                "TASSA AUTOMOBILISTICA " + operazione.path("targa").asText() + " " + operazione.path("ente").asText(), "TASSE");
        ObjectNode payload = ((ObjectNode) operazione.path("simulazione")).deepCopy();
        payload.put("chiaveOperazione", data.newId("T"));
        return payload;
    }

    // endregion
}
