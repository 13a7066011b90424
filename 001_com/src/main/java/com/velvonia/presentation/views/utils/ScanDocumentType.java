/*
 * Wraps one document-type code from DocTypeConstants and derives scan settings from it: a pair of
 * dimension values, the expected page count and a localized name for users. The public constructor
 * rejects any code outside the fourteen constants. The Parcel constructor and setDocumentTypeName
 * store the string without that check. The object is parcelled as that single string, and equality
 * and hash code depend only on it.
 */
package com.velvonia.presentation.views.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringDef;
import android.support.v4.util.Pair;

import com.velvonia.R;

public final class ScanDocumentType implements Parcelable {

    /**
     * Android's Parcelable contract requires this public static CREATOR; it rebuilds instances
     * through the Parcel constructor.
     */
    public static final Creator<ScanDocumentType> CREATOR = new Creator<ScanDocumentType>() {
        @Override
        public ScanDocumentType createFromParcel(Parcel in) {
            return new ScanDocumentType(in);
        }

        @Override
        public ScanDocumentType[] newArray(int size) {
            return new ScanDocumentType[size];
        }
    };
    private String mDocumentTypeName;

    ////////////////////////////////////////////////////////////
    ///
    /// PUBLIC STATIC METHODS
    ///
    ////////////////////////////////////////////////////////////

    public static Pair<Float, Float> getDimensionsRatio(String documentName) {
        Pair<Float, Float> dimensions;

        // MAV and both bollettini types share one pair, while both F24 types and CBILL share
        // another. Any type without its own case, such as CONTRASSEGNO_BOLLO_AUTO, ALTRO or RIBA,
        // falls to 1:1 together with FREESCAN. A null name throws NullPointerException from the
        // switch.
        switch (documentName) {
            case DocTypeConstants.MAV:
            case DocTypeConstants.BOLLETTINI_PREMARCATI:
            case DocTypeConstants.BOLLETTINI_BIANCHI:
                // Bollettino: 3.4 x 9.9
                dimensions = new Pair<>(34.0f, 99.0f);
                break;

            case DocTypeConstants.CARTA_ID:
                // CartaID: 11x15
                dimensions = new Pair<>(11.0f, 15.0f);
                break;

            case DocTypeConstants.F24ORD:
            case DocTypeConstants.F24SEM:
            case DocTypeConstants.CBILL:
                // F24: 8.6x11.6
                dimensions = new Pair<>(8.6f, 11.6f);
                break;

            case DocTypeConstants.FREESCAN:
            default:
                dimensions = new Pair<>(1f, 1f);
                break;
        }

        return dimensions;
    }

    ////////////////////////////////////////////////////////////
    ///
    /// CONSTRUCTORS
    ///
    ////////////////////////////////////////////////////////////

    /**
     * @see DocTypeConstants
     * @param documentTypeName la costante relativa al documento di cui tenere traccia
     */
    public ScanDocumentType(@ScanbotDocType String documentTypeName) {
        // Each constant is the receiver of equals, so a null argument matches none and ends in the
        // IllegalArgumentException rather than a NullPointerException. Matching is exact and
        // case-sensitive, so "mav" is rejected.
        if (    DocTypeConstants.FREESCAN.equals(documentTypeName) ||
                DocTypeConstants.MAV.equals(documentTypeName) ||
                DocTypeConstants.BOLLETTINI_PREMARCATI.equals(documentTypeName) ||
                DocTypeConstants.CARTA_ID.equals(documentTypeName) ||
                DocTypeConstants.F24ORD.equals(documentTypeName) ||
                DocTypeConstants.F24SEM.equals(documentTypeName) ||
                DocTypeConstants.CBILL.equals(documentTypeName) ||
                DocTypeConstants.CONTRASSEGNO_BOLLO_AUTO.equals(documentTypeName) ||
                DocTypeConstants.BOLLETTINI_BIANCHI.equals(documentTypeName) ||
                DocTypeConstants.ALTRO.equals(documentTypeName) ||
                DocTypeConstants.CONTENT_RICARICA_CELL.equals(documentTypeName) ||
                DocTypeConstants.BUONI.equals(documentTypeName) ||
                DocTypeConstants.RIBA.equals(documentTypeName) ||
                DocTypeConstants.RICORDAMI_DI.equals(documentTypeName)) {

            mDocumentTypeName = documentTypeName;
        }
        else {
            throw new IllegalArgumentException("documentTypeName deve essere di quelle presenti in DocTypeConstants");
        }
    }

    /**
     * Usato dall'interazione parcelable
     * @param in
     */
    protected ScanDocumentType(Parcel in) {
        // Reads back the single string written by writeToParcel; both sides must keep the same
        // order if fields are added. No validation is done here.
        mDocumentTypeName = in.readString();
    }

    public int getDocumentPageNumber() {
        int numberPage = 1;

        // Returns 1 for MAV, both bollettini types and both F24 types, 2 for CARTA_ID and 3 for
        // CBILL. Every other type gets -1, including RICORDAMI_DI, which falls through to default.
        switch (mDocumentTypeName) {
            case DocTypeConstants.BOLLETTINI_PREMARCATI:
            case DocTypeConstants.MAV:
            case DocTypeConstants.F24ORD:
            case DocTypeConstants.F24SEM:
            case DocTypeConstants.BOLLETTINI_BIANCHI:
                numberPage = 1;
                break;

            case DocTypeConstants.CARTA_ID:
                numberPage = 2;
                break;

            case DocTypeConstants.CBILL:
                numberPage = 3;
                break;

            case DocTypeConstants.FREESCAN:
            case DocTypeConstants.ALTRO:
            case DocTypeConstants.CONTENT_RICARICA_CELL:
            case DocTypeConstants.BUONI:
            case DocTypeConstants.RIBA:
            case DocTypeConstants.CONTRASSEGNO_BOLLO_AUTO:
            default:
                numberPage = -1;
                break;
        }

        return numberPage;
    }

    ////////////////////////////////////////////////////////////
    ///
    /// GETTERS & SETTERS
    ///
    ////////////////////////////////////////////////////////////

    @ScanbotDocType
    public String getDocumentTypeName() {
        return mDocumentTypeName;
    }

    public String getDocumentNameForUsers(Context context) {
        String documentNameForUsers;

        // Both F24 types share one label and both bollettini types share another. ALTRO, FREESCAN
        // and any type without a case, such as CONTENT_RICARICA_CELL or RICORDAMI_DI, give the
        // empty string.
        switch (mDocumentTypeName) {
            case DocTypeConstants.MAV:
                documentNameForUsers = context.getString(R.string.mav_rav_uppercase);
                break;
            case DocTypeConstants.BOLLETTINI_PREMARCATI:
                documentNameForUsers = context.getString(R.string.bollettini_uppercase);
                break;
            case DocTypeConstants.CARTA_ID:
                documentNameForUsers = context.getString(R.string.carta_ident_uppercase);
                break;
            case DocTypeConstants.F24ORD:
                documentNameForUsers = context.getString(R.string.f24_uppercase);
                break;
            case DocTypeConstants.F24SEM:
                documentNameForUsers = context.getString(R.string.f24_uppercase);
                break;
            case DocTypeConstants.CBILL:
                documentNameForUsers = context.getString(R.string.cbill);
                break;
            case DocTypeConstants.BOLLETTINI_BIANCHI:
                documentNameForUsers = context.getString(R.string.bollettini_uppercase);
                break;
            case DocTypeConstants.BUONI:
                documentNameForUsers = context.getString(R.string.scan_document_buoni);
                break;
            case DocTypeConstants.RIBA:
                documentNameForUsers = context.getString(R.string.scan_document_riba);
                break;
            case DocTypeConstants.CONTRASSEGNO_BOLLO_AUTO:
                documentNameForUsers = context.getString(R.string.scan_document_bollo_auto);
                break;
            case DocTypeConstants.ALTRO:
                // non disponibile
            case DocTypeConstants.FREESCAN:
                // non disponibile
            default:
                documentNameForUsers = "";
                break;
        }

        return documentNameForUsers;

    }

    /**
     * Unlike the public constructor, this setter accepts any string; only the lint check from
     * ScanbotDocType limits it.
     */
    public void setDocumentTypeName(@ScanbotDocType String documentTypeName) {
        mDocumentTypeName = documentTypeName;
    }

    ////////////////////////////////////////////////////////////
    ///
    /// OVERRIDE METHODS
    ///
    ////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole state is this one string, and createFromParcel reads it back through the
        // protected constructor.
        dest.writeString(mDocumentTypeName);
    }

    /**
     * Shortcut that runs the static lookup on this object's type name.
     */
    public Pair<Float, Float> getDimensionsRatio() {
        return getDimensionsRatio(mDocumentTypeName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ScanDocumentType that = (ScanDocumentType) o;

        // Compares only the type name, handling null, which matches hashCode so equal instances
        // hash alike in sets and maps.
        return mDocumentTypeName != null ? mDocumentTypeName.equals(that.mDocumentTypeName) : that.mDocumentTypeName == null;
    }

    @Override
    public int hashCode() {
        return mDocumentTypeName != null ? mDocumentTypeName.hashCode() : 0;
    }

    /**
     * This overloads equals rather than overriding it, so collections never call it. It compares
     * against a raw string and throws if this instance's name is null.
     */
    public boolean equals(@ScanbotDocType String documentTypeName) {
        return mDocumentTypeName.equals(documentTypeName);
    }

    ////////////////////////////////////////////////////////////
    ///
    /// CONSTANTS
    ///
    ////////////////////////////////////////////////////////////

    public class DocumentDimension {
    }

    /**
     * The string values, not the field names, are what an instance stores, parcels and compares.
     * When a constant is added, the constructor check and the ScanbotDocType list both need the
     * new entry.
     */
    public static final class DocTypeConstants {

        /**
         * Le costanti che indicano il tipo di documento
         */
        public static final String FREESCAN = "freescan";
        public static final String MAV = "MAV";
        public static final String BOLLETTINI_PREMARCATI = "BltnPrmarca";
        public static final String CARTA_ID = "CartaID";
        public static final String F24ORD = "F24Ord";
        public static final String F24SEM = "F24Sem";
        public static final String CBILL = "CBill";
        public static final String CONTRASSEGNO_BOLLO_AUTO = "bollo_auto";
        public static final String BOLLETTINI_BIANCHI = "BltnBianco";
        public static final String ALTRO = "altro";
        public static final String CONTENT_RICARICA_CELL = "qrCode";
        public static final String BUONI = "buoni";
        public static final String RIBA = "ri.ba.";
        public static final String RICORDAMI_DI = "ricordami_di";
    }

    /**
     * A support-library StringDef: lint flags arguments and return values annotated with
     * ScanbotDocType that are not one of these constants. Nothing is enforced at runtime.
     */
    @StringDef(value =
            {
                    DocTypeConstants.FREESCAN,
                    DocTypeConstants.MAV,
                    DocTypeConstants.BOLLETTINI_PREMARCATI,
                    DocTypeConstants.CARTA_ID,
                    DocTypeConstants.F24ORD,
                    DocTypeConstants.F24SEM,
                    DocTypeConstants.CBILL,
                    DocTypeConstants.CONTRASSEGNO_BOLLO_AUTO,
                    DocTypeConstants.BOLLETTINI_BIANCHI,
                    DocTypeConstants.ALTRO,
                    DocTypeConstants.CONTENT_RICARICA_CELL,
                    DocTypeConstants.BUONI,
                    DocTypeConstants.RIBA,
                    DocTypeConstants.RICORDAMI_DI
            }
    )
    public @interface ScanbotDocType {
    }


}
