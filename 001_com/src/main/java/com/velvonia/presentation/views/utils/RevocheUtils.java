/*
 * Static helpers for the screens that list revocable payments. They turn raw values from an
 * ElencoDisposizioniRevocabili item into display text (dates, times, amounts, type names, holder
 * names, country names), style TextViews with bold spans and matching content descriptions, and
 * pick a detail layout or detail Fragment from the item's tipologia string. The class keeps no
 * state apart from the public euroSymbol field, so every method can be called on its own and in
 * any order. Several methods key on the same tipologia codes; the layout and fragment choosers
 * upper-case the value first, while the others match it exactly. sortByRevocabilita reorders a
 * list in place by deadline date, then time.
 */
package com.velvonia.presentation.views.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.context.ListaIntestatari;
import com.velvonia.model.networking.services.detailCBILL.ResponseCBILLPaymentDetailPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.presentation.fragment.bollettepagamenti.cbill.CBillDettaglioFragment;
import com.velvonia.presentation.fragment.operazionipagamento.revoche.RevocaDettaglioFragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RevocheUtils {
    /**
     * Stands in for the currency code "EUR" in formatImporto. It is public and non-final, so a
     * change made anywhere affects every later amount.
     */
    public static String euroSymbol = "\u20AC";


    /**
     *
     * @param timestamp timestamp da convertire
     * @return data formattata (solo data, senza orario)
     */
    public static String formatDate(Long timestamp){
        String dateString="";
        try {
            // The formatter uses the device's default time zone, so the same timestamp can print
            // as a different day on devices in different zones.
            TimeZone tz = Calendar.getInstance().getTimeZone();
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            formatter.setTimeZone(tz);
            // timestamp is epoch milliseconds. A null Long fails when it is unboxed here; the
            // catch logs that and the method returns the empty string.
            dateString = formatter.format(new Date(timestamp));
        } catch (Exception e) {
            LogUtils.logError("REVOCHE", "setDisposizioneRevocabile - dateFormat Exception");
        }

        return dateString;
    }


    /**
     *
     * @param tipologia tipologia senza spazi
     * @return tipologia spaziata correttamente
     */
    public static String formatTipologia(String tipologia) {
        // Only the four joined codes below gain a space, and any other value, such as BONIFICO or
        // MAV, comes back unchanged. The match is case-sensitive, so "f24ordinario" is not
        // rewritten.
        switch (tipologia) {
            case "BONIFICOESTERO":
                tipologia = "BONIFICO ESTERO";
                break;
            case "BOLLETTINOPREMARCATO":
                tipologia = "BOLLETTINO PREMARCATO";
                break;
            case "F24SEMPLIFICATO":
                tipologia = "F24 SEMPLIFICATO";
                break;
            case "F24ORDINARIO":
                tipologia = "F24 ORDINARIO";
                break;
        }
        return tipologia;
    }

    /**
     *
     * @param revocabili revocabile corrente
     * @return intestatari separati da virgola
     */
    public static String getIntestatariNames(ElencoDisposizioniRevocabili
                                                     revocabili){
        String intestatari = "";

        // With no rapporto the result is the empty string.
        if (revocabili.getRapporto()!= null) {
            ArrayList<ListaIntestatari> intestatariUtilizzare = (ArrayList<ListaIntestatari>) revocabili.getRapporto().getListaIntestatari();


            // Holders come from getListaIntestatari when it has entries, otherwise from
            // getListaIntestatariCompleta when that has entries. The casts require the getters to
            // return an actual ArrayList.
            if (revocabili.getRapporto().getListaIntestatari()!=null && revocabili.getRapporto().
                    getListaIntestatari().size()>0) {
                intestatariUtilizzare = (ArrayList<ListaIntestatari>) revocabili.getRapporto().getListaIntestatari();
            } else {
                if (revocabili.getRapporto().getListaIntestatariCompleta()!=null && revocabili.getRapporto().
                        getListaIntestatariCompleta().size()>0)
                    intestatariUtilizzare = (ArrayList<ListaIntestatari>) revocabili.getRapporto().getListaIntestatariCompleta();
            }

            // Names are joined with ", " and no trailing separator: holders "ALFA" and "BETA" give
            // "ALFA, BETA".
            for (int k = 0; k < intestatariUtilizzare.size(); k++) {
                if (intestatari.equals("")) {
                    intestatari = intestatariUtilizzare.get(k).getDenominazione();
                } else {
                    intestatari += ", " + intestatariUtilizzare.get(k).getDenominazione();
                }
            }
        }
        return intestatari;
    }

    /**
     *
     * @param importoString importo string da formattare
     * @param valuta valuta
     * @return stringa importo formattata
     */
    public static String formatImporto (String importoString, String valuta){
        String importoFinaleString="";
        // Pattern "0.00" always prints two decimals and at least one integer digit, with the
        // default locale's decimal separator. For example, "12.5" with "EUR" gives "12.50 €" where
        // the separator is a dot, or "12,50 €" where it is a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String valutaString = valuta;
        // Only the exact code "EUR" becomes the symbol; any other code, such as "USD", is appended
        // as given.
        if (valuta.equals("EUR")){
            valutaString = euroSymbol;
        }

        try {

            // Double.parseDouble expects a dot as the decimal separator. Text such as "12,50"
            // throws, the catch logs it and the method returns the empty string.
            Double importo = Double.parseDouble(importoString);
            importoFinaleString = decimalFormat.format(importo)+" "+valutaString;
        } catch (Exception e) {
            LogUtils.logError("REVOCHE", "getFormattedImportoString: errore nella conversione dell'importo");
        }

        return importoFinaleString;
    }

    /**
     *
     * @param tipo tipologia bonifico
     * @return nome del tipo di bonifico in maiuscolo, stringa vuota se non riconosciuto
     */
    public static String getBonificoTypeName(String tipo){
        String tipoBonifico = "";
        // This is an exact, case-sensitive match: BONIFICO gives "SEPA", BONIFICOESTERO gives
        // "ESTERO", and anything else gives the empty string.
        switch (tipo){
            case "BONIFICO":
                tipoBonifico = "sepa".toUpperCase();
                break;
            case "BONIFICOESTERO":
                tipoBonifico = "estero".toUpperCase();
                break;
        }

        return tipoBonifico;
    }

    /**
     * Setta nella textview un suffisso 'refTextSuffix' già bold
     * @param textViewToSet
     * @param refText
     * @param refTextSuffix
     */
    public static void setBoldSuffix(TextView textViewToSet, String refText, String refTextSuffix){
        // Nothing is set when either string is null or blank, so the TextView keeps its previous
        // text.
        if (refText!=null && refTextSuffix!=null && !refText.trim().isEmpty() && !refTextSuffix.trim().isEmpty()){
            Spannable wordToSpan = new SpannableString(refText);
            // Only the suffix length is used, and the span is placed by position rather than by
            // searching for the suffix text. For "Ref 12345" with suffix "12345", characters 4 to
            // 8 become bold.
            wordToSpan.setSpan(new StyleSpan(Typeface.BOLD),refText.length()-refTextSuffix.length(), refText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textViewToSet.setText(wordToSpan);
        }
    }

    /**
     * Setta nella textview un suffisso 'refTextSuffix' già bold
     * e la textviewDescription con una content description di pigiatura delle cifre
     * del riferimento
     * @param textViewToSet
     * @param refText
     * @param refTextSuffix
     */
    public static void setBoldSuffixWithDescription(TextView textViewToSet, String refText, String refTextSuffix){
        if (refText!=null && refTextSuffix!=null && !refText.trim().isEmpty() && !refTextSuffix.trim().isEmpty()){
            Spannable wordToSpan = new SpannableString(refText);
            wordToSpan.setSpan(new StyleSpan(Typeface.BOLD),refText.length()-refTextSuffix.length(), refText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textViewToSet.setText(wordToSpan);

            //creo la content description
            String refDescription ="";

            // replace removes every occurrence of the suffix, not just the trailing one, so the
            // spoken prefix differs from the visible one when the suffix also appears earlier.
            String firsPart = refText.replace(refTextSuffix, "");
            // The content description is the remaining prefix, a space, then the suffix passed
            // through RubricaUtils.spaceOutCharacters. Screen readers announce this text in place
            // of the visible one.
            refDescription = firsPart+" "+ RubricaUtils.spaceOutCharacters(refTextSuffix);

            textViewToSet.setContentDescription(refDescription);

        }
    }

    public static void setBoldText(TextView textViewToSet, String refText){
        Spannable wordToSpan = new SpannableString(refText);
        // refText must be non-null, since its length is read without any check.
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD),0, refText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textViewToSet.setText(wordToSpan);
    }

    public static void setBoldTextWithDescription(TextView textViewToSet, String refText){
        Spannable wordToSpan = new SpannableString(refText);
        wordToSpan.setSpan(new StyleSpan(Typeface.BOLD),0, refText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textViewToSet.setText(wordToSpan);
        textViewToSet.setContentDescription(RubricaUtils.spaceOutCharacters(refText));
    }


    /**
     *
     * @param inflater
     * @param container
     * @param revIstance
     * @return inflate view in base alla tipologia
     */
    public static View inflateDettaglio(LayoutInflater inflater, ViewGroup container, ElencoDisposizioniRevocabili revIstance) {
        View view;
        // The tipologia is upper-cased before matching, so the payload's casing does not matter.
        // Pairs share one layout: both bonifico kinds, both F24 kinds, and MAV with RAV. An
        // unknown type returns null, which callers must handle before using the view.
        switch (revIstance.getTipologia().toUpperCase()){
            case "BONIFICO":
                view = inflater.inflate(R.layout.layout_revoca_dettaglio_bonifico, container, false);
                break;
            case "BONIFICOESTERO":
                view = inflater.inflate(R.layout.layout_revoca_dettaglio_bonifico, container, false);
                break;
            case "F24ORDINARIO":
                view = inflater.inflate(R.layout.layout_revoca_f24_dettaglio, container, false);
                break;
            case "F24SEMPLIFICATO":
                view = inflater.inflate(R.layout.layout_revoca_f24_dettaglio, container, false);
                break;
            case "BOLLETTINOPREMARCATO":
                view = inflater.inflate(R.layout.layout_revoca_dettaglio_bollettino_premarcato, container, false);
                break;
            case "MAV":
                view = inflater.inflate(R.layout.layout_revoca_dettaglio_mav_rav, container, false);
                break;
            case "RAV":
                view = inflater.inflate(R.layout.layout_revoca_dettaglio_mav_rav, container, false);
                break;
            case "MULTA":
                view = inflater.inflate(R.layout.layout_revoca_dettaglio_multa, container, false);
                break;
            case "RIBA":
                view = inflater.inflate(R.layout.layout_revoca_dettaglio_riba, container, false);
                break;
            case "CBILL":
                view = inflater.inflate(R.layout.fragment_cbill_dettaglio, container, false);
                break;
            default:
                view = null;
                break;
        }
        return view;
    }


    /**
     *
     * @param revIstance
     * @param nomeIntestatario
     * @return se l'itestatario corrente è presente nella lista degli intestatari
     */
    public static boolean matchesIntestatario(ElencoDisposizioniRevocabili revIstance, String nomeIntestatario){
        boolean matches= false;
        String intestatariRevocabile = "";

        // Returns false unless the name is non-null and non-empty and the rapporto has a non-empty
        // getListaIntestatari. Unlike getIntestatariNames, there is no fallback to the complete
        // list.
        if (nomeIntestatario!=null && revIstance.getRapporto()!=null &&  revIstance.getRapporto().getListaIntestatari()!=null && revIstance.getRapporto().getListaIntestatari().size()>0 && !nomeIntestatario.isEmpty()){
            ArrayList<ListaIntestatari> intestatariUtilizzare = (ArrayList<ListaIntestatari>) revIstance.getRapporto().getListaIntestatari();

            for (int k = 0; k < intestatariUtilizzare.size(); k++) {

                if (intestatariUtilizzare.get(k).getDenominazione()!=null && nomeIntestatario!=null && intestatariUtilizzare.get(k).getDenominazione().toUpperCase()== nomeIntestatario.toUpperCase()){
                    if (intestatariUtilizzare.size()-1 == k){
                        intestatariRevocabile+= intestatariUtilizzare.get(k);
                    }else {
                        intestatariRevocabile += intestatariUtilizzare.get(k)+",";
                    }
                }
            }

            // The result compares the trimmed requested name with the trimmed text built in the
            // loop above.
            matches = nomeIntestatario.trim().equals(intestatariRevocabile.trim());
        }

        return matches;
    }




    public static String findCountryName (List<Country> countries, String codice){
        String denominazioneFinale = null;
        if (countries != null) {
            for (int k = 0; k < countries.size(); k++) {
                // Both codes are trimmed before comparing, so " IT" matches "IT". The match is
                // case-sensitive and the first hit wins; with no hit, or a null list, the result
                // is null. codice and every country code in the list must be non-null.
                if (countries.get(k).getCodice().trim().equals(codice.trim())) {
                    denominazioneFinale = countries.get(k).getDenominazione();
                    break;
                }
            }
        }

        return denominazioneFinale;
    }


    /**
     * sorting dellla lista di revoche per revocabilità
     * @param lista
     */
    public static void sortByRevocabilita(ArrayList<ElencoDisposizioniRevocabili> lista){
        // Sorts in place in ascending order, earliest deadline first: by date value, then by time
        // value when the dates are equal.
        Collections.sort(lista, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ElencoDisposizioniRevocabili revocabili1 = (ElencoDisposizioniRevocabili) o1;
                ElencoDisposizioniRevocabili revocabili2 = (ElencoDisposizioniRevocabili) o2;

                long data1;
                Long ora1;
                long data2;
                Long ora2;

                // An F24SEMPLIFICATO with a disposizioneRevocabile uses the revocability date and
                // time. Every other item, including an F24SEMPLIFICATO without one, uses its
                // cutoff date and time.
                if (revocabili1.getTipologia().equals("F24SEMPLIFICATO") && revocabili1.getDisposizioneRevocabile()!=null){
                    data1 = revocabili1.getDisposizioneRevocabile().getDataRevocabilita();
                    // The revocability time arrives as a string of digits, like the cutoff time.
                    String oraRevocabilita1 = revocabili1.getDisposizioneRevocabile().getOraRevocabilita();
                    // Long.valueOf throws NumberFormatException on non-digit text, and that
                    // exception propagates out of Collections.sort.
                    ora1 = oraRevocabilita1 != null ? Long.valueOf(oraRevocabilita1) : null;
                }else {
                    data1 = revocabili1.getDataCutoff();
                    ora1 = revocabili1.getOraCutoff();
                }

                if (revocabili2.getTipologia().equals("F24SEMPLIFICATO") && revocabili2.getDisposizioneRevocabile()!=null){
                    data2 = revocabili2.getDisposizioneRevocabile().getDataRevocabilita();
                    String oraRevocabilita2 = revocabili2.getDisposizioneRevocabile().getOraRevocabilita();
                    ora2 = oraRevocabilita2 != null ? Long.valueOf(oraRevocabilita2) : null;
                }else{
                    data2 = revocabili2.getDataCutoff();
                    ora2 = revocabili2.getOraCutoff();
                }


                // Times are read only when the dates tie, so a null time on an item with a
                // different date is never touched. Example: equal dates with ora1 = 900 and ora2 =
                // 1030 give a negative difference, so item 1 sorts first.
                if(data1>data2)
                    return 1;
                else if( (data1<data2))
                    return -1;
                else{
                    //data1 == data2
                    if (ora1.longValue() == ora2.longValue())
                        return 0;
                    else {
                        long differenceInterval = ora1-ora2;
                        if (differenceInterval < 0 ){
                            return -1;
                        }else
                            return 1;
                    }
                }            }
        });
    }

    public static String getF24Label(Context context, String tipologia) {
        String label = null;
        // Only the two F24 codes get a localized label; any other tipologia returns null.
        switch (tipologia){
            case "F24SEMPLIFICATO":
                label = context.getString(R.string.revoche_F24_Semplificato_text);
                break;
            case "F24ORDINARIO":
                label = context.getString(R.string.revoche_F24_Ordinario_text);
                break;
            default:
                break;
        }

        return label;
    }


    /**
     * Formatta l'orario ora per la revoche in base al formato HH:mm
     * @param oraCutOff
     * @return orario formattato
     */
    public static String formatTime(Long oraCutOff){
        String pattern = "HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        // oraCutOff is treated as epoch milliseconds and printed in 24-hour form in the default
        // time zone, so 3600000 prints "01:00" on a device set to UTC. A null value fails when it
        // is unboxed.
        return simpleDateFormat.format(new Date(oraCutOff));

    }


    /**
     *
     * Crea il fragment corretto a seconda della tipologia
     * @param elencoDisposizioniRevocabili
     * @param responseDetails
     * @return fragment di dettaglio
     */
    public static Fragment createDettaglioFragment(ElencoDisposizioniRevocabili elencoDisposizioniRevocabili, ResponseDetailPayload responseDetails) {
        // CBILL goes to CBillDettaglioFragment with responseDetails cast to
        // ResponseCBILLPaymentDetailPayload, so for that type the caller must pass that subclass
        // or a ClassCastException is thrown. Every other tipologia, unknown ones included, gets
        // RevocaDettaglioFragment.
        switch (elencoDisposizioniRevocabili.getTipologia().toUpperCase()){
            case "CBILL":
                return CBillDettaglioFragment.newInstanceFromRevocable(elencoDisposizioniRevocabili, (ResponseCBILLPaymentDetailPayload)responseDetails);

            default:
                return RevocaDettaglioFragment.newInstance(elencoDisposizioniRevocabili, responseDetails);
        }
    }
}
