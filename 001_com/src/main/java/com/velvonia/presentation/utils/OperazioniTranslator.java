/*
 * Converts two kinds of server response, the operations list and the categorizer clusters, into
 * Payment objects for display. Each entry goes through the same steps: find the Rapporto (account
 * or card) it belongs to, decide whether it is to be charged, then copy dates, descriptions,
 * type-dependent flags, amount, account label and icon onto the Payment. Rapporto lookup uses two
 * static caches, one keyed by account identifier and one by a regex built from a masked card
 * number in the description. Both public methods clear the caches first, so cached entries last
 * for one translation pass only.
 */
package com.velvonia.presentation.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.categorizer.Cluster;
import com.velvonia.model.networking.services.categorizer.ResponseCategorizerPayload;
import com.velvonia.model.networking.services.categorizer.Result;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getListaOperazioni.Operazioni;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioniPayload;
import com.velvonia.model.session.SessionDataManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OperazioniTranslator {

    /**
     * Matches "CARTA", an optional "N." and then at least 16 characters that are X, digits or
     * spaces. It is applied to text that is already upper-cased with spaces removed, so in
     * practice it sees "CARTAN." followed by 16 or more X or digit characters.
     */
    private static final Pattern cardNumberPattern = Pattern.compile("[Cc]ARTA[ ]*([Nn]\\.)?[Xx 0-9]{16,}");

    /**
     * Keyed by the regex string from maskedCardToRegex. Payments whose descriptions show the same
     * masked card then reuse one profile lookup within a pass.
     */
    private static Map<String, Rapporto> maskedCardCache = new HashMap<>();
    /**
     * Keyed by account identifier. It holds Rapporto entries that are either flagged as cards or
     * whose description has no masked card number.
     */
    private static Map<String, Rapporto> accountCache = new HashMap<>();

    public static List<Payment> translateOperazioni (
            Context context, ResponseGetListaOperazioniPayload response, List<String> bonificoTypeCodes) {

        // Both caches are reset before a new list is built, so no mapping from an earlier response
        // or session profile is carried into this one.
        maskedCardCache.clear();
        accountCache.clear();

        boolean canAccessRapporti = canAccessRapporti();

        List<Payment> allPayments = new LinkedList<>();

        // Today and yesterday are fixed once, before the loop, so every payment in one call is
        // compared against the same two days.
        Calendar today = Calendar.getInstance(Locale.ITALY);
        Calendar yesterday = Calendar.getInstance(Locale.ITALY);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        if (response != null) {
            Operazioni[] operazioni = response.getOperazioni();
            if (operazioni != null && operazioni.length > 0) {
                for (int i = 0; i < operazioni.length; i++) {
                    Operazioni remotePayment = operazioni[i];
                    Payment payment = new Payment();
                    payment.setRemoteOperazione(remotePayment);

                    payment.setText(remotePayment.getText());

                    Rapporto rapporto = findRapporto(canAccessRapporti, remotePayment.getAccountIdentifier(), remotePayment.getDescrizioneEstesa(), payment);

                    // The flag is reset to false before markDaAddebitare can set it, so the value
                    // from the server never survives translation.
                    payment.getRemoteOperazione().setDaAddebitare(false);
                    if (hasRapporto(rapporto)) {
                        markDaAddebitare(rapporto, null, payment);
                    } else if (containsSubordinateAccount(rapporto, remotePayment.getAccountIdentifier())) {
                        markDaAddebitare(rapporto, null, payment);
                    }

                    fillPaymentFromOperazione(context, bonificoTypeCodes, today, yesterday, remotePayment, payment, rapporto);

                    allPayments.add(payment);
                }
            }
        }

        return allPayments;

    }

    /**
     * Mirrors translateOperazioni for categorizer output, flattening every cluster's results into
     * one list in cluster order. categorizerPayload is dereferenced without a check, so callers
     * must pass a non-null payload. Null clusters and null results are skipped.
     */
    public static List<Payment> translateClusters(
            Context context, ResponseCategorizerPayload categorizerPayload, List<String> bonificoTypeCodes) {

        maskedCardCache.clear();
        accountCache.clear();

        List<Cluster> clusters = categorizerPayload.getClusters();

        List<Payment> remotePayments = new LinkedList<>();

        if (clusters != null) {
            for (Cluster cluster : clusters) {

                if (cluster == null) {
                    continue;
                }

                List<Result> results = cluster.getResults();

                // The access check and the day boundaries are computed again for each cluster, not
                // once per call.
                boolean canAccessRapporti = canAccessRapporti();

                Calendar today = Calendar.getInstance(Locale.ITALY);
                Calendar yesterday = Calendar.getInstance(Locale.ITALY);
                yesterday.add(Calendar.DAY_OF_MONTH, -1);

                if (results != null && results.size() > 0) {

                    for (Result result : results) {

                        if (result == null) {
                            continue;
                        }

                        Payment payment = new Payment();
                        payment.setRemoteOperazione(result);

                        // Result carries a numeric account id, so it is turned into a String to
                        // match the keys that the account cache and profile lookup use.
                        Rapporto rapporto = findRapporto(canAccessRapporti, String.valueOf(result.getAccountId()), result.getDescrizioneEstesa(), payment);

                        payment.getRemoteOperazione().setDaAddebitare(false);
                        if (hasRapporto(rapporto)) {
                            markDaAddebitare(rapporto, result, payment);
                        } else if (containsSubordinateAccount(rapporto, String.valueOf(result.getAccountId()))) {
                            markDaAddebitare(rapporto, result, payment);
                        }

                        fillPaymentFromResult(context, bonificoTypeCodes, today, yesterday, result, payment, rapporto);

                        remotePayments.add(payment);

                    }
                }



            }
        }

        return remotePayments;

    }

    /**
     * The accountCache is tried first and the customer profile second. Either hit goes through
     * resolveRapporto, which can still swap in a card found in the description. When access is
     * denied or nothing matches, a new empty Rapporto is returned, so callers never receive null
     * from here.
     */
    private static Rapporto findRapporto(boolean canAccessRapporti, String accountIdentifier, String descrizioneEstesa, Payment payment) {
        Rapporto rapporto = null;

        if (canAccessRapporti) {

            // This chain through the session context is only walked after canAccessRapporti has
            // returned true.
            CustomerProfile customerProfile = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();

            rapporto = accountCache.get(accountIdentifier);
            if (rapporto != null) {
                return resolveRapporto(rapporto, accountIdentifier, descrizioneEstesa, payment);
            }

            Rapporto contoSetefi = customerProfile.getRapportoByAccountIdentifier(accountIdentifier);
            if (contoSetefi != null) {
                return resolveRapporto(contoSetefi, accountIdentifier, descrizioneEstesa, payment);

            }

        }

        return emptyRapporto();
    }

    /**
     * Builds a regex from a masked card number in the description, or returns "" when there is
     * none. Example: "Carta n. XXXX XXXX XXXX 1234" becomes "CARTAN.XXXXXXXXXXXX1234". The prefix
     * is stripped to leave "XXXXXXXXXXXX1234", the run of X collapses to "X1234", and the result
     * is "[0-9]*1234".
     */
    private static String maskedCardToRegex(String descrizioneEstesa) {
        String result = "";

        if (!StringUtils.isBlank(descrizioneEstesa)) {
            String cardNumber = descrizioneEstesa.toUpperCase().trim().replace(" ", "");

            Matcher matcher = cardNumberPattern.matcher(cardNumber);
            if (matcher.find()) {
                cardNumber = matcher.group();
                cardNumber = cardNumber.replaceAll("[Cc]ARTA[ ]*([Nn]\\.)?", "");
                // Only runs of three or more X collapse to a single X. A pair "XX" stays as it is
                // and becomes two "[0-9]*" terms.
                cardNumber = cardNumber.replaceAll("([X])(\\1{2,})", "$1");
                cardNumber = cardNumber.replace("X", "[0-9]*");

                result = cardNumber;
            }
        }

        return result;
    }

    /**
     * This is the fallback when no account or card is found. The blank nickname and card number,
     * and the false card flag, mean that no card label is shown downstream.
     */
    private static Rapporto emptyRapporto() {
        Rapporto rapporto = new Rapporto();
        rapporto.setSetefiCartaSi(false);
        rapporto.setNickname("");
        rapporto.setNumeroCarta("");

        return rapporto;
    }

    /**
     * This check gates every profile lookup. When it fails, every payment in the pass gets an
     * empty Rapporto.
     */
    private static boolean canAccessRapporti() {
        return ContextPojoPayload.isSafeAccessRapporti(SessionDataManager.getInstance().getContextPayload());
    }

    /**
     * A Rapporto flagged as a card is accepted directly and cached by account. Otherwise the
     * description is checked for a masked card number. If one is found, the card Rapporto it
     * matches, from the cache or the profile, replaces the account one, and the account one is not
     * cached. Without a masked number, the account Rapporto is cached and returned.
     * Payment.setCarta(true) is called only on the card branches.
     */
    private static Rapporto resolveRapporto(@NonNull Rapporto rapporto, String accountIdentifier, String descrizioneEstesa, Payment payment) {
        Rapporto contoSetefi = rapporto;

        CustomerProfile customerProfile = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();

        if (contoSetefi.isSetefiCartaSi()) {
            payment.setCarta(true);
            accountCache.put(accountIdentifier, rapporto);
        } else {
            String cardNumber = maskedCardToRegex(descrizioneEstesa);
            if (!StringUtils.isBlank(cardNumber)) {
                Rapporto foundInMaskedCardCache = maskedCardCache.get(cardNumber);
                if (foundInMaskedCardCache != null) {
                    payment.setCarta(true);
                    contoSetefi = foundInMaskedCardCache;
                } else {

                    // look the card up by its masked number
                    contoSetefi = customerProfile.getRapportoByCartaOffuscataKey(cardNumber);
                    if (contoSetefi != null) {
                        payment.setCarta(true);
                        maskedCardCache.put(cardNumber, contoSetefi);
                    } else {
                        // The description names a card that the profile does not have, so the
                        // payment is tied to no Rapporto at all rather than falling back to the
                        // account it was posted on.
                        contoSetefi = emptyRapporto();
                    }
                }
            } else {
                accountCache.put(accountIdentifier, rapporto);
            }
        }
        return contoSetefi;
    }

    private static void fillPaymentFromOperazione(
            Context context, List<String> bonificoTypeCodes, Calendar today, Calendar yesterday,
            Operazioni remotePayment, Payment payment, Rapporto rapporto) {

        payment.setDataInserimento(remotePayment.getDataInserimento());
        // A zero accounting date means it is missing from the server data, so the value date
        // (dataValuta) is used in its place. The Result path has no such fallback.
        payment.setDataContabilizzazione(remotePayment.getDataContabilizzazione() == 0 ? remotePayment.getDataValuta() : remotePayment.getDataContabilizzazione());
        payment.setDate(remotePayment.getDataDaVisualizzare());
        payment.setIsToday(DateUtils.isSameDay(remotePayment.getDataDaVisualizzare(), today.getTimeInMillis()));
        payment.setIsYesterday(DateUtils.isSameDay(remotePayment.getDataDaVisualizzare(), yesterday.getTimeInMillis()));
        payment.setIsContabilizzatoToday(DateUtils.isSameDay(remotePayment.getDataValuta(), today.getTimeInMillis()));
        payment.setIsContabilizzatoYesterday(DateUtils.isSameDay(remotePayment.getDataValuta(), yesterday.getTimeInMillis()));
        payment.setDescrizioneEstesa(remotePayment.getDescrizioneEstesa());
        payment.setWhere(remotePayment.getDescrizioneBreve());
        payment.setIsContabilizzato(remotePayment.getContabilizzato());
        payment.setCertainCategorization(remotePayment.hasCertainCategorization());

        String quantity = remotePayment.getImporto();

        if (remotePayment.getTipologia() != null) {
            payment.setType(remotePayment.getTipologia().getCodice());
            String type = payment.getType();

            // For transfer movements, the amount's sign decides: "-50.00" with a listed type code
            // makes the payment duplicable, and revocable if not yet accounted, while a positive
            // amount makes both false. A blank amount leaves both flags untouched. A non-numeric
            // amount makes Double.valueOf throw, which ends the whole translation.
            if (Utils.isBonificoMovement(type, context.getResources())) {
                if (!StringUtils.isBlank(quantity)) {
                    double amount = Double.valueOf(quantity);
                    payment.setIsDuplicabile(bonificoTypeCodes.contains(type) && amount < 0.0);
                    payment.setIsRevocabile(bonificoTypeCodes.contains(type) && !payment.isContabilizzato() && amount < 0.0);
                }
            } else {
                payment.setIsDuplicabile(bonificoTypeCodes.contains(type));
                payment.setIsRevocabile(bonificoTypeCodes.contains(type) && !payment.isContabilizzato());
            }
        }

        String conto = remotePayment.getAccountIdentifier();
        String nickname = rapporto.getNickname();
        // For card payments the label is the Rapporto's card number grouped by StringUtils.
        // Otherwise the raw account identifier from the operation is shown.
        String cardNumber = payment.isCarta() ? StringUtils.groupCardNumber(rapporto.getNumeroCarta(), true) : "";

        payment.setAliasConto(nickname);
        payment.setNumeroConto(payment.isCarta() ? cardNumber : conto);

        payment.setQuantity(quantity);

        // The currency is fixed to EUR on this path. fillPaymentFromResult takes it from the
        // result instead.
        payment.setQuantityDivisa("EUR");
        payment.setHighlined(payment.isContabilizzato());

        int iconResource = 0;
        try {
            // A category id that is null or not an integer leaves the icon at 0 instead of failing
            // the translation.
            iconResource = Integer.parseInt(remotePayment.getIdCategoria());
        } catch (Exception ignored) { }

        payment.setIconResource(iconResource);
    }

    /**
     * Same mapping as fillPaymentFromOperazione with three differences: the accounting date is
     * copied as is, the type code comes directly from the result, and the currency is taken from
     * the result. The non-card account label is built from the Rapporto and not from the server
     * field.
     */
    private static void fillPaymentFromResult(
            Context context, List<String> bonificoTypeCodes, Calendar today, Calendar yesterday,
            Result result, Payment payment, Rapporto rapporto) {

        payment.setDataInserimento(result.getDataInserimento());
        payment.setDataContabilizzazione(result.getDataContabilizzazione());
        payment.setDate(result.getDataDaVisualizzare());
        payment.setIsToday(DateUtils.isSameDay(result.getDataDaVisualizzare(), today.getTimeInMillis()));
        payment.setIsYesterday(DateUtils.isSameDay(result.getDataDaVisualizzare(), yesterday.getTimeInMillis()));
        payment.setIsContabilizzatoToday(DateUtils.isSameDay(result.getDataValuta(), today.getTimeInMillis()));
        payment.setIsContabilizzatoYesterday(DateUtils.isSameDay(result.getDataValuta(), yesterday.getTimeInMillis()));
        payment.setDescrizioneEstesa(result.getDescrizioneEstesa());
        payment.setWhere(result.getDescrizioneBreve());
        payment.setIsContabilizzato(result.getContabilizzato());

        if (result.getCodiceTipologia() != null) {
            payment.setType(result.getCodiceTipologia());
            String type = payment.getType();

            if (Utils.isBonificoMovement(type, context.getResources())) {
                if (!StringUtils.isBlank(result.getImporto())) {
                    double amount = Double.valueOf(result.getImporto());
                    payment.setIsDuplicabile(bonificoTypeCodes.contains(type) && amount < 0.0);
                    payment.setIsRevocabile(bonificoTypeCodes.contains(type) && !payment.isContabilizzato() && amount < 0.0);
                }
            } else {
                payment.setIsDuplicabile(bonificoTypeCodes.contains(type));
                payment.setIsRevocabile(bonificoTypeCodes.contains(type) && !payment.isContabilizzato());
            }
        }

        String nickname = rapporto.getNickname();
        String cardNumber = payment.isCarta() ? StringUtils.groupCardNumber(rapporto.getNumeroCarta(), true) : "";

        payment.setAliasConto(nickname);
        // With an empty Rapporto, the label comes from buildAccountIdentifierForContoCorrente on
        // that empty object.
        payment.setNumeroConto(payment.isCarta() ? cardNumber : rapporto.buildAccountIdentifierForContoCorrente());

        payment.setQuantity(result.getImporto());
        payment.setQuantityDivisa(result.getDivisa());

        payment.setHighlined(payment.isContabilizzato());

        int iconResource = 0;
        try {
            iconResource = Integer.parseInt(result.getCategoryId());
        } catch (Exception ignored) { }

        payment.setIconResource(iconResource);
    }

    private static boolean hasRapporto(Rapporto rapporto) {
        return rapporto != null;
    }

    /**
     * Compares each subordinate account's built identifier with accountIdentifier, ignoring case,
     * and returns on the first match. getRapportiSubordinati must return a non-null list.
     */
    private static boolean containsSubordinateAccount(Rapporto rapporto, String accountIdentifier) {

        List<Rapporto> subordinati = rapporto.getRapportiSubordinati();
        for (Rapporto rapportoSubordinato : subordinati) {
            if (rapportoSubordinato.buildAccountIdentifierForContoCorrente().equalsIgnoreCase(accountIdentifier)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The payment is marked to be charged only when every check passes: the operation is
     * accounted, its key is non-null and equals the fixed key constant, the Rapporto is flagged as
     * a card, and the card's type code is not "P". In that case getTipologiaCarta must be
     * non-null.
     */
    private static void markDaAddebitare(Rapporto rapporto, Result result, Payment payment) {
        if (payment.getRemoteOperazione().getContabilizzato() &&
                payment.getRemoteOperazione().getOperationKey() != null &&
                rapporto.isSetefiCartaSi() &&
                payment.getRemoteOperazione().getOperationKey().equals("000000000000000000000000000")) {
            String cartaTipologiaCodice = rapporto.getTipologiaCarta().getCodiceTipologia();
            if (!cartaTipologiaCodice.equals("P")) {
                payment.getRemoteOperazione().setDaAddebitare(true);
            }
        }
    }

}
