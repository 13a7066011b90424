package com.velvonia.model;

import com.velvonia.R;

/**
 * Enum per gestire i vari tipi di chat a livello di applicazione.
 *
 */
public enum ChatType {

    /**
     * Constructor arguments are the icon resource, the identifier used by fromTypeIdentifier, then
     * the two symbolic ids returned by getSymbolicIdShake and getSymbolicIdNoShake.
     */
    CONTO_CORRENTE_E_CARTE(R.drawable.icon_conto,"conti e carte","mc1_SH","mc1_MA"),
    OPERAZIONI_E_PAGAMENTI(R.drawable.icon_pagament,"operazioni e pagamenti","mc2_SH","mc2_MA"),
    INVESTIMENTI(R.drawable.icon_invest,"investimenti","mc3_SH","mc3_MA"),
    FINAZIAMENTI(R.drawable.icon_righello_grey,"finanziamenti","mc4_SH","mc4_MA"),
    ASSICURAZIONE(R.drawable.icon_ombrello,"assicurazioni","mc5_SH","mc5_MA"),
    ALTRO(R.drawable.properties_manager_altro_grey,"informazioni varie","mc6_SH","mc6_MA"),
    RECLAMI(R.drawable.icon_reclami,"reclami","mc7_SH","mc7_MA");


    private final int mResurceId;
    private final String typeIdentifier;
    private final String mSymbolicIdShake;
    private final String mSymbolicIdNoShake;

    ChatType(final int pResourceId, final String pTypeIdentifier, final String pSymbolicIdShake, final String pSymbolicIdNoShake){
        this.typeIdentifier     = pTypeIdentifier;
        this.mResurceId         = pResourceId;
        this.mSymbolicIdShake   = pSymbolicIdShake;
        this.mSymbolicIdNoShake = pSymbolicIdNoShake;
    }

    public String getSymbolicIdShake() {
        return mSymbolicIdShake;
    }

    public String getSymbolicIdNoShake() {
        return mSymbolicIdNoShake;
    }

    /**
     * fromTypeIdentifier - Restituisce il tipo di chat da apririe in base al key passato
     *
     * @param typeIdentifier - chiave da utilizzare per caricae la chat corrispondente al valore di key passato
     * @return ChatType - tipo di chat da aprire
     */
    public static ChatType fromTypeIdentifier(String typeIdentifier) {
        for (ChatType chatType : ChatType.values()) {
            // The match ignores case, so "Reclami" finds RECLAMI. A null argument matches no
            // constant.
            if (chatType.typeIdentifier.equalsIgnoreCase(typeIdentifier)) {
                return chatType;
            }
        }

        // Unknown or null identifiers fall back to ALTRO rather than returning null.
        return ChatType.ALTRO;
    }

    /**
     * @return mResurceId
     */
    public int getResourceId() {
        return mResurceId;
    }

    /**
     * @return typeIdentifier
     */
    public String getTypeIdentifier() {
        return typeIdentifier;
    }

    /**
     * Elenco dei nomi dei tipi di contatto.
     *
     * @param pIncludeReclami <code>true</code> per comprendere i reclami.
     * @return la lista dei nomi dei tipi di contatto
     */
    public static String[] getTypeIdentifiers(boolean pIncludeReclami) {
        // Both arrays follow the declaration order. The only difference is that RECLAMI is added
        // as the last entry when pIncludeReclami is true. A new constant must be added here by
        // hand.
        return pIncludeReclami ? new String[]{
                CONTO_CORRENTE_E_CARTE.getTypeIdentifier(),
                OPERAZIONI_E_PAGAMENTI.getTypeIdentifier(),
                INVESTIMENTI.getTypeIdentifier(),
                FINAZIAMENTI.getTypeIdentifier(),
                ASSICURAZIONE.getTypeIdentifier(),
                ALTRO.getTypeIdentifier(),
                RECLAMI.getTypeIdentifier()} :
                new String[]{
                        CONTO_CORRENTE_E_CARTE.getTypeIdentifier(),
                        OPERAZIONI_E_PAGAMENTI.getTypeIdentifier(),
                        INVESTIMENTI.getTypeIdentifier(),
                        FINAZIAMENTI.getTypeIdentifier(),
                        ASSICURAZIONE.getTypeIdentifier(),
                        ALTRO.getTypeIdentifier()};
    }
}
