/*
 * Maps card product codes, circuits and state codes to images, labels and groupings, and builds
 * the card lists and service requests that the card screens use. Static tables are filled once
 * during class initialisation. They feed the drawable and image-URL helpers, which combine a
 * product prefix, a bank adjustment taken from the session's customer profile, a circuit name and
 * a cached screen-density name. The filter, collect and sort helpers split CarteDetail lists by
 * typology, state and position grade, and sortCardsByPriority chains them into one display order.
 * CardBlock lookups by real device id link each card to its block data, which the unblock and
 * temporary-block request builders copy into their payloads.
 */
package com.velvonia.applogic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velvonia.R;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiBlocco;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiCarta;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaFilialeConsegna;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaIndirizzoSpedizione;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaTipologia;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCartaPayload;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.response.PayloadResponse;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.FunzioneAbilitata;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.ResponseFunzioniAbilitatePayload;
import com.velvonia.model.networking.services.sbloccocarta.request.DatiSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCartaPayload;
import com.velvonia.model.networking.services.sbloccocarta.request.TipologiaSbloccoCarta;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.CarteInformativaAdapter;
import com.velvonia.presentation.fragment.fab.CarteFabDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static. The static blocks below run in textual order when the class is
 * initialised, so every table is complete before any static method can read it.
 */
public class CarteUtils {
    private static final String TAG = CarteUtils.class.getSimpleName();
    /**
     * Product codes of one card family. Every code here is also a key in drawableByCode with the
     * superflash_paypass image, and a key in prefixByCode with an ID0000SUPCOM_V1_ or
     * ID0000SUPPAY_V1_ prefix.
     */
    public static final List<String> specialCardCodes = new ArrayList<String>();
    /**
     * Product code to local drawable resource, read by getCardDrawable. Codes missing here fall
     * back to R.drawable.flash there.
     */
    public static final Map<String, Integer> drawableByCode;
    /**
     * Product code to the file-name prefix of the server-side card image. buildProductPrefix and
     * getCardImageUrlForOutput read it, and adjustPrefixForBank may rewrite the value for some
     * banks before use.
     */
    public static final Map<String, String> prefixByCode;
    /**
     * Product codes that isBancomatCode recognises. Their image always uses the MC circuit name in
     * getCircuitCode, and filterDebitCards keeps only typology D cards whose code is in this list.
     */
    public static final List<String> bancomatCodes;
    /**
     * Product codes recognised by isDebitCode through exact, case-sensitive list membership.
     */
    public static final List<String> debitCodes;
    /**
     * Circuit code to logo resource. applyLabelColor turns MC and MA into suffixed keys before the
     * lookup, so for getCircuitDrawable those circuits resolve only to the _WHITE or _BLACK
     * entries.
     */
    public static final Map<String, Integer> circuitDrawables;
    /**
     * The same logos keyed by the first digit of the card number: 5 always carries a colour suffix
     * after applyLabelColor, while 4 is looked up without one.
     */
    public static final Map<String, Integer> circuitDigitDrawables;
    /**
     * Circuit code to a readable circuit name, including codes such as AZ, BM and PB that have no
     * logo in circuitDrawables.
     */
    public static final Map<String, String> circuitNames;
    /**
     * One-letter code to a display label.
     */
    public static final Map<String, String> tierLabels;


    static {
        specialCardCodes.add("CMPR9I");
        specialCardCodes.add("CMPR9H");
        specialCardCodes.add("CMPRS6");
        specialCardCodes.add("CMPRS5");
        specialCardCodes.add("CMPRSB");
        specialCardCodes.add("CMPRSA");
        specialCardCodes.add("CMPRS7");
        specialCardCodes.add("CMPRS4");
        specialCardCodes.add("CMPRS3");
        specialCardCodes.add("CMPRSO");
        specialCardCodes.add("CMPRS2");
        specialCardCodes.add("CMPRS1");
        specialCardCodes.add("CMPRS0");
        specialCardCodes.add("CMPRSP");
        specialCardCodes.add("CMPRST");
        specialCardCodes.add("CMPR0S");
        specialCardCodes.add("CMPR9S");
        specialCardCodes.add("CMPR9G");
        specialCardCodes.add("CMPRSI");
    }

    /**
     * Case-insensitive test for typology P, the same letter that hasIban and hasNoIban check. A
     * null typology throws NullPointerException because equalsIgnoreCase is called on it.
     */
    public static boolean isTipologiaP(String typology) {
        return typology.equalsIgnoreCase("P");
    }


    static {
        // Each product code gets one of the local drawables. Codes absent from this table, such as
        // CMPRN5 or CMPRTE, which exist only in prefixByCode, get flash from getCardDrawable.
        drawableByCode = new HashMap<String, Integer>();
        drawableByCode.put("CMPRO5", R.drawable.flash);
        drawableByCode.put("CMPROP", R.drawable.flash);
        drawableByCode.put("CMPROM", R.drawable.flash);
        drawableByCode.put("CMPROB", R.drawable.flash);
        drawableByCode.put("CMPROA", R.drawable.flash);
        drawableByCode.put("CMPRO8", R.drawable.flash);
        drawableByCode.put("CMPRU0", R.drawable.flash);
        drawableByCode.put("CMPREA", R.drawable.flash);
        drawableByCode.put("CMPRE9", R.drawable.flash);
        drawableByCode.put("CMPRE8", R.drawable.flash);
        drawableByCode.put("CMPRE7", R.drawable.flash);
        drawableByCode.put("CMPRE6", R.drawable.flash);
        drawableByCode.put("CMPRE5", R.drawable.flash);
        drawableByCode.put("CMPRE4", R.drawable.flash);
        drawableByCode.put("CMPREB", R.drawable.flash);
        drawableByCode.put("CMPRV5", R.drawable.flash);
        drawableByCode.put("CMPRE0", R.drawable.flash);
        drawableByCode.put("CMPRE3", R.drawable.flash);
        drawableByCode.put("CMPRE1", R.drawable.flash);
        drawableByCode.put("CMPRW0", R.drawable.blu);
        drawableByCode.put("CMPRW3", R.drawable.blu);
        drawableByCode.put("CMPRW2", R.drawable.blu);
        drawableByCode.put("CMPRW1", R.drawable.blu);
        drawableByCode.put("CMPRV3", R.drawable.flash);
        drawableByCode.put("CMPRV2", R.drawable.flash);
        drawableByCode.put("CMPRV1", R.drawable.flash);
        drawableByCode.put("CMPRV0", R.drawable.flash);
        drawableByCode.put("CMPR9Z", R.drawable.flash);
        drawableByCode.put("CMPRN6", R.drawable.flash);
        drawableByCode.put("CMPR9O", R.drawable.commercial_mc);
        drawableByCode.put("CMPR9N", R.drawable.commercial_mc);
        drawableByCode.put("CMPR9M", R.drawable.commercial_mc);
        drawableByCode.put("CMPR9L", R.drawable.commercial_mc);
        drawableByCode.put("CMPR9I", R.drawable.superflash_paypass);
        drawableByCode.put("CMPR9H", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRS6", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRS5", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRSW", R.drawable.blu_visa);
        drawableByCode.put("CMPRSV", R.drawable.blu_visa);
        drawableByCode.put("CMPRSN", R.drawable.blu);
        drawableByCode.put("CMPRSM", R.drawable.blu);
        drawableByCode.put("CMPRSG", R.drawable.blu);
        drawableByCode.put("CMPRSF", R.drawable.blu);
        drawableByCode.put("CMPRP1", R.drawable.flash_people);
        drawableByCode.put("CMPR1P", R.drawable.flash_people);
        drawableByCode.put("CMPR9P", R.drawable.blu);
        drawableByCode.put("CMPRT0", R.drawable.blu);
        drawableByCode.put("CMPRT1", R.drawable.blu);
        drawableByCode.put("CMPR8P", R.drawable.blu);
        drawableByCode.put("CMPR8M", R.drawable.blu);
        drawableByCode.put("CMPRI2", R.drawable.blu);
        drawableByCode.put("CMPRI1", R.drawable.blu);
        drawableByCode.put("CMPRSB", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRSA", R.drawable.superflash_paypass);
        drawableByCode.put("CMPR9U", R.drawable.blu);
        drawableByCode.put("CMPR9V", R.drawable.blu);
        drawableByCode.put("CMPRS9", R.drawable.blu);
        drawableByCode.put("CMPRS8", R.drawable.blu);
        drawableByCode.put("CMPRS7", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRS4", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRS3", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRSO", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRS2", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRS1", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRS0", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRSP", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRST", R.drawable.superflash_paypass);
        drawableByCode.put("CMPR0S", R.drawable.superflash_paypass);
        drawableByCode.put("CMPR9S", R.drawable.superflash_paypass);
        drawableByCode.put("CMPR9G", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRSI", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRR1", R.drawable.blu);
        drawableByCode.put("CMPRRS", R.drawable.blu);
        drawableByCode.put("CMPRM3", R.drawable.blu);
        drawableByCode.put("CMPRM2", R.drawable.blu);
        drawableByCode.put("CMPRM1", R.drawable.blu);
        drawableByCode.put("CMPRM0", R.drawable.blu);
        drawableByCode.put("CMPR9E", R.drawable.flash);
        drawableByCode.put("CMPR17", R.drawable.flash);
        drawableByCode.put("CMPR16", R.drawable.flash);
        drawableByCode.put("CMPR15", R.drawable.flash);
        drawableByCode.put("CMPR14", R.drawable.flash);
        drawableByCode.put("CMPR13", R.drawable.flash);
        drawableByCode.put("CMPR12", R.drawable.flash);
        drawableByCode.put("CMPR11", R.drawable.flash);
        drawableByCode.put("CMPR10", R.drawable.flash);
        drawableByCode.put("CMPR09", R.drawable.flash);
        drawableByCode.put("CMPR08", R.drawable.flash);
        drawableByCode.put("CMPR07", R.drawable.flash);
        drawableByCode.put("CMPR06", R.drawable.flash);
        drawableByCode.put("CMPR05", R.drawable.flash);
        drawableByCode.put("CMPR04", R.drawable.flash);
        drawableByCode.put("CMPR03", R.drawable.flash);
        drawableByCode.put("CMPR02", R.drawable.flash);
        drawableByCode.put("CMPR01", R.drawable.flash);
        drawableByCode.put("CMPR00", R.drawable.flash);
        drawableByCode.put("CMDEBI", R.drawable.debit);
        drawableByCode.put("CMCOVI", R.drawable.blu_visa);
        drawableByCode.put("CMCOMC", R.drawable.blu);
        drawableByCode.put("CMCDVI", R.drawable.blu_visa);
        drawableByCode.put("CMCDMC", R.drawable.blu);
        drawableByCode.put("CMPPBM", R.drawable.blu);
        drawableByCode.put("CMPODV", R.drawable.oro_visa);
        drawableByCode.put("CMORNV", R.drawable.oro_visa);
        drawableByCode.put("CMPODM", R.drawable.oro);
        drawableByCode.put("CMPOEM", R.drawable.oro);
        drawableByCode.put("CMPOEV", R.drawable.oro_visa);
        drawableByCode.put("CMOENV", R.drawable.oro_visa);
        drawableByCode.put("CMBALM", R.drawable.carta_alitalia);
        drawableByCode.put("CMALMS", R.drawable.carta_alitalia);
        drawableByCode.put("CMPBSV", R.drawable.blu_visa);
        drawableByCode.put("CMPBSM", R.drawable.blu);
        drawableByCode.put("CMBSRL", R.drawable.blu);
        drawableByCode.put("CMBSNS", R.drawable.blu_visa);
        drawableByCode.put("CMBSMS", R.drawable.blu);
        drawableByCode.put("CMBSGO", R.drawable.blu_visa);
        drawableByCode.put("CMGOLM", R.drawable.blu);
        drawableByCode.put("CMGOLD", R.drawable.blu_visa);
        drawableByCode.put("CMPLAM", R.drawable.platino);
        drawableByCode.put("CMPPLV", R.drawable.blu_visa);
        drawableByCode.put("CMPPLM", R.drawable.platino);
        drawableByCode.put("CMPORM", R.drawable.oro);
        drawableByCode.put("CMOENM", R.drawable.oro);
        drawableByCode.put("CMPORV", R.drawable.oro_visa);
        drawableByCode.put("CMORNM", R.drawable.oro);
        drawableByCode.put("CMOROV", R.drawable.oro_visa);
        drawableByCode.put("CMOROM", R.drawable.oro);
        drawableByCode.put("CMPCOM", R.drawable.blu);
        drawableByCode.put("CMCOMS", R.drawable.blu);
        drawableByCode.put("CMPSBM", R.drawable.blu);
        drawableByCode.put("CMSBMS", R.drawable.blu);
        drawableByCode.put("CMBLUV", R.drawable.blu_visa);
        drawableByCode.put("CMBLNV", R.drawable.blu_visa);
        drawableByCode.put("CMBLNM", R.drawable.blu);
        drawableByCode.put("CMCLAM", R.drawable.blu);
        drawableByCode.put("CMBLUM", R.drawable.blu);
        drawableByCode.put("CMCLAV", R.drawable.blu);
        drawableByCode.put("CMCLRV", R.drawable.blu_visa);
        drawableByCode.put("CMCLRM", R.drawable.blu);
        drawableByCode.put("CMIBLM", R.drawable.blu);
        drawableByCode.put("CMIBLV", R.drawable.blu_visa);
        drawableByCode.put("CMICMS", R.drawable.blu);
        drawableByCode.put("CMBALY", R.drawable.blu);
        drawableByCode.put("CMBALX", R.drawable.blu);
        drawableByCode.put("CMBALA", R.drawable.blu);
        drawableByCode.put("CMVIVA", R.drawable.blu);
        drawableByCode.put("CMVIDE", R.drawable.debit);
        drawableByCode.put("CMVIDA", R.drawable.debit);
        drawableByCode.put("CMMADE", R.drawable.debit);
        drawableByCode.put("CMMADA", R.drawable.debit);
        drawableByCode.put("CMBADA", R.drawable.debit);
        drawableByCode.put("CMBADE", R.drawable.debit);
        drawableByCode.put("CMBAVE", R.drawable.debit);
        drawableByCode.put("CMBAVA", R.drawable.debit);
        drawableByCode.put("CMPPMP", R.drawable.flash_people);
        drawableByCode.put("CMPPMC", R.drawable.flash_people);
        drawableByCode.put("CMPPAP", R.drawable.flash_people);
        drawableByCode.put("CMPPAC", R.drawable.flash_people);
        drawableByCode.put("CMPMRP", R.drawable.flash_people);
        drawableByCode.put("CMPMRC", R.drawable.flash_people);
        drawableByCode.put("CMPEOP", R.drawable.flash_people);
        drawableByCode.put("CMPPTM", R.drawable.flash_people);
        drawableByCode.put("CMBLSV", R.drawable.carta_bancomat);
        drawableByCode.put("CMBASA", R.drawable.carta_bancomat);
        drawableByCode.put("CMBA9G", R.drawable.carta_bancomat);
        drawableByCode.put("CMBASP", R.drawable.carta_bancomat);
        drawableByCode.put("CMBASE", R.drawable.carta_bancomat);
        drawableByCode.put("CMDBZT", R.drawable.carta_bancomat);
        drawableByCode.put("CMCRMS", R.drawable.carta_bancomat);
        drawableByCode.put("CMPRN2", R.drawable.superflash_paypass);
        drawableByCode.put("CMPRN1", R.drawable.flash);
        drawableByCode.put("CMCRED", R.drawable.platino);
    }


    /**
     * Cache of the density label set by the first getDensityName call. Every later call in the
     * process reuses it, whatever Context those calls pass.
     */
    private static String densityName;

    static {
        // The map is filled in order, and HashMap.put replaces an existing value. For codes that
        // appear twice, the later entries in this block therefore decide the prefix.
        prefixByCode = new HashMap<>();
        prefixByCode.put("CMPRO5", "FLASHNMCSTDP_");
        prefixByCode.put("CMPROP", "FLASHNMCSTDP_");
        prefixByCode.put("CMPROM", "FLASHNMCSTDP_");
        prefixByCode.put("CMPROB", "FLASHNMCSTDP_");
        prefixByCode.put("CMPROA", "FLASHNMCSTDP_");
        prefixByCode.put("CMPRO8", "FLASHNMCSTDP_");
        prefixByCode.put("CMPRU0", "FLASHNMCSTDP_");
        prefixByCode.put("CMPREA", "FLASHEXPON_");
        prefixByCode.put("CMPRE9", "FLASHEXPON_");
        prefixByCode.put("CMPRE8", "FLASHEXPON_");
        prefixByCode.put("CMPRE7", "FLASHEXPON_");
        prefixByCode.put("CMPRE6", "FLASHEXPON_");
        prefixByCode.put("CMPRE5", "FLASHEXPON_");
        prefixByCode.put("CMPRE4", "FLASHEXPON_");
        prefixByCode.put("CMPREB", "FLASHEXPON_");
        prefixByCode.put("CMPRV5", "TIMSMARTPAY_");
        prefixByCode.put("CMPRE0", "FLASHEXPON_");
        prefixByCode.put("CMPRE3", "FLASHEXPONP_");
        prefixByCode.put("CMPRE1", "FLASHEXPON_");
        prefixByCode.put("CMPRW0", "GENERICA_");
        prefixByCode.put("CMPRW3", "TIMSMARTPAY_");
        prefixByCode.put("CMPRW2", "TIMSMARTPAY_");
        prefixByCode.put("CMPRW1", "GENERICA_");
        prefixByCode.put("CMPRV3", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRV2", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRV1", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRV0", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR9Z", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRN6", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR9O", "ID0000CCOM_V1_");
        prefixByCode.put("CMPR9N", "ID0000CCOM_V1_");
        prefixByCode.put("CMPR9M", "ID0000CCOM_V1_");
        prefixByCode.put("CMPR9L", "ID0000CCOM_V1_");
        prefixByCode.put("CMPR9I", "ID0000SUPCOM_V1_");
        prefixByCode.put("CMPR9H", "ID0000SUPCOM_V1_");
        prefixByCode.put("CMPRS6", "ID0000SUPCOM_V1_");
        prefixByCode.put("CMPRS5", "ID0000SUPCOM_V1_");
        prefixByCode.put("CMPRSW", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRSV", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRSN", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRSM", "ID0000CCOM_V1_");
        prefixByCode.put("CMPRSG", "GENERICA_");
        prefixByCode.put("CMPRSF", "GENERICA_");
        prefixByCode.put("CMPRP1", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR1P", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR9P", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRT0", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRT1", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR8P", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR8M", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRI2", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRI1", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRSB", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRSA", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPR9U", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR9V", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRS9", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRS8", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRS7", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRS4", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRS3", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRSO", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRS2", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRS1", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRS0", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRSP", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRST", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPR0S", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPR9S", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPR9G", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRSI", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMPRR1", "GENERICA_");
        prefixByCode.put("CMPRRS", "GENERICA_");
        prefixByCode.put("CMPRM3", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRM2", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRM1", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRM0", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR9E", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR17", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR16", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR15", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR14", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR13", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR12", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR11", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR10", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR09", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR08", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR07", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR06", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR05", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR04", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR03", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR02", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR01", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPR00", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMDEBI", "ID0000NEXT_V1_");
        prefixByCode.put("CMCOVI", "ID0000CCOM_V1_");
        prefixByCode.put("CMCOMC", "ID0000CCOM_V1_");
        prefixByCode.put("CMCDVI", "ID0000CCOM_V1_");
        prefixByCode.put("CMCDMC", "ID0000CCOM_V1_");
        prefixByCode.put("CMPPBM", "ID0000BLUNEW_V1_");
        prefixByCode.put("CMPODV", "ID0000ORO_V1_");
        prefixByCode.put("CMORNV", "ID0000ORO_V1_");
        prefixByCode.put("CMPODM", "ID0000ORO_V1_");
        prefixByCode.put("CMPOEM", "ID00OROEXNEW_V1_");
        prefixByCode.put("CMPOEV", "ID00OROEXNEW_V1_");
        prefixByCode.put("CMOENV", "ID00OROEXNEW_V1_");
        prefixByCode.put("CMBALM", "ID0000ISPALI_");
        prefixByCode.put("CMALMS", "ID0000ISPALI_");
        prefixByCode.put("CMPBSV", "ID0000CBLU_");
        prefixByCode.put("CMPBSM", "ID0000CBLU_");
        prefixByCode.put("CMBSRL", "ID0000CBLU_");
        prefixByCode.put("CMBSNS", "ID0000CBLU_");
        prefixByCode.put("CMBSMS", "ID0000CBLU_");
        prefixByCode.put("CMBSGO", "ID0000ORO_V1_");
        prefixByCode.put("CMGOLM", "ID0000ORO_V1_");
        prefixByCode.put("CMGOLD", "ID0000ORO_V1_");
        prefixByCode.put("CMPLAM", "ID0000PLATIN_V1_");
        prefixByCode.put("CMPPLV", "ID0000PLATIN_V1_");
        prefixByCode.put("CMPPLM", "ID0000PLATIN_V1_");
        prefixByCode.put("CMPORM", "ID0000ORONEW_V1_");
        prefixByCode.put("CMOENM", "ID00OROEXNEW_V1_");
        prefixByCode.put("CMPORV", "ID0000ORONEW_V1_");
        prefixByCode.put("CMORNM", "ID0000ORONEW_V1_");
        prefixByCode.put("CMOROV", "ID0000ORONEW_V1_");
        prefixByCode.put("CMOROM", "ID0000ORONEW_V1_");
        prefixByCode.put("CMPCOM", "ID0000CBLU_");
        prefixByCode.put("CMCOMS", "ID0000CBLU_");
        prefixByCode.put("CMPSBM", "ID0000CBLU_");
        prefixByCode.put("CMSBMS", "ID0000CBLU_");
        prefixByCode.put("CMBLUV", "ID0000BLUNEW_V1_");
        prefixByCode.put("CMBLNV", "ID0000BLUNEW_V1_");
        prefixByCode.put("CMBLNM", "ID0000BLUNEW_V1_");
        prefixByCode.put("CMCLAM", "ID0000CBLU_");
        prefixByCode.put("CMBLUM", "ID0000BLUNEW_V1_");
        prefixByCode.put("CMCLAV", "ID0000CBLU_");
        prefixByCode.put("CMCLRV", "ID0000CBLU_");
        prefixByCode.put("CMCLRM", "ID0000CBLU_");
        prefixByCode.put("CMIBLM", "ID0000BLUNEW_V1_");
        prefixByCode.put("CMIBLV", "ID0000BLUNEW_V1_");
        prefixByCode.put("CMICMS", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMBALY", "ID0000LIBR_");
        prefixByCode.put("CMBALX", "ID0000LIBR_");
        prefixByCode.put("CMBALA", "ID0000LIBR_");
        prefixByCode.put("CMVIVA", "ID0000SUPPAY_V1_");
        prefixByCode.put("CMVIDE", "ID0000NEXT_V1_");
        prefixByCode.put("CMVIDA", "ID0000NEXT_V1_");
        prefixByCode.put("CMMADE", "ID0000NEXT_V1_");
        prefixByCode.put("CMMADA", "ID0000NEXT_V1_");
        prefixByCode.put("CMBADA", "ID0000NEXT_V1_");
        prefixByCode.put("CMBADE", "ID0000NEXT_V1_");
        prefixByCode.put("CMBAVE", "ID0000NEXT_V1_");
        prefixByCode.put("CMBAVA", "ID0000NEXT_V1_");
        prefixByCode.put("CMPPMP", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPPMC", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPPAP", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPPAC", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPMRP", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPMRC", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPEOP", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPPTM", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMBLSV", "ID0000CBAN_V1_");
        prefixByCode.put("CMBASA", "ID0000CBAN_V1_");
        prefixByCode.put("CMBA9G", "ID0000CBAN_V1_");
        prefixByCode.put("CMBASP", "ID0000CBAN_V1_");
        prefixByCode.put("CMBASE", "ID0000CBAN_V1_");
        prefixByCode.put("CMDBZT", "ID0000CBAN_V1_");
        prefixByCode.put("CMCRMS", "ID0000CBAN_V1_");
        prefixByCode.put("CMPRN2", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRN1", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMPRN5", "FLASHNMCSTDP_V1_");
        prefixByCode.put("CMCRED", "ID0000PLATIN_V1_");

        // These four codes were already put above with ID0000CCOM_V1_. This put replaces that
        // value, so they resolve to ID0000PRECOM_V1_.
        prefixByCode.put("CMPR9O", "ID0000PRECOM_V1_");
        prefixByCode.put("CMPR9N", "ID0000PRECOM_V1_");
        prefixByCode.put("CMPR9M", "ID0000PRECOM_V1_");
        prefixByCode.put("CMPR9L", "ID0000PRECOM_V1_");

        // Replaces the earlier values for CMPRU0 (FLASHNMCSTDP_) and CMBSRL (ID0000CBLU_).
        prefixByCode.put("CMPRU0", "SFLSTATALEUP_V1_");
        prefixByCode.put("CMBSRL", "ID0000REGSER_V1_");

        // These codes have a prefix but no entry in drawableByCode, so a remote image URL can be
        // built for them while getCardDrawable shows flash.
        prefixByCode.put("CMPRTE", "ID00ENTIDP_V1_");
        prefixByCode.put("CMPRTF", "ID00ENTIDP_V1_");
        prefixByCode.put("CMPRTI", "ID00ENTIDM_V1_");
        prefixByCode.put("CMPRTL", "ID00ENTIDM_V1_");
    }


    static {
        // Seven codes. Each is mapped to carta_bancomat in drawableByCode and to ID0000CBAN_V1_ in
        // prefixByCode.
        bancomatCodes = new ArrayList<>();
        bancomatCodes.add("CMBLSV");
        bancomatCodes.add("CMBASA");
        bancomatCodes.add("CMBASP");
        bancomatCodes.add("CMBASE");
        bancomatCodes.add("CMDBZT");
        bancomatCodes.add("CMCRMS");
        bancomatCodes.add("CMBA9G");
    }

    static {
        // Four codes. Each is mapped to the debit drawable and to the ID0000NEXT_V1_ prefix.
        debitCodes = new ArrayList<>();
        debitCodes.add("CMBADA");
        debitCodes.add("CMBADE");
        debitCodes.add("CMBAVE");
        debitCodes.add("CMBAVA");
    }

    static {
        // Keys are the two-letter circuit codes, plus colour-suffixed keys for the circuits that
        // applyLabelColor rewrites.
        circuitDrawables = new HashMap<String, Integer>();
        circuitDrawables.put("MC", R.drawable.mastercard);
        circuitDrawables.put("MC_WHITE", R.drawable.mastercard_white);
        circuitDrawables.put("MC_BLACK", R.drawable.mastercard_black);
        circuitDrawables.put("VI", R.drawable.visa);
        circuitDrawables.put("MA", R.drawable.maestro);
        circuitDrawables.put("MA_WHITE", R.drawable.maestro_white);
        circuitDrawables.put("MA_BLACK", R.drawable.maestro_black);
        circuitDrawables.put("VE", R.drawable.visa_electron);
    }

    static {
        // Keyed by the leading digit, so callers pass the first character of the card number
        // rather than a circuit code.
        circuitDigitDrawables = new HashMap<String, Integer>();
        circuitDigitDrawables.put("5", R.drawable.mastercard);
        circuitDigitDrawables.put("5_WHITE", R.drawable.mastercard_white);
        circuitDigitDrawables.put("5_BLACK", R.drawable.mastercard_black);
        circuitDigitDrawables.put("4", R.drawable.visa);
    }

    static {
        // Read-only after this block; lookups for unknown codes return null.
        circuitNames = new HashMap<String, String>();
        circuitNames.put("MC", "MasterCard");
        circuitNames.put("VI", "Visa");
        circuitNames.put("MA", "Maestro");
        circuitNames.put("VE", "Visa Electron");
        circuitNames.put("AZ", "Aziendale");
        circuitNames.put("BM", "Bancomat");
        circuitNames.put("PB", "PagoBancomat");
    }

    static {
        // Two entries only; any other code returns null from get.
        tierLabels = new HashMap<String, String>();
        tierLabels.put("M", "Mondo");
        tierLabels.put("L", "Limitato");
    }


    /**
     * Restituisce l'icona del circuito; per MC, MA e 5 nella variante del colore dell'etichetta (WHITE o BLACK).
     */
    public static Integer getCircuitDrawable(String circuito, String labelColor) {
        // A null circuit returns 0 rather than a resource id. A known but unlisted circuit such as
        // AZ returns null from the map, so callers that unbox the result must handle both 0 and
        // null.
        if (circuito == null) {
            return 0;
        }
        // Example: ("MC", "WHITE") becomes key MC_WHITE and yields mastercard_white; ("VI", null)
        // stays VI and yields visa with no colour check; ("MA", null) throws
        // IllegalArgumentException.
        return circuitDrawables.get(applyLabelColor(circuito, labelColor));
    }

    /**
     * The label-colour comparison is case-sensitive, so "white" is rejected. Only MC, MA and 5 get
     * a suffix; every other circuit passes through unchanged and its labelColor is ignored.
     */
    private static String applyLabelColor(String circuito, String labelColor) {
        if ("MC".equals(circuito) || "MA".equals(circuito) || "5".equals(circuito)) {
            if (!"BLACK".equals(labelColor) && !"WHITE".equals(labelColor)) {
                throw new IllegalArgumentException("Label color must be: WHITE or BLACK");
            }
            circuito = circuito.concat("_" + labelColor);
        }
        return circuito;
    }

    /**
     * Come getCircuitDrawable, ma il circuito e' indicato dalla prima cifra del numero di carta.
     */
    public static Integer getCircuitDigitDrawable(String circuito, String labelColor) {
        // A null first digit returns 0, matching getCircuitDrawable.
        if (circuito == null) {
            return 0;
        }
        // Example: ("5", "BLACK") gives key 5_BLACK and mastercard_black; ("4", anything) gives
        // visa; ("3", null) gives null because 3 has no entry.
        return circuitDigitDrawables.get(applyLabelColor(circuito, labelColor));
    }

    /**
     * restituisce il drawable relativo al codice prodotto della carta passata come parametro
     */
    @Deprecated
    public static int getCardDrawable(String productCode){
        // Both a null code and a code absent from the table leave id null, which the return turns
        // into flash. The lookup is case-sensitive: CMBALM gives carta_alitalia, but "cmbalm"
        // gives flash.
        Integer id = null;
        if(productCode != null && drawableByCode.containsKey(productCode)){
            id = drawableByCode.get(productCode);
        }

        return id == null ? R.drawable.flash : id ;
    }

    /**
     * Recupera lurl del path web dove trovare le immagini relative alle carte
     * Es: SFLSTATALEUP: ---> docroot/public/static/img/carte/SFLSTATALEUP_V1_VISA_XXHDPI.png
     * Se la carta non e' ancora definita, viene utilizzata l'immagine generica per la versione dell'app.
     * ES: GENERICA_XXHDPI.png
     *
     * @return url
     */
    public static String getCardImageUrl(Context context, String productCode, String detailInputCard, String detailInput, String attributoRapporto) {

        // The density comes from the shared cache, so only the context of the first call in the
        // process is actually measured.
        String densityName = getDensityName(context);
        // Trailing slashes of the server URL are stripped before the fixed path is appended. A
        // server URL ending in one or two slashes still produces exactly one slash before "ib".
        String urlBase = NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + "/ib/public/static/img/carte/";
        String imgPrefix = "GENERICA_";
        String imgSuffix = densityName + ".png";

        // The generic image is the default. It is kept for an empty product code and for codes
        // with no known prefix.
        String urlCarta = urlBase + imgPrefix + imgSuffix;
        if (!TextUtils.isEmpty(productCode)) {
            // The bank code is looked up in the session from the branch given in detailInputCard,
            // while detailInput carries the circuit text. Worked example: CMPBSV, circuit "VISA",
            // a bank other than 03239 or 03296, density XXHDPI gives code ID0000CBLU_VISA and file
            // ID0000CBLU_VISA_XXHDPI.png.
            String cartaCode = buildImageCode(productCode, getAbiForBranch(detailInputCard), detailInput, attributoRapporto);
            if (!TextUtils.isEmpty(cartaCode)) {
                // The underscore is added here because buildImageCode returns its code without a
                // trailing one.
                urlCarta = urlBase + cartaCode + "_" + imgSuffix;
            }
        }
        return urlCarta;
    }

    private static String buildImageCode(String productCode, String abi, String detailInput, String attributoRapporto) {
        // This special case returns a fixed code before any prefix lookup, so neither the bank
        // adjustment nor the circuit of the card affects it.
        if ("CMPR13".equals(productCode) && "ZE5101".equals(attributoRapporto)) {
            return "FLASHNMCSTDP_ZE5101_MAESTRO";
        }

        // The circuit is resolved before the prefix so that bancomat codes are forced to MC even
        // when the circuit text says VISA.
        String circuito = getCircuitCode(detailInput, productCode);
        String imgPrefix = buildProductPrefix(productCode, abi);

        if (!TextUtils.isEmpty(imgPrefix)) {
            // Table prefixes end with an underscore, so concatenation gives names such as
            // ID0000ORONEW_V1_MC.
            return imgPrefix + circuito;
        }

        // Returning null makes getCardImageUrl keep the generic image.
        return null;
    }


    /**
     * Restistuisce il prefisso con cui costruire il nome del file che definisce l'immagine da scaricare.
     * il prefisso viene poi completato con il circuito e la densita dellla immagine
     */
    private static String buildProductPrefix(String productCode, String abi) {
        String prefix = null;

        if (!TextUtils.isEmpty(productCode)) {
            // The code is trimmed before the lookup, so " CMPBSV " finds CMPBSV, but the lookup
            // stays case-sensitive. Null is returned for empty or unknown codes, and the bank
            // adjustment is skipped then.
            if (prefixByCode.containsKey(productCode.trim())) {
                prefix = prefixByCode.get(productCode.trim());
                prefix = adjustPrefixForBank(abi, prefix);
            }
        }

        return prefix;
    }

    /**
     * adatta il prefisso da utilizzare in funzione della banca passata come parametro
     */
    private static String adjustPrefixForBank(String abi, String prefix) {
        // Only bank codes 03239 and 03296 change the prefix; a null or any other abi returns it
        // unchanged. When one of these banks matches, the prefix must be non-null, because
        // equalsIgnoreCase is called on it.
        if (abi != null && (abi.equalsIgnoreCase("03239") || abi.equalsIgnoreCase("03296"))) {
            if (prefix.equalsIgnoreCase("FLASHNMCSTDP_V1_")) {
                prefix = "ID0000FLAPW_"; //schema di URL per le banche "03239" e "03296"
            } else if (prefix.equalsIgnoreCase("ID0000BLUNEW_V1_")) {
                prefix = "ID0000CBLU_";
            } else if (prefix.equalsIgnoreCase("ID0000ORONEW_V1_") || prefix.equalsIgnoreCase("ID00OROEXNEW_V1_")) {
                prefix = "ID0000ORO_V1_";
            } else {
                // Any other prefix gets the bank code in front. For example, ID0000CBAN_V1_
                // becomes 03239_ID0000CBAN_V1_.
                prefix = abi + "_" + prefix;
            }
        }
        return prefix;
    }

    /**
     * Recupera l'abi del rapporto basandosi sul codice della filiale
     *
     * @param filiale codice della filiale del rapporto a cui questa carta si riferisce
     * @return abi, oppure null se non c'e' un contesto utente
     */
    private static String getAbiForBranch(String filiale) {
        CustomerProfile customerProfile;

        // A pending context payload takes precedence over the current one. Only when both are
        // missing does the method return null, which adjustPrefixForBank treats as no bank
        // rewrite.
        if(SessionDataManager.getInstance().getPendingContextPayload() == null){
            if(SessionDataManager.getInstance().getContextPayload() != null) {
                customerProfile =SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();
            } else {
                return null;
            }
        } else {
            customerProfile = SessionDataManager.getInstance().getPendingContextPayload().getUser().getCustomerProfile();
        }

        // The branch code is resolved to a Rapporto through the customer profile, and its abi is
        // the result.
        Rapporto rapporto =  customerProfile.getRapportoByCodiceFiliale(filiale);

        return rapporto.getAbi();
    }

    /**
     * Ottiene il nome del circuito da usare per prendere la corretta icona
     * @param circuito circuito della carta
     * @param codiceProdotto
     * @return "VISA" per i circuiti VI e VE, altrimenti "MC"
     */
    private static String getCircuitCode(String circuito, String codiceProdotto){
        // MC is the default, so empty, unknown or one-character circuit text yields MC.
        String circuitoOut = "MC";
        String circuitoIn = StringUtils.emptyIfBlank(circuito);
        // Bancomat product codes get MC whatever circuit text is passed.
        if (isBancomatCode(codiceProdotto)) {
            circuitoOut = "MC";
        } else {
            if (circuitoIn.length() > 1) {
                // Only the first two characters count: "VISA" becomes "VI" and "VEL" becomes "VE",
                // and both give VISA. The comparison ignores case, so "visa" works too.
                circuitoIn = circuitoIn.substring(0, 2);
            }
            if (circuitoIn.equalsIgnoreCase("VI") || circuitoIn.equalsIgnoreCase("VE")) {
                circuitoOut = "VISA";
            }
        }

        return circuitoOut;
    }


    /**
     * Restituisce l'url che identifica l'immagine da usare per ogni carta dell'utente
     */
    public static String getCardImageUrlForOutput(Context context, String tipoCarta, @Nullable CarteDetail detailInput, InfoCartaOutput infoCarta, List<CardBlock> blockList) {
        // Uses the same base URL and generic fallback as getCardImageUrl. A null infoCarta returns
        // the generic image before any session access.
        final String urlBase = NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + "/ib/public/static/img/carte/";
        final String imgPrefix = "GENERICA_";
        final String densityName = getDensityName(context);
        final String imgSuffix = densityName + ".png";
        String urlCarta = urlBase + imgPrefix + imgSuffix;

        if (infoCarta == null) {
            return urlCarta;
        }

        String circuitoOut = "MC";
        String circuitoIn = StringUtils.emptyIfBlank(infoCarta.getCircuito());

        // Unlike getCircuitCode, bancomat codes are forced to MC only when a detail is present
        // with typology D. Without a detail, the circuit is read from infoCarta even for bancomat
        // codes. A non-null detail must have a non-null typology.
        if (detailInput != null && detailInput.getTipologiaCarta().equalsIgnoreCase("D") && isBancomatCode(infoCarta.getCodProd())) {
            circuitoOut = "MC";
        } else {
            if (circuitoIn.length() > 1) {
                circuitoIn = circuitoIn.substring(0, 2);
            }
            if (circuitoIn.equalsIgnoreCase("VI") || circuitoIn.equalsIgnoreCase("VE")) {
                circuitoOut = "VISA";
            }
        }

        CustomerProfile customerProfile;

        // This session lookup mirrors getAbiForBranch, but when no context exists it returns the
        // generic image instead of continuing with a null bank code.
        if(SessionDataManager.getInstance().getPendingContextPayload() == null){
            if(SessionDataManager.getInstance().getContextPayload() != null) {
                customerProfile =SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile();
            } else {
                return urlBase + imgPrefix + imgSuffix;
            }
        } else {
            customerProfile = SessionDataManager.getInstance().getPendingContextPayload().getUser().getCustomerProfile();
        }

        // The rapporto comes from the branch recorded in infoCarta, not from the detail.
        Rapporto rapporto =  customerProfile.getRapportoByCodiceFiliale(infoCarta.getFilialeRapporto());
        String abi =  rapporto.getAbi();

        // When tipoCarta is empty or has no known prefix, the product code comes from the CDM
        // product code of the matching CardBlock. That code is used directly as the prefix,
        // without the bank adjustment. Example: CDM code X1, circuit VISA, density XHDPI gives
        // X1_VISA_XHDPI.png. Without such a code, the generic image is returned.
        if (tipoCarta == null || tipoCarta.isEmpty() || !prefixByCode.containsKey(tipoCarta.trim())) {
            String productCode = null;
            CardBlock cardBlock = CarteUtils.findCardBlock(blockList, detailInput, infoCarta);
            if (cardBlock != null && cardBlock.getTipologia() != null && cardBlock.getTipologia().getCodiceProdottoCDM() != null
                    && !cardBlock.getTipologia().getCodiceProdottoCDM().isEmpty()) {
                productCode = cardBlock.getTipologia().getCodiceProdottoCDM();
            }
            if (productCode == null || productCode.isEmpty()) {
                return urlCarta;
            } else {
                return urlBase + productCode + "_" + circuitoOut + "_" + densityName + ".png";
            }
        } else {

            // For a known product code, the table prefix is looked up with the trimmed code and
            // then adjusted for the bank.
            String img = tipoCarta.trim();
            img = prefixByCode.get(img);
            img = adjustPrefixForBank(abi, img);

            // CMPR13 with attribute ZE5101 uses MAESTRO regardless of circuitoOut. For an ordinary
            // bank this gives FLASHNMCSTDP_V1_ZE5101_MAESTRO_XXHDPI.png. For CMPR13,
            // getAttributoRapporto must be non-null, since it is trimmed.
            if (tipoCarta.equalsIgnoreCase("CMPR13") && infoCarta.getAttributoRapporto().trim().equalsIgnoreCase("ZE5101")) {
                img = img + "ZE5101_";
                img = img + "MAESTRO_";
            } else if (!tipoCarta.equalsIgnoreCase("CMBALY") && !tipoCarta.equalsIgnoreCase("CMBALX")
                    && !tipoCarta.equalsIgnoreCase("CMBALA")) {
                // per CMBALY, CMBALX e CMBALA il nome dell'immagine non contiene il circuito
                img = img + circuitoOut + "_";
            }
            // Examples: CMOROV with circuit VI at XXHDPI gives ID0000ORONEW_V1_VISA_XXHDPI.png,
            // and CMBALA gives ID0000LIBR_XXHDPI.png.
            img = img + densityName + ".png";
            return urlBase + img;
        }
    }

    /**
     * individua il tipo di schermo in modo rapido e funzionale.
     * @param context
     * @return la densita
     */
    public static String getDensityName(Context context) {
        // Once the cache is set it is returned without touching context. Before the first
        // successful call, context must be non-null.
        if (densityName != null && !densityName.isEmpty()) {
            return densityName;
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            // Buckets by DisplayMetrics.density. Exactly 0.75 gives LDPI. Any other value up to
            // 1.0, including values below 0.75, gives MDPI. Up to 1.5 gives HDPI, up to 2.0 gives
            // XHDPI, and anything higher gives XXHDPI. For example, 2.625 gives XXHDPI.
            if (density == .75f) {
                densityName = "LDPI";
            } else if (density <= 1.0f) {
                densityName = "MDPI";
            } else if (density <= 1.5f) {
                densityName = "HDPI";
            } else if (density <= 2.0f) {
                densityName = "XHDPI";
            } else if (density <= 3.0f) {
                densityName = "XXHDPI";
            } else {
                // Densities above 3.0 also map to XXHDPI, the largest name this method produces.
                densityName = "XXHDPI";
            }

            return densityName;
        }
    }


    public static boolean isOroExchangeCode(String productCode) {
        // The comparison ignores case, so "cmpoem" counts. A null code matches none of the four
        // and returns false.
        if("CMPOEM".equalsIgnoreCase(productCode) || "CMPOEV".equalsIgnoreCase(productCode)
                || "CMOENV".equalsIgnoreCase(productCode) || "CMOENM".equalsIgnoreCase(productCode))
            return true;
        return false;
    }

    /* Sezione Utils operazioni su array e stringhe sulle codifiche di stato */
    public static boolean isRiemissionAllowed(InfoCartaOutput infoCarta) {
        // Reissue is allowed for any value other than N, a null field included. infoCarta itself
        // must be non-null.
        return !"N".equalsIgnoreCase(infoCarta.getRiemissBlocco());
    }

    public static boolean isBLCode(String stateCode) {
        // Exact two-letter match, ignoring case. Null returns false.
        return "BL".equalsIgnoreCase(stateCode);
    }

    public static boolean isAtCode(String stateCode) {
        // Same matching rule as isBLCode; null returns false.
        return "AT".equalsIgnoreCase(stateCode);
    }

    public static boolean isSospesaCode(String stateCode) {
        // ZL is not part of the isBlockedCode set, so a suspended state is not counted as blocked
        // there.
        return "ZL".equalsIgnoreCase(stateCode);
    }//Stato "Sospesa"

    public static boolean isBlockedCode(String stateCode) {
        // Case-insensitive match against a fixed set of B and Z codes plus ES; null returns false.
        // BL and BE, which isSmarrimento treats as lost, are in the set.
        return  "B0".equalsIgnoreCase(stateCode) ||
                "BA".equalsIgnoreCase(stateCode) ||
                "BC".equalsIgnoreCase(stateCode) ||
                "BD".equalsIgnoreCase(stateCode) ||
                "BE".equalsIgnoreCase(stateCode) ||
                "BJ".equalsIgnoreCase(stateCode) ||
                "BL".equalsIgnoreCase(stateCode) ||
                "BP".equalsIgnoreCase(stateCode) ||
                "BR".equalsIgnoreCase(stateCode) ||
                "BS".equalsIgnoreCase(stateCode) ||
                "BU".equalsIgnoreCase(stateCode) ||
                "BW".equalsIgnoreCase(stateCode) ||
                "BX".equalsIgnoreCase(stateCode) ||
                "ZB".equalsIgnoreCase(stateCode) ||
                "ZC".equalsIgnoreCase(stateCode) ||
                "ZD".equalsIgnoreCase(stateCode) ||
                "ZE".equalsIgnoreCase(stateCode) ||
                "ZM".equalsIgnoreCase(stateCode) ||
                "ZN".equalsIgnoreCase(stateCode) ||
                "ZP".equalsIgnoreCase(stateCode) ||
                "ES".equalsIgnoreCase(stateCode);
    }

    /**
     * A card still to be activated whose police report ("S") has to be attached first.
     */
    public static boolean requiresDenuncia(InfoCartaOutput infoCarta) {
        // A null infoCarta returns false rather than throwing.
        return infoCarta != null && "S".equalsIgnoreCase(infoCarta.getStatoDenuncia());
    }

    /**
     * The block codes for a lost card, BL and BE; the others name a theft or counterfeiting.
     */
    public static boolean isSmarrimento(String stateCode) {
        // Both codes are also in isBlockedCode, so a lost-card code always counts as blocked as
        // well.
        return "BL".equalsIgnoreCase(stateCode) || "BE".equalsIgnoreCase(stateCode);
    }

    public static boolean isBancomatCode(String codProd) {
        // Exact, case-sensitive membership. A null code returns false because the list holds no
        // null entries.
        return bancomatCodes.contains(codProd);
    }

    public static boolean isDebitCode(String codProd) {
        // Same membership rule as isBancomatCode, applied to the debit list.
        return debitCodes.contains(codProd);
    }


    public static String getStatoText(Context context, CarteDetail carta) {
        // The checks run in this order, so an ATTIVA card shows as active even when its TP state
        // is ZL. Only cards that are neither DA_ATTIVARE nor ATTIVA can show as suspended, and
        // every remaining state, unknown ones included, shows as blocked. getStato must be
        // non-null.
        if (carta.getStato().equalsIgnoreCase("DA_ATTIVARE"))
            return context.getString(R.string.card_stato_da_attivare);
        else if (carta.getStato().equalsIgnoreCase("ATTIVA"))
            return context.getString(R.string.card_stato_attiva);
        else if (carta.getStatoTp() != null && carta.getStatoTp().equalsIgnoreCase("ZL"))
            return context.getString(R.string.card_stato_sospesa);
        else
            return context.getString(R.string.card_stato_bloccata);
    }

    public static List<CarteDetail> getAggregatedCards(CarteDetail card) {
        // Returns an empty list, never null, when card or its position list is null. Every child
        // must have a non-null grade.
        List<CarteDetail> carteAggregate = new ArrayList<CarteDetail>();

        if (card != null && card.getCartePosizione() != null) {
            for (CarteDetail c : card.getCartePosizione()) {
                if (c.getGradoDispositivo().equalsIgnoreCase("AGGREGATA")) {
                    carteAggregate.add(c);
                }
            }
        }

        return carteAggregate;
    }

    public static List<CarteDetail> getAdditionalCards(CarteDetail card) {
        // Same walk as getAggregatedCards, keeping AGGIUNTIVA children instead. The local variable
        // name is reused from there.
        List<CarteDetail> carteAggregate = new ArrayList<CarteDetail>();
        if (card != null && card.getCartePosizione() != null) {
            for (CarteDetail c : card.getCartePosizione()) {
                if (c.getGradoDispositivo().equalsIgnoreCase("AGGIUNTIVA")) {
                    carteAggregate.add(c);
                }
            }
        }

        return carteAggregate;

    }

    public static CarteDetail getFirstAdditionalCard(CarteDetail card) {
        // Returns the first AGGIUNTIVA child in list order. It returns null when there is none,
        // when card is null or when it has no position list.
        CarteDetail carta = null;

        if (card != null && card.getCartePosizione() != null) {
            for (CarteDetail c : card.getCartePosizione()) {
                if (c.getGradoDispositivo().equalsIgnoreCase("AGGIUNTIVA")) {
                    carta = c;
                    break;
                }
            }
        }

        return carta;
    }

    private static List<CarteDetail> removeSospeseEsCards(List<CarteDetail> cards) {
        // A null input returns null. sortCardsByPriority later replaces that null with an empty
        // list.
        if (cards == null) {
            return null;
        }

        // The method works on a copy, so the caller's list is not changed.
        List<CarteDetail> cardsCopy = new ArrayList<CarteDetail>(cards);

        List<CarteDetail> esCards = new ArrayList<CarteDetail>();
        for (CarteDetail card : cardsCopy) {
            // Every card needs a non-null TP state, because it is trimmed before the
            // case-insensitive ES comparison.
            if (card.getStatoTp().trim().equalsIgnoreCase("ES")) {
                esCards.add(card);
            }
        }
        // removeAll compares with equals, so any card equal to an ES card is dropped along with
        // it.
        cardsCopy.removeAll(esCards);
        return cardsCopy;
    }

    /* Sezione liste filtrate */
    public static List<CarteDetail> getChildCards(CarteDetail father) {
        // Unlike the other child helpers, this returns null when father is null or has no
        // positions. It returns an empty list when positions exist but none is AGGIUNTIVA or
        // AGGREGATA, so callers check both cases.
        List<CarteDetail> children = null;
        if (father != null && father.getCartePosizione() != null && !father.getCartePosizione().isEmpty()) {
            children = new ArrayList<>();
            for (CarteDetail child : father.getCartePosizione()) {
                if (child.getGradoDispositivo().equalsIgnoreCase("AGGIUNTIVA")
                        || child.getGradoDispositivo().equalsIgnoreCase("AGGREGATA")) {
                    children.add(child);
                }
            }
        }
        return children;
    }

    public static List<CarteDetail> filterCreditCards(List<CarteDetail> cards) {
        // Typology C, ignoring case. The list and every card's typology must be non-null.
        List<CarteDetail> creditCards = new ArrayList<>();
        for (CarteDetail card : cards) {
            if (card.getTipologiaCarta().equalsIgnoreCase("C")) {
                creditCards.add(card);
            }
        }
        return creditCards;
    }

    public static List<CarteDetail> filterDebitCards(List<CarteDetail> cards) {
        // Typology D restricted to bancomat product codes. filterOtherDebitCards takes the
        // remaining D cards, so the two split D cards with no overlap.
        List<CarteDetail> debitCards = new ArrayList<>();
        for (CarteDetail card : cards) {
            if (card.getTipologiaCarta().equalsIgnoreCase("D") && CarteUtils.isBancomatCode(card.getCodiceProdotto())) {
                debitCards.add(card);
            }
        }
        return debitCards;
    }

    public static List<CarteDetail> filterOtherDebitCards(List<CarteDetail> cards) {
        List<CarteDetail> otherDebitCards = new ArrayList<>();
        for (CarteDetail card : cards) {
            if (card.getTipologiaCarta().equalsIgnoreCase("D") && !CarteUtils.isBancomatCode(card.getCodiceProdotto())) {
                otherDebitCards.add(card);
            }
        }
        return otherDebitCards;
    }

    public static List<CarteDetail> filterCardsWithIban(List<CarteDetail> cards) {
        // Typology P with a non-blank IBAN. Together with filterCardsWithoutIban, this places
        // every P card in exactly one of the two lists.
        List<CarteDetail> cardsWithIban = new ArrayList<>();
        for (CarteDetail card : cards) {
            if (CarteUtils.hasIban(card)) {
                cardsWithIban.add(card);
            }
        }
        return cardsWithIban;
    }

    public static boolean hasIban(CarteDetail card) {
        // An IBAN made only of whitespace counts as absent.
        return card.getTipologiaCarta().equalsIgnoreCase("P") && card.getIban() != null
                && !card.getIban().trim().isEmpty();
    }

    public static List<CarteDetail> filterCardsWithoutIban(List<CarteDetail> cards) {
        List<CarteDetail> cardsWithoutIban = new ArrayList<>();
        for (CarteDetail card : cards) {
            if (CarteUtils.hasNoIban(card)) {
                cardsWithoutIban.add(card);
            }
        }
        return cardsWithoutIban;
    }

    public static boolean hasNoIban(CarteDetail card) {
        // The exact complement of hasIban among P cards. For other typologies, both methods return
        // false.
        return card.getTipologiaCarta().equalsIgnoreCase("P")
                && (card.getIban() == null || card.getIban().trim().isEmpty()
        );
    }

    /* Sezione filtraggio carte utilizzate nella card di PROFILO */
    public static List<CarteDetail> getActiveCards(List<CarteDetail> cards, Map<String,
            InfoCartaOutput> infoCard, List<CardBlock> blockList) {
        // Keeps ATTIVA cards and their children, then drops any card for which no CardBlock is
        // found.
        List<CarteDetail> activeCards = collectActiveCards(cards);
        List<CarteDetail> bloccheNonValide = new ArrayList<CarteDetail>();
        for(CarteDetail carta : activeCards){
            // Info is looked up by PAN and may be null; findCardBlock then falls back to the
            // detail's own device id.
            InfoCartaOutput infoC = infoCard.get(carta.getPan());
            CardBlock cardBlock = findCardBlock(blockList,carta,infoC);
            if(cardBlock == null){
                bloccheNonValide.add(carta);
            }
        }

        // Removal happens after the loop because removing inside the for-each would throw
        // ConcurrentModificationException. removeAll uses equals, so equal duplicates are removed
        // together.
        activeCards.removeAll(bloccheNonValide);
        return activeCards;
    }

    public static List<CarteDetail> collectActiveCards(List<CarteDetail> cards) {
        // Children are added right after their parent, whatever their own state, giving the order
        // A, A's children, B, and so on. A child that is also a top-level entry in cards can
        // therefore appear twice. The input must be non-null.
        List<CarteDetail> activeCards = new ArrayList<>();
        for (CarteDetail card : cards) {
            if ("ATTIVA".equalsIgnoreCase(card.getStato())) {
                activeCards.add(card);
                List<CarteDetail> children = CarteUtils.getChildCards(card);
                if (children != null && !children.isEmpty()) {
                    activeCards.addAll(children);
                }
            }
        }
        return activeCards;
    }

    public static List<CarteDetail> getSuspendedCards(List<CarteDetail> cards, Map<String,
            InfoCartaOutput> infoCard, List<CardBlock> blockList) {
        // Same block-based filtering as getActiveCards, applied to the output of
        // collectSuspendedCards.
        List<CarteDetail> suspendedCards = collectSuspendedCards(cards);
        List<CarteDetail> bloccheNonValide = new ArrayList<CarteDetail>();

        for(CarteDetail carta : suspendedCards){
            InfoCartaOutput infoC = infoCard.get(carta.getPan());
            CardBlock cardBlock = findCardBlock(blockList,carta,infoC);
            if(cardBlock == null){
                bloccheNonValide.add(carta);
            }
        }

        suspendedCards.removeAll(bloccheNonValide);
        return suspendedCards;
    }

    /**
     * Carte attive oppure sospese (stato ente o stato TP "ZL"), con le rispettive carte figlie.
     */
    public static List<CarteDetail> collectSuspendedCards(List<CarteDetail> cards) {
        List<CarteDetail> suspendedCards = new ArrayList<>();
        for (CarteDetail card : cards) {
            // A ZL state in either the ente or the TP field qualifies, as does ATTIVA, so active
            // cards are included here too.
            if ("ATTIVA".equalsIgnoreCase(card.getStato()) || CarteUtils.isSospesaCode(card.getStatoEnte())
                    || CarteUtils.isSospesaCode(card.getStatoTp())) {
                suspendedCards.add(card);
                List<CarteDetail> children = CarteUtils.getChildCards(card);
                if (children != null && !children.isEmpty()) {
                    suspendedCards.addAll(children);
                }
            }
        }
        return suspendedCards;
    }

    public static List<CarteDetail> getBlockedCards(List<CarteDetail> cards, Map<String,
            InfoCartaOutput> infoCard, List<CardBlock> blockList) {
        // Same block-based filtering as getActiveCards, applied to BLOCCATA cards that are not
        // suspended.
        List<CarteDetail> bloccate = collectBlockedCards(cards);
        List<CarteDetail> bloccheNonValide = new ArrayList<CarteDetail>();

        for(CarteDetail carta : bloccate){
            InfoCartaOutput infoC = infoCard.get(carta.getPan());
            CardBlock cardBlock = findCardBlock(blockList, carta,infoC);
            if(cardBlock == null){
                bloccheNonValide.add(carta);
            }
        }
        bloccate.removeAll(bloccheNonValide);
        return bloccate;
    }

    public static List<CarteDetail> collectBlockedSuspendedCards(List<CarteDetail> cards) {
        List<CarteDetail> bloccate = new ArrayList<>();
        for (CarteDetail carta : cards) {
            // Selects BLOCCATA cards whose ente or TP state is ZL. collectBlockedCards takes the
            // other BLOCCATA cards, so every BLOCCATA card lands in exactly one of the two lists.
            if ("BLOCCATA".equalsIgnoreCase(carta.getStato()) && (CarteUtils.isSospesaCode(carta.getStatoEnte()) ||
                    CarteUtils.isSospesaCode(carta.getStatoTp()))) {
                bloccate.add(carta);
                List<CarteDetail> children = CarteUtils.getChildCards(carta);
                if (children != null && !children.isEmpty()) {
                    bloccate.addAll(children);
                }
            }
        }
        return bloccate;
    }

    public static List<CarteDetail> collectBlockedCards(List<CarteDetail> cards) {
        List<CarteDetail> bloccate = new ArrayList<>();
        for (CarteDetail carta : cards) {
            // Complement of collectBlockedSuspendedCards among BLOCCATA cards: neither the ente
            // nor the TP state may be ZL.
            if ("BLOCCATA".equalsIgnoreCase(carta.getStato()) && !CarteUtils.isSospesaCode(carta.getStatoEnte())
                    && !CarteUtils.isSospesaCode(carta.getStatoTp())) {
                bloccate.add(carta);
                List<CarteDetail> children = CarteUtils.getChildCards(carta);
                if (children != null && !children.isEmpty()) {
                    bloccate.addAll(children);
                }
            }
        }
        return bloccate;
    }

    public static List<CarteDetail> mergeCardLists(List<CarteDetail> cardsG, List<CarteDetail> cardsPE) {
        // Delegates with dedupByPan set to false.
        return mergeCardListsDedup(cardsG, cardsPE, false);
    }

    public static List<CarteDetail> mergeCardListsDedup(List<CarteDetail> cardsG, List<CarteDetail> cardsPE,
                                                        boolean dedupByPan) {
        // Both inputs are copied, ES cards are dropped from each, and sortCardsByPriority orders
        // the result with all G cards before all PE cards.
        List<CarteDetail> cardsGCopy = cardsG == null ? null : new ArrayList<CarteDetail>(cardsG);
        List<CarteDetail> cardsPECopy = cardsPE == null ? null : new ArrayList<CarteDetail>(cardsPE);
        List<CarteDetail> combined = CarteUtils.sortCardsByPriority(CarteUtils.removeSospeseEsCards(cardsGCopy),
                CarteUtils.removeSospeseEsCards(cardsPECopy));

        // Le carte senza PAN vengono scartate, salvo quando la lista risultante e' ancora vuota
        List<CarteDetail> result = new ArrayList<>();
        for (CarteDetail card : combined) {
            boolean skip = false;
            // This loop only runs while result has items. Example: combined [A with PAN "", B with
            // PAN "1", C with null PAN] gives [A, B].
            for (int i = 0; i < result.size() && !skip; i++) {
                if (card.getPan() == null || card.getPan().isEmpty()) {
                    skip = true;
                }
            }
            if (!skip) {
                result.add(card);
            }
        }

        return result;
    }


    public static List<CarteDetail> sortCardsByPriority(List<CarteDetail> cardsG,
                                                        List<CarteDetail> cardsPE) {
        // Null lists are replaced by empty ones here, so the filters below never iterate a null
        // list.
        if (cardsG == null) {
            cardsG = new ArrayList<>();
        }

        if (cardsPE == null) {
            cardsPE = new ArrayList<>();
        }

        // The G order is credit, bancomat debit, other debit, P with IBAN, then P without IBAN.
        // Example: [P with IBAN X, credit Y, bancomat Z] becomes [Y, Z, X].
        List<CarteDetail> ordinateG = ObjectUtils.concatLists(
                CarteUtils.filterCreditCards(cardsG),
                CarteUtils.filterDebitCards(cardsG),
                CarteUtils.filterOtherDebitCards(cardsG),
                CarteUtils.filterCardsWithIban(cardsG),
                CarteUtils.filterCardsWithoutIban(cardsG)
        );
        // Cards of any other typology are appended in their original order. contains compares with
        // equals, so a card already placed is not repeated.
        for (CarteDetail card : cardsG) {
            if (!ordinateG.contains(card)) {
                ordinateG.add(card);
            }
        }

        // The PE order starts with active or suspended credit cards. Then, for each other group,
        // come the active cards followed by the blocked-with-ZL cards. Plain blocked cards of
        // every group follow in the same group order. Each collect call adds the children of
        // matching parents after them, so a child can appear within a group other than its own
        // typology.
        List<CarteDetail> ordinatePE = ObjectUtils.concatLists(
                CarteUtils.collectSuspendedCards(CarteUtils.filterCreditCards(cardsPE)),
                CarteUtils.collectActiveCards(CarteUtils.filterDebitCards(cardsPE)),
                CarteUtils.collectBlockedSuspendedCards(CarteUtils.filterDebitCards(cardsPE)),
                CarteUtils.collectActiveCards(CarteUtils.filterOtherDebitCards(cardsPE)),
                CarteUtils.collectBlockedSuspendedCards(CarteUtils.filterOtherDebitCards(cardsPE)),
                CarteUtils.collectActiveCards(CarteUtils.filterCardsWithIban(cardsPE)),
                CarteUtils.collectBlockedSuspendedCards(CarteUtils.filterCardsWithIban(cardsPE)),
                CarteUtils.collectActiveCards(CarteUtils.filterCardsWithoutIban(cardsPE)),
                CarteUtils.collectBlockedSuspendedCards(CarteUtils.filterCardsWithoutIban(cardsPE)),
                CarteUtils.collectBlockedCards(CarteUtils.filterCreditCards(cardsPE)),
                CarteUtils.collectBlockedCards(CarteUtils.filterDebitCards(cardsPE)),
                CarteUtils.collectBlockedCards(CarteUtils.filterOtherDebitCards(cardsPE)),
                CarteUtils.collectBlockedCards(CarteUtils.filterCardsWithIban(cardsPE)),
                CarteUtils.collectBlockedCards(CarteUtils.filterCardsWithoutIban(cardsPE))
        );
        // Cards matched by no step, such as DA_ATTIVARE cards, are appended at the end in input
        // order.
        for (CarteDetail card : cardsPE) {
            if (!ordinatePE.contains(card)) {
                ordinatePE.add(card);
            }
        }

        // Preferred PE cards move ahead of the other PE cards but still come after all G cards.
        return ObjectUtils.concatLists(
                ordinateG,
                sortPreferitaFirst(ordinatePE));
    }

    private static List<CarteDetail> sortPreferitaFirst(List<CarteDetail> cardsPE) {
        // This is a stable partition: [A, B*, C, D*] becomes [B*, D*, A, C]. It modifies the list
        // passed in, which here is the local ordinatePE.
        List<CarteDetail> preferite = new ArrayList<>();
        for (CarteDetail cardPe : cardsPE) {
            if (cardPe.isCartaPreferita()) {
                preferite.add(cardPe);
            }
        }
        cardsPE.removeAll(preferite);
        return ObjectUtils.concatLists(preferite, cardsPE);
    }

    public static boolean hasBlockedCards(List<CarteDetail> cards) {
        // True when at least one BLOCCATA card that is not suspended, or a child of one, is
        // present.
        return !collectBlockedCards(cards).isEmpty();
    }

    public static boolean hasBlockedSuspendedCards(List<CarteDetail> cards) {
        // True when at least one BLOCCATA card with a ZL state, or a child of one, is present.
        return !collectBlockedSuspendedCards(cards).isEmpty();
    }

    /**
     * Dato un gruppo di valori ritorna il primo trovato come true
     */
    public static boolean isFunctionEnabled(ResponseFunzioniAbilitatePayload feePaket, CarteFabDialogFragment.FAB_ITEM fabItem) {
        // A null payload returns false before the code loop, so even items coded AlwaysVisible are
        // hidden then. Codes are tried in order, and the first that is AlwaysVisible or enabled in
        // the payload returns true.
        if (feePaket != null) {
            for (String code : fabItem.getCodes()) {
                if (code.equalsIgnoreCase("AlwaysVisible")) {
                    return true;
                }
                FunzioneAbilitata functionItem = feePaket.getFunzioneByCodice(code);
                if (functionItem != null && functionItem.getAbilitato()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Cerca il blocco della carta prima tramite l'info carta e poi tramite il dettaglio carta
     */
    public static CardBlock findCardBlock(List<CardBlock> listaBlocchi, @Nullable CarteDetail c, InfoCartaOutput infoCard) {
        CardBlock cardBlock;
        cardBlock = findCardBlockByOutput(listaBlocchi, infoCard);
        if (cardBlock == null) {
            // The detail lookup runs only when the info lookup finds nothing. The result is null
            // when neither id is present or matches.
            cardBlock = findCardBlockByDetail(listaBlocchi, c);
        }

        return cardBlock;
    }


    public static CardBlock findCardBlockById(List<CardBlock> listaBlocchi, String id) {
        CardBlock cardBlock = null;
        // An empty or null list returns null before id is parsed.
        if (listaBlocchi == null || listaBlocchi.size() == 0) {
            return cardBlock;
        }
        for (int i = 0; i < listaBlocchi.size() && cardBlock == null; i++) {
            // Ids are compared as numbers, so "00123" and "123.0" both match "123". The first
            // match ends the loop. A non-numeric id in the list or in the argument throws
            // NumberFormatException.
            if (Double.parseDouble(listaBlocchi.get(i).getIdentificativoCarta()) == Double.parseDouble(id)) {
                cardBlock = listaBlocchi.get(i);
            }
        }
        return cardBlock;
    }

    public static CardBlock findCardBlockByOutput(List<CardBlock> listaBlocchi, InfoCartaOutput infoCard) {
        CardBlock cardBlock = null;

        // A missing info or id returns null without scanning the list.
        if (infoCard == null || infoCard.getIdDispReale() == null) {
            return cardBlock;
        }
        // The id is turned into text here and parsed back to a number by findCardBlockById.
        cardBlock = CarteUtils.findCardBlockById(listaBlocchi, infoCard.getIdDispReale().toString());

        return cardBlock;
    }

    public static CardBlock findCardBlockByDetail(List<CardBlock> listaBlocchi, CarteDetail detail) {
        CardBlock cardBlock = null;

        if (detail == null || detail.getIdDispositivoReale() == null) {
            return cardBlock;
        }

        // Same conversion as findCardBlockByOutput, using the detail's real device id.
        cardBlock = CarteUtils.findCardBlockById(listaBlocchi, detail.getIdDispositivoReale().toString());
        return cardBlock;
    }


    public static String toBase64Image(Drawable canvas) {
        // Delegates to ImageUtils.toPngDataUri, passing 60 through unchanged.
        return ImageUtils.toPngDataUri(canvas, 60);
    }

    public static boolean isAggregata(CarteDetail carta) {
        // A null grade gives false; carta itself must be non-null.
        return "AGGREGATA".equalsIgnoreCase(carta.getGradoDispositivo());
    }


    public static InfoCartaOutput getInfoForDetail(CarteDetail carta, Map<String, InfoCartaOutput> informazioni) {
        // Keyed by PAN. The result is null when the map has no entry for it. informazioni must be
        // non-null.
        return informazioni.get(carta.getPan());
    }

    public static boolean isCardActive(CarteInformativaAdapter.CardModel cardModel, PayloadResponse callPfmPayload) {
        // Maps the status of the card found in the PFM payload. ACT, WBL, BLK, WUB and WAC give
        // true. DEL, WDL, any other status, a missing card and a null payload give false.
        boolean isActive = false;
        //Ricavo lo stato carta dalla risposta
        if (callPfmPayload != null) {
            UserCard cardFromFunds = findUserCard(cardModel, callPfmPayload);
            if (cardFromFunds != null) {
                if ("ACT".equalsIgnoreCase(cardFromFunds.getStatus()) || "WBL".equalsIgnoreCase(cardFromFunds.getStatus())) {
                    isActive = true;
                } else if ("BLK".equalsIgnoreCase(cardFromFunds.getStatus()) || "WUB".equalsIgnoreCase(cardFromFunds.getStatus()) || "WAC".equalsIgnoreCase(cardFromFunds.getStatus())) {
                    isActive = true;
                } else if ("DEL".equalsIgnoreCase(cardFromFunds.getStatus()) || "WDL".equalsIgnoreCase(cardFromFunds.getStatus())) {
                    isActive = false;
                }
            }
        }
        return isActive;
    }

    public static boolean isCardNotSuspended(CarteInformativaAdapter.CardModel cardModel, PayloadResponse callPfmPayload) {
        // True for any found card whose status is not SUS, a null status included. False when the
        // payload is null or the card is not found, so the result is not simply the negation of
        // isCardSuspended.
        boolean isNotSuspended = false;

        if (callPfmPayload != null) {
            UserCard cardFromFunds = findUserCard(cardModel, callPfmPayload);
            if (cardFromFunds != null) {
                if (!"SUS".equalsIgnoreCase(cardFromFunds.getStatus())) {
                    isNotSuspended = true;
                } else if ("SUS".equalsIgnoreCase(cardFromFunds.getStatus())) {
                    isNotSuspended = false;
                }
            }
        }
        return isNotSuspended;
    }

    /**
     * Scandisce la lista di carte presente nella risposta per recuperare quella cercata.
     * Ritorno &lt;null&gt; se la carta NON è presente in lista
     */
    public static UserCard findUserCard(CarteInformativaAdapter.CardModel cardModel, PayloadResponse pfmData) {
        UserCard pfmCard = null;
        // Linear scan that matches each ccid against the idRapporto of the model's CarteDetail;
        // the first match wins. pfmData and its card list must be non-null.
        List<UserCard> cardListFromFunds = pfmData.getUserCardAll();
        for (UserCard card: cardListFromFunds){
            if (StringUtils.equalsNullSafe(card.getCcid(),cardModel.getCarteDetail().getIdRapporto())){
                pfmCard = card;
                break;
            }
        }

        return pfmCard;
    }

    public static boolean isCardSuspended(CarteInformativaAdapter.CardModel cardModel, PayloadResponse callPfmPayload) {
        // True only for a found card whose status is SUS, ignoring case.
        boolean isSuspended = false;
        if (callPfmPayload != null) {
            UserCard cardFromFunds = findUserCard(cardModel, callPfmPayload);
            if (cardFromFunds != null) {
                if ("SUS".equalsIgnoreCase(cardFromFunds.getStatus())) {
                    isSuspended = true;
                }
            }
        }
        return isSuspended;
    }

    public static boolean hasOperativeRapporto(CarteDetail card, CustomerProfile customerProfile) {
        // Scans the profile's rapporti for one whose card number equals the PAN, ignoring case,
        // and whose area is OPERATIVA. The scan stops at the first such rapporto.
        boolean operatividad = false;
        for (Rapporto rapporto : customerProfile.getListaRapporti()) {
            if (rapporto.getNumeroCarta() != null
                    && rapporto.getNumeroCarta().equalsIgnoreCase(card.getPan())
                    && rapporto.getAreaRapporto() != null
                    && rapporto.getAreaRapporto().equalsIgnoreCase("OPERATIVA")) {
                operatividad = true;
                break;
            }
        }
        return operatividad;
    }

    public static boolean hasNoOperativeRapporto(CarteDetail card, CustomerProfile customerProfile) {
        // Plain negation, so it is true when the profile has no matching OPERATIVA rapporto.
        return !hasOperativeRapporto(card, customerProfile);
    }

    public static RequestSbloccoCarta buildSbloccoRequest(InfoCartaOutput infoCarta, List<CardBlock> listaBlocchi) {
        RequestSbloccoCarta requestSblocco = null;
        // Only infoCarta's real device id is used, without the detail fallback of findCardBlock.
        // When nothing matches, the method returns null.
        CardBlock myCardBlock = findCardBlockByOutput(listaBlocchi, infoCarta);

        if (myCardBlock != null) {
            DatiSbloccoCarta datiCarta = new DatiSbloccoCarta();
            datiCarta.setNumeroCarta(myCardBlock.getNumeroCarta());
            datiCarta.setIdentificativoCarta(myCardBlock.getIdentificativoCarta());
            datiCarta.setIdentificativoPosizione(myCardBlock.getIdentificativoPosizione());
            datiCarta.setIdentificativoTitolare(myCardBlock.getIdentificativoTitolare());
            TipologiaSbloccoCarta tipolgiaSblocco = new TipologiaSbloccoCarta();
            // The block's typology must be non-null, since code, description and release are
            // copied from it.
            tipolgiaSblocco.setCodice(myCardBlock.getTipologia().getCodice());
            tipolgiaSblocco.setDescrizione(myCardBlock.getTipologia().getDescrizione());
            tipolgiaSblocco.setRelease(myCardBlock.getTipologia().getRelease());
            datiCarta.setTipologia(tipolgiaSblocco);

            RequestSbloccoCartaPayload payload = new RequestSbloccoCartaPayload();
            payload.setDatiCarta(datiCarta);
            requestSblocco = new RequestSbloccoCarta();
            requestSblocco.setPayload(payload);
        }
        return requestSblocco;
    }

    public static RequestBloccoTempCarta buildBloccoTempRequest(InfoCartaOutput infoCarta, List<CardBlock> listaBlocchi, CustomerProfile customerProfile) {
        RequestBloccoTempCarta requestBloccoTemp = null;

        // Uses the same infoCarta-only lookup as buildSbloccoRequest. When no block is found, the
        // result is null.
        CardBlock myCardBlock = findCardBlockByOutput(listaBlocchi, infoCarta);


        if (myCardBlock != null) {
            // The branch rapporto, the block typology and the profile's residence are all
            // dereferenced below, so each must be present.
            Rapporto rapportoAssociato = customerProfile.getRapportoByCodiceFiliale(infoCarta.getFilialeRapporto());
            BloccoCartaTipologia tipologiaOB = new BloccoCartaTipologia();//TOD verificare da cosa recuperarle
            tipologiaOB.setCodice(myCardBlock.getTipologia().getCodice());
            tipologiaOB.setDescrizione(myCardBlock.getTipologia().getDescrizione());
            tipologiaOB.setRelease(myCardBlock.getTipologia().getRelease());
            tipologiaOB.setFormaTecnica(myCardBlock.getTipologia().getFormaTecnica());

            // Card number, ids, category, rapporto number and device type are copied from the
            // block, with the typology built just above.
            BloccoCartaDatiCarta datiCartaOB = new BloccoCartaDatiCarta();
            datiCartaOB.setNumeroCarta(myCardBlock.getNumeroCarta());
            datiCartaOB.setIdentificativoCarta(myCardBlock.getIdentificativoCarta());
            datiCartaOB.setTipologia(tipologiaOB);
            datiCartaOB.setCategoria(myCardBlock.getCategoria());
            datiCartaOB.setNumeroRapporto(myCardBlock.getNumeroRapporto());
            datiCartaOB.setIdentificativoPosizione(myCardBlock.getIdentificativoPosizione()); //TODO Verificare quello da passare
            datiCartaOB.setIdentificativoTitolare(myCardBlock.getIdentificativoTitolare());
            datiCartaOB.setTipoDispositivo(myCardBlock.getTipoDispositivo());


            BloccoCartaIndirizzoSpedizione indirizzoSpedizione = null;
            // The shipping address is taken from the residence in the customer profile.
            indirizzoSpedizione = new BloccoCartaIndirizzoSpedizione();
            indirizzoSpedizione.setProvincia(customerProfile.getAnagrafica().getResidenza().getProvincia());
            indirizzoSpedizione.setComune(customerProfile.getAnagrafica().getResidenza().getComune());
            indirizzoSpedizione.setCap(customerProfile.getAnagrafica().getResidenza().getCap());
            indirizzoSpedizione.setIndirizzo(customerProfile.getAnagrafica().getResidenza().getIndirizzo());

            // The delivery branch combines the rapporto's abi with the branch code and the CAB
            // from infoCarta.
            BloccoCartaFilialeConsegna filiale = new BloccoCartaFilialeConsegna();
            filiale.setAbi(rapportoAssociato.getAbi());//TODO
            filiale.setCodice(infoCarta.getFilialeRapporto());//TODO Corretto?
            filiale.setCab(infoCarta.getCabFilialeRecapito());//TODO Corretto?

            BloccoCartaDatiBlocco datiBloccoOB = new BloccoCartaDatiBlocco();
            // Fixed flags: home delivery and courtesy SMS are on. PIN loss, reissue (the string
            // "false"), balance transfer, registered mail and address update are off, and the
            // document list is empty.
            datiBloccoOB.setSpedizioneDomicilio(true);//TODO? Dove Recuperarlo?
            datiBloccoOB.setSmarrimentoPin(false);//TODO? Dove Recuperarlo?
            datiBloccoOB.setRiemissioneRichiesta("false");//TODO? Dove Recuperarlo?
            datiBloccoOB.setTrasferimentoSaldoSuCartaRiemessa(false);//TODO? Dove Recuperarlo?
            datiBloccoOB.setRaccomandata(false);//TODO? Dove Recuperarlo?
            datiBloccoOB.setCellulare(customerProfile.getCellulare());
            datiBloccoOB.setSmsCortesia(true);
            datiBloccoOB.setMail(customerProfile.getEmail());
            datiBloccoOB.setFilialeConsegna(filiale);//TODO Come recuperarla?
            datiBloccoOB.setIndirizzoSpedizione(indirizzoSpedizione);
            datiBloccoOB.setListaDocumenti(new ArrayList<>());
            datiBloccoOB.setAggiornaIndirizzoSpedizione(false);

            RequestBloccoTempCartaPayload payload = new RequestBloccoTempCartaPayload();
            // ZL is the code that isSospesaCode recognises. The procedure code and menu level are
            // looked up in the block for the same code, so they match the block type.
            payload.setTipoBlocco("ZL");
            payload.setDatiCarta(datiCartaOB);
            payload.setDatiBlocco(datiBloccoOB);
            payload.setCodiceProcedura(myCardBlock.getCodiceProceduraFromCodice("ZL"));
            payload.setLivelloMenu(myCardBlock.getLivelloMenuFromCodice("ZL"));
            payload.setNDG(infoCarta.getNdg());
            requestBloccoTemp = new RequestBloccoTempCarta();
            requestBloccoTemp.setPayload(payload);
        }
        return requestBloccoTemp;
    }


}
