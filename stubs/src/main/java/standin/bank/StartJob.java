package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The paths of the app's start, before the login: the version check, the remembered-device check
 * (checkRicordami), the balance shown before the login, the prelogin menu and the operations
 * waiting for the customer's confirmation.
 */
class StartJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/app/public/mobileAppSupport/getVersion", (request, data) -> {
            ObjectNode versione = BankData.MAPPER.createObjectNode();
            versione.set("salvadanaio", data.get("versione").path("salvadanaio"));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.putArray("versions").add(versione);
            return server.ok(payload);
        });
        server.post("/ib/content/api/sec/login/checkricordami", (request, data) -> {
            JsonNode cliente = data.get("cliente");
            if (!request.required("ricordami").equals(cliente.path("ricordami").asText())) {
                throw new BankError(401, "INVALID_RICORDAMI", "Il dispositivo non è riconosciuto");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            String token = data.newId("T");
            data.session().withArrayProperty("preloginTokens").add(token);
            payload.put("accessToken", token);
            return BankServer.okBare(payload);
        });
        server.post("/ib/content/api/app/prelogin/globalposition/getSaldi",
                (request, data) -> BankServer.okBare(Conti.saldi(request, data)));
        server.get("/ib/content/api/app/prelogin/menu/getmenu", (request, data) -> server.ok(data.get("menu").deepCopy()));
        server.post("/ib/content/api/app/sec/richiestalistatransazioni", (request, data) -> {
            if (!request.required("ricordami").equals(data.get("cliente").path("ricordami").asText())) {
                throw new BankError(401, "INVALID_RICORDAMI", "Il dispositivo non è riconosciuto");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("pendingList", data.array("operazioniInAttesa").deepCopy());
            return BankServer.okBare(payload);
        });
    }
}
