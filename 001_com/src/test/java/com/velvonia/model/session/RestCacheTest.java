package com.velvonia.model.session;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Two requests under way at once: each picks its key, then each stores its answer.
 */
public class RestCacheTest {

    @Test
    public void concurrentRequestsKeepTheirOwnKeys() {
        CacheRetriever cardList = RestCache.getInstance().withKey("getCardList", "1");
        CacheRetriever categories = RestCache.getInstance().withKey("userCategories", "1");
        cardList.put(7);
        categories.put("categories");
        assertEquals(Integer.valueOf(7), RestCache.getInstance().withKey("getCardList", "1").get());
        assertEquals("categories", RestCache.getInstance().withKey("userCategories", "1").get());
    }
}
