package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Iterator;

/**
 * What the payment jobs share. A payment is simulated first: the stand-in checks it, computes its
 * fees and total and keeps it under a new idOp among the operations waiting for a confirmation.
 * The confirmation names that idOp and carries the customer's OTP; it charges the account (a lower
 * balance and a new movement) or, for a later date, adds the payment to the scheduled ones, which
 * stay revocable until that date.
 */
class Pagamenti {

    static final ZoneId ZONA = ZoneId.of("Europe/Rome");
    static final long GIORNO = 24L * 60 * 60 * 1000;

    /** The fields a scheduled payment's code goes by, one or another for each kind. */
    private static final String[] CODICI = {"codiceDisposizione", "chiaveOperazione", "codice", "codiceMav", "numeroOperazione",
            "numeroRiba", "idDelega"};

    private Pagamenti() {
    }

    /**
     * The customer's account with that idRapporto; any other is refused.
     */
    static ObjectNode conto(BankData data, String idRapporto) throws BankError {
        ObjectNode conto = data.find("conti", "idRapporto", idRapporto);
        if (conto == null) {
            throw new BankError(404, "RAPPORTO_NON_TROVATO", "Il rapporto " + idRapporto + " non è del cliente");
        }
        return conto;
    }

    /**
     * An amount of money from the request: a positive number with at most two decimals.
     */
    static BigDecimal importo(JsonNode value) throws BankError {
        BigDecimal importo;
        try {
            importo = new BigDecimal(value.asText().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new BankError(400, "IMPORTO_NON_VALIDO", "L'importo non è un numero");
        }
        if (importo.signum() <= 0 || importo.stripTrailingZeros().scale() > 2) {
            throw new BankError(400, "IMPORTO_NON_VALIDO", "L'importo deve essere positivo, al centesimo");
        }
        return importo.setScale(2, RoundingMode.UNNECESSARY);
    }

    /**
     * The fee the bank takes for a kind of payment (the "commissioni" of the data file).
     */
    static BigDecimal commissione(BankData data, String tipo) {
        return data.get("commissioni").path(tipo).decimalValue().setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Keeps a simulated operation until its confirmation and gives its idOp.
     */
    static String simula(BankData data, String tipo, ObjectNode operazione) {
        String idOp = data.newId("OP");
        operazione.put("tipo", tipo);
        data.object("operazioniDaConfermare").set(idOp, operazione);
        return idOp;
    }

    /**
     * The simulated operation a confirmation names, once the customer's credential is checked; it
     * can be confirmed only once.
     */
    static ObjectNode conferma(BankRequest request, BankData data, String tipo, String idOp) throws BankError {
        credenziale(request, data);
        return daConfermare(data, tipo, idOp);
    }

    /**
     * The simulated operation of that kind under idOp, taken off the waiting ones, with no
     * credential asked: for the payments the customer authorized beforehand.
     */
    static ObjectNode daConfermare(BankData data, String tipo, String idOp) throws BankError {
        JsonNode operazione = data.object("operazioniDaConfermare").path(idOp == null ? "" : idOp);
        if (!tipo.equals(operazione.path("tipo").asText())) {
            throw new BankError(404, "OPERAZIONE_NON_TROVATA", "Nessuna simulazione da confermare con idOp " + idOp);
        }
        data.object("operazioniDaConfermare").remove(idOp);
        return (ObjectNode) operazione;
    }

    /**
     * The credential the confirmation carries, in any of the names the app gives it: an OTP of the
     * customer's O-Key (the fixed one of the data file, as at the login, or one of an activated
     * O-Key Smart, Sicurezza) or the SMS code (OTS). An SMS code typed (text; some payloads always
     * send the number 0 for none) must be the one sent, whatever O-Key code goes with it: its
     * refusal says so in "error" too. LOGIN_ERROR_1 is how the app knows a wrong O-Key code, and
     * LOGIN_ERROR_4 a wrong SMS code (its smsCodeErrors).
     */
    static void credenziale(BankRequest request, BankData data) throws BankError {
        JsonNode cliente = data.get("cliente");
        boolean valida = false;
        for (String campo : new String[]{"OTS", "ots"}) {
            JsonNode ots = request.payload().path(campo);
            if (ots.isTextual() && !ots.asText().isEmpty()) {
                if (!ots.asText().equals(cliente.path("ots").asText())) {
                    BankError errore = new BankError(401, "LOGIN_ERROR_4", "Il codice SMS non è corretto");
                    errore.error = errore.getMessage();
                    throw errore;
                }
                valida = true;
            }
        }
        for (String campo : new String[]{"OTP", "otp"}) {
            String otp = request.payload().path(campo).asText("");
            valida |= !otp.isEmpty() && (otp.equals(cliente.path("otp").asText()) || Sicurezza.otpValido(data, otp, null));
        }
        if (!valida) {
            throw new BankError(401, "LOGIN_ERROR_1", "Il codice O-Key non è valido");
        }
    }

    /**
     * Takes total off the account: the balances go down and the movement is booked (Movimenti),
     * refused when the available balance and the credit line don't cover it.
     */
    static void addebita(BankData data, ObjectNode conto, BigDecimal totale, String descrizione, String tipologia) throws BankError {
        Movimenti.aggiungi(data, conto.path("idRapporto").asText(), totale.negate(), descrizione, tipologia);
    }

    /**
     * Charges the payment now, or schedules it when its date is after today: a scheduled payment
     * is not charged while the stand-in runs, it waits in the revocable list. Gives the entry of
     * that list, or null when it was charged now.
     */
    static ObjectNode addebitaOProgramma(BankData data, ObjectNode conto, BigDecimal totale, String descrizione,
                                         long dataEsecuzione, String tipologia, String beneficiario) throws BankError {
        if (dataEsecuzione <= fineGiorno(oggi())) {
            addebita(data, conto, totale, descrizione, tipologia);
            return null;
        }
        ObjectNode voce = BankData.MAPPER.createObjectNode();
        voce.put("idRapporto", conto.path("idRapporto").asText());
        voce.put("tipologia", tipologia);
        voce.put("importo", totale);
        voce.put("codiceDivisa", "EUR");
        voce.put("causale", descrizione);
        voce.put("beneficiario", beneficiario);
        voce.put("dataCutoff", dataEsecuzione - GIORNO);
        ObjectNode disposizione = voce.putObject("disposizioneRevocabile");
        String codice = data.newId("D");
        // one code under every name the revocation screens read it by
        for (String campo : CODICI) {
            disposizione.put(campo, codice);
        }
        disposizione.put("idRapporto", conto.path("idRapporto").asText());
        disposizione.put("importo", totale);
        disposizione.put("importoOperazione", totale);
        disposizione.put("importoTotale", totale);
        disposizione.put("causale", descrizione);
        disposizione.put("dataInserimento", System.currentTimeMillis());
        disposizione.put("dataEsecuzione", dataEsecuzione);
        disposizione.put("dataPagamento", dataEsecuzione);
        disposizione.put("dataRegolamento", dataEsecuzione);
        disposizione.put("dataRevocabilita", dataEsecuzione - GIORNO);
        disposizione.put("annullabile", true);
        data.array("revocabili").add(voce);
        return voce;
    }

    /**
     * The scheduled payment of one of the kinds given that any value of the request names (one of
     * its codes, under whatever field the request carries it); null when none does.
     */
    static ObjectNode programmato(BankData data, JsonNode richiesta, String... tipologie) {
        for (JsonNode voce : data.array("revocabili")) {
            boolean tipo = false;
            for (String tipologia : tipologie) {
                tipo |= tipologia.equalsIgnoreCase(voce.path("tipologia").asText());
            }
            for (String campo : CODICI) {
                String codice = voce.path("disposizioneRevocabile").path(campo).asText("");
                if (tipo && !codice.isEmpty() && nomina(richiesta, codice)) {
                    return (ObjectNode) voce;
                }
            }
        }
        return null;
    }

    private static boolean nomina(JsonNode node, String codice) {
        if (node.isValueNode()) {
            return codice.equals(node.asText());
        }
        for (JsonNode child : node) {
            if (nomina(child, codice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes a scheduled payment from the revocable list.
     */
    static void revoca(BankData data, ObjectNode voce) {
        ArrayNode revocabili = data.array("revocabili");
        for (Iterator<JsonNode> it = revocabili.iterator(); it.hasNext(); ) {
            if (it.next() == voce) {
                it.remove();
            }
        }
    }

    /**
     * The account as the app's Rapporto reads it in a payment's answers (no balances).
     */
    static ObjectNode rapporto(JsonNode conto) {
        ObjectNode rapporto = BankData.MAPPER.createObjectNode();
        for (String field : new String[]{"idRapporto", "numeroRapporto", "categoria", "codiceTipoRapporto", "descrizione",
                "nickName", "divisa", "abi", "cab", "codiceFiliale"}) {
            Conti.copy(conto, field, rapporto, field);
        }
        Conti.copy(conto, "idRapporto", rapporto, "id");
        rapporto.set("coordinate", coordinate(conto.path("iban").asText(), null));
        return rapporto;
    }

    /**
     * The bank coordinates an IBAN holds, in the app's Coordinate (ABI, CAB and account for an
     * Italian one).
     */
    static ObjectNode coordinate(String iban, String bic) {
        ObjectNode coordinate = BankData.MAPPER.createObjectNode();
        coordinate.put("iban", iban);
        coordinate.put("siglaInternazionale", iban.substring(0, 2));
        coordinate.put("numeriDiControllo", iban.substring(2, 4));
        coordinate.put("bban", iban.substring(4));
        if (iban.startsWith("IT") && iban.length() == 27) {
            coordinate.put("cin", iban.substring(4, 5));
            coordinate.put("abi", iban.substring(5, 10));
            coordinate.put("cab", iban.substring(10, 15));
            coordinate.put("numeroContoCorrente", iban.substring(15));
        }
        if (bic != null) {
            coordinate.put("bic", bic);
        }
        return coordinate;
    }

    /**
     * A well-formed IBAN (country, length of that country, check digits by ISO 13616), in capitals
     * and without spaces; the error otherwise.
     */
    static String iban(BankData data, String testo) throws BankError {
        String iban = testo == null ? "" : testo.replace(" ", "").toUpperCase();
        JsonNode paese = iban.length() < 4 ? null : data.find("paesi", "codice", iban.substring(0, 2));
        if (paese == null || iban.length() != paese.path("lunghezzaIban").asInt() || !iban.matches("[A-Z0-9]+")) {
            throw new BankError(422, "IBAN_NON_VALIDO", "L'IBAN " + iban + " non è valido");
        }
        String riordinato = iban.substring(4) + iban.substring(0, 4);
        int resto = 0;
        for (char c : riordinato.toCharArray()) {
            int valore = Character.isDigit(c) ? c - '0' : c - 'A' + 10;
            resto = (valore > 9 ? resto * 100 : resto * 10) + valore;
            resto %= 97;
        }
        if (resto != 1) {
            throw new BankError(422, "IBAN_NON_VALIDO", "Le cifre di controllo dell'IBAN " + iban + " non tornano");
        }
        return iban;
    }

    /**
     * The bank (of the "banche" of the data file) that holds an IBAN: the national bank code comes
     * first in its BBAN, after the CIN for an Italian one. Null when the data doesn't know it.
     */
    static JsonNode banca(BankData data, String iban) {
        String bban = iban.substring(4);
        if (iban.startsWith("IT") || iban.startsWith("SM")) {
            bban = bban.substring(1);
        }
        for (JsonNode banca : data.array("banche")) {
            if (iban.startsWith(banca.path("paese").asText()) && bban.startsWith(banca.path("codice").asText())) {
                return banca;
            }
        }
        return null;
    }

    /**
     * Today (the bank's day, in Rome) as the app reads a day: the GMT midnight that begins it
     * (CalendarUtils, the GMT date formats of the payment screens).
     */
    static long oggi() {
        return inizio(LocalDate.now(ZONA));
    }

    /**
     * A day as the app reads it: its GMT midnight, in milliseconds.
     */
    static long inizio(LocalDate giorno) {
        return giorno.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    static long fineGiorno(long giorno) {
        return giorno(giorno) + GIORNO - 1;
    }

    /**
     * The midnight of the day of millis.
     */
    static long giorno(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONA).toLocalDate().atStartOfDay(ZONA).toInstant().toEpochMilli();
    }

    /**
     * The day a payment asked for the given date (0 or none: today) is executed: not before
     * today, and moved past Saturday and Sunday.
     */
    static long dataEsecuzione(long richiesta) {
        LocalDate giorno = Instant.ofEpochMilli(Math.max(richiesta, oggi())).atZone(ZONA).toLocalDate();
        while (giorno.getDayOfWeek() == DayOfWeek.SATURDAY || giorno.getDayOfWeek() == DayOfWeek.SUNDAY) {
            giorno = giorno.plusDays(1);
        }
        return inizio(giorno);
    }

    /**
     * The working day (Monday to Friday) before the day of millis.
     */
    static long giornoLavorativoPrima(long millis) {
        LocalDate giorno = Instant.ofEpochMilli(millis).atZone(ZONA).toLocalDate().minusDays(1);
        while (giorno.getDayOfWeek() == DayOfWeek.SATURDAY || giorno.getDayOfWeek() == DayOfWeek.SUNDAY) {
            giorno = giorno.minusDays(1);
        }
        return inizio(giorno);
    }

    static String nominativo(BankData data) {
        JsonNode cliente = data.get("cliente");
        return (cliente.path("nome").asText() + " " + cliente.path("cognome").asText()).toUpperCase();
    }
}
