/*
 * Holds the search criteria for archive documents, a nested search object plus the importanti
 * flag, and gives them value equality. equals and hashCode both work from getInternalHash. That
 * method folds the flag and every search field into one string and reduces it to a SHA-1 digest,
 * so two payloads match when their criteria read the same. The same two fields cross Android
 * parcels in a fixed order.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ArchiveSearchDocumentsPayload implements Parcelable {

    private static final String TAG = "ArchiveSearchDocumentsPayload";
    /**
     * Properties
     */

    @JsonProperty("ricercaDocumenti")
    private ArchiveSearchDocumentsSearchPayload ricercaDocumenti;

    @JsonProperty("importanti")
    private boolean importanti;

    /**
     * Compares the two digests without regard to case and logs both as a warning on every call; a
     * null or a different type gives false without any hashing.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if ( obj != null && obj instanceof ArchiveSearchDocumentsPayload ) {
            String internalHash = this.getInternalHash();
            String externalHash = ((ArchiveSearchDocumentsPayload) obj).getInternalHash();
            LogUtils.logWarning(TAG, "equals ( " + internalHash + " -- vs -- " + externalHash + " )" );
            result = internalHash.equalsIgnoreCase(externalHash);
        }

        return result;
    }

    /**
     * Lowercases the digest first, so payloads that are equal under equalsIgnoreCase always get
     * the same hash code.
     */
    @Override
    public int hashCode() {
        return getInternalHash().toLowerCase().hashCode();
    }

    /**
     * Builds the comparison key from the flag, then the year, keyword, label ids, relationship
     * ids, product types, read states, contract types, the four paging numbers and the two dates,
     * joined without separators. For importanti false and no search object the input is
     * falsericercaDocumenti-null. The string is encoded as ISO-8859-1, hashed with SHA-1 and
     * passed to Utils.toHexString.
     */
    private String getInternalHash() {
        StringBuilder sb = new StringBuilder().append(this.importanti);

        if ( this.ricercaDocumenti == null ) {
            sb.append("ricercaDocumenti-null");
        }
        else {

            // A null array or collection and an empty one both become the text null, so those two
            // cases compare equal; a label array {3, 7} adds [3, 7]. Paging values are part of the
            // key, so moving to another page changes equality.
            sb.append(this.ricercaDocumenti.getAnno())
                    .append(this.ricercaDocumenti.getKeyword())
                    .append(this.ricercaDocumenti.getListaIdEtichetta() != null
                            && this.ricercaDocumenti.getListaIdEtichetta().length > 0 ? Arrays.toString(this.ricercaDocumenti.getListaIdEtichetta()) : "null")
                    .append(this.ricercaDocumenti.getListaIdRapporto() != null
                            && this.ricercaDocumenti.getListaIdRapporto().length > 0 ? Arrays.toString(this.ricercaDocumenti.getListaIdRapporto()) : "null")
                    .append(this.ricercaDocumenti.getListaTipoProdotto() != null
                            && this.ricercaDocumenti.getListaTipoProdotto().length > 0 ? Arrays.toString(this.ricercaDocumenti.getListaTipoProdotto()) : "null")
                    .append(this.ricercaDocumenti.getStatiLetturaDocumento() != null
                            && this.ricercaDocumenti.getStatiLetturaDocumento().size() > 0 ? this.ricercaDocumenti.getStatiLetturaDocumento() : "null")
                    .append(this.ricercaDocumenti.getTipologieContrattoFilter() != null
                            && this.ricercaDocumenti.getTipologieContrattoFilter().size() > 0 ? this.ricercaDocumenti.getTipologieContrattoFilter() : "null")
                    .append(this.ricercaDocumenti.getPaginazione() != null ? this.ricercaDocumenti.getPaginazione().getPaginaAttuale() : "null")
                    .append(this.ricercaDocumenti.getPaginazione() != null ? this.ricercaDocumenti.getPaginazione().getPaginaRichiesta() : "null")
                    .append(this.ricercaDocumenti.getPaginazione() != null ? this.ricercaDocumenti.getPaginazione().getPagineTotali() : "null")
                    .append(this.ricercaDocumenti.getPaginazione() != null ? this.ricercaDocumenti.getPaginazione().getTotaleElementiPresenti() : "null");

            // Dates are cut down to day, month and year in the default time zone, so two
            // timestamps on the same calendar day give the same key.
            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");

            if (this.ricercaDocumenti.getDataDa() != null) {
                sb.append(dateFormat.format(new Date(this.ricercaDocumenti.getDataDa())));
            } else {
                sb.append("null");
            }

            if (this.ricercaDocumenti.getDataA() != null) {
                sb.append(dateFormat.format(new Date(this.ricercaDocumenti.getDataA())));
            } else {
                sb.append("null");
            }
        }

        // If the encoding step throws, bytes stays this empty array and the digest is taken over
        // no input.
        byte[] bytes = new byte[0];
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            bytes = sb.toString().getBytes("iso-8859-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        digest.update(bytes, 0, bytes.length);
        bytes = digest.digest();

        return Utils.toHexString( bytes );
    }

    /**
     * Constructor
     */

    public ArchiveSearchDocumentsPayload () {

    }

    /**
     * Sets up the nested search object from year and keyword; importanti keeps its default of
     * false.
     */
    public ArchiveSearchDocumentsPayload (int anno, String keyword) {
        super();
        ricercaDocumenti = new ArchiveSearchDocumentsSearchPayload(anno, keyword);
    }

    public ArchiveSearchDocumentsSearchPayload getRicercaDocumenti() {
        return ricercaDocumenti;
    }

    public void setRicercaDocumenti(ArchiveSearchDocumentsSearchPayload ricercaDocumenti) {
        this.ricercaDocumenti = ricercaDocumenti;
    }

    public boolean isImportanti() {
        return importanti;
    }

    public void setImportanti(boolean importanti) {
        this.importanti = importanti;
    }

    /**
     * Parcelable Members
     */

    protected ArchiveSearchDocumentsPayload(Parcel in) {
        // ricercaDocumenti and importanti travel through the parcel.
        ricercaDocumenti = in.readParcelable(ArchiveSearchDocumentsSearchPayload.class.getClassLoader());
        importanti = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the search object first, then one byte, 1 for true and 0 for false; the Parcel
        // constructor reads in that same order, so both must change together.
        dest.writeParcelable(ricercaDocumenti, flags);
        dest.writeByte((byte) (importanti ? 1 : 0));
    }

    public static final Creator<ArchiveSearchDocumentsPayload> CREATOR = new Creator<ArchiveSearchDocumentsPayload>() {
        @Override
        public ArchiveSearchDocumentsPayload createFromParcel(Parcel in) {
            return new ArchiveSearchDocumentsPayload(in);
        }

        @Override
        public ArchiveSearchDocumentsPayload[] newArray(int size) {
            return new ArchiveSearchDocumentsPayload[size];
        }
    };
}
