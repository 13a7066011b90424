/*
 * Detailed outcome of a simulated RIBA operation: a status string, a remaining balance, an
 * operation key, several dates held as long values, two time strings and the list of RIBA items.
 * Jackson fills it from the "ribaServiceResponse" object and ignores unknown fields. The
 * Parcelable methods copy all nine fields in one fixed order so the object can cross Android
 * component boundaries.
 */
package com.velvonia.model.networking.services.riba.transactionsimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.riba.RibaItem;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRibaTransactionSimulationPayloadService implements Parcelable
{
    @JsonProperty("semaforo")
    private String semaforo;
    /**
     * Written with writeFloat and read with readFloat, so a change to its type must be made in
     * both Parcel methods as well.
     */
    @JsonProperty("saldoResiduo")
    private float saldoResiduo;
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("dataSimulazione")
    private long dataSimulazione;
    @JsonProperty("dataEsecuzione")
    private long dataEsecuzione;
    /**
     * The JSON key holds an accented letter written as a Unicode escape, so it matches only a
     * server field with exactly that accent.
     */
    @JsonProperty("dataRevocabilit\u00e0")
    private long dataRevocabilità;
    @JsonProperty("oraRevocabilit\u00e0")
    private String oraRevocabilità;
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;
    /**
     * Starts as an empty list, so a response without "listaRiba" gives an empty list rather than
     * null; an explicit JSON null or setListaRiba(null) can still make it null.
     */
    @JsonProperty("listaRiba")
    private List<RibaItem> listaRiba = new ArrayList<>();


    public String getSemaforo()
    {
        return semaforo;
    }

    public void setSemaforo(String semaforo)
    {
        this.semaforo = semaforo;
    }

    public float getSaldoResiduo()
    {
        return saldoResiduo;
    }

    public void setSaldoResiduo(float saldoResiduo)
    {
        this.saldoResiduo = saldoResiduo;
    }

    public String getChiaveOperazione()
    {
        return chiaveOperazione;
    }

    public void setChiaveOperazione(String chiaveOperazione)
    {
        this.chiaveOperazione = chiaveOperazione;
    }

    public long getDataSimulazione()
    {
        return dataSimulazione;
    }

    public void setDataSimulazione(long dataSimulazione)
    {
        this.dataSimulazione = dataSimulazione;
    }

    public long getDataEsecuzione()
    {
        return dataEsecuzione;
    }

    public void setDataEsecuzione(long dataEsecuzione)
    {
        this.dataEsecuzione = dataEsecuzione;
    }

    public long getDataRevocabilità()
    {
        return dataRevocabilità;
    }

    public void setDataRevocabilità(long dataRevocabilità)
    {
        this.dataRevocabilità = dataRevocabilità;
    }

    public String getOraRevocabilità()
    {
        return oraRevocabilità;
    }

    public void setOraRevocabilità(String oraRevocabilità)
    {
        this.oraRevocabilità = oraRevocabilità;
    }

    public String getOraEsecuzione()
    {
        return oraEsecuzione;
    }

    public void setOraEsecuzione(String oraEsecuzione)
    {
        this.oraEsecuzione = oraEsecuzione;
    }

    /**
     * Returns the stored list itself, so a caller who changes it changes this object.
     */
    public List<RibaItem> getListaRiba()
    {
        return listaRiba;
    }

    public void setListaRiba(List<RibaItem> listaRiba)
    {
        this.listaRiba = listaRiba;
    }


    //<editor-fold desc="Parcelable Implementation">
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(semaforo);
        dest.writeFloat(saldoResiduo);
        dest.writeString(chiaveOperazione);
        dest.writeLong(dataSimulazione);
        dest.writeLong(dataEsecuzione);
        dest.writeLong(dataRevocabilità);
        dest.writeString(oraRevocabilità);
        dest.writeString(oraEsecuzione);
        // A null list is written with a length of -1, and createTypedArrayList reads that back as
        // null, so the empty default is not restored for a null list.
        dest.writeTypedList(listaRiba);
    }

    /**
     * Protected, so only this package, subclasses and reflection-based creators can call it.
     */
    protected ResponseRibaTransactionSimulationPayloadService() { }

    protected ResponseRibaTransactionSimulationPayloadService(Parcel in)
    {
        semaforo           = in.readString();
        saldoResiduo       = in.readFloat();
        chiaveOperazione   = in.readString();
        dataSimulazione    = in.readLong();
        dataEsecuzione     = in.readLong();
        dataRevocabilità   = in.readLong();
        oraRevocabilità    = in.readString();
        oraEsecuzione      = in.readString();
        // Uses RibaItem.CREATOR to rebuild each element of the list written by writeTypedList.
        listaRiba          = in.createTypedArrayList(RibaItem.CREATOR);
    }

    public static final Creator<ResponseRibaTransactionSimulationPayloadService> CREATOR = new Creator<ResponseRibaTransactionSimulationPayloadService>()
    {
        public ResponseRibaTransactionSimulationPayloadService  createFromParcel(Parcel in) { return new ResponseRibaTransactionSimulationPayloadService(in); }
        public ResponseRibaTransactionSimulationPayloadService[] newArray(int size) { return new ResponseRibaTransactionSimulationPayloadService[size]; }

    };
    //</editor-fold>
}
