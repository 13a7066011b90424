/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.velvonia.model.networking.services.aggiungiContatto;

public class ResponseAggiungiTuttiContattiExeNetwork {
}
