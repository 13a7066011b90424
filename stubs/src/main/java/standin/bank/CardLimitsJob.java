package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * The paths that change a card's limits and where it can be used: the temporary credit limit of a
 * credit card, the daily and monthly limits of a debit card (withdrawals PRT, payments PAT) and the
 * geographic area (geocontrol: M the world, L Europe only). Each is simulated within the card's
 * bounds, confirmed with the OTP and then shows in the card's detail and information.
 */
class CardLimitsJob implements BankJob {

    private static final String LIMITI = "/ib/content/api/app/cardLimits/";
    private static final String GEO = "/ib/content/api/app/renewalRequest/";

    @Override
    public void register(final BankServer server) {
        server.post(LIMITI + "dettaglioCartaCreditoVariazioneTemporaneaService", (request, data) -> {
            ObjectNode card = credito(request, data);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ObjectNode massimale = payload.putObject("massimaleCartaCredito");
            massimale.put("limiteUtile", Carte.disponibile(card, data));
            massimale.put("divisaLimiteUtile", card.path("divisa").asText());
            massimale.put("plafond", Carte.plafond(card));
            massimale.put("divisaPlafond", card.path("divisa").asText());
            Conti.copy(card.path("plafondTemporaneo"), "dataScadenza", massimale, "dataScadenza");
            massimale.put("modificabile", true);
            // the app reads the plafond's bounds in cents (the data file keeps them in euros, as the simulation checks them)
            ObjectNode limiti = massimale.putObject("limitiPlafond");
            card.path("limitiPlafond").fields().forEachRemaining(entry ->
                    limiti.put(entry.getKey(), entry.getValue().decimalValue().movePointRight(2)));
            return server.ok(payload);
        });
        server.post(LIMITI + "cartaCreditoVariazioneTemporaneaServiceSimulation", (request, data) -> {
            ObjectNode card = credito(request, data);
            JsonNode massimale = request.payload().path("massimaleCartaCredito");
            BigDecimal plafond = massimale.path("plafond").decimalValue();
            JsonNode limiti = card.path("limitiPlafond");
            if (plafond.compareTo(limiti.path("minPlafond").decimalValue()) < 0 || plafond.compareTo(limiti.path("maxPlafond").decimalValue()) > 0
                    || plafond.remainder(limiti.path("multPlafond").decimalValue()).signum() != 0) {
                throw new BankError(400, "PLAFOND_NON_VALIDO", "Il plafond va da " + limiti.path("minPlafond") + " a "
                        + limiti.path("maxPlafond") + " euro, a multipli di " + limiti.path("multPlafond"));
            }
            long scadenza = massimale.path("dataScadenza").asLong(0);
            if (scadenza <= System.currentTimeMillis()) {
                Calendar fineMese = Calendar.getInstance();
                fineMese.add(Calendar.MONTH, 1);
                scadenza = fineMese.getTimeInMillis();
            }
            ObjectNode dati = BankData.MAPPER.createObjectNode();
            dati.put("carta", card.path("idDispositivoReale").asText());
            dati.put("plafond", plafond);
            dati.put("dataScadenza", scadenza);
            return simulazione(server, data, "plafond", dati);
        });
        server.post(LIMITI + "cartaCreditoVariazioneTemporaneaService", (request, data) -> {
            JsonNode dati = conferma(request, data, "plafond");
            ObjectNode temporaneo = Carte.carta(data, dati.path("carta").asText()).putObject("plafondTemporaneo");
            temporaneo.set("plafond", dati.path("plafond"));
            temporaneo.set("dataScadenza", dati.path("dataScadenza"));
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post(LIMITI + "dettaglioCartaDebitoVariazioneTemporaneaService", (request, data) -> {
            ObjectNode card = debito(request, data);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ObjectNode massimali = payload.putObject("massimaliDebito");
            card.path("massimali").fields().forEachRemaining(entry ->
                    massimali.set(entry.getKey(), massimale(card, entry.getKey(), entry.getValue())));
            return server.ok(payload);
        });
        server.post(LIMITI + "cartaDebitoVariazioneTemporaneaServiceSimulation", (request, data) -> {
            ObjectNode card = debito(request, data);
            ObjectNode nuovi = BankData.MAPPER.createObjectNode();
            for (JsonNode item : request.payload().path("massimaliDebitoList")) {
                JsonNode attuale = card.path("massimali").path(item.path("idMassimale").asText());
                if (item.isNull() || attuale.isMissingNode()) {
                    continue;
                }
                BigDecimal giornaliero = item.path("giornalieroModificato").asBoolean() ? item.path("massimaleGiornaliero").decimalValue()
                        : attuale.path("giornaliero").decimalValue();
                BigDecimal mensile = item.path("mensileModificato").asBoolean() ? item.path("massimaleMensile").decimalValue()
                        : attuale.path("mensile").decimalValue();
                if (giornaliero.signum() <= 0 || mensile.signum() <= 0 || giornaliero.compareTo(attuale.path("maxGiornaliero").decimalValue()) > 0
                        || mensile.compareTo(attuale.path("maxMensile").decimalValue()) > 0 || giornaliero.compareTo(mensile) > 0) {
                    throw new BankError(400, "MASSIMALE_NON_VALIDO", attuale.path("descrizione").asText()
                            + ": il massimale giornaliero va da 1 a " + attuale.path("maxGiornaliero") + " euro, il mensile fino a "
                            + attuale.path("maxMensile") + " e non sotto il giornaliero");
                }
                ObjectNode nuovo = nuovi.putObject(item.path("idMassimale").asText());
                nuovo.put("giornaliero", giornaliero);
                nuovo.put("mensile", mensile);
            }
            ObjectNode dati = BankData.MAPPER.createObjectNode();
            dati.put("carta", card.path("idDispositivoReale").asText());
            dati.set("massimali", nuovi);
            return simulazione(server, data, "massimali", dati);
        });
        server.post(LIMITI + "cartaDebitoVariazioneTemporaneaService", (request, data) -> {
            JsonNode dati = conferma(request, data, "massimali");
            ObjectNode card = Carte.carta(data, dati.path("carta").asText());
            dati.path("massimali").fields().forEachRemaining(entry -> ((ObjectNode) card.path("massimali").path(entry.getKey())).setAll((ObjectNode) entry.getValue()));
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post(GEO + "esitoGeoControl", (request, data) -> {
            ObjectNode card = Carte.carta(data, request.required("idRapporto"));
            Carte.consenti(card, "WB");
            String zona = request.required("zonaGeograficaTarget");
            if (!"M".equals(zona) && !"L".equals(zona)) {
                throw new BankError(400, "ZONA_NON_VALIDA", "La zona geografica è M (mondo) o L (Europa)");
            }
            long dal = request.payload().path("dataInizioVal").asLong(System.currentTimeMillis());
            long al = request.payload().path("dataFineVal").asLong(0);
            if (al != 0 && al < dal) {
                throw new BankError(400, "DATE_NON_VALIDE", "La fine del periodo precede l'inizio");
            }
            ObjectNode dati = BankData.MAPPER.createObjectNode();
            dati.put("carta", card.path("idDispositivoReale").asText());
            dati.put("zona", zona);
            dati.put("dal", dal);
            dati.put("al", al);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("idOp", Pagamenti.simula(data, "geocontrol", dati));
            payload.put("invioOk", true);
            ObjectNode answer = server.ok(payload);
            answer.set("techPayload", tech());
            return answer;
        });
        server.post(GEO + "confermaGeoControl", (request, data) -> {
            JsonNode dati = conferma(request, data, "geocontrol");
            ObjectNode card = Carte.carta(data, dati.path("carta").asText());
            card.set("areaGeografica", dati.path("zona"));
            card.set("dataInizioAreaGeografica", dati.path("dal"));
            if (dati.path("al").asLong() != 0) {
                card.set("dataFineAreaGeografica", dati.path("al"));
            } else {
                card.remove("dataFineAreaGeografica");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("noticeUniqueId", request.payload().path("idOp").asText());
            payload.put("invioOk", true);
            return server.ok(payload);
        });
    }

    /**
     * The technical part of a simulation's answer: the execution wants the OTP only.
     */
    static ObjectNode tech() {
        ObjectNode tech = BankData.MAPPER.createObjectNode();
        tech.put("PIN", false);
        tech.put("OTP", true);
        tech.put("OTS", false);
        return tech;
    }

    private static ObjectNode simulazione(BankServer server, BankData data, String tipo, ObjectNode dati) {
        ObjectNode answer = server.ok(Carte.esito(Pagamenti.simula(data, tipo, dati)));
        answer.set("techPayload", tech());
        return answer;
    }

    private static JsonNode conferma(BankRequest request, BankData data, String tipo) throws BankError {
        return Pagamenti.conferma(request, data, tipo, request.payload().path("idOp").asText());
    }

    private static ObjectNode credito(BankRequest request, BankData data) throws BankError {
        ObjectNode card = Carte.datiCarta(request, data);
        Carte.consenti(card, "V5");
        return card;
    }

    private static ObjectNode debito(BankRequest request, BankData data) throws BankError {
        ObjectNode card = Carte.datiCarta(request, data);
        Carte.consenti(card, "WT");
        return card;
    }

    /**
     * A debit limit as the detail gives it: the amounts, their bounds and what is left of them
     * today and this month after the card's movements of that kind (withdrawals for PRT, the
     * other charges for PAT).
     */
    private static ObjectNode massimale(JsonNode card, String id, JsonNode massimale) {
        BigDecimal oggi = BigDecimal.ZERO;
        BigDecimal mese = BigDecimal.ZERO;
        long inizioMese = inizioMese();
        for (JsonNode movimento : card.path("movimenti")) {
            boolean prelievo = "PRELIEVI".equals(movimento.path("tipologia").asText());
            if ("+".equals(movimento.path("segno").asText()) && prelievo == "PRT".equals(id)) {
                long quando = Carte.giorno(movimento.path("giorniFa").asInt());
                if (quando >= inizioMese) {
                    mese = mese.add(movimento.path("importo").decimalValue());
                }
                if (quando >= Carte.giorno(0)) {
                    oggi = oggi.add(movimento.path("importo").decimalValue());
                }
            }
        }
        ObjectNode item = BankData.MAPPER.createObjectNode();
        item.put("idMassimale", id);
        item.set("descrizione", massimale.path("descrizione"));
        item.set("massimaleGiornaliero", massimale.path("giornaliero"));
        item.set("massimaleMensile", massimale.path("mensile"));
        ObjectNode limiti = item.putObject("limitiMassimale");
        limiti.put("minGiornaliero", 1);
        limiti.set("maxGiornaliero", massimale.path("maxGiornaliero"));
        limiti.put("minMensile", 1);
        limiti.set("maxMensile", massimale.path("maxMensile"));
        item.put("residuoGiornaliero", massimale.path("giornaliero").decimalValue().subtract(oggi).max(BigDecimal.ZERO));
        item.put("residuoMensile", massimale.path("mensile").decimalValue().subtract(mese).max(BigDecimal.ZERO));
        item.put("inizioGiornaliero", Carte.giorno(0));
        item.put("termineGiornaliero", Carte.giorno(-1) - 1);
        item.put("inizioMensile", inizioMese);
        Calendar fine = Calendar.getInstance();
        fine.setTimeInMillis(inizioMese);
        fine.add(Calendar.MONTH, 1);
        item.put("termineMensile", fine.getTimeInMillis() - 1);
        item.put("giornalieroModificabile", true);
        item.put("mensileModificabile", true);
        return item;
    }

    private static long inizioMese() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Carte.giorno(0));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
