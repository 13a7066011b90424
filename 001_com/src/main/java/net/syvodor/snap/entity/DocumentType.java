/*
 * Document categories, each tied to a lowercase key string, with lookup from key to constant and a
 * localized display name read from a string-array resource. The key index is filled once when the
 * class loads. Display names are cached in static fields and reloaded when the context's locale
 * object differs from the cached one.
 */
package net.syvodor.snap.entity;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

import net.syvodor.snap.R;

import org.jetbrains.annotations.NotNull;

public enum DocumentType implements Cloneable {
    ACADEMIA("academia"),
    ACCOUNTING("accounting"),
    APPLICATION("application"),
    BUSINESS_CARD("businesscard"),
    CASE_FILE("casefile"),
    CERTIFICATE("certificate"),
    CONFIRMATION("confirmation"),
    CONTRACT("contract"),
    DELIVERY_NOTE("deliverynote"),
    DISCOUNT("discount"),
    FORM("form"),
    HEALTH("health"),
    HOME("home"),
    INFO("info"),
    INVOICE("invoice"),
    MANUAL("manual"),
    OFFER("offer"),
    ORDER("order"),
    PAYMENT_REMINDER("paymentreminder"),
    PAY_SLIP("payslip"),
    POLICY("policy"),
    POWER_OFF_ATTORNEY("powerofattorney"),
    PRESS_RELEASE("pressrelease"),
    RECEIPT("receipt"),
    REPORT("report"),
    STATEMENT("statement"),
    STUDIES("studies"),
    TAC("tac"),
    TAX("tax"),
    TERMINATION("termination"),
    TICKET("ticket"),
    UNKNOWN("unknown"),
    WILL("will");

    /**
     * Index from key to constant; the keys are distinct, so each put adds a new entry.
     */
    private static final HashMap<String, DocumentType> mimeTypeToDocType = new HashMap<>();

    static {
        // Runs after all constants are built, so values() is complete here.
        for (DocumentType type : values()) {
            mimeTypeToDocType.put(type.getMimeType(), type);
        }
    }

    private static Locale currentLocale;
    private static String[] displayNames;

    private static String[] getDisplayNames(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Compares locale references, not equals(), so any new Locale instance from the
        // configuration reloads the array.
        if (locale != currentLocale || displayNames == null) {
            currentLocale = locale;
            displayNames = context.getResources().getStringArray(R.array.document_types);
        }

        return displayNames;
    }

    private final String mimeType;

    DocumentType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final String getDisplayName(Context context) {
        // The resource array is indexed by ordinal, so its entries must follow the declaration
        // order above; adding or reordering constants without updating the array shifts the names
        // or throws ArrayIndexOutOfBoundsException.
        return getDisplayNames(context)[ordinal()];
    }

    @NotNull
    public static DocumentType getByMimeType(String mimeType) {
        DocumentType documentType;

        // Any unmatched key, including null, falls back to UNKNOWN, e.g. "invoice" gives INVOICE
        // while "bill" gives UNKNOWN.
        if (mimeTypeToDocType.containsKey(mimeType)) {
            documentType = mimeTypeToDocType.get(mimeType);
        } else {
            documentType = DocumentType.UNKNOWN;
        }

        return documentType;
    }
}
