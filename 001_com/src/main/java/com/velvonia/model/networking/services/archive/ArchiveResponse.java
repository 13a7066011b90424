/*
 * Holds no data; it has only a no-argument constructor.
 */
package com.velvonia.model.networking.services.archive;

public class ArchiveResponse {

    public ArchiveResponse() {
    }


}
