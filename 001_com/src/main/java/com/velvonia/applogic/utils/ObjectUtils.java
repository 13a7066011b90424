package com.velvonia.applogic.utils;

import com.velvonia.model.networking.JacksonUtils;

import java.util.ArrayList;
import java.util.List;

public class ObjectUtils {

    /**
     * Crea una copia dell'oggetto serializzandolo in JSON e deserializzandolo nel classType indicato
     *
     * @param obj oggetto da convertire in formato JSON
     * @param classType classe in cui deserializzare il JSON
     * @return l'oggetto obj convertito in classType
     */
    public static <T> T convert(T obj, Class<T> classType) {
        // Only state that survives the JSON round trip is copied, and the result is a separate
        // object from obj.
        final String json = JacksonUtils.toJson(obj);
        return JacksonUtils.fromJson(json, classType);
    }

    /**
     * Concatena le liste date in una nuova lista
     *
     * @param lists varargs di liste
     * @return una nuova lista con gli elementi di tutte le liste, nell'ordine dato
     */

    @SafeVarargs
    public static <T> List<T> concatLists(List<T>... lists) {
        // The result is a new list and the input lists are not modified. A null list among the
        // arguments makes addAll throw.
        final List<T> newList = new ArrayList<>();
        for (List<T> list : lists) {
            newList.addAll(list);
        }
        return newList;
    }

}
