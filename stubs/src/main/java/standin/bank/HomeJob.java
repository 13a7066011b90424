package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;

/**
 * The home's paths after the login: the global position (liquidity, accounts with their balances,
 * views), the balances, the views, the frequent operations, the notices' counters and the menu.
 */
class HomeJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/app/globalposition/getGlobalPositionMobile", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            BigDecimal liquidita = BigDecimal.ZERO;
            ArrayNode rapporti = payload.putArray("elencoRapporti");
            for (JsonNode conto : data.array("conti")) {
                liquidita = liquidita.add(conto.path("saldoDisponibile").decimalValue());
                rapporti.add(Conti.rapporto(conto));
            }
            payload.put("liquidita", liquidita);
            payload.set("investimenti", data.get("investimenti"));
            payload.put("visualizzaOverlay", false);
            payload.set("elencoViste", viste(data));
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/globalposition/getSaldi", (request, data) -> server.ok(Conti.saldi(request, data)));
        server.post("/ib/content/api/app/viste/elencoVisteMobile", (request, data) -> server.ok(viste(data)));
        server.post("/ib/content/api/app/interactionDB/frequentOperations", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("operazioni", data.array("operazioniFrequenti").deepCopy());
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/avvisiheaderservice/elencoAvvisi", (request, data) -> {
            ObjectNode payload = data.object("avvisi").deepCopy();
            payload.putArray("listaAvvisiHeader");
            return server.ok(payload);
        });
        server.get("/ib/content/api/app/menu/getmenu", (request, data) -> server.ok(data.get("menu").deepCopy()));
    }

    /**
     * Each view of the data with the accounts it names ("rapporti"), or with every account of the
     * customer when it names none, balances included.
     */
    static ArrayNode viste(BankData data) {
        ArrayNode viste = BankData.MAPPER.createArrayNode();
        for (JsonNode vista : data.array("viste")) {
            ObjectNode item = vista.deepCopy();
            JsonNode nominati = item.remove("rapporti");
            ArrayNode rapporti = item.putArray("elencoRapporti");
            for (JsonNode conto : data.array("conti")) {
                if (nominati == null || nominati.toString().contains('"' + conto.path("idRapporto").asText() + '"')) {
                    rapporti.add(Conti.rapporto(conto));
                }
            }
            viste.add(item);
        }
        return viste;
    }
}
