package com.quateren.aotp.lib.store;

/**
 * Where accounts are kept: one record of text per account id. The library turns accounts into
 * records and back; a store only keeps them.
 */
public interface Store {

    void write(String id, String record) throws Exception;

    /**
     * @return the record, null when there is none for the id
     */
    String read(String id) throws Exception;

    String[] readAll() throws Exception;

    void delete(String id) throws Exception;
}
