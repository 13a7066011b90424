package com.velvonia.model.networking.services.checkRicordami;

/**
 * Marker type of the start of a ricordami check. It carries nothing: subscribers only tell it
 * apart by its type, as PendingOpService does.
 */
public class CheckRicordamiStartEmptyObject {
}
