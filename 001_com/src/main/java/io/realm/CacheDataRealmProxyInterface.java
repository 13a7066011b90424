/*
 * Getters and setters for CacheData's lastUpdate and MapData list, plus a getter only for key.
 */
package io.realm;

import com.velvonia.model.cache.MapData;

public interface CacheDataRealmProxyInterface {
    void realmSet$lastUpdate(long lastUpdate);

    void realmSet$map(RealmList<MapData> map);

    String realmGet$key();

    long realmGet$lastUpdate();

    RealmList<MapData> realmGet$map();
}
