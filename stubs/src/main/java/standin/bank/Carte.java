package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer's cards in the shapes the app reads them: the card list entry (CarteDetail), the
 * card's information (InfoCartaOutput), its entry in the block list (CardBlock) with the functions
 * its state allows, and its movements. All are computed from the card's data, whose state code
 * (statoTp: AT active, ZL suspended, BL/BS/BX blocked, DA to activate) the executions change, so a
 * block, a suspension or an activation shows in every later answer.
 */
class Carte {

    /** The card's fields the card list shows; the rest of its data is the bank's own. */
    private static final String[] DETTAGLIO = {"isClienteTitolare", "nickname", "idRapporto", "stato", "statoEnte",
            "tipologiaCarta", "cartaPreferita", "categoria", "dataRichiesta", "identificativoTitolare", "statoTp",
            "numeroConto", "idDispositivoReale", "categoriaCarta", "codiceProdotto", "identificativoPosizione", "codiceUtente",
            "gradoDispositivo", "descrizioneProdotto", "pan", "dataRinnovo", "divisa", "intestazione", "filialeConto",
            "tipoDispositivo", "numeroPratica", "numeroCarta", "dataScadenza", "iban"};

    /** The state codes and how the bank describes them. */
    static final Map<String, String> STATI = new LinkedHashMap<>();

    /** The functions a card can offer, by code. */
    static final Map<String, String> FUNZIONI = new LinkedHashMap<>();

    static {
        STATI.put("AT", "ATTIVA");
        STATI.put("ZL", "SOSPESA");
        STATI.put("BL", "BLOCCATA PER FURTO");
        STATI.put("BS", "BLOCCATA PER SMARRIMENTO");
        STATI.put("BX", "BLOCCATA PER CONTRAFFAZIONE");
        STATI.put("DA", "DA ATTIVARE");
        FUNZIONI.put("ZL", "Sospensione temporanea");
        FUNZIONI.put("SB", "Sblocco");
        FUNZIONI.put("BL", "Blocco per furto");
        FUNZIONI.put("BS", "Blocco per smarrimento");
        FUNZIONI.put("BX", "Blocco per contraffazione");
        FUNZIONI.put("MD", "Allega denuncia");
        FUNZIONI.put("ZP", "Richiesta PIN");
        FUNZIONI.put("RF", "Richiesta duplicato");
        FUNZIONI.put("WB", "Geocontrol");
        FUNZIONI.put("MI", "Modifica indirizzo di spedizione");
        FUNZIONI.put("V5", "Variazione limiti carta di credito");
        FUNZIONI.put("WT", "Variazione limiti carta di debito");
    }

    private Carte() {
    }

    static boolean isBloccata(String stato) {
        return "BL".equals(stato) || "BS".equals(stato) || "BX".equals(stato);
    }

    /**
     * The functions the card's state allows: an active card can be suspended, blocked, changed and
     * asked a PIN, a duplicate or a new delivery address for; a suspended one unlocked or blocked; a
     * blocked one lists its block (which allows the reissue) and takes the police report until it
     * has one; a card still to activate offers none.
     */
    static List<String> funzioni(JsonNode card) {
        List<String> codici = new ArrayList<>();
        String stato = card.path("statoTp").asText();
        if ("AT".equals(stato)) {
            addAll(codici, "ZL", "BL", "BS", "BX", "ZP", "RF", "WB", "MI", "D".equals(card.path("tipologiaCarta").asText()) ? "WT" : "V5");
        } else if ("ZL".equals(stato)) {
            addAll(codici, "SB", "BL", "BS", "BX");
        } else if (isBloccata(stato)) {
            // the block itself, which allows the card's reissue
            codici.add(stato);
            if (!card.has("denuncia")) {
                codici.add("MD");
            }
        }
        return codici;
    }

    private static void addAll(List<String> list, String... items) {
        for (String item : items) {
            list.add(item);
        }
    }

    /**
     * Refuses the function on the card unless its state allows it.
     */
    static void consenti(JsonNode card, String codice) throws BankError {
        if (!funzioni(card).contains(codice)) {
            throw new BankError(409, "OPERAZIONE_NON_CONSENTITA", "La carta " + card.path("pan").asText() + " in stato "
                    + STATI.get(card.path("statoTp").asText()) + " non consente: " + FUNZIONI.get(codice));
        }
    }

    /**
     * Puts the card in the state of the code: AT makes it active, any other code blocks it (ZL
     * being the temporary suspension).
     */
    static void cambiaStato(ObjectNode card, String codice) {
        card.put("statoTp", codice);
        card.put("stato", "AT".equals(codice) ? "ATTIVA" : "DA".equals(codice) ? "DA_ATTIVARE" : "BLOCCATA");
        if (isBloccata(codice) || "ZL".equals(codice)) {
            card.put("dataBlocco", System.currentTimeMillis());
        } else {
            card.remove("dataBlocco");
        }
    }

    /**
     * Issues a new card in place of the given one: same product, account and holder, a new number
     * and real device id, four years of validity, to be activated. Returns it.
     */
    static ObjectNode riemetti(BankData data, JsonNode vecchia) {
        long id = 0;
        for (JsonNode card : data.array("carte")) {
            id = Math.max(id, card.path("idDispositivoReale").asLong());
        }
        id++;
        String pan = vecchia.path("pan").asText();
        String nuovoPan = pan.substring(0, pan.length() - 4) + String.format("%04d", id % 10000);
        ObjectNode nuova = vecchia.deepCopy();
        for (String field : new String[]{"dataBlocco", "denuncia", "plafondTemporaneo", "dataRinnovo", "recapito"}) {
            nuova.remove(field);
        }
        nuova.put("idRapporto", "3000000" + String.format("%05d", id));
        nuova.put("pan", nuovoPan);
        nuova.put("numeroCarta", nuovoPan);
        nuova.put("idDispositivoReale", id);
        nuova.put("identificativoPosizione", 5000 + id);
        nuova.put("cartaPreferita", false);
        nuova.put("dataEmissione", System.currentTimeMillis());
        Calendar scadenza = Calendar.getInstance();
        scadenza.add(Calendar.YEAR, 4);
        nuova.put("dataScadenza", scadenza.getTimeInMillis());
        nuova.putArray("movimenti");
        if (nuova.has("virtuali")) {
            nuova.putArray("virtuali");
        }
        cambiaStato(nuova, "DA");
        data.array("carte").add(nuova);
        return nuova;
    }

    /**
     * The card whose real device id is the given one, compared as numbers as the app does; null
     * when the customer has none.
     */
    static ObjectNode perId(BankData data, String id) {
        for (JsonNode card : data.array("carte")) {
            if (id != null && id.trim().matches("\\d+(\\.0+)?")
                    && card.path("idDispositivoReale").asLong() == Double.parseDouble(id.trim())) {
                return (ObjectNode) card;
            }
        }
        return null;
    }

    /**
     * The customer's card with the given PAN, card number, real device id or card rapporto,
     * whichever the request gives; refused when the customer has none.
     */
    static ObjectNode carta(BankData data, String chiave) throws BankError {
        ObjectNode card = perId(data, chiave);
        for (String field : new String[]{"pan", "numeroCarta", "idRapporto"}) {
            if (card == null) {
                card = data.find("carte", field, chiave);
            }
        }
        if (card == null) {
            throw new BankError(404, "CARTA_NON_TROVATA", "La carta " + chiave + " non è del cliente");
        }
        return card;
    }

    /**
     * The card the request's datiCarta names, by identificativoCarta or else by numeroCarta.
     */
    static ObjectNode datiCarta(BankRequest request, BankData data) throws BankError {
        JsonNode dati = request.payload().path("datiCarta");
        String id = dati.path("identificativoCarta").asText("");
        return carta(data, id.isEmpty() ? dati.path("numeroCarta").asText("") : id);
    }

    static ObjectNode detail(JsonNode card) {
        ObjectNode detail = BankData.MAPPER.createObjectNode();
        for (String field : DETTAGLIO) {
            Conti.copy(card, field, detail, field);
        }
        return detail;
    }

    /**
     * What the card can still spend: the linked account's available balance for a debit card, the
     * credit limit (with its temporary raise) less the charges for a credit card, the loaded
     * amount for a prepaid one.
     */
    static BigDecimal disponibile(JsonNode card, BankData data) {
        String tipo = card.path("tipologiaCarta").asText();
        if ("D".equals(tipo)) {
            JsonNode conto = data.find("conti", "iban", card.path("iban").asText());
            return conto != null ? conto.path("saldoDisponibile").decimalValue() : BigDecimal.ZERO;
        }
        if ("P".equals(tipo)) {
            return card.path("saldo").decimalValue();
        }
        BigDecimal disponibile = plafond(card);
        for (JsonNode movimento : card.path("movimenti")) {
            BigDecimal importo = movimento.path("importo").decimalValue();
            disponibile = "+".equals(movimento.path("segno").asText()) ? disponibile.subtract(importo) : disponibile.add(importo);
        }
        return disponibile;
    }

    /**
     * The credit limit in force: the temporary one while it lasts, else the card's own.
     */
    static BigDecimal plafond(JsonNode card) {
        JsonNode temporaneo = card.path("plafondTemporaneo");
        if (temporaneo.has("plafond") && temporaneo.path("dataScadenza").asLong() > System.currentTimeMillis()) {
            return temporaneo.path("plafond").decimalValue();
        }
        return card.path("plafond").decimalValue();
    }

    static String mascherato(String pan) {
        return pan.length() > 8 ? pan.substring(0, 4) + pan.substring(4, pan.length() - 4).replaceAll(".", "*")
                + pan.substring(pan.length() - 4) : pan;
    }

    /**
     * The card's information as getInfoCarta gives it.
     */
    static ObjectNode info(JsonNode card, BankData data) {
        JsonNode cliente = data.get("cliente");
        JsonNode residenza = card.has("recapito") ? card.path("recapito") : cliente.path("residenza");
        String stato = card.path("statoTp").asText();
        ObjectNode info = BankData.MAPPER.createObjectNode();
        info.put("pan", card.path("pan").asText());
        info.put("panMsk", mascherato(card.path("pan").asText()));
        info.put("stato", stato);
        info.put("descStato", STATI.get(stato));
        Conti.copy(card, "codiceProdotto", info, "codProd");
        Conti.copy(card, "descrizioneProdotto", info, "descProd");
        Conti.copy(card, "categoriaCarta", info, "categoria");
        Conti.copy(card, "categoriaCarta", info, "descCateg");
        Conti.copy(card, "circuito", info, "circuito");
        Conti.copy(card, "idDispositivoReale", info, "idDispReale");
        Conti.copy(card, "identificativoPosizione", info, "idPosi");
        Conti.copy(card, "codiceUtente", info, "codUtente");
        Conti.copy(card, "intestazione", info, "intestaz");
        Conti.copy(card, "intestazione", info, "intest");
        Conti.copy(card, "iban", info, "iban");
        Conti.copy(card, "numeroConto", info, "numeroRapporto");
        Conti.copy(card, "filialeConto", info, "filialeRapporto");
        Conti.copy(card, "filialeConto", info, "cabFilialeRecapito");
        // the expiry as month and two-digit year (MMYY), as the card detail reads it
        Calendar scadenza = Calendar.getInstance();
        scadenza.setTimeInMillis(card.path("dataScadenza").asLong());
        info.put("scadenza", (scadenza.get(Calendar.MONTH) + 1) * 100 + scadenza.get(Calendar.YEAR) % 100);
        String conto = card.path("numeroConto").asText();
        if (!conto.isEmpty()) {
            info.put("conto", new BigDecimal(conto.substring(conto.indexOf('/') + 1)));
        }
        Conti.copy(card, "dataEmissione", info, "dataEmissione");
        Conti.copy(card, "dataBlocco", info, "dataBlocco");
        Conti.copy(card, "areaGeografica", info, "areaGeografica");
        Conti.copy(card, "dataInizioAreaGeografica", info, "dataInizioAreaGeografica");
        Conti.copy(card, "dataFineAreaGeografica", info, "dataFineAreaGeografica");
        Conti.copy(card, "denuncia", info, "statoDenuncia");
        info.put("filiale", card.path("filialeConto").asLong());
        info.put("categoriaRapporto", "CC");
        info.put("ndg", cliente.path("ndg").asLong());
        info.put("keyAnag", cliente.path("ndg").asLong());
        Conti.copy(cliente, "codiceFiscale", info, "codiceFiscaleIntestatario");
        info.put("tipoTitolare", card.path("isClienteTitolare").asBoolean() ? "T" : "A");
        info.put("riemissBlocco", "S");
        info.put("flagCarta", card.path("tipologiaCarta").asText());
        Conti.copy(residenza, "indirizzo", info, "indirizzoRec");
        Conti.copy(residenza, "cap", info, "capRec");
        Conti.copy(residenza, "comune", info, "localitaRec");
        Conti.copy(residenza, "provincia", info, "provinciaRec");
        Conti.copy(residenza, "nazione", info, "nazioneRec");
        // in cents, as the app reads it (Cents2UnitDeserializer)
        info.put("disponRes", disponibile(card, data).movePointRight(2));
        if ("C".equals(card.path("tipologiaCarta").asText())) {
            info.put("limiteUtilizzo", plafond(card));
            info.put("debitoRes", plafond(card).subtract(disponibile(card, data)));
        }
        if (card.has("massimali")) {
            JsonNode prelievi = card.path("massimali").path("PRT");
            JsonNode pagamenti = card.path("massimali").path("PAT");
            info.put("massimalePrelevamentoATM", prelievi.path("giornaliero").decimalValue());
            // the debit card's limits, in Italy and on the circuit, in cents
            for (String area : new String[] {"Int", "Circ"}) {
                info.put("massBmt" + area + "Gi", prelievi.path("giornaliero").decimalValue().movePointRight(2));
                info.put("massBmt" + area + "Me", prelievi.path("mensile").decimalValue().movePointRight(2));
                info.put("massPos" + area + "Gi", pagamenti.path("giornaliero").decimalValue().movePointRight(2));
                info.put("massPos" + area + "Me", pagamenti.path("mensile").decimalValue().movePointRight(2));
            }
        }
        return info;
    }

    /**
     * The card's entry in the block list: its identifiers, its state and the functions it allows.
     */
    static ObjectNode blocco(JsonNode card) {
        ObjectNode blocco = BankData.MAPPER.createObjectNode();
        Conti.copy(card, "numeroCarta", blocco, "numeroCarta");
        blocco.put("identificativoCarta", card.path("idDispositivoReale").asText());
        ObjectNode stato = blocco.putObject("stato");
        stato.put("codice", card.path("statoTp").asText());
        stato.put("descrizione", STATI.get(card.path("statoTp").asText()));
        ObjectNode tipologia = blocco.putObject("tipologia");
        Conti.copy(card, "codiceProdotto", tipologia, "codice");
        Conti.copy(card, "descrizioneProdotto", tipologia, "descrizione");
        tipologia.put("release", "01");
        Conti.copy(card, "tipologiaCarta", tipologia, "formaTecnica");
        Conti.copy(card, "categoriaCarta", tipologia, "categoriaCarta");
        Conti.copy(card, "categoriaCarta", tipologia, "famigliaCarta");
        Conti.copy(card, "descrizioneProdotto", tipologia, "descrizioneProdotto");
        Conti.copy(card, "codiceProdotto", tipologia, "codiceProdottoCDM");
        Conti.copy(card, "filialeConto", blocco, "filiale");
        Conti.copy(card, "filialeConto", blocco, "filialeConto");
        Conti.copy(card, "categoriaCarta", blocco, "categoria");
        Conti.copy(card, "numeroConto", blocco, "numeroRapporto");
        Conti.copy(card, "numeroConto", blocco, "conto");
        blocco.put("categoriaConto", "CC");
        Conti.copy(card, "intestazione", blocco, "intestazione");
        blocco.put("identificativoPosizione", card.path("identificativoPosizione").asText());
        blocco.put("identificativoTitolare", card.path("identificativoTitolare").asText());
        Conti.copy(card, "tipoDispositivo", blocco, "tipoDispositivo");
        Conti.copy(card, "dataScadenza", blocco, "dataScadenza");
        ArrayNode funzioni = blocco.putArray("listaFunzioni");
        for (String codice : funzioni(card)) {
            funzioni.add(funzione(card, codice));
        }
        return blocco;
    }

    /**
     * A function of the card as the block list and recuperaFunzioniAbilitate give it; the
     * procedure code and menu level are the ones the app sends back with the request.
     */
    static ObjectNode funzione(JsonNode card, String codice) {
        ObjectNode funzione = BankData.MAPPER.createObjectNode();
        funzione.put("codice", codice);
        funzione.put("descrizione", FUNZIONI.get(codice));
        funzione.put("codiceProcedura", "P" + codice);
        funzione.put("livelloMenu", "1");
        funzione.put("abilitato", true);
        funzione.put("abilitatoRiemissione", isBloccata(codice));
        return funzione;
    }

    /**
     * The usual answer of a card simulation or execution: the outcome and the operation's id.
     */
    static ObjectNode esito(String id) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("esito", "OK");
        payload.put("noticeUnique", id);
        payload.put("idOperazione", id);
        return payload;
    }

    /**
     * Midnight of the day the given number of days before today.
     */
    static long giorno(int giorniFa) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -giorniFa);
        return calendar.getTimeInMillis();
    }

    /**
     * The card's movements from dataInizio to dataFine (days, inclusive) whose description holds
     * the searched text, split into booked and not yet booked, with their totals.
     */
    static ObjectNode movimenti(JsonNode card, BankData data, JsonNode richiesta) {
        long dal = richiesta.path("dataInizio").asLong(0);
        long al = richiesta.path("dataFine").asLong(Long.MAX_VALUE);
        String testo = richiesta.path("chiaveTestualeDiRicerca").asText("").trim().toUpperCase();
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode contabilizzati = payload.putArray("movimentiContabilizzati");
        ArrayNode nonContabilizzati = payload.putArray("movimentiNonContabilizzati");
        BigDecimal uscite = BigDecimal.ZERO;
        BigDecimal entrate = BigDecimal.ZERO;
        for (JsonNode movimento : card.path("movimenti")) {
            long quando = giorno(movimento.path("giorniFa").asInt());
            String descrizione = movimento.path("descrizione").asText();
            if (quando < dal || quando > al || !descrizione.toUpperCase().contains(testo)) {
                continue;
            }
            ObjectNode item = BankData.MAPPER.createObjectNode();
            Conti.copy(card, "pan", item, "pan");
            Conti.copy(card, "intestazione", item, "intestatario");
            Conti.copy(card, "categoriaCarta", item, "categoriaCarta");
            item.put("descrizioneMovimento", descrizione);
            Conti.copy(movimento, "segno", item, "segnoMovimento");
            Conti.copy(movimento, "importo", item, "importoMovimento");
            // the amount in its own currency: the same, the movements being in euro
            Conti.copy(movimento, "segno", item, "segnoIdMovimento");
            Conti.copy(movimento, "importo", item, "importoIdMovimento");
            item.put("divisaMovimento", card.path("divisa").asText("EUR"));
            item.put("dataOperazioneMovimento", quando);
            item.put("dataAcquistoMovimento", quando);
            Conti.copy(movimento, "tipologia", item, "tipologiaOperazione");
            Conti.copy(movimento, "tipologia", item, "tipoOperazione");
            boolean contabilizzato = movimento.path("contabilizzato").asBoolean();
            (contabilizzato ? contabilizzati : nonContabilizzati).add(item);
            if (contabilizzato) {
                if ("+".equals(movimento.path("segno").asText())) {
                    uscite = uscite.add(movimento.path("importo").decimalValue());
                } else {
                    entrate = entrate.add(movimento.path("importo").decimalValue());
                }
            }
        }
        BigDecimal disponibile = disponibile(card, data);
        payload.put("totaleUsciteContabilizzate", uscite);
        payload.put("totaleEntrateContabilizzate", entrate);
        payload.put("importoTotale", uscite.subtract(entrate));
        payload.put("saldo", disponibile.abs());
        payload.put("segnoSaldo", disponibile.signum() < 0 ? "-" : "+");
        payload.put("divisaSaldo", card.path("divisa").asText("EUR"));
        payload.put("disponibilitaResidua", disponibile);
        if (card.has("massimali")) {
            // what the debit card can still pay and withdraw this month: the monthly limit less the month's spending
            payload.put("importoResMensilePagamento", residuoMensile(card, "PAT", "PAGAMENTI_POS"));
            payload.put("importoResMensilePrelievo", residuoMensile(card, "PRT", "PRELIEVI"));
        }
        return payload;
    }

    /**
     * The monthly limit of the given kind less the card's movements of the given type since the
     * first of this month.
     */
    static BigDecimal residuoMensile(JsonNode card, String massimale, String tipologia) {
        BigDecimal residuo = card.path("massimali").path(massimale).path("mensile").decimalValue();
        int giornoDelMese = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (JsonNode movimento : card.path("movimenti")) {
            if (tipologia.equals(movimento.path("tipologia").asText()) && movimento.path("giorniFa").asInt() < giornoDelMese) {
                BigDecimal importo = movimento.path("importo").decimalValue();
                residuo = "+".equals(movimento.path("segno").asText()) ? residuo.subtract(importo) : residuo.add(importo);
            }
        }
        return residuo;
    }
}
