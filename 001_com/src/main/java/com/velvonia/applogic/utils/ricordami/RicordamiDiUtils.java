/*
 * Static helpers for ListaToDo items: text and icons for item types, payment types and
 * recurrences, keyword filtering of list rows, shrinking of large Base64 image attachments, and
 * launching a payment screen for a saved item. The type-to-resource tables are filled once by
 * static initializers. The payment key and label arrays are loaded from resources the first time
 * either payment-type method runs, and both methods then share them. In PAGAMENTI_DELEGATE, the
 * item's step is sorted into a family by Steps.PAGAMENTO, an init mode is set on a simplified copy
 * of the item, and the matching activity is started for a result. The to-do item provider travels
 * between its setter and getter through the session cache.
 */
package com.velvonia.applogic.utils.ricordami;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.util.Base64;
import android.util.Pair;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.getCurrencies.Currency;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Divisa;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.Paese;
import com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation.NewF24DettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.adapter.ricordamidi.RicordamiItem;
import com.velvonia.presentation.fragment.ricordamidi.RicordamiDiCalendarViewFragment;
import com.velvonia.presentation.fragment.ricordamidi.SCADENZE;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RicordamiDiUtils {
    /**
     * Maps each item type string to the subject resource used in the delete confirmation. CARTA
     * shares the promemoria subject with PROMEMORIA, and CONTATTO shares the appuntamento subject
     * with APPUNTAMENTO.
     */
    private static HashMap<String,Integer> typeTitleIds = new HashMap<String, Integer>();

    static {
        typeTitleIds.put(RicordamiDiTypes.APPUNTAMENTO.getType(), R.string.ricordami_di_delete_confirm_sbj_appuntamento);
        typeTitleIds.put(RicordamiDiTypes.CARTA.getType(), R.string.ricordami_di_delete_confirm_sbj_promemoria);
        typeTitleIds.put(RicordamiDiTypes.CONTATTO.getType(), R.string.ricordami_di_delete_confirm_sbj_appuntamento);
        typeTitleIds.put(RicordamiDiTypes.PROMEMORIA.getType(), R.string.ricordami_di_delete_confirm_sbj_promemoria);
        typeTitleIds.put(RicordamiDiTypes.SCADENZA_TITOLI.getType(), R.string.ricordami_di_delete_confirm_sbj_scadenza);
        typeTitleIds.put(RicordamiDiTypes.PAGAMENTO.getType(), R.string.ricordami_di_delete_confirm_sbj_pagamento);
    }
    /**
     * sizeOf is not overridden, so every entry counts as 1 and the capacity is an entry count
     * equal to the maximum heap in KiB. For example, a 256 MiB heap gives 262144 entries.
     */
    public static final LruCache<String, Pair<String,String>> pairCache = new LruCache<String, Pair<String, String>>((int) Runtime.getRuntime().maxMemory() / 1024);

    /**
     * Returns a message with the specified message param.
     *
     * @param ltd the item which is going to be deleted.
     * @return a localized message
     */
    public static String getDeleteConfirmMessage(Resources r, ListaToDo ltd) {
        String sbj;

        // A type missing from the table, including a null tipologia, gets null here and falls back
        // to the promemoria subject.
        Integer typeTitleId = typeTitleIds.get(ltd.getTipologia());
        if (typeTitleId == null || typeTitleId <= 0){
            typeTitleId = R.string.ricordami_di_delete_confirm_sbj_promemoria;
        }

        sbj = r.getString(typeTitleId);
        // The chosen subject and the fixed text "l'avviso" become the two format arguments of the
        // confirmation string.
        return r.getString(R.string.ricordami_di_delete_confirm, sbj, "l'avviso");
    }

    /**
     * Restituisce il paese associato al Paese specificato filtrando la lista passata
     */
    public static Country findCountry(Paese paese, List<Country> countries){
        // paese must not be null. Every country in the list must have a non-null code, because
        // equals is called on it.
        String codice = paese.getCodice();

        for (Country country: countries){
            // The first country with an equal code wins. If none matches, the method returns null,
            // so callers must check for it.
            if (country.getCodice().equals(codice)){
                return country;
            }
        }

        return null;
    }

    public static void setToDoItemProvider(RicordamiDiCalendarViewFragment.ToDoItemProvider toDoItemProvider) {
        // Stored under the same session key that getToDoItemProvider reads, so the getter returns
        // whatever was set last.
        SessionDataManager.getInstance().putCached("TODO_LIST_ITEM_PROVIDER", toDoItemProvider);
    }

    public static RicordamiDiCalendarViewFragment.ToDoItemProvider getToDoItemProvider() {
        return (RicordamiDiCalendarViewFragment.ToDoItemProvider) SessionDataManager.getInstance().getCached("TODO_LIST_ITEM_PROVIDER");
    }

    /**
     * Returns a new list in the original order. aList must not be null. Null or empty keywords
     * pass an empty filter list to matches, which decides what an empty filter means. The list
     * is typed as the caller needs it: the items that match are ListaToDoAdapterItem rows.
     */
    @SuppressWarnings("unchecked")
    public static <T extends RicordamiItem> List<T> filterItems( List<RicordamiItem> aList, List<String> filterKeywords, String filterDate, SCADENZE filterScadenza){
        List<T> filtered = new ArrayList<T>();

        List<String> lowerFilters = new ArrayList<String>();

        // Each keyword is lowercased once here, so it is not redone for every item. Every keyword
        // in a non-empty list must be non-null.
        if (filterKeywords != null && filterKeywords.size() > 0){
            for (String aRawFilter: filterKeywords){
                lowerFilters.add(aRawFilter.toLowerCase());
            }
        }

        for (RicordamiItem anItem: aList){
            if (anItem.matches(lowerFilters, filterDate, filterScadenza)){
                // The cast is unchecked because of erasure. If T is wrong, the ClassCastException
                // appears only where the caller reads an element.
                filtered.add((T) anItem);
            }
        }

        return filtered;
    }

    /**
     * Converts a divisa to Currency
     */
    public static Currency toCurrency(Divisa d){
        Currency c = new Currency();
        c.setCodice(d.getCodice());
        c.setDescrizione(d.getName());
        return c;
    }

    /**
     * Shared by getPaymentTypeLabel and getPaymentTypeKey and loaded lazily on the first call.
     * Position i in the keys array pairs with position i in the labels array, so the two arrays
     * must stay the same length and in the same order.
     */
    private static String[] paymentKeys;
    private static String[] paymentLabels;

    public static String getPaymentTypeLabel(Context ctx, String type){
        String typeLabel = type;
        if (paymentKeys == null){
            paymentKeys = ctx.getResources().getStringArray(R.array.crea_promemoria_tipo_pagamento_keys);
        }
        if (paymentLabels == null){
            paymentLabels = ctx.getResources().getStringArray(R.array.crea_promemoria_tipo_pagamento_label);
        }
        // The match ignores case, and the first match wins. An unknown type is returned unchanged:
        // for example, "XYZ" comes back as "XYZ".
        for (int i = 0; i < paymentKeys.length; i++){
            if (paymentKeys[i].equalsIgnoreCase(type)){
                typeLabel = paymentLabels[i];
                break;
            }
        }
        return typeLabel;
    }

    public static String getPaymentTypeKey(Context ctx, String label){
        String typeKey = label;
        if (paymentKeys == null){
            paymentKeys = ctx.getResources().getStringArray(R.array.crea_promemoria_tipo_pagamento_keys);
        }
        if (paymentLabels == null){
            paymentLabels = ctx.getResources().getStringArray(R.array.crea_promemoria_tipo_pagamento_label);
        }
        // This is the reverse lookup of getPaymentTypeLabel: a label is matched ignoring case, and
        // its key at the same index is returned. An unknown label is returned as it is.
        for (int i = 0; i < paymentLabels.length; i++){
            if (paymentLabels[i].equalsIgnoreCase(label)){
                typeKey = paymentKeys[i];
                break;
            }
        }
        return typeKey;
    }

    public static String getRecurrenceLabel(String recurrence){
        // Null and any code outside the four handled ones both produce "Nessuna". The comparisons
        // are case-sensitive, so "mese" also gives "Nessuna".
        String ret = "Nessuna";

        if (recurrence == null){
            ret = "Nessuna";
        } else if (recurrence.equals("SETTIMANA")){
            ret = "Settimanale";
        } else if (recurrence.equals("SETTIMANA_2")){
            ret = "Bisettimanale";
        } else if (recurrence.equals("MESE")){
            ret = "Mensile";
        } else if (recurrence.equals("ANNO")){
            ret = "Annuale";
        }

        return ret;
    }

    public static void scaleAttachment(ListaToDo ltd){
        // The threshold is measured on the bytes of the Base64 string, not on the decoded image.
        // Attachments of 512000 bytes or less are left untouched.
        if (ltd != null && ltd.getAttachment() != null && ltd.getAttachment().getFile() != null && ltd.getAttachment().getFile().getBytes().length > 512000){
            long time = System.currentTimeMillis();
            byte[] imageDataBytes = Base64.decode(ltd.getAttachment().getFile(), Base64.DEFAULT);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The divisor is rounded up. For example, a 1300000-byte string gives 2.54, so the
            // sample size is 3; a string just over the threshold gives 2.
            int sampleSize = (int)(Math.ceil(ltd.getAttachment().getFile().getBytes().length /512000d));
            LogUtils.logInfo("SCALE IMG" , " scale inSampleSize: " + sampleSize);
            options.inSampleSize = sampleSize;
            final Bitmap b = BitmapFactory.decodeByteArray(imageDataBytes, 0, imageDataBytes.length, options);

            // If decoding fails, b is null and the original attachment is kept.
            if (b != null){
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 100 means the size drops only because of the subsampling. The
                // output is always JPEG, whatever format the input had.
                b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageDataBytes = stream.toByteArray();
                String base64Image = Base64.encodeToString(imageDataBytes, Base64.DEFAULT);

                time = System.currentTimeMillis() - time;
                LogUtils.logInfo("SCALE IMG" , " scale from: " + ltd.getAttachment().getFile().length() + " to " + base64Image.length() + " in " + time + "ms");

                // The item is changed in place, so callers see the smaller Base64 string through
                // the same ListaToDo.
                ltd.getAttachment().setFile(base64Image);
            }
        }
    }

    /**
     * Open assistance modal
     */
    public static void openAssistance(Context ctx) {
        // Starts the assistance screen with two fixed routing extras.
        Intent i = new Intent(ctx, MenuAssistenzaActivity.class);
        i.putExtra("MOTIVO_CHIAMATA_CODE", "App1.1.a");
        i.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        ctx.startActivity(i);
    }

    public static boolean isScanDocument(ListaToDo toDos) {
        boolean isScanDoc = false;
        // Only items whose tipologia equals "scansione", ignoring case, are examined. All other
        // items return false.
        if (toDos != null && toDos.getTipologia()!=null && toDos.getTipologia().equalsIgnoreCase("scansione")) {
            RicordamiDiTypes type = RicordamiDiTypes.fromType(toDos.getTipologia());
            DettaglioLiteBean bean = type.parseBean(toDos.getDettaglioLite());
            // The item counts as a scanned document only when param1 is present and is neither
            // "Altro" nor empty. Any missing link in the chain gives false.
            if (bean != null && bean.getPart4()!= null && bean.getPart4().getData() != null &&
                    bean.getPart4().getData().getParam1() != null && !bean.getPart4().getData().getParam1().
                    equals("Altro") && !bean.getPart4().getData().getParam1().equals("")) {
                isScanDoc = true;
            }
        }
        return isScanDoc;
    }

    public static class IconMap{
        private static Map<String, Integer> iconByType = new HashMap<String, Integer>();
        static {
            iconByType.put(RicordamiDiTypes.SCADENZA_TITOLI.getType(), R.drawable.icon_titoli);
            iconByType.put(RicordamiDiTypes.APPUNTAMENTO.getType(), R.drawable.icon_appuntamento_ricord);
            iconByType.put(RicordamiDiTypes.CARTA.getType(), R.drawable.icon_carte_rinnovo);
            iconByType.put(RicordamiDiTypes.CONTATTO.getType(), R.drawable.icon_contatto);
            iconByType.put(RicordamiDiTypes.PAGAMENTO.getType(), R.drawable.icon_pagamenti_ricordami);
            iconByType.put(RicordamiDiTypes.PROMEMORIA.getType(), R.drawable.icon_promemoria);
            iconByType.put(RicordamiDiTypes.PROMEMORIA_PAGAMENTO_IN_LETTURA.getType(), R.drawable.icon_promemoria);
            iconByType.put(RicordamiDiTypes.SCANDOC.getType(), R.drawable.icon_scansione);
        }

        /**
         * An unknown type, including null, gets the appuntamento icon. A PAGAMENTO item that still
         * needs completing gets a separate icon. Every other mapped type always gets its table
         * icon, whatever toComplete is.
         */
        public static int getIconResource(String itemType, boolean toComplete){
            Integer iconRes = iconByType.get(itemType);
            if (iconRes == null){
                iconRes = R.drawable.icon_appuntamento_ricord;
            } else {
                if (itemType.equalsIgnoreCase(RicordamiDiTypes.PAGAMENTO.getType())){
                    if (toComplete){
                        // Pagamento da completare
                        iconRes = R.drawable.icon_pagamenti_da_completare;
                    }
                }
            }
            return iconRes;
        }
    }

    /**
     * Utilities per la gestione dei pagamenti.
     *
     * La gestione dei pagamenti di ricordami di consiste nel fare partire un modal di tipo bonifico, ricariche, tasse
     * a secondo del tipo di operazione
     */
    public static class PAGAMENTI_DELEGATE{
        /**
         * The four family checks run in this order, and only the first match opens a screen. A
         * step that belongs to no family opens nothing and returns silently.
         */
        public static void openPayment(FragmentActivity ctx, ListaToDo ltd, boolean proceedUpToOtp){
            // The destination activities receive the simplified copy, not the full item.
            // proceedUpToOTP travels with that copy.
            ListaToDo.SimpleListaToDo sltd = ListaToDo.createSimple(ltd);
            sltd.proceedUpToOTP = proceedUpToOtp;

            // Controllo del tipo di ltd
            String currentTransactionType = ltd.getStep();
            if (Steps.PAGAMENTO.isTransferType(currentTransactionType)){
                // Bonifici
                openBonifico(ctx, ltd, sltd, currentTransactionType);
            } else if (Steps.PAGAMENTO.isBollettinoType(currentTransactionType)){
                // Bollette
                openBollette(ctx, sltd, currentTransactionType);
            } else if (Steps.PAGAMENTO.isRechargeType(currentTransactionType)){
                // Ricariche
                openRicariche(ctx, sltd, currentTransactionType);
            } else if (Steps.PAGAMENTO.isTaxType(currentTransactionType)){
                // Tasse
                openTasse(ctx, sltd, currentTransactionType);
            }
        }

        private static void openTasse(FragmentActivity ctx, ListaToDo.SimpleListaToDo sltd, String currentTransactionType) {
            sltd.initMode = resolveTasseMode(sltd, currentTransactionType);

            Intent intento = new Intent(ctx, TasseActivity.class);
            intento.putExtra("dettaglioListaToDo", sltd);
            // All four payment screens are started with the same request code, 1000. The result
            // handler therefore cannot tell them apart by code.
            AndroidUtils.AnimationBoilerPlate.startActivityForResultWithDefaultTransition(ctx, intento, 1000);
        }

        /**
         * Sets initMode on sltd and also returns it. The default covers "cartax", which stays in
         * the bollo auto mode.
         */
        private static int resolveTasseMode(ListaToDo.SimpleListaToDo sltd, String currentTransactionType) {
            sltd.initMode = TasseActivity.Constants.MODE.modeBolloAuto;
            if ("f24".equalsIgnoreCase(currentTransactionType)){
                NewF24DettaglioBean dettaglio = (NewF24DettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(NewF24DettaglioBean.class, sltd.dettaglio);
                // An f24 detail whose idModello is exactly "2" opens in ordinary F24 mode. Any
                // other value, a missing detail or a failed parse opens plain F24 mode.
                if (dettaglio != null && dettaglio.getTransactionData() != null && "2".equals(dettaglio.getTransactionData().getIdModello())){
                    sltd.initMode = TasseActivity.Constants.MODE.modeF24Ordinario;
                } else {
                    sltd.initMode = TasseActivity.Constants.MODE.modeF24;
                }
            } else if ("F24O".equalsIgnoreCase(currentTransactionType)){
                sltd.initMode = TasseActivity.Constants.MODE.modeF24Ordinario;
            }
            return sltd.initMode;
        }

        private static void openBollette(FragmentActivity ctx, ListaToDo.SimpleListaToDo sltd, String currentTransactionType) {
            // The premarcato default covers "prebullettin", the one bollettino step without its
            // own branch.
            sltd.initMode = BollettePagamentiActivity.Constants.bollettinoPostalePremarcatoType;
            if ("inpstickets".equals(currentTransactionType)){
                sltd.initMode = BollettePagamentiActivity.Constants.buoniLavoroInpsType;
            } else if ("mavrav".equals(currentTransactionType)){
                sltd.initMode = BollettePagamentiActivity.Constants.mavRavType;
            } else if ("riba".equals(currentTransactionType)){
                sltd.initMode = BollettePagamentiActivity.Constants.ribaType;
            } else if ("cbill".equals(currentTransactionType)) {
                sltd.initMode = BollettePagamentiActivity.Constants.cbillType;
            }

            Intent intento = new Intent(ctx, BollettePagamentiActivity.class);
            intento.putExtra("dettaglioListaToDo", sltd);
            AndroidUtils.AnimationBoilerPlate.startActivityForResultWithDefaultTransition(ctx, intento, 1000);
        }

        private static void openBonifico(FragmentActivity ctx, ListaToDo ltd, ListaToDo.SimpleListaToDo sltd, String currentTransactionType) {
            // Read from the full item's detail JSON, because the simplified copy is built before
            // this flag is known.
            sltd.contoTerzi = isContoTerzi(ltd);
            Intent intento = new Intent(ctx, BonificoActivity.class);
            intento.putExtra("dettaglioListaToDo", sltd);

            // "transferita" matches no branch, so it keeps mode 0, like "transfer".
            sltd.initMode = 0;//Bonifico in UE
            if ("transfer".equals(currentTransactionType)){
                sltd.initMode = 0;
            } else if ("fbtransfers".equals(currentTransactionType)) {
                sltd.initMode = 2;//Istantaneo
            } else if ("girotransfer".equals(currentTransactionType)) {
                sltd.initMode = 3;//Giroconto
            } else if ("transferint".equals(currentTransactionType)) {
                sltd.initMode = 1;//Bonifico Extra UE
            }

            // The mode is also sent as a separate int extra, so the activity can read it without
            // unpacking sltd.
            intento.putExtra("bonificoMode", sltd.initMode);

            AndroidUtils.AnimationBoilerPlate.startActivityForResultWithDefaultTransition(ctx, intento, 1000);

        }

        private static void openRicariche(FragmentActivity ctx, ListaToDo.SimpleListaToDo sltd, String currentTransactionType) {
            RicaricheActivity.LANDING_MODE initMode = RicaricheActivity.LANDING_MODE.RICARICA_CELLULARE;
            Intent intento = new Intent(ctx, RicaricheActivity.class);
            Bundle toDoBundle = new Bundle();

            intento.putExtra("dettaglioListaToDo", sltd);
            // A step other than "mobiles" or "cardrecharge" leaves initMode unchanged and sends an
            // empty bundle under LANDING_MODE.
            if ("mobiles".equals(currentTransactionType)){
                sltd.initMode = RicaricheActivity.Constants.cellOpTypeCode;
                toDoBundle.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_CELLULARE);
            } else if ("cardrecharge".equals(currentTransactionType)) {
                sltd.initMode = RicaricheActivity.Constants.prepaidOpTypeCode;
                toDoBundle.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_PREPAGATA);
            }
            intento.putExtra("LANDING_MODE", toDoBundle);
            AndroidUtils.AnimationBoilerPlate.startActivityForResultWithDefaultTransition(ctx, intento, 1000);
        }

        private static boolean isContoTerzi(ListaToDo ltd){
            boolean contoTerzi = false;
            try {
                // A missing "contoTerzi" key or a JSON parse failure leaves the flag false. A
                // parse failure is logged and not rethrown.
                JSONObject jsonO = new JSONObject(ltd.getDettaglio());
                if (jsonO.has("contoTerzi")){
                    contoTerzi = jsonO.getBoolean("contoTerzi");
                }
            } catch (JSONException e) {
                LogUtils.logThrowable(e);
            }
            return contoTerzi;
        }
    }
}
