package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The session's paths around the menu: whether the customer is a customer of more banks of the
 * group (statusutente), which ones (listaCloniRapporti, from "cloni" in the data file), the switch
 * to one of them (switchbank, after which the customer's context carries its bank code), when the
 * bank last changed the lists the app keeps (recuperaDataAggiornamento) and the logout, which
 * closes the session (its access token is forgotten).
 */
class SessionJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/sec/statusutente", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("isMulticlone", data.array("cloni").size() > 1);
            return BankServer.okBare(payload);
        });
        server.post("/ib/content/api/app/myprofile/listaCloniRapporti", (request, data) -> {
            ArrayNode cloni = BankData.MAPPER.createArrayNode();
            for (JsonNode clone : data.array("cloni")) {
                ObjectNode voce = cloni.addObject();
                Conti.copy(clone, "codiceAbi", voce, "codiceAbi");
                Conti.copy(clone, "denominazioneBanca", voce, "denominazioneBanca");
            }
            return server.ok(cloni);
        });
        server.post("/ib/content/api/arch/context/switchbank", (request, data) -> {
            String abi = request.required("abi");
            if (data.find("cloni", "codiceAbi", abi) == null) {
                throw new BankError(403, "ABI_NON_ABILITATO", "Il cliente non ha rapporti con la banca " + abi);
            }
            data.object("cliente").put("abi", abi);
            ObjectNode answer = BankData.MAPPER.createObjectNode();
            answer.put("exitCode", "OK");
            return answer;
        });
        server.get("/ib/content/api/app/timestampService/recuperaDataAggiornamento", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("dateAggiornamentoMap", data.get("dateAggiornamento").deepCopy());
            return BankServer.okBare(payload);
        });
        server.post("/ib/content/api/sec/logout/logout", (request, data) -> {
            String token = request.required("accessToken");
            if (!token.equals(data.session().path("accessToken").asText())) {
                throw new BankError(401, "SESSION_EXPIRED", "La sessione non è aperta");
            }
            data.session().remove("accessToken");
            return server.ok(BankData.MAPPER.createObjectNode());
        });
    }
}
