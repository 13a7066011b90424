package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The identity documents' paths (after the login and before it): a new document
 * (insertDocumentSimulation, insertDocument) or the renewal of one the customer has, of the same
 * type (variazioneDocumentiSimulation, variazioneDocumenti). The simulation checks the document
 * (a known type, a number, dates in order and not expired, the scan's image) and keeps it under
 * an operation id; the O-Key's code confirms it, and the profile (getDettaglioAnagrafica) lists it
 * from then on, to be verified by the branch.
 */
class DocumentsJob implements BankJob {

    private static final String[][] TIPI = {{"CI", "CARTA D'IDENTITA'"}, {"PA", "PATENTE DI GUIDA"}, {"PP", "PASSAPORTO"}};

    @Override
    public void register(final BankServer server) {
        for (String base : new String[]{"/ib/content/api/app/myprofile/", "/ib/content/api/app/prelogin/myprofile/"}) {
            server.post(base + "insertDocumentSimulation", (request, data) -> simulazione(request, data, false));
            server.post(base + "variazioneDocumentiSimulation", (request, data) -> simulazione(request, data, true));
            server.post(base + "insertDocument", (request, data) -> esecuzione(request, data));
            server.post(base + "variazioneDocumenti", (request, data) -> esecuzione(request, data));
        }
    }

    private static ObjectNode simulazione(BankRequest request, BankData data, boolean variazione) throws BankError {
        JsonNode richiesta = request.payload();
        String codice = richiesta.path("tipologiaDoc").path("codice").asText("");
        String descrizione = null;
        for (String[] tipo : TIPI) {
            if (tipo[0].equals(codice)) {
                descrizione = tipo[1];
            }
        }
        if (descrizione == null) {
            throw new BankError(400, "TIPOLOGIA_NON_VALIDA", "Il tipo di documento '" + codice + "' non è accettato");
        }
        if (!richiesta.path("numero").asText("").matches("[A-Za-z0-9]{5,12}")) {
            throw new BankError(400, "NUMERO_NON_VALIDO", "Il numero del documento non è valido");
        }
        long rilascio = richiesta.path("dataRilascio").asLong();
        long scadenza = richiesta.path("dataScadenza").asLong();
        if (rilascio <= 0 || rilascio > System.currentTimeMillis() || scadenza <= rilascio) {
            throw new BankError(400, "DATE_NON_VALIDE", "Le date di rilascio e di scadenza non sono coerenti");
        }
        if (scadenza <= System.currentTimeMillis()) {
            throw new BankError(400, "DOCUMENTO_SCADUTO", "Il documento è scaduto");
        }
        if (richiesta.path("immagine").path("base64Content").asText("").isEmpty()) {
            throw new BankError(400, "IMMAGINE_MANCANTE", "Manca l'immagine del documento");
        }
        ObjectNode documento = BankData.MAPPER.createObjectNode();
        documento.put("codiceDocumento", data.newId("DOC-" + codice + "-"));
        documento.put("codiceTipologiaDocumento", codice);
        documento.put("descrizioneTipologiaDocumento", descrizione);
        documento.put("tipologiaDoc", codice);
        for (String campo : new String[]{"numero", "dataRilascio", "dataScadenza", "comuneRilascio", "provinciaRilascio", "rilasciatoDa", "statoRilascio"}) {
            Conti.copy(richiesta, campo, documento, campo);
        }
        documento.put("statoDocumento", "DA_VERIFICARE");
        documento.put("immagineConformeOriginale", richiesta.path("immagineConformeOriginale").asBoolean());
        ObjectNode immagine = documento.putObject("immagine");
        Conti.copy(richiesta.path("immagine"), "mimeType", immagine, "mimeType");
        Conti.copy(richiesta.path("immagine"), "nomeFile", immagine, "nomeFile");
        documento.put("sostituisce", variazione ? codice : "");
        String idOp = data.newId("OP");
        Sicurezza.sezione(data, "documentiInAttesa").set(idOp, documento);
        return ProfileJob.conCodici(idOp, "false");
    }

    private static ObjectNode esecuzione(BankRequest request, BankData data) throws BankError {
        String idOp = request.required("idOp");
        JsonNode documento = Sicurezza.sezione(data, "documentiInAttesa").get(idOp);
        if (documento == null) {
            throw new BankError(404, "OPERATION_NOT_FOUND", "Nessun documento in attesa con id " + idOp);
        }
        Sicurezza.verificaOtp(data, request.required("OTP"));
        Sicurezza.sezione(data, "documentiInAttesa").remove(idOp);
        ArrayNode documenti = data.array("documentiIdentita");
        String sostituito = documento.path("sostituisce").asText();
        for (int i = documenti.size() - 1; i >= 0; i--) {
            if (!sostituito.isEmpty() && sostituito.equals(documenti.get(i).path("codiceTipologiaDocumento").asText())) {
                documenti.remove(i);
            }
        }
        ObjectNode nuovo = (ObjectNode) documento;
        nuovo.remove("sostituisce");
        documenti.add(nuovo);
        ObjectNode answer = BankData.MAPPER.createObjectNode();
        answer.put("exitCode", "OK");
        return answer;
    }
}
