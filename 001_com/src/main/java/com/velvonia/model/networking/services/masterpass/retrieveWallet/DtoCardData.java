/*
 * Card record from the wallet retrieval response, mapped to and from JSON by Jackson through
 * annotated fields and accessors, and passable between Android components as a Parcelable. Jackson
 * can create it through the public no-argument constructor and fill it through the setters.
 * writeToParcel and the protected Parcel constructor form a pair that must write and read the
 * nineteen values in one fixed order. CREATOR is the hook Android uses to rebuild instances, and
 * it only delegates to that constructor. NON_NULL drops null strings from JSON output, but the
 * three booleans and limiteSpesa are primitives, so they are always written.
 */
package com.velvonia.model.networking.services.masterpass.retrieveWallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
@com.fasterxml.jackson.annotation.JsonPropertyOrder({
        "id",
        "type",
        "cardHolderName",
        "pan",
        "panAsteriscato",
        "expiryDate",
        "alias",
        "ispCardCode",
        "isMainCard",
        "isAcceptedByMerchant",
        "productCode",
        "enrolled",
        "iban",
        "stato",
        "tipologiaCarta",
        "attributoRapporto",
        "circuito",
        "disponibilitaResidua",
        "limiteSpesa"
})

public class DtoCardData implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("cardHolderName")
    private String cardHolderName;
    @JsonProperty("pan")
    private String pan;
    @JsonProperty("panAsteriscato")
    private String panAsteriscato;
    @JsonProperty("expiryDate")
    private String expiryDate;
    @JsonProperty("alias")
    private String alias;
    @JsonProperty("ispCardCode")
    private String ispCardCode;
    // Primitive, so a JSON object without this key leaves it false, and NON_NULL never omits it on
    // output.
    @JsonProperty("isMainCard")
    private boolean isMainCard;
    @JsonProperty("isAcceptedByMerchant")
    private boolean isAcceptedByMerchant;
    @JsonProperty("productCode")
    private String productCode;
    @JsonProperty("enrolled")
    private boolean enrolled;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("stato")
    private String stato;
    @JsonProperty("tipologiaCarta")
    private String tipologiaCarta;
    @JsonProperty("attributoRapporto")
    private String attributoRapporto;
    @JsonProperty("circuito")
    private String circuito;
    // Kept as text, so no numeric parsing or range check happens here, unlike limiteSpesa below.
    @JsonProperty("disponibilitaResidua")
    private String disponibilitaResidua;
    // An int that stays 0 when the key is absent, so a zero here cannot tell "no limit sent" apart
    // from a limit of zero.
    @JsonProperty("limiteSpesa")
    private int limiteSpesa;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("cardHolderName")
    public String getCardHolderName() {
        return cardHolderName;
    }

    @JsonProperty("cardHolderName")
    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    @JsonProperty("pan")
    public String getPan() {
        return pan;
    }

    @JsonProperty("pan")
    public void setPan(String pan) {
        this.pan = pan;
    }

    @JsonProperty("panAsteriscato")
    public String getPanAsteriscato() {
        return panAsteriscato;
    }

    @JsonProperty("panAsteriscato")
    public void setPanAsteriscato(String panAsteriscato) {
        this.panAsteriscato = panAsteriscato;
    }

    @JsonProperty("expiryDate")
    public String getExpiryDate() {
        return expiryDate;
    }

    @JsonProperty("expiryDate")
    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    @JsonProperty("alias")
    public String getAlias() {
        return alias;
    }

    @JsonProperty("alias")
    public void setAlias(String alias) {
        this.alias = alias;
    }

    @JsonProperty("ispCardCode")
    public String getIspCardCode() {
        return ispCardCode;
    }

    @JsonProperty("ispCardCode")
    public void setIspCardCode(String ispCardCode) {
        this.ispCardCode = ispCardCode;
    }

    // The annotation ties this is-prefixed getter and its setter to the same "isMainCard" key as
    // the field, so renaming the method does not change the JSON name.
    @JsonProperty("isMainCard")
    public boolean isIsMainCard() {
        return isMainCard;
    }

    @JsonProperty("isMainCard")
    public void setIsMainCard(boolean isMainCard) {
        this.isMainCard = isMainCard;
    }

    @JsonProperty("isAcceptedByMerchant")
    public boolean isIsAcceptedByMerchant() {
        return isAcceptedByMerchant;
    }

    @JsonProperty("isAcceptedByMerchant")
    public void setIsAcceptedByMerchant(boolean isAcceptedByMerchant) {
        this.isAcceptedByMerchant = isAcceptedByMerchant;
    }

    @JsonProperty("productCode")
    public String getProductCode() {
        return productCode;
    }

    @JsonProperty("productCode")
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @JsonProperty("enrolled")
    public boolean isEnrolled() {
        return enrolled;
    }

    @JsonProperty("enrolled")
    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("stato")
    public String getStato() {
        return stato;
    }

    @JsonProperty("stato")
    public void setStato(String stato) {
        this.stato = stato;
    }

    @JsonProperty("tipologiaCarta")
    public String getTipologiaCarta() {
        return tipologiaCarta;
    }

    @JsonProperty("tipologiaCarta")
    public void setTipologiaCarta(String tipologiaCarta) {
        this.tipologiaCarta = tipologiaCarta;
    }

    @JsonProperty("attributoRapporto")
    public String getAttributoRapporto() {
        return attributoRapporto;
    }

    @JsonProperty("attributoRapporto")
    public void setAttributoRapporto(String attributoRapporto) {
        this.attributoRapporto = attributoRapporto;
    }

    @JsonProperty("circuito")
    public String getCircuito() {
        return circuito;
    }

    @JsonProperty("circuito")
    public void setCircuito(String circuito) {
        this.circuito = circuito;
    }

    @JsonProperty("disponibilitaResidua")
    public String getDisponibilitaResidua() {
        return disponibilitaResidua;
    }

    @JsonProperty("disponibilitaResidua")
    public void setDisponibilitaResidua(String disponibilitaResidua) {
        this.disponibilitaResidua = disponibilitaResidua;
    }

    @JsonProperty("limiteSpesa")
    public int getLimiteSpesa() {
        return limiteSpesa;
    }

    @JsonProperty("limiteSpesa")
    public void setLimiteSpesa(int limiteSpesa) {
        this.limiteSpesa = limiteSpesa;
    }

    // Android looks up this public static field by name to unparcel the class; newArray only
    // allocates a array of nulls of the requested size.
    public static final Parcelable.Creator<DtoCardData> CREATOR = new Parcelable.Creator<DtoCardData>() {

        @Override
        public DtoCardData createFromParcel(Parcel source) {
            return new DtoCardData(source);
        }

        @Override
        public DtoCardData[] newArray(int size) {
            return new DtoCardData[size];
        }
    };

    // Needed alongside the Parcel constructor, because declaring that one removes the implicit
    // default constructor that Jackson and callers use.
    public DtoCardData() {
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    // The write order here is the wire format: each value must be read back at the same position
    // by the Parcel constructor. Inserting, removing or reordering a line without mirroring it
    // there shifts every later value into the wrong field.
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.type);
        out.writeString(this.cardHolderName);
        out.writeString(this.pan);
        out.writeString(this.panAsteriscato);
        out.writeString(this.expiryDate);
        out.writeString(this.alias);
        out.writeString(this.ispCardCode);
        // Booleans go out as one byte each: true becomes 0x01 and false becomes 0x00.
        out.writeByte((byte) (this.isMainCard ? 0x01 : 0x00));
        out.writeByte((byte) (this.isAcceptedByMerchant ? 0x01 : 0x00));
        out.writeString(this.productCode);
        out.writeByte((byte) (this.enrolled ? 0x01 : 0x00));
        out.writeString(this.iban);
        out.writeString(this.stato);
        out.writeString(this.tipologiaCarta);
        out.writeString(this.attributoRapporto);
        out.writeString(this.circuito);
        out.writeString(this.disponibilitaResidua);
        out.writeInt(this.limiteSpesa);
    }

    // Reads the values in exactly the order writeToParcel wrote them. In the shown code only
    // CREATOR.createFromParcel calls it.
    protected DtoCardData(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.cardHolderName = in.readString();
        this.pan = in.readString();
        this.panAsteriscato = in.readString();
        this.expiryDate = in.readString();
        this.alias = in.readString();
        this.ispCardCode = in.readString();
        // Any non-zero byte counts as true, so the 0x01 written for a true isMainCard reads back
        // as true and 0x00 reads back as false.
        this.isMainCard = in.readByte() != 0;
        this.isAcceptedByMerchant = in.readByte() != 0;
        this.productCode = in.readString();
        this.enrolled = in.readByte() != 0;
        this.iban = in.readString();
        this.stato = in.readString();
        this.tipologiaCarta = in.readString();
        this.attributoRapporto = in.readString();
        this.circuito = in.readString();
        this.disponibilitaResidua = in.readString();
        // Read last because it was written last; reading it earlier would consume bytes that
        // belong to the string fields.
        this.limiteSpesa = in.readInt();
    }
}
