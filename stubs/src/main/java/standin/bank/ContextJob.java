package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The session context (retrieveLight, after the login and before it): who the customer is and
 * which accounts and financings they hold, as the home, the PFM, the financings and the archive
 * read it (user, customerProfile with anagrafica and listaRapporti). Built from the data file at
 * each call, so a change to the data shows in the next context.
 */
class ContextJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/arch/context/retrieveLight", (request, data) -> contesto(server, data));
        server.post("/ib/content/api/arch/prelogin/context/retrieveLight", (request, data) -> contesto(server, data));
    }

    /**
     * ContextPojo reads exitCode, timestamp and payload only.
     */
    static ObjectNode contesto(BankServer server, BankData data) {
        JsonNode cliente = data.get("cliente");
        ObjectNode answer = BankData.MAPPER.createObjectNode();
        answer.put("exitCode", "OK");
        answer.put("timestamp", System.currentTimeMillis());
        ObjectNode payload = answer.putObject("payload");
        payload.put("environment", "STANDIN");
        payload.put("sessionId", server.ok(null).path("sessionId").asText());
        ObjectNode user = payload.putObject("user");
        user.put("userId", cliente.path("userId").asText());
        user.set("userName", cliente.path("nome"));
        user.set("userSurname", cliente.path("cognome"));
        user.set("abiCode", cliente.path("abi"));
        user.set("branchCode", data.array("conti").get(0).path("codiceFiliale"));
        user.put("language", "it");
        ObjectNode profilo = user.putObject("customerProfile");
        for (String field : new String[]{"nome", "cognome", "email", "cellulare", "sesso", "tipoCliente"}) {
            profilo.set(field, cliente.path(field));
        }
        profilo.put("userId", cliente.path("userId").asLong());
        profilo.set("codiceFiliale", user.get("branchCode"));
        profilo.set("identificativoCodiceFiscale", cliente.path("codiceFiscale"));
        profilo.put("lingua", "it");
        // the contract's type: "ID" makes the menu load the clone accounts, any other the user status
        profilo.putObject("contratto").put("tipoContratto", cliente.path("tipoContratto").asText("IB"));
        // the user's enablings by function (none here: instant transfers stay off)
        profilo.putObject("abilitazioniUtente").putArray("abilitazioni");
        // the privacy consents given (c3 the partners' offers, c4 the analysis: the deals need both)
        profilo.putObject("consensiPrivacy").set("listaConsensiPrivacy", cliente.path("consensiPrivacy"));
        ObjectNode anagrafica = profilo.putObject("anagrafica");
        for (String field : new String[]{"nome", "cognome", "email", "cellulare", "sesso", "tipoCliente", "residenza"}) {
            anagrafica.set(field, cliente.path(field));
        }
        anagrafica.putObject("codiceFiscale").set("codiceIdentificativo", cliente.path("codiceFiscale"));
        anagrafica.put("userId", cliente.path("userId").asLong());
        anagrafica.set("codiceFiliale", user.get("branchCode"));
        ArrayNode rapporti = profilo.putArray("listaRapporti");
        String intestatario = cliente.path("cognome").asText().toUpperCase() + " " + cliente.path("nome").asText().toUpperCase();
        for (JsonNode conto : data.array("conti")) {
            ObjectNode rapporto = rapporti.addObject();
            for (String field : new String[]{"idRapporto", "numeroRapporto", "categoria", "codiceTipoRapporto", "descrizione", "divisa",
                    "abi", "cab", "codiceFiliale", "nickName"}) {
                Conti.copy(conto, field, rapporto, field);
            }
            rapporto.set("id", conto.path("idRapporto"));
            rapporto.put("stato", "RAPPORTO_ATTIVO");
            rapporto.put("operativo", true);
            rapporto.set("coordinate", Conti.rapporto(conto).get("coordinate"));
            rapporto.set("coordinateDaVisualizzare", Conti.rapporto(conto).get("coordinateDaVisualizzare"));
            rapporto.put("areaRapporto", "OPERATIVA");
            // the account's branch (a card's new delivery may go there)
            JsonNode filiale = data.find("filiali", "codiceFiliale", conto.path("codiceFiliale").asText());
            if (filiale != null) {
                ObjectNode sede = rapporto.putObject("filiale");
                Conti.copy(filiale, "abi", sede, "abi");
                Conti.copy(filiale, "codiceFiliale", sede, "codice");
                Conti.copy(filiale, "descrizioneFiliale", sede, "denominazione");
                Conti.copy(filiale, "numeroTelefono", sede, "telefono");
                Conti.copy(filiale, "numeroFax", sede, "numeroFax");
            }
            // the transfer between own accounts pairs the accounts of the same holder by tax code
            rapporto.putArray("listaIntestatari").addObject().put("denominazione", intestatario)
                    .set("codiceFiscale", cliente.path("codiceFiscale"));
        }
        // the payments open on the accounts that each service lists (the others show "informative mode")
        ArrayNode servizi = profilo.putArray("listaServizi");
        for (String codice : new String[]{"BONIFICO", "GIROCONTO", "GIROCONTO-ADDEBITO", "RICARICACELLULARE",
                "BOLLETTINOPREMARCATO", "MAV", "BUONIINPS", "RIBA", "CBILL", "F24", "BOLLOAUTO", "QRCARDLESS"}) {
            ObjectNode servizio = servizi.addObject().put("codice", codice);
            servizio.set("rapporti", rapporti.deepCopy());
        }
        for (JsonNode finanziamento : data.array("finanziamenti")) {
            ObjectNode rapporto = rapporti.addObject();
            rapporto.set("id", finanziamento.path("idRapporto"));
            rapporto.set("idRapporto", finanziamento.path("idRapporto"));
            rapporto.set("codiceTipoRapporto", finanziamento.path("tipo"));
            // every rapporto has its number (the PFM goals' form looks accounts up by it)
            rapporto.put("numeroRapporto", finanziamento.path("portafoglio").path("numeroRapporto").asText(finanziamento.path("prestito").path("numero").asText()));
            rapporto.set("nickName", finanziamento.path("nickName"));
            // every rapporto is held at a branch (the cards' artwork looks the ABI up by it)
            rapporto.set("codiceFiliale", user.get("branchCode"));
            rapporto.put("stato", "RAPPORTO_ATTIVO");
            rapporto.putArray("listaIntestatari").addObject().put("denominazione", intestatario);
        }
        // the cards are rapporti too; an operative one may have its limits changed
        for (JsonNode carta : data.array("carte")) {
            ObjectNode rapporto = rapporti.addObject();
            rapporto.set("id", carta.path("idRapporto"));
            rapporto.set("idRapporto", carta.path("idRapporto"));
            rapporto.set("numeroCarta", carta.path("pan"));
            rapporto.set("numeroRapporto", carta.path("numeroCarta"));
            rapporto.set("codiceProdotto", carta.path("codiceProdotto"));
            rapporto.putObject("categoriaCarta").set("codiceCategoria", carta.path("categoriaCarta"));
            rapporto.putObject("tipologiaCarta").set("codiceTipologia", carta.path("tipologiaCarta"));
            rapporto.set("descrizioneCarta", carta.path("descrizioneProdotto"));
            rapporto.set("codiceFiliale", user.get("branchCode"));
            rapporto.put("stato", "RAPPORTO_ATTIVO");
            rapporto.put("areaRapporto", "OPERATIVA");
            rapporto.putArray("listaIntestatari").addObject().put("denominazione", intestatario);
        }
        return answer;
    }
}
