package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * The moneybox's paths ("salvadanai" of the data file: a moneybox, tipo 1, or the targets of a
 * smartsave plan, tipo 2, each beside one of the customer's accounts): its balance, free balance
 * and targets, its movements, its id for an account, the accounts that have one, the cuts of a
 * quick deposit; moving money between the account and the moneybox (giroconto, also before the
 * login), putting money on a target or taking it back, creating, changing and deleting a target;
 * the life goals of the PFM seen as virtual targets (detail, migration into the moneybox). Money
 * that reaches the moneybox or leaves it changes the account's balance and shows in both lists of
 * movements; money put on a target lowers the free balance, and a target that reaches its amount
 * is RAGGIUNTO.
 */
class MoneyboxJob implements BankJob {

    static final int MONEYBOX = 1;
    static final int SMARTSAVE = 2;

    private static final String APP = "/ib/content/api/app/";

    @Override
    public void register(final BankServer server) {
        for (String contesto : new String[]{APP, APP + "prelogin/"}) {
            server.post(contesto + "salvadanaioplus/getInfoSalvadanaio", (request, data) -> {
                JsonNode asked = request.payload();
                ObjectNode salvadanaio = salvadanaio(data, asked.path("codiceRapporto").asText(), asked.path("idRapporto").asText(),
                        asked.path("tipoRapporto").asInt(MONEYBOX));
                return server.ok(info(data, salvadanaio, asked.path("simulazioneVersamento").decimalValue()));
            });
            server.post(contesto + "salvadanaioService/girocontoSalvadanaio", (request, data) -> {
                giroconto(data, request.required("idOrdinante"), request.required("idBeneficiario"),
                        Pagamenti.importo(request.payload().path("impOperazione")), request.payload().path("isVerifica").asBoolean());
                return server.ok(null);
            });
            server.post(contesto + "salvadanaioplus/versaSuPrelevaDaObiettivo", (request, data) -> server.ok(versaOPreleva(request.payload(), data)));
        }
        server.post(APP + "salvadanaioService/getListaMovimentiSalvadanaio", (request, data) -> {
            JsonNode asked = request.payload();
            ObjectNode salvadanaio = salvadanaio(data, asked.path("idSalvadanaio").asText(), asked.path("codiceRapporto").asText(), MONEYBOX);
            long dal = asked.path("dataContabileDa").asLong(0);
            long al = asked.path("dataContabileA").asLong(0) == 0 ? Long.MAX_VALUE : asked.path("dataContabileA").asLong();
            List<JsonNode> scelti = new ArrayList<>();
            for (JsonNode movimento : salvadanaio.path("movimenti")) {
                if (movimento.path("data").asLong() >= dal && movimento.path("data").asLong() <= al) {
                    scelti.add(movimento);
                }
            }
            // oldest first: the app reads the list from its end
            scelti.sort((a, b) -> Long.compare(a.path("data").asLong(), b.path("data").asLong()));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode movimenti = payload.putArray("movimenti");
            scelti.forEach(movimento -> movimenti.add(movimento.deepCopy()));
            return server.ok(payload);
        });
        server.post(APP + "salvadanaioService/getRegoleSalvadanaio", (request, data) -> {
            ObjectNode salvadanaio = salvadanaio(data, "", request.required("codiceRapporto"), MONEYBOX);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("moneyboxId", salvadanaio.get("idSalvadanaio"));
            return server.ok(payload);
        });
        server.post(APP + "salvadanaioService/getSaldoSalvadanaio", (request, data) -> {
            // the app sends the account in codiceRapporto and the moneybox's id in importo
            JsonNode asked = request.payload();
            ObjectNode salvadanaio = salvadanaio(data, asked.path("importo").asText(), asked.path("codiceRapporto").asText(), MONEYBOX);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("moneyboxAmount", saldo(data, salvadanaio).toPlainString());
            payload.put("parentAmount", padre(data, salvadanaio).path("saldoDisponibile").decimalValue().toPlainString());
            return server.ok(payload);
        });
        server.post(APP + "salvadanaioService/getAccountForMoneyBox", (request, data) -> {
            ArrayNode conti = BankData.MAPPER.createArrayNode();
            for (JsonNode conto : data.array("conti")) {
                ObjectNode item = conti.addObject();
                item.put("salvadanaioAttivo", cerca(data, conto, MONEYBOX) != null);
                item.put("salvadanaioInEstinzione", false);
                item.set("numeroRapporto", conto.get("numeroRapporto"));
                item.set("categoria", conto.get("categoria"));
                item.put("numeroContoCorrente", conto.path("iban").asText().substring(15));
            }
            return server.ok(conti);
        });
        server.post(APP + "salvadanaioService/getTagli", (request, data) -> server.ok(tagli(data, request.payload().path("tipo").asText(), request.payload().path("codiceRapporto").asText())));
        server.post(APP + "smartsave/getTagli", (request, data) -> server.ok(tagli(data, request.payload().path("tipo").asText(), request.payload().path("codiceRapporto").asText())));
        server.post(APP + "prelogin/salvadanaioService/getTagliPreLogin", (request, data) -> server.ok(tagli(data, request.payload().path("codiceRapportoPadre").asText(), request.payload().path("codiceRapporto").asText())));
        server.post(APP + "prelogin/smartsave/getTagliPreLogin", (request, data) -> server.ok(tagli(data, request.payload().path("codiceRapportoPadre").asText(), request.payload().path("codiceRapporto").asText())));
        server.post(APP + "prelogin/salvadanaioService/versaPrelogin", (request, data) -> {
            JsonNode asked = request.payload();
            ObjectNode salvadanaio = salvadanaio(data, asked.path("codiceRapporto").asText(), asked.path("codiceRapportoPadre").asText(), MONEYBOX);
            BigDecimal importo = Pagamenti.importo(asked.path("importoVersato"));
            versa(data, salvadanaio, importo, "VERSAMENTO DAL CONTO", "VERSAMENTO SALVADANAIO");
            if (asked.hasNonNull("obiettivoVersamento")) {
                assegna(data, salvadanaio, obiettivo(salvadanaio, asked.path("obiettivoVersamento").path("codice").asLong()), importo);
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("saldoLibero", libero(data, salvadanaio));
            payload.set("obiettivo", obiettivi(data, salvadanaio));
            return server.ok(payload);
        });
        server.post(APP + "salvadanaioplus/creaObiettivo", (request, data) -> {
            ObjectNode obiettivo = crea(data, request.payload().path("obiettivo"));
            ObjectNode salvadanaio = contenitore(data, obiettivo);
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("obiettivo", target(data, salvadanaio, obiettivo));
            payload.put("totaleQuote", quote(salvadanaio).longValue());
            return server.ok(payload);
        });
        server.post(APP + "salvadanaioplus/aggiornaObiettivo", (request, data) -> {
            JsonNode modifica = request.payload().path("obiettivo");
            ObjectNode obiettivo = obiettivo(data, modifica.path("codice").asLong());
            for (String campo : new String[]{"nome", "descrizione", "dataFine", "importoTarget", "quotaPeriodica", "durataObiettivo",
                    "codiceCategoriaPFM", "iconaPFM", "codicePianta"}) {
                if (modifica.hasNonNull(campo)) {
                    obiettivo.set(campo, modifica.get(campo));
                }
            }
            valida(obiettivo);
            contenitore(data, obiettivo).put("dataUltimaModifica", System.currentTimeMillis());
            return server.ok(null);
        });
        server.post(APP + "salvadanaioplus/cancellaObiettivo", (request, data) -> {
            ObjectNode obiettivo = obiettivo(data, request.payload().path("codice").asLong());
            ObjectNode salvadanaio = contenitore(data, obiettivo);
            ArrayNode obiettivi = (ArrayNode) salvadanaio.get("obiettivi");
            for (int i = 0; i < obiettivi.size(); i++) {
                if (obiettivi.get(i) == obiettivo) {
                    obiettivi.remove(i);
                }
            }
            salvadanaio.put("dataUltimaModifica", System.currentTimeMillis());
            return server.ok(null);
        });
        server.post(APP + "infografica/getTimelineGoalDetail", (request, data) -> {
            int id = request.payload().path("targetCode").asInt();
            ObjectNode goal = data.find("obiettivi", "id", String.valueOf(id));
            if (goal == null) {
                throw new BankError(404, "OBIETTIVO_NON_TROVATO", "L'obiettivo " + id + " non esiste");
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("target", PfmJob.lifeGoal(data, goal));
            return server.ok(payload);
        });
        server.post(APP + "salvadanaioplus/migraObiettivi", (request, data) -> {
            for (JsonNode target : request.payload().path("obiettivi")) {
                String goal = target.path("codiceObiettivoPFM").asText();
                ArrayNode goals = data.array("obiettivi");
                int trovato = -1;
                for (int i = 0; i < goals.size(); i++) {
                    trovato = goals.get(i).path("id").asText().equals(goal) ? i : trovato;
                }
                if (trovato < 0) {
                    throw new BankError(404, "OBIETTIVO_NON_TROVATO", "L'obiettivo virtuale " + goal + " non esiste");
                }
                if ("CREATE".equals(target.path("operazionePFM").asText())) {
                    ObjectNode obiettivo = crea(data, target);
                    assegna(data, contenitore(data, obiettivo), obiettivo, target.path("saldoAggiornato").decimalValue());
                }
                goals.remove(trovato);
            }
            return server.ok(BankData.MAPPER.createObjectNode());
        });
    }

    /**
     * The moneybox (or smartsave targets) of the kind asked that a code the app sends names: its
     * id, with or without the ABI before it, or any code of its account (id, number, IBAN, branch
     * and number, ABI, branch and number); the account's id is tried after the code.
     */
    static ObjectNode salvadanaio(BankData data, String codice, String idRapporto, int tipo) throws BankError {
        for (String chiave : new String[]{codice, idRapporto}) {
            for (JsonNode salvadanaio : data.array("salvadanai")) {
                if (salvadanaio.path("tipo").asInt() == tipo && !chiave.isEmpty()
                        && (proprio(data, salvadanaio, chiave) || nomina(padre(data, salvadanaio), chiave))) {
                    return (ObjectNode) salvadanaio;
                }
            }
        }
        throw new BankError(404, "SALVADANAIO_NON_TROVATO", "Nessun " + (tipo == SMARTSAVE ? "piano smartsave" : "salvadanaio")
                + " per " + (codice.isEmpty() ? idRapporto : codice));
    }

    /**
     * Whether a code names the account: its id, number, IBAN, or the branch and number (with the
     * ABI before them), the number as the app writes it or as the IBAN has it.
     */
    static boolean nomina(JsonNode conto, String codice) {
        String filiale = conto.path("codiceFiliale").asText();
        String abi = conto.path("abi").asText();
        for (String numero : new String[]{conto.path("numeroRapporto").asText(), conto.path("iban").asText().substring(15)}) {
            if (codice.equals(numero) || codice.equals(filiale + numero) || codice.equals(abi + filiale + numero)) {
                return true;
            }
        }
        return codice.equals(conto.path("idRapporto").asText()) || codice.equals(conto.path("iban").asText());
    }

    static JsonNode conto(BankData data, String codice) throws BankError {
        for (JsonNode conto : data.array("conti")) {
            if (nomina(conto, codice)) {
                return conto;
            }
        }
        throw new BankError(404, "RAPPORTO_NON_TROVATO", "Il rapporto " + codice + " non è del cliente");
    }

    static ObjectNode padre(BankData data, JsonNode salvadanaio) {
        return data.find("conti", "idRapporto", salvadanaio.path("idRapporto").asText());
    }

    private static JsonNode cerca(BankData data, JsonNode conto, int tipo) {
        for (JsonNode salvadanaio : data.array("salvadanai")) {
            if (salvadanaio.path("tipo").asInt() == tipo && salvadanaio.path("idRapporto").asText().equals(conto.path("idRapporto").asText())) {
                return salvadanaio;
            }
        }
        return null;
    }

    /**
     * The money in the moneybox; for smartsave, what was paid into its plan (SmartsaveJob).
     */
    static BigDecimal saldo(BankData data, JsonNode salvadanaio) {
        if (salvadanaio.path("tipo").asInt() == SMARTSAVE) {
            return SmartsaveJob.versato(data.find("pianiSmartsave", "numServizio", salvadanaio.path("numServizio").asText()));
        }
        return salvadanaio.path("saldo").decimalValue().setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The money on the targets still open or reached.
     */
    static BigDecimal quote(JsonNode salvadanaio) {
        BigDecimal quote = BigDecimal.ZERO.setScale(2);
        for (JsonNode obiettivo : salvadanaio.path("obiettivi")) {
            quote = quote.add(obiettivo.path("saldoAggiornato").decimalValue());
        }
        return quote;
    }

    static BigDecimal libero(BankData data, JsonNode salvadanaio) {
        return saldo(data, salvadanaio).subtract(quote(salvadanaio));
    }

    /**
     * The answer of getInfoSalvadanaio: balances, the free balance after a simulated deposit, the
     * targets.
     */
    static ObjectNode info(BankData data, ObjectNode salvadanaio, BigDecimal simulazione) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("esito", "OK");
        payload.put("saldoTotaleSalvadanaio", saldo(data, salvadanaio).doubleValue());
        payload.put("saldoLiberoSalvadanaio", libero(data, salvadanaio).doubleValue());
        payload.put("saldoLiberoSimulato", libero(data, salvadanaio).add(simulazione).longValue());
        payload.put("saldoTotaleObiettivi", quote(salvadanaio).longValue());
        payload.put("numeroObiettivi", salvadanaio.path("obiettivi").size());
        payload.set("obiettivi", obiettivi(data, salvadanaio));
        return payload;
    }

    static ArrayNode obiettivi(BankData data, ObjectNode salvadanaio) {
        ArrayNode obiettivi = BankData.MAPPER.createArrayNode();
        for (JsonNode obiettivo : salvadanaio.path("obiettivi")) {
            obiettivi.add(target(data, salvadanaio, obiettivo));
        }
        return obiettivi;
    }

    /**
     * A target as the app's Target reads it: its data, its moneybox's codes, how far it got, what
     * its periodic share should have put on it by now, and its state.
     */
    static ObjectNode target(BankData data, JsonNode salvadanaio, JsonNode obiettivo) {
        ObjectNode target = obiettivo.deepCopy();
        JsonNode conto = padre(data, salvadanaio);
        target.put("tipoRapporto", salvadanaio.path("tipo").asInt());
        target.put("codiceRapporto", conto.path("abi").asText() + salvadanaio.path("idSalvadanaio").asText());
        target.put("codiceRapportoPadre", conto.path("codiceFiliale").asText() + conto.path("numeroRapporto").asText());
        BigDecimal saldo = obiettivo.path("saldoAggiornato").decimalValue();
        BigDecimal traguardo = obiettivo.path("importoTarget").decimalValue();
        target.put("percentualeDiRaggiungimento", traguardo.signum() == 0 ? BigDecimal.ZERO
                : saldo.multiply(BigDecimal.valueOf(100)).divide(traguardo, 2, RoundingMode.HALF_UP));
        long mesi = Math.max(0, (System.currentTimeMillis() - obiettivo.path("dataCreazione").asLong()) / (30L * Pagamenti.GIORNO));
        BigDecimal atteso = obiettivo.path("quotaPeriodica").decimalValue().multiply(BigDecimal.valueOf(mesi)).min(traguardo);
        target.put("saldoAtteso", atteso);
        target.put("inLinea", saldo.compareTo(atteso) >= 0);
        target.put("statoObiettivo", saldo.compareTo(traguardo) >= 0 ? "RAGGIUNTO"
                : obiettivo.path("dataFine").asLong(Long.MAX_VALUE) < System.currentTimeMillis() ? "SCADUTO" : "IN CORSO");
        target.set("dataUltimaModificaSalvadanaio", salvadanaio.path("dataUltimaModifica"));
        return target;
    }

    /**
     * The target with this code in any moneybox; the error when there is none.
     */
    static ObjectNode obiettivo(BankData data, long codice) throws BankError {
        for (JsonNode salvadanaio : data.array("salvadanai")) {
            for (JsonNode obiettivo : salvadanaio.path("obiettivi")) {
                if (obiettivo.path("codice").asLong() == codice) {
                    return (ObjectNode) obiettivo;
                }
            }
        }
        throw new BankError(404, "OBIETTIVO_NON_TROVATO", "L'obiettivo " + codice + " non esiste");
    }

    private static ObjectNode obiettivo(ObjectNode salvadanaio, long codice) throws BankError {
        for (JsonNode obiettivo : salvadanaio.path("obiettivi")) {
            if (obiettivo.path("codice").asLong() == codice) {
                return (ObjectNode) obiettivo;
            }
        }
        throw new BankError(404, "OBIETTIVO_NON_TROVATO", "L'obiettivo " + codice + " non è di questo salvadanaio");
    }

    static ObjectNode contenitore(BankData data, JsonNode obiettivo) {
        for (JsonNode salvadanaio : data.array("salvadanai")) {
            for (JsonNode altro : salvadanaio.path("obiettivi")) {
                if (altro == obiettivo) {
                    return (ObjectNode) salvadanaio;
                }
            }
        }
        throw new IllegalStateException("target outside every moneybox");
    }

    /**
     * A new target, empty, in the moneybox its codiceRapporto and tipoRapporto name.
     */
    static ObjectNode crea(BankData data, JsonNode richiesta) throws BankError {
        ObjectNode salvadanaio = salvadanaio(data, richiesta.path("codiceRapporto").asText(), "", richiesta.path("tipoRapporto").asInt(MONEYBOX));
        long codice = 500;
        for (JsonNode altro : data.array("salvadanai")) {
            for (JsonNode obiettivo : altro.path("obiettivi")) {
                codice = Math.max(codice, obiettivo.path("codice").asLong());
            }
        }
        ObjectNode obiettivo = BankData.MAPPER.createObjectNode();
        obiettivo.put("codice", codice + 1);
        for (String campo : new String[]{"nome", "descrizione", "dataFine", "importoTarget", "quotaPeriodica", "durataObiettivo",
                "codiceCategoriaPFM", "iconaPFM", "codicePianta", "codiceObiettivoPFM"}) {
            if (richiesta.hasNonNull(campo)) {
                obiettivo.set(campo, richiesta.get(campo));
            }
        }
        obiettivo.put("dataCreazione", System.currentTimeMillis());
        obiettivo.put("saldoAggiornato", BigDecimal.ZERO.setScale(2));
        valida(obiettivo);
        salvadanaio.withArrayProperty("obiettivi").add(obiettivo);
        salvadanaio.put("dataUltimaModifica", System.currentTimeMillis());
        return obiettivo;
    }

    private static void valida(JsonNode obiettivo) throws BankError {
        if (obiettivo.path("nome").asText().trim().isEmpty() || obiettivo.path("importoTarget").decimalValue().signum() <= 0) {
            throw new BankError(422, "OBIETTIVO_NON_VALIDO", "L'obiettivo richiede un nome e un importo maggiore di zero");
        }
    }

    /**
     * Moves money between an account and its moneybox, the two named by their codes; the side
     * that pays must have it (the moneybox its whole balance, the account its available balance).
     * A verification (isVerifica) only checks.
     */
    static void giroconto(BankData data, String ordinante, String beneficiario, BigDecimal importo, boolean verifica) throws BankError {
        ObjectNode verso = perId(data, beneficiario);
        ObjectNode da = perId(data, ordinante);
        if (verso != null && da == null && nomina(padre(data, verso), ordinante)) {
            if (padre(data, verso).path("saldoDisponibile").decimalValue().compareTo(importo) < 0) {
                throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "Il saldo disponibile del conto non basta");
            }
            if (!verifica) {
                versa(data, verso, importo, "VERSAMENTO DAL CONTO", "VERSAMENTO SALVADANAIO");
            }
        } else if (da != null && verso == null && nomina(padre(data, da), beneficiario)) {
            if (saldo(data, da).compareTo(importo) < 0) {
                throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "Nel salvadanaio non ci sono " + importo + " euro");
            }
            if (!verifica) {
                versa(data, da, importo.negate(), "PRELIEVO VERSO IL CONTO", "PRELIEVO SALVADANAIO");
            }
        } else {
            throw new BankError(422, "GIROCONTO_NON_VALIDO", "Il giroconto va tra un conto del cliente e il suo salvadanaio");
        }
    }

    /**
     * Whether the code names the moneybox by its own id, with the ABI before it or not, and with
     * its branch and a category between, as the virtual targets' migration names it, or not; a
     * smartsave also by its plan's deposit (ABI, branch and deposit number), as its new target does.
     */
    static boolean proprio(BankData data, JsonNode salvadanaio, String codice) {
        JsonNode padre = padre(data, salvadanaio);
        String prima = "(" + padre.path("abi").asText() + ")?(" + padre.path("codiceFiliale").asText() + "[A-Z]*)?";
        JsonNode piano = salvadanaio.has("numServizio") ? data.find("pianiSmartsave", "numServizio", salvadanaio.path("numServizio").asText()) : null;
        return codice.matches(prima + salvadanaio.path("idSalvadanaio").asText())
                || piano != null && codice.equals(padre.path("abi").asText() + padre.path("codiceFiliale").asText() + piano.path("da").path("numerodeposito").asText());
    }

    /**
     * The moneybox whose own id (or a code that {@link #proprio} accepts) is the code; null for
     * any other code.
     */
    private static ObjectNode perId(BankData data, String codice) {
        for (JsonNode salvadanaio : data.array("salvadanai")) {
            if (salvadanaio.path("tipo").asInt() == MONEYBOX && proprio(data, salvadanaio, codice)) {
                return (ObjectNode) salvadanaio;
            }
        }
        return null;
    }

    /**
     * Money into the moneybox from its account (or back, when negative): both balances change and
     * both lists of movements show it.
     */
    static void versa(BankData data, ObjectNode salvadanaio, BigDecimal importo, String descrizione, String causale) throws BankError {
        ObjectNode conto = padre(data, salvadanaio);
        Movimenti.aggiungi(data, conto.path("idRapporto").asText(), importo.negate(),
                (importo.signum() > 0 ? "GIROCONTO VERSO SALVADANAIO " : "GIROCONTO DA SALVADANAIO ") + salvadanaio.path("idSalvadanaio").asText(),
                "GIROCONTO");
        salvadanaio.put("saldo", salvadanaio.path("saldo").decimalValue().add(importo));
        movimento(salvadanaio, importo, descrizione, causale);
    }

    static void movimento(ObjectNode salvadanaio, BigDecimal importo, String descrizione, String causale) {
        ObjectNode movimento = salvadanaio.withArrayProperty("movimenti").addObject();
        movimento.put("data", System.currentTimeMillis());
        movimento.put("importo", importo);
        movimento.put("divisa", "EUR");
        movimento.put("descrizione", descrizione);
        movimento.put("descrizioneCausale", causale);
        salvadanaio.put("dataUltimaModifica", System.currentTimeMillis());
    }

    /**
     * Puts money on a target (obiettivoVersamento) from the free balance, takes it back from one
     * (obiettivoPrelievo), or moves it between the two; answers the new free balance and the money
     * on the targets.
     */
    static ObjectNode versaOPreleva(JsonNode asked, BankData data) throws BankError {
        BigDecimal importo = Pagamenti.importo(asked.path("versamentoReale"));
        ObjectNode salvadanaio = null;
        if (asked.hasNonNull("obiettivoPrelievo")) {
            ObjectNode da = obiettivo(data, asked.path("obiettivoPrelievo").path("codice").asLong());
            if (da.path("saldoAggiornato").decimalValue().compareTo(importo) < 0) {
                throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "Sull'obiettivo " + da.path("nome").asText() + " non ci sono " + importo + " euro");
            }
            salvadanaio = contenitore(data, da);
            assegna(data, salvadanaio, da, importo.negate());
        }
        if (asked.hasNonNull("obiettivoVersamento")) {
            ObjectNode a = obiettivo(data, asked.path("obiettivoVersamento").path("codice").asLong());
            salvadanaio = contenitore(data, a);
            assegna(data, salvadanaio, a, importo);
        }
        if (salvadanaio == null) {
            throw new BankError(400, "MISSING_FIELD", "the request names no target");
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("totaleQuote", quote(salvadanaio));
        payload.put("saldoLibero", libero(data, salvadanaio));
        return payload;
    }

    /**
     * Puts money on a target (takes it back when negative) within the free balance; a target that
     * reaches its amount is reached that day.
     */
    static void assegna(BankData data, ObjectNode salvadanaio, ObjectNode obiettivo, BigDecimal importo) throws BankError {
        if (importo.compareTo(libero(data, salvadanaio)) > 0) {
            throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "Il saldo libero non basta per " + importo + " euro");
        }
        BigDecimal saldo = obiettivo.path("saldoAggiornato").decimalValue().add(importo);
        obiettivo.put("saldoAggiornato", saldo);
        obiettivo.put("dataAggiornamentoRecord", System.currentTimeMillis());
        if (saldo.compareTo(obiettivo.path("importoTarget").decimalValue()) >= 0) {
            obiettivo.put("dataRaggiungimento", System.currentTimeMillis());
        } else {
            obiettivo.remove("dataRaggiungimento");
        }
        salvadanaio.put("dataUltimaModifica", System.currentTimeMillis());
    }

    /**
     * The cuts offered for a quick deposit from an account: those of the data file that its
     * available balance covers (all of them when the account isn't named).
     */
    static ObjectNode tagli(BankData data, String conto, String salvadanaio) {
        BigDecimal disponibile = null;
        for (String codice : new String[]{conto, salvadanaio}) {
            for (JsonNode altro : data.array("conti")) {
                if (disponibile == null && nomina(altro, codice)) {
                    disponibile = altro.path("saldoDisponibile").decimalValue();
                }
            }
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode tagli = payload.putArray("listaTagli");
        for (JsonNode taglio : data.array("tagliSalvadanaio")) {
            if (disponibile == null || taglio.decimalValue().compareTo(disponibile) <= 0) {
                tagli.add(taglio.asText());
            }
        }
        return payload;
    }
}
