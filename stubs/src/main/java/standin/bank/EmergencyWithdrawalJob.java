package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;

/**
 * The paths of the emergency (SOS) withdrawal: a code with which someone else takes cash at the
 * bank's ATMs from one of the customer's accounts within a number of minutes. The customer has at
 * most one ("prelievoEmergenza" of the data): checkPEStatus says OK (none, with the accounts that
 * can give one), PND (waiting, with its amount, duration and account) or SCA (expired); the
 * creation is simulated within the account's available balance and confirmed with the OTP, which
 * gives the code; deletePE cancels it.
 */
class EmergencyWithdrawalJob implements BankJob {

    private static final String PATH = "/ib/content/api/app/cardless/";

    @Override
    public void register(final BankServer server) {
        server.post(PATH + "checkPEStatus", (request, data) -> {
            JsonNode prelievo = data.get("prelievoEmergenza");
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            if (!prelievo.has("codPrelievo")) {
                payload.put("stato", "OK");
                payload.set("listaRapporti", CardlessJob.rapporti(data, false));
                return server.ok(payload);
            }
            long creazione = prelievo.path("dataCreazione").asLong();
            boolean scaduto = System.currentTimeMillis() > creazione + prelievo.path("durata").asLong() * 60000;
            payload.put("stato", scaduto ? "SCA" : "PND");
            payload.put("importo", prelievo.path("importo").decimalValue());
            payload.put("durata", prelievo.path("durata").asText());
            payload.put("dataCreazione", String.valueOf(creazione));
            payload.set("rapporto", CardlessJob.rapporto(Pagamenti.conto(data, prelievo.path("idRapporto").asText()), false));
            payload.set("listaRapporti", CardlessJob.rapporti(data, false));
            return server.ok(payload);
        });
        server.post(PATH + "createPESimulation", (request, data) -> {
            if (data.get("prelievoEmergenza").has("codPrelievo")) {
                throw new BankError(409, "PRELIEVO_GIA_PRESENTE", "C'è già un prelievo di emergenza in attesa");
            }
            ObjectNode conto = Pagamenti.conto(data, request.required("codRapporto"));
            BigDecimal importo = Pagamenti.importo(request.payload().path("importo"));
            int durata = request.payload().path("durata").asInt(0);
            if (importo.remainder(BigDecimal.TEN).signum() != 0 || importo.compareTo(conto.path("saldoDisponibile").decimalValue()) > 0) {
                throw new BankError(400, "IMPORTO_NON_VALIDO", "L'importo va a multipli di 10 euro, entro il saldo disponibile");
            }
            if (durata < 1 || durata > 1440) {
                throw new BankError(400, "DURATA_NON_VALIDA", "La durata va da 1 a 1440 minuti");
            }
            ObjectNode prelievo = BankData.MAPPER.createObjectNode();
            prelievo.set("idRapporto", conto.path("idRapporto"));
            prelievo.put("importo", importo);
            prelievo.put("durata", durata);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("idOp", Pagamenti.simula(data, "prelievoEmergenza", prelievo));
            payload.set("saldoDisponibile", conto.path("saldoDisponibile"));
            ObjectNode answer = server.ok(payload);
            answer.set("techPayload", CardLimitsJob.tech());
            return answer;
        });
        server.post(PATH + "createPEExecution", (request, data) -> {
            JsonNode simulato = Pagamenti.conferma(request, data, "prelievoEmergenza", request.payload().path("idOp").asText());
            ObjectNode prelievo = data.object("prelievoEmergenza");
            prelievo.setAll((ObjectNode) simulato.deepCopy());
            prelievo.remove("tipo");
            prelievo.put("codPrelievo", data.newId("").substring(7));
            prelievo.put("dataCreazione", System.currentTimeMillis());
            // this answer's class reads the payload only
            ObjectNode answer = BankData.MAPPER.createObjectNode();
            ObjectNode payload = answer.putObject("payload");
            payload.set("codPrelievo", prelievo.path("codPrelievo"));
            payload.put("dataCreazione", prelievo.path("dataCreazione").asText());
            return answer;
        });
        server.post(PATH + "deletePE", (request, data) -> {
            ObjectNode prelievo = data.object("prelievoEmergenza");
            if (!prelievo.has("codPrelievo")) {
                throw new BankError(404, "PRELIEVO_NON_TROVATO", "Non c'è un prelievo di emergenza da annullare");
            }
            prelievo.removeAll();
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("esito", "OK");
            payload.put("messaggio", "OK");
            return server.ok(payload);
        });
    }
}
