/*
 * Contract exposing an int description id and an untyped value.
 */
package com.velvonia.model.networking.services.archive;

public interface ArchiveType {
    int getDescriptionResId();
    Object getValue();
}
