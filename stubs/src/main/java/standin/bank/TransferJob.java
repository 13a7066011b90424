package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;

/**
 * The transfers' paths, after the login and before it (the same answers under /prelogin): the
 * checks of the form (IBAN, BIC, the third-party orderer), the lists it offers (countries,
 * currencies, currency reasons, the calendar), the balance and limits of the account, and the
 * SEPA and foreign transfers (simulation, then confirmation with the OTP) and the transfer between
 * the customer's own accounts. A confirmed transfer lowers the balance and shows among the
 * movements, or, with a later date, among the scheduled payments that can be revoked. Before the
 * login a transfer goes only to a certified contact, within the limit of its certification.
 */
class TransferJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";
    private static final String PRELOGIN = "/ib/content/api/app/prelogin/";

    @Override
    public void register(final BankServer server) {
        for (String base : new String[]{APP, PRELOGIN}) {
            server.post(base + "transfer/checkIban", (request, data) -> server.ok(checkIban(request.body.path("payload").asText(), data)));
            server.post(base + "transfer/searchBicSwift", (request, data) -> server.ok(bic(request.payload(), data)));
            server.post(base + "aml/checkRegistry", (request, data) -> server.ok(registro(request.payload(), data)));
            server.post(base + "common/getCurrencies", (request, data) -> server.ok(lista(data, "valute", "codice", "descrizione")));
            server.post(base + "common/currencyExchange", (request, data) -> server.ok(cambio(request.payload(), data)));
            server.post(base + "transfer/getForexTransactionCodes", (request, data) -> server.ok(lista(data, "causaliValutarie",
                    "codice", "descrizione", "lingua", "descrizioneFamiglia", "ordineFamiglia")));
            server.post(base + "common/getCountries", (request, data) -> server.ok(paesi(request.payload(), data)));
            server.post(base + "common/getDailyMonthlyLimits", (request, data) -> server.ok(limiti(data)));
            server.post(base + "common/getAccountBalance", (request, data) -> {
                JsonNode conto = Pagamenti.conto(data, request.body.path("payload").asText());
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.put("saldoDisponibile", conto.path("saldoDisponibile").decimalValue());
                payload.put("fido", conto.path("fido").decimalValue());
                return server.ok(payload);
            });
            server.post(base + "common/getPaymentCalendar", (request, data) -> server.ok(calendario(data)));
            server.post(base + "transfer/transactionSepaSimulation", (request, data) -> simulazione(server, request, data, false));
            server.post(base + "transfer/transactionIntSimulation", (request, data) -> simulazione(server, request, data, true));
            server.post(base + "transfer/transactionSepaExecution", (request, data) -> server.ok(esecuzione(request, data, false)));
            server.post(base + "transfer/transactionIntExecution", (request, data) -> server.ok(esecuzione(request, data, true)));
            server.post(base + "girotransfer/doGiroTransfer", (request, data) -> server.ok(giroconto(request.payload(), data)));
        }
        server.post(APP + "public/common/getCountries", (request, data) -> server.ok(paesi(request.payload(), data)));
    }

    /**
     * What the bank knows of an IBAN: its bank and branch, whether it is in the SEPA area and
     * takes instant payments.
     */
    static ObjectNode checkIban(String testo, BankData data) throws BankError {
        String iban = Pagamenti.iban(data, testo);
        JsonNode paese = data.find("paesi", "codice", iban.substring(0, 2));
        JsonNode banca = Pagamenti.banca(data, iban);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("aderenteSepa", paese.path("aderenteSepa").asBoolean());
        payload.put("codicePaese", paese.path("codice").asText());
        payload.put("paese", paese.path("denominazione").asText());
        payload.put("appartenenteGruppo", banca != null && banca.path("gruppo").asBoolean());
        payload.put("bloccoCommissioni", false);
        payload.put("aderenteInstantPayment", banca != null && banca.path("instant").asBoolean());
        payload.put("circuitoInstantPaymentDisponibile", banca != null && banca.path("instant").asBoolean());
        if (banca != null) {
            payload.put("codiceBic", banca.path("bic").asText());
            payload.put("descrizioneBanca", banca.path("descrizione").asText());
            payload.put("importoMassimoInstantPayment", banca.path("importoMassimoInstant").decimalValue());
            JsonNode filiale = iban.startsWith("IT") ? banca.path("filiali").path(iban.substring(10, 15)) : banca.path("sede");
            payload.put("descrizioneFiliale", filiale.path("descrizione").asText(null));
            payload.put("indirizzo", filiale.path("indirizzo").asText(null));
            payload.put("citta", filiale.path("citta").asText(null));
        }
        return payload;
    }

    /**
     * The BICs of the data file that match every criterion the request gives (the code by its
     * start, the name and town by a part, the country exactly).
     */
    static ObjectNode bic(JsonNode criteri, BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode lista = payload.putArray("listaBicSwift");
        for (JsonNode voce : data.array("bic")) {
            if (voce.path("codiceBic").asText().startsWith(criteri.path("codiceBic").asText("").toUpperCase())
                    && contiene(voce, criteri, "denominazione") && contiene(voce, criteri, "localita")
                    && (criteri.path("paese").asText("").isEmpty() || criteri.path("paese").asText().equalsIgnoreCase(voce.path("paese").asText()))) {
                lista.add(voce.deepCopy());
            }
        }
        return payload;
    }

    private static boolean contiene(JsonNode voce, JsonNode criteri, String campo) {
        return voce.path(campo).asText().toUpperCase().contains(criteri.path(campo).asText("").toUpperCase());
    }

    /**
     * The anti-money-laundering register's answer on a third-party orderer: the person the
     * request describes, with the register's code, and whether the register lacks data the law
     * asks for (the fiscal code or VAT number, the birth or foundation date).
     */
    static ObjectNode registro(JsonNode richiesta, BankData data) throws BankError {
        JsonNode fisica = richiesta.path("personaFisica");
        JsonNode giuridica = richiesta.path("personaGiuridica");
        if (!fisica.isObject() && !giuridica.isObject()) {
            throw new BankError(400, "MISSING_FIELD", "La richiesta non descrive alcun ordinante");
        }
        ObjectNode persona = BankData.MAPPER.createObjectNode();
        if (fisica.isObject()) {
            persona.setAll((ObjectNode) fisica.deepCopy());
        } else {
            persona.setAll((ObjectNode) giuridica.deepCopy());
        }
        boolean incompleti = fisica.isObject()
                ? fisica.path("codiceFiscale").asText("").isEmpty() || fisica.path("dataDiNascita").asLong() == 0
                : giuridica.path("partitaIva").asText("").isEmpty() || giuridica.path("dataCostituzione").asLong() == 0;
        persona.put("codiceNDG", data.newId("NDG"));
        persona.put("tipoNDG", fisica.isObject() ? "PF" : "PG");
        persona.put("statoNDG", incompleti ? "INCOMPLETO" : "CENSITO");
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("persona", persona);
        payload.put("datiIncompleti", incompleti);
        return payload;
    }

    /**
     * A list section of the data file, with only the given fields of each entry.
     */
    static ArrayNode lista(BankData data, String sezione, String... campi) {
        ArrayNode lista = BankData.MAPPER.createArrayNode();
        for (JsonNode voce : data.array(sezione)) {
            ObjectNode item = lista.addObject();
            for (String campo : campi) {
                Conti.copy(voce, campo, item, campo);
            }
        }
        return lista;
    }

    /**
     * The countries, all or only the SEPA ones when the request asks (aderenteSepa "S" or "true").
     */
    static ArrayNode paesi(JsonNode richiesta, BankData data) {
        String sepa = richiesta.path("aderenteSepa").asText("");
        boolean soloSepa = sepa.equalsIgnoreCase("S") || sepa.equalsIgnoreCase("true");
        ArrayNode lista = BankData.MAPPER.createArrayNode();
        for (JsonNode paese : data.array("paesi")) {
            if (!soloSepa || paese.path("aderenteSepa").asBoolean()) {
                ObjectNode item = lista.addObject();
                Conti.copy(paese, "codice", item, "codice");
                Conti.copy(paese, "denominazione", item, "denominazione");
                Conti.copy(paese, "aderenteSepa", item, "aderenteSepa");
                ObjectNode prefisso = item.putObject("prefisso");
                prefisso.put("codicePaese", paese.path("codice").asText());
                Conti.copy(paese, "prefisso", prefisso, "prefissoInternazionale");
            }
        }
        return lista;
    }

    /**
     * The value in euro of an amount in another currency, at the rates of the data file.
     */
    static ObjectNode cambio(JsonNode richiesta, BankData data) throws BankError {
        String divisa = richiesta.path("codiceDivisa").asText(richiesta.path("divisa").asText(""));
        JsonNode valuta = data.find("valute", "codice", divisa);
        if (valuta == null) {
            throw new BankError(400, "DIVISA_NON_VALIDA", "La divisa '" + divisa + "' non è quotata");
        }
        BigDecimal importo = Pagamenti.importo(richiesta.path("importo"));
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.putObject("quotazione").put("importoControvalore", inEuro(importo, valuta).toPlainString());
        return payload;
    }

    private static BigDecimal inEuro(BigDecimal importo, JsonNode valuta) {
        return importo.divide(valuta.path("cambio").decimalValue(), 2, RoundingMode.HALF_UP);
    }

    /**
     * The transfer limits of the data file and what is left of them today and this month, after
     * the transfers booked in that time.
     */
    static ObjectNode limiti(BankData data) {
        JsonNode limiti = data.get("limiti");
        LocalDate oggi = LocalDate.now(Pagamenti.ZONA);
        BigDecimal giorno = BigDecimal.ZERO;
        BigDecimal mese = BigDecimal.ZERO;
        int operazioni = 0;
        for (JsonNode movimento : data.array("movimenti")) {
            BigDecimal importo = movimento.path("importo").decimalValue();
            if (!"BONIFICO".equals(movimento.path("tipologia").asText()) || importo.signum() >= 0) {
                continue;
            }
            LocalDate quando = LocalDate.parse(movimento.path("data").asText());
            if (quando.getYear() == oggi.getYear() && quando.getMonth() == oggi.getMonth()) {
                mese = mese.add(importo.negate());
                if (quando.equals(oggi)) {
                    giorno = giorno.add(importo.negate());
                    operazioni++;
                }
            }
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.putObject("limiteGiornaliero").put("value", limiti.path("giornaliero").decimalValue());
        payload.putObject("limiteMensile").put("value", limiti.path("mensile").decimalValue());
        payload.putObject("residuoGiornaliero").put("value", limiti.path("giornaliero").decimalValue().subtract(giorno).max(BigDecimal.ZERO));
        payload.putObject("residuoMensile").put("value", limiti.path("mensile").decimalValue().subtract(mese).max(BigDecimal.ZERO));
        payload.putObject("importoMassimoOperazione").put("value", limiti.path("massimoOperazione").decimalValue());
        payload.put("residuoEsistente", true);
        payload.put("operazioniGiornaliere", operazioni);
        return payload;
    }

    /**
     * The year from today in which a payment can be dated, without the bank holidays of the
     * data file.
     */
    static ObjectNode calendario(BankData data) {
        long inizio = Pagamenti.oggi();
        long fine = Pagamenti.inizio(LocalDate.now(Pagamenti.ZONA).plusYears(1));
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("dataInizio", inizio);
        payload.put("dataFine", fine);
        ArrayNode esclusi = payload.putArray("listaGiorniEscludere");
        for (JsonNode festa : data.array("festivi")) {
            long giorno = Pagamenti.inizio(LocalDate.parse(festa.asText()));
            if (giorno >= inizio && giorno <= fine) {
                esclusi.addObject().put("start", giorno).put("end", giorno + Pagamenti.GIORNO - 1);
            }
        }
        return payload;
    }

    /**
     * The simulation of a SEPA or foreign transfer: checks the account, amount, IBAN (or, abroad,
     * the account number and BIC of a country with no IBAN), limits and
     * (for an instant one) the beneficiary's bank, computes fees, total and dates, and keeps it
     * for its confirmation.
     */
    static ObjectNode simulazione(BankServer server, BankRequest request, BankData data, boolean estero) throws BankError {
        JsonNode richiesta = request.payload();
        ObjectNode conto = Pagamenti.conto(data, request.required("idRapporto"));
        BigDecimal importo = Pagamenti.importo(richiesta.path("importoOperazione"));
        // A foreign transfer to a country with no IBAN names the account by its number, at the bank
        // of its BIC in the country the app reads from that BIC, and carries no IBAN.
        boolean perConto = estero && richiesta.path("iban").asText("").isEmpty();
        String iban = perConto ? null : Pagamenti.iban(data, richiesta.path("iban").asText());
        JsonNode paese = data.find("paesi", "codice", perConto ? richiesta.path("codiceNazione").asText() : iban.substring(0, 2));
        String bic = richiesta.path("bic").asText("").toUpperCase();
        JsonNode voceBic = perConto ? data.find("bic", "codiceBic", bic.length() == 8 ? bic + "XXX" : bic) : null;
        if (perConto && (richiesta.path("numeroRapporto").asText("").trim().isEmpty() || voceBic == null || paese == null)) {
            throw new BankError(422, "CONTO_NON_VALIDO", "Il numero di conto o il BIC " + bic + " del beneficiario non sono validi");
        }
        if (!estero && !paese.path("aderenteSepa").asBoolean()) {
            throw new BankError(422, "IBAN_NON_SEPA", "L'IBAN non è di un paese dell'area SEPA: serve un bonifico estero");
        }
        BigDecimal controvalore = importo;
        String divisa = richiesta.path("codiceDivisa").asText("EUR");
        if (estero) {
            JsonNode valuta = data.find("valute", "codice", divisa);
            if (valuta == null) {
                throw new BankError(400, "DIVISA_NON_VALIDA", "La divisa '" + divisa + "' non è quotata");
            }
            controvalore = inEuro(importo, valuta);
        }
        ObjectNode limiti = limiti(data);
        if (controvalore.compareTo(limiti.path("importoMassimoOperazione").path("value").decimalValue()) > 0
                || controvalore.compareTo(limiti.path("residuoGiornaliero").path("value").decimalValue()) > 0) {
            throw new BankError(422, "LIMITE_SUPERATO", "L'importo supera il limite dei bonifici");
        }
        if (request.path.contains("/prelogin/")) {
            JsonNode contatto = perConto ? null : AddressBookJob.certificatoPer(data, "iban", iban);
            if (contatto == null) {
                throw new BankError(403, "CONTATTO_NON_CERTIFICATO", "Prima dell'accesso si paga solo un contatto certificato");
            }
            if (controvalore.compareTo(contatto.path("certificato").path("limiteBonificiTrasferimenti").decimalValue()) > 0) {
                throw new BankError(422, "LIMITE_CONTATTO_SUPERATO", "L'importo supera il limite del contatto certificato");
            }
        }
        boolean instant = richiesta.path("instantPayment").asBoolean();
        JsonNode banca = perConto ? null : Pagamenti.banca(data, iban);
        if (instant && (banca == null || !banca.path("instant").asBoolean()
                || controvalore.compareTo(banca.path("importoMassimoInstant").decimalValue()) > 0)) {
            throw new BankError(422, "INSTANT_NON_DISPONIBILE", "La banca del beneficiario non riceve questo bonifico istantaneo");
        }
        BigDecimal commissioni = Pagamenti.commissione(data, estero ? "BONIFICO_ESTERO" : instant ? "BONIFICO_ISTANTANEO" : "BONIFICO_SEPA");
        long regolamento = instant ? Pagamenti.oggi()
                : Pagamenti.dataEsecuzione(richiesta.path(estero ? "dataValuta" : "dataRegolamento").asLong());
        // A SEPA transfer's date is its settlement at the beneficiary's bank: the same day within the
        // customer's own bank, the next working day at another one (the form moves its date there),
        // so the account is charged the working day before, not before today.
        long esecuzione = regolamento;
        if (!instant && !estero && (banca == null || !banca.path("codice").asText().equals(conto.path("abi").asText()))) {
            esecuzione = Pagamenti.dataEsecuzione(Pagamenti.giornoLavorativoPrima(regolamento));
        }
        String nominativo = richiesta.path("nominativo").asText("").trim();
        if (nominativo.isEmpty()) {
            throw new BankError(400, "MISSING_FIELD", "Manca il beneficiario");
        }

        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.put("importo", importo);
        operazione.put("controvalore", controvalore);
        operazione.put("divisa", divisa);
        operazione.put("commissioni", commissioni);
        operazione.put("nominativo", nominativo);
        operazione.put("iban", iban);
        if (perConto) {
            ObjectNode coordinate = operazione.putObject("coordinate");
            coordinate.put("siglaInternazionale", paese.path("codice").asText());
            coordinate.put("numeroContoCorrente", richiesta.path("numeroRapporto").asText().trim());
            coordinate.put("bic", voceBic.path("codiceBic").asText());
        }
        operazione.put("causale", richiesta.path("causaleBonifico").asText(""));
        operazione.put("dataEsecuzione", esecuzione);
        operazione.put("dataRegolamento", regolamento);
        operazione.put("instant", instant);
        Conti.copy(richiesta, "codiceCausaleValutaria", operazione, "codiceCausaleValutaria");
        Conti.copy(richiesta, "descrizioneCausaleValutaria", operazione, "descrizioneCausaleValutaria");
        String idOp = Pagamenti.simula(data, estero ? "BONIFICO_ESTERO" : "BONIFICO", operazione);

        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("idOp", idOp);
        payload.put("importoTotale", controvalore.add(commissioni));
        payload.put("commisioni", commissioni);
        payload.put("beneficiario", nominativo);
        payload.put("ibanBeneficiario", iban);
        payload.put("paeseBeneficiario", paese.path("denominazione").asText());
        Conti.copy(richiesta, "indirizzo", payload, "indirizzoBeneficiario");
        Conti.copy(richiesta, "comune", payload, "localitaBeneficiario");
        if (banca != null) {
            payload.put("codiceBicBenef", banca.path("bic").asText());
            payload.put("bancaAnagrafica", banca.path("descrizione").asText());
        } else if (perConto) {
            payload.put("codiceBicBenef", voceBic.path("codiceBic").asText());
            payload.put("bancaAnagrafica", voceBic.path("denominazione").asText());
        }
        payload.set("coordinate", perConto ? operazione.path("coordinate")
                : Pagamenti.coordinate(iban, banca != null ? banca.path("bic").asText() : null));
        payload.put("dataOperazione", System.currentTimeMillis());
        payload.put("dataEsecuzione", esecuzione);
        payload.put("dataAddebito", esecuzione);
        payload.put("dataContabile", esecuzione);
        payload.put("dataRicezione", estero ? esecuzione + Pagamenti.GIORNO : regolamento);
        payload.put("dataRevocabilita", esecuzione > Pagamenti.fineGiorno(Pagamenti.oggi()) ? esecuzione - Pagamenti.GIORNO : 0);
        if (instant) {
            payload.put("idTransazioneInstantPayment", data.newId("IP"));
        }
        ObjectNode answer = server.ok(payload);
        answer.putObject("techPayload").put("OTP", true);
        return answer;
    }

    /**
     * The confirmation of a simulated transfer: charges it now or schedules it for its date, and
     * credits the beneficiary's account when it is one of the customer's own.
     */
    static ObjectNode esecuzione(BankRequest request, BankData data, boolean estero) throws BankError {
        ObjectNode operazione = Pagamenti.conferma(request, data, estero ? "BONIFICO_ESTERO" : "BONIFICO", request.payload().path("idOp").asText());
        ObjectNode conto = Pagamenti.conto(data, operazione.path("idRapporto").asText());
        BigDecimal controvalore = operazione.path("controvalore").decimalValue();
        BigDecimal totale = controvalore.add(operazione.path("commissioni").decimalValue());
        String nominativo = operazione.path("nominativo").asText();
        String iban = operazione.path("iban").asText(null);
        long esecuzione = operazione.path("dataEsecuzione").asLong();
        ObjectNode programmato = Pagamenti.addebitaOProgramma(data, conto, totale, "BONIFICO A " + nominativo.toUpperCase(), esecuzione,
                estero ? "BONIFICOESTERO" : "BONIFICO", nominativo);
        String codice;
        if (programmato != null) {
            codice = programmato.path("disposizioneRevocabile").path("codiceDisposizione").asText();
            ObjectNode disposizione = (ObjectNode) programmato.path("disposizioneRevocabile");
            disposizione.put("causaleBonifico", operazione.path("causale").asText());
            disposizione.put("tipoBonifico", estero ? "ESTERO" : "SEPA");
            disposizione.put("codiceDivisa", operazione.path("divisa").asText());
            disposizione.set("beneficiario", beneficiario(data, nominativo, iban, operazione));
        } else {
            codice = data.newId("D");
            JsonNode proprio = iban == null ? null : data.find("conti", "iban", iban);
            if (proprio != null) {
                Movimenti.aggiungi(data, proprio.path("idRapporto").asText(), controvalore, "BONIFICO DA " + Pagamenti.nominativo(data), "BONIFICO");
            }
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("beneficiario", beneficiario(data, nominativo, iban, operazione));
        payload.put("codiceDisposizione", codice);
        payload.put("dataRegolamento", operazione.path("dataRegolamento").asLong(esecuzione));
        if (!estero) {
            payload.put("codiceDisposizionePerPulsantiera", codice);
            return payload;
        }
        payload.put("tipoBonifico", "ESTERO");
        payload.put("numeroOperazione", codice);
        payload.put("noticeUniqueId", data.newId("N"));
        payload.put("dataOperazione", System.currentTimeMillis());
        payload.put("dataValuta", esecuzione);
        payload.put("dataRevocabilita", programmato != null ? esecuzione - Pagamenti.GIORNO : 0);
        payload.put("causale", operazione.path("causale").asText());
        payload.put("causaleBonifico", operazione.path("causale").asText());
        payload.put("codiceDivisa", operazione.path("divisa").asText());
        Conti.copy(operazione, "codiceCausaleValutaria", payload, "codiceCausaleValutaria");
        Conti.copy(operazione, "descrizioneCausaleValutaria", payload, "descrizioneCausaleValutaria");
        payload.put("importoOperazione", operazione.path("importo").decimalValue().longValue());
        payload.put("controvaloreInEuro", controvalore);
        payload.put("commissioni", operazione.path("commissioni").decimalValue().floatValue());
        payload.put("importoTotale", totale.floatValue());
        payload.put("cambio", operazione.path("importo").decimalValue().divide(controvalore, 4, RoundingMode.HALF_UP).floatValue());
        ObjectNode ordinante = payload.putObject("ordinante");
        ordinante.put("idRapporto", conto.path("idRapporto").asText());
        ordinante.put("nominativo", Pagamenti.nominativo(data));
        ordinante.put("conto", conto.path("numeroRapporto").asText());
        ordinante.put("filiale", conto.path("codiceFiliale").asText());
        return payload;
    }

    private static ObjectNode beneficiario(BankData data, String nominativo, String iban, JsonNode operazione) {
        ObjectNode beneficiario = BankData.MAPPER.createObjectNode();
        beneficiario.put("nominativo", nominativo);
        if (iban == null) {
            // an account with no IBAN: its number and BIC, as simulated
            beneficiario.put("paeseRegolamento", operazione.path("coordinate").path("siglaInternazionale").asText());
            beneficiario.putObject("conto").set("coordinate", operazione.path("coordinate"));
            return beneficiario;
        }
        JsonNode banca = Pagamenti.banca(data, iban);
        if (banca != null) {
            beneficiario.put("descrizioneBanca", banca.path("descrizione").asText());
        }
        beneficiario.put("paeseRegolamento", iban.substring(0, 2));
        ObjectNode conto = beneficiario.putObject("conto");
        conto.set("coordinate", Pagamenti.coordinate(iban, null));
        conto.set("coordinateDaVisualizzare", Pagamenti.coordinate(iban, null));
        return beneficiario;
    }

    /**
     * A transfer between two of the customer's accounts, booked at once on both.
     */
    static ObjectNode giroconto(JsonNode richiesta, BankData data) throws BankError {
        String addebito = richiesta.path("idRapportoAddebito").asText();
        String accredito = richiesta.path("idRapportoAccredito").asText();
        Pagamenti.conto(data, addebito);
        Pagamenti.conto(data, accredito);
        if (addebito.equals(accredito)) {
            throw new BankError(422, "RAPPORTI_UGUALI", "Il conto di addebito e quello di accredito coincidono");
        }
        BigDecimal importo = Pagamenti.importo(richiesta.path("importo"));
        String causale = richiesta.path("causale").asText("GIROCONTO");
        Movimenti.aggiungi(data, addebito, importo.negate(), "GIROCONTO " + causale, "GIROCONTO");
        Movimenti.aggiungi(data, accredito, importo, "GIROCONTO " + causale, "GIROCONTO");
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("numeroOperazione", Long.parseLong(data.newId("")));
        payload.put("dataValutaOperazione", Pagamenti.oggi());
        payload.put("noticeUniqueId", data.newId("N"));
        return payload;
    }

}
