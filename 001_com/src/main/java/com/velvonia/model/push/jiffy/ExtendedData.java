/*
 * Holds the detail fields of a push payload, ten strings and one boolean, mapped to JSON by
 * Jackson and parcelled for passing between Android components; Business nests it, and
 * JiffyPushPayload nests Business. Jackson writes non-null values in the order given by
 * JsonPropertyOrder, and ora, which that list omits, comes after the listed keys. writeToParcel
 * and the protected Parcel constructor share one positional layout, with needOTP stored as a
 * single byte between idRichiestaPagamentoOnlineRif and ora.
 */
package com.velvonia.model.push.jiffy;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops null strings from the output, but the primitive needOTP is always written, as
 * false when never set.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder( { "note", "esito", "data", "importo", "causale", "idPagamento", "telefono", "etichetta", "idRichiestaPagamentoOnlineRif", "needOTP" } )
public class ExtendedData implements Parcelable {

    @JsonProperty("note")
    private String note;
    @JsonProperty("esito")
    private String esito;
    @JsonProperty("data")
    private String data;
    @JsonProperty("importo")
    private String importo;
    @JsonProperty("causale")
    private String causale;
    @JsonProperty("idPagamento")
    private String idPagamento;
    @JsonProperty("telefono")
    private String telefono;
    @JsonProperty("etichetta")
    private String etichetta;
    @JsonProperty("idRichiestaPagamentoOnlineRif")
    private String idRichiestaPagamentoOnlineRif;
    // Primitive boolean: when the incoming JSON has no needOTP key it stays false, so false does
    // not show whether the key was sent.
    @JsonProperty("needOTP")
    private boolean needOTP;
    // The only property without annotations on its accessors; the field annotation alone binds it
    // to the key ora.
    @JsonProperty("ora")
    private String ora;

    @JsonProperty("note")
    public String getNote() {
        return note;
    }

    @JsonProperty("note")
    public void setNote( String note ) {
        this.note = note;
    }

    @JsonProperty("esito")
    public String getEsito() {
        return esito;
    }

    @JsonProperty("esito")
    public void setEsito( String esito ) {
        this.esito = esito;
    }

    @JsonProperty("data")
    public String getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData( String data ) {
        this.data = data;
    }

    @JsonProperty("importo")
    public String getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto( String importo ) {
        this.importo = importo;
    }

    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    @JsonProperty("causale")
    public void setCausale( String causale ) {
        this.causale = causale;
    }

    @JsonProperty("idPagamento")
    public String getIdPagamento() {
        return idPagamento;
    }

    @JsonProperty("idPagamento")
    public void setIdPagamento( String idPagamento ) {
        this.idPagamento = idPagamento;
    }

    @JsonProperty("telefono")
    public String getTelefono() {
        return telefono;
    }

    @JsonProperty("telefono")
    public void setTelefono( String telefono ) {
        this.telefono = telefono;
    }

    @JsonProperty("etichetta")
    public String getEtichetta() {
        return etichetta;
    }

    @JsonProperty("etichetta")
    public void setEtichetta( String etichetta ) {
        this.etichetta = etichetta;
    }

    @JsonProperty("idRichiestaPagamentoOnlineRif")
    public String getIdRichiestaPagamentoOnlineRif() {
        return idRichiestaPagamentoOnlineRif;
    }

    @JsonProperty("idRichiestaPagamentoOnlineRif")
    public void setIdRichiestaPagamentoOnlineRif( String idRichiestaPagamentoOnlineRif ) {
        this.idRichiestaPagamentoOnlineRif = idRichiestaPagamentoOnlineRif;
    }

    @JsonProperty("needOTP")
    public boolean isNeedOTP() {
        return needOTP;
    }

    @JsonProperty("needOTP")
    public void setNeedOTP( boolean needOTP ) {
        this.needOTP = needOTP;
    }

    public String getOra() {
        return ora;
    }

    public void setOra( String ora ) {
        this.ora = ora;
    }

    public ExtendedData() {
    }

    // PARCELABLE METHODS

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Write order is the parcel layout that the constructor reads back. A field added in the
        // middle must go at the same position in both methods, or every later value shifts into
        // the wrong field.
        dest.writeString( this.note );
        dest.writeString( this.esito );
        dest.writeString( this.data );
        dest.writeString( this.importo );
        dest.writeString( this.causale );
        dest.writeString( this.idPagamento );
        dest.writeString( this.telefono );
        dest.writeString( this.etichetta );
        dest.writeString( this.idRichiestaPagamentoOnlineRif );
        // The boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte( this.needOTP ? ( byte ) 1 : ( byte ) 0 );
        dest.writeString( this.ora );
    }

    protected ExtendedData( Parcel in ) {
        this.note = in.readString();
        this.esito = in.readString();
        this.data = in.readString();
        this.importo = in.readString();
        this.causale = in.readString();
        this.idPagamento = in.readString();
        this.telefono = in.readString();
        this.etichetta = in.readString();
        this.idRichiestaPagamentoOnlineRif = in.readString();
        // Any non-zero byte reads as true, so the 1 written for true and the 0 for false come back
        // as the same flag.
        this.needOTP = in.readByte() != 0;
        this.ora = in.readString();
    }

    // readParcelable in Business finds this CREATOR, which builds the object through the
    // positional constructor above.
    public static final Parcelable.Creator<ExtendedData> CREATOR = new Parcelable.Creator<ExtendedData>() {
        @Override
        public ExtendedData createFromParcel( Parcel source ) {
            return new ExtendedData( source );
        }

        @Override
        public ExtendedData[] newArray( int size ) {
            return new ExtendedData[ size ];
        }
    };

}
