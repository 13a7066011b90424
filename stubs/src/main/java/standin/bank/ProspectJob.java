package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashSet;
import java.util.Set;

import standin.otp.OtpServer;

/**
 * The prospect's paths (someone who applied to become a customer, "prospect" in the data file,
 * with the user code and PIN the bank sent): the code and PIN are checked and an SMS code is sent
 * (attivaprospect); the SMS code opens the contract documents to sign (attivaprospectstep2, and
 * each one's content through getDocumenti); accepting all of them gives the O-Key seed
 * (enrollprospect), and the seed's first OTP signs them and activates the prospect's access
 * (confermaprospect), which gets its remember-me and access tokens.
 */
class ProspectJob implements BankJob {

    private static final String GUEST = "/ib/content/api/sec/guestarea/";

    @Override
    public void register(final BankServer server) {
        server.post(GUEST + "attivaprospect", (request, data) -> {
            JsonNode prospect = data.get("prospect");
            if (!prospect.path("bt").asText().equals(request.required("bt")) || !prospect.path("pin").asText().equals(request.required("pin"))) {
                throw new BankError(401, "LOGIN_ERROR", "Codice titolare o PIN errati");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            for (String campo : new String[]{"nome", "cognome", "codiceFiscale"}) {
                payload.set(campo, prospect.path(campo));
            }
            payload.put("accessToken", LoginJob.newToken(data, "prospectToken"));
            payload.put("trxots", Sicurezza.inviaOts(data, prospect, "prospect"));
            payload.put("otsId", data.newId("OTS"));
            return BankServer.okBare(payload);
        });
        server.post(GUEST + "attivaprospectstep2", (request, data) -> {
            Sicurezza.verificaToken(request, data, "prospectToken");
            Sicurezza.verificaOts(data, data.get("prospect"), request.required("ots"), request.required("trxots"), "prospect");
            ArrayNode documenti = BankData.MAPPER.createArrayNode();
            for (JsonNode documento : data.array("documentiProspect")) {
                ObjectNode voce = documento.deepCopy();
                voce.remove("pdfByte");
                documenti.add(voce);
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.putObject("payloadApp").set("documenti", documenti);
            return BankServer.okBare(payload);
        });
        server.post("/ib/content/api/app/prospect/documents/getDocumenti", (request, data) -> {
            Sicurezza.verificaToken(request, data, "prospectToken");
            JsonNode richiesta = request.payload().path("documentiRequest");
            JsonNode documento = data.find("documentiProspect", "id", richiesta.path("idDocumento").asText());
            if (documento == null || !data.get("prospect").path("codiceFiscale").asText().equals(richiesta.path("identificativoFiscale").asText())) {
                throw new BankError(404, "DOCUMENT_NOT_FOUND", "Il documento non è tra quelli del richiedente");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.putArray("documenti").add(documento.deepCopy());
            return BankServer.okBare(payload);
        });
        server.post(GUEST + "enrollprospect", (request, data) -> {
            Sicurezza.verificaToken(request, data, "prospectToken");
            JsonNode prospect = data.get("prospect");
            if (!prospect.path("pin").asText().equals(request.required("pin"))) {
                throw new BankError(401, "LOGIN_ERROR", "Il PIN non è corretto");
            }
            Set<String> accettati = new HashSet<>();
            for (JsonNode id : request.payload().path("payloadApp").path("listaIdDocumentiDaConfermare")) {
                accettati.add(id.asText());
            }
            for (JsonNode documento : data.array("documentiProspect")) {
                if (!accettati.contains(documento.path("id").asText())) {
                    throw new BankError(409, "DOCUMENTI_DA_CONFERMARE", "Il documento " + documento.path("fileName").asText() + " non è stato accettato");
                }
            }
            String trxid = data.newId("TRX");
            String segreto = data.newId("K");
            ObjectNode attesa = Sicurezza.sezione(data, "prospectInAttesa").putObject(trxid);
            attesa.put("segreto", segreto);
            attesa.put("deviceId", request.required("deviceId"));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("seed", OtpServer.accountXml(prospect.path("bt").asText(), segreto, false));
            payload.put("trxid", trxid);
            return BankServer.okBare(payload);
        });
        server.post(GUEST + "confermaprospect", (request, data) -> {
            Sicurezza.verificaToken(request, data, "prospectToken");
            ObjectNode prospect = data.object("prospect");
            if (!prospect.path("pin").asText().equals(request.required("pin"))) {
                throw new BankError(401, "LOGIN_ERROR", "Il PIN non è corretto");
            }
            JsonNode attesa = Sicurezza.sezione(data, "prospectInAttesa").path(request.required("trxid"));
            if (attesa.isMissingNode() || !attesa.path("deviceId").asText().equals(request.required("deviceId"))) {
                throw new BankError(409, "INACTIVE_OTP", "Nessuna O-Key in attivazione su questo dispositivo");
            }
            if (!OtpServer.verify(prospect.path("bt").asText(), attesa.path("segreto").asText(), request.required("otp"), System.currentTimeMillis())) {
                throw new BankError(401, "LOGIN_ERROR_1", "Il codice O-Key non è corretto");
            }
            Sicurezza.sezione(data, "prospectInAttesa").remove(request.required("trxid"));
            long adesso = System.currentTimeMillis();
            for (JsonNode documento : data.array("documentiProspect")) {
                ((ObjectNode) documento).put("statoDocumento", "FIRMATO");
                ((ObjectNode) documento).put("dataFirmaCliente", adesso);
                ((ObjectNode) documento).put("daVisionare", false);
            }
            prospect.put("okey", attesa.path("segreto").asText());
            prospect.put("ricordami", data.newId("RIC-"));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("tokenRicordami", prospect.path("ricordami"));
            payload.put("accessToken", LoginJob.newToken(data, "accessToken"));
            return BankServer.okBare(payload);
        });
    }
}
