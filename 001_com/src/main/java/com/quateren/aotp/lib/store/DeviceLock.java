package com.quateren.aotp.lib.store;

/**
 * Binds stored seeds to this device: its key masks each seed at rest, so that a copied store is of
 * no use on another device.
 */
public interface DeviceLock {

    byte[] getLockKey() throws Exception;
}
