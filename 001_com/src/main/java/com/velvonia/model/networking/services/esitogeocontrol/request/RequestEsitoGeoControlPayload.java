/*
 * Carries two Long values, two strings and a nested GeoControlDatiNotifica. These are mapped to
 * JSON by the keys in the @JsonProperty annotations and passed between Android components as a
 * Parcel. The Parcel constructor and writeToParcel share one positional layout: two longs, two
 * strings, then the nested object. The nested object writes itself through its own writeToParcel
 * and is rebuilt through its own CREATOR.
 */
package com.velvonia.model.networking.services.esitogeocontrol.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * No NON_NULL rule applies to this class, so unset fields are serialized as explicit JSON nulls.
 * For example, when only idRapporto is set the output still contains "dataInizioVal":null.
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestEsitoGeoControlPayload implements Parcelable {

    /**
     * Boxed Long, so a missing JSON key leaves it null.
     */
    @JsonProperty("dataInizioVal")
    private Long dataInizioVal;

    @JsonProperty("dataFineVal")
    private Long dataFineVal;

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("zonaGeograficaTarget")
    private String zonaGeograficaTarget;

    @JsonProperty("datiNotificaGeoControl")
    private GeoControlDatiNotifica datiNotificaGeoControl;

    public RequestEsitoGeoControlPayload() {
    }

    /**
     * readLong yields a primitive that is boxed into each Long field, so after unparceling those
     * two fields are never null. The nested object is read with GeoControlDatiNotifica's class
     * loader so that its CREATOR can be found.
     */
    protected RequestEsitoGeoControlPayload(Parcel in) {
        dataInizioVal = in.readLong();
        dataFineVal = in.readLong();
        idRapporto = in.readString();
        zonaGeograficaTarget = in.readString();
        datiNotificaGeoControl = in.readParcelable(GeoControlDatiNotifica.class.getClassLoader());
    }

    @JsonProperty("dataInizioVal")
    public Long getDataInizioVal() {
        return dataInizioVal;
    }

    @JsonProperty("dataInizioVal")
    public void setDataInizioVal(Long dataInizioVal) {
        this.dataInizioVal = dataInizioVal;
    }

    @JsonProperty("dataFineVal")
    public Long getDataFineVal() {
        return dataFineVal;
    }

    @JsonProperty("dataFineVal")
    public void setDataFineVal(Long dataFineVal) {
        this.dataFineVal = dataFineVal;
    }

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("zonaGeograficaTarget")
    public String getZonaGeograficaTarget() {
        return zonaGeograficaTarget;
    }

    @JsonProperty("zonaGeograficaTarget")
    public void setZonaGeograficaTarget(String zonaGeograficaTarget) {
        this.zonaGeograficaTarget = zonaGeograficaTarget;
    }

    @JsonProperty("datiNotificaGeoControl")
    public GeoControlDatiNotifica getDatiNotificaGeoControl() {
        return datiNotificaGeoControl;
    }

    @JsonProperty("datiNotificaGeoControl")
    public void setDatiNotificaGeoControl(GeoControlDatiNotifica datiNotificaGeoControl) {
        this.datiNotificaGeoControl = datiNotificaGeoControl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeLong unboxes both Long fields, so dataInizioVal and dataFineVal must be set before
     * parceling. The nested object is written by writeParcelable along with its class name, and
     * the caller's flags are passed on to it. A null nested object is written as a null marker and
     * reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dataInizioVal);
        dest.writeLong(dataFineVal);
        dest.writeString(idRapporto);
        dest.writeString(zonaGeograficaTarget);
        dest.writeParcelable(datiNotificaGeoControl, flags);
    }

    public static final Parcelable.Creator<RequestEsitoGeoControlPayload> CREATOR = new Parcelable.Creator<RequestEsitoGeoControlPayload>() {

        public RequestEsitoGeoControlPayload fromParcelRequestEsitoGeoControlPayload(Parcel in) {
            return new RequestEsitoGeoControlPayload(in);
        }

        public RequestEsitoGeoControlPayload[] arrayOfRequestEsitoGeoControlPayload(int size) {
            return new RequestEsitoGeoControlPayload[size];
        }

        @Override
        public RequestEsitoGeoControlPayload createFromParcel(Parcel source) {
            return fromParcelRequestEsitoGeoControlPayload(source);
        }

        @Override
        public RequestEsitoGeoControlPayload[] newArray(int size) {
            return arrayOfRequestEsitoGeoControlPayload(size);
        }
    };

}
