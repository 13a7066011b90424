package com.velvonia.model.networking.services.vehiclelicencefeesimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getinstitutions.Ente;
import com.velvonia.model.networking.services.getinstitutions.Riduzione;

/**
 * Struttura dati relativa all’oggetto “payload”
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseVehicleLicenceFeeSimulationPayload implements Parcelable
{
    /**
     * Identificativo tipo operazione
     */
    @JsonProperty("idOp")
    private String idOp;

    /**
     * Campo contenente i dati di elenco bollo
     */
    @JsonProperty("selezione")
    private String selezione;

    /**
     * Anno di scadenza
     */
    @JsonProperty("annoScadenza")
    private String annoScadenza;

    /**
     * Mese di scadenza
     */
    @JsonProperty("meseScadenza")
    private String meseScadenza;

    /**
     * Periodo per cui è valido il calcolo del pagamento
     */
    @JsonProperty("periodoValidita")
    private String periodoValidita;

    /**
     * Campo contenente la data di incasso (-1 se non disponibile)
     */
    @JsonProperty("dataIncasso")
    private long dataIncasso;

    /**
     * Informazioni sul contribuente
     */
    @JsonProperty("identificativoUtente")
    private String identificativoUtente;

    /**
     * Campo contenente il codice fiscale/partita IVA
     */
    @JsonProperty("identificativoFiscale")
    private String identificativoFiscale;

    /**
     * Struttura dati relativa al numero versamento del bollo
     */
    @JsonProperty("numeroVersamento")
    private String numeroVersamento;

    /**
     * Struttura dati relativa alla riduzione
     */
    @JsonProperty("riduzione")
    private Riduzione riduzione;

    /**
     * Struttura dati relativa all’oggetto “pagamento”
     */
    @JsonProperty("pagamento")
    private Pagamento pagamento;

    /**
     * Struttura dati relativa all’ente
     */
    @JsonProperty("ente")
    private Ente ente;

    /**
     * Struttura dati relativa al veicolo
     */
    @JsonProperty("veicolo")
    private Veicolo veicolo;

    /**
     *
     * @return
     *     The idOp
     */
    public String getIdOp()
    {
        return idOp;
    }

    /**
     *
     * @param idOp
     *     The idOp
     */
    public void setIdOp(String idOp)
    {
        this.idOp = idOp;
    }

    /**
     *
     * @return
     *     The selezione
     */
    public String getSelezione()
    {
        return selezione;
    }

    /**
     *
     * @param selezione
     *     The selezione
     */
    public void setSelezione(String selezione)
    {
        this.selezione = selezione;
    }

    /**
     *
     * @return
     *     The annoScadenza
     */
    public String getAnnoScadenza()
    {
        // annoScadenza and meseScadenza are kept as text. No parsing or range check on the year or
        // month happens here.
        return annoScadenza;
    }

    /**
     *
     * @param annoScadenza
     *     The annoScadenza
     */
    public void setAnnoScadenza(String annoScadenza)
    {
        this.annoScadenza = annoScadenza;
    }

    /**
     *
     * @return
     *     The meseScadenza
     */
    public String getMeseScadenza()
    {
        return meseScadenza;
    }

    /**
     *
     * @param meseScadenza
     *     The meseScadenza
     */
    public void setMeseScadenza(String meseScadenza)
    {
        this.meseScadenza = meseScadenza;
    }

    /**
     *
     * @return
     *     The periodoValidita
     */
    public String getPeriodoValidita()
    {
        return periodoValidita;
    }

    /**
     *
     * @param periodoValidita
     *     The periodoValidita
     */
    public void setPeriodoValidita(String periodoValidita)
    {
        this.periodoValidita = periodoValidita;
    }

    /**
     *
     * @return
     *     The dataIncasso
     */
    public long getDataIncasso()
    {
        return dataIncasso;
    }

    /**
     *
     * @param dataIncasso
     *     The dataIncasso
     */
    public void setDataIncasso(long dataIncasso)
    {
        this.dataIncasso = dataIncasso;
    }

    /**
     *
     * @return
     *     The identificativoUtente
     */
    public String getIdentificativoUtente()
    {
        return identificativoUtente;
    }

    /**
     *
     * @param identificativoUtente
     *     The identificativoUtente
     */
    public void setIdentificativoUtente(String identificativoUtente)
    {
        this.identificativoUtente = identificativoUtente;
    }

    /**
     *
     * @return
     *     The identificativoFiscale
     */
    public String getIdentificativoFiscale()
    {
        return identificativoFiscale;
    }

    /**
     *
     * @param identificativoFiscale
     *     The identificativoFiscale
     */
    public void setIdentificativoFiscale(String identificativoFiscale)
    {
        this.identificativoFiscale = identificativoFiscale;
    }

    /**
     *
     * @return
     *     The numeroVersamento
     */
    public String getNumeroVersamento()
    {
        return numeroVersamento;
    }

    /**
     *
     * @param numeroVersamento
     *     The numeroVersamento
     */
    public void setNumeroVersamento(String numeroVersamento)
    {
        this.numeroVersamento = numeroVersamento;
    }

    /**
     *
     * @return
     *     The riduzione
     */
    public Riduzione getRiduzione()
    {
        return riduzione;
    }

    /**
     *
     * @param riduzione
     *     The riduzione
     */
    public void setRiduzione(Riduzione riduzione)
    {
        this.riduzione = riduzione;
    }

    /**
     *
     * @return
     *     The pagamento
     */
    public Pagamento getPagamento()
    {
        return pagamento;
    }

    /**
     *
     * @param pagamento
     *     The pagamento
     */
    public void setPagamento(Pagamento pagamento)
    {
        this.pagamento = pagamento;
    }

    /**
     *
     * @return
     *     The ente
     */
    public Ente getEnte()
    {
        return ente;
    }

    /**
     *
     * @param ente
     *     The ente
     */
    public void setEnte(Ente ente)
    {
        this.ente = ente;
    }

    /**
     *
     * @return The veicolo
     */
    public Veicolo getVeicolo()
    {
        return veicolo;
    }

    /**
     *
     * @param veicolo The veicolo
     */
    public void setVeicolo(Veicolo veicolo)
    {
        this.veicolo = veicolo;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the fields by position, with no names. The Parcel constructor must read them in
     * exactly this order and with matching types. A change on one side only misaligns every later
     * field, including the nested objects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.idOp);
        dest.writeString(this.selezione);
        dest.writeString(this.annoScadenza);
        dest.writeString(this.meseScadenza);
        dest.writeString(this.periodoValidita);
        // dataIncasso is a primitive long, so the -1 meaning not available survives the round
        // trip. A key missing from the JSON leaves 0 instead.
        dest.writeLong(this.dataIncasso);
        dest.writeString(this.identificativoUtente);
        dest.writeString(this.identificativoFiscale);
        dest.writeString(this.numeroVersamento);
        // writeParcelable records the class name before the object and accepts null, so each
        // nested object may be absent and comes back as null.
        dest.writeParcelable(this.riduzione, flags);
        // Pagamento writes its own fields in its own fixed order, and that layout becomes part of
        // this parcel's layout.
        dest.writeParcelable(this.pagamento, flags);
        dest.writeParcelable(this.ente, flags);
        // flags are passed down unchanged to every nested object.
        dest.writeParcelable(this.veicolo, flags);
    }

    /**
     * Jackson uses this public no-argument constructor before it sets the annotated fields.
     */
    public ResponseVehicleLicenceFeeSimulationPayload()
    {
    }

    /**
     * Rebuilds from a parcel produced by writeToParcel, reading the strings, the long and the
     * nested objects in the same order.
     */
    protected ResponseVehicleLicenceFeeSimulationPayload(Parcel in)
    {
        this.idOp = in.readString();
        this.selezione = in.readString();
        this.annoScadenza = in.readString();
        this.meseScadenza = in.readString();
        this.periodoValidita = in.readString();
        this.dataIncasso = in.readLong();
        this.identificativoUtente = in.readString();
        this.identificativoFiscale = in.readString();
        this.numeroVersamento = in.readString();
        // Each nested read uses the class loader of the expected class, so Android can resolve the
        // class name stored by writeParcelable and find its CREATOR.
        this.riduzione = in.readParcelable(Riduzione.class.getClassLoader());
        this.pagamento = in.readParcelable(Pagamento.class.getClassLoader());
        this.ente = in.readParcelable(Ente.class.getClassLoader());
        this.veicolo = in.readParcelable(Veicolo.class.getClassLoader());
    }

    /**
     * Android requires this public static CREATOR field to recreate the payload from a Parcel.
     */
    public static final Parcelable.Creator<ResponseVehicleLicenceFeeSimulationPayload> CREATOR = new Parcelable.Creator<ResponseVehicleLicenceFeeSimulationPayload>()
    {
        public ResponseVehicleLicenceFeeSimulationPayload createFromParcel(Parcel source)
        {
            return new ResponseVehicleLicenceFeeSimulationPayload(source);
        }

        // Returns an array of nulls of the requested length for the Parcel to fill.
        public ResponseVehicleLicenceFeeSimulationPayload[] newArray(int size)
        {
            return new ResponseVehicleLicenceFeeSimulationPayload[size];
        }
    };
}
