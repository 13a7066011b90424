/*
 * Holds one address-book contact and converts it between the shapes the app uses. newInstance
 * builds it from a list-response element, setDetailsFromNet refills it from a detail response, and
 * newInstanceContattoForNetwork turns it into the request object used for saving. Jackson reads
 * and writes it as JSON, and writeToParcel with the Parcel constructor carry it between Android
 * components. Payment operations live in separate typed lists, one per kind: on the way in each
 * entry is routed by its tipoOperazione string, and on the way out it is tagged with the same
 * string. The certificate and the badge flag have a snapshot pair, so setCertificato records the
 * previous values and restoreCertificato puts them back, while compareTo sorts by a
 * surname-plus-name or company-name key and the equals overload matches by id.
 */
package com.velvonia.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPayloadElement;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.modificaContatto.ImgForNetwork;
import com.velvonia.model.networking.services.modificaContatto.OperazioneForNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.IndirizzoDomicilio;
import com.velvonia.model.networking.services.recuperaDettagliContatto.IndirizzoNascita;
import com.velvonia.model.networking.services.recuperaDettagliContatto.Operazione;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliConttattoPayload;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Jackson skips unknown properties in incoming JSON instead of failing. When writing, it leaves
 * out properties whose value is null, and it writes the ten listed properties first, in the given
 * order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder( { "idContatto", "nome", "cognome", "numeroTelefono", "mail", "tipoAffiliazione", "tipoContatto", "hasJiffy", "alias", "nomeAsteriscato" } )
public class Contatto implements Parcelable, Comparable<Contatto> {

    // Builds a multi-line, JSON-like dump of the fields for logging by plain string concatenation,
    // so it bypasses the Jackson annotations. Null values print as the word null, and lists and
    // nested objects print through their own toString.
    @Override
	public String toString() {
		return "\n\"Contatto\": {" +
			"\n\t\t\"categoria\":\""+this.categoria+"\"," +
			"\n\t\t\"idContattoTelefono\":\""+this.idContattoTelefono+"\"," +
			"\n\t\t\"idContattoTitolare\":\""+this.idContattoTitolare+"\"," +
			"\n\t\t\"cognome\":\""+this.cognome+"\"," +
			"\n\t\t\"mostraAvvisoCertificazione\":\""+this.mostraAvvisoCertificazione+"\"," +
			"\n\t\t\"ragioneSociale\":\""+this.ragioneSociale+"\"," +
			"\n\t\t\"contattoFrequente\":\""+this.contattoFrequente+"\"," +
			"\n\t\t\"contattoPersonale\":\""+this.contattoPersonale+"\"," +
			"\n\t\t\"emails\":"+this.emails+"," +
			"\n\t\t\"conCoccarda\":\""+this.conCoccarda+"\"," +
			"\n\t\t\"idContatto\":\""+this.idContatto+"\"," +
			"\n\t\t\"numeriTelefono\":"+this.numeriTelefono+"," +
			"\n\t\t\"operazioniFrequenti\":"+this.operazioniFrequenti+"," +
			"\n\t\t\"photoUri\":\""+this.photoUri+"\"," +
			"\n\t\t\"foto\":\""+this.foto+"\"," +
			"\n\t\t\"nome\":\""+this.nome+"\"," +
			"\n\t\t\"indirizzoResidenza\":\""+this.indirizzoResidenza+"\"," +
			"\n\t\t\"nickname\":\""+this.nickname+"\"," +
			"\n\t\t\"certificato\":\""+this.certificato+"\"," +
			"\n\t\t\"elencoEtichette\":"+this.elencoEtichette+"," +
			"\n\t\t\"codiceFiscale\":\""+this.codiceFiscale+"\"," +
			"\n\t\t\"iban\":"+this.iban+"," +
			"\n\t\t\"ricaricaCellulare\":"+this.ricaricaCellulare+"," +
			"\n\t\t\"cartaPrepagata\":"+this.cartaPrepagata+"," +
			"\n\t\t\"bolloAuto\":"+this.bolloAuto+"," +
			"\n\t\t\"interno\":\""+this.interno+"\"," +
			"\n\t\t\"myself\":\""+this.myself+"\"," +
			"\n\t\t\"f24\":"+this.f24+"," +
			"\n\t\t\"ricaricaCartaMediasetPremium\":"+this.ricaricaCartaMediasetPremium+"," +
			"\n\t\t\"canoneRai\":"+this.canoneRai+"," +
			"\n\t\t\"abbonamentoTrasporti\":"+this.abbonamentoTrasporti+"," +
			"\n\t\t\"flashPeople\":"+this.flashPeople+"," +
			"\n\t\t\"pictureAlreadyDownloaded\":\""+this.pictureAlreadyDownloaded+"\"," +
			"\n\t\t\"lastOperation:\"'"+this.lastOperation+"\"," +
			"\n\t\t\"hasJiffy\":\""+this.hasJiffy+"\"," +
			"\n\t\t\"tipoAffiliazione:\"'"+this.tipoAffiliazione+"\"," +
			"\n\t\t\"numeroTelefono\":\""+this.numeroTelefono+"\"," +
			"\n\t\t\"mail\":\""+this.mail+"\"," +
			"\n\t\t\"tipoContatto\":\""+this.tipoContatto+"\"," +
			"\n\t\t\"nomeAsteriscato\":\""+this.nomeAsteriscato+"\"" +
		"\n}";
	}

	// When true, equals matches the contact by idContattoTelefono; when false, by idContatto.
	// newInstance sets it to false explicitly.
	private boolean interno;

	// The Android framework rebuilds contacts from a Parcel through this static field.
	// createFromParcel hands off to the protected constructor, which must read values in exactly
	// the order writeToParcel writes them.
	public static final Parcelable.Creator<Contatto> CREATOR = new Parcelable.Creator<Contatto>() {
		@Override
		public Contatto createFromParcel(Parcel source) {
			return new Contatto(source);
		}

		@Override
		public Contatto[] newArray(int size) {
			return new Contatto[size];
		}
	};

	// Identifier compared by equals for internal contacts. Neither network mapper here sets it, so
	// it comes only from setIdContattoTelefono or from a Parcel.
	private long idContattoTelefono;

	// Filled from network responses through intValue(), so a value outside the int range does not
	// survive before it is widened back to long here. It is sent back as a decimal string by
	// newInstanceContattoForNetwork.
	private long idContattoTitolare;

	// Chooses which name fields go to the network. A null value or "PRIVATI" sends nome and
	// cognome with an empty ragioneSociale; any other value sends ragioneSociale with empty nome
	// and cognome.
	private String categoria;

	@JsonProperty("cognome")
	private String cognome;

	private boolean mostraAvvisoCertificazione;

	private String ragioneSociale;

	private String contattoFrequente;

	private boolean contattoPersonale;

	// Email list that aggiungiEmail keeps free of trimmed duplicates. The network request does not
	// use it and sends the single mail field instead.
	private List<String> emails;

	private boolean conCoccarda;

	@JsonProperty("idContatto")
	private String idContatto;

	// Phone list. aggiungiTelefono stores normalized, trimmed numbers, but setDetailsFromNet adds
	// the response telephone as received (possibly null) and newInstance adds recharge numbers as
	// received. newInstanceContattoForNetwork drops null entries before sending.
	private List<String> numeriTelefono;

	private List<String> operazioniFrequenti;

	// URI of a locally chosen picture. When set, newInstanceContattoForNetwork loads the image
	// from it, encodes it and overwrites foto with the result.
	private Uri photoUri;

	// Base64 image text. newInstance copies it from the remote photo content, or it is produced
	// from photoUri while the network request is being built.
	private String foto;

	@JsonProperty("nome")
	private String nome;

	// The mappers only ever read or write element 0. The default constructor seeds one empty
	// address so newInstance can fill it. Both network mappers remove that element when every
	// remote address field is blank, leaving an empty list, which newInstanceContattoForNetwork
	// then sends as a null address.
	private List<IndirizzoResidenza> indirizzoResidenza;

	private List<Etichetta> elencoEtichette;

	private String nickname;

	// Spending limits are held as strings. newInstance fills them by concatenating the remote
	// numbers with "", and newInstanceContattoForNetwork parses them back with Integer.parseInt.
	private Certificato certificato;

	private String codiceFiscale;

	private List<Iban> iban;

	private List<RicaricaCellulare> ricaricaCellulare;

	private List<CartaPrepagata> cartaPrepagata;

	private List<BolloAuto> bolloAuto;

	private boolean myself;

	private List<F24> f24;

	private List<RicaricaCartaMediasetPremium> ricaricaCartaMediasetPremium;

	private List<CanoneRai> canoneRai;

	private List<AbbonamentoTrasporti> abbonamentoTrasporti;

	private List<FlashPeople> flashPeople;

	// Not written to the Parcel, so a contact rebuilt from one has it false.
	private boolean pictureAlreadyDownloaded = false;

	// Copy of the certificate taken by backupCertificato and put back by restoreCertificato.
	// Neither it nor oldConCoccarda is parcelled, so the snapshot is lost across a Parcel round
	// trip.
	private Certificato oldCertificato;

	// The default constructor replaces this null with an empty string, while the Parcel
	// constructor restores whatever was written.
	private String lastOperation = null;

	// Badge flag saved alongside oldCertificato, so that restoreCertificato rolls both back
	// together.
	private boolean oldConCoccarda;

	private boolean hasJiffy = false;

	private boolean isPreferitoJiffy = false;

	// newInstance sets it to whether the list response carried a photo object at all, whatever
	// that object's content is.
	private boolean hasRemotePhoto = false;

	// Parcelled by ordinal, so reordering or inserting constants changes how previously written
	// parcels decode. An ordinal of -1 stands for null.
	public enum TipoAffiliazione {
		P2P, //Da P2P
		P2B //Da P2B
	};

	@JsonProperty("tipoAffiliazione")
	private TipoAffiliazione tipoAffiliazione;
	@JsonProperty("numeroTelefono")
	private String numeroTelefono = null;
	@JsonProperty("mail")
	private String mail = null;
	@JsonProperty("tipoContatto")
	private String tipoContatto = null;
	// Kept out of JSON by @JsonIgnore but still carried through the Parcel.
	@JsonIgnore
	private boolean notFromRubrica;
	@JsonProperty("alias")
	private String alias;
	@JsonProperty("nomeAsteriscato")
	private String nomeAsteriscato;

	/** Costruttore */
    public Contatto() {
        // Starts every list empty so the mappers can call add without null checks. It also seeds
        // the residence list with one blank address, which newInstance fills or removes through
        // get(0).
        super();

        // CONTATTO INTERNO
        this.interno = false;
        this.lastOperation = "";
        this.nickname = new String();
		emails = new ArrayList<String>();
		numeriTelefono = new ArrayList<String>();
		operazioniFrequenti = new ArrayList<String>();
		this.indirizzoResidenza = new ArrayList<IndirizzoResidenza>();
		this.indirizzoResidenza.add(new IndirizzoResidenza());
		this.iban = new ArrayList<Iban>();
		this.cartaPrepagata = new ArrayList<CartaPrepagata>();
		this.ricaricaCellulare = new ArrayList<RicaricaCellulare>();
		this.bolloAuto = new ArrayList<BolloAuto>();
		this.f24 = new ArrayList<F24>();
		ricaricaCartaMediasetPremium = new ArrayList<RicaricaCartaMediasetPremium>();
		canoneRai = new ArrayList<CanoneRai>();
		abbonamentoTrasporti = new ArrayList<AbbonamentoTrasporti>();
		flashPeople= new ArrayList<FlashPeople>();
		this.elencoEtichette = new ArrayList<Etichetta>();
    }

	public long getIdContattoTitolare() {
		return idContattoTitolare;
	}

	public void setIdContattoTitolare(long idContattoTitolare) {
		this.idContattoTitolare = idContattoTitolare;
	}

	public boolean isNotFromRubrica() {
		return notFromRubrica;
	}

	public void setNotFromRubrica(boolean notFromRubrica) {
		this.notFromRubrica = notFromRubrica;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	@JsonProperty("idContatto")
	public String getIdContatto() {
		return this.idContatto;
	}

	@JsonProperty("idContatto")
    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

	@JsonProperty("nome")
	public String getNome() {
		// Returns "" instead of null, so name concatenations and comparisons never see null;
		// getCognome below does the same.
		return nome==null ? "" : nome;
	}

	public String getNickname() {
		return nickname;
	}

	@JsonProperty("cognome")
	public String getCognome() {
		return cognome==null ? "" : cognome;
	}

	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public List<String> getEmails() {
		return emails;
	}

	public void setEmails(List<String> emails) {
		this.emails = emails;
	}

	public boolean isConCoccarda() {
		return conCoccarda;
	}

	public void setConCoccarda(boolean conCoccarda) {
		this.conCoccarda = conCoccarda;
	}

	public List<String> getNumeriTelefono() {
		return numeriTelefono;
	}

	public void setNumeriTelefono(List<String> numeriTelefono) {
		this.numeriTelefono = numeriTelefono;
	}

	@JsonProperty("nome")
	public void setNome(String nome) {
		this.nome = nome;
	}

	@JsonProperty("cognome")
	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	public boolean isInterno() {
		return interno;
	}

	public void setInterno(boolean interno) {
		this.interno = interno;
	}

	// If the email list has entries, returns the first non-blank one, or null, without falling
	// back to mail. mail is returned only when the list is null or empty. For example, emails ["
	// "] with mail set gives null, while an empty list with mail set gives mail.
	public String getFirstEmail(){
		if(this.getEmails() != null && this.getEmails().size() > 0){
			for(int i = 0; i < this.getEmails().size(); i++) {
				if (!RubricaUtils.isBlank(this.getEmails().get(i))) {
					return this.getEmails().get(i);
				}
			}
			return null;
		}
		return mail;
	}

	// Scans the phone list the same way but has no fallback. A null, empty or all-blank list gives
	// null, and numeroTelefono is never consulted.
	public String getFirstPhone(){
		if(this.getNumeriTelefono() != null && this.getNumeriTelefono().size() > 0){
			for(int i = 0; i < this.getNumeriTelefono().size(); i++) {
				if (!RubricaUtils.isBlank(this.getNumeriTelefono().get(i))) {
					return this.getNumeriTelefono().get(i).toString();
				}
			}
		}
		return null;
	}

	public boolean isMyself() {
		return myself;
	}

	public void setMyself(boolean myself) {
		this.myself = myself;
	}

	public Uri getPhotoUri() {
		return photoUri;
	}

	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}

	/** Aggiunge il numero di telefono al contatto */
	public void aggiungiTelefono(String telefono){
		if(telefono != null){
			String numeroTelefono = RubricaUtils.getNormalizedPhoneNumber(telefono);
			if(this.numeriTelefono == null){
				this.numeriTelefono = new ArrayList<String>();
			}
			if(!this.numeriTelefono.contains(numeroTelefono.trim())) {
				this.numeriTelefono.add(numeroTelefono.trim());
			}
		}
	}

	/** Aggiunge l'email al contatto */
	public void aggiungiEmail(String email){
		if(email != null){
			if(this.emails == null){
				this.emails = new ArrayList<String>();
			}
			if(!emails.contains(email.trim())) {
				this.emails.add(email.trim());
			}
		}
	}

	/** Rimuove il numero di telefono dal contatto */
	public void rimuoviTelefono(String telefono){
		if(telefono != null && numeriTelefono != null){
			numeriTelefono.remove(telefono);
		}
	}

	/** Rimuove l'email dal contatto */
	public void rimuoviEmail(String email){
		if(email != null && this.emails != null){
			emails.remove(email);
		}
	}

	public boolean hasRemotePhoto() {
		return hasRemotePhoto;
	}

	public void setHasRemotePhoto(boolean hasRemotePhoto) {
		this.hasRemotePhoto = hasRemotePhoto;
	}

	/** Restituisce il contatto mappato */
	public static Contatto newInstance(ResponseGetRubricaNetworkPayloadElement contatto){
		Contatto c = null;

		if(contatto != null){
			c = new Contatto();
			c.setInterno(false);
			c.setNome(contatto.getNome());
			c.setCategoria(contatto.getCategoria());
			c.setRagioneSociale(contatto.getRagioneSociale());
			c.setCognome(contatto.getCognome());
			c.setNickname(contatto.getNickname());
			// Turns the remote id into text by concatenating it with "".
			c.setIdContatto(contatto.getIdContatto()+ "");
			c.setContattoPersonale(contatto.isContattoPersonale());
			// Narrowed to int before the setter widens it to long.
			c.setIdContattoTitolare(contatto.getIdContattoTitolare().intValue());
			c.setConCoccarda(contatto.getContattoConCoccarda());
			c.setMail(contatto.getEmail());
			c.setCodiceFiscale(contatto.getCodiceFiscale());
			// A blank telephone is skipped. A kept one goes through aggiungiTelefono, so it is
			// normalized, trimmed and added once.
			if(contatto.getTelefono() != null && !contatto.getTelefono().trim().equals("")) {
				c.aggiungiTelefono(contatto.getTelefono());
			}
			// hasRemotePhoto depends only on whether the photo object is present. foto receives
			// that object's content, which may itself be null.
			if(contatto.getFoto() != null) {
				c.setHasRemotePhoto(true);
				c.setFoto(contatto.getFoto().getContent());
			} else {
				c.setHasRemotePhoto(false);
			}

			// The certificate is copied only when the contact has the badge flag and a certificate
			// was sent. Each numeric limit becomes a string, so a remote limit of 500 is stored as
			// "500".
			if(contatto.getContattoConCoccarda() && contatto.getCertificato() != null){
				Certificato certificato = new Certificato();
				certificato.setLimiteBollettiniPagamenti(contatto.getCertificato().getLimiteBollettiniPagamenti()+"");
				certificato.setLimiteBonificiTrasferimenti(contatto.getCertificato().getLimiteBonificiTrasferimenti()+"");
				certificato.setLimiteRicariche(contatto.getCertificato().getLimiteRicariche()+"");
				certificato.setLimiteTasse(contatto.getCertificato().getLimiteTasse()+"");
				certificato.setFineValidita(contatto.getCertificato().getFineValidita());
				c.setCertificato(certificato);
			}

			//Indirizzo residenza
			if(c.getIndirizzoResidenza() != null && c.getIndirizzoResidenza().get(0) != null){
				if(contatto.getIndirizzoResidenza() != null &&
						(!RubricaUtils.isBlank(contatto.getIndirizzoResidenza().getCap())
						|| !RubricaUtils.isBlank(contatto.getIndirizzoResidenza().getComune())
						|| !RubricaUtils.isBlank(contatto.getIndirizzoResidenza().getIndirizzo())
						|| !RubricaUtils.isBlank(contatto.getIndirizzoResidenza().getLocalita())
						|| !RubricaUtils.isBlank(contatto.getIndirizzoResidenza().getNazione())
						|| !RubricaUtils.isBlank(contatto.getIndirizzoResidenza().getProvincia()))){
					c.getIndirizzoResidenza().get(0).setCap(contatto.getIndirizzoResidenza().getCap());
					c.getIndirizzoResidenza().get(0).setComune(contatto.getIndirizzoResidenza().getComune());
					c.getIndirizzoResidenza().get(0).setIndirizzo(contatto.getIndirizzoResidenza().getIndirizzo());
					c.getIndirizzoResidenza().get(0).setLocalita(contatto.getIndirizzoResidenza().getLocalita());
					c.getIndirizzoResidenza().get(0).setNazione(contatto.getIndirizzoResidenza().getNazione());
					c.getIndirizzoResidenza().get(0).setProvincia(contatto.getIndirizzoResidenza().getProvincia());
				}else{
					c.getIndirizzoResidenza().remove(0);
				}
			}

			//Etichette
			if(contatto.getElencoEtichette() != null){
				for(int i = 0; i < contatto.getElencoEtichette().size(); i++){
					com.velvonia.model.networking.services.recuperaDettagliContatto.Etichetta etichettaRef = contatto.getElencoEtichette().get(i);
					Etichetta etichetta = new Etichetta();
					etichetta.setNome(etichettaRef.getNome());
					etichetta.setCategoria(etichettaRef.getCategoria());
					etichetta.setColore(etichettaRef.getColore());
					etichetta.setIdEtichetta(etichettaRef.getIdEtichetta());
					c.getElencoEtichette().add(etichetta);
				}
			}

			//Operazioni
			if(contatto.getOperazioni() != null){
				for(int i = 0; i < contatto.getOperazioni().size(); i++){
					Operazione operazioneRef = contatto.getOperazioni().get(i);
					if(operazioneRef != null && operazioneRef.getTipoOperazione() != null){
						switch (operazioneRef.getTipoOperazione()){
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneCartaPrepagata":
								CartaPrepagata carta = new CartaPrepagata();
								carta.setCodiceTitolare(operazioneRef.getCodiceTitolare());
								carta.setIdOperazione(operazioneRef.getIdOperazione());
								carta.setNickname(operazioneRef.getNickname());
								carta.setPreferita(operazioneRef.isPreferita());
								carta.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								c.getCartaPrepagata().add(carta);
								break;
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneF24":
								F24 f24 = new F24();
								f24.setCodiceFiscale(operazioneRef.getCodiceFiscale());
								f24.setCodiceFiscaleCoobbligato(operazioneRef.getCodiceFiscaleCoobbligato());
								f24.setIdentificativoCoobbligato(operazioneRef.getIdentificativoCoobbligato());
								f24.setDataDiNascita(operazioneRef.getDataDiNascita());
								f24.setGenere(operazioneRef.getSesso());
								f24.setIdOperazione(operazioneRef.getIdOperazione());
								f24.setPreferita(operazioneRef.isPreferita());
								f24.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								// Birth and domicile values are copied only when their sub-objects
								// exist, so missing ones stay null here, whereas setDetailsFromNet
								// turns them into "". The domicile street is not copied on this
								// path.
								if(operazioneRef.getIndirizzoDiNascita() != null){
									f24.setComuneDiNascita(operazioneRef.getIndirizzoDiNascita().getComune());
									f24.setProvinciaDiNascita(operazioneRef.getIndirizzoDiNascita().getProvincia());
									f24.setNazioneDiNascita(operazioneRef.getIndirizzoDiNascita().getNazione());
								}
								if(operazioneRef.getDomicilio() != null) {
									f24.setComuneDomicilio(operazioneRef.getDomicilio().getComune());
									f24.setProvinciaDomicilio(operazioneRef.getDomicilio().getProvincia());
									f24.setNazioneDomicilio(operazioneRef.getDomicilio().getNazione());
								}
								c.getF24().add(f24);
								break;
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneIban":
								Iban iban = new Iban();
								iban.setCausale(operazioneRef.getCausale());
								iban.setCodiceBic(operazioneRef.getCodiceBic());
								iban.setCodicePaese(operazioneRef.getCodicePaese());
								iban.setIban(operazioneRef.getIban());
								iban.setNickname(operazioneRef.getNickname());
								iban.setIdOperazione(operazioneRef.getIdOperazione());
								iban.setPreferita(operazioneRef.isPreferita());
								iban.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								c.getIban().add(iban);
								break;
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneRicaricaCellulare":
								RicaricaCellulare ricaricaCellulare =new RicaricaCellulare();
								ricaricaCellulare.setNickname(operazioneRef.getNickname());
								ricaricaCellulare.setCellulare(operazioneRef.getCellulare());
								ricaricaCellulare.setOperatore(operazioneRef.getOperatore());
								ricaricaCellulare.setIdOperazione(operazioneRef.getIdOperazione());
								ricaricaCellulare.setPreferita(operazioneRef.isPreferita());
								ricaricaCellulare.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								c.getRicaricaCellulare().add(ricaricaCellulare);
								break;
						}
					}
				}
			}

			//Aggiungo alla lista telefoni i cellulari delle ricariche non ancora presenti
			if(c.getRicaricaCellulare().size() > 0){
				for(int j = 0; j < c.getRicaricaCellulare().size(); j++){
					//Il contatto non ha telefono
					if(c.getNumeriTelefono().size() == 0){
						c.getNumeriTelefono().add(c.getRicaricaCellulare().get(j).getCellulare());
						continue;
					}
					//Se non esiste il telefono in rubrica
					if(!c.getNumeriTelefono().contains(c.getRicaricaCellulare().get(j).getCellulare())){
						c.getNumeriTelefono().add(c.getRicaricaCellulare().get(j).getCellulare());
					}
				}
			}
		}
		return c;
	}

	/** Setta i dati contatto a partire dal recupero dati in rete */
	public void setDetailsFromNet(ResponseGetDettagliConttattoPayload dettagliContatto){
		elencoEtichette = new ArrayList<Etichetta>();
		iban = new ArrayList<Iban>();
		cartaPrepagata = new ArrayList<CartaPrepagata>();
		ricaricaCellulare = new ArrayList<RicaricaCellulare>();
		f24 = new ArrayList<F24>();
		canoneRai = new ArrayList<CanoneRai>();
		abbonamentoTrasporti = new ArrayList<AbbonamentoTrasporti>();
		bolloAuto = new ArrayList<BolloAuto>();
		ricaricaCartaMediasetPremium = new ArrayList<RicaricaCartaMediasetPremium>();
		flashPeople = new ArrayList<FlashPeople>();
		indirizzoResidenza = new ArrayList<IndirizzoResidenza>();

		if(dettagliContatto != null && dettagliContatto.getContatto() != null){

			this.setNome(dettagliContatto.getContatto().getNome());
			this.setCognome(dettagliContatto.getContatto().getCognome());
			this.setRagioneSociale(dettagliContatto.getContatto().getRagioneSociale());
			this.setNickname(dettagliContatto.getContatto().getNickname());
			this.setCategoria(dettagliContatto.getContatto().getCategoria());
			// The phone list is replaced by exactly one entry: the response telephone as received,
			// with no normalization and no blank check. A null telephone gives a one-element list
			// holding null.
			this.setNumeriTelefono(new ArrayList<String>());
			this.getNumeriTelefono().add(dettagliContatto.getContatto().getTelefono());
			// Same int narrowing as in newInstance.
			this.setIdContattoTitolare(dettagliContatto.getContatto().getIdContattoTitolare().intValue());
			this.setConCoccarda(dettagliContatto.getContatto().isContattoConCoccarda());
			this.setCodiceFiscale(dettagliContatto.getContatto().getCodiceFiscale());

			// The list was emptied above, so it is seeded with a blank address that the same
			// six-field test as newInstance then fills or removes.
			this.indirizzoResidenza.add(new IndirizzoResidenza());
			if(dettagliContatto.getContatto().getIndirizzoResidenza() != null &&
					(!RubricaUtils.isBlank(dettagliContatto.getContatto().getIndirizzoResidenza().getCap())
							|| !RubricaUtils.isBlank(dettagliContatto.getContatto().getIndirizzoResidenza().getComune())
							|| !RubricaUtils.isBlank(dettagliContatto.getContatto().getIndirizzoResidenza().getIndirizzo())
							|| !RubricaUtils.isBlank(dettagliContatto.getContatto().getIndirizzoResidenza().getLocalita())
							|| !RubricaUtils.isBlank(dettagliContatto.getContatto().getIndirizzoResidenza().getNazione())
							|| !RubricaUtils.isBlank(dettagliContatto.getContatto().getIndirizzoResidenza().getProvincia()))){
				this.indirizzoResidenza.get(0).setCap(dettagliContatto.getContatto().getIndirizzoResidenza().getCap());
				this.indirizzoResidenza.get(0).setComune(dettagliContatto.getContatto().getIndirizzoResidenza().getComune());
				this.indirizzoResidenza.get(0).setIndirizzo(dettagliContatto.getContatto().getIndirizzoResidenza().getIndirizzo());
				this.indirizzoResidenza.get(0).setLocalita(dettagliContatto.getContatto().getIndirizzoResidenza().getLocalita());
				this.indirizzoResidenza.get(0).setNazione(dettagliContatto.getContatto().getIndirizzoResidenza().getNazione());
				this.indirizzoResidenza.get(0).setProvincia(dettagliContatto.getContatto().getIndirizzoResidenza().getProvincia());
			}else{
				this.getIndirizzoResidenza().remove(0);
			}

			//Etichette
			if(dettagliContatto.getContatto().getEtichette() != null){
				for(int i = 0; i < dettagliContatto.getContatto().getEtichette().size(); i++){
					com.velvonia.model.networking.services.recuperaDettagliContatto.Etichetta etichettaRef = dettagliContatto.getContatto().getEtichette().get(i);
					Etichetta etichetta = new Etichetta();
					etichetta.setNome(etichettaRef.getNome());
					etichetta.setCategoria(etichettaRef.getCategoria());
					etichetta.setColore(etichettaRef.getColore());
					etichetta.setIdEtichetta(etichettaRef.getIdEtichetta());
					this.elencoEtichette.add(etichetta);
				}
			}

			//Operazioni
			if(dettagliContatto.getContatto().getOperazioni() != null){
				for(int i = 0; i < dettagliContatto.getContatto().getOperazioni().size(); i++){
					Operazione operazioneRef = dettagliContatto.getContatto().getOperazioni().get(i);
					if(operazioneRef != null && operazioneRef.getTipoOperazione() != null){
						// Operations without a tipoOperazione are skipped, because a switch
						// on a null String throws NullPointerException. Types not listed are
						// skipped without being mapped.
						switch (operazioneRef.getTipoOperazione()){
							//Iban
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneIban":
								Iban iban = new Iban();
								iban.setCausale(operazioneRef.getCausale());
								iban.setCodiceBic(operazioneRef.getCodiceBic());
								iban.setCodicePaese(operazioneRef.getCodicePaese());
								iban.setIban(operazioneRef.getIban());
								iban.setNickname(operazioneRef.getNickname());
								iban.setIdOperazione(operazioneRef.getIdOperazione());
								iban.setPreferita(operazioneRef.isPreferita());
								iban.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								this.iban.add(iban); //Aggiungi Iban alla lista
								break;
							//Carta Prepagata
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneCartaPrepagata":
								CartaPrepagata cartaPrepagata = new CartaPrepagata();
								cartaPrepagata.setCodiceTitolare(operazioneRef.getCodiceTitolare());
								cartaPrepagata.setNickname(operazioneRef.getNickname());
								cartaPrepagata.setIdOperazione(operazioneRef.getIdOperazione());
								cartaPrepagata.setPreferita(operazioneRef.isPreferita());
								cartaPrepagata.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								this.cartaPrepagata.add(cartaPrepagata); //Aggiungi carta prepagata alla lista
								break;
							//Ricarica cellulare
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneRicaricaCellulare":
								RicaricaCellulare ricaricaCellulare = new RicaricaCellulare();
								ricaricaCellulare.setNickname(operazioneRef.getNickname());
								ricaricaCellulare.setCellulare(operazioneRef.getCellulare());
								ricaricaCellulare.setOperatore(operazioneRef.getOperatore());
								ricaricaCellulare.setIdOperazione(operazioneRef.getIdOperazione());
								ricaricaCellulare.setPreferita(operazioneRef.isPreferita());
								ricaricaCellulare.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								this.ricaricaCellulare.add(ricaricaCellulare); //Aggiungi ricarica cellulare alla lista
								break;
							//F24
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneF24":
								F24 f24 = new F24();
								f24.setCodiceFiscale(operazioneRef.getCodiceFiscale());
								f24.setCodiceFiscaleCoobbligato(operazioneRef.getCodiceFiscaleCoobbligato());
								f24.setIdentificativoCoobbligato(operazioneRef.getIdentificativoCoobbligato());
								f24.setGenere(operazioneRef.getSesso());
								f24.setDataDiNascita(operazioneRef.getDataDiNascita());
								// Each F24 address part becomes "" when its sub-object or value is
								// missing, and concatenating with "" turns a non-null value into
								// text. newInstanceContattoForNetwork drops empty addresses by
								// blankness, not null. For example, a missing domicile yields four
								// "" parts here and then a null domicile in the request.
								f24.setIndirizzoDomicilio((operazioneRef.getDomicilio() != null && operazioneRef.getDomicilio().getIndirizzo() != null ? (operazioneRef.getDomicilio().getIndirizzo()+""):""));
								f24.setComuneDomicilio((operazioneRef.getDomicilio() != null && operazioneRef.getDomicilio().getComune() != null ? (operazioneRef.getDomicilio().getComune()+""):""));
								f24.setNazioneDomicilio((operazioneRef.getDomicilio() != null && operazioneRef.getDomicilio().getNazione() != null ? (operazioneRef.getDomicilio().getNazione()+""):""));
								f24.setProvinciaDomicilio((operazioneRef.getDomicilio() != null && operazioneRef.getDomicilio().getProvincia() != null ? (operazioneRef.getDomicilio().getProvincia()+""):""));
								f24.setComuneDiNascita((operazioneRef.getIndirizzoDiNascita() != null && operazioneRef.getIndirizzoDiNascita().getComune() != null ? (operazioneRef.getIndirizzoDiNascita().getComune()+""):""));
								f24.setNazioneDiNascita((operazioneRef.getIndirizzoDiNascita() != null && operazioneRef.getIndirizzoDiNascita().getNazione() != null ? (operazioneRef.getIndirizzoDiNascita().getNazione()+""):""));
								f24.setProvinciaDiNascita((operazioneRef.getIndirizzoDiNascita() != null && operazioneRef.getIndirizzoDiNascita().getProvincia() != null ? (operazioneRef.getIndirizzoDiNascita().getProvincia()+""):""));
								f24.setIdOperazione(operazioneRef.getIdOperazione());
								f24.setPreferita(operazioneRef.isPreferita());
								f24.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								this.f24.add(f24); //Aggiungi F24 alla lista
								break;
							//Canone Rai
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneCanoneRai":
								CanoneRai canoneRai = new CanoneRai();
								canoneRai.setCodiceDiControllo(operazioneRef.getCodiceDiControllo());
								canoneRai.setNumeroAbbonamentoRai(operazioneRef.getNumeroAbbonamentoRai());
								canoneRai.setIdOperazione(operazioneRef.getIdOperazione());
								canoneRai.setPreferita(operazioneRef.isPreferita());
								canoneRai.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								this.canoneRai.add(canoneRai); //Aggiungi canone rai alla lista
								break;
							//Abbonamento Trasporti
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneAbbonamentoTrasporti":
								AbbonamentoTrasporti abbonamentoTrasporti = new AbbonamentoTrasporti();
								abbonamentoTrasporti.setNickname(operazioneRef.getNickname());
								abbonamentoTrasporti.setGruppoTrasporti(operazioneRef.getGruppoTrasporti());
								abbonamentoTrasporti.setNumeroAbbonamento(operazioneRef.getNumeroAbbonamento());
								abbonamentoTrasporti.setTipologiaAbbonamento(operazioneRef.getTipologiaAbbonamento());
								abbonamentoTrasporti.setIdOperazione(operazioneRef.getIdOperazione());
								abbonamentoTrasporti.setPreferita(operazioneRef.isPreferita());
								abbonamentoTrasporti.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								this.abbonamentoTrasporti.add(abbonamentoTrasporti); //Aggiungi abbonamento trasporti alla lista
								break;
							//Bollo Auto
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneBolloAuto":
								BolloAuto bolloAuto = new BolloAuto();
								bolloAuto.setNickname(operazioneRef.getNickname());
								bolloAuto.setRegione(operazioneRef.getRegione());
								bolloAuto.setTarga(operazioneRef.getTarga());
								bolloAuto.setTipoVeicolo(operazioneRef.getTipoVeicolo());
								bolloAuto.setIdOperazione(operazioneRef.getIdOperazione());
								bolloAuto.setPreferita(operazioneRef.isPreferita());
								bolloAuto.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								this.bolloAuto.add(bolloAuto); //Aggiungi bollo auto alla lista
								break;
							//Ricarica Carta Mediaset Premium
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneRicaricaCartaMediasetPremium":
								RicaricaCartaMediasetPremium ricaricaCartaMediasetPremium = new RicaricaCartaMediasetPremium();
								ricaricaCartaMediasetPremium.setNickname(operazioneRef.getNickname());
								ricaricaCartaMediasetPremium.setNumeroCarta(operazioneRef.getNumeroCarta());
								ricaricaCartaMediasetPremium.setIdOperazione(operazioneRef.getIdOperazione());
								ricaricaCartaMediasetPremium.setPreferita(operazioneRef.isPreferita());
								ricaricaCartaMediasetPremium.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								this.ricaricaCartaMediasetPremium.add(ricaricaCartaMediasetPremium); //Aggiungi Ricarica carta mediaset premium alla lista
								break;
							//FlashPeople
							case "com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneFlashPeople":
								FlashPeople flashPeople = new FlashPeople();
								flashPeople.setNickname(operazioneRef.getNickname());
								flashPeople.setCodiceUtente(operazioneRef.getCodiceUtente());
								flashPeople.setDescrizioneCarta(operazioneRef.getDescrizioneCarta());
								flashPeople.setIdOperazione(operazioneRef.getIdOperazione());
								flashPeople.setPreferita(operazioneRef.isPreferita());
								flashPeople.setCampiImmutabili(operazioneRef.getCampiImmutabili());
								this.flashPeople.add(flashPeople); //Aggiungi FlashPeople alla lista
								break;
						}
					}
				}
			}
		}
	}

	/***
	 * Restituisce l'istanza di ContattoForNetwork
	 *
	 * @param context Il context necessario per la gestione foto.
	 * @param forModifyContact Se true, i numeri di telefono senza ricarica cellulare vengono aggiunti come operazioni di ricarica cellulare
	 * @return La classe ContattoForNetwork utilizzata nella comunicazione con la rete.
	 */
	public ContattoForNetwork newInstanceContattoForNetwork(Context context, boolean forModifyContact){
		int counter;
		ContattoForNetwork c = new ContattoForNetwork();
        // A null or non-numeric idContatto, such as "abc", throws during parsing. The error is
        // logged and the request keeps its default id.
        try{
			c.setIdContatto(Long.parseLong(this.getIdContatto()));
		}catch(Exception eCast){
			LogUtils.logError("RUBRICA", "newInstanceContattoForNetwork - errore nella conversione dell' idContatto");
		}
		c.setNickname(this.getNickname());
		c.setCategoria(getCategoria());
		if(getCategoria() == null || getCategoria().equals("PRIVATI")){
			c.setCognome(getCognome());
			c.setNome(getNome());
			c.setRagioneSociale("");
		}else{
			c.setCognome("");
			c.setNome("");
			c.setRagioneSociale(getRagioneSociale());
		}

		c.setCodiceFiscale(this.getCodiceFiscale());
		c.setContattoConCoccarda(isConCoccarda());
		c.setContattoFrequente(getContattoFrequente());
		c.setContattoPersonale(isContattoPersonale());
		c.setEmail(getMail());
		// The cleaned list is stored back on this contact, not only in the request, and the phone
		// loop further down reads it.
		if(getNumeriTelefono() != null){
			List<String> numeri = new ArrayList<String>();
			for(int ind = 0; ind < getNumeriTelefono().size(); ind++){
				if(getNumeriTelefono().get(ind) != null)
					numeri.add(getNumeriTelefono().get(ind));
			}
			setNumeriTelefono(numeri);
		}
		// telefono is always sent empty. Phone numbers reach the request only as recharge
		// operations built below, and phones without a recharge are added only when
		// forModifyContact is true.
		c.setTelefono("");

		// The image is decoded through MediaStore, recompressed as JPEG at quality 100 and encoded
		// with Base64.DEFAULT, which wraps lines. Any failure, such as an unreadable URI, is
		// logged at debug level and leaves the request without a photo. this.foto changes only
		// after encoding succeeds.
		if(getPhotoUri() != null){
            try{
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), getPhotoUri());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                ImgForNetwork img = new ImgForNetwork();
                this.setFoto(Base64.encodeToString(byteArray, Base64.DEFAULT));
                img.setContent(this.getFoto());
                c.setFoto(img);
            }catch(Exception eConvertImg){
                LogUtils.logDebugWithError("Contatto", "Catch eccezione nella gestione immagine: " + eConvertImg.getMessage(), eConvertImg);
            }
		}

		c.setIdContattoTitolare(this.getIdContattoTitolare()+"");

		// The request always carries a certificate object, filled only when this contact has one.
		// Parsing runs in this order: end of validity, taxes, recharges, transfers, bill payments.
		// It stops at the first bad value, so with limiteTasse "100" and limiteRicariche "x" only
		// the first two are set.
		c.setCertificato(new com.velvonia.model.networking.services.getRubrica.Certificato());

		// Indirizzo residenza
		if(getIndirizzoResidenza() != null && getIndirizzoResidenza().size() > 0){
			com.velvonia.model.networking.services.getRubrica.IndirizzoResidenza i = new com.velvonia.model.networking.services.getRubrica.IndirizzoResidenza();
			i.setNazione(getIndirizzoResidenza().get(0).getNazione());
			i.setProvincia(getIndirizzoResidenza().get(0).getProvincia());
			i.setComune(getIndirizzoResidenza().get(0).getComune());
			i.setCap(getIndirizzoResidenza().get(0).getCap());
			i.setLocalita(getIndirizzoResidenza().get(0).getLocalita());
			if(getIndirizzoResidenza().get(0).getIndirizzo() != null && getIndirizzoResidenza().get(0).getNumeroCivico() != null)
				i.setIndirizzo(getIndirizzoResidenza().get(0).getIndirizzo()+getIndirizzoResidenza().get(0).getNumeroCivico());
			else if(getIndirizzoResidenza().get(0).getIndirizzo() != null)
				i.setIndirizzo(getIndirizzoResidenza().get(0).getIndirizzo());
			c.setIndirizzoResidenza(i);
		}else
            c.setIndirizzoResidenza(null);

		//Certificato
        if(getCertificato() != null){
            try{
                c.getCertificato().setFineValidita(getCertificato().getFineValidita());
                c.getCertificato().setLimiteTasse(Integer.parseInt(getCertificato().getLimiteTasse()));
                c.getCertificato().setLimiteRicariche(Integer.parseInt(getCertificato().getLimiteRicariche()));
                c.getCertificato().setLimiteBonificiTrasferimenti(Integer.parseInt(getCertificato().getLimiteBonificiTrasferimenti()));
                c.getCertificato().setLimiteBollettiniPagamenti(Integer.parseInt(getCertificato().getLimiteBollettiniPagamenti()));
            }catch(Exception e){
                //Certificato errato
                LogUtils.logError("Contatto", "Errore nel mapping dell'oggetto Certificato: " + e.getMessage());
            }
        }

		//Elenco etichette
		if(this.getElencoEtichette() != null){
			c.setElencoEtichette(new ArrayList<com.velvonia.model.networking.services.recuperaDettagliContatto.Etichetta>());
			for(counter = 0; counter < this.getElencoEtichette().size(); counter++){
				com.velvonia.model.networking.services.recuperaDettagliContatto.Etichetta sent = new com.velvonia.model.networking.services.recuperaDettagliContatto.Etichetta();
				sent.setCategoria(this.getElencoEtichette().get(counter).getCategoria());
				sent.setNome(this.getElencoEtichette().get(counter).getNome());
				sent.setColore(this.getElencoEtichette().get(counter).getColore());
				sent.setIdEtichetta(this.getElencoEtichette().get(counter).getIdEtichetta());
				c.getElencoEtichette().add(sent);
			}
		}

		// Operations are appended block by block in the order below, which fixes their order in
		// the request list.
		ArrayList<OperazioneForNetwork> listaFinaleOperazioni = new ArrayList<OperazioneForNetwork>();
		//Operazioni IBAN
		if(getIban() != null){
			for(counter = 0; counter < getIban().size(); counter++){
				OperazioneForNetwork operazione = new OperazioneForNetwork();
				operazione.setNickname(getIban().get(counter).getNickname());
				operazione.setCausale(getIban().get(counter).getCausale());
				operazione.setCodicePaese(getIban().get(counter).getCodicePaese());
				operazione.setIban(getIban().get(counter).getIban());
				operazione.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneIban");
				operazione.setIdOperazione(getIban().get(counter).getIdOperazione());
				operazione.setCampiImmutabili(getIban().get(counter).getCampiImmutabili());
				operazione.setPreferita(getIban().get(counter).isPreferita());
				String codiceBic = getIban().get(counter).getCodiceBic();
				// A blank BIC is left unset instead of being sent as an empty value.
				if(!StringUtils.isBlank(codiceBic))
					operazione.setCodiceBic(codiceBic);
				listaFinaleOperazioni.add(operazione);
			}
		}

		//Operazioni Carta Prepagata
		if(getCartaPrepagata() != null){
			for(counter = 0; counter < getCartaPrepagata().size(); counter++){
				OperazioneForNetwork operazione = new OperazioneForNetwork();
				operazione.setCodiceTitolare(getCartaPrepagata().get(counter).getCodiceTitolare());
				operazione.setNickname(getCartaPrepagata().get(counter).getNickname());
				operazione.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneCartaPrepagata");
				operazione.setIdOperazione(getCartaPrepagata().get(counter).getIdOperazione());
				operazione.setCampiImmutabili(getCartaPrepagata().get(counter).getCampiImmutabili());
				operazione.setPreferita(getCartaPrepagata().get(counter).isPreferita());
				listaFinaleOperazioni.add(operazione);
			}
		}

		//Operazioni Ricarica Cellulare
		if(getRicaricaCellulare() != null){
			for(counter = 0; counter < getRicaricaCellulare().size(); counter++){
				OperazioneForNetwork operazione = new OperazioneForNetwork();
				operazione.setNickname(getRicaricaCellulare().get(counter).getNickname());
				operazione.setCellulare(getRicaricaCellulare().get(counter).getCellulare());
				operazione.setOperatore(getRicaricaCellulare().get(counter).getOperatore());
				operazione.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneRicaricaCellulare");
				operazione.setIdOperazione(getRicaricaCellulare().get(counter).getIdOperazione());
				operazione.setCampiImmutabili(getRicaricaCellulare().get(counter).getCampiImmutabili());
				operazione.setPreferita(getRicaricaCellulare().get(counter).isPreferita());
				listaFinaleOperazioni.add(operazione);
			}
		}

		//Numeri di telefono senza ricariche
        if(forModifyContact && getNumeriTelefono() != null && getNumeriTelefono().size() > 0){
			for(int k = 0; k < getNumeriTelefono().size(); k++){
				String numSenzaOperazione = getNumeriTelefono().get(k);
				boolean flag = true;
                if(numSenzaOperazione != null){
					numSenzaOperazione = RubricaUtils.getNormalizedPhoneNumber(numSenzaOperazione);
                    if(getRicaricaCellulare() != null && getRicaricaCellulare().size() > 0) {
                        for(int j = 0; j < getRicaricaCellulare().size(); j++){
                            if(getRicaricaCellulare().get(j).getCellulare() != null
                                    && numSenzaOperazione.equals(getRicaricaCellulare().get(j).getCellulare())){
                                flag = false;
                            }
                        }
                    }
                    if(flag){
                        OperazioneForNetwork operazione = new OperazioneForNetwork();
                        operazione.setCellulare(numSenzaOperazione);
                        operazione.setOperatore("Altro");
                        operazione.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneRicaricaCellulare");
                        listaFinaleOperazioni.add(operazione);
                    }
                }
			}
		}

		//Operazioni F24
		if(getF24() != null){
			for(counter = 0; counter < getF24().size(); counter++){
				OperazioneForNetwork operazione = new OperazioneForNetwork();
				operazione.setCodiceFiscale(getF24().get(counter).getCodiceFiscale());
				operazione.setCodiceFiscaleCoobbligato(getF24().get(counter).getCodiceFiscaleCoobbligato());
				operazione.setIdentificativoCoobbligato(getF24().get(counter).getIdentificativoCoobbligato());
				operazione.setSesso(getF24().get(counter).getGenere());
				operazione.setDataDiNascita(getF24().get(counter).getDataDiNascita());
				// The birth address is sent as null when its three parts are all blank, and the
				// domicile when its four parts are all blank. Otherwise every part is sent as
				// stored, blanks included.
				if(RubricaUtils.isBlank(getF24().get(counter).getComuneDiNascita()) && RubricaUtils.isBlank(getF24().get(counter).getNazioneDiNascita()) && RubricaUtils.isBlank(getF24().get(counter).getProvinciaDiNascita())){
					operazione.setIndirizzoDiNascita(null);
				}else{
					operazione.setIndirizzoDiNascita(new IndirizzoNascita());
					operazione.getIndirizzoDiNascita().setComune(getF24().get(counter).getComuneDiNascita());
					operazione.getIndirizzoDiNascita().setNazione(getF24().get(counter).getNazioneDiNascita());
					operazione.getIndirizzoDiNascita().setProvincia(getF24().get(counter).getProvinciaDiNascita());
				}
				if(RubricaUtils.isBlank(getF24().get(counter).getComuneDomicilio()) && RubricaUtils.isBlank(getF24().get(counter).getNazioneDomicilio()) && RubricaUtils.isBlank(getF24().get(counter).getProvinciaDomicilio()) && RubricaUtils.isBlank(getF24().get(counter).getIndirizzoDomicilio())){
					operazione.setDomicilio(null);
				}else{
					operazione.setDomicilio(new IndirizzoDomicilio());
					operazione.getDomicilio().setComune(getF24().get(counter).getComuneDomicilio());
					operazione.getDomicilio().setNazione(getF24().get(counter).getNazioneDomicilio());
					operazione.getDomicilio().setProvincia(getF24().get(counter).getProvinciaDomicilio());
					operazione.getDomicilio().setIndirizzo(getF24().get(counter).getIndirizzoDomicilio());
				}
				operazione.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneF24");
				operazione.setIdOperazione(getF24().get(counter).getIdOperazione());
				operazione.setCampiImmutabili(getF24().get(counter).getCampiImmutabili());
				operazione.setPreferita(getF24().get(counter).isPreferita());
				listaFinaleOperazioni.add(operazione);
			}
		}

		//Operazioni Canone Rai
		if(getCanoneRai() != null){
			for(counter = 0; counter < getCanoneRai().size(); counter++){
				OperazioneForNetwork operazione = new OperazioneForNetwork();
				operazione.setCodiceDiControllo(getCanoneRai().get(counter).getCodiceDiControllo());
				operazione.setNumeroAbbonamentoRai(getCanoneRai().get(counter).getNumeroAbbonamentoRai());
				operazione.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneCanoneRai");
				operazione.setIdOperazione(getCanoneRai().get(counter).getIdOperazione());
				operazione.setCampiImmutabili(getCanoneRai().get(counter).getCampiImmutabili());
				operazione.setPreferita(getCanoneRai().get(counter).isPreferita());
				listaFinaleOperazioni.add(operazione);
			}
		}

		//Operazioni Abbonamento Trasporti
		List<AbbonamentoTrasporti> listaOperazioniTrasporti = getAbbonamentoTrasporti();
		if(listaOperazioniTrasporti != null){
			for(counter = 0; counter < listaOperazioniTrasporti.size(); counter++){
				AbbonamentoTrasporti operazione = listaOperazioniTrasporti.get(counter);
				OperazioneForNetwork operazioneConvertita = new OperazioneForNetwork();
				if(operazione.getGruppoTrasporti() != null){
					operazioneConvertita.setGruppoTrasporti(operazione.getGruppoTrasporti().toUpperCase());
				}
				if(!RubricaUtils.isBlank(operazione.getNumeroAbbonamento())){
					operazioneConvertita.setNumeroAbbonamento(operazione.getNumeroAbbonamento());
				}else{
					operazioneConvertita.setNumeroAbbonamento(null);
				}
				if(operazione.getTipologiaAbbonamento() != null){
					operazioneConvertita.setTipologiaAbbonamento(operazione.getTipologiaAbbonamento().replace(" ","").toUpperCase());
				}
				operazioneConvertita.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneAbbonamentoTrasporti");
				operazioneConvertita.setIdOperazione(operazione.getIdOperazione());
				operazioneConvertita.setCampiImmutabili(operazione.getCampiImmutabili());
				operazioneConvertita.setPreferita(operazione.isPreferita());
				String nickname = operazione.getNickname();
				if(StringUtils.isBlank(nickname)){
					operazioneConvertita.setNickname(null);
				}else{
					operazioneConvertita.setNickname(nickname);
				}
				listaFinaleOperazioni.add(operazioneConvertita);
			}
		}

		//Operazioni Bollo Auto
		if(getBolloAuto() != null){
			for(counter = 0; counter < getBolloAuto().size(); counter++){
				OperazioneForNetwork operazione = new OperazioneForNetwork();
				operazione.setNickname(getBolloAuto().get(counter).getNickname());
				operazione.setRegione(getBolloAuto().get(counter).getRegione());
				operazione.setTarga(getBolloAuto().get(counter).getTarga());
				operazione.setTipoVeicolo(getBolloAuto().get(counter).getTipoVeicolo());
				operazione.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneBolloAuto");
				operazione.setIdOperazione(getBolloAuto().get(counter).getIdOperazione());
				operazione.setCampiImmutabili(getBolloAuto().get(counter).getCampiImmutabili());
				operazione.setPreferita(getBolloAuto().get(counter).isPreferita());
				listaFinaleOperazioni.add(operazione);
			}
		}

		//Operazioni Ricarica Carta Mediaset premium
		if(getRicaricaCartaMediasetPremium() != null){
			for(counter = 0; counter < getRicaricaCartaMediasetPremium().size(); counter++){
				OperazioneForNetwork operazione = new OperazioneForNetwork();
				operazione.setNickname(getRicaricaCartaMediasetPremium().get(counter).getNickname());
				operazione.setNumeroCarta(getRicaricaCartaMediasetPremium().get(counter).getNumeroCarta());
				operazione.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneRicaricaCartaMediasetPremium");
				operazione.setIdOperazione(getRicaricaCartaMediasetPremium().get(counter).getIdOperazione());
				operazione.setCampiImmutabili(getRicaricaCartaMediasetPremium().get(counter).getCampiImmutabili());
				operazione.setPreferita(getRicaricaCartaMediasetPremium().get(counter).isPreferita());
				listaFinaleOperazioni.add(operazione);
			}
		}

		//Operazioni FlashPeople
		if(getFlashPeople() != null){
			for(counter = 0; counter < getFlashPeople().size(); counter++){
				OperazioneForNetwork operazione = new OperazioneForNetwork();
				operazione.setNickname(getFlashPeople().get(counter).getNickname());
				operazione.setCodiceUtente(getFlashPeople().get(counter).getCodiceUtente());
				operazione.setDescrizioneCarta(getFlashPeople().get(counter).getDescrizioneCarta());
				operazione.setTipoOperazione("com.intesasanpaolo.rubriche.service.contatto.operazione.OperazioneFlashPeople");
				operazione.setIdOperazione(getFlashPeople().get(counter).getIdOperazione());
				operazione.setCampiImmutabili(getFlashPeople().get(counter).getCampiImmutabili());
				operazione.setPreferita(getFlashPeople().get(counter).isPreferita());
				listaFinaleOperazioni.add(operazione);
			}
		}
		//Fine operazioni
		c.setElencoOperazioniContatto(listaFinaleOperazioni);

        return c;
	}

	// Same as the two-argument form with forModifyContact set to true, so phones without a
	// recharge are sent as new recharge operations.
	public ContattoForNetwork newInstanceContattoForNetwork(Context context){
		return newInstanceContattoForNetwork(context, true);
	}

	public String getCategoria() {
		return categoria;
	}

	public boolean isMostraAvvisoCertificazione() {
		return mostraAvvisoCertificazione;
	}

	public String getRagioneSociale() {
		return ragioneSociale;
	}

	public String getContattoFrequente() {
		return contattoFrequente;
	}

	public boolean isContattoPersonale() {
		return contattoPersonale;
	}

	public List<String> getOperazioniFrequenti() {
		return operazioniFrequenti;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	// Replaces the list reference itself, so later changes the caller makes to the passed list
	// show in this contact; the network request reads only its first element.
	public void setIndirizzoResidenzaList(List<IndirizzoResidenza> indirizzoResidenza){
		this.indirizzoResidenza = indirizzoResidenza;
	}

	public void setElencoEtichetteList(List<Etichetta> elencoEtichette) {
		this.elencoEtichette = elencoEtichette;
	}

	public void setCodiceFiscale(String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}

	// Like the other list setters here, it stores the caller's list as is, and the mappers then
	// append to it directly.
	public void setIbanList(List<Iban> iban){
		this.iban = iban;
	}

	public void setRicaricaCellulareList(List<RicaricaCellulare> ricaricaCellulare){
		this.ricaricaCellulare = ricaricaCellulare;
	}

	public void setCartaPrepagataList(List<CartaPrepagata> cartaPrepagata){
		this.cartaPrepagata = cartaPrepagata;
	}

	public void setBolloAutoList(List<BolloAuto> bolloAuto){
		this.bolloAuto = bolloAuto;
	}

	public void setF24List(List<F24> f24){
		this.f24 = f24;
	}

	public void setRicaricaCartaMediasetPremiumList(List<RicaricaCartaMediasetPremium> ricaricaCartaMediasetPremium){
		this.ricaricaCartaMediasetPremium = ricaricaCartaMediasetPremium;
	}

	public void setCanoneRaiList(List<CanoneRai> canoneRai){
		this.canoneRai = canoneRai;
	}

	public void setAbbonamentoTrasportiList(List<AbbonamentoTrasporti> abbonamentoTrasporti){
		this.abbonamentoTrasporti = abbonamentoTrasporti;
	}

	public void setFlashPeopleList(List<FlashPeople> flashPeople){
		this.flashPeople = flashPeople;
	}

	public void setMostraAvvisoCertificazione(boolean mostraAvvisoCertificazione) {
		this.mostraAvvisoCertificazione = mostraAvvisoCertificazione;
	}

	public void setRagioneSociale(String ragioneSociale) {
		this.ragioneSociale = ragioneSociale;
	}

	public void setContattoFrequente(String contattoFrequente) {
		this.contattoFrequente = contattoFrequente;
	}

	public void setContattoPersonale(boolean contattoPersonale) {
		this.contattoPersonale = contattoPersonale;
	}

	public void setOperazioniFrequenti(List<String> operazioniFrequenti) {
		this.operazioniFrequenti = operazioniFrequenti;
	}

	// backupCertificato runs before the assignment so that the snapshot holds the certificate
	// being replaced, which restoreCertificato returns to.
	public void setCertificato(Certificato certificato) {
		backupCertificato();
		this.certificato = certificato;
	}

	public void setElencoEtichette(ArrayList<Etichetta> elencoEtichette){
		this.elencoEtichette = elencoEtichette;
    }

    public List<Etichetta> getElencoEtichette(){
		return this.elencoEtichette;
    }

	public List<Iban> getIban() {
		return iban;
	}

	public void setIban(List<Iban> iban) {
		this.iban = iban;
	}

	public void setCartaPrepagata(List<CartaPrepagata> cartaPrepagata) {
		this.cartaPrepagata = cartaPrepagata;
	}

	public void setBolloAuto(ArrayList<BolloAuto> bolloAuto) {
		this.bolloAuto = bolloAuto;
	}

	public List<CartaPrepagata> getCartaPrepagata() {
		return cartaPrepagata;
	}

	public void setIndirizzoResidenza(ArrayList<IndirizzoResidenza> indirizzoResidenza) {
		this.indirizzoResidenza = indirizzoResidenza;
	}

	public void setRicaricaCellulare(List<RicaricaCellulare> ricaricaCellulare) {
		this.ricaricaCellulare = ricaricaCellulare;
	}

	public void setF24(ArrayList<F24> f24) {
		this.f24 = f24;
	}

	public void setRicaricaCartaMediasetPremium(ArrayList<RicaricaCartaMediasetPremium> ricaricaCartaMediasetPremium){
		this.ricaricaCartaMediasetPremium = ricaricaCartaMediasetPremium;
	}

	public void setCanoneRai(ArrayList<CanoneRai> canoneRai){
		this.canoneRai = canoneRai;
	}

	public void setAbbonamentoTrasporti(ArrayList<AbbonamentoTrasporti> abbonamentoTrasporti) {
		this.abbonamentoTrasporti = abbonamentoTrasporti;
	}

	public void setFlashPeople(ArrayList<FlashPeople> flashPeople) {
		this.flashPeople = flashPeople;
	}

	public List<RicaricaCellulare> getRicaricaCellulare() {
		return ricaricaCellulare;
	}

	public List<IndirizzoResidenza> getIndirizzoResidenza() {
		return indirizzoResidenza;
	}

	public List<BolloAuto> getBolloAuto() {
		return bolloAuto;
	}

	public List<F24> getF24() {
		return f24;
	}

	public List<RicaricaCartaMediasetPremium> getRicaricaCartaMediasetPremium() {
		return ricaricaCartaMediasetPremium;
	}

	public List<CanoneRai> getCanoneRai() {
		return canoneRai;
	}

	public List<AbbonamentoTrasporti> getAbbonamentoTrasporti() {
		return abbonamentoTrasporti;
	}

	public List<FlashPeople> getFlashPeople() {
		return flashPeople;
	}

	public Certificato getCertificato() {
		return certificato;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	// True when any IBAN entry has a non-blank value, since an empty country code accepts the
	// first such entry found.
	public boolean hasIban() {
		return hasIban("");
	}

	/** Valuta solo il primo iban valorizzato della lista */
	public boolean hasIban(String codicePaese){
		if (this.iban == null || this.iban.size() == 0)
			return false;
		for (Iban i : iban) {
			if(!RubricaUtils.isBlank(i.getIban())){
				if(codicePaese == null || codicePaese.equals("")){
					return true;
				}
				if(i.getCodicePaese() != null){
					return codicePaese.toLowerCase().equals(i.getCodicePaese().toLowerCase());
				}
				return i.getIban().toLowerCase().startsWith(codicePaese.toLowerCase());
			}
		}
		return false;
	}

	// True when some card has a non-blank codiceTitolare; a null or empty list gives false.
	public boolean hasPrepagata(){
		if (this.cartaPrepagata == null || this.cartaPrepagata.size() == 0)
			return false;
		for (CartaPrepagata i : cartaPrepagata) {
			if(!RubricaUtils.isBlank(i.getCodiceTitolare()))
				return true;
		}
		return false;
	}

	// True when some phone entry is not blank, so a list holding only blank entries counts as
	// having no phone.
	public boolean hasPhone(){
		if (this.numeriTelefono == null || this.numeriTelefono.size() == 0)
			return false;
		for (String i : numeriTelefono) {
			if(!RubricaUtils.isBlank(i))
				return true;
		}
		return false;
	}

	public long getIdContattoTelefono() {
		return idContattoTelefono;
	}

	public void setIdContattoTelefono(long idContattoTelefono) {
		this.idContattoTelefono = idContattoTelefono;
	}

	public String getLastOperation() {
		return lastOperation;
	}

	public void setLastOperation(String lastOperation) {
		this.lastOperation = lastOperation;
	}

	// The getter and setter have differently shaped names, so both carry the same JSON property
	// name to pair them for Jackson.
	@JsonProperty("hasJiffy")
	public boolean isJiffy() {
		return hasJiffy;
	}

	@JsonProperty("hasJiffy")
	public void setHasJiffy(boolean hasJiffy) {
		this.hasJiffy = hasJiffy;
	}

	@JsonProperty("tipoAffiliazione")
	public TipoAffiliazione getTipoAffiliazione() {
		return tipoAffiliazione;
	}

	@JsonProperty("tipoAffiliazione")
	public void setTipoAffiliazione(TipoAffiliazione tipoAffiliazione) {
		this.tipoAffiliazione = tipoAffiliazione;
	}

	@JsonProperty("numeroTelefono")
	public String getNumeroTelefono() {
		return numeroTelefono;
	}

	@JsonProperty("numeroTelefono")
	public void setNumeroTelefono(String numeroTelefono) {
		this.numeroTelefono = RubricaUtils.getNormalizedPhoneNumber(numeroTelefono);
	}

	@JsonProperty("mail")
	public String getMail() {
		return this.mail;
	}

	@JsonProperty("mail")
	public void setMail(String mail) {
		this.mail = mail;
	}

	@JsonProperty("tipoContatto")
	public String getTipoContatto() {
		return this.tipoContatto;
	}

	@JsonProperty("tipoContatto")
	public void setTipoContatto(String tipoContatto) {
		this.tipoContatto = tipoContatto;
	}

	public String getAlias() {
		return alias;
	}

	@JsonProperty("alias")
	public void setAlias(String alias) {
		this.alias = alias;
	}

	@JsonProperty("nomeAsteriscato")
	public String getNomeAsteriscato() {
		return nomeAsteriscato;
	}

	@JsonProperty("nomeAsteriscato")
	public void setNomeAsteriscato(String nomeAsteriscato) {
		this.nomeAsteriscato = nomeAsteriscato;
	}

	public boolean isPreferitoJiffy() {
		return isPreferitoJiffy;
	}

	public void setIsPreferitoJiffy(boolean isPreferitoJiffy) {
		this.isPreferitoJiffy = isPreferitoJiffy;
	}

	// Overload taking a Contatto. Null or a different interno value gives false; internal contacts
	// match on idContattoTelefono, others on idContatto, with two null ids counting as equal.
	// Names and other fields are ignored, so two non-internal contacts with idContatto "7" are
	// equal.
	public boolean equals(Contatto contatto){
		boolean result = true;
		if(contatto == null){
			result = false;
		}else if(this.isInterno() != contatto.isInterno()){
			result = false;
		}else if(this.isInterno()){
			if(this.getIdContattoTelefono() != contatto.getIdContattoTelefono()){
				result = false;
			}
		}else if(this.getIdContatto() == null){
			if(contatto.getIdContatto() != null){
				result = false;
			}
		}else{
			if(contatto.getIdContatto() == null || !this.getIdContatto().equals(contatto.getIdContatto())){
				result = false;
			}
		}
		return result;
	}

	// Returning 0 declares that the parcel holds no file descriptors.
	@Override
	public int describeContents() {
		return 0;
	}

	// The write order is a contract with the Parcel constructor, so adding a field means writing
	// and reading it at the same position. Booleans go as one byte each and the enum as its
	// ordinal. pictureAlreadyDownloaded, oldCertificato and oldConCoccarda are not written, so
	// they come back as default values.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.categoria);
		dest.writeLong(this.idContattoTelefono);
		dest.writeLong(this.idContattoTitolare);
		dest.writeString(this.cognome);
		dest.writeByte(this.mostraAvvisoCertificazione ? (byte) 1 : (byte) 0);
		dest.writeString(this.ragioneSociale);
		dest.writeString(this.contattoFrequente);
		dest.writeByte(this.contattoPersonale ? (byte) 1 : (byte) 0);
		dest.writeStringList(this.emails);
		dest.writeByte(this.conCoccarda ? (byte) 1 : (byte) 0);
		dest.writeString(this.idContatto);
		dest.writeStringList(this.numeriTelefono);
		dest.writeStringList(this.operazioniFrequenti);
		// The Uri is written together with its class so readParcelable can rebuild it; a null
		// photoUri reads back as null.
		dest.writeParcelable(this.photoUri, 0);
		dest.writeString(this.foto);
		dest.writeString(this.nome);
		// A null list written here reads back as null through createTypedArrayList, not as an
		// empty list.
		dest.writeTypedList(this.indirizzoResidenza);
		dest.writeString(this.nickname);
		dest.writeParcelable(this.certificato, 0);
		dest.writeTypedList(this.elencoEtichette);
		dest.writeString(this.codiceFiscale);
		dest.writeTypedList(this.iban);
		dest.writeTypedList(this.ricaricaCellulare);
		dest.writeTypedList(this.cartaPrepagata);
		dest.writeTypedList(this.bolloAuto);
		dest.writeByte(this.interno ? (byte) 1 : (byte) 0);
		dest.writeByte(this.myself ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.f24);
		dest.writeTypedList(this.ricaricaCartaMediasetPremium);
		dest.writeTypedList(this.canoneRai);
		dest.writeTypedList(this.abbonamentoTrasporti);
		dest.writeTypedList(this.flashPeople);
		dest.writeString(this.lastOperation);
		dest.writeByte(this.hasJiffy ? (byte) 1 : (byte) 0);
		dest.writeString(this.numeroTelefono);
		dest.writeString(this.mail);
		dest.writeInt(this.tipoAffiliazione == null ? -1 : this.tipoAffiliazione.ordinal());
		dest.writeString(this.tipoContatto);
		dest.writeByte(this.isPreferitoJiffy ? (byte) 1 : (byte) 0);
		dest.writeByte(this.notFromRubrica ? (byte) 1 : (byte) 0);
		dest.writeString(this.alias);
		dest.writeString(this.nomeAsteriscato);
		dest.writeByte(this.hasRemotePhoto ? (byte) 1 : (byte) 0);
	}

	// Reads every value in the order writeToParcel wrote it. Unlike the default constructor, which
	// always creates empty lists and seeds an address, this one leaves lists null when null was
	// written.
	protected Contatto(Parcel in) {
		this.interno = false;
		this.pictureAlreadyDownloaded = false;
		this.lastOperation = null;
		this.numeroTelefono = null;
		this.mail = null;
		this.tipoContatto = null;
		this.hasJiffy = false;
		this.isPreferitoJiffy = false;
		this.hasRemotePhoto = false;
		this.oldCertificato = null;
		this.categoria = in.readString();
		this.idContattoTelefono = in.readLong();
		this.idContattoTitolare = in.readLong();
		this.cognome = in.readString();
		this.mostraAvvisoCertificazione = in.readByte() != 0;
		this.ragioneSociale = in.readString();
		this.contattoFrequente = in.readString();
		this.contattoPersonale = in.readByte() != 0;
		this.emails = in.createStringArrayList();
		this.conCoccarda = in.readByte() != 0;
		this.idContatto = in.readString();
		this.numeriTelefono = in.createStringArrayList();
		this.operazioniFrequenti = in.createStringArrayList();
		// Passes the Uri class loader so readParcelable can locate the concrete Uri class.
		this.photoUri = in.readParcelable(Uri.class.getClassLoader());
		this.foto = in.readString();
		this.nome = in.readString();
		this.indirizzoResidenza = in.createTypedArrayList(IndirizzoResidenza.CREATOR);
		this.nickname = in.readString();
		this.certificato = in.readParcelable(Certificato.class.getClassLoader());
		this.elencoEtichette = in.createTypedArrayList(Etichetta.CREATOR);
		this.codiceFiscale = in.readString();
		this.iban = in.createTypedArrayList(Iban.CREATOR);
		this.ricaricaCellulare = in.createTypedArrayList(RicaricaCellulare.CREATOR);
		this.cartaPrepagata = in.createTypedArrayList(CartaPrepagata.CREATOR);
		this.bolloAuto = in.createTypedArrayList(BolloAuto.CREATOR);
		this.interno = in.readByte() != 0;
		this.myself = in.readByte() != 0;
		this.f24 = in.createTypedArrayList(F24.CREATOR);
		this.ricaricaCartaMediasetPremium = in.createTypedArrayList(RicaricaCartaMediasetPremium.CREATOR);
		this.canoneRai = in.createTypedArrayList(CanoneRai.CREATOR);
		this.abbonamentoTrasporti = in.createTypedArrayList(AbbonamentoTrasporti.CREATOR);
		this.flashPeople = in.createTypedArrayList(FlashPeople.CREATOR);
		this.lastOperation = in.readString();
		this.hasJiffy = in.readByte() != 0;
		this.numeroTelefono = in.readString();
		this.mail = in.readString();
		int tmpTipoAffiliazione = in.readInt();
		// A negative value means null; otherwise it indexes values(), matching the ordinal written
		// by writeToParcel.
		this.tipoAffiliazione = tmpTipoAffiliazione >= 0 ? TipoAffiliazione.values()[tmpTipoAffiliazione] : null;
		this.tipoContatto = in.readString();
		this.isPreferitoJiffy = in.readByte() != 0;
		this.notFromRubrica = in.readByte() != 0;
		this.alias = in.readString();
		this.nomeAsteriscato = in.readString();
		this.hasRemotePhoto = in.readByte() != 0;
	}

	// Builds a sort key from cognome followed directly by nome for non-companies, as
	// RubricaUtils.isCompany decides, or from ragioneSociale for companies. For example, cognome
	// "B" with nome "A" gives key "BA", which sorts after a company named "AZ". A null argument
	// gives -1, placing this contact first.
	@Override
	public int compareTo(Contatto o) {

		int r = -1;

		if(o == null){
			r = -1; 		// Se è null come minore
		}else{

			String conNome = "";
			if(!RubricaUtils.isCompany(this))
				conNome += this.getCognome() !=null ? this.getCognome() : "";
			conNome+="";
			if(!RubricaUtils.isCompany(this))
				conNome += this.getNome() !=null ? this.getNome() : "";
			else
				conNome += this.getRagioneSociale() !=null ? this.getRagioneSociale() : "";

			String conNomeP1 = "";
			if(!RubricaUtils.isCompany(o))
				conNomeP1 += o.getCognome() !=null ? o.getCognome() : "";
			conNomeP1+="";
			if(!RubricaUtils.isCompany(o))
				conNomeP1 += o.getNome() !=null ? o.getNome() : "";
			else
				conNomeP1 += o.getRagioneSociale() !=null ? o.getRagioneSociale() : "";

			// Uppercasing first and then comparing ignoring case makes keys such as "ab" and "AB"
			// compare as 0.
			r = conNome.toUpperCase().compareToIgnoreCase(conNomeP1.toUpperCase());
		}

		return r;

	}

	// Records the badge flag and a field-by-field copy of the current certificate. When there is
	// no current certificate, the old snapshot is kept rather than cleared. Setting certificate A,
	// then null, then B therefore leaves a copy of A to restore.
	public void backupCertificato(){
		this.oldConCoccarda = this.conCoccarda;
		if(this.certificato != null){
			this.oldCertificato = new Certificato();
			this.oldCertificato.setLimiteTasse(this.certificato.getLimiteTasse());
			this.oldCertificato.setLimiteBollettiniPagamenti(this.certificato.getLimiteBollettiniPagamenti());
			this.oldCertificato.setLimiteBonificiTrasferimenti(this.certificato.getLimiteBonificiTrasferimenti());
			this.oldCertificato.setLimiteRicariche(this.certificato.getLimiteRicariche());
			this.oldCertificato.setFineValidita(this.certificato.getFineValidita());
		}
	}

	// Assigns the snapshot object itself, so later edits to the restored certificate also change
	// the snapshot until the next backup replaces it.
	public void restoreCertificato(){
		this.conCoccarda = this.oldConCoccarda;
		this.certificato = this.oldCertificato;
	}
}
