package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BinaryNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The notification paths:
 * <ul>
 * <li>the SMS alerts ("avvisiSms" of the data file: the phone number they go to, the services on
 * the customer's accounts and cards, with their thresholds): read, checked (a new number gets a
 * one-time SMS code to confirm it) and changed with the O-Key's code, after which the next read
 * shows the change;</li>
 * <li>the notification profiles ("profilature": which kinds of message go out on which channel,
 * off from their dataOff): listed, saved, and per device (the device's push token and the kinds it
 * gets, changed with the O-Key's code);</li>
 * <li>the commercial messages ("campagne": a banner per space of the app, until the customer
 * answers it; the answer is kept and the next banner of that space shows), the banner's page
 * (named by its content and template, as the app asks for it), the feedback survey that a
 * feedback space's content points at (its screen's answer, sent with no context, is kept as the
 * answer of the survey last served), and the outcome of a rich push ("richPush", by its
 * token).</li>
 * </ul>
 */
class NotificationsJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";

    @Override
    public void register(final BankServer server) {
        server.post(APP + "avvisiSms/getProfile", (request, data) -> {
            ObjectNode avvisi = data.object("avvisiSms").deepCopy();
            Set<String> rapporti = testi(request.payload().path("listIdRapportoCC"));
            rapporti.addAll(testi(request.payload().path("listIdRapportoDA")));
            ArrayNode contratti = (ArrayNode) avvisi.path("contratti");
            for (int i = contratti.size() - 1; i >= 0; i--) {
                if (!rapporti.isEmpty() && !rapporti.contains(contratti.get(i).path("idRapporto").asText())) {
                    contratti.remove(i);
                }
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("idOp", data.newId("AV"));
            payload.set("avvisi", avvisi);
            return server.ok(payload);
        });
        server.post(APP + "avvisiSms/simulazioneInsertProfile", (request, data) -> {
            ObjectNode avvisi = request.payload().path("avvisi").deepCopy();
            valida(data, avvisi);
            boolean nuovoNumero = nuovoNumero(data, avvisi);
            ObjectNode operazione = BankData.MAPPER.createObjectNode();
            operazione.set("avvisi", avvisi);
            operazione.put("nuovoNumero", nuovoNumero);
            String idOp = Pagamenti.simula(data, "PROFILO_AVVISI", operazione);
            ObjectNode numero = (ObjectNode) avvisi.path("numeroTelefono");
            numero.put("variatoNumTelefono", nuovoNumero);
            if (nuovoNumero) {
                // the code goes by SMS to the new number: the data file's OTS
                ObjectNode ots = numero.putObject("oneTimeSMS");
                ots.put("oneTimeSMSId", data.newId("OTS"));
                ots.put("oneTimeSMSFieldId", 1);
                ots.put("uniqueCode", idOp);
                ots.put("timestamp", System.currentTimeMillis());
            }
            ObjectNode answer = server.ok(BankData.MAPPER.createObjectNode().put("idOp", idOp).set("avvisi", avvisi));
            answer.putObject("techPayload").put("OTP", true).put("PIN", false);
            return answer;
        });
        server.post(APP + "avvisiSms/insertProfile", (request, data) -> {
            JsonNode asked = request.payload();
            JsonNode simulata = data.object("operazioniDaConfermare").path(asked.path("idOp").asText());
            if (simulata.path("nuovoNumero").asBoolean() && !data.get("cliente").path("ots").asText()
                    .equals(asked.path("avvisi").path("numeroTelefono").path("oneTimeSMS").path("oneTimeSMS").asText())) {
                throw new BankError(401, "OTS_ERRATO", "Il codice ricevuto via SMS sul nuovo numero non è valido");
            }
            ObjectNode avvisi = (ObjectNode) Pagamenti.conferma(request, data, "PROFILO_AVVISI", asked.path("idOp").asText()).get("avvisi");
            ObjectNode numero = (ObjectNode) avvisi.path("numeroTelefono");
            numero.remove("oneTimeSMS");
            numero.put("variatoNumTelefono", false);
            ((ObjectNode) data.get("avvisiSms")).removeAll().setAll(avvisi);
            // the app's ResponseInsertProfile reads no field at all
            return BankData.MAPPER.createObjectNode();
        });
        server.post(APP + "notificatorservice/listaProfili", (request, data) -> {
            // the app counts each listed profile as on: the list leaves out those switched off
            ObjectNode payload = profilature(data, null);
            ArrayNode lista = (ArrayNode) payload.get("profilature");
            for (int i = lista.size() - 1; i >= 0; i--) {
                if (lista.get(i).path("dataOff").isNumber() && lista.get(i).path("dataOff").asLong() <= System.currentTimeMillis()) {
                    lista.remove(i);
                }
            }
            return server.ok(payload);
        });
        server.post(APP + "notificatorservice/salvaProfili", (request, data) -> {
            for (JsonNode profilo : request.payload().path("profiles")) {
                ObjectNode profilatura = profilatura(data, profilo);
                profilatura.set("dataOff", profilo.path("dataOff"));
                if (profilo.hasNonNull("dataOn")) {
                    profilatura.set("dataOn", profilo.get("dataOn"));
                }
            }
            return server.ok(profilature(data, null));
        });
        server.post(APP + "deviceRegistryService/listProfiles", (request, data) -> {
            ObjectNode dispositivo = dispositivo(data, request.body.path("deviceToken").asText());
            ObjectNode answer = BankData.MAPPER.createObjectNode();
            answer.put("exitCode", "OK");
            answer.put("timestamp", System.currentTimeMillis());
            answer.set("profilature", profilature(data, dispositivo).path("profilature"));
            return answer;
        });
        server.post(APP + "deviceRegistryService/userprofiles", (request, data) -> {
            Pagamenti.credenziale(request, data);
            String token = request.body.path("deviceToken").asText();
            ObjectNode dispositivo = dispositivo(data, token);
            for (JsonNode profilo : request.body.path("profiles")) {
                if (data.find("profilature", "codice", profilo.path("codice").asText()) == null) {
                    throw new BankError(404, "PROFILO_NON_TROVATO", "Il tipo di notifica " + profilo.path("codice").asText() + " non esiste");
                }
            }
            dispositivo.set("profiliNotifica", request.body.path("profiles"));
            // the customer's own profiles follow: switched off from the dataOff sent, else on
            for (JsonNode profilo : request.body.path("profiles")) {
                data.find("profilature", "codice", profilo.path("codice").asText()).set("dataOff",
                        profilo.hasNonNull("dataOff") ? millis(profilo.get("dataOff")) : NullNode.getInstance());
            }
            ObjectNode answer = BankServer.okBare(null);
            answer.remove("payload");
            answer.putObject("deviceToken").put("deviceToken", token);
            return answer;
        });
        for (String contesto : new String[]{APP, APP + "prelogin/", APP + "public/"}) {
            server.post(contesto + "rtdm/getContent", (request, data) -> {
                Set<String> spazi = testi(request.payload().path("spaceNames"));
                ObjectNode mostra = BankData.MAPPER.createObjectNode();
                mostra.put("dateCallRtdm", System.currentTimeMillis());
                ArrayNode contenuti = mostra.putArray("contents");
                for (JsonNode campagna : data.array("campagne")) {
                    if (spazi.contains(campagna.path("spazio").asText()) && !campagna.has("esito")) {
                        ObjectNode contenuto = campagna.deepCopy();
                        contenuto.remove(Arrays.asList("spazio", "testo"));
                        if (contenuto.path("content").asText().startsWith("/")) {
                            // a survey's address on this server, as the app reached it
                            contenuto.put("content", "http://" + request.headers.get("Host") + contenuto.path("content").asText());
                        }
                        contenuti.add(contenuto);
                    }
                }
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("mostraContenutiResponse", mostra);
                return server.ok(payload);
            });
            server.post(contesto + "rtdm/notificaFeedback", (request, data) -> {
                JsonNode contesto2 = request.payload().path("contextData");
                // the survey's own screen answers with an empty context: the answer is the open survey's
                String codice = contesto2.path("COD_CAMPAGNA").textValue();
                boolean questionario = codice == null || codice.isEmpty();
                ObjectNode campagna = null;
                for (JsonNode altra : data.array("campagne")) {
                    JsonNode codici = altra.path("contextDatas");
                    if (questionario ? codici.path("COD_CAMPAGNA").asText().equals(data.session().path("questionario").asText(null))
                            : codici.path("COD_CAMPAGNA").asText().equals(codice)
                            && codici.path("TREATMENT_TRACKING_CD").asText().equals(contesto2.path("TREATMENT_TRACKING_CD").asText())) {
                        campagna = (ObjectNode) altra;
                    }
                }
                if (campagna == null) {
                    throw new BankError(404, "CAMPAGNA_NON_TROVATA", "La campagna " + contesto2.path("COD_CAMPAGNA").asText() + " non esiste");
                }
                campagna.put("esito", request.required("resultCode"));
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.putObject("notificaFeedbackResponse").put("dateCallRtdm", System.currentTimeMillis());
                return server.ok(payload);
            });
        }
        server.getFile("/scriptCamp0/orchestrator/services/content", "text/html; charset=utf-8", (request, data) -> {
            for (JsonNode campagna : data.array("campagne")) {
                if ((campagna.path("content").asText() + campagna.path("template").asText() + "_ANDR.html").equals(request.query.get("url"))) {
                    return pagina("<h1>" + campagna.path("attributes").path("titolo").asText() + "</h1><p>" + campagna.path("testo").asText() + "</p>");
                }
            }
            throw new BankError(404, "CONTENUTO_NON_TROVATO", "Nessun banner " + request.query.get("url"));
        });
        server.getFile("/it/common/mobile-app/questionario.ib.html", "text/html; charset=utf-8", (request, data) -> {
            data.session().put("questionario", request.query.get("campagna"));
            return pagina("<h1>Quanto consiglieresti la nostra app?</h1><p>Dai un voto da 1 a 10:"
                    + " <a href=\"?voto=10\">10</a> <a href=\"?voto=8\">8</a> <a href=\"?voto=5\">5</a></p>");
        });
        server.post(APP + "public/richpush/notify", (request, data) -> {
            ObjectNode push = data.find("richPush", "token", request.body.path("token").asText());
            if (push == null) {
                throw new BankError(404, "PUSH_NON_TROVATA", "Nessuna notifica con il token " + request.body.path("token").asText());
            }
            push.put("esito", request.body.path("codEsito").asText());
            return server.ok(null);
        });
    }

    /**
     * The SMS alerts asked for: a mobile number, the customer's own accounts and cards, and each
     * threshold range in order.
     */
    private static void valida(BankData data, JsonNode avvisi) throws BankError {
        if (!avvisi.path("numeroTelefono").path("numTelefono").asText().replaceAll("[ +]", "").matches("\\d{9,13}")) {
            throw new BankError(422, "NUMERO_NON_VALIDO", "Il numero " + avvisi.path("numeroTelefono").path("numTelefono").asText() + " non è un cellulare");
        }
        for (JsonNode contratto : avvisi.path("contratti")) {
            Pagamenti.conto(data, contratto.path("idRapporto").asText());
            soglie(contratto.path("servizi"));
        }
        soglie(avvisi.path("servizi"));
        for (JsonNode carta : avvisi.path("carte")) {
            if (data.find("carte", "numeroCarta", carta.path("numeroCarta").asText()) == null) {
                throw new BankError(404, "CARTA_NON_TROVATA", "La carta " + carta.path("numeroCarta").asText() + " non è del cliente");
            }
        }
    }

    private static void soglie(JsonNode servizi) throws BankError {
        for (JsonNode servizio : servizi) {
            JsonNode minima = servizio.path("importoSogliaMinima");
            JsonNode massima = servizio.path("importoSogliaMassima");
            if ((minima.isNumber() && minima.decimalValue().signum() < 0)
                    || (minima.isNumber() && massima.isNumber() && minima.decimalValue().compareTo(massima.decimalValue()) > 0)) {
                throw new BankError(422, "SOGLIA_NON_VALIDA", "La soglia minima di " + servizio.path("codServizio").asText()
                        + " deve essere positiva e non superare la massima");
            }
        }
    }

    /**
     * Whether the alerts go to a number other than the one they go to now.
     */
    private static boolean nuovoNumero(BankData data, JsonNode avvisi) {
        return !avvisi.path("numeroTelefono").path("numTelefono").asText()
                .equals(data.get("avvisiSms").path("numeroTelefono").path("numTelefono").asText());
    }

    /**
     * The customer's profiles as the app's list reads them (profilo, channel, since when, off since
     * when); for a device, its own choice of what is off.
     */
    private static ObjectNode profilature(BankData data, JsonNode dispositivo) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode lista = payload.putArray("profilature");
        for (JsonNode profilatura : data.array("profilature")) {
            ObjectNode item = lista.addObject();
            ObjectNode profilo = item.putObject("profilo");
            profilo.set("codice", profilatura.get("codice"));
            profilo.set("descrizione", profilatura.get("descrizione"));
            profilo.set("profiloId", profilatura.get("profiloId"));
            item.set("forwardSystem", profilatura.get("forwardSystem"));
            item.putObject("user").set("bt", data.get("cliente").get("bt"));
            ((ObjectNode) item.get("user")).set("userId", data.get("cliente").get("userId"));
            item.set("dataOn", profilatura.get("dataOn"));
            item.set("dataOff", profilatura.path("dataOff"));
            if (dispositivo != null) {
                item.putObject("recapito").set("deviceToken", dispositivo.get("pushToken"));
                for (JsonNode scelta : dispositivo.path("profiliNotifica")) {
                    if (scelta.path("codice").asText().equals(profilatura.path("codice").asText())) {
                        item.set("dataOff", millis(scelta.path("dataOff")));
                    }
                }
            }
        }
        return payload;
    }

    /**
     * The profile a saved one names, by its id or by its kind of message; the error for another.
     */
    private static ObjectNode profilatura(BankData data, JsonNode profilo) throws BankError {
        ObjectNode profilatura = data.find("profilature", "profilaturaId", profilo.path("profilaturaId").asText(null));
        if (profilatura == null) {
            profilatura = data.find("profilature", "codice", profilo.path("profilo").path("codice").asText(null));
        }
        if (profilatura == null) {
            throw new BankError(404, "PROFILO_NON_TROVATO", "Il tipo di notifica " + profilo.path("profilo").path("codice").asText() + " non esiste");
        }
        return profilatura;
    }

    private static ObjectNode dispositivo(BankData data, String token) throws BankError {
        ObjectNode dispositivo = data.find("dispositivi", "pushToken", token);
        if (dispositivo == null || token.isEmpty()) {
            throw new BankError(404, "DEVICE_TOKEN_NOT_FOUND", "Il token di notifica non è registrato");
        }
        return dispositivo;
    }

    /**
     * A device's dataOff, which the app sends as a date text (yyyy-MM-dd'T'HH:mm:ss.SSSZ), as the
     * milliseconds the profiles' list gives.
     */
    private static JsonNode millis(JsonNode dataOff) {
        if (!dataOff.isTextual()) {
            return dataOff;
        }
        try {
            return LongNode.valueOf(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ITALY).parse(dataOff.asText()).getTime());
        } catch (ParseException e) {
            return NullNode.getInstance();
        }
    }

    private static JsonNode pagina(String corpo) {
        return new BinaryNode(("<html><body>" + corpo + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Set<String> testi(JsonNode array) {
        Set<String> testi = new HashSet<>();
        for (JsonNode item : array) {
            testi.add(item.asText());
        }
        return testi;
    }
}
