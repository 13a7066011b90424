/*
 * Maps a selected window type and scanned document type to a scan origin, and checks a scanned QR
 * string for four required query parameters.
 */
package com.velvonia.applogic.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.velvonia.presentation.activity.DocumentTypeSelectionActivity;
import com.velvonia.presentation.views.utils.ScanDocumentType;

public class ScandocQRUtils {

    /**
     * Checks run in a fixed order, and the first match wins: FREESCAN window, then bills, then
     * taxes, then CBill. Example: window F24_ORDINARIO with type name "MAV" gives BOLLETTE,
     * because the bills test comes first. The name tests compare exact, case-sensitive strings and
     * skip a null type or an empty name.
     */
    public static PROVENIENZA_SCANSIONE getProvenienzaScansione(final DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE customWindowType, final ScanDocumentType scanDocumentType) {

        if (customWindowType == DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.FREESCAN) {
            return PROVENIENZA_SCANSIONE.FREESCAN;
        } else if (customWindowType == DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.BOLLETTE_PAGAMENTI ||
                (scanDocumentType != null && !TextUtils.isEmpty(scanDocumentType.getDocumentTypeName()) && scanDocumentType.getDocumentTypeName().equals("BltnPrmarca")) ||
                (scanDocumentType != null && !TextUtils.isEmpty(scanDocumentType.getDocumentTypeName()) && scanDocumentType.getDocumentTypeName().equals("BltnBianco")) ||
                (scanDocumentType != null && !TextUtils.isEmpty(scanDocumentType.getDocumentTypeName()) && scanDocumentType.getDocumentTypeName().equals("MAV")) ||
                (scanDocumentType != null && !TextUtils.isEmpty(scanDocumentType.getDocumentTypeName()) && scanDocumentType.getDocumentTypeName().equals("buoni")) ||
                (scanDocumentType != null && !TextUtils.isEmpty(scanDocumentType.getDocumentTypeName()) && scanDocumentType.getDocumentTypeName().equals("ri.ba.")))
            return PROVENIENZA_SCANSIONE.BOLLETTE;
        else if (customWindowType == DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.F24_SEMPLIFICATO || customWindowType == DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.F24_ORDINARIO ||
                (scanDocumentType != null && !TextUtils.isEmpty(scanDocumentType.getDocumentTypeName()) && scanDocumentType.getDocumentTypeName().equals("F24Ord")) ||
                (scanDocumentType != null && !TextUtils.isEmpty(scanDocumentType.getDocumentTypeName()) && scanDocumentType.getDocumentTypeName().equals("F24Sem")))
            return PROVENIENZA_SCANSIONE.TASSE;
        else if (scanDocumentType != null && !TextUtils.isEmpty(scanDocumentType.getDocumentTypeName()) && scanDocumentType.getDocumentTypeName().equals("CBill"))
            return PROVENIENZA_SCANSIONE.CBILL;
        // Reached when neither the window type nor the document name matches, so callers must
        // handle null.
        return null;
    }

    /**
     * Treats only null and "" as empty; a string of spaces counts as filled.
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.equals(""));
    }

    /**
     * True only if the parsed URI has non-empty query parameters t, f, d and c. For example, a
     * value with t, f and d but an empty c returns false. On Android, getQueryParameter throws
     * UnsupportedOperationException for a URI that is not hierarchical.
     */
    public static boolean isValidQrCode(String rawValue) {
        Uri uri = Uri.parse(rawValue);
        if (!isEmpty(uri.getQueryParameter("t")) && !isEmpty(uri.getQueryParameter("f")) &&
                !isEmpty(uri.getQueryParameter("d")) && !isEmpty(uri.getQueryParameter("c"))) {
            return true;
        }
        return false;
    }

    /**
     * Each constant stores its own name as its text.
     */
    public enum PROVENIENZA_SCANSIONE {
        BOLLETTE("BOLLETTE"),
        FREESCAN("FREESCAN"),
        TASSE("TASSE"),
        CBILL("CBILL");

        private String text;

        PROVENIENZA_SCANSIONE(String text) {
            this.text = text;
        }
    }
}
