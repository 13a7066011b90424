/*
 * Holds the state string for an operation that has been finalised.
 */
package com.velvonia.model.networking.services.saveOperation.costants;

public class OperationStates {
    public static final String FINALIZZATO = "FINALIZZATO";
}
