/*
 * Stores, reads and removes cached values under a retriever's bound key.
 */
package com.velvonia.model.session;

public interface CacheRetriever {

    <T> void put(T payload);

    <T> T get();

    void clear();

    void removeMatching(String... keys);
}
