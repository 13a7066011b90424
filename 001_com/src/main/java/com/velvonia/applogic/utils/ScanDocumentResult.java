/*
 * Private constructor and no factory shown; resultCode starts at -1.
 */
package com.velvonia.applogic.utils;

public class ScanDocumentResult {

    private int resultCode = -1;

    private ScanDocumentResult() {
    }
}
