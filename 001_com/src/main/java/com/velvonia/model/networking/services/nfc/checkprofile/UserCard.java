package com.velvonia.model.networking.services.nfc.checkprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Definisce una carta dell'utente
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserCard implements Parcelable {

    /**
     * Indica che la carta e' di tipo "Debito"
     */
    public final static String DEBIT_CARD = "D";
    /**
     * Indica che la carta e' di tipo "Prepagata"
     */
    public final static String PREPAID_CARD = "P";
    /**
     * Indica che la carta e' di tipo "Credito" (carta di credito)
     */
    public final static String CREDIT_CARD = "C";
    /**
     * Tipo di identificativo della carta
     */
    @JsonProperty("cardIdType")
    private String cardIdType;
    /**
     * Valore dell'identificativo della carta
     */
    @JsonProperty("cardIdValue")
    private String cardIdValue;
    /**
     * CCID della carta
     */
    @JsonProperty("ccid")
    private String ccid;
    /**
     * PAN della carta
     */
    @JsonProperty("pan")
    private String pan;
    /**
     * PAN principale a cui e' associata la carta
     */
    @JsonProperty("relatedPan")
    private String relatedPan;
    /**
     * Data di scadenza della carta
     */
    @JsonProperty("expiredDate")
    private String expiredDate;
    /**
     * Circuito associato alla carta
     */
    @JsonProperty("circuit")
    private String circuit;
    /**
     * Codice prodotto della carta
     */
    @JsonProperty("productCode")
    private String productCode;
    /**
     * Tipo di prodotto corrispondente alla carta
     */
    @JsonProperty("productType")
    private String productType;
    /**
     * Nome del prodotto della carta
     */
    @JsonProperty("productName")
    private String productName;
    /**
     * Stato della carta
     */
    @JsonProperty("status")
    private String status;
    /**
     * Stato del PAN principale della carta
     */
    @JsonProperty("relatedPanStatus")
    private String relatedPanStatus;
    /**
     * Saldo della carta
     */
    @JsonProperty("balance")
    private String balance;
    /**
     * Operation
     */
    @JsonProperty("operation")
    private String operation;
    /**
     * Eligibility Result
     */
    @JsonProperty("eligibilityResult")
    private String eligibilityResult;
    /**
     * No Eligibility Reason
     */
    @JsonProperty("noEligibilityReason")
    private String noEligibilityReason;
    /**
     * Flag che indica se il servizio PayGo e' abilitato per questa carta
     */
    @JsonProperty("paygoActive")
    private boolean paygoActive;
    /**
     * Flag che indica se il servizio PayGo e' disponibile per questa carta
     */
    @JsonProperty("paygoAvailable")
    private boolean paygoAvailable;
    /**
     * Flag che indica se il servizio SPay e' abilitato per questa carta
     */
    @JsonProperty("spayActive")
    private boolean spayActive;
    /**
     * Flag che indica se il servizio SPay e' disponibile per questa carta
     */
    @JsonProperty("spayAvailable")
    private boolean spayAvailable;
    /**
     * Qds
     */
    @JsonProperty("qds")
    private String qds;

    /**
     * Flag che indica se la carta e' operativa
     */
    @JsonProperty("operativa")
    private Boolean operativa;

    /**
     * Flag per indicare se lo stato e' selezionato
     */
    private boolean stateSelected = false;

    private String dcid;

    /**
     * samsungPaySelected is kept apart from spayActive and spayAvailable. Like dcid, it survives a
     * copy-constructor copy but not a Parcel round trip.
     */
    private boolean samsungPaySelected = false;

    /**
     * Costruttore di default
     */
    public UserCard() {

    }

    /**
     * Copies every field, including dcid and samsungPaySelected, which the Parcel does not carry.
     * The String and Boolean values are immutable, so sharing them between the two cards is enough
     * for an independent copy. A null argument throws NullPointerException on the first read.
     */
    public UserCard(UserCard carta) {
        cardIdType = carta.cardIdType;
        cardIdValue = carta.cardIdValue;
        ccid = carta.ccid;
        pan = carta.pan;
        operativa = carta.operativa;
        relatedPan = carta.relatedPan;
        expiredDate = carta.expiredDate;
        circuit = carta.circuit;
        productCode = carta.productCode;
        productType = carta.productType;
        productName = carta.productName;
        status = carta.status;
        relatedPanStatus = carta.relatedPanStatus;
        balance = carta.balance;
        operation = carta.operation;
        eligibilityResult = carta.eligibilityResult;
        noEligibilityReason = carta.noEligibilityReason;
        qds = carta.qds;
        paygoActive = carta.paygoActive;
        paygoAvailable = carta.paygoAvailable;
        spayActive = carta.spayActive;
        spayAvailable = carta.spayAvailable;
        dcid = carta.dcid;
        stateSelected = carta.stateSelected;
        samsungPaySelected = carta.samsungPaySelected;
    }

    /**
     * Getter del tipo di identificativo della carta
     */
    @SuppressWarnings("unused")
    @JsonProperty("cardIdType")
    public String getCardIdType() {
        return cardIdType;
    }

    /**
     * Setter del tipo di identificativo della carta
     */
    @SuppressWarnings("unused")
    @JsonProperty("cardIdType")
    public void setCardIdType(String cardIdType) {
        this.cardIdType = cardIdType;
    }

    /**
     * Getter del valore dell'identificativo della carta
     */
    @JsonProperty("cardIdValue")
    public String getCardIdValue() {
        return cardIdValue;
    }

    /**
     * Setter del valore dell'identificativo della carta
     */
    @JsonProperty("cardIdValue")
    public void setCardIdValue(String cardIdValue) {
        this.cardIdValue = cardIdValue;
    }

    /**
     * Getter del CCID della carta selezionata
     */
    @JsonProperty("ccid")
    public String getCcid() {
        return ccid;
    }

    /**
     * Setter del CCID della carta selezionata
     */
    @JsonProperty("ccid")
    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    /**
     * Getter del PAN della carta selezionata
     */
    @JsonProperty("pan")
    public String getPan() {
        return pan;
    }

    /**
     * Setter del PAN della carta selezionata
     */
    @JsonProperty("pan")
    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Getter del PAN principale a cui e' associata la carta
     */
    @JsonProperty("relatedPan")
    public String getRelatedPan() {
        return relatedPan;
    }

    /**
     * Setter del PAN principale a cui e' associata la carta
     */
    @JsonProperty("relatedPan")
    public void setRelatedPan(String relatedPan) {
        this.relatedPan = relatedPan;
    }

    /**
     * Getter della data di scadenza della carta
     */
    @JsonProperty("expiredDate")
    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * Setter della data di scadenza della carta
     */
    @JsonProperty("expiredDate")
    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    /**
     * Getter del circuito associato alla carta
     */
    @JsonProperty("circuit")
    public String getCircuit() {
        return circuit;
    }

    /**
     * Setter del circuito associato alla carta
     */
    @JsonProperty("circuit")
    public void setCircuit(String circuit) {
        this.circuit = circuit;
    }

    /**
     * Getter del codice prodotto della carta
     */
    @JsonProperty("productCode")
    public String getProductCode() {
        return productCode;
    }

    /**
     * Setter del codice prodotto della carta
     */
    @JsonProperty("productCode")
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Getter del tipo di prodotto della carta
     */
    @JsonProperty("productType")
    public String getProductType() {
        return productType;
    }

    /**
     * Setter del tipo di prodotto della carta
     */
    @JsonProperty("productType")
    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Getter del nome del prodotto della carta
     */
    @JsonProperty("productName")
    public String getProductName() {
        return productName;
    }

    /**
     * Setter del nome del prodotto della carta
     */
    @JsonProperty("productName")
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Getter dello stato della carta
     */
    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    /**
     * Setter dello stato della carta
     */
    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Getter dello stato del PAN principale della carta
     */
    @JsonProperty("relatedPanStatus")
    public String getRelatedPanStatus() {
        return relatedPanStatus;
    }

    /**
     * Setter dello stato del PAN principale della carta
     */
    @JsonProperty("relatedPanStatus")
    public void setRelatedPanStatus(String status) {
        relatedPanStatus = status;
    }

    /**
     * Getter del saldo della carta
     */
    @JsonProperty("balance")
    public String getBalance() {
        return balance;
    }

    /**
     * Setter del saldo della carta
     */
    @JsonProperty("balance")
    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Getter dell'operation
     */
    @JsonProperty("operation")
    public String getOperation() {
        return operation;
    }

    /**
     * Setter dell'operation
     */
    @JsonProperty("operation")
    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Getter dell'eligibility Result
     */
    @JsonProperty("eligibilityResult")
    public String getEligibilityResult() {
        return eligibilityResult;
    }

    /**
     * Setter dell'eligibility Result
     */
    @JsonProperty("eligibilityResult")
    public void setEligibilityResult(String eligibilityResult) {
        this.eligibilityResult = eligibilityResult;
    }

    /**
     * Getter del no eligibility reason
     */
    @JsonProperty("noEligibilityReason")
    public String getNoEligibilityReason() {
        return noEligibilityReason;
    }

    /**
     * Setter del no eligibility reason
     */
    @JsonProperty("noEligibilityReason")
    public void setNoEligibilityReason(String noEligibilityReason) {
        this.noEligibilityReason = noEligibilityReason;
    }

    /**
     * Getter del flag per verificare se il servizio PayGo e' abilitato per questa carta
     */
    @JsonProperty("paygoActive")
    public boolean isPaygoActive() {
        return paygoActive;
    }

    /**
     * Setter del flag per verificare se il servizio PayGo e' abilitato per questa carta
     */
    @JsonProperty("paygoActive")
    public void setPaygoActive(boolean paygoActive) {
        this.paygoActive = paygoActive;
    }

    /**
     * Getter del flag per verificare se il servizio PayGo e' disponibile per questa carta
     */
    @JsonProperty("paygoAvailable")
    public boolean isPaygoAvailable() {
        return paygoAvailable;
    }

    /**
     * Setter del flag per verificare se il servizio PayGo e' disponibile per questa carta
     */
    @JsonProperty("paygoAvailable")
    public void setPaygoAvailable(boolean paygoAvailable) {
        this.paygoAvailable = paygoAvailable;
    }

    /**
     * Getter del flag per verificare se il servizio SPay e' abilitato per questa carta
     */
    @JsonProperty("spayActive")
    public boolean isSPayActive() {
        return spayActive;
    }

    /**
     * Setter del flag per verificare se il servizio SPay e' abilitato per questa carta
     */
    @JsonProperty("spayActive")
    public void setSPayActive(boolean spayActive) {
        this.spayActive = spayActive;
    }

    /**
     * Getter del flag per verificare se il servizio SPay e' disponibile per questa carta
     */
    @JsonProperty("spayAvailable")
    public boolean isSPayAvailable() {
        return spayAvailable;
    }

    /**
     * Setter del flag per verificare se il servizio SPay e' disponibile per questa carta
     */
    @JsonProperty("spayAvailable")
    public void setSPayAvailable(boolean spayAvailable) {
        this.spayAvailable = spayAvailable;
    }

    /**
     * Getter del qds
     */
    @JsonProperty("qds")
    public String getQds() {
        return qds;
    }

    /**
     * Setter del qds
     */
    @JsonProperty("qds")
    public void setQds(String qds) {
        this.qds = qds;
    }

    /**
     * Getter del flag per verificare se lo stato della carta è selezionato
     *
     * @return Restituisce il flag del selezionato
     */
    public boolean isStateSelected() {
        return stateSelected;
    }

    /**
     * Setter del flag per verificare se lo stato della carta è selezionato
     *
     * @param selected selezionato
     */
    public void setSelected(boolean selected) {
        // This setter writes stateSelected, whose getter is isStateSelected. The differing names
        // matter to anything that pairs getters and setters by name.
        stateSelected = selected;
    }

    /**
     * Returns 0 because the card holds only strings and flags and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the Parcel in a fixed order that the Parcel constructor reads back field by field.
     * Adding, removing or reordering a write here without the same change there shifts every later
     * read. Only these fields are written, so productType, operativa, dcid and samsungPaySelected
     * come back null or false in a copy rebuilt from a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardIdType);
        dest.writeString(cardIdValue);
        dest.writeString(ccid);
        dest.writeString(pan);
        dest.writeString(relatedPan);
        dest.writeString(expiredDate);
        dest.writeString(circuit);
        dest.writeString(productCode);
        dest.writeString(productName);
        dest.writeString(status);
        dest.writeString(relatedPanStatus);
        dest.writeString(balance);
        dest.writeString(operation);
        dest.writeString(eligibilityResult);
        dest.writeString(noEligibilityReason);
        // The primitive flags are boxed to Boolean by writeValue. That stores a type tag plus the
        // value, not a bare int.
        dest.writeValue(paygoActive);
        dest.writeValue(paygoAvailable);
        dest.writeValue(spayActive);
        dest.writeValue(spayAvailable);
        dest.writeString(qds);
        // stateSelected is packed as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (stateSelected ? 1 : 0));
    }

    /**
     * Rebuilds a card from a Parcel, reading in exactly the order writeToParcel wrote. A card that
     * crosses an Intent or a saved state keeps only the written fields; the rest stay at their
     * defaults.
     */
    protected UserCard(Parcel in) {
        cardIdType = in.readString();
        cardIdValue = in.readString();
        ccid = in.readString();
        pan = in.readString();
        relatedPan = in.readString();
        expiredDate = in.readString();
        circuit = in.readString();
        productCode = in.readString();
        productName = in.readString();
        status = in.readString();
        relatedPanStatus = in.readString();
        balance = in.readString();
        operation = in.readString();
        eligibilityResult = in.readString();
        noEligibilityReason = in.readString();
        // The four flags go in with writeValue, so they must come out with readValue and a Boolean
        // cast, in the same order. writeValue tags a Boolean with a built-in type code, so the
        // null class loader from boolean.class is enough. The cast value is never null here,
        // because a primitive was always written.
        paygoActive = (Boolean) in.readValue(boolean.class.getClassLoader());
        paygoAvailable = (Boolean) in.readValue(boolean.class.getClassLoader());
        spayActive = (Boolean) in.readValue(boolean.class.getClassLoader());
        spayAvailable = (Boolean) in.readValue(boolean.class.getClassLoader());
        qds = in.readString();
        stateSelected = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<UserCard> CREATOR = new Creator<UserCard>() {
        @Override
        public UserCard createFromParcel(Parcel in) {
            return new UserCard(in);
        }

        @Override
        public UserCard[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel machinery then
            // fills.
            return new UserCard[size];
        }
    };

    /**
     * operativa is a Boolean rather than a boolean, so null means the value was absent from the
     * JSON. Because of NON_NULL, a null operativa is left out when serializing. The primitive
     * flags instead default to false when absent and are always written.
     */
    @JsonProperty("operativa")
    public Boolean getOperativa() {
        return operativa;
    }

    @JsonProperty("operativa")
    public void setOperativa(Boolean operativa) {
        this.operativa = operativa;
    }

    /**
     * Sets only the seven given fields. All other Strings and operativa stay null, and every
     * boolean flag stays false.
     */
    public UserCard(String productName, String circuit, String status, String relatedPan, String pan, String ccid, String expiredDate) {
        this.productName = productName;
        this.circuit = circuit;
        this.status = status;
        this.relatedPan = relatedPan;
        this.pan = pan;
        this.ccid = ccid;
        this.expiredDate = expiredDate;
    }

    /**
     * Sets every field, including the ones outside JSON and outside the Parcel. The parameter
     * order differs from both the field order and the Parcel order, so callers must match
     * arguments by name.
     */
    public UserCard(String cardIdType, String cardIdValue, String ccid, String pan, Boolean operativa, String relatedPan, String expiredDate,
                    String circuit, String productCode, String productType, String productName, String status, String relatedPanStatus,
                    String balance, String operation, String eligibilityResult, String noEligibilityReason, String qds, boolean paygoActive,
                    boolean paygoAvailable, boolean spayActive, boolean spayAvailable, String dcid, boolean stateSelected, boolean
                            samsungPaySelected) {
        this.cardIdType = cardIdType;
        this.cardIdValue = cardIdValue;
        this.ccid = ccid;
        this.pan = pan;
        this.operativa = operativa;
        this.relatedPan = relatedPan;
        this.expiredDate = expiredDate;
        this.circuit = circuit;
        this.productCode = productCode;
        this.productType = productType;
        this.productName = productName;
        this.status = status;
        this.relatedPanStatus = relatedPanStatus;
        this.balance = balance;
        this.operation = operation;
        this.eligibilityResult = eligibilityResult;
        this.noEligibilityReason = noEligibilityReason;
        this.qds = qds;
        this.paygoActive = paygoActive;
        this.paygoAvailable = paygoAvailable;
        this.spayActive = spayActive;
        this.spayAvailable = spayAvailable;
        this.dcid = dcid;
        this.stateSelected = stateSelected;
        this.samsungPaySelected = samsungPaySelected;
    }

    public String getDcid() {
        return dcid;
    }

    public void setDcid(String dcid) {
        this.dcid = dcid;
    }

    /**
     * Two cards are equal when cardIdValue and ccid match, with null equal only to null. Status,
     * balance, PAN and the selection flags are ignored. A copy with a different selection state
     * still equals the original, so collections will treat the two as duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserCard userCard = (UserCard) o;

        // The null check comes first because cardIdValue may be missing from the server response.
        if (cardIdValue != null ? !cardIdValue.equals(userCard.cardIdValue) : userCard.cardIdValue != null)
            return false;
        return ccid != null ? ccid.equals(userCard.ccid) : userCard.ccid == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal cards always share a hash. A card with both
        // ids null hashes to 0. With cardIdValue null and ccid "A", the hash is 31 * 0 +
        // "A".hashCode() = 65.
        int result = cardIdValue != null ? cardIdValue.hashCode() : 0;
        result = 31 * result + (ccid != null ? ccid.hashCode() : 0);
        return result;
    }

    public boolean isSamsungPaySelected() {
        return samsungPaySelected;
    }

    public void setSamsungPaySelected(boolean samsungPaySelected) {
        this.samsungPaySelected = samsungPaySelected;
    }
}
