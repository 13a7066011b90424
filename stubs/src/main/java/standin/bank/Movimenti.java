package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The customer's account movements ("movimenti" of the data file) and the PFM categories and tags
 * they carry. A movement is kept as {id, idRapporto, data (yyyy-MM-dd), importo, descrizione,
 * tipologia, idCategoria, contabilizzato, tags}; one added by an execution needs only idRapporto,
 * data, importo and descrizione, the rest is filled the first time the list is read. An execution
 * that moves money goes through {@link #aggiungi}, which also changes the account's balances, so
 * every later list and balance shows it.
 */
class Movimenti {

    /** The category of an income or of an expense that nobody has categorised yet. */
    static final int ALTRE_ENTRATE = 53;
    static final int ALTRE_USCITE = 62;

    private Movimenti() {
    }

    /**
     * Every movement, newest first, each with all its fields.
     */
    static List<ObjectNode> tutti(BankData data) {
        List<ObjectNode> movimenti = new ArrayList<>();
        int lastId = 1000;
        for (JsonNode item : data.array("movimenti")) {
            lastId = Math.max(lastId, item.path("id").asInt());
        }
        for (JsonNode item : data.array("movimenti")) {
            ObjectNode movimento = (ObjectNode) item;
            if (!movimento.has("id")) {
                movimento.put("id", ++lastId);
            }
            if (!movimento.has("tipologia")) {
                movimento.put("tipologia", "ALTRE_OPERAZIONI");
            }
            if (!movimento.has("idCategoria")) {
                movimento.put("idCategoria", importo(movimento).signum() >= 0 ? ALTRE_ENTRATE : ALTRE_USCITE);
            }
            if (!movimento.has("contabilizzato")) {
                movimento.put("contabilizzato", true);
            }
            if (!movimento.has("tags")) {
                movimento.putArray("tags");
            }
            movimenti.add(movimento);
        }
        movimenti.sort((a, b) -> Long.compare(millis(b.path("data").asText()), millis(a.path("data").asText())));
        return movimenti;
    }

    /**
     * The movement with this id; the error when the customer has none.
     */
    static ObjectNode trova(BankData data, int id) throws BankError {
        for (ObjectNode movimento : tutti(data)) {
            if (movimento.path("id").asInt() == id) {
                return movimento;
            }
        }
        throw new BankError(404, "TRANSACTION_NOT_FOUND", "Il movimento " + id + " non esiste");
    }

    /**
     * Books a movement of today on an account and changes its balances by the amount (negative for
     * money going out); the error when the account isn't the customer's or lacks the money.
     */
    static ObjectNode aggiungi(BankData data, String idRapporto, BigDecimal importo, String descrizione, String tipologia) throws BankError {
        ObjectNode conto = data.find("conti", "idRapporto", idRapporto);
        if (conto == null) {
            throw new BankError(404, "RAPPORTO_NON_TROVATO", "Il rapporto " + idRapporto + " non è del cliente");
        }
        BigDecimal disponibile = conto.path("saldoDisponibile").decimalValue().add(importo);
        if (disponibile.add(conto.path("fido").decimalValue()).signum() < 0) {
            throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "Il saldo disponibile non basta");
        }
        conto.put("saldoDisponibile", disponibile);
        conto.put("saldoContabile", conto.path("saldoContabile").decimalValue().add(importo));
        ObjectNode movimento = data.array("movimenti").addObject();
        movimento.put("idRapporto", idRapporto);
        movimento.put("data", giorno(System.currentTimeMillis()));
        movimento.put("importo", importo);
        movimento.put("descrizione", descrizione);
        movimento.put("tipologia", tipologia);
        tutti(data);
        return movimento;
    }

    /**
     * The movement as the app's Operazioni reads it.
     */
    static ObjectNode operazione(BankData data, JsonNode movimento) {
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        JsonNode conto = data.find("conti", "idRapporto", movimento.path("idRapporto").asText());
        long quando = millis(movimento.path("data").asText());
        JsonNode categoria = categoria(data, movimento.path("idCategoria").asInt());
        operazione.put("id", movimento.path("id").asInt());
        operazione.put("accountId", movimento.path("idRapporto").asText());
        operazione.put("accountName", conto != null ? conto.path("nickName").asText() : "");
        operazione.put("importo", importo(movimento).toPlainString());
        operazione.put("divisa", "EUR");
        operazione.put("descrizioneBreve", movimento.path("descrizione").asText());
        operazione.put("descrizioneEstesa", movimento.path("descrizione").asText());
        operazione.put("text", movimento.path("descrizione").asText());
        operazione.put("dataContabilizzazione", quando);
        operazione.put("dataValuta", quando);
        operazione.put("dataDaVisualizzare", quando);
        operazione.put("dataInserimento", quando);
        operazione.put("contabilizzato", movimento.path("contabilizzato").asBoolean(true));
        operazione.put("daAddebitare", !movimento.path("contabilizzato").asBoolean(true));
        operazione.putObject("tipologia").put("codice", movimento.path("tipologia").asText());
        operazione.put("idCategoria", String.valueOf(movimento.path("idCategoria").asInt()));
        operazione.put("nomeCategoria", categoria.path("name").asText());
        operazione.put("iconaCategoria", categoria.path("icon").asText());
        operazione.put("hasCertainCategorization", movimento.path("categoriaCerta").asBoolean(false));
        operazione.put("splitChild", movimento.has("padre"));
        operazione.set("tags", tags(data, movimento));
        // the categories suggested for it: the others of its macro category
        ArrayNode proposte = operazione.putArray("detectedCategories");
        for (JsonNode altra : data.array("categorie")) {
            if (altra.path("parentCategoryId").asInt() != 0 && altra != categoria
                    && altra.path("parentCategoryId").asInt() == categoria.path("parentCategoryId").asInt()) {
                proposte.add(altra.deepCopy());
            }
        }
        return operazione;
    }

    /**
     * The movement as a PFM Transaction (split, detail of a split movement).
     */
    static ObjectNode transazione(BankData data, JsonNode movimento) {
        ObjectNode transazione = BankData.MAPPER.createObjectNode();
        JsonNode categoria = categoria(data, movimento.path("idCategoria").asInt());
        transazione.put("id", movimento.path("id").asInt());
        transazione.put("text", movimento.path("descrizione").asText());
        transazione.put("amount", importo(movimento));
        transazione.put("originalAmount", movimento.has("importoOriginale") ? movimento.path("importoOriginale").decimalValue() : importo(movimento));
        transazione.put("date", millis(movimento.path("data").asText()));
        transazione.put("categoryId", movimento.path("idCategoria").asInt());
        transazione.put("categoryName", categoria.path("name").asText());
        transazione.put("icon", categoria.path("icon").asText());
        transazione.put("splitChild", movimento.has("padre"));
        transazione.put("hasCertainCategorization", movimento.path("categoriaCerta").asBoolean(false));
        transazione.set("tags", tags(data, movimento));
        return transazione;
    }

    /**
     * The movement's tags as the app's Tag reads them.
     */
    static ArrayNode tags(BankData data, JsonNode movimento) {
        ArrayNode tags = BankData.MAPPER.createArrayNode();
        for (JsonNode id : movimento.path("tags")) {
            JsonNode etichetta = data.find("etichette", "idEtichetta", id.asText());
            if (etichetta != null) {
                tags.addObject().put("id", etichetta.path("idEtichetta").asInt())
                        .put("name", etichetta.path("descrizione").asText())
                        .put("color", etichetta.path("colore").asText());
            }
        }
        return tags;
    }

    /**
     * The PFM category with this id (macro or micro), or a missing node.
     */
    static JsonNode categoria(BankData data, int id) {
        for (JsonNode categoria : data.array("categorie")) {
            if (categoria.path("id").asInt() == id) {
                return categoria;
            }
        }
        return BankData.MAPPER.missingNode();
    }

    /**
     * The macro category a category belongs to (itself when it is one).
     */
    static int macro(BankData data, int id) {
        int parent = categoria(data, id).path("parentCategoryId").asInt();
        return parent == 0 ? id : parent;
    }

    static BigDecimal importo(JsonNode movimento) {
        return movimento.path("importo").decimalValue();
    }

    /**
     * The account's PFM number (the PFM services name accounts by an integer).
     */
    static int idPfm(BankData data, String idRapporto) {
        return data.find("conti", "idRapporto", idRapporto).path("idPfm").asInt();
    }

    static long millis(String giorno) {
        try {
            return formato().parse(giorno).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    static String giorno(long millis) {
        return formato().format(new Date(millis));
    }

    private static SimpleDateFormat formato() {
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
        formato.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
        return formato;
    }
}
