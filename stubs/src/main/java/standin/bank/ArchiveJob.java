package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BinaryNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The document archive's paths: the search of the customer's documents (important ones, read
 * state, keyword, labels, accounts, year or dates, in pages), the labels, and what the customer
 * does to documents (mark read or unread, label, rename, keep for ten years, delete, open an
 * attachment); a document's PDF (its detail, which marks it read, and its download) and the zip of
 * several; the customer's contract files (pratiche) and their documents as PDFs. Each change is
 * kept, so the next search shows it, and the home's counter of unread documents follows the read
 * state.
 */
class ArchiveJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/app/archiviomobile/getRicercaDocumenti", (request, data) -> server.ok(cerca(request.payload(), data)));
        server.post("/ib/content/api/app/documents/getListaEtichette", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode etichette = payload.putArray("listaEtichette");
            for (JsonNode etichetta : data.array("etichette")) {
                int associati = 0;
                for (JsonNode documento : data.array("documenti")) {
                    associati += haEtichetta(documento, etichetta.path("idEtichetta").asLong()) ? 1 : 0;
                }
                etichette.add(((ObjectNode) etichetta.deepCopy()).put("numeroDocumentiAssociati", associati));
            }
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/documents/getAssociaEtichettaADocumenti", (request, data) -> {
            for (ObjectNode documento : documenti(request, data)) {
                ArrayNode etichette = documento.withArrayProperty("etichette");
                for (JsonNode id : request.payload().path("listaIdEtichette")) {
                    if (data.find("etichette", "idEtichetta", id.asText()) == null) {
                        throw new BankError(404, "ETICHETTA_NON_TROVATA", "L'etichetta " + id.asText() + " non esiste");
                    }
                    if (!haEtichetta(documento, id.asLong())) {
                        etichette.add(id.asLong());
                    }
                }
            }
            return server.ok(null);
        });
        server.post("/ib/content/api/app/documents/getDisassociaEtichetteDaDocumenti", (request, data) -> {
            for (ObjectNode documento : documenti(request, data)) {
                for (JsonNode id : request.payload().path("listaIdEtichette")) {
                    ArrayNode etichette = documento.withArrayProperty("etichette");
                    for (int i = etichette.size() - 1; i >= 0; i--) {
                        if (etichette.get(i).asLong() == id.asLong()) {
                            etichette.remove(i);
                        }
                    }
                }
            }
            return server.ok(null);
        });
        server.post("/ib/content/api/app/documents/getSegnaDocumentiLetti", (request, data) -> cambia(server, request, data, "statoLetturaDocumento", "LETTO"));
        server.post("/ib/content/api/app/documents/getSegnaDocumentiNonLetti", (request, data) -> cambia(server, request, data, "statoLetturaDocumento", "NON_LETTO"));
        server.post("/ib/content/api/app/documents/getSalvaDocumentiPerDieciAnni", (request, data) -> cambia(server, request, data, "storicizzato", "true"));
        server.post("/ib/content/api/app/documents/rimuoviSalvataggioDocumentiPerDieciAnni", (request, data) -> cambia(server, request, data, "storicizzato", "false"));
        server.post("/ib/content/api/app/documents/eliminaDocumenti", (request, data) -> {
            for (ObjectNode documento : documenti(request, data)) {
                ArrayNode tutti = data.array("documenti");
                for (int i = 0; i < tutti.size(); i++) {
                    if (tutti.get(i) == documento) {
                        tutti.remove(i);
                        break;
                    }
                }
            }
            contaNonLetti(data);
            return server.ok(null);
        });
        server.post("/ib/content/api/app/documents/getRinominaDescrizioneDocumento", (request, data) -> {
            String descrizione = request.required("nuovaDescrizione");
            documento(data, request.payload().path("documento")).put("descrizione", descrizione);
            return server.ok(null);
        });
        server.post("/ib/content/api/app/documents/getDownloadAllegatoDocumento", (request, data) -> {
            ObjectNode documento = documento(data, request.payload().path("documento"));
            int progressivo = request.payload().path("progressivoAllegato").asInt();
            for (JsonNode allegato : documento.path("allegati")) {
                if (allegato.path("progressivoAllegato").asInt() == progressivo) {
                    ObjectNode payload = BankData.MAPPER.createObjectNode();
                    payload.put("base64Content", allegato.path("file").asText());
                    payload.put("mimeType", "pdf".equals(allegato.path("estensioneAllegato").asText()) ? "application/pdf" : "text/plain");
                    payload.put("nomeFile", allegato.path("nomeAllegato").asText() + "." + allegato.path("estensioneAllegato").asText());
                    payload.set("documento", documentoPerApp(documento));
                    return server.ok(payload);
                }
            }
            throw new BankError(404, "ALLEGATO_NON_TROVATO", "Il documento non ha l'allegato " + progressivo);
        });
        server.postFile("/ib/content/api/app/documents/getDettaglioDocumento", "application/pdf", (request, data) -> {
            ObjectNode documento = documento(data, request.payload().path("documento"));
            documento.put("statoLetturaDocumento", "LETTO");
            contaNonLetti(data);
            return new BinaryNode(pdf(documento));
        });
        server.postFile("/ib/content/api/app/documents/getDownloadDocumento", "application/pdf",
                (request, data) -> new BinaryNode(pdf(documento(data, request.payload().path("documento")))));
        server.postFile("/ib/content/api/app/documents/getDownloadDocumentiZip", "application/zip", (request, data) -> {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (ObjectNode documento : documenti(request, data)) {
                    out.putNextEntry(new ZipEntry(documento.path("idDocumento").asText() + "_"
                            + documento.path("descrizione").asText().replaceAll("[^A-Za-z0-9]+", "_") + ".pdf"));
                    out.write(pdf(documento));
                    out.closeEntry();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new BinaryNode(zip.toByteArray());
        });
        server.post("/ib/content/api/app/documents/getPratiche", (request, data) -> {
            JsonNode asked = request.payload();
            if (!data.get("cliente").path("codiceFiscale").asText().equals(asked.path("identificativoFiscale").asText())) {
                throw new BankError(404, "CLIENTE_NON_TROVATO", "Nessuna pratica per " + asked.path("identificativoFiscale").asText());
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("idSuperPratica", asked.path("idSuperPratica"));
            payload.set("tipologiaProposta", asked.path("tipologiaProposta"));
            ArrayNode pratiche = payload.putArray("pratiche");
            for (JsonNode pratica : data.array("pratiche")) {
                if (uguale(asked, pratica, "idSuperPratica") && uguale(asked, pratica, "tipologiaProposta")) {
                    pratiche.add(((ObjectNode) pratica.deepCopy()).without("documenti"));
                }
            }
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/documents/getDocumenti", (request, data) -> {
            // the contract's download sends the request's keys beside the payload, the pratica's in it
            JsonNode asked = request.payload().hasNonNull("documentiRequest") ? request.payload().path("documentiRequest")
                    : request.body.path("identificativoFiscale");
            JsonNode pratica = null;
            for (JsonNode altra : data.array("pratiche")) {
                if (altra.path("idPratica").asText().equals(asked.path("idPratica").asText())
                        || (asked.path("idPratica").isMissingNode() || asked.path("idPratica").isNull())
                        && uguale(asked, altra, "idSuperPratica") && altra.path("codPropostaAUP").asText().equals(asked.path("codicePropostaAUP").asText())) {
                    pratica = altra;
                }
            }
            if (pratica == null || !pratica.path("cliente").path("idFiscale").asText().equals(asked.path("identificativoFiscale").asText())) {
                throw new BankError(404, "PRATICA_NON_TROVATA", "La pratica richiesta non esiste");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode documenti = payload.putArray("documenti");
            for (JsonNode documento : pratica.path("documenti")) {
                documenti.addObject().put("id", documento.path("id").asText()).put("pdfByte", Base64.getEncoder().encodeToString(
                        AroundMeJob.pdf(Arrays.asList(documento.path("titolo").asText(), pratica.path("tipologiaOfferta").asText(),
                                "Pratica " + pratica.path("idPratica").asText() + " - proposta " + pratica.path("codPropostaAUP").asText(),
                                pratica.path("cliente").path("nome").asText() + " " + pratica.path("cliente").path("cognome").asText()))));
            }
            return server.ok(payload);
        });
    }

    /**
     * A document of the archive as a PDF: its kind, description, account and date.
     */
    static byte[] pdf(JsonNode documento) {
        return AroundMeJob.pdf(Arrays.asList(documento.path("tipologia").asText(), documento.path("descrizione").asText(),
                documento.path("descrizioneRapporto").asText(), "Data " + Movimenti.giorno(documento.path("data").asLong())));
    }

    /**
     * Whether the request sets no value for the field or the same value the item has.
     */
    private static boolean uguale(JsonNode asked, JsonNode item, String campo) {
        String valore = asked.path(campo).asText("");
        return valore.isEmpty() || valore.equals(item.path(campo).asText());
    }

    /**
     * The documents of the search: the important or the other ones, then every filter the request
     * sets; page paginaRichiesta (from 0) of numeroElementiPerPagina, newest first.
     */
    static ObjectNode cerca(JsonNode asked, BankData data) {
        JsonNode ricerca = asked.path("ricercaDocumenti");
        Set<String> stati = testi(ricerca.path("statiLetturaDocumento"));
        Set<String> etichette = testi(ricerca.path("listaIdEtichetta"));
        Set<String> rapporti = testi(ricerca.path("listaIdRapporto"));
        String keyword = ricerca.path("keyword").asText("").toLowerCase(Locale.ITALY);
        int anno = ricerca.path("anno").asInt();
        List<JsonNode> trovati = new ArrayList<>();
        for (JsonNode documento : data.array("documenti")) {
            if (documento.path("important").asBoolean() != asked.path("importanti").asBoolean()
                    || (!stati.isEmpty() && !stati.contains(documento.path("statoLetturaDocumento").asText()))
                    || (!rapporti.isEmpty() && !rapporti.contains(documento.path("idRapporto").asText()))
                    || !documento.path("descrizione").asText().toLowerCase(Locale.ITALY).contains(keyword)
                    || (anno > 0 && anno != anno(documento.path("data").asLong()))
                    || (ricerca.hasNonNull("dataDa") && documento.path("data").asLong() < ricerca.path("dataDa").asLong())
                    || (ricerca.hasNonNull("dataA") && documento.path("data").asLong() > ricerca.path("dataA").asLong())) {
                continue;
            }
            boolean etichettato = etichette.isEmpty();
            for (String id : etichette) {
                etichettato |= haEtichetta(documento, Long.parseLong(id));
            }
            if (etichettato) {
                trovati.add(documento);
            }
        }
        trovati.sort((a, b) -> Long.compare(b.path("data").asLong(), a.path("data").asLong()));
        int perPagina = ricerca.path("paginazione").path("numeroElementiPerPagina").asInt(trovati.size());
        int pagina = Math.max(0, ricerca.path("paginazione").path("paginaRichiesta").asInt());
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ObjectNode paginazione = payload.putObject("paginazione");
        paginazione.put("paginaRichiesta", pagina);
        paginazione.put("paginaAttuale", pagina);
        paginazione.put("numeroElementiPerPagina", perPagina);
        paginazione.put("totaleElementiPresenti", trovati.size());
        paginazione.put("pagineTotali", perPagina == 0 ? 0 : (trovati.size() + perPagina - 1) / perPagina);
        ArrayNode lista = payload.putArray("listaDocumenti");
        for (JsonNode documento : MovementsJob.pagina(trovati, pagina, perPagina)) {
            lista.add(documentoPerApp(documento));
        }
        return payload;
    }

    /**
     * The document as the app's Document reads it: its labels in full, the attachments without
     * their content.
     */
    static ObjectNode documentoPerApp(JsonNode documento) {
        ObjectNode item = documento.deepCopy();
        item.remove("idRapporto");
        ArrayNode etichette = item.putArray("etichette");
        for (JsonNode allegato : item.withArrayProperty("allegati")) {
            ((ObjectNode) allegato).remove("file");
        }
        for (JsonNode id : documento.path("etichette")) {
            etichette.addObject().put("idEtichetta", id.asLong());
        }
        return item;
    }

    private static JsonNode cambia(BankServer server, BankRequest request, BankData data, String campo, String valore) throws BankError {
        for (ObjectNode documento : documenti(request, data)) {
            if ("storicizzato".equals(campo)) {
                if (!documento.path("salvaDocumentiPerDieciAnniModificabile").asBoolean()) {
                    throw new BankError(422, "OPERAZIONE_NON_CONSENTITA", "Il documento non si può salvare per dieci anni");
                }
                documento.put(campo, Boolean.parseBoolean(valore));
            } else {
                documento.put(campo, valore);
            }
        }
        contaNonLetti(data);
        return server.ok(null);
    }

    /**
     * The customer's documents named in listaDocumenti; the error for one the customer hasn't.
     */
    static List<ObjectNode> documenti(BankRequest request, BankData data) throws BankError {
        List<ObjectNode> documenti = new ArrayList<>();
        for (JsonNode asked : request.payload().path("listaDocumenti")) {
            documenti.add(documento(data, asked));
        }
        if (documenti.isEmpty()) {
            throw new BankError(400, "MISSING_FIELD", "the request names no document");
        }
        return documenti;
    }

    static ObjectNode documento(BankData data, JsonNode asked) throws BankError {
        ObjectNode documento = data.find("documenti", "idDocumento", asked.path("idDocumento").asText());
        if (documento == null) {
            throw new BankError(404, "DOCUMENTO_NON_TROVATO", "Il documento " + asked.path("idDocumento").asText() + " non esiste");
        }
        return documento;
    }

    /**
     * The home's counter of unread documents, kept equal to the archive.
     */
    static void contaNonLetti(BankData data) {
        int nonLetti = 0;
        for (JsonNode documento : data.array("documenti")) {
            nonLetti += "NON_LETTO".equals(documento.path("statoLetturaDocumento").asText()) ? 1 : 0;
        }
        data.object("avvisi").put("archivio", nonLetti);
    }

    private static boolean haEtichetta(JsonNode documento, long id) {
        for (JsonNode etichetta : documento.path("etichette")) {
            if (etichetta.asLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> testi(JsonNode array) {
        Set<String> testi = new HashSet<>();
        for (JsonNode item : array) {
            testi.add(item.asText());
        }
        return testi;
    }

    private static int anno(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.YEAR);
    }
}
