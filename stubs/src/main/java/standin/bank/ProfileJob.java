package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The profile's paths: the customer's personal data with the identity documents
 * (getDettaglioAnagrafica), the accounts as the product settings show them
 * (prelievoStrutturaImpostazioneProdotti), a contact's photo (sostituisciFotoEtichetta), and the
 * changes of the contact data. A change is checked first (verifyUserProfileInformation: e-mail,
 * residence and home addresses against the data file's towns and postcodes, phones) and applied
 * with the O-Key's code (transactionUpdateProfileExecution); a new mobile number also needs the
 * SMS code sent to it. With the O-Key Smart the mobile number changes in four steps: an SMS code
 * to the old number (modifyOldPhone), its confirmation (confirmOtsOldPhone), an SMS code to the
 * new one (verifyUserMobile) and the change (transactionUpdatePhoneExecution). Later reads show
 * the changes.
 */
class ProfileJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";

    @Override
    public void register(final BankServer server) {
        server.post(APP + "myprofile/getDettaglioAnagrafica", (request, data) -> server.ok(anagrafica(data)));
        server.post(APP + "myprofile/prelievoStrutturaImpostazioneProdotti", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("rapporti", rapporti(data));
            return server.ok(payload);
        });
        server.post(APP + "addressbook/sostituisciFotoEtichetta", (request, data) -> {
            ObjectNode contatto = data.find("contatti", "idContatto", request.required("idContatto"));
            if (contatto == null) {
                throw new BankError(404, "CONTATTO_NON_TROVATO", "Il contatto non è in rubrica");
            }
            JsonNode foto = request.payload().path("foto");
            if (foto.path("base64Content").asText("").isEmpty()) {
                throw new BankError(400, "MISSING_FIELD", "the request has no foto.base64Content");
            }
            contatto.set("foto", foto.deepCopy());
            return server.ok(BankData.MAPPER.createObjectNode());
        });

        server.post(APP + "modifyprofile/verifyUserProfileInformation", (request, data) -> {
            JsonNode modifica = request.payload();
            verificaModifica(modifica, data);
            ObjectNode attesa = modifica.deepCopy();
            String numero = modifica.path("telefonoCellulare").path("numeroTelefono").asText("");
            String avviso = "false";
            if (!numero.isEmpty() && !numero.equals(data.get("cliente").path("cellulare").asText())) {
                attesa.put("trxots", Sicurezza.inviaOts(data, nuovoNumero(data, numero), "nuovoCellulare"));
                avviso = "Ti abbiamo inviato un codice via SMS al nuovo numero " + numero;
            }
            String idOp = data.newId("OP");
            Sicurezza.sezione(data, "modificheProfilo").set(idOp, attesa);
            return conCodici(idOp, avviso);
        });
        server.post(APP + "modifyprofile/transactionUpdateProfileExecution", (request, data) -> {
            String idOp = request.required("idOp");
            JsonNode attesa = Sicurezza.sezione(data, "modificheProfilo").get(idOp);
            if (attesa == null) {
                throw new BankError(404, "OPERATION_NOT_FOUND", "Nessuna modifica del profilo con id " + idOp);
            }
            Sicurezza.verificaOtp(data, request.required("OTP"));
            if (attesa.has("trxots")) {
                Sicurezza.verificaOts(data, request.required("OTS"), attesa.path("trxots").asText(), "nuovoCellulare");
            }
            Sicurezza.sezione(data, "modificheProfilo").remove(idOp);
            applica(attesa, data);
            ObjectNode answer = BankData.MAPPER.createObjectNode();
            answer.put("exitCode", "OK");
            answer.putObject("updatedProfile").set("customerProfile", profilo(server, data));
            return answer;
        });

        server.post(APP + "myprofile/modifyOldPhone", (request, data) -> conCodici(Sicurezza.inviaOts(data, "vecchioCellulare"),
                "Ti abbiamo inviato un codice via SMS al numero attuale"));
        server.post(APP + "myprofile/confirmOtsOldPhone", (request, data) -> {
            String idOp = request.required("idOp");
            Sicurezza.verificaOtp(data, request.required("OTP"));
            Sicurezza.verificaOts(data, request.required("OTS"), idOp, "vecchioCellulare");
            Sicurezza.sezione(data, "vecchioCellulareConfermato").put(idOp, true);
            ObjectNode answer = BankData.MAPPER.createObjectNode();
            answer.put("exitCode", "OK");
            answer.put("timestamp", System.currentTimeMillis());
            return answer;
        });
        server.post(APP + "myprofile/verifyUserMobile", (request, data) -> {
            if (!Sicurezza.sezione(data, "vecchioCellulareConfermato").path(request.required("idOp")).asBoolean()) {
                throw new BankError(409, "LOGIN_ERROR_5", "Il numero attuale non è stato confermato");
            }
            String numero = request.payload().path("telefonoCellulare").path("numeroTelefono").asText("");
            if (!numero.matches("3[0-9]{8,9}")) {
                throw new BankError(400, "NUMERO_NON_VALIDO", "Il numero di cellulare non è valido");
            }
            String trxots = Sicurezza.inviaOts(data, nuovoNumero(data, numero), "nuovoCellulare");
            Sicurezza.sezione(data, "nuoviCellulari").put(trxots, numero);
            return conCodici(trxots, "Ti abbiamo inviato un codice via SMS al nuovo numero " + numero);
        });
        server.post(APP + "myprofile/transactionUpdatePhoneExecution", (request, data) -> {
            String idOp = request.required("idOp");
            String numero = Sicurezza.sezione(data, "nuoviCellulari").path(idOp).asText(null);
            if (numero == null) {
                throw new BankError(404, "OPERATION_NOT_FOUND", "Nessun cambio di numero con id " + idOp);
            }
            Sicurezza.verificaOtp(data, request.required("OTP"));
            Sicurezza.verificaOts(data, request.required("OTS"), idOp, "nuovoCellulare");
            Sicurezza.sezione(data, "nuoviCellulari").remove(idOp);
            data.object("cliente").put("cellulare", numero);
            ObjectNode answer = BankData.MAPPER.createObjectNode();
            answer.put("exitCode", "OK");
            return answer;
        });
    }

    /**
     * The personal data as the profile shows it, with the identity documents.
     */
    static ObjectNode anagrafica(BankData data) {
        JsonNode cliente = data.get("cliente");
        ObjectNode dettaglio = BankData.MAPPER.createObjectNode();
        dettaglio.set("residenza", cliente.path("residenza").deepCopy());
        dettaglio.set("domicilio", (cliente.has("domicilio") ? cliente.path("domicilio") : cliente.path("residenza")).deepCopy());
        dettaglio.set("telefonoCellulare", telefono(cliente.path("cellulare").asText("")));
        for (String campo : new String[]{"telefonoCasa", "telefonoUfficio", "fax"}) {
            if (cliente.has(campo)) {
                dettaglio.set(campo, telefono(cliente.path(campo).asText()));
            }
        }
        dettaglio.set("email", cliente.path("email"));
        ArrayNode passi = dettaglio.putArray("stepsCompletamentoProfilo");
        passo(passi, "EMAIL", "Indirizzo e-mail", !cliente.path("email").asText("").isEmpty());
        passo(passi, "CELLULARE", "Numero di cellulare", !cliente.path("cellulare").asText("").isEmpty());
        boolean documentoValido = false;
        for (JsonNode documento : data.array("documentiIdentita")) {
            documentoValido |= documento.path("dataScadenza").asLong() > System.currentTimeMillis();
        }
        passo(passi, "DOCUMENTO", "Documento d'identità valido", documentoValido);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("dettaglioAnagrafica", dettaglio);
        payload.set("listaDocumenti", data.array("documentiIdentita").deepCopy());
        return payload;
    }

    private static void passo(ArrayNode passi, String id, String descrizione, boolean completato) {
        ObjectNode passo = passi.addObject();
        passo.put("id", id);
        passo.put("descrizione", descrizione);
        passo.put("completato", completato);
        passo.put("percentuale", completato ? 100 / 3 : 0);
    }

    private static ObjectNode telefono(String numero) {
        ObjectNode telefono = BankData.MAPPER.createObjectNode();
        telefono.put("prefissoInternazionale", "0039");
        telefono.put("prefissoTelefono", "");
        telefono.put("numeroTelefono", numero);
        return telefono;
    }

    /**
     * The customer's accounts as key and value, the value in the product settings' fields.
     */
    static ArrayNode rapporti(BankData data) {
        JsonNode cliente = data.get("cliente");
        ArrayNode rapporti = BankData.MAPPER.createArrayNode();
        boolean primo = true;
        for (JsonNode conto : data.array("conti")) {
            ObjectNode valore = BankData.MAPPER.createObjectNode();
            valore.set("id", conto.path("idRapporto"));
            for (String campo : new String[]{"abi", "cab", "codiceFiliale", "categoria", "codiceTipoRapporto", "descrizione", "divisa", "nickName"}) {
                Conti.copy(conto, campo, valore, campo);
            }
            valore.set("numero", conto.path("numeroRapporto"));
            valore.put("operativo", true);
            valore.put("contoDiDefault", conto.path("contoDiDefault").asBoolean(primo));
            valore.put("rapportoDiAddebito", true);
            valore.put("rapportoAbilitabileAdAddebito", true);
            valore.put("settabileComePrincipale", true);
            valore.put("intestatario", true);
            valore.put("mostraIban", true);
            valore.putObject("coordinateBancarie").set("iban", conto.path("iban"));
            valore.putArray("intestatari").addObject().put("codiceFiscale", cliente.path("codiceFiscale").asText());
            valore.putArray("rapportiAssociati");
            valore.putObject("limiteOperativitaMobile").put("codiceAreaRapporto", conto.path("operativitaMobile").asText("DISPOSITIVA"));
            ObjectNode rapporto = rapporti.addObject();
            rapporto.set("key", conto.path("idRapporto"));
            rapporto.set("value", valore);
            primo = false;
        }
        return rapporti;
    }

    /**
     * The customer's profile as the context gives it (ContextJob), with the residence.
     */
    private static JsonNode profilo(BankServer server, BankData data) {
        ObjectNode profilo = (ObjectNode) ContextJob.contesto(server, data).path("payload").path("user").path("customerProfile");
        ((ObjectNode) profilo.path("anagrafica")).set("residenza", data.get("cliente").path("residenza").deepCopy());
        return profilo;
    }

    private static void verificaModifica(JsonNode modifica, BankData data) throws BankError {
        String email = modifica.path("email").asText("");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) {
            throw new BankError(400, "EMAIL_NON_VALIDA", "L'indirizzo e-mail non è valido");
        }
        for (String campo : new String[]{"datiAnagraficiResidenza", "datiDomicilioEletto"}) {
            JsonNode indirizzo = modifica.path(campo);
            String provincia = indirizzo.path("provincia").asText("");
            if (provincia.isEmpty() || !indirizzo.path("nazione").asText("ITALIA").equalsIgnoreCase("ITALIA")) {
                continue;
            }
            JsonNode comune = null;
            JsonNode trovata = data.find("province", "codice", provincia.toUpperCase());
            for (JsonNode candidato : trovata == null ? BankData.MAPPER.createArrayNode() : trovata.path("comuni")) {
                if (candidato.path("denominazione").asText().equalsIgnoreCase(indirizzo.path("comune").asText())) {
                    comune = candidato;
                }
            }
            if (comune == null) {
                throw new BankError(400, "COMUNE_NON_VALIDO", "Il comune non è nella provincia " + provincia);
            }
            boolean capValido = false;
            for (JsonNode cap : comune.path("cap")) {
                capValido |= cap.asText().equals(indirizzo.path("cap").asText());
            }
            if (!capValido) {
                throw new BankError(400, "CAP_NON_VALIDO", "Il CAP non è del comune " + comune.path("denominazione").asText());
            }
        }
    }

    private static void applica(JsonNode modifica, BankData data) {
        ObjectNode cliente = data.object("cliente");
        if (!modifica.path("email").asText("").isEmpty()) {
            cliente.set("email", modifica.path("email"));
        }
        String[][] indirizzi = {{"datiAnagraficiResidenza", "residenza"}, {"datiDomicilioEletto", "domicilio"}};
        for (String[] indirizzo : indirizzi) {
            JsonNode nuovo = modifica.path(indirizzo[0]);
            if (!nuovo.path("indirizzo").asText("").isEmpty()) {
                ObjectNode dato = BankData.MAPPER.createObjectNode();
                for (String campo : new String[]{"indirizzo", "numeroCivico", "cap", "comune", "frazione", "provincia", "nazione"}) {
                    Conti.copy(nuovo, campo, dato, campo);
                }
                cliente.set(indirizzo[1], dato);
            }
        }
        String[][] telefoni = {{"telefonoCellulare", "cellulare"}, {"telefonoCasa", "telefonoCasa"}, {"telefonoUfficio", "telefonoUfficio"}, {"fax", "fax"}};
        for (String[] telefono : telefoni) {
            String numero = modifica.path(telefono[0]).path("prefissoTelefono").asText("") + modifica.path(telefono[0]).path("numeroTelefono").asText("");
            if (!numero.isEmpty()) {
                cliente.put(telefono[1], numero);
            }
        }
    }

    /**
     * The customer as reachable at a new number (for the SMS sent there).
     */
    private static ObjectNode nuovoNumero(BankData data, String numero) {
        ObjectNode persona = data.get("cliente").deepCopy();
        persona.put("cellulare", numero);
        return persona;
    }

    /**
     * The answer of a change's first step: its operation id and how it is to be confirmed (the
     * O-Key's code, and an SMS code when ots is a message).
     */
    static ObjectNode conCodici(String idOp, String ots) {
        ObjectNode answer = BankData.MAPPER.createObjectNode();
        answer.put("exitCode", "OK");
        answer.put("timestamp", System.currentTimeMillis());
        answer.putObject("payload").put("idOp", idOp);
        ObjectNode tecnico = answer.putObject("techPayload");
        tecnico.put("OTP", true);
        tecnico.put("OTS", ots);
        tecnico.put("PUSH", "false");
        return answer;
    }
}
