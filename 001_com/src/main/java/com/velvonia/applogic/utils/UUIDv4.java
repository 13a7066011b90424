/*
 * Returns a random version 4 UUID from UUID.randomUUID.
 */
package com.velvonia.applogic.utils;

import java.util.UUID;

public class UUIDv4 {

    public static UUID generate() {
        return UUID.randomUUID();
    }
}
