/*
 * Holds ten optional values as a Jackson-mapped bean that can also cross Android components as a
 * Parcelable. Jackson reads and writes each field through the annotated getters and setters. It
 * skips unknown JSON keys and leaves null fields out of the output, in the listed order.
 * writeToParcel and the Parcel constructor carry the same ten fields in the same order. CREATOR
 * rebuilds instances from a Parcel through that constructor.
 */
package com.velvonia.model.networking.services.multePaymentDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"flagInvioCartaceo",
	"ravvedimento",
	"indirizzo",
	"targa",
	"codeline",
	"dataVerbale",
	"numVerbale",
	"numCCPostale",
	"terreniAgricoli",
	"codFiscale"
})
public class DatiAggiuntivi implements Parcelable {

    // Boxed types keep an absent JSON key as null rather than defaulting to false, and NON_NULL
    // then omits it when writing back.
    @JsonProperty("flagInvioCartaceo")
	private Boolean flagInvioCartaceo;
    @JsonProperty("ravvedimento")
	private Boolean ravvedimento;
    // Nested object mapped by Jackson and written to the Parcel as a Parcelable, so Indirizzo must
    // implement Parcelable for writeToParcel to compile.
    @JsonProperty("indirizzo")
	private Indirizzo indirizzo;
    @JsonProperty("targa")
	private String targa;
    @JsonProperty("codeline")
	private String codeline;
    // Kept as a Long so a missing value stays null. For the same reason it is parceled with
    // writeValue, not writeLong.
    @JsonProperty("dataVerbale")
	private Long dataVerbale;
    @JsonProperty("numVerbale")
	private String numVerbale;
    @JsonProperty("numCCPostale")
	private String numCCPostale;
    // Integer rather than int, so null survives both JSON and Parcel round trips.
    @JsonProperty("terreniAgricoli")
	private Integer terreniAgricoli;
    @JsonProperty("codFiscale")
	private String codFiscale;

    /**
     * 
     * @return
     * The flagInvioCartaceo
     */
    @JsonProperty("flagInvioCartaceo")
    public Boolean getFlagInvioCartaceo() {
        return flagInvioCartaceo;
    }

    /**
     * 
     * @param flagInvioCartaceo
     * The flagInvioCartaceo
     */
    @JsonProperty("flagInvioCartaceo")
    public void setFlagInvioCartaceo(Boolean flagInvioCartaceo) {
        this.flagInvioCartaceo = flagInvioCartaceo;
    }

    /**
     * 
     * @return
     * The ravvedimento
     */
    @JsonProperty("ravvedimento")
    public Boolean getRavvedimento() {
        return ravvedimento;
    }

    /**
     * 
     * @param ravvedimento
     * The ravvedimento
     */
    @JsonProperty("ravvedimento")
    public void setRavvedimento(Boolean ravvedimento) {
        this.ravvedimento = ravvedimento;
    }

    /**
     * 
     * @return
     * The indirizzo
     */
    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    /**
     * 
     * @param indirizzo
     * The indirizzo
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    /**
     * 
     * @return
     * The targa
     */
    @JsonProperty("targa")
    public String getTarga() {
        return targa;
    }

    /**
     * 
     * @param targa
     * The targa
     */
    @JsonProperty("targa")
    public void setTarga(String targa) {
        this.targa = targa;
    }

    /**
     * 
     * @return
     * The codeline
     */
    @JsonProperty("codeline")
    public String getCodeline() {
        return codeline;
    }

    /**
     * 
     * @param codeline
     * The codeline
     */
    @JsonProperty("codeline")
    public void setCodeline(String codeline) {
        this.codeline = codeline;
    }

    /**
     * 
     * @return
     * The dataVerbale
     */
    @JsonProperty("dataVerbale")
    public Long getDataVerbale() {
        return dataVerbale;
    }

    /**
     * 
     * @param dataVerbale
     * The dataVerbale
     */
    @JsonProperty("dataVerbale")
    public void setDataVerbale(Long dataVerbale) {
        this.dataVerbale = dataVerbale;
    }

    /**
     * 
     * @return
     * The numVerbale
     */
    @JsonProperty("numVerbale")
    public String getNumVerbale() {
        return numVerbale;
    }

    /**
     * 
     * @param numVerbale
     * The numVerbale
     */
    @JsonProperty("numVerbale")
    public void setNumVerbale(String numVerbale) {
        this.numVerbale = numVerbale;
    }

    /**
     * 
     * @return
     * The numCCPostale
     */
    @JsonProperty("numCCPostale")
    public String getNumCCPostale() {
        return numCCPostale;
    }

    /**
     * 
     * @param numCCPostale
     * The numCCPostale
     */
    @JsonProperty("numCCPostale")
    public void setNumCCPostale(String numCCPostale) {
        this.numCCPostale = numCCPostale;
    }

    /**
     * 
     * @return
     * The terreniAgricoli
     */
    @JsonProperty("terreniAgricoli")
    public Integer getTerreniAgricoli() {
        return terreniAgricoli;
    }

    /**
     * 
     * @param terreniAgricoli
     * The terreniAgricoli
     */
    @JsonProperty("terreniAgricoli")
    public void setTerreniAgricoli(Integer terreniAgricoli) {
        this.terreniAgricoli = terreniAgricoli;
    }

    /**
     * 
     * @return
     * The codFiscale
     */
    @JsonProperty("codFiscale")
    public String getCodFiscale() {
        return codFiscale;
    }

    /**
     * 
     * @param codFiscale
     * The codFiscale
     */
    @JsonProperty("codFiscale")
    public void setCodFiscale(String codFiscale) {
        this.codFiscale = codFiscale;
    }

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue writes a type tag before the value and accepts null, which readValue gives
		// back as null. Each read in the Parcel constructor must follow this exact order, or later
		// fields are read from the wrong bytes.
		dest.writeValue(this.flagInvioCartaceo);
		dest.writeValue(this.ravvedimento);
		// flags is passed on so Indirizzo sees the same write flags. A null indirizzo is read back
		// as null.
		dest.writeParcelable(this.indirizzo, flags);
		dest.writeString(this.targa);
		dest.writeString(this.codeline);
		dest.writeValue(this.dataVerbale);
		dest.writeString(this.numVerbale);
		dest.writeString(this.numCCPostale);
		dest.writeValue(this.terreniAgricoli);
		dest.writeString(this.codFiscale);
	}

	// No-argument constructor that Jackson uses to create the object before calling the setters.
	public DatiAggiuntivi() {
	}

	// Reads fields in the order writeToParcel wrote them. The class loaders let readValue and
	// readParcelable resolve the boxed types and Indirizzo.
	protected DatiAggiuntivi(Parcel in) {
		this.flagInvioCartaceo = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.ravvedimento = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
		this.targa = in.readString();
		this.codeline = in.readString();
		this.dataVerbale = (Long) in.readValue(Long.class.getClassLoader());
		this.numVerbale = in.readString();
		this.numCCPostale = in.readString();
		this.terreniAgricoli = (Integer) in.readValue(Integer.class.getClassLoader());
		this.codFiscale = in.readString();
	}

	// Android uses this static field to rebuild DatiAggiuntivi from a Parcel, for example when it
	// is passed in an Intent or Bundle.
	public static final Parcelable.Creator<DatiAggiuntivi> CREATOR = new Parcelable.Creator<DatiAggiuntivi>() {
		@Override
		public DatiAggiuntivi createFromParcel(Parcel source) {
			return new DatiAggiuntivi(source);
		}

		@Override
		public DatiAggiuntivi[] newArray(int size) {
			// Returns an array of nulls of the requested size for Parcel to fill.
			return new DatiAggiuntivi[size];
		}
	};
}
