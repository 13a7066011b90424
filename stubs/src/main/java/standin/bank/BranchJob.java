package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BinaryNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The branch's paths beside the managers and the branch details (AroundMeJob serves those): the
 * customer's agenda of appointments (list by period, book, cancel), the authenticated call from
 * the bank, the directors of a branch and the time slots the bank offers (recuperaFasceOrarie);
 * also the app's guides page and each guide's own page, plain pages that the guides' screen shows.
 * A booking on a manager's busy hour is not made: the answer offers the free hours before and
 * after it, as the app expects; a made booking shows in the next list, a cancelled one no more.
 * The agenda's refusals carry their readable text as their message, which the app shows.
 */
class BranchJob implements BankJob {

    private static final long ORA = 60 * 60 * 1000L;

    private static final String[][] GUIDE = {
            {"guida-attivazione-jiffypay", "Attivare Jiffy"}, {"jiffy-p2b", "Pagare nei negozi con Jiffy"},
            {"guida-pagamento-jiffypay", "Inviare e ricevere denaro con Jiffy"}, {"guida-attivazione-paygo", "Attivare i pagamenti contactless"},
            {"guida-pagamento-paygo", "Pagare contactless con lo smartphone"}, {"guida-contatti-certificati", "I contatti certificati"},
            {"guida-prelievo-cardless", "Prelevare senza carta"}, {"guida-prelievo-sos", "Il prelievo di emergenza"},
            {"guida-scansiona", "Scansionare i documenti"}, {"guida-o-key-smart", "O-Key Smart"}};

    @Override
    public void register(final BankServer server) {
        for (String contesto : new String[]{"/ib/content/api/app/", "/ib/content/api/app/prelogin/"}) {
            server.post(contesto + "agendaservice/getEventList", (request, data) -> server.ok(eventi(request.payload(), data)));
            server.post(contesto + "agendaservice/insertAppointment", (request, data) -> server.ok(prenota(request.payload().path("appointment"), data)));
            server.post(contesto + "agendaservice/deleteAppointment", (request, data) -> {
                String chiave = request.required("keyScadenzaABC");
                ArrayNode appuntamenti = data.array("appuntamenti");
                for (int i = 0; i < appuntamenti.size(); i++) {
                    if (chiave.equals(appuntamenti.get(i).path("keyScadenzaABC").asText())) {
                        appuntamenti.remove(i);
                        return server.ok(BankData.MAPPER.createObjectNode());
                    }
                }
                throw rifiuto(404, "APPUNTAMENTO_NON_TROVATO", "L'appuntamento " + chiave + " non esiste");
            });
            server.post(contesto + "ivr/prenotaChiamataAutenticata", (request, data) -> {
                String numero = request.required("numeroCellulare");
                if (!numero.replaceAll("[ +]", "").matches("\\d{9,13}")) {
                    throw new BankError(422, "NUMERO_NON_VALIDO", "Il numero " + numero + " non è un cellulare");
                }
                ObjectNode chiamata = data.session().withArrayProperty("chiamate").addObject();
                chiamata.put("numeroCellulare", numero);
                chiamata.put("motivoChiamata", request.payload().path("motivoChiamata").asText());
                chiamata.put("ora", System.currentTimeMillis());
                return server.ok(BankData.MAPPER.createObjectNode());
            });
            server.post(contesto + "dipendentiservice/elencoDirettoriFiliale", (request, data) -> {
                String codice = request.required("codiceFiliale");
                JsonNode filiale = data.find("filiali", "codiceFiliale", codice);
                if (filiale == null) {
                    throw new BankError(404, "FILIALE_NON_TROVATA", "La filiale " + codice + " non esiste");
                }
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                ArrayNode direttori = payload.putArray("elencoDirettori");
                for (JsonNode direttore : data.array("direttori")) {
                    if (codice.equals(direttore.path("codiceFiliale").asText())) {
                        direttori.add(((ObjectNode) direttore.deepCopy()).set("filiale", filiale));
                    }
                }
                return server.ok(payload);
            });
        }
        server.getFile("/it/common/mobile-app/guideapp-android.ib.html", "text/html; charset=utf-8", (request, data) -> new BinaryNode(
                ("<html><head><title>Guide dell'app</title></head><body><h1>Guide dell'app</h1>"
                        + "<p>Attivare O-Key Smart, pagare con Jiffy, prelevare senza carta: ogni guida passo per passo.</p>"
                        + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        // each guide that the app opens by itself (GuideActivity.getGuideUrl), a plain page with its title
        server.getFile("/it/common/mobile-app/guideapp-android/", "text/html; charset=utf-8", (request, data) -> {
            String pagina = request.path.substring(request.path.lastIndexOf('/') + 1);
            for (String[] guida : GUIDE) {
                if (pagina.equals(guida[0] + ".ib.html")) {
                    return new BinaryNode(("<html><head><title>" + guida[1] + "</title></head><body><h1>" + guida[1]
                            + "</h1><p>La guida passo per passo.</p></body></html>").getBytes(StandardCharsets.UTF_8));
                }
            }
            throw new BankError(404, "GUIDA_NON_TROVATA", "La guida " + pagina + " non esiste");
        });
        server.postSealed("/ib/content/api/app/public/filiale/recuperaFasceOrarie", (request, data) -> {
            String tipo = request.required("tipoFascia");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode fasce = payload.putArray("tipologieFasceOrarie");
            for (JsonNode fascia : data.array("fasceOrarie")) {
                if (tipo.equals(fascia.path("tipoFascia").asText())) {
                    fasce.addObject().put("idTipologieFasceOrarie", fascia.path("id").asText())
                            .put("fasciaOraria", fascia.path("fasciaOraria").asText())
                            .put("descFasciaOraria", fascia.path("descrizione").asText());
                }
            }
            if (fasce.size() == 0) {
                throw new BankError(404, "FASCIA_NON_TROVATA", "Nessuna fascia oraria di tipo " + tipo);
            }
            return server.ok(payload);
        });
    }

    /**
     * The appointments between startTime and endTime (all when unset), earliest first.
     */
    static ObjectNode eventi(JsonNode asked, BankData data) {
        long dal = asked.path("startTime").asLong(0);
        long al = asked.path("endTime").asLong(0) == 0 ? Long.MAX_VALUE : asked.path("endTime").asLong();
        List<JsonNode> eventi = new ArrayList<>();
        for (JsonNode evento : data.array("appuntamenti")) {
            if (evento.path("startTime").asLong() >= dal && evento.path("startTime").asLong() <= al) {
                eventi.add(evento);
            }
        }
        eventi.sort((a, b) -> Long.compare(a.path("startTime").asLong(), b.path("startTime").asLong()));
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode events = payload.putArray("events");
        eventi.forEach(evento -> events.add(evento.deepCopy()));
        return payload;
    }

    /**
     * Books the appointment when the manager is free then; otherwise answers with the free hours
     * just before and after it, and books nothing. An appointment that names one of the
     * customer's (keyScadenzaABC) moves it: the old one gives up its hour and goes.
     */
    static ObjectNode prenota(JsonNode appuntamento, BankData data) throws BankError {
        long inizio = appuntamento.path("startTime").asLong();
        long fine = appuntamento.path("endTime").asLong(inizio + ORA);
        String gestore = appuntamento.path("gestore").asText();
        if (inizio <= System.currentTimeMillis() || fine <= inizio) {
            throw rifiuto(422, "ORARIO_NON_VALIDO", "L'appuntamento deve essere nel futuro e finire dopo l'inizio");
        }
        if (data.find("gestori", "matricola", gestore) == null && data.find("gestori", "matricola", appuntamento.path("partecipante").asText()) == null) {
            throw rifiuto(404, "GESTORE_NON_TROVATO", "Il gestore " + gestore + " non è del cliente");
        }
        JsonNode spostato = data.find("appuntamenti", "keyScadenzaABC", appuntamento.path("keyScadenzaABC").asText(null));
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        if (occupato(data, inizio, fine, spostato)) {
            ArrayNode prima = payload.putArray("freeSlotBefore");
            ArrayNode dopo = payload.putArray("freeSlotAfter");
            long durata = fine - inizio;
            for (long ora = inizio - ORA; ora > System.currentTimeMillis() && prima.size() == 0; ora -= ORA) {
                if (!occupato(data, ora, ora + durata, spostato)) {
                    prima.addObject().put("startTime", ora).put("endTime", ora + durata);
                }
            }
            for (long ora = inizio + ORA; dopo.size() == 0; ora += ORA) {
                if (!occupato(data, ora, ora + durata, spostato)) {
                    dopo.addObject().put("startTime", ora).put("endTime", ora + durata);
                }
            }
            return payload;
        }
        for (int i = data.array("appuntamenti").size() - 1; i >= 0; i--) {
            if (data.array("appuntamenti").get(i) == spostato) {
                data.array("appuntamenti").remove(i);
            }
        }
        ObjectNode evento = data.array("appuntamenti").addObject();
        evento.put("id", data.newId("APP"));
        evento.put("keyScadenzaABC", evento.path("id").asText());
        evento.put("created", String.valueOf(System.currentTimeMillis()));
        evento.put("startTime", inizio);
        evento.put("startTimeOriginal", inizio);
        evento.put("endTime", fine);
        evento.put("type", "APPUNTAMENTO");
        evento.set("summary", appuntamento.path("summary"));
        evento.set("description", appuntamento.path("description"));
        evento.put("gestore", gestore);
        evento.set("datiGestore", appuntamento.path("datiGestore"));
        evento.put("smsNotify", appuntamento.path("smsNotify").asBoolean());
        evento.put("emailNotify", appuntamento.path("emailNotify").asBoolean());
        JsonNode filiale = data.find("filiali", "codiceFiliale", appuntamento.path("filiale").asText());
        if (filiale != null) {
            evento.put("indirizzoFiliale", filiale.path("indirizzo").asText() + ", " + filiale.path("comune").asText());
        }
        ObjectNode event = payload.putObject("event");
        for (String field : new String[]{"id", "startTime", "endTime", "startTimeOriginal", "summary", "description", "smsNotify",
                "emailNotify", "keyScadenzaABC", "gestore", "datiGestore"}) {
            event.set(field, evento.get(field));
        }
        event.put("created", System.currentTimeMillis());
        return payload;
    }

    /** A refusal of the agenda, whose message the app shows as it is: readable, the key beside it. */
    private static BankError rifiuto(int status, String key, String text) {
        BankError e = new BankError(status, key, text);
        e.message = text;
        return e;
    }

    private static boolean occupato(BankData data, long inizio, long fine, JsonNode spostato) {
        for (JsonNode evento : data.array("appuntamenti")) {
            if (evento != spostato && evento.path("startTime").asLong() < fine && inizio < evento.path("endTime").asLong()) {
                return true;
            }
        }
        return false;
    }
}
