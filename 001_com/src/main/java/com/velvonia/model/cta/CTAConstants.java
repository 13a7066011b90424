/*
 * Holds the vocabulary for call-to-action links: the action kinds, the query parameter names each
 * kind may carry, the operation-type strings and a routing table from operation type to the
 * activity that handles it. CTADescriptor turns the link's type parameter into a TYPE and keeps
 * only the parameter names listed in the enum for that kind. For internal actions it looks the
 * operationType value up in operationDescriptors. The table is filled once by the static
 * initializer when the class is first loaded. It is a public, non-final, mutable HashMap, so any
 * later put changes routing for every descriptor.
 */
package com.velvonia.model.cta;

import com.velvonia.applogic.services.PDFDownloaderActivity;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.RichPushHandlerActivity;
import com.velvonia.presentation.activity.SplashActivity;

import java.util.HashMap;

public class CTAConstants
{

    /**
     * Constant names double as the accepted values of the type query parameter, matched ignoring
     * case, so renaming a constant changes which links are recognised.
     */
    public enum TYPE {
        share,
        appInternalAction,
        openApp,
        openUrl,
        none;

        /**
         * Compares every constant's name to the input ignoring case, so "OPENURL" yields openUrl.
         * Unknown text and null both fall back to none instead of throwing, because
         * equalsIgnoreCase returns false for null. With none the descriptor gets no parameters and
         * its execution returns false.
         */
        public static TYPE fromString(String type){
            for (TYPE myType: TYPE.values()){
                if (myType.toString().equalsIgnoreCase(type)){
                    return myType;
                }
            }
            return none;
        }
    }

    // lista valori possibili dei parametri per la CTA di tipo share
    public enum SHARE_PARAMS {
        content
    }

    // lista valori possibili dei parametri per la CTA di tipo appInternalAction
    public enum APP_INTERNAL_PARAMS {
        /**
         * As in every parameter enum here, the constant names are used verbatim through
         * toString(). They serve as query keys when parsing and as map keys when executing, so
         * they must match the link's spelling exactly, including case.
         */
        operationType,
        idBonus,
        id,
        tipologia,
        idDeal,
        idMerchant
    }

    // lista valori possibili dei parametri per la CTA di tipo openApp
    public enum OPEN_APP_PARAMS {
        /**
         * All three are parsed and stored, but executeAction reads only urlAndroid, treating it as
         * a package name.
         */
        urlAndroid,
        urlIOS,
        urlWP
    }

    // lista valori possibili dei parametri per la CTA di tipo openUrl
    public enum OPEN_URL_PARAMS {
        url
    }

    // lista valori possibili per l'operationType
    public class CTAoperationTypes {

        /**
         * Each value equals its constant name and serves both as a key of operationDescriptors and
         * as the expected operationType parameter. The lookups use case-sensitive equals and
         * HashMap.get, so "bonus" in a link finds nothing and the action logs and returns false.
         */
        public static final String BONUS = "BONUS";
        public static final String PRENDI_APPUNTAMENTO = "PRENDI_APPUNTAMENTO";
        public static final String GUIDE_APP = "GUIDE_APP";
        public static final String INFO_CARTE = "INFO_CARTE";
        public static final String OPERAZIONI_PAGAMENTI = "OPERAZIONI_PAGAMENTI";
        public static final String JIFFYPAY = "JIFFYPAY";
        public static final String TIRAGGIO = "TIRAGGIO";
        public static final String FUNZIONI_VELOCI = "FUNZIONI_VELOCI";
        public static final String MIO_PROFILO = "MIO_PROFILO";
        public static final String OKEY_SMART = "OKEY_SMART";
        public static final String PARLA_CON_NOI = "PARLA_CON_NOI";
        public static final String VICINO_A_ME = "VICINO_A_ME";
        public static final String PRELIEVO_CARDLESS = "PRELIEVO_CARDLESS";
        public static final String PRELIEVO_SOS = "PRELIEVO_SOS";
        public static final String SCANSIONA = "SCANSIONA";
        public static final String IMPOSTAZIONI = "IMPOSTAZIONI";
        public static final String RICORDAMI_DI = "RICORDAMI_DI";
        public static final String SOSPENDI_CARTE = "SOSPENDI_CARTE";
        public static final String BLOCCA_CARTE = "BLOCCA_CARTE";
        public static final String PAYGO_SETTINGS = "PAYGO_SETTINGS";
        public static final String PAYGO_PAYMENTS = "PAYGO_PAYMENTS";
        public static final String DETTAGLIO_AVVISO = "DETTAGLIO_AVVISO";
        public static final String DETTAGLIO_OFFERTA = "DETTAGLIO_OFFERTA";
        public static final String SCARICA_COUPON = "SCARICA_COUPON";
    }

    /**
     * A missing key means CTADescriptor cannot route the operation; a key that maps to a
     * descriptor with a null class is treated the same way.
     */
    public static HashMap<String,OperationTypeDescriptor> operationDescriptors = new HashMap<String,OperationTypeDescriptor>();

    static {
        // toString() on a String returns the string itself, so every key is exactly the constant's
        // value.
        operationDescriptors.put(CTAoperationTypes.BONUS.toString(), new OperationTypeDescriptor(HomeActivity.class));
        // For this operation CTADescriptor attaches the push notification under a different extra
        // key and sets its service id before launching.
        operationDescriptors.put(CTAoperationTypes.PRENDI_APPUNTAMENTO.toString(), new OperationTypeDescriptor(SplashActivity.class));
        operationDescriptors.put(CTAoperationTypes.GUIDE_APP.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.INFO_CARTE.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.OPERAZIONI_PAGAMENTI.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.JIFFYPAY.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.TIRAGGIO.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.FUNZIONI_VELOCI.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.MIO_PROFILO.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.OKEY_SMART.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.PARLA_CON_NOI.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.VICINO_A_ME.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.PRELIEVO_CARDLESS.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.PRELIEVO_SOS.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.SCANSIONA.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.IMPOSTAZIONI.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.RICORDAMI_DI.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.SOSPENDI_CARTE.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.BLOCCA_CARTE.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.PAYGO_SETTINGS.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.PAYGO_PAYMENTS.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        operationDescriptors.put(CTAoperationTypes.DETTAGLIO_AVVISO.toString(), new OperationTypeDescriptor(RichPushHandlerActivity.class));
        // Only these last two entries are marked public, and they are also the only operations
        // CTADescriptor.getIntentToStart builds specially. Because the flag is true, that method
        // opens their target directly even when the session is expired or the user came from
        // pre-login.
        operationDescriptors.put(CTAoperationTypes.DETTAGLIO_OFFERTA.toString(), new OperationTypeDescriptor(AroundMeActivity.class, true));
        operationDescriptors.put(CTAoperationTypes.SCARICA_COUPON.toString(), new OperationTypeDescriptor(PDFDownloaderActivity.class, true));
    }

}
