package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The account movements' paths: the movement list of the home and of "tutte le operazioni"
 * (filtered by account, type, dates and charged/all, in pages) and the text search of the
 * movements (categorizer). Both read the movements as they are now, so a payment, a draw-down or a
 * re-categorisation shows in the next list.
 */
class MovementsJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/app/listaoperazioni/getListaOperazioni", (request, data) -> server.ok(lista(request.payload(), data)));
        server.post("/ib/content/api/app/risultatiricerca/categorizer", (request, data) -> server.ok(cerca(request.payload(), data)));
    }

    /**
     * The movements of the accounts asked (all when none), of the types asked (all when none),
     * between dataInizio and dataFine, only the charged ones for ADDEBITATI; page paginaRichiesta
     * (from 0) of recordPerPagina movements, newest first; with the balance lines of the accounts.
     */
    static ObjectNode lista(JsonNode asked, BankData data) throws BankError {
        Set<String> rapporti = new HashSet<>();
        for (JsonNode rapporto : asked.path("rapporti")) {
            // an account's moneybox or smartsave (its rapportiSubordinati) is the customer's too, with no movements here
            if (data.find("conti", "idRapporto", rapporto.path("idRapporto").asText()) == null
                    && !data.array("conti").findValuesAsText("id").contains(rapporto.path("idRapporto").asText())) {
                throw new BankError(404, "RAPPORTO_NON_TROVATO", "Il rapporto " + rapporto.path("idRapporto").asText() + " non è del cliente");
            }
            rapporti.add(rapporto.path("idRapporto").asText());
        }
        Set<String> tipologie = new HashSet<>();
        for (JsonNode tipologia : asked.path("tipologie")) {
            tipologie.add(tipologia.asText());
        }
        long dal = asked.path("dataInizio").asLong(Long.MIN_VALUE);
        long al = asked.path("dataFine").asLong(Long.MAX_VALUE);
        boolean soloAddebitati = "ADDEBITATI".equals(asked.path("flagStatoOperazione").asText());
        List<ObjectNode> scelti = new ArrayList<>();
        for (ObjectNode movimento : Movimenti.tutti(data)) {
            long quando = Movimenti.millis(movimento.path("data").asText());
            if ((rapporti.isEmpty() || rapporti.contains(movimento.path("idRapporto").asText()))
                    && (tipologie.isEmpty() || tipologie.contains(movimento.path("tipologia").asText()))
                    && quando >= dal && quando <= al
                    && (!soloAddebitati || movimento.path("contabilizzato").asBoolean())
                    && !movimento.path("suddiviso").asBoolean()) {
                scelti.add(movimento);
            }
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("timestamp", String.valueOf(System.currentTimeMillis()));
        ArrayNode saldi = payload.putArray("rapporti");
        for (JsonNode conto : data.array("conti")) {
            if (rapporti.isEmpty() || rapporti.contains(conto.path("idRapporto").asText())) {
                ObjectNode saldo = Conti.saldo(conto, false);
                saldo.remove("saldoContabile");
                saldo.remove("saldoDisponibileFidoIncluso");
                saldo.remove("fido");
                saldo.remove("flagDettaglio");
                saldi.add(saldo);
            }
        }
        ArrayNode operazioni = payload.putArray("operazioni");
        for (JsonNode movimento : pagina(scelti, asked.path("paginaRichiesta").asInt(), asked.path("recordPerPagina").asInt())) {
            operazioni.add(Movimenti.operazione(data, movimento));
        }
        return payload;
    }

    /**
     * The movements whose description holds the text (any case), of the categories (macro or micro)
     * or types asked (all when none), as one cluster of results; page pageNumber (from 1) of pageSize.
     */
    static ObjectNode cerca(JsonNode asked, BankData data) {
        String testo = asked.path("text").asText().toLowerCase(Locale.ITALY);
        Set<String> categorie = new HashSet<>();
        for (JsonNode categoria : asked.path("categoryIds")) {
            categorie.add(categoria.asText());
        }
        List<ObjectNode> trovati = new ArrayList<>();
        for (ObjectNode movimento : Movimenti.tutti(data)) {
            int categoria = movimento.path("idCategoria").asInt();
            if (movimento.path("descrizione").asText().toLowerCase(Locale.ITALY).contains(testo)
                    && (categorie.isEmpty() || categorie.contains(String.valueOf(categoria))
                    || categorie.contains(String.valueOf(Movimenti.macro(data, categoria)))
                    || categorie.contains(movimento.path("tipologia").asText()))
                    && !movimento.path("suddiviso").asBoolean()) {
                trovati.add(movimento);
            }
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode results = payload.putArray("clusters").addObject().putArray("results");
        for (JsonNode movimento : pagina(trovati, asked.path("pageNumber").asInt() - 1, asked.path("pageSize").asInt())) {
            ObjectNode operazione = Movimenti.operazione(data, movimento);
            ObjectNode result = results.addObject();
            for (String field : new String[]{"id", "accountName", "importo", "divisa", "descrizioneBreve", "descrizioneEstesa", "text",
                    "dataInserimento", "dataContabilizzazione", "dataValuta", "dataDaVisualizzare", "contabilizzato"}) {
                result.set(field, operazione.get(field));
            }
            result.put("accountId", Movimenti.idPfm(data, movimento.path("idRapporto").asText()));
            result.put("categoryId", operazione.path("idCategoria").asText());
            result.put("amount", Movimenti.importo(movimento));
            result.put("codiceTipologia", movimento.path("tipologia").asText());
        }
        return payload;
    }

    /**
     * One page (from 0) of size items; every item when size is 0.
     */
    static <T> List<T> pagina(List<T> items, int page, int size) {
        if (size <= 0) {
            return items;
        }
        int from = Math.min(items.size(), Math.max(0, page) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }
}
