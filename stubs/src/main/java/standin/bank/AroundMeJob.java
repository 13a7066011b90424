package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BinaryNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The paths of "around me": the bank's ATMs and branches near a position (within the asked radius,
 * in metres, nearest first, with the asked filters), a branch's detail, the customer's branch
 * managers, the Jiffy merchants near a position and the merchants' deals, which the customer can
 * activate (one of the remaining pieces is taken) and then download as a PDF coupon. Before the
 * login the same data is served under /prelogin/ and /public/.
 */
class AroundMeJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";
    private static final String[] CONTESTI = {APP, APP + "prelogin/"};

    @Override
    public void register(final BankServer server) {
        server.post(APP + "public/atm/ricercaAtmGeoloc", (request, data) -> {
            JsonNode richiesta = request.payload();
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode lista = payload.putArray("listaAtmGeoloc");
            for (ObjectNode atm : vicini(data.array("atm"), richiesta)) {
                if (richiesta.path("ipovedenti").asBoolean(false) && !atm.path("ipovedenti").asBoolean()) {
                    continue;
                }
                String funzionalita = richiesta.path("funzionalita").asText("");
                if (!funzionalita.isEmpty() && !Arrays.asList(atm.path("funzionalita").asText().split(",")).contains(funzionalita)) {
                    continue;
                }
                ObjectNode item = atm.deepCopy();
                item.remove(Arrays.asList("deviceFiid", "deviceCode", "cassette"));
                lista.add(item);
            }
            return server.ok(payload);
        });
        for (String path : new String[]{APP + "filialiservice/dettaglioFilialeGeoloc", APP + "public/filiale/dettaglioFilialeGeoloc"}) {
            server.post(path, (request, data) -> {
                String codice = request.payload().path("codiceFiliale").asText("");
                ObjectNode filiale = data.find("filiali", "codiceFiliale", codice);
                if (filiale == null) {
                    filiale = data.find("filiali", "chiave", request.payload().path("chiave").asText(""));
                }
                if (filiale == null) {
                    throw new BankError(404, "FILIALE_NON_TROVATA", "Nessuna filiale " + codice);
                }
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("filialeGeoloc", filiale.deepCopy());
                return server.ok(payload);
            });
        }
        server.post(APP + "filialiservice/ricercaFilialiGeoloc", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode lista = payload.putArray("listaFilialiGeoloc");
            for (ObjectNode filiale : vicini(data.array("filiali"), request.payload())) {
                filiale.put("distanza", filiale.path("distanza").asText());
                lista.add(filiale);
            }
            return server.ok(payload);
        });
        for (String contesto : CONTESTI) {
            server.post(contesto + "gestoriservice/elencoGestori", (request, data) -> server.ok(gestori(data)));
            server.post(contesto + "bonus/ricercaDeal", (request, data) -> server.ok(ricercaDeal(request.payload(), data)));
            server.post(contesto + "bonus/verificaENotificaDeal", (request, data) -> {
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("esitoWS", esitoWS());
                payload.set("deal", deal(richiestoDeal(request, data), data, null));
                return server.ok(payload);
            });
            server.post(contesto + "bonus/attivaDeal", (request, data) -> {
                ObjectNode deal = richiestoDeal(request, data);
                if (deal.has("coupon") || deal.path("pezziRimanenti").asInt() <= 0) {
                    throw new BankError(409, "DEAL_NON_DISPONIBILE", "Il deal " + deal.path("id").asText() + " è già attivo o esaurito");
                }
                deal.put("pezziRimanenti", deal.path("pezziRimanenti").asInt() - 1);
                deal.put("coupon", deal.path("id").asText() + "-" + data.newId("").substring(7));
                return server.ok(null);
            });
            server.get(contesto + "bonus/stampaPdfDeal", (request, data) -> {
                ObjectNode deal = data.find("deal", "id", request.query.get("idDeal"));
                if (deal == null || !deal.has("coupon")) {
                    throw new BankError(409, "DEAL_NON_ATTIVO", "Il deal " + request.query.get("idDeal") + " non è stato attivato");
                }
                JsonNode merchant = data.find("merchant", "idMerchant", deal.path("idMerchant").asText());
                JsonNode cliente = data.get("cliente");
                return new BinaryNode(pdf(Arrays.asList("COUPON " + deal.path("coupon").asText(), deal.path("titolo").asText(),
                        merchant.path("denominazione").asText(), "Intestato a " + cliente.path("nome").asText() + " " + cliente.path("cognome").asText(),
                        "Valido fino al " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(scadenza(deal))), deal.path("condizioni").asText())));
            });
        }
        // the page of the deals' terms that the deal's detail shows: each deal's conditions
        server.getFile("/it/persone-e-famiglie/offerte-speciali/termini-e-condizioni-economiche.ib.html", "text/html; charset=utf-8", (request, data) -> {
            StringBuilder page = new StringBuilder("<html><head><title>Termini e condizioni</title></head><body><h1>Termini e condizioni</h1>");
            for (JsonNode deal : data.array("deal")) {
                page.append("<h2>").append(deal.path("titolo").asText()).append("</h2><p>").append(deal.path("condizioni").asText()).append("</p>");
            }
            return new BinaryNode(page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        for (String contesto : new String[]{APP + "jiffy/", APP + "prelogin/jiffy/", APP + "public/jiffy/"}) {
            server.post(contesto + "ricercaMerchant", (request, data) -> {
                JsonNode richiesta = request.payload();
                String tag = richiesta.path("tag").asText("");
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("esitoWS", esitoWS());
                ArrayNode lista = payload.putArray("lMerchantContatto");
                for (JsonNode merchant : data.array("merchant")) {
                    double distanza = Double.MAX_VALUE;
                    for (JsonNode negozio : merchant.path("negozi")) {
                        distanza = Math.min(distanza, distanza(richiesta.path("latitudine").asDouble(), richiesta.path("longitudine").asDouble(), negozio));
                    }
                    // a tag (the merchant's, or its number) names one merchant wherever it is
                    if (tag.isEmpty() ? distanza <= richiesta.path("distance").asDouble(Double.MAX_VALUE) : merchant == JiffyJob.merchant(data, tag)) {
                        lista.add(merchantContatto(merchant));
                    }
                }
                return server.ok(payload);
            });
        }
    }

    /**
     * Great-circle distance in metres from the position to the place's latitudine/longitudine.
     */
    static double distanza(double lat, double lon, JsonNode luogo) {
        double lat2 = luogo.path("latitudine").asDouble();
        double lon2 = luogo.path("longitudine").asDouble();
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon) / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The places within the request's radius (raggio, metres) of its position, or in its comune,
     * cap or province when it names one, nearest first and at most numeroRisultati, each with its
     * distance.
     */
    private static List<ObjectNode> vicini(ArrayNode luoghi, JsonNode richiesta) {
        List<ObjectNode> vicini = new ArrayList<>();
        boolean posizione = richiesta.has("latitudine") && richiesta.has("longitudine") && !richiesta.path("latitudine").isNull();
        for (JsonNode luogo : luoghi) {
            ObjectNode item = (ObjectNode) luogo.deepCopy();
            if (posizione) {
                double distanza = distanza(richiesta.path("latitudine").asDouble(), richiesta.path("longitudine").asDouble(), luogo);
                if (distanza > richiesta.path("raggio").asDouble(Double.MAX_VALUE)) {
                    continue;
                }
                item.put("distanza", Math.round(distanza));
            }
            boolean luogoChiesto = true;
            for (String[] campo : new String[][]{{"comune", "comune"}, {"cap", "cap"}, {"codiceProvincia", "codiceProvincia"}}) {
                String chiesto = richiesta.path(campo[0]).asText("");
                luogoChiesto &= chiesto.isEmpty() || chiesto.equalsIgnoreCase(luogo.path(campo[1]).asText());
            }
            if (luogoChiesto) {
                vicini.add(item);
            }
        }
        vicini.sort(Comparator.comparingDouble(item -> item.path("distanza").asDouble()));
        int massimo = richiesta.path("numeroRisultati").asInt(0);
        return massimo > 0 && vicini.size() > massimo ? vicini.subList(0, massimo) : vicini;
    }

    /**
     * The customer's branch managers, each with the branch and the customer's accounts there.
     */
    private static ObjectNode gestori(BankData data) {
        JsonNode cliente = data.get("cliente");
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode elenco = payload.putArray("elencoGestori");
        for (JsonNode gestore : data.array("gestori")) {
            ObjectNode item = elenco.addObject();
            item.put("numeroMessaggi", 0);
            item.put("numeroMessaggiNonLetti", 0);
            item.set("gestoreDefault", gestore.path("gestoreDefault"));
            item.put("gestorePa", false);
            ObjectNode intestatario = item.putArray("listaIntestatari").addObject();
            intestatario.put("id", cliente.path("ndg").asText());
            intestatario.put("denominazione", (cliente.path("nome").asText() + " " + cliente.path("cognome").asText()).toUpperCase());
            intestatario.set("codiceFiscale", cliente.path("codiceFiscale"));
            intestatario.set("tipoIntestatario", cliente.path("tipoCliente"));
            ObjectNode portafoglio = item.putObject("portafoglio");
            portafoglio.set("codice", gestore.path("codicePortafoglio"));
            portafoglio.set("codicePortafoglio", gestore.path("codicePortafoglio"));
            portafoglio.set("codiceFilialePortafoglio", gestore.path("codiceFiliale"));
            portafoglio.set("matricolaGestore", gestore.path("matricola"));
            portafoglio.set("codiceGestore", gestore.path("matricola"));
            item.putArray("listaNdg").add(cliente.path("ndg").asText());
            ArrayNode rapporti = item.putArray("listaIdRapporto");
            for (JsonNode conto : data.array("conti")) {
                if (conto.path("codiceFiliale").asText().equals(gestore.path("codiceFiliale").asText())) {
                    rapporti.add(conto.path("idRapporto").asText());
                }
            }
            ObjectNode dipendente = item.putObject("dipendenteIsp");
            for (String field : new String[]{"matricola", "nome", "cognome", "email", "numeroTelefono", "codiceRuolo", "codiceFiliale"}) {
                Conti.copy(gestore, field, dipendente, field);
            }
            JsonNode filiale = data.find("filiali", "codiceFiliale", gestore.path("codiceFiliale").asText());
            if (filiale != null) {
                item.set("filialeGeoloc", orariPerGiorno(filiale));
                dipendente.set("filiale", orariPerGiorno(filiale)); // the manager's own branch
            }
        }
        return payload;
    }

    /**
     * The branch as the managers' list gives it: its hours also by weekday (orariMap), the times
     * as "HH.mm".
     */
    private static ObjectNode orariPerGiorno(JsonNode filiale) {
        ObjectNode copia = filiale.deepCopy();
        copia.remove("aperta"); // the managers' list gives no opening state
        ObjectNode orariMap = copia.putObject("orariMap");
        for (JsonNode orario : filiale.path("orari")) {
            ObjectNode giorno = orariMap.putObject(orario.path("giorno").asText());
            orario.fields().forEachRemaining(campo -> giorno.put(campo.getKey(), campo.getValue().asText().replace(':', '.')));
        }
        return copia;
    }

    private static ObjectNode esitoWS() {
        ObjectNode esito = BankData.MAPPER.createObjectNode();
        esito.put("codice", "0");
        esito.put("esito", true);
        esito.put("avvertenza", false);
        return esito;
    }

    private static ObjectNode richiestoDeal(BankRequest request, BankData data) throws BankError {
        ObjectNode deal = data.find("deal", "id", request.required("idDeal"));
        if (deal == null) {
            throw new BankError(404, "DEAL_NON_TROVATO", "Nessun deal " + request.payload().path("idDeal").asText());
        }
        return deal;
    }

    private static long scadenza(JsonNode deal) {
        return Carte.giorno(-deal.path("giorniValidita").asInt()) - 1;
    }

    /**
     * The deals of the asked categories, nearest shop first, one page of them (numeroPagina from 0).
     */
    private static ObjectNode ricercaDeal(JsonNode richiesta, BankData data) {
        List<String> categorie = new ArrayList<>();
        richiesta.path("filtriCategoria").forEach(categoria -> categorie.add(categoria.asText()));
        double lat = richiesta.path("posizioneCliente").path("lat").asDouble();
        double lon = richiesta.path("posizioneCliente").path("long").asDouble();
        List<ObjectNode> deals = new ArrayList<>();
        for (JsonNode deal : data.array("deal")) {
            if (categorie.isEmpty() || categorie.contains(deal.path("categoria").asText())) {
                deals.add(deal(deal, data, richiesta.path("posizioneCliente")));
            }
        }
        deals.sort(Comparator.comparingDouble(deal -> {
            JsonNode coordinate = deal.path("puntoVendita").path("coordinate");
            return distanza(lat, lon, BankData.MAPPER.createObjectNode().put("latitudine", coordinate.path("lat").asDouble())
                    .put("longitudine", coordinate.path("long").asDouble()));
        }));
        int dimensione = Math.max(1, richiesta.path("dimensionePagina").asInt(10));
        int da = Math.min(deals.size(), richiesta.path("numeroPagina").asInt(0) * dimensione);
        int a = Math.min(deals.size(), da + dimensione);
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("esitoWS", esitoWS());
        payload.putArray("listaDeal").addAll(deals.subList(da, a));
        payload.put("dealTotali", deals.size());
        payload.put("altriDeal", a < deals.size());
        return payload;
    }

    /**
     * A deal as the app reads it: its merchant and shops, how many pieces are left, whether the
     * customer activated it and can still; posizione, when given, picks the nearest shop.
     */
    private static ObjectNode deal(JsonNode deal, BankData data, JsonNode posizione) {
        JsonNode merchant = data.find("merchant", "idMerchant", deal.path("idMerchant").asText());
        ObjectNode item = BankData.MAPPER.createObjectNode();
        for (String field : new String[]{"id", "titolo", "sottotitolo", "descrizioneBreve", "descrizioneDettaglio", "condizioni", "tipo",
                "tipoCoupon", "online", "pezziTotali", "pezziRimanenti", "totalCashBack"}) {
            Conti.copy(deal, field, item, field);
        }
        ObjectNode venditore = item.putObject("merchant");
        venditore.set("id", merchant.path("idMerchant"));
        venditore.set("denominazione", merchant.path("denominazione"));
        venditore.set("categoria", deal.path("categoria"));
        venditore.set("telefono", merchant.path("numeroTelefono"));
        venditore.set("contatti", merchant.path("email"));
        item.set("contatti", merchant.path("numeroTelefono"));
        item.put("tipoSedi", "FISICO");
        ArrayNode punti = item.putArray("puntiVendita");
        JsonNode vicino = null;
        double minima = Double.MAX_VALUE;
        for (JsonNode negozio : merchant.path("negozi")) {
            ObjectNode punto = punti.addObject();
            punto.set("id", negozio.path("idNegozio"));
            punto.set("descrizione", merchant.path("denominazione"));
            punto.set("indirizzo", negozio.path("via"));
            punto.set("localita", negozio.path("citta"));
            punto.putObject("coordinate").put("lat", negozio.path("latitudine").asDouble()).put("long", negozio.path("longitudine").asDouble());
            double distanza = posizione == null ? 0 : distanza(posizione.path("lat").asDouble(), posizione.path("long").asDouble(), negozio);
            if (distanza < minima) {
                minima = distanza;
                vicino = punto;
            }
        }
        if (vicino != null) {
            item.set("puntoVendita", vicino.deepCopy());
        }
        long scadenza = scadenza(deal);
        item.put("dataInizioValidita", Carte.giorno(0));
        item.put("dataScadenza", scadenza);
        item.put("inScadenza", deal.path("pezziRimanenti").asInt() < 5);
        item.put("sottoscritto", deal.has("coupon"));
        item.put("sottoscrivibile", !deal.has("coupon") && deal.path("pezziRimanenti").asInt() > 0 ? "0" : "1");
        return item;
    }

    /**
     * A Jiffy merchant with its shops, as ricercaMerchant gives it.
     */
    static ObjectNode merchantContatto(JsonNode merchant) {
        ObjectNode item = BankData.MAPPER.createObjectNode();
        ObjectNode anagrafica = item.putObject("merchant");
        for (String field : new String[]{"denominazione", "tag", "numeroTelefono", "email"}) {
            Conti.copy(merchant, field, anagrafica, field);
        }
        ObjectNode contatto = item.putObject("contatto");
        contatto.set("idContatto", merchant.path("idMerchant"));
        contatto.set("nome", merchant.path("denominazione"));
        contatto.set("numeroTelefono", merchant.path("numeroTelefono"));
        contatto.set("mail", merchant.path("email"));
        ArrayNode negozi = item.putArray("negozi");
        for (JsonNode negozio : merchant.path("negozi")) {
            ObjectNode shop = negozi.addObject();
            shop.set("idNegozio", negozio.path("idNegozio"));
            ObjectNode indirizzo = shop.putObject("indirizzo");
            for (String field : new String[]{"via", "citta", "cap", "provincia"}) {
                Conti.copy(negozio, field, indirizzo, field);
            }
            shop.set("latitudine", negozio.path("latitudine"));
            shop.set("longitudine", negozio.path("longitudine"));
            shop.put("tipo", "FISICO");
            shop.put("gestioneCasse", true);
            ArrayNode casse = shop.putArray("casse");
            boolean prima = true;
            for (JsonNode cassa : negozio.path("casse")) {
                ObjectNode item2 = casse.addObject();
                item2.set("idCassa", cassa);
                item2.set("identificativo", cassa);
                item2.put("defaultRicezione", prima);
                item2.put("statoAttivazioneCassa", "ATTIVA");
                prima = false;
            }
        }
        return item;
    }

    /**
     * A one-page PDF (A4, Helvetica) with the given lines of text.
     */
    static byte[] pdf(List<String> righe) {
        StringBuilder testo = new StringBuilder("BT /F1 14 Tf 60 780 Td 22 TL");
        for (String riga : righe) {
            testo.append(" (").append(riga.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        testo.append(" ET");
        String[] oggetti = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>",
                "<</Length " + testo.toString().getBytes(StandardCharsets.ISO_8859_1).length + ">>\nstream\n" + testo + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (oggetti.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < oggetti.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length));
            pdf.append(i + 1).append(" 0 obj\n").append(oggetti[i]).append("\nendobj\n");
        }
        int inizioXref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        pdf.append(xref).append("trailer\n<</Size ").append(oggetti.length + 1).append("/Root 1 0 R>>\nstartxref\n")
                .append(inizioXref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
