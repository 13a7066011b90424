/*
 * Holds the seven template keys that tag the parts of a DettaglioLiteBean. BollettinoDettaglioBean
 * assigns TEMPLATE_N to part N, with one key for each part from 1 to 7.
 */
package com.velvonia.model.networking.services.saveOperation.costants;

/**
 * Chiavi dei template usate nelle parti del dettaglio lite.
 */
public final class Templates {

    public static final String TEMPLATE_1 = "TRANSFER_INTERACTIONDB_DESCRIPTION_1";
    public static final String TEMPLATE_2 = "TRANSFER_INTERACTIONDB_DESCRIPTION_2";
    public static final String TEMPLATE_3 = "TRANSFER_INTERACTIONDB_DESCRIPTION_3";
    public static final String TEMPLATE_4 = "TRANSFER_INTERACTIONDB_DESCRIPTION_4";
    public static final String TEMPLATE_5 = "TRANSFER_INTERACTIONDB_DESCRIPTION_5";
    public static final String TEMPLATE_6 = "TRANSFER_INTERACTIONDB_DESCRIPTION_6";
    public static final String TEMPLATE_7 = "TRANSFER_INTERACTIONDB_DESCRIPTION_7";
}
