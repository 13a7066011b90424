/*
 * Holds one card record from the card-list response. Jackson fills it from the JSON keys named in
 * each @JsonProperty, and it is passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel handle the same fields in the same order, so a field added to one
 * must be added at the same position in the other. Each record may carry nested records in
 * cartePosizione, which are parceled recursively through CREATOR. The parcel encodes nullable
 * Boolean and Long fields with sentinel values, so a null date does not survive a round trip as
 * null.
 */
package com.velvonia.model.networking.services.getcardlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are skipped on read. On write, fields holding null are left out, while the
 * primitive boolean and long fields are always written because they cannot be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CarteDetail implements Parcelable, Serializable
{
	/**
	 * Boxed so that a value missing from the JSON stays null; the parcel encodes it as -1, 0 or 1.
	 */
	@JsonProperty("isClienteTitolare")
	private Boolean									isClienteTitolare;

	@JsonProperty("nickname")
	private String									nickname;

	@JsonProperty("idRapporto")
	private String									idRapporto;

	@JsonProperty("stato")
	private String									stato;

	@JsonProperty("statoEnte")
	private String									statoEnte;

	@JsonProperty("tipologiaCarta")
	private String									tipologiaCarta;

	/**
	 * Primitive, so a JSON object without this key leaves it false.
	 */
	@JsonProperty("cartaPreferita")
	private boolean									cartaPreferita;

	/**
	 * Primitive long, so it is 0 when the JSON omits the key; the getter boxes it and never
	 * returns null.
	 */
	@JsonProperty("identificativoProdottoCliente")
	private long									identificativoProdottoCliente;

	@JsonProperty("categoria")
	private String									categoria;

	@JsonProperty("filialeCarta")
	private String									filialeCarta;

	/**
	 * Nullable, but writeToParcel stores null as 0, so after a parcel round trip a missing date
	 * reads back as 0L rather than null.
	 */
	@JsonProperty("dataRichiesta")
	private Long									dataRichiesta;

	@JsonProperty("identificativoTitolare")
	private long									identificativoTitolare;

	@JsonProperty("statoTp")
	private String									statoTp;

	@JsonProperty("libero")
	private String									libero;

	@JsonProperty("operazioneOriginante")
	private String									operazioneOriginante;

	@JsonProperty("numeroConto")
	private String									numeroConto;

	@JsonProperty("identificativoOrigine")
	private long									identificativoOrigine;

	@JsonProperty("idDispositivoReale")
	private long									idDispositivoReale;

	@JsonProperty("categoriaCarta")
	private String									categoriaCarta;

	@JsonProperty("tipoConto")
	private String									tipoConto;

	@JsonProperty("codiceProdotto")
	private String									codiceProdotto;

	@JsonProperty("identificativoSoggettoTitolare")
	private long									identificativoSoggettoTitolare;

	@JsonProperty("releaseProdotto")
	private String									releaseProdotto;

	/**
	 * Same null-to-0 parcel encoding as dataRichiesta.
	 */
	@JsonProperty("dataRifacimento")
	private Long									dataRifacimento;

	@JsonProperty("identificativoPosizione")
	private long									identificativoPosizione;

	@JsonProperty("codiceUtente")
	private String									codiceUtente;

	@JsonProperty("gradoDispositivo")
	private String									gradoDispositivo;

	@JsonProperty("descrizioneProdotto")
	private String									descrizioneProdotto;

	@JsonProperty("pan")
	private String									pan;

	/**
	 * Same null-to-0 parcel encoding as dataRichiesta.
	 */
	@JsonProperty("dataRinnovo")
	private Long									dataRinnovo;

	@JsonProperty("divisa")
	private String									divisa;

	@JsonProperty("intestazione")
	private String									intestazione;

	@JsonProperty("filialeConto")
	private String									filialeConto;

	@JsonProperty("descrizioneStato")
	private String									descrizioneStato;

	@JsonProperty("tipoDispositivo")
	private String									tipoDispositivo;

	@JsonProperty("numeroPratica")
	private String									numeroPratica;

	@JsonProperty("numeroCarta")
	private String									numeroCarta;

	/**
	 * Same null-to-0 parcel encoding as dataRichiesta.
	 */
	@JsonProperty("dataScadenza")
	private Long									dataScadenza;

	@JsonProperty("iban")
	private String									iban;

	/**
	 * Starts as an empty list so the Parcel constructor can fill it in place with readTypedList; a
	 * value from JSON or the setter replaces it.
	 */
	@JsonProperty("cartePosizione")
	private List<CarteDetail>						cartePosizione			= new ArrayList<>();

	/**
	 * No-argument constructor that Jackson uses before it sets fields from the JSON.
	 */
	public CarteDetail()
	{
	}

	/**
	 * Rebuilds a record from a parcel written by writeToParcel, reading fields in exactly the
	 * order they were written; one read out of place shifts every later read.
	 */
	protected CarteDetail(Parcel in)
	{
		// Decodes the tri-state flag: 1 is true, 0 is false and -1 is null. Any other value
		// matches no case and leaves the field null.
		switch (in.readInt())
		{
			case 0:
				isClienteTitolare = false;
				break;
			case 1:
				isClienteTitolare = true;
				break;
			case -1:
				isClienteTitolare = null;
				break;
		}
		nickname = in.readString();
		idRapporto = in.readString();
		stato = in.readString();
		statoEnte = in.readString();
		tipologiaCarta = in.readString();
		// Matches the single byte written by writeToParcel; any nonzero byte reads as true.
		cartaPreferita = in.readByte() != 0;
		identificativoProdottoCliente = in.readLong();
		categoria = in.readString();
		filialeCarta = in.readString();
		// readLong yields a primitive that is boxed here, so a date that was null before writing
		// comes back as 0L.
		dataRichiesta = in.readLong();
		identificativoTitolare = in.readLong();
		statoTp = in.readString();
		libero = in.readString();
		operazioneOriginante = in.readString();
		numeroConto = in.readString();
		identificativoOrigine = in.readLong();
		idDispositivoReale = in.readLong();
		categoriaCarta = in.readString();
		tipoConto = in.readString();
		codiceProdotto = in.readString();
		identificativoSoggettoTitolare = in.readLong();
		releaseProdotto = in.readString();
		dataRifacimento = in.readLong();
		identificativoPosizione = in.readLong();
		codiceUtente = in.readString();
		gradoDispositivo = in.readString();
		descrizioneProdotto = in.readString();
		pan = in.readString();
		dataRinnovo = in.readLong();
		divisa = in.readString();
		intestazione = in.readString();
		filialeConto = in.readString();
		descrizioneStato = in.readString();
		tipoDispositivo = in.readString();
		numeroPratica = in.readString();
		numeroCarta = in.readString();
		dataScadenza = in.readLong();
		iban = in.readString();
		// Fills the pre-created list with nested records, building each element through this
		// class's own CREATOR.
		in.readTypedList(cartePosizione, CarteDetail.CREATOR);
	}

	/**
	 * Returns the boxed flag, which is null when the JSON omitted it or the parcel carried -1.
	 */
	public Boolean isClienteTitolare()
	{
		return isClienteTitolare;
	}

	/**
	 * Takes a primitive, so this setter can set true or false but cannot put the field back to
	 * null.
	 */
	public void setClienteTitolare(boolean clienteTitolare)
	{
		isClienteTitolare = clienteTitolare;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getIdRapporto()
	{
		return idRapporto;
	}

	public void setIdRapporto(String idRapporto)
	{
		this.idRapporto = idRapporto;
	}

	public String getStato()
	{
		return stato;
	}

	public void setStato(String stato)
	{
		this.stato = stato;
	}

	public String getStatoEnte()
	{
		return statoEnte;
	}

	public void setStatoEnte(String statoEnte)
	{
		this.statoEnte = statoEnte;
	}

	public String getTipologiaCarta()
	{
		return tipologiaCarta;
	}

	public void setTipologiaCarta(String tipologiaCarta)
	{
		this.tipologiaCarta = tipologiaCarta;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Boolean isCartaPreferita()
	{
		return cartaPreferita;
	}

	/**
	 * The argument is unboxed into a primitive field, so it must not be null.
	 */
	public void setCartaPreferita(Boolean cartaPreferita)
	{
		this.cartaPreferita = cartaPreferita;
	}

	/**
	 * Boxes the primitive field, so the result is never null and is 0 when the JSON lacked the
	 * key.
	 */
	public Long getIdentificativoProdottoCliente()
	{
		return identificativoProdottoCliente;
	}

	/**
	 * Unboxed into a primitive long, so the argument must not be null; the same holds for every
	 * Long setter backed by a long field.
	 */
	public void setIdentificativoProdottoCliente(Long identificativoProdottoCliente)
	{
		this.identificativoProdottoCliente = identificativoProdottoCliente;
	}

	public String getCategoria()
	{
		return categoria;
	}

	public void setCategoria(String categoria)
	{
		this.categoria = categoria;
	}

	public String getFilialeCarta()
	{
		return filialeCarta;
	}

	public void setFilialeCarta(String filialeCarta)
	{
		this.filialeCarta = filialeCarta;
	}

	/**
	 * Can return null, unlike the getters backed by primitive identifier fields.
	 */
	public Long getDataRichiesta()
	{
		return dataRichiesta;
	}

	public void setDataRichiesta(Long dataRichiesta)
	{
		this.dataRichiesta = dataRichiesta;
	}

	public Long getIdentificativoTitolare()
	{
		return identificativoTitolare;
	}

	public void setIdentificativoTitolare(Long identificativoTitolare)
	{
		this.identificativoTitolare = identificativoTitolare;
	}

	public String getStatoTp()
	{
		return statoTp;
	}

	public void setStatoTp(String statoTp)
	{
		this.statoTp = statoTp;
	}

	public String getLibero()
	{
		return libero;
	}

	public void setLibero(String libero)
	{
		this.libero = libero;
	}

	public String getOperazioneOriginante()
	{
		return operazioneOriginante;
	}

	public void setOperazioneOriginante(String operazioneOriginante)
	{
		this.operazioneOriginante = operazioneOriginante;
	}

	public String getNumeroConto()
	{
		return numeroConto;
	}

	public void setNumeroConto(String numeroConto)
	{
		this.numeroConto = numeroConto;
	}

	public Long getIdentificativoOrigine()
	{
		return identificativoOrigine;
	}

	public void setIdentificativoOrigine(Long identificativoOrigine)
	{
		this.identificativoOrigine = identificativoOrigine;
	}

	public Long getIdDispositivoReale()
	{
		return idDispositivoReale;
	}

	public void setIdDispositivoReale(Long idDispositivoReale)
	{
		this.idDispositivoReale = idDispositivoReale;
	}

	public String getCategoriaCarta()
	{
		return categoriaCarta;
	}

	public void setCategoriaCarta(String categoriaCarta)
	{
		this.categoriaCarta = categoriaCarta;
	}

	public String getTipoConto()
	{
		return tipoConto;
	}

	public void setTipoConto(String tipoConto)
	{
		this.tipoConto = tipoConto;
	}

	public String getCodiceProdotto()
	{
		return codiceProdotto;
	}

	public void setCodiceProdotto(String codiceProdotto)
	{
		this.codiceProdotto = codiceProdotto;
	}

	public Long getIdentificativoSoggettoTitolare()
	{
		return identificativoSoggettoTitolare;
	}

	public void setIdentificativoSoggettoTitolare(Long identificativoSoggettoTitolare)
	{
		this.identificativoSoggettoTitolare = identificativoSoggettoTitolare;
	}

	public String getReleaseProdotto()
	{
		return releaseProdotto;
	}

	public void setReleaseProdotto(String releaseProdotto)
	{
		this.releaseProdotto = releaseProdotto;
	}

	public Long getDataRifacimento()
	{
		return dataRifacimento;
	}

	public void setDataRifacimento(Long dataRifacimento)
	{
		this.dataRifacimento = dataRifacimento;
	}

	public Long getIdentificativoPosizione()
	{
		return identificativoPosizione;
	}

	public void setIdentificativoPosizione(Long identificativoPosizione)
	{
		this.identificativoPosizione = identificativoPosizione;
	}

	public String getCodiceUtente()
	{
		return codiceUtente;
	}

	public void setCodiceUtente(String codiceUtente)
	{
		this.codiceUtente = codiceUtente;
	}

	public String getGradoDispositivo()
	{
		return gradoDispositivo;
	}

	public void setGradoDispositivo(String gradoDispositivo)
	{
		this.gradoDispositivo = gradoDispositivo;
	}

	public String getDescrizioneProdotto()
	{
		return descrizioneProdotto;
	}

	public void setDescrizioneProdotto(String descrizioneProdotto)
	{
		this.descrizioneProdotto = descrizioneProdotto;
	}

	public String getPan()
	{
		return pan;
	}

	public void setPan(String pan)
	{
		this.pan = pan;
	}

	public Long getDataRinnovo()
	{
		return dataRinnovo;
	}

	public void setDataRinnovo(Long dataRinnovo)
	{
		this.dataRinnovo = dataRinnovo;
	}

	public String getDivisa()
	{
		return divisa;
	}

	public void setDivisa(String divisa)
	{
		this.divisa = divisa;
	}

	public String getIntestazione()
	{
		return intestazione;
	}

	public void setIntestazione(String intestazione)
	{
		this.intestazione = intestazione;
	}

	public String getFilialeConto()
	{
		return filialeConto;
	}

	public void setFilialeConto(String filialeConto)
	{
		this.filialeConto = filialeConto;
	}

	public String getDescrizioneStato()
	{
		return descrizioneStato;
	}

	public void setDescrizioneStato(String descrizioneStato)
	{
		this.descrizioneStato = descrizioneStato;
	}

	public String getTipoDispositivo()
	{
		return tipoDispositivo;
	}

	public void setTipoDispositivo(String tipoDispositivo)
	{
		this.tipoDispositivo = tipoDispositivo;
	}

	public String getNumeroPratica()
	{
		return numeroPratica;
	}

	public void setNumeroPratica(String numeroPratica)
	{
		this.numeroPratica = numeroPratica;
	}

	public String getNumeroCarta()
	{
		return numeroCarta;
	}

	public void setNumeroCarta(String numeroCarta)
	{
		this.numeroCarta = numeroCarta;
	}

	public Long getDataScadenza()
	{
		return dataScadenza;
	}

	public void setDataScadenza(Long dataScadenza)
	{
		this.dataScadenza = dataScadenza;
	}

	public String getIban()
	{
		return iban;
	}

	public void setIban(String iban)
	{
		this.iban = iban;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this record and what it
	 * later writes to a parcel.
	 */
	public List<CarteDetail> getCartePosizione()
	{
		return cartePosizione;
	}

	public void setCartePosizione(List<CarteDetail> cartePosizione)
	{
		this.cartePosizione = cartePosizione;
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes fields in the exact order the Parcel constructor reads them; both methods must change
	 * together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Encodes the nullable flag as -1 for null, 1 for true and 0 for false, matching the
		// switch in the Parcel constructor.
		if (isClienteTitolare == null)
			dest.writeInt(-1);
		else
			dest.writeInt(isClienteTitolare ? 1 : 0);
		dest.writeString(nickname);
		dest.writeString(idRapporto);
		dest.writeString(stato);
		dest.writeString(statoEnte);
		dest.writeString(tipologiaCarta);
		// Written as one byte so that readByte in the constructor reads it back.
		dest.writeByte((byte) (cartaPreferita ? 1 : 0));
		dest.writeLong(identificativoProdottoCliente);
		dest.writeString(categoria);
		dest.writeString(filialeCarta);
		// writeLong takes a primitive, so a null date is written as 0. For example, a null
		// dataRichiesta goes out as 0 and is read back as 0L.
		dest.writeLong(dataRichiesta == null ? 0L : dataRichiesta);
		dest.writeLong(identificativoTitolare);
		dest.writeString(statoTp);
		dest.writeString(libero);
		dest.writeString(operazioneOriginante);
		dest.writeString(numeroConto);
		dest.writeLong(identificativoOrigine);
		dest.writeLong(idDispositivoReale);
		dest.writeString(categoriaCarta);
		dest.writeString(tipoConto);
		dest.writeString(codiceProdotto);
		dest.writeLong(identificativoSoggettoTitolare);
		dest.writeString(releaseProdotto);
		dest.writeLong(dataRifacimento == null ? 0L : dataRifacimento);
		dest.writeLong(identificativoPosizione);
		dest.writeString(codiceUtente);
		dest.writeString(gradoDispositivo);
		dest.writeString(descrizioneProdotto);
		dest.writeString(pan);
		dest.writeLong(dataRinnovo == null ? 0L : dataRinnovo);
		dest.writeString(divisa);
		dest.writeString(intestazione);
		dest.writeString(filialeConto);
		dest.writeString(descrizioneStato);
		dest.writeString(tipoDispositivo);
		dest.writeString(numeroPratica);
		dest.writeString(numeroCarta);
		dest.writeLong(dataScadenza == null ? 0L : dataScadenza);
		dest.writeString(iban);
		// Writes each nested record through its own writeToParcel, so nested cartePosizione lists
		// at any depth are written recursively.
		dest.writeTypedList(cartePosizione);
	}

	/**
	 * Android reads this static field to recreate instances from a parcel; readTypedList in the
	 * Parcel constructor also uses it for nested records.
	 */
	public static final Creator<CarteDetail> CREATOR = new Creator<CarteDetail>()
	{
		@Override
		public CarteDetail createFromParcel(Parcel in)
		{
			return new CarteDetail(in);
		}

		// Used when a parcel holds an array of these records; the new array's slots start as null.
		@Override
		public CarteDetail[] newArray(int size)
		{
			return new CarteDetail[size];
		}
	};
}
