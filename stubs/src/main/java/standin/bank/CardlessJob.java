package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * The paths of withdrawing cash at the bank's ATMs without the card, after and before the login.
 * Cardless: the QR code the ATM shows names the ATM (deviceFIID and deviceCode); the simulation
 * gives the customer's accounts and the ATM's banknotes and, with an amount and an account, keeps
 * the withdrawal, which the confirmation with the OTP charges to the account (a movement and a
 * lower balance) and takes from the ATM's cassettes, refusing an amount that its banknotes can't
 * make up. ATM smart: the ATM's operation id is opened
 * with the OTP (getInfoATMExecution), the amount is simulated against the account's balance and
 * the execution charges it. annullaOperazioneATM drops what is pending for a QR code.
 */
class CardlessJob implements BankJob {

    private static final String APP = "/ib/content/api/app/";

    @Override
    public void register(final BankServer server) {
        for (String contesto : new String[]{APP, APP + "prelogin/"}) {
            server.post(contesto + "cardless/getContiAbilitati", (request, data) -> {
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("listaRapporti", rapporti(data, true));
                return server.ok(payload);
            });
            for (String frode : new String[]{"", "nofrode/"}) {
                server.post(contesto + frode + "cardless/prelievoCardlessSimulation", (request, data) -> simulazione(server, request, data));
            }
            server.post(contesto + "cardless/prelievoCardlessConfirmation", (request, data) -> {
                JsonNode prelievo = Pagamenti.conferma(request, data, "cardless", request.payload().path("idOp").asText());
                ObjectNode atm = data.find("atm", "chiave", prelievo.path("atm").asText());
                BigDecimal importo = prelievo.path("importo").decimalValue();
                if (importo.stripTrailingZeros().scale() > 0 || !erogabile(atm, importo.intValue())) {
                    throw new BankError(400, "IMPORTO_NON_EROGABILE", "L'ATM non può dare " + importo + " euro con le banconote che ha");
                }
                Pagamenti.addebita(data, Pagamenti.conto(data, prelievo.path("idRapporto").asText()), importo,
                        "PRELIEVO CARDLESS " + atm.path("descrizione").asText(), "PRELIEVI");
                eroga(atm, importo.intValue());
                return server.ok(BankData.MAPPER.createObjectNode().put("esito", "OK"));
            });
            server.post(contesto + "cardless/annullaOperazioneATM", (request, data) -> {
                String token = request.payload().path("qrcodeData").path("token").asText(request.payload().path("QRcodeData").path("token").asText(""));
                for (Iterator<Map.Entry<String, JsonNode>> it = data.object("operazioniDaConfermare").fields(); it.hasNext(); ) {
                    JsonNode operazione = it.next().getValue();
                    if ("cardless".equals(operazione.path("tipo").asText()) && token.equals(operazione.path("token").asText())) {
                        it.remove();
                    }
                }
                data.session().remove("atmSmart");
                return server.ok(BankData.MAPPER.createObjectNode());
            });
            server.post(contesto + "cardless/getInfoATMExecution", (request, data) -> {
                Pagamenti.credenziale(request, data);
                data.session().putObject("atmSmart").put("idOp", request.required("idOp"));
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("listaRapporti", rapporti(data, true));
                return server.ok(payload);
            });
            server.post(contesto + "cardless/confermaOperazioneATMSimulation", (request, data) -> {
                JsonNode sessione = data.session().path("atmSmart");
                if (!request.required("idOp").equals(sessione.path("idOp").asText())) {
                    throw new BankError(404, "OPERAZIONE_NON_TROVATA", "Nessuna operazione ATM " + request.payload().path("idOp").asText());
                }
                ObjectNode conto = Pagamenti.conto(data, request.required("codRapporto"));
                BigDecimal importo = Pagamenti.importo(request.payload().path("importo"));
                ObjectNode esecuzione = ((ObjectNode) sessione).putObject("esecuzione");
                esecuzione.put("idOp", data.newId("ATM"));
                esecuzione.set("idRapporto", conto.path("idRapporto"));
                esecuzione.put("importo", importo);
                ObjectNode payload = BankData.MAPPER.createObjectNode();
                payload.set("idOp", esecuzione.path("idOp"));
                payload.set("saldoDisponibile", conto.path("saldoDisponibile"));
                return server.ok(payload);
            });
            server.post(contesto + "cardless/confermaOperazioneATMExecution", (request, data) -> {
                JsonNode esecuzione = data.session().path("atmSmart").path("esecuzione");
                if (!request.required("idOp").equals(esecuzione.path("idOp").asText())) {
                    throw new BankError(404, "OPERAZIONE_NON_TROVATA", "Nessuna operazione ATM " + request.payload().path("idOp").asText());
                }
                Pagamenti.addebita(data, Pagamenti.conto(data, esecuzione.path("idRapporto").asText()), esecuzione.path("importo").decimalValue(),
                        "PRELIEVO ATM SMART", "PRELIEVI");
                data.session().remove("atmSmart");
                return server.ok(BankData.MAPPER.createObjectNode().put("esito", "OK"));
            });
        }
    }

    /**
     * The cardless simulation: the ATM the QR code names, the customer's accounts and, when the
     * request has an amount and an account, the withdrawal kept under a new idOp. The amount must
     * be within the account's available balance; whether the ATM's banknotes make it up is the
     * app's check (from atmInfo's cassettes) and the confirmation's.
     */
    private static ObjectNode simulazione(BankServer server, BankRequest request, BankData data) throws BankError {
        JsonNode richiesta = request.payload();
        JsonNode qr = richiesta.path("QRCodeData");
        ObjectNode atm = null;
        for (JsonNode item : data.array("atm")) {
            if (item.path("deviceFiid").asText().equals(qr.path("deviceFIID").asText()) && item.path("deviceCode").asText().equals(qr.path("deviceCode").asText())
                    && Arrays.asList(item.path("funzionalita").asText().split(",")).contains("CARDLESS")) {
                atm = (ObjectNode) item;
            }
        }
        if (atm == null || qr.path("token").asText("").isEmpty()) {
            throw new BankError(404, "ATM_NON_TROVATO", "Il QR code non è di un ATM cardless della banca");
        }
        ObjectNode payload = BankData.MAPPER.createObjectNode();
        payload.set("listRapporti", rapporti(data, true));
        ObjectNode atmInfo = payload.putObject("atmInfo");
        atmInfo.set("deviceFiid", atm.path("deviceFiid"));
        atmInfo.set("deviceCode", atm.path("deviceCode"));
        atmInfo.set("streetAddress", atm.path("indirizzo"));
        atmInfo.set("postalCode", atm.path("cap"));
        atmInfo.set("town", atm.path("comune"));
        atmInfo.set("provinceAbbreviation", atm.path("codiceProvincia"));
        atmInfo.set("listaCassettes", atm.path("cassette").deepCopy());
        ObjectNode answer = server.ok(payload);
        if (richiesta.path("importo").isNumber() && !richiesta.path("codRapporto").asText("").isEmpty()) {
            ObjectNode conto = Pagamenti.conto(data, richiesta.path("codRapporto").asText());
            BigDecimal importo = Pagamenti.importo(richiesta.path("importo"));
            if (importo.compareTo(conto.path("saldoDisponibile").decimalValue()) > 0) {
                throw new BankError(422, "DISPONIBILITA_INSUFFICIENTE", "Il saldo disponibile non basta");
            }
            ObjectNode prelievo = BankData.MAPPER.createObjectNode();
            prelievo.set("idRapporto", conto.path("idRapporto"));
            prelievo.put("importo", importo);
            prelievo.set("atm", atm.path("chiave"));
            prelievo.set("token", qr.path("token"));
            payload.put("idOp", Pagamenti.simula(data, "cardless", prelievo));
            ObjectNode tech = answer.putObject("techPayload");
            tech.put("OTS", "false");
            tech.put("OTP", true);
            tech.put("PIN", false);
        }
        return answer;
    }

    /**
     * True when some banknotes of the ATM's cassettes make up the amount.
     */
    private static boolean erogabile(JsonNode atm, int importo) {
        return banconote(atm, importo) != null;
    }

    private static void eroga(ObjectNode atm, int importo) {
        long[] pezzi = banconote(atm, importo);
        for (int i = 0; pezzi != null && i < pezzi.length; i++) {
            ObjectNode cassetta = (ObjectNode) atm.path("cassette").get(i);
            cassetta.put("banknoteNumber", cassetta.path("banknoteNumber").asLong() - pezzi[i]);
        }
    }

    /**
     * The banknotes that each cassette gives for the amount, or null when no combination of the
     * ATM's banknotes makes it up: the largest banknotes first, as many as fit, and fewer of them
     * when the smaller ones can't make up the rest (180 from 50s and 20s: 2 x 50 and 4 x 20).
     */
    private static long[] banconote(JsonNode atm, int importo) {
        JsonNode cassette = atm.path("cassette");
        Integer[] ordine = new Integer[cassette.size()];
        for (int i = 0; i < ordine.length; i++) {
            ordine[i] = i;
        }
        Arrays.sort(ordine, (a, b) -> cassette.get(b).path("denomination").asInt() - cassette.get(a).path("denomination").asInt());
        long[] pezzi = new long[ordine.length];
        return componi(cassette, ordine, 0, importo, pezzi) ? pezzi : null;
    }

    /** Makes up the rest from the cassettes ordine[k..], setting their counts in pezzi; false if none can. */
    private static boolean componi(JsonNode cassette, Integer[] ordine, int k, long resto, long[] pezzi) {
        if (resto == 0) {
            return true;
        }
        if (k == ordine.length) {
            return false;
        }
        JsonNode cassetta = cassette.get(ordine[k]);
        int taglio = cassetta.path("denomination").asInt();
        for (long n = taglio > 0 ? Math.min(resto / taglio, cassetta.path("banknoteNumber").asLong()) : 0; n >= 0; n--) {
            pezzi[ordine[k]] = n;
            if (componi(cassette, ordine, k + 1, resto - n * taglio, pezzi)) {
                return true;
            }
        }
        pezzi[ordine[k]] = 0;
        return false;
    }

    /**
     * The customer's accounts as the withdrawal screens read them (model.Rapporto, or without the
     * balance as checkPEStatus's Rapporto).
     */
    static ArrayNode rapporti(BankData data, boolean saldo) {
        ArrayNode rapporti = BankData.MAPPER.createArrayNode();
        for (JsonNode conto : data.array("conti")) {
            rapporti.add(rapporto(conto, saldo));
        }
        return rapporti;
    }

    static ObjectNode rapporto(JsonNode conto, boolean saldo) {
        String iban = conto.path("iban").asText();
        ObjectNode rapporto = BankData.MAPPER.createObjectNode();
        rapporto.set("id", conto.path("idRapporto"));
        rapporto.put("tipoRapporto", "CC");
        rapporto.set("nickname", conto.path("nickName"));
        rapporto.set("categoria", conto.path("categoria"));
        rapporto.set("divisa", conto.path("divisa"));
        ObjectNode coordinate = rapporto.putObject("coordinateDaVisualizzare");
        coordinate.set("abi", conto.path("abi"));
        coordinate.set("cab", conto.path("cab"));
        coordinate.put("cin", iban.substring(4, 5));
        coordinate.put("numeroContoCorrente", iban.substring(15));
        coordinate.put("siglaInternazionale", iban.substring(0, 2));
        coordinate.put("numeriDiControllo", iban.substring(2, 4));
        coordinate.put("iban", iban);
        coordinate.put("bban", iban.substring(4));
        if (saldo) {
            rapporto.set("saldoDisponibile", conto.path("saldoDisponibile"));
        }
        return rapporto;
    }
}
