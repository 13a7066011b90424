/*
 * Models the data block of a push notification: service and section identifiers, a section data
 * string, a nested Payload, and transaction and thread ids read from upper-case JSON keys. Jackson
 * fills the annotated fields from JSON, while isFromGestore, isRichPush and ctaDescriptor are
 * excluded from JSON and are only set by callers through setters. All nine fields, including the
 * three local ones, travel through the Parcelable pair writeToParcel and the protected Parcel
 * constructor, which must keep the same field order.
 */
package com.velvonia.model.pushnotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.cta.CTADescriptor;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra keys in a push do not
 * break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "serviceId",
        "sectionId",
        "sectionData",
        "payload",
        "TRANSACTION_ID",
        "ID_THREAD"
})
public class Data implements Parcelable {

    /**
     * Service Id
     * <p>
     * Identificativo del servizio.
     */
    @JsonProperty("serviceId")
    private String serviceId;

    /**
     * Section Id
     * <p>
     * Identificativo della sezione.
     */
    @JsonProperty("sectionId")
    private String sectionId;

    /**
     * Section Data
     * <p>
     * Dati della sezione.
     */
    @JsonProperty("sectionData")
    private String sectionData;

    /**
     * Payload
     * <p>
     * Payload della notifica.
     */
    @JsonProperty("payload")
    private Payload payload;

    /**
     * Transaction Id
     * <p>
     * id della transazione associato alla push
     */
    @JsonProperty("TRANSACTION_ID")
    private String transactionId;

    /**
     * Id Thread
     * <p>
     * id del thread
     */
    @JsonProperty("ID_THREAD")
    private String idThread;

    /**
     * Flag che indica se la notifica è del gestore messaggi
     */
    @JsonIgnore
    private boolean isFromGestore = false;

    /**
     * push notification ricca
     */
    @JsonIgnore
    private boolean isRichPush = false;

    /**
     * CTA Descriptor
     * <p>
     * Descrittore della cta.
     */
    @JsonIgnore
    private CTADescriptor ctaDescriptor;

    /**
     * Get Field
     *
     * @return value
     */
    @JsonProperty("serviceId")
    public String getServiceId() {
        return serviceId;
    }

    /**
     * Set Field
     *
     * @param value value
     */
    @JsonProperty("serviceId")
    public void setServiceId(String value) {
        this.serviceId = value;
    }

    /**
     * Get Field
     *
     * @return value
     */
    @JsonProperty("sectionId")
    public String getSectionId() {
        return this.sectionId;
    }

    /**
     * Set Field
     *
     * @param value value
     */
    @JsonProperty("sectionId")
    public void setSectionId(String value) {
        this.sectionId = value;
    }

    /**
     * Get Field
     *
     * @return value value
     */
    @JsonProperty("sectionData")
    public String getSectionData() {
        return this.sectionData;
    }

    /**
     * Set Field
     *
     * @param value value
     */
    @JsonProperty("sectionData")
    public void setSectionData(String value) {
        this.sectionData = value;
    }

    /**
     * Get Field
     *
     * @return value value
     */
    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    /**
     * Set Field
     *
     * @param value value
     */
    @JsonProperty("payload")
    public void setPayload(Payload value) {
        this.payload = value;
    }

    /**
     * Set Field
     *
     * @param transactionId transactionId
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    // No annotation here; Jackson links this getter to the annotated field, so the JSON name stays
    // "TRANSACTION_ID".
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Set Field
     *
     * @param idThread idThread
     */
    public void setIdThread(String idThread) {
        this.idThread = idThread;
    }

    public String getIdThread() {
        return idThread;
    }

    // Not part of the JSON, so the flag is false after parsing until a caller sets it; it does
    // survive parceling.
    public boolean isFromGestore() {
        return isFromGestore;
    }

    public void setFromGestore(boolean fromGestore) {
        isFromGestore = fromGestore;
    }

    // Excluded from JSON; only the setter or the Parcel constructor fills it, otherwise it stays
    // null.
    public CTADescriptor getCtaDescriptor() {
        return ctaDescriptor;
    }

    public void setCtaDescriptor(CTADescriptor ctaDescriptor) {
        this.ctaDescriptor = ctaDescriptor;
    }

    public boolean isRichPush() {
        return isRichPush;
    }

    public void setRichPush(boolean richPush) {
        isRichPush = richPush;
    }

    /**
     * Constructor (default)
     */
    public Data() {
        super();
    }

    // Interfaccia android.os.Parcelable
    public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
        // Helper used by createFromParcel; it only delegates to the protected constructor.
        public Data parseParcel(final Parcel in) {
            return new Data(in);
        }

        public Data[] newDataArray(final int size) {
            return new Data[size];
        }

        @Override
        public Data createFromParcel(final Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public Data[] newArray(final int size) {
            return newDataArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order of these nine writes is the wire format; the Parcel constructor reads them
        // back in exactly this sequence, and a reorder or insertion on one side only shifts every
        // later value.
        dest.writeString(this.serviceId);
        dest.writeString(this.sectionId);
        dest.writeString(this.sectionData);
        // Nested Parcelables are written with their class name, so a null payload is stored as a
        // null marker and read back as null.
        dest.writeParcelable(this.payload, flags);
        dest.writeString(transactionId);
        dest.writeString(idThread);
        // Booleans go out as one byte, 1 for true and 0 for false; the two expressions here
        // produce the same byte.
        dest.writeByte(isFromGestore ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (isRichPush ? 1 : 0));
        dest.writeParcelable(ctaDescriptor, flags);
    }

    // Reads values in the order writeToParcel wrote them; for example the eighth read is the
    // rich-push byte, where any nonzero value means true.
    protected Data(Parcel in) {
        this.serviceId = in.readString();
        this.sectionId = in.readString();
        this.sectionData = in.readString();
        // Payload's class loader is passed so the framework can resolve the nested class when
        // unmarshalling.
        this.payload = in.readParcelable(Payload.class.getClassLoader());
        this.transactionId = in.readString();
        this.idThread = in.readString();
        this.isFromGestore = in.readByte() != 0;
        this.isRichPush = in.readByte() != 0;
        this.ctaDescriptor = in.readParcelable(CTADescriptor.class.getClassLoader());
    }
}
