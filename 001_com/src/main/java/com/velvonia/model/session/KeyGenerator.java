/*
 * Produces cache retrievers bound to a given key pair or to a fresh key.
 */
package com.velvonia.model.session;

public interface KeyGenerator {

    CacheRetriever withKey(String key, String subKey);

    CacheRetriever reset();
}
