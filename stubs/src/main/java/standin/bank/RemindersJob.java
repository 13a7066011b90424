package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The reminders' paths ("Ricordami di"): the list of the things to do with their due dates, the
 * operations the payment screens save into it (saveOperation, and updateOperation as the customer
 * goes on), the personal reminders the customer writes (insertEvent, with a date, an amount, a
 * photo), and the removal of either. The list is the "promemoria" of the data file; an element is
 * overdue after its due date and due within the next seven days.
 */
class RemindersJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";
    private static final String PRELOGIN = "/ib/content/api/app/prelogin/";
    private static final long SETTIMANA = 7 * Pagamenti.GIORNO;

    @Override
    public void register(final BankServer server) {
        for (String base : new String[]{APP, PRELOGIN}) {
            server.post(base + "ricordamidiservice/listaToDoNew", (request, data) -> BankServer.okBare(lista(data)));
            server.post(base + "interactionDB/saveOperation", (request, data) -> {
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.put("idOperazione", salva(request.payload(), data));
                return BankServer.okBare(payload);
            });
            server.post(base + "agendaservice/insertEvent", (request, data) -> server.ok(evento(request.payload(), data)));
        }
        server.post(APP + "interactionDB/updateOperation", (request, data) -> {
            ObjectNode elemento = elemento(data, request.required("idOperazione"));
            aggiorna(elemento, request.payload());
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("idOperazione", elemento.path("id").asText());
            return BankServer.okBare(payload);
        });
        server.post(APP + "agendaservice/eliminaOperazione", (request, data) -> {
            elimina(data, request.required("id"));
            return server.ok(null);
        });
        server.post(APP + "agendaservice/deleteEvent", (request, data) -> {
            elimina(data, request.required("id"));
            return server.ok(null);
        });
    }

    /**
     * The things to do, soonest due first, each marked overdue or due within a week, with the
     * count of the ones due.
     */
    static ObjectNode lista(BankData data) {
        long oggi = Pagamenti.oggi();
        List<ObjectNode> elementi = new ArrayList<>();
        int inScadenza = 0;
        for (JsonNode item : data.array("promemoria")) {
            ObjectNode elemento = item.deepCopy();
            long scadenza = elemento.path("dataScadenza").asLong(0);
            boolean scaduto = scadenza > 0 && scadenza < oggi;
            boolean vicino = scadenza >= oggi && scadenza < oggi + SETTIMANA;
            elemento.put("scaduto", scaduto);
            elemento.put("inScadenza", vicino);
            inScadenza += vicino ? 1 : 0;
            elementi.add(elemento);
        }
        elementi.sort((a, b) -> Long.compare(a.path("dataScadenza").asLong(Long.MAX_VALUE), b.path("dataScadenza").asLong(Long.MAX_VALUE)));
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("elementiInScadenza", inScadenza);
        payload.putArray("listaToDo").addAll(new ArrayList<>(elementi));
        return payload;
    }

    static ObjectNode elemento(BankData data, String id) throws BankError {
        ObjectNode elemento = data.find("promemoria", "id", id);
        if (elemento == null) {
            throw new BankError(404, "OPERAZIONE_NON_TROVATA", "Nessun promemoria ha l'id " + id);
        }
        return elemento;
    }

    /**
     * An operation the customer saves to finish or repeat later: it joins the list under a new id
     * (or replaces the one with its idOperazione), due on its operation date if it has one, else
     * on the day it is saved (the app sorts the list by every element's due date).
     */
    static String salva(JsonNode richiesta, BankData data) throws BankError {
        if (richiesta.path("tipologia").asText("").isEmpty()) {
            throw new BankError(400, "MISSING_FIELD", "Manca la tipologia dell'operazione");
        }
        String id = richiesta.path("idOperazione").asText("");
        ObjectNode elemento = id.isEmpty() ? null : data.find("promemoria", "id", id);
        if (elemento == null) {
            elemento = data.array("promemoria").addObject();
            elemento.put("id", data.newId("TD"));
            elemento.put("dataInserimento", System.currentTimeMillis());
            elemento.put("interactionDb", true);
            elemento.put("dataScadenza", Pagamenti.oggi());
        }
        aggiorna(elemento, richiesta);
        return elemento.path("id").asText();
    }

    private static void aggiorna(ObjectNode elemento, JsonNode richiesta) {
        for (String campo : new String[]{"tipologia", "dettaglio", "dettaglioLite", "step", "versione"}) {
            Conti.copy(richiesta, campo, elemento, campo);
        }
        if (richiesta.has("datiCompleti")) {
            elemento.put("datiCompleti", richiesta.path("datiCompleti").asBoolean());
        }
        elemento.put("stato", richiesta.path("datiCompleti").asBoolean() ? "COMPLETA" : "DA_COMPLETARE");
        String quando = richiesta.path("dataOperazione").asText("");
        if (quando.matches("[0-9]+")) {
            elemento.put("dataScadenza", Long.parseLong(quando));
        }
        elemento.put("dataAggiornamento", System.currentTimeMillis());
    }

    /**
     * A personal reminder (PROMEMORIA or PROMEMORIA_PAGAMENTO): a title and a date, for a payment
     * one also an amount; it joins the list due on its date, and goes back as the app's event.
     */
    static ObjectNode evento(JsonNode richiesta, BankData data) throws BankError {
        String tipo = richiesta.path("type").asText("");
        String titolo = richiesta.path("summary").asText("").trim();
        long quando = richiesta.path("startTime").asLong(richiesta.path("data").asLong(0));
        if (tipo.isEmpty() || titolo.isEmpty() || quando <= 0) {
            throw new BankError(400, "MISSING_FIELD", "Un promemoria ha un tipo, un titolo e una data");
        }
        Integer importo = null;
        if ("PROMEMORIA_PAGAMENTO".equals(tipo) || richiesta.hasNonNull("amount")) {
            importo = Pagamenti.importo(richiesta.path("amount")).intValue();
        }
        ObjectNode elemento = data.array("promemoria").addObject();
        String id = data.newId("EV");
        elemento.put("id", id);
        elemento.put("tipologia", tipo);
        elemento.put("stato", "ATTIVO");
        elemento.put("datiCompleti", true);
        elemento.put("dataInserimento", System.currentTimeMillis());
        elemento.put("dataAggiornamento", System.currentTimeMillis());
        elemento.put("dataScadenza", quando);
        String lite = richiesta.path("dettaglioLite").asText("");
        if (lite.isEmpty()) {
            ObjectNode parti = BankData.MAPPER.createObjectNode();
            parti.putObject("part1").putObject("data").put("param1", titolo);
            parti.putObject("part2").putObject("data").put("param1", richiesta.path("description").asText(""));
            lite = parti.toString();
        }
        elemento.put("dettaglioLite", lite);
        elemento.put("dettaglio", richiesta.toString());
        if (richiesta.path("attachment").has("file")) {
            ObjectNode allegato = elemento.putObject("attachment");
            Conti.copy(richiesta.path("attachment"), "file", allegato, "file");
            Conti.copy(richiesta.path("attachment"), "fileName", allegato, "fileName");
        }
        ObjectNode evento = BankData.MAPPER.createObjectNode();
        evento.put("id", id);
        evento.put("created", System.currentTimeMillis());
        evento.put("lastModified", System.currentTimeMillis());
        evento.put("startTime", quando);
        evento.put("startTimeOriginal", quando);
        evento.put("endTime", richiesta.path("endTime").asLong(quando));
        evento.put("type", tipo);
        evento.put("summary", titolo);
        for (String campo : new String[]{"description", "inFavourOf", "repeat", "homePageNotify", "smsNotify", "dettaglioLite"}) {
            Conti.copy(richiesta, campo, evento, campo);
        }
        if (importo != null) {
            evento.put("amount", importo);
        }
        evento.put("dettaglioLite", lite);
        return evento;
    }

    static void elimina(BankData data, String id) throws BankError {
        ObjectNode elemento = elemento(data, id);
        for (Iterator<JsonNode> it = data.array("promemoria").iterator(); it.hasNext(); ) {
            if (it.next() == elemento) {
                it.remove();
            }
        }
    }
}
