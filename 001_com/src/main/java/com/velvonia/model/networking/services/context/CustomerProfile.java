/*
 * Holds a customer's profile that is read from JSON through Jackson and passed between Android
 * components as a Parcelable. Jackson fills the fields through the annotated setters. The Parcel
 * constructor and writeToParcel move the same fields in one fixed order that both sides must
 * share. Lookup methods scan listaRapporti to find a Rapporto by id, by a 22-character account
 * identifier, by a card-number pattern or by branch code. getListaServiziHashMap builds a cache
 * keyed by service code from listaServizi on its first call, and two static helpers check and read
 * the profile inside a ContextPojoPayload.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Null fields are left out of the JSON. The long and boolean fields are primitives, so they are
 * always written, as 0 or false when unset. The property order list fixes the key order on output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "listaRapporti",
        "anagrafica",
        "contratto",
        "abilitazioniUtente",
        "listaServizi",
        "utenzeMigrate",
        "nome",
        "cognome",
        "dataCreazione",
        "userId",
        "email",
        "codiceFiliale",
        "identificativoCodiceFiscale",
        "dataNascita",
        "identificativoPartitaIva",
        "sesso",
        "lingua",
        "listaRapportiCompleta",
        "dataEstinzione",
        "ragioneSociale",
        "tipoCliente",
        "cellulare",
        "otpEnabled",
        "otpSerialNumber",
        "consensiPrivacy"
})
public class CustomerProfile implements Parcelable, Serializable {

    // Starts as an empty list so the lookup methods can iterate without a null check; passing null
    // to the setter would make those loops throw.
    @JsonProperty("listaRapporti")
    private List<Rapporto> listaRapporti = new java.util.ArrayList<Rapporto>();

    @JsonProperty("anagrafica")
    private Anagrafica anagrafica;

    @JsonProperty("contratto")
    private Contratto contratto;

    @JsonProperty("abilitazioniUtente")
    private AbilitazioniUtente abilitazioniUtente;

    @JsonProperty("listaServizi")
    private List<ListaServizi> listaServizi = new java.util.ArrayList<ListaServizi>();

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("cognome")
    private String cognome;

    @JsonProperty("dataCreazione")
    private long dataCreazione;

    @JsonProperty("userId")
    private long userId;

    @JsonProperty("email")
    private String email;

    @JsonProperty("codiceFiliale")
    private String codiceFiliale;

    @JsonProperty("identificativoCodiceFiscale")
    private String identificativoCodiceFiscale;

    @JsonProperty("dataNascita")
    private long dataNascita;

    @JsonProperty("identificativoPartitaIva")
    private String identificativoPartitaIva;

    @JsonProperty("sesso")
    private String sesso;

    @JsonProperty("lingua")
    private String lingua;

    // Kept apart from listaRapporti; none of the lookup methods here search this list.
    @JsonProperty("listaRapportiCompleta")
    private List<Rapporto> listaRapportiCompleta = new java.util.ArrayList<Rapporto>();

    @JsonProperty("dataEstinzione")
    private long dataEstinzione;

    @JsonProperty("ragioneSociale")
    private String ragioneSociale;

    @JsonProperty("tipoCliente")
    private String tipoCliente;

    @JsonProperty("cellulare")
    private String cellulare;

    @JsonProperty("otpEnabled")
    private boolean otpEnabled;

    @JsonProperty("otpSerialNumber")
    private String otpSerialNumber;

    // A cache built lazily from listaServizi. It has no JSON annotation and is not parcelled, so
    // after unparcelling it is rebuilt on the first call to getListaServiziHashMap.
    private HashMap<String, List<Rapporto>> listaServiziHashMap;

    @JsonProperty("consensiPrivacy")
    private ConsensiPrivacy consensiPrivacy;

    public CustomerProfile() {}

    // Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
    // a field on one side only shifts every later read onto the wrong value. Each list is created
    // fresh before readList fills it.
    protected CustomerProfile(Parcel in) {
        listaRapporti = new ArrayList<Rapporto>();
        in.readList(listaRapporti, Rapporto.class.getClassLoader());
        anagrafica = in.readParcelable(Anagrafica.class.getClassLoader());
        contratto = in.readParcelable(Contratto.class.getClassLoader());
        abilitazioniUtente = in.readParcelable(AbilitazioniUtente.class.getClassLoader());
        listaServizi = in.createTypedArrayList(ListaServizi.CREATOR);
        nome = in.readString();
        cognome = in.readString();
        dataCreazione = in.readLong();
        userId = in.readLong();
        email = in.readString();
        codiceFiliale = in.readString();
        identificativoCodiceFiscale = in.readString();
        dataNascita = in.readLong();
        identificativoPartitaIva = in.readString();
        sesso = in.readString();
        lingua = in.readString();
        listaRapportiCompleta = new ArrayList<Rapporto>();
        in.readList(listaRapportiCompleta, Rapporto.class.getClassLoader());
        dataEstinzione = in.readLong();
        ragioneSociale = in.readString();
        tipoCliente = in.readString();
        cellulare = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false.
        otpEnabled = in.readByte() != 0;
        otpSerialNumber = in.readString();
        consensiPrivacy = in.readParcelable(ConsensiPrivacy.class.getClassLoader());
    }

    // Android uses CREATOR to rebuild single instances and arrays from a Parcel.
    public static final Creator<CustomerProfile> CREATOR = new Creator<CustomerProfile>() {
        @Override
        public CustomerProfile createFromParcel(Parcel in) {
            return new CustomerProfile(in);
        }

        @Override
        public CustomerProfile[] newArray(int size) {
            return new CustomerProfile[size];
        }
    };


    // Returns the first rapporto whose id equals the argument after both are trimmed, so " 42 "
    // finds id "42". A null argument or no match returns null.
    public Rapporto getRapportoById(String rapportoId) {

        if (null != rapportoId) {

            for (Rapporto rapporto : listaRapporti) {
                if (rapporto.getId().trim().equals(rapportoId.trim()))
                    return rapporto;
            }
        }

        return null;
    }

    // Accepts only identifiers that are 22 characters long after trimming and returns null for
    // anything else. It first looks up the 12 characters at positions 10 to 21 as a conto
    // corrente. Only if that finds nothing does it try the 8 characters at positions 14 to 21 as a
    // numero rapporto. Both slices end at the same last character.
    public Rapporto getRapportoByAccountIdentifier(String accountIdentifier) {

        Rapporto accountForAccess = null;
        if (isSafeAccount(accountIdentifier)) {

            accountForAccess = this.getRapportoByContoCorrente(this.extractContoCorrente(accountIdentifier));
            if (accountForAccess == null)
                accountForAccess = this.getRapportoByNumeroRapporto(this.extractNumeroRapporto(accountIdentifier));

        }

        return accountForAccess;
    }

    // Treats accountKey as a regular expression and returns the first rapporto whose card number
    // matches it in full, because matches() needs the whole string to match. Null rapporti and
    // blank card numbers are skipped. A null key or invalid regex makes Pattern.compile throw
    // before any scan.
    public Rapporto getRapportoByCartaOffuscataKey(String accountKey) {

        Rapporto rapportoCartaFound = null;

        Pattern pattern = Pattern.compile(accountKey);

        for (Rapporto rapporto : listaRapporti) {
            
            if (null != rapporto && !StringUtils.isBlank(rapporto.getNumeroCarta()) && pattern.matcher(rapporto.getNumeroCarta()).matches()) {
                rapportoCartaFound = rapporto;
                break;
            }

        }

        return rapportoCartaFound;
    }

    // Returns characters 10 to 21 inclusive, 12 in all. The caller must first have checked the
    // length with isSafeAccount.
    private String extractContoCorrente(String accountIdentifier) {
        return accountIdentifier.substring(10, 22);
    }

    // Returns characters 14 to 21 inclusive, 8 in all.
    private String extractNumeroRapporto(String accountIdentifier) {
        return accountIdentifier.substring(14, 22);
    }

    // A blank string, or one whose length after trimming is not 22, fails. For example, a
    // 21-character value is rejected. A trimmed length of 22 means the raw string has at least 22
    // characters, so the substring calls stay in range.
    private boolean isSafeAccount(String rapportoCartaAccountIdentifier) {
        return !StringUtils.isBlank(rapportoCartaAccountIdentifier) && rapportoCartaAccountIdentifier.trim().length() == 22;
    }

    // Returns the first rapporto whose trimmed numero rapporto equals the trimmed argument, or
    // null when none does.
    private Rapporto getRapportoByNumeroRapporto(String numeroRapporto) {
        Rapporto rapportoInternal = null;
        for (Rapporto rapportoInList : listaRapporti) {
            if (numeroRapporto.trim().equals(rapportoInList.getNumeroRapporto().trim())) {
                rapportoInternal = rapportoInList;
                break;
            }
        }
        return rapportoInternal;
    }

    // Skips rapporti that have no coordinate and compares the trimmed conto corrente numbers. The
    // first match wins, and no match returns null.
    public Rapporto getRapportoByContoCorrente(String contoCorrente) {
        Rapporto rapportoInternal = null;
        for (Rapporto rapportoInList : listaRapporti) {
            if (rapportoInList.getCoordinate() != null && contoCorrente.trim().equals(rapportoInList.getCoordinate().getNumeroContoCorrente().trim())) {
                rapportoInternal = rapportoInList;
                break;
            }
        }
        return rapportoInternal;
    }

    // Returns the first rapporto whose trimmed branch code equals the argument. If none matches,
    // it falls back to the first rapporto, so with a non-empty list it never returns null.
    public Rapporto getRapportoByCodiceFiliale(String codiceFiliale) {
        Rapporto rapportoInternal = null;
        for (Rapporto rapportoInList : listaRapporti) {
            if (rapportoInList.getCodiceFiliale().trim().equals(codiceFiliale.trim())) {
                rapportoInternal = rapportoInList;
                break;
            }
        }
        // The fallback calls get(0), which throws IndexOutOfBoundsException when listaRapporti is
        // empty and nothing matched.
        if(rapportoInternal == null) {
            rapportoInternal = listaRapporti.get(0);
        }
        return rapportoInternal;
    }

    @JsonProperty("consensiPrivacy")
    public ConsensiPrivacy getConsensiPrivacy() {
        return consensiPrivacy;
    }

    @JsonProperty("consensiPrivacy")
    public void setConsensiPrivacy(ConsensiPrivacy consensiPrivacy) {
        this.consensiPrivacy = consensiPrivacy;
    }

    @JsonProperty("listaRapporti")
    public List<Rapporto> getListaRapporti() {
        return listaRapporti;
    }

    @JsonProperty("listaRapporti")
    public void setListaRapporti(List<Rapporto> listaRapporti) {
        this.listaRapporti = listaRapporti;
    }

    @JsonProperty("anagrafica")
    public Anagrafica getAnagrafica() {
        return anagrafica;
    }

    @JsonProperty("anagrafica")
    public void setAnagrafica(Anagrafica anagrafica) {
        this.anagrafica = anagrafica;
    }

    @JsonProperty("contratto")
    public Contratto getContratto() {
        return contratto;
    }

    @JsonProperty("contratto")
    public void setContratto(Contratto contratto) {
        this.contratto = contratto;
    }

    @JsonProperty("abilitazioniUtente")
    public AbilitazioniUtente getAbilitazioniUtente() {
        return abilitazioniUtente;
    }

    @JsonProperty("abilitazioniUtente")
    public void setAbilitazioniUtente(AbilitazioniUtente abilitazioniUtente) {
        this.abilitazioniUtente = abilitazioniUtente;
    }

    @JsonProperty("listaServizi")
    public List<ListaServizi> getListaServizi() {
        return listaServizi;
    }

    // Built once, on the first call, mapping each service code to its rapporti. If two entries
    // share a code, the later one replaces the earlier. The map is not rebuilt after
    // setListaServizi, so it keeps the list that was present at the first call.
    public HashMap<String, List<Rapporto>> getListaServiziHashMap() {
        if (listaServiziHashMap == null) {
            listaServiziHashMap = new HashMap<>();
            for (ListaServizi servizi : listaServizi) {
                listaServiziHashMap.put(servizi.getCodice(), servizi.getRapporti());
            }
        }
        return listaServiziHashMap;
    }

    @JsonProperty("listaServizi")
    public void setListaServizi(List<ListaServizi> listaServizi) {
        this.listaServizi = listaServizi;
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

    @JsonProperty("dataCreazione")
    public long getDataCreazione() {
        return dataCreazione;
    }

    @JsonProperty("dataCreazione")
    public void setDataCreazione(long dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    @JsonProperty("userId")
    public long getUserId() {
        return userId;
    }

    @JsonProperty("userId")
    public void setUserId(long userId) {
        this.userId = userId;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    @JsonProperty("identificativoCodiceFiscale")
    public String getIdentificativoCodiceFiscale() {
        return identificativoCodiceFiscale;
    }

    @JsonProperty("identificativoCodiceFiscale")
    public void setIdentificativoCodiceFiscale(String identificativoCodiceFiscale) {
        this.identificativoCodiceFiscale = identificativoCodiceFiscale;
    }

    @JsonProperty("dataNascita")
    public long getDataNascita() {
        return dataNascita;
    }

    @JsonProperty("dataNascita")
    public void setDataNascita(long dataNascita) {
        this.dataNascita = dataNascita;
    }

    @JsonProperty("identificativoPartitaIva")
    public String getIdentificativoPartitaIva() {
        return identificativoPartitaIva;
    }

    @JsonProperty("identificativoPartitaIva")
    public void setIdentificativoPartitaIva(String identificativoPartitaIva) {
        this.identificativoPartitaIva = identificativoPartitaIva;
    }

    @JsonProperty("sesso")
    public String getSesso() {
        return sesso;
    }

    @JsonProperty("sesso")
    public void setSesso(String sesso) {
        this.sesso = sesso;
    }

    @JsonProperty("lingua")
    public String getLingua() {
        return lingua;
    }

    @JsonProperty("lingua")
    public void setLingua(String lingua) {
        this.lingua = lingua;
    }

    @JsonProperty("listaRapportiCompleta")
    public List<Rapporto> getListaRapportiCompleta() {
        return listaRapportiCompleta;
    }

    @JsonProperty("listaRapportiCompleta")
    public void setListaRapportiCompleta(List<Rapporto> listaRapportiCompleta) {
        this.listaRapportiCompleta = listaRapportiCompleta;
    }

    // The primitive long is autoboxed to a Long, so callers get an Object that is never null.
    @JsonProperty("dataEstinzione")
    public Object getDataEstinzione() {
        return dataEstinzione;
    }

    @JsonProperty("dataEstinzione")
    public void setDataEstinzione(long dataEstinzione) {
        this.dataEstinzione = dataEstinzione;
    }

    // Returns the String field typed as Object; it may be null.
    @JsonProperty("ragioneSociale")
    public Object getRagioneSociale() {
        return ragioneSociale;
    }

    @JsonProperty("ragioneSociale")
    public void setRagioneSociale(String ragioneSociale) {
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

    @JsonProperty("cellulare")
    public String getCellulare() {
        return cellulare;
    }

    @JsonProperty("cellulare")
    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }

    @JsonProperty("otpEnabled")
    public boolean isOtpEnabled() {
        return otpEnabled;
    }

    @JsonProperty("otpEnabled")
    public void setOtpEnabled(boolean otpEnabled) {
        this.otpEnabled = otpEnabled;
    }

    @JsonProperty("otpSerialNumber")
    public String getOtpSerialNumber() {
        return otpSerialNumber;
    }

    @JsonProperty("otpSerialNumber")
    public void setOtpSerialNumber(String otpSerialNumber) {
        this.otpSerialNumber = otpSerialNumber;
    }

    // Lists most fields; consensiPrivacy and the cached service map are not included.
    @Override
    public String toString() {
        return "CustomerProfile{" +
                "listaRapporti=" + listaRapporti +
                ", anagrafica=" + anagrafica +
                ", contratto=" + contratto +
                ", abilitazioniUtente=" + abilitazioniUtente +
                ", listaServizi=" + listaServizi +
                ", nome='" + nome + '\'' +
                ", cognome='" + cognome + '\'' +
                ", dataCreazione=" + dataCreazione +
                ", userId=" + userId +
                ", email='" + email + '\'' +
                ", codiceFiliale='" + codiceFiliale + '\'' +
                ", identificativoCodiceFiscale='" + identificativoCodiceFiscale + '\'' +
                ", dataNascita=" + dataNascita +
                ", identificativoPartitaIva='" + identificativoPartitaIva + '\'' +
                ", sesso='" + sesso + '\'' +
                ", lingua='" + lingua + '\'' +
                ", listaRapportiCompleta=" + listaRapportiCompleta +
                ", dataEstinzione=" + dataEstinzione +
                ", ragioneSociale='" + ragioneSociale + '\'' +
                ", tipoCliente='" + tipoCliente + '\'' +
                ", cellulare='" + cellulare + '\'' +
                ", otpEnabled=" + otpEnabled +
                ", otpSerialNumber='" + otpSerialNumber + '\'' +
                '}';
    }

    // Returns true only when the payload, its user and that user's customer profile are all
    // non-null. Call it before getCodiceFiscale.
    public static boolean isSafeAccessAccess(ContextPojoPayload payload) {
        if (payload == null || payload.getUser() == null || payload.getUser().getCustomerProfile() == null) {
            return false;
        }
        return true;
    }

    // Follows the path from payload to user to profile with no null checks, so any missing link
    // throws NullPointerException. isSafeAccessAccess checks exactly this chain.
    public static String getCodiceFiscale(ContextPojoPayload payload) {
        return payload.getUser().getCustomerProfile().getIdentificativoCodiceFiscale();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The write order must match the Parcel constructor field for field.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(listaRapporti);
        dest.writeParcelable(this.anagrafica, flags);
        dest.writeParcelable(this.contratto, flags);
        dest.writeParcelable(this.abilitazioniUtente, flags);
        dest.writeTypedList(listaServizi);
        dest.writeString(this.nome);
        dest.writeString(this.cognome);
        dest.writeLong(this.dataCreazione);
        dest.writeLong(this.userId);
        dest.writeString(this.email);
        dest.writeString(this.codiceFiliale);
        dest.writeString(this.identificativoCodiceFiscale);
        dest.writeLong(this.dataNascita);
        dest.writeString(this.identificativoPartitaIva);
        dest.writeString(this.sesso);
        dest.writeString(this.lingua);
        dest.writeList(listaRapportiCompleta);
        dest.writeLong(this.dataEstinzione);
        dest.writeString(this.ragioneSociale);
        dest.writeString(this.tipoCliente);
        dest.writeString(this.cellulare);
        dest.writeByte(this.otpEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.otpSerialNumber);
        dest.writeParcelable(this.consensiPrivacy, flags);
    }

    // Stops at the first rapporto whose product code CarteUtils.isOroExchangeCode accepts and
    // returns true. An empty list returns false.
    public boolean hasCartaOroEsclusive() {
        boolean has = false;
        List<Rapporto> rapporti = getListaRapporti();
        for(Rapporto rapporto : rapporti) {
            String codiceProdotto = rapporto.getCodiceProdotto();
            if(CarteUtils.isOroExchangeCode(codiceProdotto)) {
                has = true;
                break;
            }
        }
        return has;
    }
}
