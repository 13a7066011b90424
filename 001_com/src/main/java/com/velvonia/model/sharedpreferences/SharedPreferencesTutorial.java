package com.velvonia.model.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which tutorials the user still has to see. Each screen's tutorial is shown once: its
 * flag starts true and the screen clears it as soon as the tutorial appears. The switch in the
 * profile settings turns every tutorial off at once. The tutorial pages also store whether the
 * user closed them.
 */
public class SharedPreferencesTutorial {

    private static final String PREFERENCES_NAME = "TUTORIAL_PREFERENCES";

    private static final String TUTORIAL_DISABLED = "TUTORIAL_DISABLED";
    private static final String SHOW_ULTRASOUND = "SHOW_ULTRASOUND_TUTORIAL";
    private static final String SHOW_JIFFY_ACTIVATION = "SHOW_JIFFY_ACTIVATION_TUTORIAL";
    private static final String SHOW_JIFFY_PAYMENT = "SHOW_JIFFY_PAYMENT_TUTORIAL";
    private static final String SHOW_PRELIEVO = "SHOW_PRELIEVO_EMERGENZA_TUTORIAL";
    private static final String SHOW_SCAN_DOCUMENT = "SHOW_SCAN_DOCUMENT_TUTORIAL";
    private static final String SHOW_SCAN_SELEZIONE = "SHOW_SCAN_SELEZIONE_TUTORIAL";
    private static final String SHOW_BLOCCO = "SHOW_BLOCCO_TUTORIAL";
    private static final String SHOW_CERTIFICA = "SHOW_CERTIFICA_TUTORIAL";
    private static final String SHOW_NFC_PAYMENT = "SHOW_NFC_PAYMENT_TUTORIAL";
    private static final String SHOW_CARDLESS = "SHOW_CARDLESS_TUTORIAL";
    private static final String CLOSED_SUFFIX = "_TUTORIAL_CLOSED";

    private SharedPreferencesTutorial() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * True while the tutorial under key hasn't been shown and tutorials aren't switched off.
     */
    private static boolean toShow(Context context, String key) {
        return !isTutorialDisabled(context) && preferences(context).getBoolean(key, true);
    }

    // Global switch (profile settings)

    public static boolean isTutorialDisabled(Context context) {
        return preferences(context).getBoolean(TUTORIAL_DISABLED, false);
    }

    public static void setTutorialEnabled(boolean enabled, Context context) {
        put(context, TUTORIAL_DISABLED, !enabled);
    }

    // Jiffy

    public static boolean shouldShowUltrasoundTutorial(Context context) {
        return toShow(context, SHOW_ULTRASOUND);
    }

    public static void setShowUltrasoundTutorial(boolean show, Context context) {
        put(context, SHOW_ULTRASOUND, show);
    }

    public static boolean shouldShowActivationTutorial(Context context) {
        return toShow(context, SHOW_JIFFY_ACTIVATION);
    }

    public static void setShowActivationTutorial(boolean show, Context context) {
        put(context, SHOW_JIFFY_ACTIVATION, show);
    }

    public static boolean shouldShowPaymentTutorial(Context context) {
        return toShow(context, SHOW_JIFFY_PAYMENT);
    }

    public static void setShowPaymentTutorial(boolean show, Context context) {
        put(context, SHOW_JIFFY_PAYMENT, show);
    }

    /**
     * Set after Jiffy is activated: the payment tutorial is due again.
     */
    public static void setJiffyTutorialFlag(boolean show, Context context) {
        setShowPaymentTutorial(show, context);
    }

    /**
     * Set after the Jiffy profile is deactivated: the activation tutorial is due again.
     */
    public static void setFlag(boolean show, Context context) {
        setShowActivationTutorial(show, context);
    }

    // Withdrawals

    public static boolean shouldShowPrelievoTutorial(Context context) {
        return toShow(context, SHOW_PRELIEVO);
    }

    public static void setShowPrelievoTutorial(boolean show, Context context) {
        put(context, SHOW_PRELIEVO, show);
    }

    public static void setCardlessTutorial(boolean show, Context context) {
        put(context, SHOW_CARDLESS, show);
    }

    // Scanning

    public static boolean shouldShowScanTutorial(Context context) {
        return toShow(context, SHOW_SCAN_DOCUMENT);
    }

    public static void setShowScanTutorial(boolean show, Context context) {
        put(context, SHOW_SCAN_DOCUMENT, show);
    }

    public static boolean isScanTutorialToShow(Context context) {
        return toShow(context, SHOW_SCAN_SELEZIONE);
    }

    public static void setScanTutorialToShow(boolean show, Context context) {
        put(context, SHOW_SCAN_SELEZIONE, show);
    }

    // Cards, contacts, NFC

    public static boolean isBloccoTutorialEnabled(Context context) {
        return toShow(context, SHOW_BLOCCO);
    }

    public static void setBloccoTutorialEnabled(boolean show, Context context) {
        put(context, SHOW_BLOCCO, show);
    }

    public static boolean isCertificaTutorialEnabled(Context context) {
        return toShow(context, SHOW_CERTIFICA);
    }

    public static void setCertificaTutorialEnabled(boolean show, Context context) {
        put(context, SHOW_CERTIFICA, show);
    }

    public static boolean isNfcPaymentTutorialToShow(Context context) {
        return toShow(context, SHOW_NFC_PAYMENT);
    }

    public static void setNfcPaymentTutorialToShow(boolean show, Context context) {
        put(context, SHOW_NFC_PAYMENT, show);
    }

    // Tutorial pages: true once the user closed the page or opened its guide

    public static void setCardlessTutorialFlag(boolean closed, Context context) {
        put(context, "CARDLESS" + CLOSED_SUFFIX, closed);
    }

    public static void setPaygoTutorialFlag(boolean closed, Context context) {
        put(context, "PAYGO" + CLOSED_SUFFIX, closed);
    }

    public static void setPaygoPagamentoTutorialFlag(boolean closed, Context context) {
        put(context, "PAYGO_PAGAMENTO" + CLOSED_SUFFIX, closed);
    }

    public static void setAttivaJiffyTutorialFlag(boolean closed, Context context) {
        put(context, "ATTIVA_JIFFY" + CLOSED_SUFFIX, closed);
    }

    public static void setPagamentoJiffyTutorialFlag(boolean closed, Context context) {
        put(context, "PAGAMENTO_JIFFY" + CLOSED_SUFFIX, closed);
    }

    public static void setPrelievoEmergenzaTutorialFlag(boolean closed, Context context) {
        put(context, "PRELIEVO_EMERGENZA" + CLOSED_SUFFIX, closed);
    }

    public static void setContattiCertificatiTutorialFlag(boolean closed, Context context) {
        put(context, "CONTATTI_CERTIFICATI" + CLOSED_SUFFIX, closed);
    }

    public static void setBloccaTutorialFlag(boolean closed, Context context) {
        put(context, "BLOCCA" + CLOSED_SUFFIX, closed);
    }

    public static void setScansionaTutorialFlag(boolean closed, Context context) {
        put(context, "SCANSIONA" + CLOSED_SUFFIX, closed);
    }
}
