package io.realm;

import com.velvonia.model.cache.MapData;

/**
 * Field access used by the copy and insert code on CacheData objects.
 */
public interface CacheDataRealmProxyInterface {
    void b(long lastUpdate);

    void b(RealmList<MapData> map);

    String c();

    long d();

    RealmList<MapData> e();
}
