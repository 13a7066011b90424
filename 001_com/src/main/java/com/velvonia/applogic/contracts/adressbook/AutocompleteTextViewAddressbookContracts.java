/*
 * The print methods send key strings together with a Context, the address-book
 * RubricaContracts.ActionsListener and the current Contatto, so the view holds what it needs to
 * ask the presenter for a description. The printDesc methods then take the resulting value plus
 * one or more keys.
 */
package com.velvonia.applogic.contracts.adressbook;

import android.content.Context;
import android.widget.TextView;

import com.velvonia.model.Contatto;

/**
 * The View is the autocomplete field of the address book: the presenter asks it to print a code
 * (print*) and, when the description arrives, the description (printDesc*). No listener interface.
 */
public interface AutocompleteTextViewAddressbookContracts {

    interface View {
        /**
         * One key is sent here, and printDescPaese takes a value with one key.
         */
        void printPaese(String textKey, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto);
        void printDescPaese(String value, String key);
        /**
         * Three keys are sent for a comune, and printDescComune takes a value with two keys.
         */
        void printComune(String textKeyOne, String textKeyTwo, String textKeyThree, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto);
        void printDescComune(String value, String key, String key2);
        /**
         * Two keys are sent for a provincia, but printDescProvincia takes a value with one key.
         */
        void printProvincia(String textKeyOne, String textKeyTwo, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto);
        void printDescProvincia(String value, String key);
        void printOperatore(String textKeyOne, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto);
        void printDescOperatore(String value, String key);
        /**
         * Unlike the other print methods, this one also receives a TextView labelView;
         * printDescTransport returns the value with two keys and the keyTwoValue.
         */
        void printTransportInfo(String textKeyOne, String textKeyTwo, TextView labelView, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto);
        void printDescTransport(String value, String keyOne, String keyTwoValue, String keyTwo);
        /**
         * Also takes a labelView; no printDesc method is specific to this kind, so a description
         * must arrive through one of the others.
         */
        void printBolloAutoInfo(String textKeyOne, String textKeyTwo, TextView labelView, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto);
        void printFiliale(String textKeyOne, Context context, RubricaContracts.ActionsListener actionsListener, Contatto contatto);
        /**
         * Generic description setters: one sets a single value, and the other sets a description
         * key together with a second label key.
         */
        void printDescrizione(String value);
        void printDescrizioneTwoLabel(String keyDesc, String keyLabelTwo);
    }
}
