package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The smartsave paths: the customer's savings plans in a fund ("pianiSmartsave" of the data file,
 * each on a securities deposit and paid from an account), their instalments, and a payment into a
 * plan from the account or from the moneybox (also the quick one before the login). A payment buys
 * units at the fund's unit value: it shows as a new instalment, raises what the plan holds and is
 * worth, and is taken off the account (or the moneybox), whose lists show it. The plan's targets
 * are the smartsave "salvadanaio" of MoneyboxJob, whose money is what was paid into the plan.
 */
class SmartsaveJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";

    @Override
    public void register(final BankServer server) {
        server.post(APP + "smartsave/getListaPiani", (request, data) -> {
            JsonNode da = request.payload().path("da");
            ArrayNode piani = BankData.MAPPER.createArrayNode();
            for (JsonNode piano : data.array("pianiSmartsave")) {
                if (request.payload().path("retrieveAll").asBoolean()
                        || piano.path("da").path("numerodeposito").asText().equals(da.path("numerodeposito").asText())) {
                    piani.add(voce(piano));
                }
            }
            return server.ok(piani);
        });
        server.post(APP + "smartsave/getListaRate", (request, data) -> {
            JsonNode asked = request.payload();
            JsonNode piano = piano(data, asked.path("numServizio").asText());
            long dal = asked.path("dataDa").asLong(0);
            long al = asked.path("dataA").asLong(0) == 0 ? Long.MAX_VALUE : asked.path("dataA").asLong();
            List<JsonNode> rate = new ArrayList<>();
            for (JsonNode rata : piano.path("rate")) {
                if (rata.path("data").asLong() >= dal && rata.path("data").asLong() <= al) {
                    rate.add(rata);
                }
            }
            // oldest first: the app reads the list from its end
            rate.sort((a, b) -> Long.compare(a.path("data").asLong(), b.path("data").asLong()));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode lista = payload.putArray("listaRate");
            rate.forEach(rata -> lista.add(rata.deepCopy()));
            return server.ok(payload);
        });
        server.post(APP + "smartsave/getOutcomeVersamento", (request, data) -> {
            JsonNode asked = request.payload();
            ObjectNode piano = perDeposito(data, asked.path("numDepTit").asText());
            JsonNode conto = MoneyboxJob.conto(data, asked.path("conto").asText());
            BigDecimal importo = Pagamenti.importo(asked.path("importoConf"));
            if (asked.path("flagSalvadanaio").asBoolean()) {
                ObjectNode salvadanaio = MoneyboxJob.salvadanaio(data, "", conto.path("idRapporto").asText(), MoneyboxJob.MONEYBOX);
                if (importo.compareTo(MoneyboxJob.libero(data, salvadanaio)) > 0) {
                    throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "Il saldo libero del salvadanaio non basta");
                }
                salvadanaio.put("saldo", salvadanaio.path("saldo").decimalValue().subtract(importo));
                MoneyboxJob.movimento(salvadanaio, importo.negate(), "VERSAMENTO SU " + piano.path("fondo").asText(), "VERSAMENTO SMARTSAVE");
            } else {
                Movimenti.aggiungi(data, conto.path("idRapporto").asText(), importo.negate(),
                        "VERSAMENTO PIANO " + piano.path("numServizio").asText() + " " + piano.path("fondo").asText(), "SMARTSAVE");
            }
            return server.ok(esito(data, piano, compra(piano, importo)));
        });
        server.post(APP + "prelogin/smartsave/versaPrelogin", (request, data) -> {
            JsonNode asked = request.payload();
            ObjectNode salvadanaio = MoneyboxJob.salvadanaio(data, asked.path("codiceRapporto").asText(),
                    asked.path("idRapporto").asText(asked.path("codiceRapportoPadre").asText()), MoneyboxJob.SMARTSAVE);
            ObjectNode piano = (ObjectNode) piano(data, salvadanaio.path("numServizio").asText());
            BigDecimal importo = Pagamenti.importo(asked.path("importoVersato"));
            Movimenti.aggiungi(data, salvadanaio.path("idRapporto").asText(), importo.negate(),
                    "VERSAMENTO PIANO " + piano.path("numServizio").asText() + " " + piano.path("fondo").asText(), "SMARTSAVE");
            compra(piano, importo);
            if (asked.hasNonNull("obiettivoVersamento")) {
                MoneyboxJob.assegna(data, salvadanaio, MoneyboxJob.obiettivo(data, asked.path("obiettivoVersamento").path("codice").asLong()), importo);
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("saldoLibero", MoneyboxJob.libero(data, salvadanaio));
            payload.set("obiettivo", MoneyboxJob.obiettivi(data, salvadanaio));
            return server.ok(payload);
        });
    }

    static JsonNode piano(BankData data, String numServizio) throws BankError {
        JsonNode piano = data.find("pianiSmartsave", "numServizio", numServizio);
        if (piano == null) {
            throw new BankError(404, "PIANO_NON_TROVATO", "Il piano " + numServizio + " non è del cliente");
        }
        return piano;
    }

    private static ObjectNode perDeposito(BankData data, String numeroDeposito) throws BankError {
        for (JsonNode piano : data.array("pianiSmartsave")) {
            if (piano.path("da").path("numerodeposito").asText().equals(numeroDeposito)) {
                return (ObjectNode) piano;
            }
        }
        throw new BankError(404, "PIANO_NON_TROVATO", "Nessun piano sul deposito " + numeroDeposito);
    }

    /**
     * What was paid into the plan.
     */
    static BigDecimal versato(JsonNode piano) {
        BigDecimal versato = BigDecimal.ZERO.setScale(2);
        for (JsonNode rata : piano.path("rate")) {
            versato = versato.add(rata.path("importo").decimalValue());
        }
        return versato;
    }

    /**
     * The plan as the app's plan list reads it: what was paid, what its units are worth at the
     * fund's unit value, the day of the last instalment.
     */
    private static ObjectNode voce(JsonNode piano) {
        ObjectNode item = BankData.MAPPER.createObjectNode();
        for (String campo : new String[]{"cfsottoscrittore", "da", "numServizio", "fondo", "isSmartSave", "stato"}) {
            item.set(campo, piano.get(campo));
        }
        BigDecimal quote = BigDecimal.ZERO;
        long ultima = 0;
        for (JsonNode rata : piano.path("rate")) {
            quote = quote.add(rata.path("numeroquote").decimalValue());
            ultima = Math.max(ultima, rata.path("data").asLong());
        }
        item.put("totaleversato", versato(piano));
        item.put("controvalore", quote.multiply(piano.path("valoreQuota").decimalValue()).setScale(2, RoundingMode.HALF_UP));
        if (ultima > 0) {
            item.put("dataultimoagiornamento", Integer.parseInt(giorno(ultima, "yyyyMMdd")));
        }
        return item;
    }

    /**
     * Buys units of the plan's fund for the amount: a new instalment of today.
     */
    private static ObjectNode compra(ObjectNode piano, BigDecimal importo) {
        BigDecimal valore = piano.path("valoreQuota").decimalValue();
        ObjectNode rata = piano.withArrayProperty("rate").addObject();
        rata.put("data", System.currentTimeMillis());
        rata.put("importo", importo);
        rata.put("numeroquote", importo.divide(valore, 3, RoundingMode.DOWN));
        rata.put("valorequote", valore);
        return rata;
    }

    /**
     * The outcome of a payment as the app shows it: the days of the order (yyyyMMdd), the time it
     * was taken (HHmm, which the app reads as hours and minutes), the plan's instalments and total
     * so far.
     */
    private static ObjectNode esito(BankData data, JsonNode piano, JsonNode rata) {
        long oggi = rata.path("data").asLong();
        int giorno = Integer.parseInt(giorno(oggi, "yyyyMMdd"));
        int domani = Integer.parseInt(giorno(oggi + Pagamenti.GIORNO, "yyyyMMdd"));
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("dataCaricamento", giorno);
        payload.put("oraCaricamento", Integer.parseInt(giorno(oggi, "HHmm")));
        payload.put("dataValuta", giorno);
        payload.put("dataRegRata", giorno);
        payload.put("dataValoreQuota", domani);
        payload.put("dataRegolamento", domani);
        payload.put("numRatePiano", piano.path("rate").size());
        payload.put("impComplessivoPac", versato(piano).intValue());
        payload.set("fondo", piano.get("fondo"));
        payload.put("numMovimento", data.newId("SSV"));
        return payload;
    }

    private static String giorno(long millis, String formato) {
        SimpleDateFormat format = new SimpleDateFormat(formato);
        format.setTimeZone(TimeZone.getTimeZone(Pagamenti.ZONA));
        return format.format(new Date(millis));
    }
}
