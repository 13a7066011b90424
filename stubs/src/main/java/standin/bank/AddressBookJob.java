package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Iterator;

/**
 * The address book's paths: the contacts (all, by label, by the kind of operation they are saved
 * for, one in detail, a photo), adding, changing and deleting one (each checked by a simulation
 * first), and certifying one with limits per kind of payment, confirmed with the OTP. Before the
 * login only the certified contacts are shown, and a transfer then goes only to one of their
 * IBANs within their limit (TransferJob). The contacts are the "contatti" of the data file, kept
 * as the app reads them; the operations' "type" is the app's own and goes back as it came. The
 * add, change and delete answers go back encrypted, as the app reads them.
 */
class AddressBookJob implements BankJob {

    /** A certified contact's limits, one per kind of payment. */
    private static final String[] LIMITI = new String[]{"limiteBonificiTrasferimenti", "limiteRicariche", "limiteBollettiniPagamenti", "limiteTasse"};

    private static final String APP = "/ib/content/api/app/addressbook/";
    private static final String PRELOGIN = "/ib/content/api/app/prelogin/addressbook/";

    @Override
    public void register(final BankServer server) {
        server.post(APP + "cercaContatti", (request, data) -> lista(server, request, data, false));
        server.post(PRELOGIN + "cercaContatti", (request, data) -> lista(server, request, data, true));
        // the transport companies whose passes a contact's operations may name (the contact form loads them)
        server.post("/ib/content/api/app/abbonamentotrasportipubblici/listaAziende",
                (request, data) -> server.ok(BankData.MAPPER.createObjectNode().set("listaAziende", data.array("aziendeTrasporto"))));
        server.post(APP + "cercaContattiPerOperazione", (request, data) -> {
            String tipo = request.required("operazione");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode lista = payload.putArray("listaContatti");
            for (JsonNode contatto : data.array("contatti")) {
                if (contatto.path("elencoOperazioniContatto").toString().contains("\"type\":\"" + tipo)) {
                    lista.add(contatto.deepCopy());
                }
            }
            return server.ok(payload);
        });
        server.post(APP + "recuperaDettaglioContatto", (request, data) -> server.ok(dettaglio(request, data, false)));
        server.postSealed(PRELOGIN + "recuperaDettaglioContatto", (request, data) -> server.ok(dettaglio(request, data, true)));
        server.post(APP + "cercaFotoContatto", (request, data) -> server.ok(foto(request, data, false)));
        server.post(PRELOGIN + "cercaFotoContatto", (request, data) -> server.ok(foto(request, data, true)));
        server.postSealed(APP + "addContactSimulation", (request, data) -> {
            // the app's simulation sends no contact (its payload is null): the contact is checked when it is added
            if (request.payload().path("contatto").isObject()) {
                verifica(request.payload().path("contatto"), data);
            }
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.postSealed(APP + "aggiungiContatto", (request, data) -> {
            ObjectNode contatto = verifica(request.payload().path("contatto"), data);
            int id = 0;
            for (JsonNode esistente : data.array("contatti")) {
                id = Math.max(id, esistente.path("idContatto").asInt());
            }
            contatto.put("idContatto", id + 1);
            contatto.put("contattoConCoccarda", false);
            contatto.remove("certificato");
            data.array("contatti").add(contatto);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("idContatto", String.valueOf(id + 1));
            return BankServer.okBare(payload);
        });
        server.postSealed(APP + "modificaContattoSimulation", (request, data) -> {
            contatto(data, request.payload().path("contatto").path("idContatto").asText(), false);
            verifica(request.payload().path("contatto"), data);
            return BankServer.okBare(BankData.MAPPER.createObjectNode());
        });
        server.postSealed(APP + "modificaContatto", (request, data) -> {
            modifica(request.payload().path("contatto"), data);
            return BankServer.okBare(BankData.MAPPER.createObjectNode());
        });
        server.postSealed(APP + "eliminaContatto", (request, data) -> {
            ObjectNode contatto = contatto(data, request.payload().path("idContatto").asText(), false);
            for (Iterator<JsonNode> it = data.array("contatti").iterator(); it.hasNext(); ) {
                if (it.next() == contatto) {
                    it.remove();
                }
            }
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post(APP + "newModificaContattoSimulation", (request, data) -> {
            ObjectNode answer = BankData.MAPPER.createObjectNode();
            answer.put("exitCode", "OK");
            answer.put("timestamp", System.currentTimeMillis());
            JsonNode richiesta = request.payload().path("contatto");
            // the contact form's changes go through here too: only new limits certify, with the OTP
            boolean certifica = certifica(richiesta, data);
            answer.putObject("payload").put("idOp", certifica ? certificaSimulazione(richiesta, data)
                    : Pagamenti.simula(data, "MODIFICA_CONTATTO", BankData.MAPPER.createObjectNode().set("contatto", verifica(richiesta, data))));
            answer.putObject("techPayload").put("OTP", certifica);
            return answer;
        });
        server.post(APP + "newModificaContatto", (request, data) -> {
            String idOp = request.payload().path("idOp").asText();
            if ("MODIFICA_CONTATTO".equals(data.object("operazioniDaConfermare").path(idOp).path("tipo").asText())) {
                modifica(Pagamenti.daConfermare(data, "MODIFICA_CONTATTO", idOp).path("contatto"), data);
                return server.ok(BankData.MAPPER.createObjectNode());
            }
            ObjectNode operazione = Pagamenti.conferma(request, data, "CERTIFICA_CONTATTO", idOp);
            ObjectNode contatto = contatto(data, operazione.path("idContatto").asText(), false);
            contatto.put("contattoConCoccarda", true);
            contatto.put("mostraAvvisoCertificazione", false);
            contatto.set("certificato", operazione.path("certificato"));
            return server.ok(BankData.MAPPER.createObjectNode());
        });
    }

    /**
     * The customer's contact with that id (only a certified one before the login); the error
     * otherwise.
     */
    static ObjectNode contatto(BankData data, String id, boolean prelogin) throws BankError {
        for (JsonNode contatto : data.array("contatti")) {
            if (contatto.path("idContatto").asText().equals(id) && (!prelogin || contatto.path("contattoConCoccarda").asBoolean())) {
                return (ObjectNode) contatto;
            }
        }
        throw new BankError(404, "CONTATTO_NON_TROVATO", "Il contatto " + id + " non è in rubrica");
    }

    private static ObjectNode lista(BankServer server, BankRequest request, BankData data, boolean prelogin) {
        String etichetta = request.payload().path("idEtichetta").asText("");
        ArrayNode lista = BankData.MAPPER.createArrayNode();
        for (JsonNode contatto : data.array("contatti")) {
            if ((!prelogin || contatto.path("contattoConCoccarda").asBoolean())
                    && (etichetta.isEmpty() || contatto.path("elencoEtichette").toString().contains("\"idEtichetta\":\"" + etichetta + "\""))) {
                // each contact of the address book names its owner, the customer
                lista.add(((ObjectNode) contatto.deepCopy()).put("idContattoTitolare", data.get("cliente").path("userId").asLong()));
            }
        }
        return server.ok(lista);
    }

    private static ObjectNode dettaglio(BankRequest request, BankData data, boolean prelogin) throws BankError {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("contatto", ((ObjectNode) contatto(data, request.required("idContatto"), prelogin).deepCopy())
                .put("idContattoTitolare", data.get("cliente").path("userId").asLong()));
        return payload;
    }

    private static ObjectNode foto(BankRequest request, BankData data, boolean prelogin) throws BankError {
        JsonNode contatto = contatto(data, request.required("idContatto"), prelogin);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        if (contatto.has("foto")) {
            payload.set("foto", contatto.path("foto"));
        }
        return payload;
    }

    /**
     * A contact as the app sends it, checked: a name (or a company's name), well-formed IBANs and
     * mobile numbers in its operations. Gives the copy to keep.
     */
    static ObjectNode verifica(JsonNode contatto, BankData data) throws BankError {
        if (!contatto.isObject()) {
            throw new BankError(400, "MISSING_FIELD", "La richiesta non ha il contatto");
        }
        if ((contatto.path("nome").asText("") + contatto.path("cognome").asText("") + contatto.path("ragioneSociale").asText("")).trim().isEmpty()) {
            throw new BankError(422, "NOME_MANCANTE", "Il contatto deve avere un nome");
        }
        ObjectNode copia = contatto.deepCopy();
        for (JsonNode operazione : copia.path("elencoOperazioniContatto")) {
            if (operazione.hasNonNull("iban")) {
                ((ObjectNode) operazione).put("iban", Pagamenti.iban(data, operazione.path("iban").asText()));
            }
            if (operazione.hasNonNull("cellulare") && !operazione.path("cellulare").asText().matches("3[0-9]{8,9}")) {
                throw new BankError(422, "NUMERO_NON_VALIDO", "Il numero " + operazione.path("cellulare").asText() + " non è un cellulare");
            }
        }
        copia.remove("operazioniFrequenti");
        return copia;
    }

    /**
     * Changes a contact to what the app sends; a certified contact whose IBANs change loses its
     * certification, which covered the old ones.
     */
    static void modifica(JsonNode richiesta, BankData data) throws BankError {
        ObjectNode contatto = contatto(data, richiesta.path("idContatto").asText(), false);
        ObjectNode nuovo = verifica(richiesta, data);
        boolean stessiIban = iban(contatto).equals(iban(nuovo));
        JsonNode certificato = contatto.path("certificato");
        boolean certificato0 = contatto.path("contattoConCoccarda").asBoolean();
        contatto.removeAll();
        contatto.setAll(nuovo);
        contatto.put("idContatto", richiesta.path("idContatto").asInt());
        if (certificato0 && stessiIban) {
            contatto.put("contattoConCoccarda", true);
            contatto.set("certificato", certificato);
        } else {
            contatto.put("contattoConCoccarda", false);
            contatto.put("mostraAvvisoCertificazione", certificato0);
            contatto.remove("certificato");
        }
    }

    private static String iban(JsonNode contatto) {
        StringBuilder iban = new StringBuilder();
        for (JsonNode operazione : contatto.path("elencoOperazioniContatto")) {
            iban.append(operazione.path("iban").asText("")).append('|');
        }
        return iban.toString();
    }

    /**
     * True when the contact sent asks for a certification: it carries limits, and the contact is
     * not certified yet or had other limits.
     */
    static boolean certifica(JsonNode richiesta, BankData data) throws BankError {
        JsonNode limiti = richiesta.path("certificato");
        ObjectNode contatto = contatto(data, richiesta.path("idContatto").asText(), false);
        boolean nuovi = false;
        boolean dati = false;
        for (String limite : LIMITI) {
            dati |= limiti.hasNonNull(limite);
            nuovi |= limiti.path(limite).decimalValue().compareTo(contatto.path("certificato").path(limite).decimalValue()) != 0;
        }
        return dati && (nuovi || !contatto.path("contattoConCoccarda").asBoolean());
    }

    /**
     * The simulation of a contact's certification: each limit positive and within the customer's
     * own transfer limit. Gives the idOp the OTP confirms.
     */
    static String certificaSimulazione(JsonNode richiesta, BankData data) throws BankError {
        ObjectNode contatto = contatto(data, richiesta.path("idContatto").asText(), false);
        JsonNode limiti = richiesta.path("certificato");
        BigDecimal massimo = data.get("limiti").path("giornaliero").decimalValue();
        ObjectNode certificato = BankData.MAPPER.createObjectNode();
        for (String limite : LIMITI) {
            BigDecimal valore = limiti.path(limite).decimalValue();
            if (valore.signum() < 0 || valore.compareTo(massimo) > 0) {
                throw new BankError(422, "LIMITE_NON_VALIDO", "Il limite " + limite + " deve stare tra 0 e " + massimo.toPlainString());
            }
            certificato.put(limite, valore.intValue());
        }
        certificato.put("fineValidita", LocalDate.now(Pagamenti.ZONA).plusYears(1).toString());
        ObjectNode operazione = BankData.MAPPER.createObjectNode();
        operazione.put("idContatto", contatto.path("idContatto").asText());
        operazione.set("certificato", certificato);
        return Pagamenti.simula(data, "CERTIFICA_CONTATTO", operazione);
    }

    /**
     * The certified contact one of whose operations has that value in that field (an IBAN, a
     * mobile number); null when none does.
     */
    static JsonNode certificatoPer(BankData data, String campo, String valore) {
        for (JsonNode contatto : data.array("contatti")) {
            if (contatto.path("contattoConCoccarda").asBoolean()) {
                for (JsonNode operazione : contatto.path("elencoOperazioniContatto")) {
                    if (valore.equalsIgnoreCase(operazione.path(campo).asText())) {
                        return contatto;
                    }
                }
            }
        }
        return null;
    }
}
