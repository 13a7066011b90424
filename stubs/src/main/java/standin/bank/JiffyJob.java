package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The Jiffy paths, after the login and before it (the same answers under /prelogin): the
 * customer's Jiffy profile (its phone number, the account it pays from, its limits and what is
 * left of them today), its activation, change and deletion (simulation, then confirmation with the
 * OTP), the Jiffy number, which of the address book's numbers are Jiffy users, the favourites, and
 * the money sent to a number (P2P): simulated, then confirmed, when it goes over the limit of the
 * payments without a code, with the OTP. A confirmed payment lowers the balance, shows among the
 * movements and in the Jiffy operations; to a number that isn't a Jiffy user it stays pending
 * (PND) and can be cancelled, which gives the money back. The payments to a merchant (P2B) are in
 * JiffyP2BJob; both use the status check here.
 */
class JiffyJob implements BankJob {

    static final String APP = "/ib/content/api/app/";
    static final String[] CONTESTI = {APP + "jiffy/", APP + "prelogin/jiffy/"};

    @Override
    public void register(final BankServer server) {
        for (String base : CONTESTI) {
            server.post(base + "checkJiffyProfile", (request, data) -> server.ok(profilo(data)));
            server.post(base + "recuperaStatoUtente", (request, data) -> server.ok(stato(request.payload(), data)));
            // the app reads this answer (in the foreground and in the background) decrypting it under this key
            server.postSealed(base + "checkContattiJiffy", "YOUR_ENCRYPTION_KEY", (request, data) -> server.ok(contatti(request.payload(), data)));
            server.post(base + "getPreferitiJiffy", (request, data) -> server.ok(preferiti(data, "lContatti")));
            server.post(base + "setPreferitiJiffy", (request, data) -> server.ok(aggiungiPreferiti(request.payload(), data)));
            server.post(base + "eliminaPreferitiJiffy", (request, data) -> server.ok(eliminaPreferiti(request.payload(), data)));
            server.post(base + "annullaPagamentoJiffy", (request, data) -> server.ok(annulla(request.payload(), data)));
            server.post(base + "verificaStatoPagamento", (request, data) -> {
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("statoPagamento", pagamento(data, request.required("idPagamento")).path("statoPagamento"));
                return server.ok(payload);
            });
        }
        server.post(APP + "jiffy/modificaOAttivazioneJiffySimulation", (request, data) -> simulaProfilo(server, request.payload(), data));
        server.post(APP + "jiffy/modificaOAttivazioneJiffyConfirmation", (request, data) -> server.ok(confermaProfilo(request, data)));
        server.post(APP + "cellulareJiffyService/saveNumeroCellulareSimulation", (request, data) -> {
            String numero = numero(request.required("numeroJiffy"));
            if (!numero.matches("3\\d{8,9}")) {
                throw new BankError(422, "NUMERO_NON_VALIDO", "Il numero " + request.required("numeroJiffy") + " non è un cellulare italiano");
            }
            ObjectNode operazione = BankData.MAPPER.createObjectNode();
            operazione.put("numeroTelefono", numero);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("idOp", Pagamenti.simula(data, "JIFFY_NUMERO", operazione));
            ObjectNode answer = conCodice(server.ok(payload), true);
            // the code goes by SMS (OTS) to the number in use: the app shows the SMS's id
            ((ObjectNode) answer.path("techPayload")).put("OTS", data.newId("OTS"));
            return answer;
        });
        server.post(APP + "cellulareJiffyService/saveNumeroCellulareExecution", (request, data) -> {
            JsonNode operazione;
            try {
                operazione = conferma(request, data, "JIFFY_NUMERO");
            } catch (BankError e) {
                // the activation (JiffyAttivaDatiPresenter) shows the error's "error" text
                e.error = e.getMessage();
                throw e;
            }
            data.object("jiffy").set("numeroTelefono", operazione.path("numeroTelefono"));
            return server.ok(esito());
        });
        server.post(APP + "jiffy/pagamentoJiffySimulation", (request, data) -> simulaP2P(server, request.payload(), data));
        server.post(APP + "jiffy/pagamentoJiffyConfirmation", (request, data) -> {
            ObjectNode pagamento = esegui(request, data, "JIFFY_P2P");
            return server.ok(esecuzione(pagamento, data));
        });
    }

    // --- the profile ---

    /**
     * The profile as ResponseCheckJiffyProfilePayload reads it: whether the customer has Jiffy, the
     * customer as a Jiffy user, each account (the one Jiffy pays from marked active), the limits and
     * what is left of them today (and of the transfer limits), and the balance of the Jiffy account.
     */
    static ObjectNode profilo(BankData data) {
        JsonNode jiffy = data.get("jiffy");
        JsonNode cliente = data.get("cliente");
        boolean attivo = jiffy.path("attivo").asBoolean();
        ObjectNode payload = esito();
        payload.put("hasJiffy", attivo);
        ObjectNode utente = payload.putObject("utente");
        for (String field : new String[]{"nome", "cognome", "codiceFiscale", "tipoCliente"}) {
            Conti.copy(cliente, field, utente, field);
        }
        Conti.copy(cliente, "email", utente, "mail");
        utente.put("numeroTelefono", "0039" + jiffy.path("numeroTelefono").asText(cliente.path("cellulare").asText()));
        utente.put("hasJiffy", attivo);
        utente.put("smartUser", true);
        utente.put("tipoAffiliazione", "P2P");
        ArrayNode rapporti = payload.putArray("lRapporti");
        for (JsonNode conto : data.array("conti")) {
            rapporti.add(rapportoJiffy(conto, attivo && conto.path("idRapporto").asText().equals(jiffy.path("idRapporto").asText())));
        }
        payload.set("limitiPrelogin", jiffy.path("limitiPrelogin").deepCopy());
        payload.set("limitiOperativi", jiffy.path("limitiOperativi").deepCopy());
        payload.set("residuiOperativi", residuiOperativi(data));
        payload.set("residuiPrelogin", residuiPrelogin(data));
        // what is left of the transfer limits, which a Jiffy payment, a transfer, counts against too
        JsonNode bonifico = TransferJob.limiti(data);
        ObjectNode residuiBonifico = payload.putObject("residuiBonifico");
        residuiBonifico.set("residuoGiorno", bonifico.path("residuoGiornaliero").path("value"));
        residuiBonifico.set("residuoMensile", bonifico.path("residuoMensile").path("value"));
        JsonNode conto = data.find("conti", "idRapporto", jiffy.path("idRapporto").asText());
        if (conto != null) {
            payload.put("saldoDisponibile", conto.path("saldoDisponibile").decimalValue());
        }
        payload.put("timeSession", System.currentTimeMillis());
        return payload;
    }

    /**
     * An account as the app's RapportiJiffy reads it.
     */
    static ObjectNode rapportoJiffy(JsonNode conto, boolean attivo) {
        ObjectNode rapporto = BankData.MAPPER.createObjectNode();
        for (String field : new String[]{"idRapporto", "iban", "nickName", "numeroRapporto", "categoria"}) {
            Conti.copy(conto, field, rapporto, field);
        }
        Conti.copy(conto, "idRapporto", rapporto, "idStrumento");
        rapporto.put("idServizio", "JIFFY");
        rapporto.put("tipoStrumento", "CC");
        rapporto.put("flgAttivo", attivo);
        return rapporto;
    }

    /**
     * Activation, change (number, account, limits before the login) or deletion of the profile, to
     * be confirmed with the OTP: activating an active profile, or changing or deleting one that
     * isn't, is refused.
     */
    private static ObjectNode simulaProfilo(BankServer server, JsonNode richiesta, BankData data) throws BankError {
        boolean attivo = data.get("jiffy").path("attivo").asBoolean();
        boolean attiva = richiesta.path("attivaProfilo").asBoolean();
        boolean disattiva = richiesta.path("disattivaProfilo").asBoolean();
        if (attiva && attivo) {
            throw new BankError(409, "JIFFY_GIA_ATTIVO", "Il servizio Jiffy è già attivo");
        }
        if (!attiva && !attivo) {
            throw new BankError(409, "JIFFY_NON_ATTIVO", "Il servizio Jiffy non è attivo");
        }
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("disattiva", disattiva);
        if (!disattiva) {
            if (richiesta.hasNonNull("numeroTelefono")) {
                operazione.put("numeroTelefono", numero(richiesta.path("numeroTelefono").asText()));
            } else if (attiva) {
                throw new BankError(400, "MISSING_FIELD", "the request has no numeroTelefono");
            }
            // the app names the account by its IBAN
            JsonNode perIban = data.find("conti", "iban", richiesta.path("rapportoJiffy").path("iban").asText(""));
            String idRapporto = richiesta.path("rapportoJiffy").path("idRapporto").asText(perIban == null ? "" : perIban.path("idRapporto").asText());
            if (!idRapporto.isEmpty()) {
                operazione.put("idRapporto", Pagamenti.conto(data, idRapporto).path("idRapporto").asText());
            } else if (attiva) {
                throw new BankError(400, "MISSING_FIELD", "the request has no rapportoJiffy");
            }
            if (richiesta.path("limitiPrelogin").isObject()) {
                operazione.set("limitiPrelogin", limitiPrelogin(richiesta.path("limitiPrelogin"), data));
            }
        }
        ObjectNode payload = esito();
        payload.put("idOp", Pagamenti.simula(data, "JIFFY_PROFILO", operazione));
        return conCodice(server.ok(payload), true);
    }

    /**
     * The limits without a code the customer asks for, each within the bank's limits of Jiffy.
     */
    private static ObjectNode limitiPrelogin(JsonNode richiesta, BankData data) throws BankError {
        JsonNode operativi = data.get("jiffy").path("limitiOperativi");
        ObjectNode limiti = data.get("jiffy").path("limitiPrelogin").deepCopy();
        String[][] campi = {{"limiteGiorno", "maxGiorno"}, {"numeroOperazioniGiorno", "maxOperazioniGiorno"}, {"maxImporto", "maxImporto"}};
        for (String[] campo : campi) {
            String valore = richiesta.path(campo[0]).asText("");
            if (valore.isEmpty()) {
                continue;
            }
            BigDecimal limite;
            try {
                limite = new BigDecimal(valore.replace(',', '.'));
            } catch (NumberFormatException e) {
                throw new BankError(400, "LIMITE_NON_VALIDO", "Il limite " + campo[0] + " non è un numero");
            }
            if (limite.signum() < 0 || limite.compareTo(operativi.path(campo[1]).decimalValue()) > 0) {
                throw new BankError(422, "LIMITE_NON_VALIDO", "Il limite " + campo[0] + " va da 0 a " + operativi.path(campo[1]).asText());
            }
            limiti.put(campo[0], valore);
        }
        return limiti;
    }

    private static ObjectNode confermaProfilo(BankRequest request, BankData data) throws BankError {
        JsonNode operazione = conferma(request, data, "JIFFY_PROFILO");
        ObjectNode jiffy = data.object("jiffy");
        if (operazione.path("disattiva").asBoolean()) {
            jiffy.put("attivo", false);
            jiffy.putArray("preferiti");
        } else {
            jiffy.put("attivo", true);
            for (String field : new String[]{"numeroTelefono", "idRapporto", "limitiPrelogin"}) {
                if (operazione.has(field)) {
                    jiffy.set(field, operazione.get(field));
                }
            }
        }
        ObjectNode payload = esito();
        payload.put("idOp", request.payload().path("idOp").asText());
        return payload;
    }

    // --- the contacts ---

    /**
     * The Jiffy users among the numbers asked (in lContatti and its nine continuations): the
     * people who have Jiffy (P2P) and the merchants who take it (P2B).
     */
    private static ObjectNode contatti(JsonNode richiesta, BankData data) {
        ObjectNode payload = esito();
        ArrayNode utenti = payload.putArray("lContatti");
        for (String lista : new String[]{"lContatti", "lContatti1", "lContatti2", "lContatti3", "lContatti4", "lContatti5",
                "lContatti6", "lContatti7", "lContatti8", "lContatti9"}) {
            for (JsonNode contatto : richiesta.path(lista)) {
                ObjectNode utente = utente(data, contatto.path("numeroTelefono").asText(""));
                if (utente != null) {
                    utente.put("numeroTelefono", contatto.path("numeroTelefono").asText());
                    utenti.add(utente);
                }
            }
        }
        payload.put("timeSession", System.currentTimeMillis());
        return payload;
    }

    /**
     * The Jiffy user with that number as the app's Utente (and Contatto) reads it: a person (P2P)
     * or a merchant (P2B); null when the number has no Jiffy.
     */
    static ObjectNode utente(BankData data, String telefono) {
        String numero = numero(telefono);
        if (numero.isEmpty()) {
            return null;
        }
        ObjectNode utente = BankData.MAPPER.createObjectNode();
        for (JsonNode persona : data.get("jiffy").path("utenti")) {
            if (numero.equals(numero(persona.path("numeroTelefono").asText()))) {
                utente.set("nome", persona.path("nome"));
                utente.set("cognome", persona.path("cognome"));
                utente.put("nomeAsteriscato", asterischi(persona.path("nome").asText()) + " " + asterischi(persona.path("cognome").asText()));
                utente.put("tipoAffiliazione", "P2P");
                utente.put("numeroTelefono", "0039" + numero);
                utente.put("hasJiffy", true);
                return utente;
            }
        }
        JsonNode merchant = merchant(data, numero);
        if (merchant != null) {
            utente.set("nome", merchant.path("denominazione"));
            utente.set("nomeAsteriscato", merchant.path("denominazione"));
            utente.set("alias", merchant.path("tag"));
            utente.set("mail", merchant.path("email"));
            utente.put("tipoAffiliazione", "P2B");
            utente.put("tipoContatto", "MERCHANT");
            utente.put("numeroTelefono", numero);
            utente.put("hasJiffy", true);
            return utente;
        }
        return null;
    }

    /**
     * The merchant whose tag, id, code (the one its ultrasound and QR codes carry) or phone number
     * is the one given; null when none is.
     */
    static JsonNode merchant(BankData data, String tag) {
        for (JsonNode merchant : data.array("merchant")) {
            if (tag.equalsIgnoreCase(merchant.path("tag").asText()) || tag.equals(merchant.path("idMerchant").asText())
                    || tag.equals(merchant.path("codiceMerchant").asText())
                    || !numero(tag).isEmpty() && numero(tag).equals(numero(merchant.path("numeroTelefono").asText()))) {
                return merchant;
            }
        }
        return null;
    }

    /**
     * A phone number as the bank keeps it: its digits, without the Italian prefix (+39, 0039).
     */
    static String numero(String telefono) {
        String cifre = telefono == null ? "" : telefono.replaceAll("[^0-9]", "");
        if (cifre.startsWith("0039")) {
            return cifre.substring(4);
        }
        if (cifre.startsWith("39") && cifre.length() > 11) {
            return cifre.substring(2);
        }
        return cifre;
    }

    private static String asterischi(String nome) {
        return nome.isEmpty() ? nome : nome.charAt(0) + "***";
    }

    /**
     * The customer's favourite Jiffy users, as Contatto (getPreferitiJiffy) or Utente
     * (setPreferitiJiffy), under the given name.
     */
    private static ObjectNode preferiti(BankData data, String nome) {
        ObjectNode payload = esito();
        ArrayNode lista = payload.putArray(nome);
        for (JsonNode numero : data.get("jiffy").path("preferiti")) {
            ObjectNode utente = utente(data, numero.asText());
            if (utente != null) {
                utente.put("isPreferitoJiffy", true);
                lista.add(utente);
            }
        }
        payload.put("timeSession", System.currentTimeMillis());
        return payload;
    }

    /**
     * Adds the numbers to the favourites; only a Jiffy user can be one.
     */
    private static ObjectNode aggiungiPreferiti(JsonNode richiesta, BankData data) throws BankError {
        attivo(data);
        ArrayNode preferiti = data.object("jiffy").withArray("preferiti");
        Set<String> numeri = numeri(preferiti);
        for (JsonNode contatto : richiesta.path("lContatti")) {
            String telefono = contatto.path("numeroTelefono").asText("");
            if (utente(data, telefono) == null) {
                throw new BankError(422, "CONTATTO_NON_JIFFY", "Il numero " + telefono + " non usa Jiffy");
            }
            if (numeri.add(numero(telefono))) {
                preferiti.add(numero(telefono));
            }
        }
        return preferiti(data, "lContatti");
    }

    private static ObjectNode eliminaPreferiti(JsonNode richiesta, BankData data) throws BankError {
        ArrayNode preferiti = data.object("jiffy").withArray("preferiti");
        for (JsonNode contatto : richiesta.path("lContatti")) {
            String numero = numero(contatto.path("numeroTelefono").asText(""));
            if (!numeri(preferiti).contains(numero)) {
                throw new BankError(404, "PREFERITO_NON_TROVATO", "Il numero " + numero + " non è tra i preferiti");
            }
            for (Iterator<JsonNode> it = preferiti.iterator(); it.hasNext(); ) {
                if (numero.equals(it.next().asText())) {
                    it.remove();
                }
            }
        }
        return BankData.MAPPER.createObjectNode();
    }

    private static Set<String> numeri(ArrayNode lista) {
        Set<String> numeri = new LinkedHashSet<>();
        for (JsonNode numero : lista) {
            numeri.add(numero.asText());
        }
        return numeri;
    }

    // --- the payments ---

    /**
     * The Jiffy operations the request asks for (IN: received, OUT: sent, PND: pending), newest
     * first, with the accounts and the people last paid.
     */
    private static ObjectNode stato(JsonNode richiesta, BankData data) {
        ObjectNode payload = esito();
        ArrayNode pagamenti = payload.putArray("lPagamenti");
        ArrayNode recenti = payload.putArray("lContatti");
        Set<String> numeri = new LinkedHashSet<>();
        List<JsonNode> tutti = new ArrayList<>();
        data.get("jiffy").path("pagamenti").forEach(tutti::add);
        tutti.sort((a, b) -> Long.compare(b.path("dataRichiestaPagamento").asLong(), a.path("dataRichiestaPagamento").asLong()));
        for (JsonNode pagamento : tutti) {
            boolean pendente = "PND".equals(pagamento.path("statoPagamento").asText());
            if (pendente ? richiesta.path("PND").asBoolean() : richiesta.path(pagamento.path("tipoPagamento").asText()).asBoolean()) {
                pagamenti.add(payment(pagamento, data));
            }
            if (pagamento.has("numeroTelefono") && numeri.add(pagamento.path("numeroTelefono").asText()) && numeri.size() <= 10) {
                recenti.add(contatto(pagamento, data));
            }
        }
        ArrayNode rapporti = payload.putArray("lRapporti");
        for (JsonNode conto : data.array("conti")) {
            rapporti.add(rapportoJiffy(conto, conto.path("idRapporto").asText().equals(data.get("jiffy").path("idRapporto").asText())));
        }
        payload.put("timeSession", System.currentTimeMillis());
        return payload;
    }

    /**
     * A kept payment as the app's Payment reads it.
     */
    static ObjectNode payment(JsonNode pagamento, BankData data) {
        ObjectNode payment = BankData.MAPPER.createObjectNode();
        for (String field : new String[]{"idPagamento", "tipoPagamento", "statoPagamento", "dataRichiestaPagamento", "importo",
                "commissioni", "importoTotale", "causale"}) {
            Conti.copy(pagamento, field, payment, field);
        }
        if ("OUT".equals(pagamento.path("tipoPagamento").asText()) && "EFF".equals(pagamento.path("statoPagamento").asText())
                && payment.has("importoTotale")) {
            // money sent has gone out of the account: the list shows it with its minus; a pending one
            // still waits for its beneficiary (the detail and its SMS tell the amount as is)
            payment.put("importoTotale", new BigDecimal(payment.path("importoTotale").asText()).negate().toPlainString());
        }
        JsonNode conto = data.find("conti", "idRapporto", pagamento.path("idRapporto").asText(data.get("jiffy").path("idRapporto").asText()));
        if (conto != null) {
            payment.set("rapportoJiffy", rapportoJiffy(conto, true));
        }
        if (pagamento.has("idMerchant")) {
            JsonNode merchant = data.find("merchant", "idMerchant", pagamento.path("idMerchant").asText());
            ObjectNode beneficiario = payment.putObject("utenteMerchantBeneficiario");
            beneficiario.set("denominazione", merchant.path("denominazione"));
            beneficiario.set("tag", merchant.path("tag"));
            beneficiario.set("idNegozio", pagamento.path("idNegozio"));
            beneficiario.putObject("cassa").set("idCassa", pagamento.path("idCassa"));
        }
        payment.set("contatto", contatto(pagamento, data));
        return payment;
    }

    private static ObjectNode contatto(JsonNode pagamento, BankData data) {
        ObjectNode contatto = utente(data, pagamento.path("numeroTelefono").asText(""));
        if (contatto == null) {
            contatto = BankData.MAPPER.createObjectNode();
            contatto.put("hasJiffy", false);
        }
        contatto.set("numeroTelefono", pagamento.path("numeroTelefono"));
        return contatto;
    }

    static ObjectNode pagamento(BankData data, String idPagamento) throws BankError {
        for (JsonNode pagamento : data.get("jiffy").path("pagamenti")) {
            if (idPagamento.equals(pagamento.path("idPagamento").asText())) {
                return (ObjectNode) pagamento;
            }
        }
        throw new BankError(404, "PAGAMENTO_NON_TROVATO", "Il pagamento " + idPagamento + " non esiste");
    }

    /**
     * Money sent to a phone number: the number (not the customer's own), a valid amount within the
     * limits and the account, the profile's when the request names none. Over the limit of the
     * payments without a code the confirmation asks for the OTP.
     */
    private static ObjectNode simulaP2P(BankServer server, JsonNode richiesta, BankData data) throws BankError {
        attivo(data);
        String numero = numero(richiesta.path("contatto").path("numeroTelefono").asText(""));
        if (numero.isEmpty()) {
            throw new BankError(400, "MISSING_FIELD", "the request has no contatto.numeroTelefono");
        }
        if (numero.equals(numero(data.get("jiffy").path("numeroTelefono").asText()))) {
            throw new BankError(422, "BENEFICIARIO_NON_VALIDO", "Non si può inviare denaro al proprio numero");
        }
        ObjectNode operazione = operazione(richiesta, data);
        operazione.put("numeroTelefono", numero);
        String idOp = Pagamenti.simula(data, "JIFFY_P2P", operazione);
        ObjectNode pagamento = (ObjectNode) payment(operazione, data);
        pagamento.put("tipoPagamento", "OUT");
        pagamento.put("statoPagamento", "DA_CONF");
        pagamento.set("contatto", contattoRichiesto(richiesta.path("contatto"), data));
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("pagamento", pagamento);
        payload.put("idOp", idOp);
        payload.put("timeSession", System.currentTimeMillis());
        payload.put("recipientFavorite", numeri(data.object("jiffy").withArray("preferiti")).contains(numero));
        return conCodice(server.ok(payload), operazione.path("codice").asBoolean());
    }

    private static ObjectNode contattoRichiesto(JsonNode richiesto, BankData data) {
        ObjectNode contatto = utente(data, richiesto.path("numeroTelefono").asText(""));
        if (contatto == null) {
            contatto = richiesto.deepCopy();
            contatto.put("hasJiffy", false);
        }
        return contatto;
    }

    /**
     * The operation a payment's simulation keeps: amount, fee, total, reason and account, once the
     * limits are checked; codice says whether its confirmation needs the OTP.
     */
    static ObjectNode operazione(JsonNode richiesta, BankData data) throws BankError {
        BigDecimal importo = Pagamenti.importo(richiesta.path("importo"));
        JsonNode limiti = data.get("jiffy").path("limitiOperativi");
        if (importo.compareTo(limiti.path("maxImporto").decimalValue()) > 0) {
            throw new BankError(422, "LIMITE_SUPERATO", "L'importo supera il massimo di " + limiti.path("maxImporto").asText() + " euro");
        }
        JsonNode residui = residuiOperativi(data);
        if (residui.path("residuoOperazioniGiorno").asInt() <= 0
                || importo.compareTo(residui.path("residuoGiornaliero").decimalValue()) > 0
                || importo.compareTo(residui.path("residuoMensile").decimalValue()) > 0) {
            throw new BankError(422, "LIMITE_SUPERATO", "Il pagamento supera i limiti di Jiffy rimasti");
        }
        String idRapporto = richiesta.path("rapportoJiffy").path("idRapporto").asText(data.get("jiffy").path("idRapporto").asText());
        JsonNode conto = Pagamenti.conto(data, idRapporto);
        BigDecimal commissioni = Pagamenti.commissione(data, "JIFFY");
        JsonNode prelogin = data.get("jiffy").path("limitiPrelogin");
        JsonNode residuiPrelogin = residuiPrelogin(data);
        boolean senzaCodice = importo.compareTo(new BigDecimal(prelogin.path("maxImporto").asText("0"))) <= 0
                && importo.compareTo(residuiPrelogin.path("residuoGiorno").decimalValue()) <= 0
                && residuiPrelogin.path("residuoOperazioniGiorno").asInt() > 0;
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idRapporto", conto.path("idRapporto").asText());
        operazione.put("importo", importo.toPlainString());
        operazione.put("commissioni", commissioni.toPlainString());
        operazione.put("importoTotale", importo.add(commissioni).toPlainString());
        operazione.put("causale", richiesta.path("causale").asText(""));
        operazione.put("dataRichiestaPagamento", System.currentTimeMillis());
        operazione.put("codice", !senzaCodice);
        return operazione;
    }

    /**
     * Confirms a payment's simulation: the OTP when it needs one, the money taken off the account
     * and the payment kept among the Jiffy operations, done (EFF) when the payee has Jiffy or is a
     * merchant, else pending (PND).
     */
    static ObjectNode esegui(BankRequest request, BankData data, String tipo) throws BankError {
        String idOp = request.payload().path("idOp").asText("");
        JsonNode simulata = data.object("operazioniDaConfermare").path(idOp);
        if (!tipo.equals(simulata.path("tipo").asText())) {
            throw new BankError(404, "OPERAZIONE_NON_TROVATA", "Nessuna simulazione da confermare con idOp " + idOp);
        }
        if (simulata.path("codice").asBoolean()) {
            Pagamenti.credenziale(request, data);
        }
        data.object("operazioniDaConfermare").remove(idOp);
        ObjectNode operazione = (ObjectNode) simulata;
        String beneficiario = operazione.has("idMerchant")
                ? data.find("merchant", "idMerchant", operazione.path("idMerchant").asText()).path("denominazione").asText()
                : operazione.path("numeroTelefono").asText();
        Pagamenti.addebita(data, Pagamenti.conto(data, operazione.path("idRapporto").asText()),
                new BigDecimal(operazione.path("importoTotale").asText()), "PAGAMENTO JIFFY A " + beneficiario.toUpperCase(), "JIFFY");
        operazione.remove("tipo");
        operazione.remove("codice");
        if (!operazione.has("idPagamento")) {
            operazione.put("idPagamento", data.newId("JP"));
        }
        operazione.put("tipoPagamento", "OUT");
        boolean raggiunto = operazione.has("idMerchant") || utente(data, operazione.path("numeroTelefono").asText()) != null;
        operazione.put("statoPagamento", raggiunto ? "EFF" : "PND");
        data.object("jiffy").withArray("pagamenti").add(operazione);
        return operazione;
    }

    /**
     * The confirmation's answer: the payment's id and what is left of the limits without a code.
     */
    static ObjectNode esecuzione(JsonNode pagamento, BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("idPagamento", pagamento.path("idPagamento"));
        payload.put("timeSession", System.currentTimeMillis());
        payload.set("residuiPrelogin", residuiPrelogin(data));
        return payload;
    }

    /**
     * Cancels a pending payment: its money goes back to the account and it shows as refused.
     */
    private static ObjectNode annulla(JsonNode richiesta, BankData data) throws BankError {
        ObjectNode pagamento = pagamento(data, richiesta.path("pagamento").path("idPagamento").asText(""));
        if (!"OUT".equals(pagamento.path("tipoPagamento").asText()) || !"PND".equals(pagamento.path("statoPagamento").asText())) {
            throw new BankError(422, "PAGAMENTO_NON_ANNULLABILE", "Solo un pagamento in attesa si può annullare");
        }
        Movimenti.aggiungi(data, pagamento.path("idRapporto").asText(), new BigDecimal(pagamento.path("importoTotale").asText()),
                "STORNO PAGAMENTO JIFFY A " + pagamento.path("numeroTelefono").asText(), "JIFFY");
        pagamento.put("statoPagamento", "RIF_M");
        ObjectNode payload = esito();
        payload.put("timeSession", System.currentTimeMillis());
        return payload;
    }

    // --- limits ---

    /**
     * What is left today (and this month) of the operating limits after the payments sent.
     */
    static ObjectNode residuiOperativi(BankData data) {
        JsonNode limiti = data.get("jiffy").path("limitiOperativi");
        BigDecimal[] speso = speso(data);
        ObjectNode residui = BankData.MAPPER.createObjectNode();
        residui.put("residuoGiornaliero", limiti.path("maxGiorno").decimalValue().subtract(speso[0]).max(BigDecimal.ZERO));
        residui.put("residuoMensile", limiti.path("maxMensile").decimalValue().subtract(speso[1]).max(BigDecimal.ZERO));
        residui.put("residuoOperazioniGiorno", limiti.path("maxOperazioniGiorno").decimalValue().subtract(speso[2]).max(BigDecimal.ZERO));
        return residui;
    }

    /**
     * What is left today of the limits of the payments without a code.
     */
    static ObjectNode residuiPrelogin(BankData data) {
        JsonNode limiti = data.get("jiffy").path("limitiPrelogin");
        BigDecimal[] speso = speso(data);
        ObjectNode residui = BankData.MAPPER.createObjectNode();
        residui.put("residuoGiorno", new BigDecimal(limiti.path("limiteGiorno").asText("0")).subtract(speso[0]).max(BigDecimal.ZERO));
        residui.put("residuoOperazioniGiorno", new BigDecimal(limiti.path("numeroOperazioniGiorno").asText("0")).subtract(speso[2]).max(BigDecimal.ZERO));
        return residui;
    }

    /**
     * The money sent today, this month, and how many payments today (refused ones left out).
     */
    private static BigDecimal[] speso(BankData data) {
        LocalDate oggi = LocalDate.now(Pagamenti.ZONA);
        BigDecimal[] speso = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JsonNode pagamento : data.get("jiffy").path("pagamenti")) {
            if (!"OUT".equals(pagamento.path("tipoPagamento").asText()) || pagamento.path("statoPagamento").asText().startsWith("RIF")) {
                continue;
            }
            LocalDate giorno = Instant.ofEpochMilli(pagamento.path("dataRichiestaPagamento").asLong()).atZone(Pagamenti.ZONA).toLocalDate();
            BigDecimal importo = new BigDecimal(pagamento.path("importo").asText("0"));
            if (giorno.withDayOfMonth(1).equals(oggi.withDayOfMonth(1))) {
                speso[1] = speso[1].add(importo);
                if (giorno.equals(oggi)) {
                    speso[0] = speso[0].add(importo);
                    speso[2] = speso[2].add(BigDecimal.ONE);
                }
            }
        }
        return speso;
    }

    // --- shared ---

    static void attivo(BankData data) throws BankError {
        if (!data.get("jiffy").path("attivo").asBoolean()) {
            throw new BankError(403, "JIFFY_NON_ATTIVO", "Il servizio Jiffy non è attivo");
        }
    }

    /**
     * The simulation's operation once its credential checks: the OTP or OTS of the customer.
     */
    private static JsonNode conferma(BankRequest request, BankData data, String tipo) throws BankError {
        return Pagamenti.conferma(request, data, tipo, request.payload().path("idOp").asText(""));
    }

    /**
     * The Jiffy answers' outcome (esitoWS), in a new payload.
     */
    static ObjectNode esito() {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ObjectNode esito = payload.putObject("esitoWS");
        esito.put("codice", "000");
        esito.put("esito", true);
        esito.put("descrizione", "Operazione eseguita");
        return payload;
    }

    /**
     * Adds the techPayload that says whether the confirmation needs the OTP.
     */
    static ObjectNode conCodice(ObjectNode answer, boolean otp) {
        ObjectNode tech = answer.putObject("techPayload");
        tech.put("OTP", otp);
        tech.put("PIN", false);
        return answer;
    }
}
