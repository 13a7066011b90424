/*
 * Holds one flag and six strings from a JSON notice, bound by Jackson through the field
 * annotations, and parcels them so the object can pass between Android components; InstantPayment
 * nests it. writeToParcel writes the flag first and then the strings in a fixed order. The
 * protected Parcel constructor reads them back in that same order, and CREATOR calls it. Both
 * getTrn and isTrn return the same trn field.
 */
package com.velvonia.model.push.instantPayment;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BonificoImmediatoNoticeData implements Parcelable {

    /**
     * Primitive boolean: when the JSON has no eseguito key the value stays false, so a false here
     * may also mean the key was absent.
     */
    @JsonProperty("eseguito")
    private boolean eseguito;
    @JsonProperty("trn")
    private String trn;
    @JsonProperty("nomeBeneficiario")
    private String nomeBeneficiario;
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("importo")
    private String importo;
    @JsonProperty("ibanBeneficiario")
    private String ibanBeneficiario;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;

    public BonificoImmediatoNoticeData() {
    }

    /**
     * Reads fields by position in the order writeToParcel writes them: eseguito, trn,
     * nomeBeneficiario, chiaveOperazione, importo, ibanBeneficiario, numeroRapporto.
     */
    protected BonificoImmediatoNoticeData( Parcel in ) {
        this.eseguito = in.readByte() != 0;
        this.trn = in.readString();
        this.nomeBeneficiario = in.readString();
        this.chiaveOperazione = in.readString();
        this.importo = in.readString();
        this.ibanBeneficiario = in.readString();
        this.numeroRapporto = in.readString();
    }

    public boolean isEseguito() {
        return eseguito;
    }

    public void setEseguito( boolean eseguito ) {
        this.eseguito = eseguito;
    }

    public String isTrn() {
        return trn;
    }

    public void setTrn( String trn ) {
        this.trn = trn;
    }

    public String getNomeBeneficiario() {
        return nomeBeneficiario;
    }

    public void setNomeBeneficiario( String nomeBeneficiario ) {
        this.nomeBeneficiario = nomeBeneficiario;
    }

    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    public void setChiaveOperazione( String chiaveOperazione ) {
        this.chiaveOperazione = chiaveOperazione;
    }

    public String getImporto() {
        return importo;
    }

    public void setImporto( String importo ) {
        this.importo = importo;
    }

    public String getIbanBeneficiario() {
        return ibanBeneficiario;
    }

    public void setIbanBeneficiario( String ibanBeneficiario ) {
        this.ibanBeneficiario = ibanBeneficiario;
    }

    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    public void setNumeroRapporto( String numeroRapporto ) {
        this.numeroRapporto = numeroRapporto;
    }

    public String getTrn() {
        return trn;
    }

    /**
     * readParcelable in InstantPayment uses this CREATOR to rebuild the object from a parcel.
     */
    public static final Creator<BonificoImmediatoNoticeData> CREATOR = new Creator<BonificoImmediatoNoticeData>() {
        @Override
        public BonificoImmediatoNoticeData createFromParcel( Parcel in ) {
            return new BonificoImmediatoNoticeData( in );
        }

        @Override
        public BonificoImmediatoNoticeData[] newArray( int size ) {
            return new BonificoImmediatoNoticeData[ size ];
        }
    };

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeInt( this.eseguito ? 1 : 0 );
        // The strings follow in the sequence the Parcel constructor reads them. Inserting a field
        // means editing both methods at the same position.
        dest.writeString( this.trn );
        dest.writeString( this.nomeBeneficiario );
        dest.writeString( this.chiaveOperazione );
        dest.writeString( this.importo );
        dest.writeString( this.ibanBeneficiario );
        dest.writeString( this.numeroRapporto );
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
