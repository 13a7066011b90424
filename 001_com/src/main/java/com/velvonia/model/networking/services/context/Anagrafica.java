/*
 * Holds one customer's registry data, read from a JSON service response by Jackson and passed
 * between Android components as a Parcelable. Jackson builds it through the no-argument
 * constructor and the annotated setters. On output Jackson writes the properties in the listed
 * order, skips null references and always writes the primitive long and boolean fields. The Parcel
 * constructor and writeToParcel must handle the same fields in the same sequence, because a Parcel
 * stores bare values with no field names. The two static helpers walk a context payload down to
 * this object's tax code and return an empty string when any link on the way is missing.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops null String and object fields from the serialized JSON. Primitives such as
 * dataNascita or otpEnabled can never be null, so they are written even when unset, as 0 or false.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"nome","cognome", "codiceFiscale", "dataNascita", "cellulare", "email", "identificativoFiscale", "luogoNascita", "provinciaNascita", "residenza", "dataCreazione", "dataEstinzione", "ragioneSociale", "tipoCliente", "telefonoCasa", "telefonoUfficio", "fax", "codiceFiliale", "codiceFilialePropietaria", "segmentoEconomico", "legameAzienda", "otpEnabled", "firmaDigitaleAbilitata", "profilature", "userId", "otpSerialNumber", "tutoriLegali", "sesso", "flagPrimoAccessoPFM", "newsletterAbilitata", "lingua", "immagine", "tutorialAbilitato", "importoAttivitaFinanziariaIndividuale", "statoContrattoNasdaq", "statoContrattoNyse", "firmaDigitaleAbilitabile"})
public class Anagrafica implements Parcelable
{
       // Android finds this field by name to rebuild instances from a Parcel, so it must stay
       // public, static and named CREATOR. The Parcel constructor uses Profilature.CREATOR
       // directly and relies on the same convention in the nested types it reads.
       public static final Creator<Anagrafica> CREATOR = new Creator<Anagrafica>() {
        @Override
        public Anagrafica createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the values in the order
            // writeToParcel wrote them.
            return new Anagrafica(in);
        }

        @Override
        public Anagrafica[] newArray(int size) {
            // Only allocates an array of nulls of the requested length; no element is created
            // here.
            return new Anagrafica[size];
        }
    };

    // Entry point for a whole context object: a null ContextPojo or a null payload gives an empty
    // string, otherwise the lookup continues in the payload overload below. Callers must treat the
    // empty string as "no tax code found".
    public static String extractCodiceFiscale(ContextPojo contextPojo)
    {
        if (contextPojo!=null&&contextPojo.getPayload()!=null)
        {
            return extractCodiceFiscale(contextPojo.getPayload());
        }
        else return "";
    }

    // Checks payload, user, customer profile, this Anagrafica and its CodiceFiscale for null, each
    // before calling the next getter, and returns an empty string at the first missing link. For
    // example, a payload whose user has no customer profile fails the third check, so
    // getAnagrafica is never called and the result is an empty string.
    public static String extractCodiceFiscale(ContextPojoPayload contextPojoPayload)
    {
    	if (contextPojoPayload!=null && contextPojoPayload.getUser()!=null && contextPojoPayload.getUser().getCustomerProfile()!=null
				&& contextPojoPayload.getUser().getCustomerProfile().getAnagrafica()!=null
				&& contextPojoPayload.getUser().getCustomerProfile().getAnagrafica().getCodiceFiscale()!=null)
		{
			// Only the codiceFiscale field is read here; identificativoFiscale has the same type
			// but is not used as a fallback. The identifier is returned as stored, with no further
			// check.
			return contextPojoPayload.getUser().getCustomerProfile().getAnagrafica().getCodiceFiscale().getCodiceIdentificativo();
		}
        else return "";
    }

    @JsonProperty("nome")
    private String nome;
    @JsonProperty("cognome")
    private String cognome;
    // The nested object that extractCodiceFiscale reads its identifier from; it is parcelled as a
    // nested Parcelable right after cognome.
    @JsonProperty("codiceFiscale")
    private CodiceFiscale codiceFiscale;
    // A primitive long, so a JSON response without this key leaves it at 0 rather than null, and
    // that 0 is still written back out despite NON_NULL.
    @JsonProperty("dataNascita")
    private long dataNascita;
    @JsonProperty("cellulare")
    private String cellulare;
    @JsonProperty("email")
    private String email;
    // Shares the CodiceFiscale type with codiceFiscale and is parcelled the same way, right after
    // email.
    @JsonProperty("identificativoFiscale")
    private CodiceFiscale identificativoFiscale;
    @JsonProperty("luogoNascita")
    private String luogoNascita;
    @JsonProperty("provinciaNascita")
    private String provinciaNascita;
    @JsonProperty("residenza")
    private Residenza residenza;
    @JsonProperty("dataCreazione")
    private long dataCreazione;
    @JsonProperty("dataEstinzione")
    private long dataEstinzione;
    // Kept as an untyped Object, so Jackson stores whatever JSON shape arrives as a string,
    // number, map or list. writeToParcel does not write this field and the Parcel constructor does
    // not read it, so an instance rebuilt from a Parcel has it null.
    @JsonProperty("ragioneSociale")
    private Object ragioneSociale;
    @JsonProperty("tipoCliente")
    private String tipoCliente;
    @JsonProperty("telefonoCasa")
    private String telefonoCasa;
    @JsonProperty("telefonoUfficio")
    private String telefonoUfficio;
    @JsonProperty("fax")
    private String fax;
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;
    @JsonProperty("codiceFilialePropietaria")
    private String codiceFilialePropietaria;
    @JsonProperty("segmentoEconomico")
    private SegmentoEconomico segmentoEconomico;
    // An untyped Object like ragioneSociale, and also left out of the Parcel, so it is null on any
    // unparcelled copy.
    @JsonProperty("legameAzienda")
    private Object legameAzienda;
    @JsonProperty("otpEnabled")
    private boolean otpEnabled;
    @JsonProperty("firmaDigitaleAbilitata")
    private boolean firmaDigitaleAbilitata;
    // Starts as an empty list, so an object built by Jackson from JSON without this key has no
    // null list. setProfilature and the Parcel constructor replace the list, and either one can
    // leave the field null.
    @JsonProperty("profilature")
    private List<Profilature> profilature = new ArrayList<>();
    // A primitive long: 0 when the JSON lacks it, and written out even then, since NON_NULL only
    // affects references.
    @JsonProperty("userId")
    private long userId;
    @JsonProperty("otpSerialNumber")
    private String otpSerialNumber;
    // Untyped and excluded from the Parcel, so it is null after unparcelling.
    @JsonProperty("tutoriLegali")
    private Object tutoriLegali;
    @JsonProperty("sesso")
    private String sesso;
    @JsonProperty("flagPrimoAccessoPFM")
    private boolean flagPrimoAccessoPFM;
    @JsonProperty("newsletterAbilitata")
    private boolean newsletterAbilitata;
    @JsonProperty("lingua")
    private String lingua;
    // Untyped and excluded from the Parcel like the other Object fields.
    @JsonProperty("immagine")
    private Object immagine;
    @JsonProperty("tutorialAbilitato")
    private boolean tutorialAbilitato;
    @JsonProperty("importoAttivitaFinanziariaIndividuale")
    private long importoAttivitaFinanziariaIndividuale;
    @JsonProperty("statoContrattoNasdaq")
    private long statoContrattoNasdaq;
    @JsonProperty("statoContrattoNyse")
    private long statoContrattoNyse;
    @JsonProperty("firmaDigitaleAbilitabile")
    private boolean firmaDigitaleAbilitabile;

    // Rebuilds an instance by reading values strictly in the order writeToParcel wrote them.
    // Because the Parcel holds only raw values, adding, removing or reordering one read without
    // the matching write shifts every later value into the wrong field. ragioneSociale,
    // legameAzienda, tutoriLegali and immagine are skipped on both sides and stay null here.
    protected Anagrafica(Parcel in) {
        nome = in.readString();
        cognome = in.readString();
        // The class loader of the expected type lets the Parcel resolve the stored class name and
        // its CREATOR. A null reference written by writeParcelable comes back as null.
        codiceFiscale = in.readParcelable(CodiceFiscale.class.getClassLoader());
        dataNascita = in.readLong();
        cellulare = in.readString();
        email = in.readString();
        identificativoFiscale = in.readParcelable(CodiceFiscale.class.getClassLoader());
        luogoNascita = in.readString();
        provinciaNascita = in.readString();
        residenza = in.readParcelable(Residenza.class.getClassLoader());
        dataCreazione = in.readLong();
        dataEstinzione = in.readLong();
        tipoCliente = in.readString();
        telefonoCasa = in.readString();
        telefonoUfficio = in.readString();
        fax = in.readString();
        codiceFiliale = in.readString();
        codiceFilialePropietaria = in.readString();
        segmentoEconomico = in.readParcelable(SegmentoEconomico.class.getClassLoader());
        // Each boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        otpEnabled = in.readByte() != 0;
        firmaDigitaleAbilitata = in.readByte() != 0;
        // Builds a new ArrayList through Profilature.CREATOR. If writeTypedList was given a null
        // list, the result is null, so this field can be null after unparcelling even though its
        // declaration starts with an empty list.
        profilature = in.createTypedArrayList(Profilature.CREATOR);
        userId = in.readLong();
        otpSerialNumber = in.readString();
        sesso = in.readString();
        flagPrimoAccessoPFM = in.readByte() != 0;
        newsletterAbilitata = in.readByte() != 0;
        lingua = in.readString();
        tutorialAbilitato = in.readByte() != 0;
        importoAttivitaFinanziariaIndividuale = in.readLong();
        statoContrattoNasdaq = in.readLong();
        statoContrattoNyse = in.readLong();
        // The last read matches the final write. A new field must take the same position on both
        // sides.
        firmaDigitaleAbilitabile = in.readByte() != 0;
    }

    // Jackson calls this constructor and then the annotated setters. The field initializer still
    // gives profilature its empty list.
    public Anagrafica() {
    }

    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    @JsonProperty("codiceFiscale")
    public CodiceFiscale getCodiceFiscale() {
        return codiceFiscale;
    }

    @JsonProperty("codiceFiscale")
    public void setCodiceFiscale(CodiceFiscale codiceFiscale) {
        this.codiceFiscale = codiceFiscale;
    }

    @JsonProperty("dataNascita")
    public long getDataNascita() {
        return dataNascita;
    }

    @JsonProperty("dataNascita")
    public void setDataNascita(long dataNascita) {
        this.dataNascita = dataNascita;
    }

    @JsonProperty("cellulare")
    public String getCellulare() {
        return cellulare;
    }

    @JsonProperty("cellulare")
    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("identificativoFiscale")
    public CodiceFiscale getIdentificativoFiscale() {
        return identificativoFiscale;
    }

    @JsonProperty("identificativoFiscale")
    public void setIdentificativoFiscale(CodiceFiscale identificativoFiscale) {
        this.identificativoFiscale = identificativoFiscale;
    }

    @JsonProperty("luogoNascita")
    public String getLuogoNascita() {
        return luogoNascita;
    }

    @JsonProperty("luogoNascita")
    public void setLuogoNascita(String luogoNascita) {
        this.luogoNascita = luogoNascita;
    }

    @JsonProperty("provinciaNascita")
    public String getProvinciaNascita() {
        return provinciaNascita;
    }

    @JsonProperty("provinciaNascita")
    public void setProvinciaNascita(String provinciaNascita) {
        this.provinciaNascita = provinciaNascita;
    }

    @JsonProperty("residenza")
    public Residenza getResidenza() {
        return residenza;
    }

    @JsonProperty("residenza")
    public void setResidenza(Residenza residenza) {
        this.residenza = residenza;
    }

    @JsonProperty("dataCreazione")
    public long getDataCreazione() {
        return dataCreazione;
    }

    @JsonProperty("dataCreazione")
    public void setDataCreazione(long dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    @JsonProperty("dataEstinzione")
    public long getDataEstinzione() {
        return dataEstinzione;
    }

    @JsonProperty("dataEstinzione")
    public void setDataEstinzione(long dataEstinzione) {
        this.dataEstinzione = dataEstinzione;
    }

    @JsonProperty("ragioneSociale")
    public Object getRagioneSociale() {
        return ragioneSociale;
    }

    @JsonProperty("ragioneSociale")
    public void setRagioneSociale(Object ragioneSociale) {
        this.ragioneSociale = ragioneSociale;
    }

    @JsonProperty("tipoCliente")
    public String getTipoCliente() {
        return tipoCliente;
    }

    @JsonProperty("tipoCliente")
    public void setTipoCliente(String tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    @JsonProperty("telefonoCasa")
    public String getTelefonoCasa() {
        return telefonoCasa;
    }

    @JsonProperty("telefonoCasa")
    public void setTelefonoCasa(String telefonoCasa) {
        this.telefonoCasa = telefonoCasa;
    }

    @JsonProperty("telefonoUfficio")
    public String getTelefonoUfficio() {
        return telefonoUfficio;
    }

    @JsonProperty("telefonoUfficio")
    public void setTelefonoUfficio(String telefonoUfficio) {
        this.telefonoUfficio = telefonoUfficio;
    }

    @JsonProperty("fax")
    public String getFax() {
        return fax;
    }

    @JsonProperty("fax")
    public void setFax(String fax) {
        this.fax = fax;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    @JsonProperty("codiceFilialePropietaria")
    public String getCodiceFilialePropietaria() {
        return codiceFilialePropietaria;
    }

    @JsonProperty("codiceFilialePropietaria")
    public void setCodiceFilialePropietaria(String codiceFilialePropietaria) {
        this.codiceFilialePropietaria = codiceFilialePropietaria;
    }

    @JsonProperty("segmentoEconomico")
    public SegmentoEconomico getSegmentoEconomico() {
        return segmentoEconomico;
    }

    @JsonProperty("segmentoEconomico")
    public void setSegmentoEconomico(SegmentoEconomico segmentoEconomico) {
        this.segmentoEconomico = segmentoEconomico;
    }

    @JsonProperty("legameAzienda")
    public Object getLegameAzienda() {
        return legameAzienda;
    }

    @JsonProperty("legameAzienda")
    public void setLegameAzienda(Object legameAzienda) {
        this.legameAzienda = legameAzienda;
    }

    @JsonProperty("otpEnabled")
    public boolean isOtpEnabled() {
        return otpEnabled;
    }

    @JsonProperty("otpEnabled")
    public void setOtpEnabled(boolean otpEnabled) {
        this.otpEnabled = otpEnabled;
    }

    @JsonProperty("firmaDigitaleAbilitata")
    public boolean isFirmaDigitaleAbilitata() {
        return firmaDigitaleAbilitata;
    }

    @JsonProperty("firmaDigitaleAbilitata")
    public void setFirmaDigitaleAbilitata(boolean firmaDigitaleAbilitata) {
        this.firmaDigitaleAbilitata = firmaDigitaleAbilitata;
    }

    // Returns the stored list itself, not a copy, so a caller that changes the returned list
    // changes this object's contents.
    @JsonProperty("profilature")
    public List<Profilature> getProfilature() {
        return profilature;
    }

    // Stores the given reference as is. Passing null replaces the default empty list, and
    // writeTypedList then records the list as absent.
    @JsonProperty("profilature")
    public void setProfilature(List<Profilature> profilature) {
        this.profilature = profilature;
    }

    @JsonProperty("userId")
    public long getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(long userId) {
        this.userId = userId;
    }

    @JsonProperty("otpSerialNumber")
    public String getOtpSerialNumber() {
        return otpSerialNumber;
    }

    @JsonProperty("otpSerialNumber")
    public void setOtpSerialNumber(String otpSerialNumber) {
        this.otpSerialNumber = otpSerialNumber;
    }

    @JsonProperty("tutoriLegali")
    public Object getTutoriLegali() {
        return tutoriLegali;
    }

    @JsonProperty("tutoriLegali")
    public void setTutoriLegali(Object tutoriLegali) {
        this.tutoriLegali = tutoriLegali;
    }

    @JsonProperty("sesso")
    public String getSesso() {
        return sesso;
    }

    @JsonProperty("sesso")
    public void setSesso(String sesso) {
        this.sesso = sesso;
    }

    @JsonProperty("flagPrimoAccessoPFM")
    public boolean isFlagPrimoAccessoPFM() {
        return flagPrimoAccessoPFM;
    }

    @JsonProperty("flagPrimoAccessoPFM")
    public void setFlagPrimoAccessoPFM(boolean flagPrimoAccessoPFM) {
        this.flagPrimoAccessoPFM = flagPrimoAccessoPFM;
    }

    @JsonProperty("newsletterAbilitata")
    public boolean isNewsletterAbilitata() {
        return newsletterAbilitata;
    }

    @JsonProperty("newsletterAbilitata")
    public void setNewsletterAbilitata(boolean newsletterAbilitata) {
        this.newsletterAbilitata = newsletterAbilitata;
    }

    @JsonProperty("lingua")
    public String getLingua() {
        return lingua;
    }

    @JsonProperty("lingua")
    public void setLingua(String lingua) {
        this.lingua = lingua;
    }

    @JsonProperty("immagine")
    public Object getImmagine() {
        return immagine;
    }

    @JsonProperty("immagine")
    public void setImmagine(Object immagine) {
        this.immagine = immagine;
    }

    @JsonProperty("tutorialAbilitato")
    public boolean isTutorialAbilitato() {
        return tutorialAbilitato;
    }

    @JsonProperty("tutorialAbilitato")
    public void setTutorialAbilitato(boolean tutorialAbilitato) {
        this.tutorialAbilitato = tutorialAbilitato;
    }

    @JsonProperty("importoAttivitaFinanziariaIndividuale")
    public long getImportoAttivitaFinanziariaIndividuale() {
        return importoAttivitaFinanziariaIndividuale;
    }

    @JsonProperty("importoAttivitaFinanziariaIndividuale")
    public void setImportoAttivitaFinanziariaIndividuale(long importoAttivitaFinanziariaIndividuale) {
        this.importoAttivitaFinanziariaIndividuale = importoAttivitaFinanziariaIndividuale;
    }

    @JsonProperty("statoContrattoNasdaq")
    public long getStatoContrattoNasdaq() {
        return statoContrattoNasdaq;
    }

    @JsonProperty("statoContrattoNasdaq")
    public void setStatoContrattoNasdaq(long statoContrattoNasdaq) {
        this.statoContrattoNasdaq = statoContrattoNasdaq;
    }

    @JsonProperty("statoContrattoNyse")
    public long getStatoContrattoNyse() {
        return statoContrattoNyse;
    }

    @JsonProperty("statoContrattoNyse")
    public void setStatoContrattoNyse(long statoContrattoNyse) {
        this.statoContrattoNyse = statoContrattoNyse;
    }

    @JsonProperty("firmaDigitaleAbilitabile")
    public boolean isFirmaDigitaleAbilitabile() {
        return firmaDigitaleAbilitabile;
    }

    @JsonProperty("firmaDigitaleAbilitabile")
    public void setFirmaDigitaleAbilitabile(boolean firmaDigitaleAbilitabile) {
        this.firmaDigitaleAbilitabile = firmaDigitaleAbilitabile;
    }

    @Override
    public String toString() {
        // Lists every field, including the four Object fields that the Parcel does not carry.
        // String values are quoted, while nested objects and the list print through their own
        // toString.
        return "Anagrafica{" +
                "nome='" + nome + '\'' +
                ", cognome='" + cognome + '\'' +
                ", codiceFiscale=" + codiceFiscale +
                ", dataNascita=" + dataNascita +
                ", cellulare='" + cellulare + '\'' +
                ", email='" + email + '\'' +
                ", identificativoFiscale=" + identificativoFiscale +
                ", luogoNascita='" + luogoNascita + '\'' +
                ", provinciaNascita='" + provinciaNascita + '\'' +
                ", residenza=" + residenza +
                ", dataCreazione=" + dataCreazione +
                ", dataEstinzione=" + dataEstinzione +
                ", ragioneSociale=" + ragioneSociale +
                ", tipoCliente='" + tipoCliente + '\'' +
                ", telefonoCasa='" + telefonoCasa + '\'' +
                ", telefonoUfficio='" + telefonoUfficio + '\'' +
                ", fax='" + fax + '\'' +
                ", codiceFiliale='" + codiceFiliale + '\'' +
                ", codiceFilialePropietaria='" + codiceFilialePropietaria + '\'' +
                ", segmentoEconomico=" + segmentoEconomico +
                ", legameAzienda=" + legameAzienda +
                ", otpEnabled=" + otpEnabled +
                ", firmaDigitaleAbilitata=" + firmaDigitaleAbilitata +
                ", profilature=" + profilature +
                ", userId=" + userId +
                ", otpSerialNumber='" + otpSerialNumber + '\'' +
                ", tutoriLegali=" + tutoriLegali +
                ", sesso='" + sesso + '\'' +
                ", flagPrimoAccessoPFM=" + flagPrimoAccessoPFM +
                ", newsletterAbilitata=" + newsletterAbilitata +
                ", lingua='" + lingua + '\'' +
                ", immagine=" + immagine +
                ", tutorialAbilitato=" + tutorialAbilitato +
                ", importoAttivitaFinanziariaIndividuale=" + importoAttivitaFinanziariaIndividuale +
                ", statoContrattoNasdaq=" + statoContrattoNasdaq +
                ", statoContrattoNyse=" + statoContrattoNyse +
                ", firmaDigitaleAbilitabile=" + firmaDigitaleAbilitabile +
                '}';
    }

    // Returns 0, reporting no special contents such as file descriptors among the written values.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the fields in the exact sequence the Parcel constructor reads them, leaving out the
    // four Object fields. The flags are passed on to each nested Parcelable so they receive the
    // same write context.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nome);
        dest.writeString(cognome);
        // writeParcelable stores the class name ahead of the object's own data, which
        // readParcelable resolves with the supplied class loader. A null field is written as a
        // null marker.
        dest.writeParcelable(codiceFiscale, flags);
        dest.writeLong(dataNascita);
        dest.writeString(cellulare);
        dest.writeString(email);
        dest.writeParcelable(identificativoFiscale, flags);
        dest.writeString(luogoNascita);
        dest.writeString(provinciaNascita);
        dest.writeParcelable(residenza, flags);
        dest.writeLong(dataCreazione);
        dest.writeLong(dataEstinzione);
        dest.writeString(tipoCliente);
        dest.writeString(telefonoCasa);
        dest.writeString(telefonoUfficio);
        dest.writeString(fax);
        dest.writeString(codiceFiliale);
        dest.writeString(codiceFilialePropietaria);
        dest.writeParcelable(segmentoEconomico, flags);
        // Maps true to 1 and false to 0, the inverse of the != 0 test used when reading.
        dest.writeByte((byte) (otpEnabled ? 1 : 0));
        dest.writeByte((byte) (firmaDigitaleAbilitata ? 1 : 0));
        // Writes the element count followed by each Profilature. A null list is written as -1,
        // which createTypedArrayList turns back into null.
        dest.writeTypedList(profilature);
        dest.writeLong(userId);
        dest.writeString(otpSerialNumber);
        dest.writeString(sesso);
        dest.writeByte((byte) (flagPrimoAccessoPFM ? 1 : 0));
        dest.writeByte((byte) (newsletterAbilitata ? 1 : 0));
        dest.writeString(lingua);
        dest.writeByte((byte) (tutorialAbilitato ? 1 : 0));
        dest.writeLong(importoAttivitaFinanziariaIndividuale);
        dest.writeLong(statoContrattoNasdaq);
        dest.writeLong(statoContrattoNyse);
        dest.writeByte((byte) (firmaDigitaleAbilitabile ? 1 : 0));
    }
}
