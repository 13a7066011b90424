/*
 * Represents the result of an F24 payment simulation: final balance, delegation id, payment and
 * revocability dates and time, the moduloMotivoPagamento and moduloErario modules, taxpayer data
 * and two outcome objects. Jackson binds it from JSON, ignoring unknown keys. Android can pass it
 * in a Parcel, using a fixed field order that starts with idDelega rather than saldoFinale as
 * declared. The static helpers read values from esitoOperazione. They return an empty string or 0
 * when the response or its outcome is missing, or when the operation key is blank.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.StringUtils;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SimulazionePagamentoF24ServiceResponse implements Parcelable
{
    /**
     * Starts at ZERO, so a JSON body without saldoFinale, or a freshly built instance, reports a
     * zero balance instead of null. The Parcel constructor and the setter can still replace it
     * with null.
     */
    @JsonProperty("saldoFinale")
    private BigDecimal saldoFinale = BigDecimal.ZERO;

    @JsonProperty("idDelega")
    private String idDelega;

    /**
     * These are primitive longs: a missing JSON value leaves 0, and NON_NULL never omits them when
     * serializing.
     */
    @JsonProperty("dataPagamento")
    private long dataPagamento;

    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;

    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;

    @JsonProperty("moduloMotivoPagamento")
    private ModuloMotivoPagamentoResponse moduloMotivoPagamento;

    @JsonProperty("moduloErario")
    private ModuloErarioResponse moduloErario;

    @JsonProperty("datiContribuente")
    private DatiContribuente datiContribuente;

    @JsonProperty("esitoOperazione")
    private EsitoOperazione esitoOperazione;

    @JsonProperty("esitoOperazioneF24")
    private EsitoOperazioneF24 esitoOperazioneF24;

    public SimulazionePagamentoF24ServiceResponse() {}

    /**
     * Reads ten values in the order writeToParcel writes them, with idDelega before saldoFinale.
     * Reordering only the field declarations is harmless, but reordering either method alone
     * misreads every value after the change.
     */
    protected SimulazionePagamentoF24ServiceResponse(final Parcel in)
    {
        this.idDelega = in.readString();
        // readSerializable returns a Serializable, hence the cast. The value is null only if null
        // was written.
        this.saldoFinale = (BigDecimal) in.readSerializable();
        this.dataPagamento = in.readLong();
        this.dataRevocabilita = in.readLong();
        this.oraRevocabilita = in.readString();
        this.moduloMotivoPagamento = in.readParcelable(ModuloMotivoPagamentoResponse.class.getClassLoader());
        this.moduloErario = in.readParcelable(ModuloErarioResponse.class.getClassLoader());
        this.datiContribuente = in.readParcelable(DatiContribuente.class.getClassLoader());
        this.esitoOperazione = in.readParcelable(EsitoOperazione.class.getClassLoader());
        this.esitoOperazioneF24 = in.readParcelable(EsitoOperazioneF24.class.getClassLoader());
    }

    public static final Parcelable.Creator<SimulazionePagamentoF24ServiceResponse> CREATOR = new Parcelable.Creator<SimulazionePagamentoF24ServiceResponse>()
    {
        @Override
        public SimulazionePagamentoF24ServiceResponse createFromParcel(final Parcel source)
        {
            return new SimulazionePagamentoF24ServiceResponse(source);
        }

        @Override
        public SimulazionePagamentoF24ServiceResponse[] newArray(final int size)
        {
            return new SimulazionePagamentoF24ServiceResponse[size];
        }
    };

    public String getIdDelega()
    {
        return idDelega;
    }

    public void setIdDelega(final String idDelega)
    {
        this.idDelega = idDelega;
    }

    public BigDecimal getSaldoFinale()
    {
        return saldoFinale;
    }

    public void setSaldoFinale(final BigDecimal saldoFinale)
    {
        this.saldoFinale = saldoFinale;
    }

    public long getDataPagamento()
    {
        return dataPagamento;
    }

    public void setDataPagamento(final long dataPagamento)
    {
        this.dataPagamento = dataPagamento;
    }

    public long getDataRevocabilita()
    {
        return dataRevocabilita;
    }

    public void setDataRevocabilita(final long dataRevocabilita)
    {
        this.dataRevocabilita = dataRevocabilita;
    }

    public String getOraRevocabilita()
    {
        return oraRevocabilita;
    }

    public void setOraRevocabilita(final String oraRevocabilita)
    {
        this.oraRevocabilita = oraRevocabilita;
    }

    public ModuloMotivoPagamentoResponse getModuloMotivoPagamento()
    {
        return moduloMotivoPagamento;
    }

    public void setModuloMotivoPagamento(final ModuloMotivoPagamentoResponse moduloMotivoPagamento)
    {
        this.moduloMotivoPagamento = moduloMotivoPagamento;
    }

    public DatiContribuente getDatiContribuente()
    {
        return datiContribuente;
    }

    public void setDatiContribuente(final DatiContribuente datiContribuente)
    {
        this.datiContribuente = datiContribuente;
    }

    public EsitoOperazione getEsitoOperazione()
    {
        return esitoOperazione;
    }

    public void setEsitoOperazione(final EsitoOperazione esitoOperazione)
    {
        this.esitoOperazione = esitoOperazione;
    }

    public EsitoOperazioneF24 getEsitoOperazioneF24()
    {
        return esitoOperazioneF24;
    }

    public void setEsitoOperazioneF24(final EsitoOperazioneF24 esitoOperazioneF24)
    {
        this.esitoOperazioneF24 = esitoOperazioneF24;
    }

    public ModuloErarioResponse getModuloErario()
    {
        return moduloErario;
    }

    public void setModuloErario(final ModuloErarioResponse moduloErario)
    {
        this.moduloErario = moduloErario;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(this.idDelega);
        dest.writeSerializable(this.saldoFinale);
        dest.writeLong(this.dataPagamento);
        dest.writeLong(this.dataRevocabilita);
        dest.writeString(this.oraRevocabilita);
        dest.writeParcelable(this.moduloMotivoPagamento, flags);
        dest.writeParcelable(this.moduloErario, flags);
        dest.writeParcelable(this.datiContribuente, flags);
        dest.writeParcelable(this.esitoOperazione, flags);
        dest.writeParcelable(this.esitoOperazioneF24, flags);
    }

    /**
     * Returns the outcome's chiaveOperazione when the response and its esitoOperazione are present
     * and the key is not blank, otherwise an empty string. The null guard runs first, and &&
     * short-circuits, so getEsitoOperazione() is never dereferenced on a null response.
     */
    public static String getChiaveOperazione(final SimulazionePagamentoF24ServiceResponse response)
    {
        return isSafeAccessEsito(response) &&
            !StringUtils.isBlank(response.getEsitoOperazione().getChiaveOperazione()) ?
            response.getEsitoOperazione().getChiaveOperazione() : "";
    }

    /**
     * Returns nomeSupporto under the same guard as getChiaveOperazione, so it depends on
     * chiaveOperazione not being blank. A response with a nomeSupporto but a blank key gives "". A
     * present key passes nomeSupporto through unchanged.
     */
    public static String getNomeSupporto(final SimulazionePagamentoF24ServiceResponse response)
    {
        return isSafeAccessEsito(response) &&
            !StringUtils.isBlank(response.getEsitoOperazione().getChiaveOperazione()) ?
            response.getEsitoOperazione().getNomeSupporto() : "";
    }

    /**
     * Uses the same guard again. When the guard fails the result is 0L, so callers see 0 both for
     * a missing outcome and for a blank key.
     */
    public static long getDataCreazione(final SimulazionePagamentoF24ServiceResponse response)
    {
        return isSafeAccessEsito(response) &&
            !StringUtils.isBlank(response.getEsitoOperazione().getChiaveOperazione()) ?
            response.getEsitoOperazione().getDataCreazione() : 0L;
    }

    /**
     * Shared null guard for the three helpers above. It is true only when both the response and
     * its esitoOperazione are non-null.
     */
    private static boolean isSafeAccessEsito(final SimulazionePagamentoF24ServiceResponse response)
    {
        return response != null &&
            response.getEsitoOperazione() != null;
    }

    /**
     * Mirrors isSafeAccessEsito for esitoOperazioneF24, checking the response first so the getter
     * is never called on null.
     */
    private static boolean isSafeAccessEsitoF24(final SimulazionePagamentoF24ServiceResponse response)
    {
        return response != null &&
            response.getEsitoOperazioneF24() != null;
    }
}
