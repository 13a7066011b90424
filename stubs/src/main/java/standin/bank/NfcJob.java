package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;

import standin.hce.HceServer;

/**
 * The paths of the phone's contactless payments (NFC, HCE): the check of the customer's NFC
 * profile against what the device holds (its answer code tells the app whether to enroll, restore,
 * recreate or show the profile), the enrollment of cards (simulation, then confirmation with the
 * OTP, whose answer gives what the payment module provisions with: the provisioning server's
 * public key, a remote id and an activation code), the change of the enrolled cards, of the mobile
 * PIN, of the fingerprint and low-value-payment settings, the block, reactivation and deletion of
 * the profile, the suspension and reactivation of cards, the reset of the device's card profile,
 * and the Samsung Pay data of a card. The profile lives in the data file's "nfc"; the debit and
 * credit cards that are active can be enrolled. The provisioning server is the one the app's
 * setting velvonia.hce.url names (HceServer, running in this process).
 */
class NfcJob implements BankJob {

    private static final String NFC = "/ib/content/api/app/nfc/";
    private static final String OK = "RC000";

    @Override
    public void register(final BankServer server) {
        for (String base : new String[]{NFC, "/ib/content/api/app/prelogin/nfc/"}) {
            server.post(base + "checkProfile_V3", (request, data) -> server.ok(checkProfile(request.payload(), data)));
        }
        server.post(NFC + "enrollmentHCESimulation_V2", (request, data) -> {
            if (data.get("nfc").path("profilo").isObject()) {
                throw new BankError(409, "PROFILO_GIA_PRESENTE", "Il cliente ha già un profilo NFC");
            }
            ObjectNode operazione = BankData.MAPPER.createObjectNode();
            ArrayNode carte = operazione.putArray("carte");
            for (JsonNode carta : request.payload().path("cardList")) {
                carte.add(idonea(data, carta.path("ccid").asText("")).path("idRapporto").asText());
            }
            if (carte.size() == 0) {
                throw new BankError(400, "MISSING_FIELD", "the request has no cardList");
            }
            operazione.put("dispositivo", dispositivo(request.payload()));
            operazione.set("flag", flag(request.payload(), null));
            return simulazione(server, data, "NFC_ENROLLMENT", operazione);
        });
        server.post(NFC + "enrollmentHCEExecution_V2", (request, data) -> {
            JsonNode operazione = conferma(request, data, "NFC_ENROLLMENT");
            HceServer hce = HceServer.running(System.getProperty(HceServer.URL_PROPERTY));
            if (hce == null) {
                throw new BankError(503, "HCE_NON_DISPONIBILE", "Il server di provisioning HCE non è raggiungibile");
            }
            ObjectNode profilo = data.object("nfc").putObject("profilo");
            profilo.put("stato", "ACT");
            profilo.set("dispositivo", operazione.path("dispositivo"));
            profilo.set("flag", operazione.path("flag"));
            ArrayNode carte = profilo.putArray("carte");
            for (JsonNode ccid : operazione.path("carte")) {
                carte.addObject().put("ccid", ccid.asText()).put("stato", "ACT");
            }
            String id = data.newId("");
            profilo.put("remoteId", id.substring(id.length() - 8));
            profilo.put("activationCode", "ACT-" + id.substring(id.length() - 6));
            for (JsonNode ccid : operazione.path("carte")) {
                hce.enroll(profilo.path("activationCode").asText(), ccid.asText(), Carte.carta(data, ccid.asText()).path("descrizioneProdotto").asText());
            }
            ObjectNode payload = risultato(data);
            ObjectNode parametri = payload.putObject("hceInitParameter");
            parametri.put("publicKey", hce.getPublicKeyPem());
            parametri.set("remoteId", profilo.path("remoteId"));
            parametri.set("activationCode", profilo.path("activationCode"));
            return server.ok(payload);
        });
        server.post(NFC + "digitCardsSimulation_V2", (request, data) -> {
            ObjectNode profilo = profilo(request.payload(), data, "ACT");
            ArrayNode modifiche = BankData.MAPPER.createArrayNode();
            int carte = profilo.path("carte").size();
            for (JsonNode carta : request.payload().path("cardList")) {
                String ccid = carta.path("ccid").asText("");
                String operazione = carta.path("operation").asText("");
                if ("TO_BE_INSTALLED".equals(operazione)) {
                    idonea(data, ccid);
                    if (carta(profilo, ccid) != null) {
                        throw new BankError(409, "CARTA_GIA_ABILITATA", "La carta " + ccid + " è già nel profilo NFC");
                    }
                    carte++;
                } else if ("TO_BE_CANCELLED".equals(operazione)) {
                    if (carta(profilo, ccid) == null) {
                        throw new BankError(404, "CARTA_NON_ABILITATA", "La carta " + ccid + " non è nel profilo NFC");
                    }
                    carte--;
                } else {
                    throw new BankError(400, "OPERAZIONE_NON_VALIDA", "Operazione sulla carta non valida: " + operazione);
                }
                modifiche.addObject().put("ccid", ccid).put("operation", operazione);
            }
            if (modifiche.size() == 0 || carte == 0) {
                throw new BankError(422, "PROFILO_SENZA_CARTE", "Il profilo NFC deve avere almeno una carta");
            }
            ObjectNode operazione = BankData.MAPPER.createObjectNode();
            operazione.set("modifiche", modifiche);
            return simulazione(server, data, "NFC_CARTE", operazione);
        });
        server.post(NFC + "digitCardsExecution_V2", (request, data) -> {
            JsonNode operazione = conferma(request, data, "NFC_CARTE");
            ObjectNode profilo = ((ObjectNode) data.get("nfc").path("profilo"));
            ArrayNode carte = profilo.withArray("carte");
            ObjectNode payload = risultato(data);
            ArrayNode aggiornate = payload.putArray("updatedCardList");
            for (JsonNode modifica : operazione.path("modifiche")) {
                String ccid = modifica.path("ccid").asText();
                if ("TO_BE_INSTALLED".equals(modifica.path("operation").asText())) {
                    carte.addObject().put("ccid", ccid).put("stato", "ACT");
                } else {
                    rimuovi(carte, ccid);
                }
                aggiornate.add(userCard(Carte.carta(data, ccid), profilo));
            }
            return server.ok(payload);
        });
        server.post(NFC + "changeMPSimulation_V2", (request, data) -> {
            profilo(request.payload(), data, "ACT");
            return simulazione(server, data, "NFC_PIN", BankData.MAPPER.createObjectNode());
        });
        server.post(NFC + "changeMPExecution_V2", (request, data) -> {
            conferma(request, data, "NFC_PIN");
            ObjectNode profilo = (ObjectNode) data.get("nfc").path("profilo");
            profilo.put("pinModificato", System.currentTimeMillis());
            // the provisioning server asks the device for the new mobile PIN
            provisioning(profilo, "RESET_MOBILE_PIN");
            return server.ok(risultato(data));
        });
        server.post(NFC + "blockProfile_V2", (request, data) -> {
            profilo(request.payload(), data, "ACT").put("stato", "BLK");
            return server.ok(profilo(data, OK));
        });
        server.post(NFC + "unblockProfileSimulation_V2", (request, data) -> {
            profilo(request.payload(), data, "BLK");
            return simulazione(server, data, "NFC_SBLOCCO", BankData.MAPPER.createObjectNode());
        });
        server.post(NFC + "unblockProfileExecution_V2", (request, data) -> {
            conferma(request, data, "NFC_SBLOCCO");
            ((ObjectNode) data.get("nfc").path("profilo")).put("stato", "ACT");
            return server.ok(profilo(data, OK));
        });
        server.post(NFC + "deleteProfileSimulation_V2", (request, data) -> {
            profilo(request.payload(), data, null);
            return simulazione(server, data, "NFC_CANCELLAZIONE", BankData.MAPPER.createObjectNode());
        });
        server.post(NFC + "deleteProfileExecution_V2", (request, data) -> {
            conferma(request, data, "NFC_CANCELLAZIONE");
            // the provisioning server wipes the device's cards
            provisioning(data.get("nfc").path("profilo"), "WIPE_APPLICATION");
            data.object("nfc").putNull("profilo");
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post(NFC + "modifyProfileSimulation_V2", (request, data) -> {
            ObjectNode profilo = profilo(request.payload(), data, "ACT");
            ObjectNode operazione = BankData.MAPPER.createObjectNode();
            operazione.set("flag", flag(request.payload(), profilo.path("flag")));
            return simulazione(server, data, "NFC_IMPOSTAZIONI", operazione);
        });
        server.post(NFC + "modifyProfileExecution_V2", (request, data) -> {
            JsonNode operazione = conferma(request, data, "NFC_IMPOSTAZIONI");
            ((ObjectNode) data.get("nfc").path("profilo")).set("flag", operazione.path("flag"));
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post(NFC + "suspendCards_V2", (request, data) -> {
            ObjectNode profilo = profilo(request.payload(), data, null);
            for (ObjectNode carta : carte(request.payload(), profilo, "ACT")) {
                carta.put("stato", "BLK");
            }
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post(NFC + "reactivateCardsSimulation_V2", (request, data) -> {
            ObjectNode profilo = profilo(request.payload(), data, null);
            ArrayNode ccid = BankData.MAPPER.createArrayNode();
            for (ObjectNode carta : carte(request.payload(), profilo, "BLK")) {
                ccid.add(carta.path("ccid").asText());
            }
            ObjectNode operazione = BankData.MAPPER.createObjectNode();
            operazione.set("carte", ccid);
            return simulazione(server, data, "NFC_RIATTIVA_CARTE", operazione);
        });
        server.post(NFC + "reactivateCardsExecution_V2", (request, data) -> {
            JsonNode operazione = conferma(request, data, "NFC_RIATTIVA_CARTE");
            ObjectNode profilo = ((ObjectNode) data.get("nfc").path("profilo"));
            for (JsonNode ccid : operazione.path("carte")) {
                ObjectNode carta = carta(profilo, ccid.asText());
                if (carta != null) {
                    carta.put("stato", "ACT");
                }
            }
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post(NFC + "deleteCPS_V2", (request, data) -> {
            profilo(request.payload(), data, null);
            data.object("nfc").putNull("profilo");
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post(NFC + "getSamsungPayInfo", (request, data) -> {
            JsonNode carta = idonea(data, request.payload().path("card").path("ccid").asText(""));
            // the app sends the expiry as year and month (yyMM)
            String scadenza = scadenza(carta);
            if (!(scadenza.substring(2) + scadenza.substring(0, 2)).equals(request.payload().path("card").path("expiredDate").asText())) {
                throw new BankError(422, "SCADENZA_NON_VALIDA", "La scadenza non è quella della carta");
            }
            String token = data.newId("SPAY");
            data.object("nfc").withArray("tokenSamsungPay").add(token);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            String dati = carta.path("idRapporto").asText() + "|" + scadenza + "|" + token;
            payload.put("issuerInitiatedDigitizationData", Base64.getEncoder().encodeToString(dati.getBytes(StandardCharsets.UTF_8)));
            // D debit, C credit (P prepaid)
            payload.put("productType", carta.path("categoriaCarta").asText().substring(0, 1));
            payload.put("circuit", circuito(carta));
            return server.ok(payload);
        });
        server.post(NFC + "checkTur", (request, data) -> {
            String token = request.required("token");
            if (!data.get("nfc").path("tokenSamsungPay").toString().contains("\"" + token + "\"")) {
                throw new BankError(404, "TOKEN_NON_VALIDO", "Il token " + token + " non è stato emesso dalla banca");
            }
            return server.ok(BankData.MAPPER.createObjectNode());
        });
    }

    /**
     * The profile check. Its answer code: RC001 no profile and cards to enroll, RC002 no profile
     * and no card to enroll, RC007 the device holds a profile the bank no longer has (to recreate),
     * RC009 the profile belongs to another device, RC003 the profile is the device's but the device
     * lost it (to restore), RC004 the profile is there on both sides.
     */
    private static ObjectNode checkProfile(JsonNode richiesta, BankData data) {
        JsonNode profilo = data.get("nfc").path("profilo");
        boolean sulDispositivo = "HCE".equals(richiesta.path("profileType").path("value").asText());
        String codice;
        if (!profilo.isObject()) {
            codice = sulDispositivo ? "RC007" : idonee(data) > 0 ? "RC001" : "RC002";
        } else if (!profilo.path("dispositivo").asText().equals(dispositivo(richiesta))) {
            codice = "RC009";
        } else {
            codice = sulDispositivo ? "RC004" : "RC003";
        }
        return profilo(data, codice);
    }

    /**
     * The profile as PayloadResponse reads it: its state, every card of the customer that is or
     * can be enrolled, the enrolled and the available ones, and its settings.
     */
    private static ObjectNode profilo(BankData data, String codice) {
        JsonNode profilo = data.get("nfc").path("profilo");
        ObjectNode payload = risultato(data);
        payload.with("responseResult").put("responseCode", codice);
        ArrayNode tutte = payload.putArray("userCardAll");
        ArrayNode attive = payload.putArray("activeHCECardList");
        ArrayNode disponibili = payload.putArray("availableHCECardList");
        for (JsonNode carta : data.array("carte")) {
            ObjectNode userCard = userCard(carta, profilo);
            if (userCard.path("status").isTextual()) {
                attive.add(userCard);
            } else if ("ELIGIBLE".equals(userCard.path("eligibilityResult").asText())) {
                disponibili.add(userCard);
            } else {
                continue;
            }
            tutte.add(userCard);
        }
        if (profilo.isObject()) {
            payload.set("profileStatus", profilo.path("stato"));
            ArrayNode flag = payload.putArray("flag");
            profilo.path("flag").fields().forEachRemaining(e -> flag.addObject().put("key", e.getKey()).set("value", e.getValue()));
        } else {
            payload.putArray("flag");
        }
        return payload;
    }

    /**
     * A card of the customer as the app's UserCard reads it, with its state in the profile when it
     * is enrolled.
     */
    private static ObjectNode userCard(JsonNode carta, JsonNode profilo) {
        ObjectNode card = BankData.MAPPER.createObjectNode();
        String ccid = carta.path("idRapporto").asText();
        card.put("cardIdType", "CCID");
        card.put("cardIdValue", ccid);
        card.put("ccid", ccid);
        card.put("pan", Carte.mascherato(carta.path("pan").asText()));
        card.put("expiredDate", scadenza(carta));
        card.put("circuit", circuito(carta));
        card.set("productCode", carta.path("codiceProdotto"));
        card.set("productName", carta.path("descrizioneProdotto"));
        card.set("productType", carta.path("categoriaCarta"));
        boolean idonea = idonea(carta);
        card.put("eligibilityResult", idonea ? "ELIGIBLE" : "NOT_ELIGIBLE");
        if (!idonea) {
            card.put("noEligibilityReason", "La carta non è attiva o non è di debito o di credito");
        }
        JsonNode abilitata = profilo.isObject() ? carta((ObjectNode) profilo, ccid) : null;
        if (abilitata != null) {
            card.set("status", abilitata.path("stato"));
        }
        // a blocked profile's cards don't pay
        card.put("paygoActive", abilitata != null && "ACT".equals(abilitata.path("stato").asText()) && "ACT".equals(profilo.path("stato").asText()));
        card.put("paygoAvailable", idonea && abilitata == null);
        card.put("spayActive", false);
        card.put("spayAvailable", idonea);
        card.put("operativa", idonea);
        return card;
    }

    /**
     * An active debit or credit card can pay by phone.
     */
    private static boolean idonea(JsonNode carta) {
        String categoria = carta.path("categoriaCarta").asText();
        return "ATTIVA".equals(carta.path("stato").asText()) && ("DEBITO".equals(categoria) || "CREDITO".equals(categoria));
    }

    private static JsonNode idonea(BankData data, String ccid) throws BankError {
        JsonNode carta = data.find("carte", "idRapporto", ccid);
        if (carta == null || !idonea(carta)) {
            throw new BankError(422, "CARTA_NON_IDONEA", "La carta " + ccid + " non si può usare per i pagamenti NFC");
        }
        return carta;
    }

    private static int idonee(BankData data) {
        int idonee = 0;
        for (JsonNode carta : data.array("carte")) {
            idonee += idonea(carta) ? 1 : 0;
        }
        return idonee;
    }

    private static String scadenza(JsonNode carta) {
        return new SimpleDateFormat("MMyy").format(new Date(carta.path("dataScadenza").asLong()));
    }

    private static String circuito(JsonNode carta) {
        return "VI".equals(carta.path("circuito").asText()) ? "VISA" : "MASTERCARD";
    }

    /**
     * The device the request comes from: its IMEI among the device information.
     */
    private static String dispositivo(JsonNode richiesta) {
        for (JsonNode info : richiesta.path("deviceInfo")) {
            if ("IMEI".equals(info.path("name").asText())) {
                return info.path("value").asText("");
            }
        }
        return "";
    }

    /**
     * The customer's profile when the request comes from its device and it is in the state given
     * (any state when null); the error otherwise.
     */
    private static ObjectNode profilo(JsonNode richiesta, BankData data, String stato) throws BankError {
        JsonNode profilo = data.get("nfc").path("profilo");
        if (!profilo.isObject()) {
            throw new BankError(404, "PROFILO_NON_TROVATO", "Il cliente non ha un profilo NFC");
        }
        if (!profilo.path("dispositivo").asText().equals(dispositivo(richiesta))) {
            throw new BankError(409, "DISPOSITIVO_NON_ASSOCIATO", "Il profilo NFC è associato a un altro dispositivo");
        }
        if (stato != null && !stato.equals(profilo.path("stato").asText())) {
            throw new BankError(409, "STATO_PROFILO_NON_VALIDO", "Il profilo NFC è nello stato " + profilo.path("stato").asText());
        }
        return (ObjectNode) profilo;
    }

    private static ObjectNode carta(ObjectNode profilo, String ccid) {
        for (JsonNode carta : profilo.path("carte")) {
            if (ccid.equals(carta.path("ccid").asText())) {
                return (ObjectNode) carta;
            }
        }
        return null;
    }

    /**
     * The enrolled cards the request names, each in the state given; the error otherwise.
     */
    private static ObjectNode[] carte(JsonNode richiesta, ObjectNode profilo, String stato) throws BankError {
        JsonNode lista = richiesta.path("cardList");
        ObjectNode[] carte = new ObjectNode[lista.size()];
        for (int i = 0; i < carte.length; i++) {
            String ccid = lista.path(i).path("ccid").asText("");
            carte[i] = carta(profilo, ccid);
            if (carte[i] == null || !stato.equals(carte[i].path("stato").asText())) {
                throw new BankError(409, "STATO_CARTA_NON_VALIDO", "La carta " + ccid + " non è nel profilo NFC nello stato " + stato);
            }
        }
        if (carte.length == 0) {
            throw new BankError(400, "MISSING_FIELD", "the request has no cardList");
        }
        return carte;
    }

    private static void rimuovi(ArrayNode carte, String ccid) {
        for (Iterator<JsonNode> it = carte.iterator(); it.hasNext(); ) {
            if (ccid.equals(it.next().path("ccid").asText())) {
                it.remove();
            }
        }
    }

    /**
     * The settings the request gives (fingerprint, low-value payments without PIN), over the ones
     * kept.
     */
    private static ObjectNode flag(JsonNode richiesta, JsonNode attuali) {
        ObjectNode flag = attuali != null && attuali.isObject() ? attuali.deepCopy() : BankData.MAPPER.createObjectNode();
        flag.put("FingerPrint", flag.path("FingerPrint").asInt(0));
        flag.put("MinAmount", flag.path("MinAmount").asInt(0));
        for (JsonNode item : richiesta.path("flag")) {
            flag.put(item.path("key").asText(), item.path("value").asInt());
        }
        return flag;
    }

    /**
     * Has the provisioning server (velvonia.hce.url) send the profile's device that command.
     */
    private static void provisioning(JsonNode profilo, String command) {
        HceServer hce = HceServer.running(System.getProperty(HceServer.URL_PROPERTY));
        if (hce != null) {
            hce.issuerCommand(profilo.path("remoteId").asText(), command);
        }
    }

    /**
     * Keeps an operation until its confirmation with the OTP; the answer gives its idOp.
     */
    private static ObjectNode simulazione(BankServer server, BankData data, String tipo, ObjectNode operazione) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("idOp", Pagamenti.simula(data, tipo, operazione));
        return JiffyJob.conCodice(server.ok(payload), true);
    }

    private static JsonNode conferma(BankRequest request, BankData data, String tipo) throws BankError {
        return Pagamenti.conferma(request, data, tipo, request.payload().path("idOp").asText(""));
    }

    /**
     * A new payload with the outcome "done" and the transaction's id.
     */
    private static ObjectNode risultato(BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("transactionId", data.newId("TX"));
        payload.putObject("responseResult").put("responseCode", OK);
        return payload;
    }
}
