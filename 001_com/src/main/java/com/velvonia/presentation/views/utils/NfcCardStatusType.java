package com.velvonia.presentation.views.utils;

/**
 * The states of a card enrolled for NFC payments, as the server codes them, with the text shown
 * to the customer in the card detail.
 */
public enum NfcCardStatusType {
    ACT("Attiva"),
    WUB("In attesa di sblocco"),
    BLK("Bloccata"),
    WBL("In attesa di blocco"),
    WAC("In attesa di attivazione"),
    SUS("Sospesa"),
    WDL("In attesa di cancellazione"),
    DEL("Cancellata"),
    UNK("Stato non disponibile");

    private final String description;

    NfcCardStatusType(String description) {
        this.description = description;
    }

    /**
     * The text of the state with the given code.
     *
     * @throws IllegalArgumentException when the code is not a known state
     * @throws NullPointerException when the code is null
     */
    public static String getDescription(String status) {
        return valueOf(status).description;
    }
}
