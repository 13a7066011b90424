package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The personal finance (PFM) paths: the categories, the spending by macro category and by micro
 * category of one macro, the monitored limits; re-categorising, splitting (and undoing a split)
 * and tagging a movement, the customer's labels; the life goals (timeline, create, update, feed,
 * delete; the goals' list of the home and of the PFM); the average monthly expenses by category.
 * Spending is summed from the movements as they are now, so a re-categorisation or a split shows
 * in the next chart and list.
 */
class PfmJob implements BankJob {

    @Override
    public void register(final BankServer server) {
        server.post("/ib/content/api/app/configurazione/userCategories", (request, data) -> server.ok(categorie(data)));
        server.post("/ib/content/api/app/prelogin/configurazione/userCategories", (request, data) -> server.ok(categorie(data)));
        server.post("/ib/content/api/app/entrateuscite/chartSavingByMacroCategories", (request, data) -> server.ok(spese(request.payload().path("reportFilter"), data)));
        server.post("/ib/content/api/app/entrateuscite/subCategoryDetailByMacrocategory", (request, data) -> server.ok(dettaglio(request.payload(), data)));
        server.post("/ib/content/api/app/budget/monitoredLimits", (request, data) -> {
            Set<String> categorie = testi(request.payload().path("categoryId"));
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode buckets = payload.putArray("budgetBuckets");
            for (JsonNode limite : data.array("limitiMonitorati")) {
                if (categorie.isEmpty() || categorie.contains(limite.path("categoryId").asText())) {
                    buckets.add(limite.deepCopy());
                }
            }
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/entrateuscite/saveCategorization", (request, data) -> {
            ObjectNode movimento = Movimenti.trova(data, request.payload().path("transactionId").asInt());
            int categoria = request.payload().path("categoryId").asInt();
            if (Movimenti.categoria(data, categoria).isMissingNode()) {
                throw new BankError(404, "CATEGORIA_NON_TROVATA", "La categoria " + categoria + " non esiste");
            }
            movimento.put("idCategoria", categoria);
            movimento.put("categoriaCerta", true);
            if (request.payload().path("defaultCategory").asBoolean()) {
                // the same category for every movement with the same text
                String testo = request.payload().path("textCriteria").asText(movimento.path("descrizione").asText());
                for (ObjectNode altro : Movimenti.tutti(data)) {
                    if (altro.path("descrizione").asText().equalsIgnoreCase(testo)) {
                        altro.put("idCategoria", categoria);
                    }
                }
            }
            return server.ok(null);
        });
        server.post("/ib/content/api/app/entrateuscite/splitTransaction", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("transactions", dividi(request.payload().path("requiredSplits"), data));
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/entrateuscite/rollbackSplit", (request, data) -> {
            for (JsonNode id : request.payload().path("transactionIds")) {
                ObjectNode movimento = Movimenti.trova(data, id.asInt());
                ricomponi(data, movimento.has("padre") ? movimento.path("padre").asInt() : movimento.path("id").asInt());
            }
            return server.ok(BankData.MAPPER.createObjectNode());
        });
        server.post("/ib/content/api/app/entrateuscite/getSplittedTransaction", (request, data) -> {
            ObjectNode movimento = Movimenti.trova(data, request.payload().path("transactionId").asInt());
            int padre = movimento.has("padre") ? movimento.path("padre").asInt() : movimento.path("id").asInt();
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            ArrayNode parti = payload.putArray("transactionList");
            for (ObjectNode parte : Movimenti.tutti(data)) {
                if (parte.path("padre").asInt() == padre) {
                    parti.add(Movimenti.transazione(data, parte));
                }
            }
            if (parti.size() == 0) {
                // a movement that isn't split is its own one part
                parti.add(Movimenti.transazione(data, movimento));
            }
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/entrateuscite/associateTag", (request, data) -> {
            ObjectNode movimento = Movimenti.trova(data, request.payload().path("transactionID").asInt());
            ArrayNode tags = movimento.putArray("tags");
            int ultimo = 0;
            for (JsonNode tag : request.payload().path("tags")) {
                JsonNode etichetta = data.find("etichette", "idEtichetta", tag.path("id").asText());
                if (etichetta == null) {
                    etichetta = nuovaEtichetta(data, tag.path("name").asText(), tag.path("color").asText());
                }
                ultimo = etichetta.path("idEtichetta").asInt();
                tags.add(ultimo);
            }
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.put("totalCount", tags.size());
            payload.put("tagId", ultimo);
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/etichette/listaEtichette", (request, data) -> {
            ObjectNode payload = BankData.MAPPER.createObjectNode();
            payload.set("listaEtichette", data.array("etichette").deepCopy());
            return server.ok(payload);
        });
        server.post("/ib/content/api/app/infografica/getTimelineGoals", (request, data) -> server.ok(obiettiviPerRapporto(data)));
        server.post("/ib/content/api/app/salvadanaioplus/getInfoObiettiviAggregati", (request, data) -> server.ok(obiettivi(data)));
        server.post("/ib/content/api/app/infografica/manageLifeGoal", (request, data) -> server.ok(gestisci(request.payload(), data)));
        server.post("/ib/content/api/app/budget/getMyAverageExpenses", (request, data) -> server.ok(medie(data)));
    }

    /**
     * The average monthly expenses by macro category and, in each, by micro category: what the
     * movements spent, over the months they cover; with this month's spending and the monitored
     * limit of each.
     */
    static ObjectNode medie(BankData data) {
        Set<String> mesi = new HashSet<>();
        Map<Integer, BigDecimal> spese = new LinkedHashMap<>();
        Map<Integer, BigDecimal> delMese = new LinkedHashMap<>();
        String questo = Movimenti.giorno(System.currentTimeMillis()).substring(0, 7);
        for (ObjectNode movimento : Movimenti.tutti(data)) {
            String mese = movimento.path("data").asText().substring(0, 7);
            BigDecimal importo = Movimenti.importo(movimento);
            if (movimento.path("suddiviso").asBoolean()) {
                continue;
            }
            mesi.add(mese);
            if (importo.signum() < 0) {
                spese.merge(movimento.path("idCategoria").asInt(), importo.negate(), BigDecimal::add);
                if (mese.equals(questo)) {
                    delMese.merge(movimento.path("idCategoria").asInt(), importo.negate(), BigDecimal::add);
                }
            }
        }
        BigDecimal numeroMesi = BigDecimal.valueOf(Math.max(1, mesi.size()));
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode macro = payload.putArray("macroCategories");
        long massimo = 0;
        for (JsonNode categoria : data.array("categorie")) {
            if (categoria.path("parentCategoryId").asInt() != 0) {
                continue;
            }
            ObjectNode voce = media(data, categoria, BigDecimal.ZERO, BigDecimal.ZERO, numeroMesi);
            ArrayNode micro = voce.putArray("microCategories");
            long massimoMicro = 0;
            BigDecimal totale = BigDecimal.ZERO;
            BigDecimal totaleMese = BigDecimal.ZERO;
            for (Map.Entry<Integer, BigDecimal> spesa : spese.entrySet()) {
                if (spesa.getKey() != categoria.path("id").asInt() && Movimenti.macro(data, spesa.getKey()) == categoria.path("id").asInt()) {
                    BigDecimal mese = delMese.getOrDefault(spesa.getKey(), BigDecimal.ZERO);
                    ObjectNode voceMicro = media(data, Movimenti.categoria(data, spesa.getKey()), spesa.getValue(), mese, numeroMesi);
                    micro.add(voceMicro);
                    massimoMicro = Math.max(massimoMicro, voceMicro.path("avgExpenses").asLong());
                    totale = totale.add(spesa.getValue());
                    totaleMese = totaleMese.add(mese);
                }
            }
            if (micro.size() > 0) {
                voce.setAll(media(data, categoria, totale, totaleMese, numeroMesi));
                voce.put("microMaxValue", massimoMicro);
                macro.add(voce);
                massimo = Math.max(massimo, voce.path("avgExpenses").asLong());
            }
        }
        payload.put("macroMaxValue", massimo);
        return payload;
    }

    private static ObjectNode media(BankData data, JsonNode categoria, BigDecimal spesa, BigDecimal delMese, BigDecimal mesi) {
        ObjectNode voce = BankData.MAPPER.createObjectNode();
        voce.set("id", categoria.get("id"));
        voce.set("categoryId", categoria.get("id"));
        voce.set("categoryName", categoria.get("name"));
        voce.set("icon", categoria.get("icon"));
        voce.put("avgExpenses", spesa.divide(mesi, 0, RoundingMode.HALF_UP).longValue());
        voce.put("spentAmount", delMese.setScale(0, RoundingMode.HALF_UP).longValue());
        JsonNode limite = data.find("limitiMonitorati", "categoryId", categoria.path("id").asText());
        voce.put("targetAmount", limite == null ? 0 : limite.path("targetAmount").longValue());
        voce.put("userId", data.get("cliente").path("userId").asLong());
        return voce;
    }

    static ObjectNode categorie(BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        ArrayNode macro = payload.putArray("macroCategories");
        ArrayNode micro = payload.putArray("microCategories");
        for (JsonNode categoria : data.array("categorie")) {
            (categoria.path("parentCategoryId").asInt() == 0 ? macro : micro).add(categoria.deepCopy());
        }
        return payload;
    }

    /**
     * The expenses of the period and accounts asked, summed by macro category (only the macro
     * categories asked, all when none), with the period's total incomes and expenses. Each row is
     * [name, amount] and the amount's details carry the category id the app draws the icon of.
     */
    static ObjectNode spese(JsonNode filtro, BankData data) {
        Set<String> categorie = testi(filtro.path("categoryIds"));
        Map<Integer, BigDecimal> perMacro = new LinkedHashMap<>();
        BigDecimal uscite = BigDecimal.ZERO;
        BigDecimal entrate = BigDecimal.ZERO;
        for (JsonNode movimento : movimenti(filtro, data)) {
            BigDecimal importo = Movimenti.importo(movimento);
            if (importo.signum() >= 0) {
                entrate = entrate.add(importo);
                continue;
            }
            int macro = Movimenti.macro(data, movimento.path("idCategoria").asInt());
            if (categorie.isEmpty() || categorie.contains(String.valueOf(macro))) {
                uscite = uscite.add(importo.negate());
                perMacro.merge(macro, importo.negate(), BigDecimal::add);
            }
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("totalExpenses", uscite);
        payload.put("totalIncomes", entrate);
        ArrayNode rows = payload.putArray("rows");
        for (Map.Entry<Integer, BigDecimal> entry : perMacro.entrySet()) {
            ArrayNode columns = rows.addObject().putArray("columns");
            columns.addObject().put("value", Movimenti.categoria(data, entry.getKey()).path("name").asText());
            ObjectNode importo = columns.addObject().put("value", entry.getValue().toPlainString());
            importo.putObject("valueDetails").put("details", String.valueOf(entry.getKey())).put("alert", supera(data, entry.getKey(), entry.getValue()));
        }
        return payload;
    }

    /**
     * The expenses of one macro category (categoryParent) by its micro categories.
     */
    static ObjectNode dettaglio(JsonNode asked, BankData data) {
        int parent = asked.path("categoryParent").asInt();
        Map<Integer, BigDecimal> perMicro = new LinkedHashMap<>();
        BigDecimal totale = BigDecimal.ZERO;
        for (JsonNode movimento : movimenti(asked.path("reportFilter"), data)) {
            int categoria = movimento.path("idCategoria").asInt();
            if (Movimenti.importo(movimento).signum() < 0 && Movimenti.macro(data, categoria) == parent) {
                totale = totale.add(Movimenti.importo(movimento).negate());
                perMicro.merge(categoria, Movimenti.importo(movimento).negate(), BigDecimal::add);
            }
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("categoryName", Movimenti.categoria(data, parent).path("name").asText());
        payload.put("totalExpenses", totale);
        ArrayNode rows = payload.putArray("rows");
        for (Map.Entry<Integer, BigDecimal> entry : perMicro.entrySet()) {
            ArrayNode columns = rows.addObject().putArray("columns");
            columns.addObject().put("value", Movimenti.categoria(data, entry.getKey()).path("name").asText());
            columns.addObject().put("value", entry.getValue().toPlainString()).putObject("valueDetails")
                    .put("icon", String.valueOf(entry.getKey())).put("alert", supera(data, entry.getKey(), entry.getValue()));
        }
        return payload;
    }

    /**
     * The movements in the filter's period (periodFrom..periodTo, all when unset) and accounts
     * (by numeroRapporto, all when none), split movements counted by their parts.
     */
    private static List<ObjectNode> movimenti(JsonNode filtro, BankData data) {
        Set<String> conti = new HashSet<>();
        for (JsonNode account : filtro.path("accounts")) {
            conti.add(account.path("account").asText());
        }
        long dal = filtro.path("periodFrom").asLong(0);
        long al = filtro.path("periodTo").asLong(0) == 0 ? Long.MAX_VALUE : filtro.path("periodTo").asLong();
        List<ObjectNode> scelti = new ArrayList<>();
        for (ObjectNode movimento : Movimenti.tutti(data)) {
            long quando = Movimenti.millis(movimento.path("data").asText());
            JsonNode conto = data.find("conti", "idRapporto", movimento.path("idRapporto").asText());
            if (!movimento.path("suddiviso").asBoolean() && quando >= dal && quando <= al
                    && (conti.isEmpty() || (conto != null && conti.contains(conto.path("numeroRapporto").asText())))) {
                scelti.add(movimento);
            }
        }
        return scelti;
    }

    /**
     * Whether spending in a category passed its monitored limit.
     */
    private static boolean supera(BankData data, int categoria, BigDecimal speso) {
        JsonNode limite = data.find("limitiMonitorati", "categoryId", String.valueOf(categoria));
        return limite != null && speso.compareTo(limite.path("targetAmount").decimalValue()) > 0;
    }

    /**
     * Splits movements into parts, each with its amount, category and text. The app sends the parts
     * split off a movement (the split editor sends its added rows, not the movement's own): what
     * they leave stays a part with the movement's own text and category, and parts over the
     * movement's amount (in absolute value) are refused. The movement then shows as its parts.
     */
    static ArrayNode dividi(JsonNode splits, BankData data) throws BankError {
        Map<Integer, List<JsonNode>> perPadre = new LinkedHashMap<>();
        for (JsonNode split : splits) {
            perPadre.computeIfAbsent(split.path("parentTransactionId").asInt(), k -> new ArrayList<>()).add(split);
        }
        if (perPadre.isEmpty()) {
            throw new BankError(400, "MISSING_FIELD", "the request has no requiredSplits");
        }
        ArrayNode transazioni = BankData.MAPPER.createArrayNode();
        for (Map.Entry<Integer, List<JsonNode>> entry : perPadre.entrySet()) {
            ObjectNode padre = Movimenti.trova(data, entry.getKey());
            BigDecimal importo = Movimenti.importo(padre);
            BigDecimal somma = BigDecimal.ZERO;
            for (JsonNode split : entry.getValue()) {
                somma = somma.add(split.path("amountSplit").decimalValue().abs());
            }
            if (somma.compareTo(importo.abs()) > 0) {
                throw new BankError(422, "SPLIT_NON_VALIDO", "Le parti sommano " + somma + ", oltre " + importo.abs());
            }
            ricomponi(data, entry.getKey());
            padre.put("suddiviso", true);
            List<JsonNode> parti = new ArrayList<>(entry.getValue());
            if (somma.compareTo(importo.abs()) < 0) {
                parti.add(0, BankData.MAPPER.createObjectNode().put("amountSplit", importo.abs().subtract(somma)));
            }
            for (JsonNode split : parti) {
                ObjectNode parte = data.array("movimenti").addObject();
                parte.put("padre", entry.getKey());
                parte.set("idRapporto", padre.get("idRapporto"));
                parte.set("data", padre.get("data"));
                parte.put("importo", importo.signum() < 0 ? split.path("amountSplit").decimalValue().abs().negate() : split.path("amountSplit").decimalValue().abs());
                parte.put("importoOriginale", importo);
                parte.put("descrizione", split.path("textSplit").asText(padre.path("descrizione").asText()));
                parte.set("tipologia", padre.get("tipologia"));
                parte.put("idCategoria", split.path("categoryIdSplit").asInt(padre.path("idCategoria").asInt()));
                parte.set("contabilizzato", padre.get("contabilizzato"));
                parte.putArray("tags");
            }
            for (ObjectNode movimento : Movimenti.tutti(data)) {
                if (movimento.path("padre").asInt() == entry.getKey()) {
                    transazioni.add(Movimenti.transazione(data, movimento));
                }
            }
        }
        return transazioni;
    }

    /**
     * Undoes the split of a movement: its parts go, the movement shows again.
     */
    static void ricomponi(BankData data, int padre) {
        ArrayNode movimenti = data.array("movimenti");
        for (int i = movimenti.size() - 1; i >= 0; i--) {
            if (movimenti.get(i).path("padre").asInt() == padre) {
                movimenti.remove(i);
            }
        }
        for (JsonNode movimento : movimenti) {
            if (movimento.path("id").asInt() == padre) {
                ((ObjectNode) movimento).remove("suddiviso");
            }
        }
    }

    private static JsonNode nuovaEtichetta(BankData data, String nome, String colore) throws BankError {
        if (nome.isEmpty()) {
            throw new BankError(400, "MISSING_FIELD", "the new tag has no name");
        }
        int id = 0;
        for (JsonNode etichetta : data.array("etichette")) {
            id = Math.max(id, etichetta.path("idEtichetta").asInt());
        }
        return data.array("etichette").addObject().put("idEtichetta", id + 1).put("descrizione", nome).put("colore", colore);
    }

    /**
     * The customer's life goals with their progress, and the accounts that fund them with what is
     * still free on each (balance less the goals' amounts).
     */
    static ObjectNode obiettivi(BankData data) {
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.put("timestamp", System.currentTimeMillis());
        ArrayNode goals = payload.putArray("lifeGoals");
        long min = Long.MAX_VALUE;
        long max = 0;
        for (JsonNode obiettivo : data.array("obiettivi")) {
            goals.add(lifeGoal(data, obiettivo));
            min = Math.min(min, obiettivo.path("startDate").asLong());
            max = Math.max(max, obiettivo.path("targetDate").asLong());
        }
        payload.put("minDate", min == Long.MAX_VALUE ? 0 : min);
        payload.put("maxDate", max);
        ArrayNode accounts = payload.putArray("accounts");
        for (JsonNode conto : data.array("conti")) {
            accounts.addObject().put("accountId", conto.path("idPfm").asInt())
                    .put("balance", conto.path("saldoDisponibile").decimalValue())
                    .put("lifeGoalAccountGroupId", conto.path("idPfm").asInt())
                    .put("name", conto.path("nickName").asText())
                    .put("accountIdentifier", codiceRapporto(conto))
                    .put("uncommittedAmount", libero(data, conto.path("idPfm").asInt()));
        }
        return payload;
    }

    /**
     * The goals as the virtual targets' migration reads them (the timeline): each goal's account
     * named by its report code, which the migration compares with the moneybox's.
     */
    static ObjectNode obiettiviPerRapporto(BankData data) {
        ObjectNode payload = obiettivi(data);
        for (JsonNode goal : payload.path("lifeGoals")) {
            JsonNode conto = contoPfm(data, goal.path("accountId").asInt());
            if (conto != null) {
                ((ObjectNode) goal).put("accountName", codiceRapporto(conto));
            }
        }
        return payload;
    }

    static ObjectNode lifeGoal(BankData data, JsonNode obiettivo) {
        ObjectNode goal = obiettivo.deepCopy();
        BigDecimal corrente = obiettivo.path("currentAmount").decimalValue();
        BigDecimal traguardo = obiettivo.path("targetAmount").decimalValue();
        boolean raggiunto = corrente.compareTo(traguardo) >= 0;
        goal.put("percentage", traguardo.signum() == 0 ? 0f : corrente.multiply(BigDecimal.valueOf(100)).divide(traguardo, 2, RoundingMode.HALF_UP).floatValue());
        goal.put("isAchieved", raggiunto);
        goal.put("statoObiettivo", raggiunto ? "RAGGIUNTO" : "IN CORSO");
        goal.put("lifeGoalStatus", raggiunto ? "Achieved" : obiettivo.path("targetDate").asLong() < System.currentTimeMillis() ? "Expired" : "OnSchedule");
        goal.put("tipologia", "PFM");
        JsonNode conto = contoPfm(data, obiettivo.path("accountId").asInt());
        if (conto != null) {
            goal.put("accountName", codiceCompleto(conto));
            goal.put("balance", conto.path("saldoDisponibile").decimalValue());
            goal.put("uncommittedAmount", libero(data, obiettivo.path("accountId").asInt()));
        }
        goal.put("icon", Movimenti.categoria(data, obiettivo.path("categoryId").asInt()).path("icon").asText());
        return goal;
    }

    /**
     * Creates (I), updates (U), removes (R), feeds (F) or marks achieved (A) a life goal.
     */
    static ObjectNode gestisci(JsonNode asked, BankData data) throws BankError {
        String tipo = asked.path("typeOperation").asText();
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        if ("I".equals(tipo)) {
            JsonNode crea = asked.path("createObject");
            JsonNode conto = contoPerIdentificativo(data, crea.path("accountIdentifier").asText());
            if (crea.path("name").asText().isEmpty() || crea.path("targetAmount").decimalValue().signum() <= 0) {
                throw new BankError(422, "OBIETTIVO_NON_VALIDO", "L'obiettivo richiede un nome e un importo maggiore di zero");
            }
            BigDecimal iniziale = crea.path("initialAmount").decimalValue();
            if (iniziale.compareTo(libero(data, conto.path("idPfm").asInt())) > 0) {
                throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "Sul conto non c'è abbastanza disponibilità libera");
            }
            int id = 0;
            for (JsonNode obiettivo : data.array("obiettivi")) {
                id = Math.max(id, obiettivo.path("id").asInt());
            }
            ObjectNode obiettivo = data.array("obiettivi").addObject();
            obiettivo.put("id", id + 1);
            obiettivo.put("name", crea.path("name").asText());
            obiettivo.put("categoryId", crea.path("categoryId").asInt());
            obiettivo.put("targetAmount", crea.path("targetAmount").decimalValue());
            obiettivo.put("currentAmount", iniziale);
            obiettivo.put("recurringAmount", crea.path("recurringAmount").decimalValue());
            obiettivo.put("savingFrequency", crea.path("savingFrequency").asText());
            obiettivo.put("startDate", System.currentTimeMillis());
            obiettivo.put("targetDate", crea.path("targetDate").asLong());
            obiettivo.put("accountId", conto.path("idPfm").asInt());
            obiettivo.put("lifeGoalAccountGroupId", conto.path("idPfm").asInt());
            payload.set("lifeGoal", lifeGoal(data, obiettivo));
        } else if ("U".equals(tipo)) {
            JsonNode modifica = asked.path("updateObject");
            ObjectNode obiettivo = obiettivo(data, modifica.path("id").asInt());
            for (String field : new String[]{"name", "categoryId", "savingFrequency", "recurringAmount", "targetAmount", "targetDate"}) {
                if (modifica.hasNonNull(field)) {
                    obiettivo.set(field, modifica.get(field));
                }
            }
            payload.set("lifeGoal", lifeGoal(data, obiettivo));
        } else if ("R".equals(tipo)) {
            ObjectNode obiettivo = obiettivo(data, asked.path("deleteObject").path("lifeGoalId").asInt());
            ArrayNode obiettivi = data.array("obiettivi");
            for (int i = 0; i < obiettivi.size(); i++) {
                if (obiettivi.get(i) == obiettivo) {
                    obiettivi.remove(i);
                    break;
                }
            }
            payload.set("lifeGoal", lifeGoal(data, obiettivo));
        } else if ("F".equals(tipo)) {
            JsonNode versa = asked.path("feedObject");
            ObjectNode obiettivo = obiettivo(data, versa.path("lifeGoalId").asInt());
            BigDecimal nuovo = versa.path("newCurrentAmount").decimalValue();
            BigDecimal differenza = nuovo.subtract(obiettivo.path("currentAmount").decimalValue());
            int conto = obiettivo.path("accountId").asInt();
            if (nuovo.signum() < 0 || differenza.compareTo(libero(data, conto)) > 0) {
                throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "Sul conto non c'è abbastanza disponibilità libera");
            }
            obiettivo.put("currentAmount", nuovo);
            ObjectNode feed = payload.putObject("feedResult");
            feed.put("accountGroupId", conto);
            feed.put("toGoalCurrentAmount", nuovo);
            feed.put("toGoalId", obiettivo.path("id").asInt());
            feed.put("uncommittedAmount", libero(data, conto));
            payload.set("lifeGoal", lifeGoal(data, obiettivo));
        } else if ("A".equals(tipo)) {
            ObjectNode obiettivo = obiettivo(data, asked.path("updateObject").path("id").asInt(asked.path("deleteObject").path("lifeGoalId").asInt()));
            obiettivo.put("achievedDate", System.currentTimeMillis());
            payload.set("lifeGoal", lifeGoal(data, obiettivo));
        } else {
            throw new BankError(400, "OPERAZIONE_NON_VALIDA", "typeOperation " + tipo + " non è I, U, R, F o A");
        }
        return payload;
    }

    private static ObjectNode obiettivo(BankData data, int id) throws BankError {
        ObjectNode obiettivo = data.find("obiettivi", "id", String.valueOf(id));
        if (obiettivo == null) {
            throw new BankError(404, "OBIETTIVO_NON_TROVATO", "L'obiettivo " + id + " non esiste");
        }
        return obiettivo;
    }

    /**
     * What is free on an account for the goals: its available balance less what its goals hold.
     */
    static BigDecimal libero(BankData data, int idPfm) {
        JsonNode conto = contoPfm(data, idPfm);
        BigDecimal libero = conto == null ? BigDecimal.ZERO : conto.path("saldoDisponibile").decimalValue();
        for (JsonNode obiettivo : data.array("obiettivi")) {
            if (obiettivo.path("accountId").asInt() == idPfm) {
                libero = libero.subtract(obiettivo.path("currentAmount").decimalValue());
            }
        }
        return libero;
    }

    /**
     * The account's report code (ABI, branch and number), as the virtual targets name it and as the
     * app builds it from an account's coordinates.
     */
    private static String codiceRapporto(JsonNode conto) {
        return conto.path("abi").asText() + conto.path("codiceFiliale").asText() + conto.path("iban").asText().substring(15);
    }

    /**
     * The account's full code (ABI, branch, category and number), as the app names a goal's account
     * when it edits the goal.
     */
    private static String codiceCompleto(JsonNode conto) {
        return conto.path("abi").asText() + conto.path("codiceFiliale").asText() + conto.path("categoria").asText() + conto.path("numeroRapporto").asText();
    }

    private static JsonNode contoPfm(BankData data, int idPfm) {
        return data.find("conti", "idPfm", String.valueOf(idPfm));
    }

    /**
     * The account named by an identifier the app may send: its number, IBAN, id or PFM id, its
     * report code or its full code (ABI, branch, category and number).
     */
    private static JsonNode contoPerIdentificativo(BankData data, String identificativo) throws BankError {
        for (JsonNode conto : data.array("conti")) {
            for (String field : new String[]{"numeroRapporto", "iban", "idRapporto", "idPfm"}) {
                if (conto.path(field).asText().equals(identificativo) || codiceRapporto(conto).equals(identificativo)
                        || codiceCompleto(conto).equals(identificativo)) {
                    return conto;
                }
            }
        }
        throw new BankError(404, "RAPPORTO_NON_TROVATO", "Il conto " + identificativo + " non è del cliente");
    }

    private static Set<String> testi(JsonNode array) {
        Set<String> testi = new HashSet<>();
        for (JsonNode item : array) {
            testi.add(item.asText());
        }
        return testi;
    }
}
