package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The prelogin shortcuts' paths (the bookmarks of the prelogin menu: balance, top-up, certified
 * contacts, scan ...): a change is simulated (manageBookMarkMobileSimulation, which remembers the
 * additions and removals asked for under an operation id) and confirmed with the O-Key's code
 * (manageBookMarkMobile), after which the prelogin menu (StartJob) shows it; disableAllBookMarkMobile
 * takes every shortcut away when the device that shows them (its remember-me token) forgets the
 * customer.
 */
class PreloginSettingsJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";

    @Override
    public void register(final BankServer server) {
        server.post(APP + "menu/manageBookMarkMobileSimulation", (request, data) -> {
            JsonNode modifiche = request.payload().path("bookmarkMobile");
            if (!modifiche.isArray() || modifiche.size() == 0) {
                throw new BankError(400, "MISSING_FIELD", "the request has no bookmarkMobile");
            }
            for (JsonNode modifica : modifiche) {
                String azione = modifica.path("action").asText();
                if (modifica.path("stateName").asText().isEmpty() || !(azione.equals("add") || azione.equals("delete"))) {
                    throw new BankError(400, "INVALID_BOOKMARK", "Scorciatoia non valida: " + modifica);
                }
            }
            String idOp = data.newId("BM");
            Sicurezza.sezione(data, "scorciatoieInAttesa").set(idOp, modifiche.deepCopy());
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("idOp", idOp);
            return server.ok(payload);
        });
        server.post(APP + "menu/manageBookMarkMobile", (request, data) -> {
            String idOp = request.required("idOp");
            JsonNode modifiche = Sicurezza.sezione(data, "scorciatoieInAttesa").get(idOp);
            if (modifiche == null) {
                throw new BankError(404, "OPERATION_NOT_FOUND", "Nessuna modifica delle scorciatoie con id " + idOp);
            }
            Sicurezza.verificaOtp(data, request.required("OTP"));
            Sicurezza.sezione(data, "scorciatoieInAttesa").remove(idOp);
            ObjectNode scorciatoie = scorciatoie(data);
            for (JsonNode modifica : modifiche) {
                String stato = modifica.path("stateName").asText();
                if ("add".equals(modifica.path("action").asText())) {
                    if (!scorciatoie.has(stato)) {
                        scorciatoie.putObject(stato);
                    }
                } else {
                    scorciatoie.remove(stato);
                }
            }
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post(APP + "public/menu/disableAllBookMarkMobile", (request, data) -> {
            String ricordami = request.header("TOKEN-REMEMBER");
            if (ricordami == null || ricordami.isEmpty()
                    || (!ricordami.equals(data.get("cliente").path("ricordami").asText()) && data.find("dispositivi", "ricordami", ricordami) == null)) {
                throw new BankError(401, "INVALID_RICORDAMI", "Il dispositivo non è riconosciuto");
            }
            scorciatoie(data).removeAll();
            return server.ok(BankData.MAPPER.createObjectNode());
        });
    }

    /**
     * The shortcuts of the prelogin menu, by state name.
     */
    private static ObjectNode scorciatoie(BankData data) {
        return (ObjectNode) data.object("menu").path("bookMarks").path("pages");
    }
}
