/*
 * Documento is a document record that is read from and written to JSON with Jackson, and passed
 * between Android components as a Parcelable. Fields are set from JSON through the annotated
 * setters, or from a Parcel through the protected constructor, which reads them back in exactly
 * the order writeToParcel writes them. Two nested Parcelable values, Tipologia and Stato, and a
 * typed list of DatoAggiuntivo are carried inside the same parcel. Any change to the field list
 * must be made in the constructor and in writeToParcel in the same order, or later fields will
 * read the wrong bytes.
 */
package com.velvonia.model.networking.services.prospect;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * NON_NULL drops null references when serializing, but the long and boolean fields are primitives,
 * so they are always written, as 0 and false when never set. The listed order fixes the order of
 * keys in the produced JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"id","idDocumentale","tipologia","dataFirmaCliente","dataFirmaBanca","dataCreazione","pdfByte","serialID","pin","otp","datiAggiuntivi","stato","fileName","contentType","idSuperPratica","idPratica","coordFirmeCliente","statoDocumento","progressivo","daVisionare"})
public class Documento implements Parcelable{

    // Jackson needs this no-argument constructor to build an instance before calling the setters.
    public Documento(){

    }

    @JsonProperty("id")
    private String id;
    @JsonProperty("idDocumentale")
    private String idDocumentale;
    @JsonProperty("tipologia")
    private Tipologia tipologia;
    @JsonProperty("dataFirmaCliente")
    private long dataFirmaCliente;
    @JsonProperty("dataFirmaBanca")
    private long dataFirmaBanca;
    @JsonProperty("dataCreazione")
    private long dataCreazione;
    @JsonProperty("pdfByte")
    private String pdfByte;
    @JsonProperty("serialID")
    private String serialID;
    @JsonProperty("pin")
    private String pin;
    @JsonProperty("otp")
    private String otp;
    @JsonProperty("datiAggiuntivi")
    private List<DatoAggiuntivo> datiAggiuntivi = null;
    @JsonProperty("stato")
    private Stato stato;
    @JsonProperty("fileName")
    private String fileName;
    @JsonProperty("contentType")
    private String contentType;
    @JsonProperty("idSuperPratica")
    private String idSuperPratica;
    @JsonProperty("idPratica")
    private String idPratica;
    @JsonProperty("coordFirmeCliente")
    private String coordFirmeCliente;
    @JsonProperty("statoDocumento")
    private String statoDocumento;
    @JsonProperty("progressivo")
    private String progressivo;
    @JsonProperty("daVisionare")
    private boolean daVisionare;

    // The Parcel is read as a plain sequence with no keys, so each read here must match the type
    // and position of the matching write in writeToParcel. One extra or missing read shifts every
    // field after it.
    protected Documento(Parcel in) {
        id = in.readString();
        idDocumentale = in.readString();
        // The Tipologia class loader is passed so the nested Parcelable can be found when the
        // parcel is unpacked in another component.
        tipologia = in.readParcelable(Tipologia.class.getClassLoader());
        dataFirmaCliente = in.readLong();
        dataFirmaBanca = in.readLong();
        dataCreazione = in.readLong();
        pdfByte = in.readString();
        serialID = in.readString();
        pin = in.readString();
        otp = in.readString();
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        datiAggiuntivi = in.createTypedArrayList(DatoAggiuntivo.CREATOR);
        stato = in.readParcelable(Stato.class.getClassLoader());
        fileName = in.readString();
        contentType = in.readString();
        idSuperPratica = in.readString();
        idPratica = in.readString();
        coordFirmeCliente = in.readString();
        statoDocumento = in.readString();
        progressivo = in.readString();
        // The boolean travels as one byte, so any nonzero value reads as true. writeToParcel only
        // ever writes 1 or 0.
        daVisionare = in.readByte() != 0;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("idDocumentale")
    public String getIdDocumentale() {
        return idDocumentale;
    }

    @JsonProperty("idDocumentale")
    public void setIdDocumentale(String idDocumentale) {
        this.idDocumentale = idDocumentale;
    }

    @JsonProperty("tipologia")
    public Tipologia getTipologia() {
        return tipologia;
    }

    @JsonProperty("tipologia")
    public void setTipologia(Tipologia tipologia) {
        this.tipologia = tipologia;
    }

    @JsonProperty("dataFirmaCliente")
    public long getDataFirmaCliente() {
        return dataFirmaCliente;
    }

    @JsonProperty("dataFirmaCliente")
    public void setDataFirmaCliente(long dataFirmaCliente) {
        this.dataFirmaCliente = dataFirmaCliente;
    }

    @JsonProperty("dataFirmaBanca")
    public long getDataFirmaBanca() {
        return dataFirmaBanca;
    }

    @JsonProperty("dataFirmaBanca")
    public void setDataFirmaBanca(long dataFirmaBanca) {
        this.dataFirmaBanca = dataFirmaBanca;
    }

    @JsonProperty("dataCreazione")
    public long getDataCreazione() {
        return dataCreazione;
    }

    @JsonProperty("dataCreazione")
    public void setDataCreazione(long dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    @JsonProperty("pdfByte")
    public String getPdfByte() {
        return pdfByte;
    }

    @JsonProperty("pdfByte")
    public void setPdfByte(String pdfByte) {
        this.pdfByte = pdfByte;
    }

    @JsonProperty("serialID")
    public String getSerialID() {
        return serialID;
    }

    @JsonProperty("serialID")
    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    @JsonProperty("pin")
    public String getPin() {
        return pin;
    }

    @JsonProperty("pin")
    public void setPin(String pin) {
        this.pin = pin;
    }

    @JsonProperty("otp")
    public String getOtp() {
        return otp;
    }

    @JsonProperty("otp")
    public void setOtp(String otp) {
        this.otp = otp;
    }

    @JsonProperty("datiAggiuntivi")
    public List<DatoAggiuntivo> getDatiAggiuntivi() {
        return datiAggiuntivi;
    }

    @JsonProperty("datiAggiuntivi")
    public void setDatiAggiuntivi(List<DatoAggiuntivo> datiAggiuntivi) {
        this.datiAggiuntivi = datiAggiuntivi;
    }

    @JsonProperty("stato")
    public Stato getStato() {
        return stato;
    }

    @JsonProperty("stato")
    public void setStato(Stato stato) {
        this.stato = stato;
    }

    @JsonProperty("fileName")
    public String getFileName() {
        return fileName;
    }

    @JsonProperty("fileName")
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @JsonProperty("contentType")
    public String getContentType() {
        return contentType;
    }

    @JsonProperty("contentType")
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @JsonProperty("idSuperPratica")
    public String getIdSuperPratica() {
        return idSuperPratica;
    }

    @JsonProperty("idSuperPratica")
    public void setIdSuperPratica(String idSuperPratica) {
        this.idSuperPratica = idSuperPratica;
    }

    @JsonProperty("idPratica")
    public String getIdPratica() {
        return idPratica;
    }

    @JsonProperty("idPratica")
    public void setIdPratica(String idPratica) {
        this.idPratica = idPratica;
    }

    @JsonProperty("coordFirmeCliente")
    public String getCoordFirmeCliente() {
        return coordFirmeCliente;
    }

    @JsonProperty("coordFirmeCliente")
    public void setCoordFirmeCliente(String coordFirmeCliente) {
        this.coordFirmeCliente = coordFirmeCliente;
    }

    @JsonProperty("statoDocumento")
    public String getStatoDocumento() {
        return statoDocumento;
    }

    @JsonProperty("statoDocumento")
    public void setStatoDocumento(String statoDocumento) {
        this.statoDocumento = statoDocumento;
    }

    @JsonProperty("progressivo")
    public String getProgressivo() {
        return progressivo;
    }

    @JsonProperty("progressivo")
    public void setProgressivo(String progressivo) {
        this.progressivo = progressivo;
    }

    @JsonProperty("daVisionare")
    public boolean isDaVisionare() {
        return daVisionare;
    }

    @JsonProperty("daVisionare")
    public void setDaVisionare(boolean daVisionare) {
        this.daVisionare = daVisionare;
    }

    // Returning 0 declares that the parcel holds no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // This writes every field, in the same order the Parcel constructor reads them, so it and that
    // constructor have to be edited together.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idDocumentale);
        // The flags are passed on so the nested Tipologia is written with the same options as this
        // object.
        dest.writeParcelable(tipologia, flags);
        dest.writeLong(dataFirmaCliente);
        dest.writeLong(dataFirmaBanca);
        dest.writeLong(dataCreazione);
        dest.writeString(pdfByte);
        dest.writeString(serialID);
        dest.writeString(pin);
        dest.writeString(otp);
        // writeTypedList writes only each element's contents and no class names, which is why the
        // reading side has to use DatoAggiuntivo.CREATOR.
        dest.writeTypedList(datiAggiuntivi);
        dest.writeParcelable(stato, flags);
        dest.writeString(fileName);
        dest.writeString(contentType);
        dest.writeString(idSuperPratica);
        dest.writeString(idPratica);
        dest.writeString(coordFirmeCliente);
        dest.writeString(statoDocumento);
        dest.writeString(progressivo);
        // The boolean is stored as 1 or 0 because the fields are written as primitive values, one
        // per call.
        dest.writeByte((byte) (daVisionare ? 1 : 0));
    }

    // Android finds this field by reflection when unpacking, so it must stay public, static and
    // named CREATOR.
    public static final Creator<Documento> CREATOR = new Creator<Documento>() {
        @Override
        public Documento createFromParcel(Parcel in) {
            return new Documento(in);
        }

        @Override
        public Documento[] newArray(int size) {
            return new Documento[size];
        }
    };
}
