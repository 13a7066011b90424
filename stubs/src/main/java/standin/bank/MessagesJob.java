package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * The messages' paths: the chats with the branch managers (list, one chat's messages, a new chat,
 * a reply) and the bank's notices (list of personal and bank notices, one notice, mark read).
 * Reading a chat or a notice marks it read and a new message joins its chat, so the next list and
 * the home's counters (chatGestore, avvisi) show it. Also: a message with attachments to the online
 * branch and the download of a chat's attachment, the customer's type, a notice's attachment (its
 * text as a PDF) and the outcome the customer gives a notice.
 */
class MessagesJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        // the chat is the same before the login (prelogin paths) and after it
        for (String contesto : new String[]{"/ib/content/api/app/", "/ib/content/api/app/prelogin/"}) {
            server.post(contesto + "gestoriservice/elencoChatPerUser", (request, data) -> server.ok(chats(data)));
            server.post(contesto + "gestoriservice/dettaglioChat", (request, data) -> {
                ObjectNode chat = chat(data, request.required("id"));
                ArrayNode messaggi = BankData.MAPPER.createArrayNode();
                for (JsonNode messaggio : chat.path("messaggi")) {
                    messaggi.add(messaggio.deepCopy());
                    if ("GESTORE".equals(messaggio.path("canale").asText())) {
                        ((ObjectNode) messaggio).put("stato", "LETTO");
                    }
                }
                contaChatNonLette(data);
                return server.ok(messaggi);
            });
            server.post(contesto + "gestoriservice/inviaMessaggioChat", (request, data) -> {
                JsonNode gestore = data.find("gestori", "codicePortafoglio", request.required("codicePortafoglio"));
                if (gestore == null) {
                    throw new BankError(404, "GESTORE_NON_TROVATO", "Il portafoglio " + request.required("codicePortafoglio") + " non ha un gestore del cliente");
                }
                ObjectNode chat = data.array("chat").addObject();
                chat.put("idChat", nuovoIdChat(data));
                chat.put("oggetto", request.required("oggetto"));
                chat.set("codicePortafoglio", gestore.get("codicePortafoglio"));
                chat.set("codiceGestore", gestore.get("matricola"));
                chat.put("dataInserimento", System.currentTimeMillis());
                JsonNode messaggio = nuovoMessaggio(data, chat, request.required("messaggio"));
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.put("canale", "INTERNET_BANKING");
                payload.set("codiceNsg", gestore.get("matricola"));
                payload.put("codiceSender", data.get("cliente").path("userId").asText());
                payload.put("eliminato", false);
                payload.set("idComunicazione", chat.get("idChat"));
                payload.put("idMessaggio", messaggio.path("idMessaggio").asInt());
                payload.put("letto", false);
                payload.put("stato", "INVIATO");
                payload.put("utenteInserimento", data.get("cliente").path("userId").asText());
                payload.set("messaggio", messaggio.get("messaggio"));
                payload.set("codiceGestore", gestore.get("matricola"));
                payload.put("userId", data.get("cliente").path("userId").asInt());
                payload.put("dataInserimento", String.valueOf(messaggio.path("dataInserimento").asLong()));
                return server.ok(payload);
            });
            server.post(contesto + "gestoriservice/rispondiMessaggioChat", (request, data) -> {
                nuovoMessaggio(data, chat(data, request.required("idChat")), request.required("messaggio"));
                return server.ok(null);
            });
        }
        server.post("/ib/content/api/app/avvisi/listaAvvisi", (request, data) -> {
            String tipologia = request.payload().path("tipologiaRichiesta").asText("TUTTI");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            if (!"BANCA".equals(tipologia)) {
                avvisi(data, "PERSONALI", request.payload().path("paginazioneAvvisiPersonali"), payload, "listaAvvisiPersonali", "paginazioneP");
            }
            if (!"PERSONALI".equals(tipologia)) {
                avvisi(data, "BANCA", request.payload().path("paginazioneAvvisiBanca"), payload, "listaAvvisiBanca", "paginazioneB");
            }
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/avvisi/dettaglioAvviso", (request, data) -> {
            ObjectNode avviso = avviso(data, request.required("id"));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("id", avviso.get("id"));
            payload.put("html", "<p>" + avviso.path("testo").asText() + "</p>");
            payload.put("letto", avviso.path("letto").asBoolean());
            ArrayNode allegati = payload.putArray("listaAllegati");
            for (JsonNode allegato : avviso.path("allegati")) {
                allegati.addObject().set("id", allegato.get("id"));
            }
            avviso.put("letto", true);
            contaAvvisiNonLetti(data);
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/avvisi/segnaAvvisiLetti", (request, data) -> {
            ObjectNode answer = server.ok(null);
            ArrayNode letti = answer.putArray("readAlertsIds");
            for (JsonNode id : request.body.path("payload")) {
                avviso(data, id.asText()).put("letto", true);
                letti.add(id.asText());
            }
            contaAvvisiNonLetti(data);
            return answer;
        });
        server.post("/ib/content/api/app/avvisi/downloadAllegato", (request, data) -> {
            String id = request.body.path("payload").asText();
            for (JsonNode avviso : data.array("listaAvvisi")) {
                for (JsonNode allegato : avviso.path("allegati")) {
                    if (allegato.path("id").asText().equals(id)) {
                        // the notice's attachment is its text as a PDF
                        ObjectNode payload = BankData.MAPPER.createObjectNode();
                        payload.put("allegato", Base64.getEncoder().encodeToString(AroundMeJob.pdf(Arrays.asList(
                                avviso.path("mittente").asText(), avviso.path("oggetto").asText(), avviso.path("testo").asText()))));
                        return BankServer.okBare(payload);
                    }
                }
            }
            throw new BankError(404, "ALLEGATO_NON_TROVATO", "L'allegato " + id + " non esiste");
        });
        server.post("/ib/content/api/app/avviso/esita", (request, data) -> {
            ObjectNode avviso = avviso(data, request.required("codAvviso"));
            avviso.put("esito", request.required("codEsito"));
            avviso.put("stato", "ESITATO");
            avviso.put("letto", true);
            contaAvvisiNonLetti(data);
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        for (String contesto : new String[]{"/ib/content/api/app/", "/ib/content/api/app/prelogin/"}) {
            server.post(contesto + "prodottiprimopiano/recuperaTipoCliente", (request, data) -> {
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("tipoCliente", data.get("cliente").get("tipoCliente"));
                return server.ok(payload);
            });
            server.post(contesto + "notificatorservice/inviaNotificaFilialeOnline", (request, data) -> {
                JsonNode asked = request.payload();
                ArrayNode allegati = BankData.MAPPER.createArrayNode();
                if (asked.path("mailAttachmentsCounter").asInt() > 0) {
                    allegati.addObject().put("nome", asked.path("mailAttachmentsName").asText())
                            .put("tipoMime", asked.path("mailAttachmentsMimeType").asText())
                            .put("file", asked.path("mailAttachments").asText());
                }
                JsonNode messaggio = messaggioFiliale(data, asked, allegati);
                return server.ok(BankData.MAPPER.createObjectNode().put("noticeUniqueId", messaggio.path("idMessaggio").asText()));
            });
            server.post(contesto + "notificatorservice/inviaNotificaFilialeOnlineNew", (request, data) -> {
                JsonNode asked = request.payload();
                ArrayNode allegati = BankData.MAPPER.createArrayNode();
                for (JsonNode allegato : asked.path("listaAllegati")) {
                    allegati.addObject().put("nome", allegato.path("nome").asText())
                            .put("estensione", allegato.path("estensione").asText())
                            .put("tipoMime", allegato.path("tipoMime").asText())
                            .put("file", allegato.path("allegato").asText());
                }
                JsonNode messaggio = messaggioFiliale(data, asked, allegati);
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.put("noticeUniqueId", messaggio.path("idMessaggio").asText());
                payload.put("responseCode", "OK");
                return server.ok(payload);
            });
            server.post(contesto + "gestoriservice/downloadAllegatoChat", (request, data) -> {
                String id = request.required("idAllegato");
                for (JsonNode chat : data.array("chat")) {
                    for (JsonNode messaggio : chat.path("messaggi")) {
                        for (JsonNode allegato : messaggio.path("allegati")) {
                            if (allegato.path("id").asText().equals(id)
                                    && allegato.path("progressivoAllegato").asText().equals(request.payload().path("progressivoAllegato").asText("1"))) {
                                ObjectNode answer = server.ok(null);
                                answer.set("payload", allegato.get("file"));
                                return answer;
                            }
                        }
                    }
                }
                throw new BankError(404, "ALLEGATO_NON_TROVATO", "L'allegato " + id + " non esiste");
            });
        }
    }

    /**
     * A message with its attachments to the online branch, in the chat idThread names (a new chat
     * with the receiver when it names none); it shows in the chat's messages.
     */
    private static JsonNode messaggioFiliale(BankData data, JsonNode asked, ArrayNode allegati) throws BankError {
        String testo = asked.path("mailText").asText().trim();
        if (testo.isEmpty() && allegati.size() == 0) {
            throw new BankError(422, "MESSAGGIO_VUOTO", "Il messaggio non ha testo ne' allegati");
        }
        ObjectNode chat;
        if (!asked.hasNonNull("idThread") || asked.path("idThread").asText().isEmpty()) {
            chat = data.array("chat").addObject();
            chat.put("idChat", nuovoIdChat(data));
            chat.put("oggetto", "Filiale online");
            chat.put("codicePortafoglio", asked.path("simbolicReceiverID").asText());
            chat.put("dataInserimento", System.currentTimeMillis());
        } else {
            chat = chat(data, asked.path("idThread").asText());
        }
        ObjectNode messaggio = (ObjectNode) nuovoMessaggio(data, chat, testo);
        for (int i = 0; i < allegati.size(); i++) {
            ObjectNode allegato = (ObjectNode) allegati.get(i);
            allegato.put("id", messaggio.path("idMessaggio").asText());
            allegato.put("progressivoAllegato", i + 1);
        }
        messaggio.set("allegati", allegati);
        return messaggio;
    }

    /**
     * The customer's chats, newest message first, each with its unread count (messages from the
     * manager not yet read) and its last message.
     */
    static ArrayNode chats(BankData data) {
        List<JsonNode> chats = new ArrayList<>();
        data.array("chat").forEach(chats::add);
        chats.sort((a, b) -> Long.compare(ultimo(b).path("dataInserimento").asLong(), ultimo(a).path("dataInserimento").asLong()));
        ArrayNode lista = BankData.MAPPER.createArrayNode();
        for (JsonNode chat : chats) {
            JsonNode gestore = data.find("gestori", "codicePortafoglio", chat.path("codicePortafoglio").asText());
            ObjectNode item = lista.addObject();
            item.set("idChat", chat.get("idChat"));
            item.set("idComunicazione", chat.get("idChat"));
            item.set("oggetto", chat.get("oggetto"));
            item.set("portafoglio", chat.get("codicePortafoglio"));
            item.set("codiceGestore", chat.get("codiceGestore"));
            item.set("codiceNsg", chat.get("codiceGestore"));
            item.put("dataInserimento", chat.path("dataInserimento").asText());
            item.put("userId", data.get("cliente").path("userId").asText());
            item.put("eliminata", "N");
            item.put("numeroMessaggi", chat.path("messaggi").size());
            item.put("numeroNonLetti", nonLetti(chat));
            item.set("dataUltimoMsg", ultimo(chat).path("dataInserimento"));
            item.set("messaggioUltimoMsg", ultimo(chat).path("messaggio"));
            if (gestore != null) {
                ObjectNode dipendente = item.putObject("dipendenteIsp");
                for (String field : new String[]{"matricola", "nome", "cognome"}) {
                    dipendente.set(field, gestore.path(field));
                }
            }
        }
        return lista;
    }

    /** The app reads a chat's id as a number: positive while the chat is open. */
    private static String nuovoIdChat(BankData data) {
        int id = 0;
        for (JsonNode chat : data.array("chat")) {
            id = Math.max(id, chat.path("idChat").asInt());
        }
        return String.valueOf(id + 1);
    }

    private static JsonNode nuovoMessaggio(BankData data, ObjectNode chat, String testo) {
        int id = 0;
        for (JsonNode altra : data.array("chat")) {
            for (JsonNode messaggio : altra.path("messaggi")) {
                id = Math.max(id, messaggio.path("idMessaggio").asInt());
            }
        }
        ObjectNode messaggio = chat.withArrayProperty("messaggi").addObject();
        messaggio.put("idMessaggio", String.valueOf(id + 1));
        messaggio.put("messaggio", testo);
        messaggio.put("canale", "INTERNET_BANKING");
        messaggio.put("stato", "INVIATO");
        messaggio.put("dataInserimento", System.currentTimeMillis());
        return messaggio;
    }

    private static ObjectNode chat(BankData data, String id) throws BankError {
        ObjectNode chat = data.find("chat", "idChat", id);
        if (chat == null) {
            throw new BankError(404, "CHAT_NON_TROVATA", "La chat " + id + " non esiste");
        }
        return chat;
    }

    private static JsonNode ultimo(JsonNode chat) {
        JsonNode messaggi = chat.path("messaggi");
        return messaggi.size() == 0 ? BankData.MAPPER.missingNode() : messaggi.get(messaggi.size() - 1);
    }

    private static int nonLetti(JsonNode chat) {
        int nonLetti = 0;
        for (JsonNode messaggio : chat.path("messaggi")) {
            nonLetti += "GESTORE".equals(messaggio.path("canale").asText()) && !"LETTO".equals(messaggio.path("stato").asText()) ? 1 : 0;
        }
        return nonLetti;
    }

    private static void contaChatNonLette(BankData data) {
        int nonLetti = 0;
        for (JsonNode chat : data.array("chat")) {
            nonLetti += nonLetti(chat);
        }
        data.object("avvisi").put("chatGestore", nonLetti);
    }

    /**
     * One kind of notices (PERSONALI or BANCA), newest first, page paginaRichiesta (from 0) of
     * numeroElementiPerPagina (all when 0), with the total.
     */
    private static void avvisi(BankData data, String tipologia, JsonNode paginazione, ObjectNode payload, String lista, String totale) {
        List<JsonNode> scelti = new ArrayList<>();
        for (JsonNode avviso : data.array("listaAvvisi")) {
            if (tipologia.equals(avviso.path("tipologia").asText())) {
                scelti.add(avviso);
            }
        }
        scelti.sort((a, b) -> Long.compare(b.path("dataInvio").asLong(), a.path("dataInvio").asLong()));
        ArrayNode items = payload.putArray(lista);
        for (JsonNode avviso : MovementsJob.pagina(scelti, paginazione.path("paginaRichiesta").asInt(), paginazione.path("numeroElementiPerPagina").asInt())) {
            ObjectNode item = avviso.deepCopy();
            item.remove(Arrays.asList("testo", "allegati", "esito"));
            items.add(item);
        }
        payload.putObject(totale).put("totaleElementiPresenti", scelti.size());
    }

    private static ObjectNode avviso(BankData data, String id) throws BankError {
        ObjectNode avviso = data.find("listaAvvisi", "id", id);
        if (avviso == null) {
            throw new BankError(404, "AVVISO_NON_TROVATO", "L'avviso " + id + " non esiste");
        }
        return avviso;
    }

    private static void contaAvvisiNonLetti(BankData data) {
        int nonLetti = 0;
        for (JsonNode avviso : data.array("listaAvvisi")) {
            nonLetti += avviso.path("letto").asBoolean() ? 0 : 1;
        }
        data.object("avvisi").put("avvisi", nonLetti);
    }
}
