package com.velvonia.model.cache;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CacheData extends RealmObject {

    @PrimaryKey
    private String key;

    private long timestamp;

    private RealmList<MapData> entries;

    public CacheData() {

    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public RealmList<MapData> getEntries() {
        return entries;
    }

    public void replaceEntries(RealmList<MapData> entries) {
        this.entries = entries;
    }

}
