package com.velvonia.model.cache;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MapData extends RealmObject {

    @PrimaryKey
    private String key;

    private String value;


    public MapData() {

    }


    public String getKey() {
        return key;
    }

    public void assignKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void assignValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MapData{");
        sb.append("key='").append(key).append('\'');
        sb.append(", value='").append(value).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
