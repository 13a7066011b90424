/*
 * Holds one record that Jackson reads from and writes to JSON, with string, boolean, nested-object
 * and list fields, and lets Android pass that record between components as a Parcelable. JSON
 * binding goes through the field annotations and the matching annotated accessors. Parcel transfer
 * goes through writeToParcel and the protected Parcel constructor, which must write and read the
 * same fields in the same fixed order. CREATOR ties the two Parcel directions together. The two
 * list fields start as empty lists but may later be null, so the two has-methods guard against
 * both cases.
 */
package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * When serializing, NON_NULL drops null strings, objects and lists, but the primitive booleans are
 * never null, so they are always written, false included. The property order fixes the JSON output
 * sequence only; the three paper-reporting flags are not listed, so they follow the listed
 * properties. This order has no effect on the Parcel layout.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "abi",
        "cab",
        "codiceFiliale",
        "categoria",
        "numero",
        "operativo",
        "filiale",
        "intestatari",
        "codiceTipoRapporto",
        "descrizione",
        "contoDiDefault",
        "depositoDiDefault",
        "cartaDiDefault",
        "coordinateBancarie",
        "display",
        "displayRiepilogo",
        "codiceProdottoCliente",
        "numeroBreve",
        "note",
        "areaRapportoInternet",
        "areaRapportoPhone",
        "areaRapportoMobile",
        "rapportiAssociati",
        "divisa",
        "formaTecnica",
        "utenteDelegato",
        "mostraIban",
        "mostraCodiceProdottoCliente",
        "rapportoDiAddebito",
        "rapportoAbilitabileAdAddebito",
        "rendicontazioneAbilitata",
        "rendicontazioneModificabile",
        "limiteOperativitaInternet",
        "limiteOperativitaMobile",
        "limiteOperativitaPhone",
        "numeroCarta",
        "descrizioneCarta",
        "descrizioneBreve",
        "categoriaCarta",
        "settabileComePrincipale",
        "intestatario",
        "nickName"
})
public class Value implements Parcelable {
    // Android needs this static CREATOR to rebuild instances from a Parcel, and to build typed
    // arrays when a Value array is unparcelled.
    public static final Creator<Value> CREATOR = new Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel in) {
            // Delegates to the protected constructor, so the read order in that constructor
            // decides how the bytes are interpreted.
            return new Value(in);
        }

        @Override
        public Value[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills the slots
            // itself.
            return new Value[size];
        }
    };
    // Each field and its getter and setter carry the same JSON name, so Jackson binds the same key
    // whether it reaches the value through the field or through the accessor.
    @JsonProperty("id")
    private String id;
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("cab")
    private String cab;
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("numero")
    private String numero;
    // Being primitive, this flag is false when the JSON has no such key. A missing key therefore
    // looks the same as an explicit false once the object is built.
    @JsonProperty("operativo")
    private boolean operativo;
    // A nested object that is null when the key is absent. writeToParcel and readParcelable carry
    // that null through a Parcel round trip.
    @JsonProperty("filiale")
    private Filiale filiale;
    // Starts as an empty list so a freshly built object returns a list rather than null. A setter
    // call with null, or a Parcel holding a null list, can still leave it null.
    @JsonProperty("intestatari")
    private List<Intestatari> intestatari = new ArrayList<Intestatari>();
    @JsonProperty("codiceTipoRapporto")
    private String codiceTipoRapporto;
    @JsonProperty("descrizione")
    private String descrizione;
    // In the Parcel this value sits right after descrizione, although the JSON order lists it much
    // later. The two orders are independent, and only the Parcel one must match between read and
    // write.
    @JsonProperty("descrizioneBreve")
    private String descrizioneBreve;
    @JsonProperty("contoDiDefault")
    private boolean contoDiDefault;
    @JsonProperty("depositoDiDefault")
    private boolean depositoDiDefault;
    @JsonProperty("cartaDiDefault")
    private boolean cartaDiDefault;
    @JsonProperty("coordinateBancarie")
    private CoordinateBancarie coordinateBancarie;
    @JsonProperty("display")
    private String display;
    @JsonProperty("displayRiepilogo")
    private String displayRiepilogo;
    @JsonProperty("codiceProdottoCliente")
    private String codiceProdottoCliente;
    @JsonProperty("numeroBreve")
    private String numeroBreve;
    @JsonProperty("note")
    private String note;
    @JsonProperty("areaRapportoInternet")
    private AreaRapportoInternet areaRapportoInternet;
    @JsonProperty("areaRapportoPhone")
    private AreaRapportoPhone areaRapportoPhone;
    @JsonProperty("areaRapportoMobile")
    private AreaRapportoMobile areaRapportoMobile;
    // Starts empty. hasSubItems and hasRapportiAssociati both test this list for null and for
    // emptiness.
    @JsonProperty("rapportiAssociati")
    private List<Rapporto> rapportiAssociati = new ArrayList<Rapporto>();
    @JsonProperty("divisa")
    private String divisa;
    @JsonProperty("formaTecnica")
    private String formaTecnica;
    @JsonProperty("utenteDelegato")
    private boolean utenteDelegato;
    @JsonProperty("mostraIban")
    private boolean mostraIban;
    @JsonProperty("mostraCodiceProdottoCliente")
    private boolean mostraCodiceProdottoCliente;
    @JsonProperty("rapportoDiAddebito")
    private boolean rapportoDiAddebito;
    @JsonProperty("rapportoAbilitabileAdAddebito")
    private boolean rapportoAbilitabileAdAddebito;
    @JsonProperty("rendicontazioneAbilitata")
    private boolean rendicontazioneAbilitata;
    @JsonProperty("rendicontazioneModificabile")
    private boolean rendicontazioneModificabile;

    // These three paper-reporting flags are bound through their field annotations only, because
    // their accessors below carry no annotation. The bean names still match, so JSON uses the same
    // keys.
    @JsonProperty("rendicontazioneCartaceaAbilitata")
    private boolean rendicontazioneCartaceaAbilitata;

    @JsonProperty("rendicontazioneCartaceaModificabile")
    private boolean rendicontazioneCartaceaModificabile;

    @JsonProperty("rendicontazioneCartaceaPressoResidenza")
    private boolean rendicontazioneCartaceaPressoResidenza;

    @JsonProperty("limiteOperativitaInternet")
    private LimiteOperativitaInternet limiteOperativitaInternet;
    @JsonProperty("limiteOperativitaMobile")
    private LimiteOperativitaMobile limiteOperativitaMobile;
    @JsonProperty("limiteOperativitaPhone")
    private LimiteOperativitaPhone limiteOperativitaPhone;
    @JsonProperty("numeroCarta")
    private String numeroCarta;
    @JsonProperty("descrizioneCarta")
    private String descrizioneCarta;
    @JsonProperty("categoriaCarta")
    private String categoriaCarta;
    @JsonProperty("settabileComePrincipale")
    private boolean settabileComePrincipale;
    @JsonProperty("intestatario")
    private boolean intestatario;
    @JsonProperty("nickName")
    private String nickName;

    // No-argument constructor, used by Jackson to build the object before it fills the fields.
    public Value() {
    }

    // Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
    // one field on just one side shifts every later read and corrupts the rebuilt object.
    protected Value(Parcel in) {
        id = in.readString();
        abi = in.readString();
        cab = in.readString();
        codiceFiliale = in.readString();
        categoria = in.readString();
        numero = in.readString();
        // A boolean travels as one byte. A byte of 1 becomes true and 0 becomes false, and any
        // other nonzero byte would also read as true.
        operativo = in.readByte() != 0;
        // Uses the nested type's class loader so readParcelable can find that class's CREATOR. A
        // null written on the other side comes back as null.
        filiale = in.readParcelable(Filiale.class.getClassLoader());
        // Rebuilds the list element by element through Intestatari.CREATOR. If a null list was
        // written, this returns null and replaces the empty default.
        intestatari = in.createTypedArrayList(Intestatari.CREATOR);
        codiceTipoRapporto = in.readString();
        descrizione = in.readString();
        descrizioneBreve = in.readString();
        contoDiDefault = in.readByte() != 0;
        depositoDiDefault = in.readByte() != 0;
        cartaDiDefault = in.readByte() != 0;
        coordinateBancarie = in.readParcelable(CoordinateBancarie.class.getClassLoader());
        display = in.readString();
        displayRiepilogo = in.readString();
        codiceProdottoCliente = in.readString();
        numeroBreve = in.readString();
        note = in.readString();
        areaRapportoInternet = in.readParcelable(AreaRapportoInternet.class.getClassLoader());
        areaRapportoPhone = in.readParcelable(AreaRapportoPhone.class.getClassLoader());
        areaRapportoMobile = in.readParcelable(AreaRapportoMobile.class.getClassLoader());
        // Same typed-list handling as intestatari, so after unparcelling this list may be null
        // rather than empty.
        rapportiAssociati = in.createTypedArrayList(Rapporto.CREATOR);
        divisa = in.readString();
        formaTecnica = in.readString();
        utenteDelegato = in.readByte() != 0;
        mostraIban = in.readByte() != 0;
        mostraCodiceProdottoCliente = in.readByte() != 0;
        rapportoDiAddebito = in.readByte() != 0;
        rapportoAbilitabileAdAddebito = in.readByte() != 0;
        rendicontazioneAbilitata = in.readByte() != 0;
        rendicontazioneModificabile = in.readByte() != 0;
        // These three flags come after rendicontazioneModificabile here, just as they do in
        // writeToParcel, even though they are declared elsewhere.
        rendicontazioneCartaceaAbilitata = in.readByte() != 0;
        rendicontazioneCartaceaModificabile = in.readByte() != 0;
        rendicontazioneCartaceaPressoResidenza = in.readByte() != 0;
        limiteOperativitaInternet = in.readParcelable(LimiteOperativitaInternet.class.getClassLoader());
        limiteOperativitaMobile = in.readParcelable(LimiteOperativitaMobile.class.getClassLoader());
        limiteOperativitaPhone = in.readParcelable(LimiteOperativitaPhone.class.getClassLoader());
        // Three card-related strings, in the order they are written, followed by two bytes for
        // booleans and then nickName as the final value read.
        numeroCarta = in.readString();
        descrizioneCarta = in.readString();
        categoriaCarta = in.readString();
        settabileComePrincipale = in.readByte() != 0;
        intestatario = in.readByte() != 0;
        nickName = in.readString();
    }

    // Returns true only when the associated list exists and holds at least one element. For
    // example, null gives false, an empty list gives false and a one-element list gives true. This
    // goes through the getter, while hasRapportiAssociati reads the field directly, so the two
    // differ only if the getter is overridden.
    public boolean hasSubItems() {
        return getRapportiAssociati() != null && !getRapportiAssociati().isEmpty();
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("cab")
    public String getCab() {
        return cab;
    }

    @JsonProperty("cab")
    public void setCab(String cab) {
        this.cab = cab;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    // Boolean accessors use the is-prefix, which Jackson also recognises, and the annotation pins
    // the JSON key anyway.
    @JsonProperty("operativo")
    public boolean isOperativo() {
        return operativo;
    }

    @JsonProperty("operativo")
    public void setOperativo(boolean operativo) {
        this.operativo = operativo;
    }

    @JsonProperty("filiale")
    public Filiale getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(Filiale filiale) {
        this.filiale = filiale;
    }

    // Returns the stored list itself, so a caller that changes the list changes this object's
    // data.
    @JsonProperty("intestatari")
    public List<Intestatari> getIntestatari() {
        return intestatari;
    }

    // Stores the given reference unchanged. Passing null here makes the has-methods and
    // writeToParcel deal with a null list.
    @JsonProperty("intestatari")
    public void setIntestatari(List<Intestatari> intestatari) {
        this.intestatari = intestatari;
    }

    @JsonProperty("codiceTipoRapporto")
    public String getCodiceTipoRapporto() {
        return codiceTipoRapporto;
    }

    @JsonProperty("codiceTipoRapporto")
    public void setCodiceTipoRapporto(String codiceTipoRapporto) {
        this.codiceTipoRapporto = codiceTipoRapporto;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @JsonProperty("descrizioneBreve")
    public String getDescrizioneBreve() {
        return descrizioneBreve;
    }

    @JsonProperty("descrizioneBreve")
    public void setDescrizioneBreve(String descrizioneBreve) {
        this.descrizioneBreve = descrizioneBreve;
    }

    @JsonProperty("contoDiDefault")
    public boolean isContoDiDefault() {
        return contoDiDefault;
    }

    @JsonProperty("contoDiDefault")
    public void setContoDiDefault(boolean contoDiDefault) {
        this.contoDiDefault = contoDiDefault;
    }

    @JsonProperty("depositoDiDefault")
    public boolean isDepositoDiDefault() {
        return depositoDiDefault;
    }

    @JsonProperty("depositoDiDefault")
    public void setDepositoDiDefault(boolean depositoDiDefault) {
        this.depositoDiDefault = depositoDiDefault;
    }

    @JsonProperty("cartaDiDefault")
    public boolean isCartaDiDefault() {
        return cartaDiDefault;
    }

    @JsonProperty("cartaDiDefault")
    public void setCartaDiDefault(boolean cartaDiDefault) {
        this.cartaDiDefault = cartaDiDefault;
    }

    @JsonProperty("coordinateBancarie")
    public CoordinateBancarie getCoordinateBancarie() {
        return coordinateBancarie;
    }

    @JsonProperty("coordinateBancarie")
    public void setCoordinateBancarie(CoordinateBancarie coordinateBancarie) {
        this.coordinateBancarie = coordinateBancarie;
    }

    @JsonProperty("display")
    public String getDisplay() {
        return display;
    }

    @JsonProperty("display")
    public void setDisplay(String display) {
        this.display = display;
    }

    @JsonProperty("displayRiepilogo")
    public String getDisplayRiepilogo() {
        return displayRiepilogo;
    }

    @JsonProperty("displayRiepilogo")
    public void setDisplayRiepilogo(String displayRiepilogo) {
        this.displayRiepilogo = displayRiepilogo;
    }

    @JsonProperty("codiceProdottoCliente")
    public String getCodiceProdottoCliente() {
        return codiceProdottoCliente;
    }

    @JsonProperty("codiceProdottoCliente")
    public void setCodiceProdottoCliente(String codiceProdottoCliente) {
        this.codiceProdottoCliente = codiceProdottoCliente;
    }

    @JsonProperty("numeroBreve")
    public String getNumeroBreve() {
        return numeroBreve;
    }

    @JsonProperty("numeroBreve")
    public void setNumeroBreve(String numeroBreve) {
        this.numeroBreve = numeroBreve;
    }

    @JsonProperty("note")
    public String getNote() {
        return note;
    }

    @JsonProperty("note")
    public void setNote(String note) {
        this.note = note;
    }

    @JsonProperty("areaRapportoInternet")
    public AreaRapportoInternet getAreaRapportoInternet() {
        return areaRapportoInternet;
    }

    @JsonProperty("areaRapportoInternet")
    public void setAreaRapportoInternet(AreaRapportoInternet areaRapportoInternet) {
        this.areaRapportoInternet = areaRapportoInternet;
    }

    @JsonProperty("areaRapportoPhone")
    public AreaRapportoPhone getAreaRapportoPhone() {
        return areaRapportoPhone;
    }

    @JsonProperty("areaRapportoPhone")
    public void setAreaRapportoPhone(AreaRapportoPhone areaRapportoPhone) {
        this.areaRapportoPhone = areaRapportoPhone;
    }

    @JsonProperty("areaRapportoMobile")
    public AreaRapportoMobile getAreaRapportoMobile() {
        return areaRapportoMobile;
    }

    @JsonProperty("areaRapportoMobile")
    public void setAreaRapportoMobile(AreaRapportoMobile areaRapportoMobile) {
        this.areaRapportoMobile = areaRapportoMobile;
    }

    // hasSubItems reads the list through this getter, calling it twice.
    @JsonProperty("rapportiAssociati")
    public List<Rapporto> getRapportiAssociati() {
        return rapportiAssociati;
    }

    // Replacing the list with null or with an empty list makes both has-methods return false.
    @JsonProperty("rapportiAssociati")
    public void setRapportiAssociati(List<Rapporto> rapportiAssociati) {
        this.rapportiAssociati = rapportiAssociati;
    }

    @JsonProperty("divisa")
    public String getDivisa() {
        return divisa;
    }

    @JsonProperty("divisa")
    public void setDivisa(String divisa) {
        this.divisa = divisa;
    }

    @JsonProperty("formaTecnica")
    public String getFormaTecnica() {
        return formaTecnica;
    }

    @JsonProperty("formaTecnica")
    public void setFormaTecnica(String formaTecnica) {
        this.formaTecnica = formaTecnica;
    }

    @JsonProperty("utenteDelegato")
    public boolean isUtenteDelegato() {
        return utenteDelegato;
    }

    @JsonProperty("utenteDelegato")
    public void setUtenteDelegato(boolean utenteDelegato) {
        this.utenteDelegato = utenteDelegato;
    }

    @JsonProperty("mostraIban")
    public boolean isMostraIban() {
        return mostraIban;
    }

    @JsonProperty("mostraIban")
    public void setMostraIban(boolean mostraIban) {
        this.mostraIban = mostraIban;
    }

    @JsonProperty("mostraCodiceProdottoCliente")
    public boolean isMostraCodiceProdottoCliente() {
        return mostraCodiceProdottoCliente;
    }

    @JsonProperty("mostraCodiceProdottoCliente")
    public void setMostraCodiceProdottoCliente(boolean mostraCodiceProdottoCliente) {
        this.mostraCodiceProdottoCliente = mostraCodiceProdottoCliente;
    }

    @JsonProperty("rapportoDiAddebito")
    public boolean isRapportoDiAddebito() {
        return rapportoDiAddebito;
    }

    @JsonProperty("rapportoDiAddebito")
    public void setRapportoDiAddebito(boolean rapportoDiAddebito) {
        this.rapportoDiAddebito = rapportoDiAddebito;
    }

    @JsonProperty("rapportoAbilitabileAdAddebito")
    public boolean isRapportoAbilitabileAdAddebito() {
        return rapportoAbilitabileAdAddebito;
    }

    @JsonProperty("rapportoAbilitabileAdAddebito")
    public void setRapportoAbilitabileAdAddebito(boolean rapportoAbilitabileAdAddebito) {
        this.rapportoAbilitabileAdAddebito = rapportoAbilitabileAdAddebito;
    }

    @JsonProperty("rendicontazioneAbilitata")
    public boolean isRendicontazioneAbilitata() {
        return rendicontazioneAbilitata;
    }

    @JsonProperty("rendicontazioneAbilitata")
    public void setRendicontazioneAbilitata(boolean rendicontazioneAbilitata) {
        this.rendicontazioneAbilitata = rendicontazioneAbilitata;
    }

    @JsonProperty("rendicontazioneModificabile")
    public boolean isRendicontazioneModificabile() {
        return rendicontazioneModificabile;
    }

    @JsonProperty("rendicontazioneModificabile")
    public void setRendicontazioneModificabile(boolean rendicontazioneModificabile) {
        this.rendicontazioneModificabile = rendicontazioneModificabile;
    }

    @JsonProperty("limiteOperativitaInternet")
    public LimiteOperativitaInternet getLimiteOperativitaInternet() {
        return limiteOperativitaInternet;
    }

    @JsonProperty("limiteOperativitaInternet")
    public void setLimiteOperativitaInternet(LimiteOperativitaInternet limiteOperativitaInternet) {
        this.limiteOperativitaInternet = limiteOperativitaInternet;
    }

    @JsonProperty("limiteOperativitaMobile")
    public LimiteOperativitaMobile getLimiteOperativitaMobile() {
        return limiteOperativitaMobile;
    }

    @JsonProperty("limiteOperativitaMobile")
    public void setLimiteOperativitaMobile(LimiteOperativitaMobile limiteOperativitaMobile) {
        this.limiteOperativitaMobile = limiteOperativitaMobile;
    }

    @JsonProperty("limiteOperativitaPhone")
    public LimiteOperativitaPhone getLimiteOperativitaPhone() {
        return limiteOperativitaPhone;
    }

    @JsonProperty("limiteOperativitaPhone")
    public void setLimiteOperativitaPhone(LimiteOperativitaPhone limiteOperativitaPhone) {
        this.limiteOperativitaPhone = limiteOperativitaPhone;
    }

    @JsonProperty("numeroCarta")
    public String getNumeroCarta() {
        return numeroCarta;
    }

    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    @JsonProperty("descrizioneCarta")
    public String getDescrizioneCarta() {
        return descrizioneCarta;
    }

    @JsonProperty("descrizioneCarta")
    public void setDescrizioneCarta(String descrizioneCarta) {
        this.descrizioneCarta = descrizioneCarta;
    }

    @JsonProperty("categoriaCarta")
    public String getCategoriaCarta() {
        return categoriaCarta;
    }

    @JsonProperty("categoriaCarta")
    public void setCategoriaCarta(String categoriaCarta) {
        this.categoriaCarta = categoriaCarta;
    }

    @JsonProperty("settabileComePrincipale")
    public boolean isSettabileComePrincipale() {
        return settabileComePrincipale;
    }

    @JsonProperty("settabileComePrincipale")
    public void setSettabileComePrincipale(boolean settabileComePrincipale) {
        this.settabileComePrincipale = settabileComePrincipale;
    }

    @JsonProperty("intestatario")
    public boolean isIntestatario() {
        return intestatario;
    }

    @JsonProperty("intestatario")
    public void setIntestatario(boolean intestatario) {
        this.intestatario = intestatario;
    }

    @JsonProperty("nickName")
    public String getNickName() {
        return nickName;
    }

    @JsonProperty("nickName")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    // Same test as hasSubItems, applied straight to the field: non-null and at least one element.
    public boolean hasRapportiAssociati() {
        return rapportiAssociati != null && !rapportiAssociati.isEmpty();
    }

    // These accessors have no JSON annotation; Jackson still maps them through the matching bean
    // name and the annotated field.
    public boolean isRendicontazioneCartaceaAbilitata() {
        return rendicontazioneCartaceaAbilitata;
    }

    public void setRendicontazioneCartaceaAbilitata(boolean rendicontazioneCartaceaAbilitata) {
        this.rendicontazioneCartaceaAbilitata = rendicontazioneCartaceaAbilitata;
    }

    public boolean isRendicontazioneCartaceaModificabile() {
        return rendicontazioneCartaceaModificabile;
    }

    public void setRendicontazioneCartaceaModificabile(boolean rendicontazioneCartaceaModificabile) {
        this.rendicontazioneCartaceaModificabile = rendicontazioneCartaceaModificabile;
    }

    public boolean isRendicontazioneCartaceaPressoResidenza() {
        return rendicontazioneCartaceaPressoResidenza;
    }

    public void setRendicontazioneCartaceaPressoResidenza(boolean rendicontazioneCartaceaPressoResidenza) {
        this.rendicontazioneCartaceaPressoResidenza = rendicontazioneCartaceaPressoResidenza;
    }

    // Returns 0 because none of the written values includes a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes every field in a fixed order that the Parcel constructor reads back in the same
    // sequence. The flags are passed on to each nested writeParcelable call.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(abi);
        dest.writeString(cab);
        dest.writeString(codiceFiliale);
        dest.writeString(categoria);
        dest.writeString(numero);
        // Encodes the boolean as byte 1 for true and 0 for false, which the reader turns back into
        // a boolean with a nonzero test.
        dest.writeByte((byte) (operativo ? 1 : 0));
        // writeParcelable also records the nested object's class so the reader can find its
        // CREATOR. A null value is written as a null marker and read back as null.
        dest.writeParcelable(filiale, flags);
        // writeTypedList writes the element count and then each element's own content. A null list
        // is marked so that createTypedArrayList returns null for it.
        dest.writeTypedList(intestatari);
        dest.writeString(codiceTipoRapporto);
        dest.writeString(descrizione);
        dest.writeString(descrizioneBreve);
        dest.writeByte((byte) (contoDiDefault ? 1 : 0));
        dest.writeByte((byte) (depositoDiDefault ? 1 : 0));
        dest.writeByte((byte) (cartaDiDefault ? 1 : 0));
        dest.writeParcelable(coordinateBancarie, flags);
        dest.writeString(display);
        dest.writeString(displayRiepilogo);
        dest.writeString(codiceProdottoCliente);
        dest.writeString(numeroBreve);
        dest.writeString(note);
        dest.writeParcelable(areaRapportoInternet, flags);
        dest.writeParcelable(areaRapportoPhone, flags);
        dest.writeParcelable(areaRapportoMobile, flags);
        // Written in the same slot the constructor reads with Rapporto.CREATOR; the element type
        // on both sides must agree.
        dest.writeTypedList(rapportiAssociati);
        dest.writeString(divisa);
        dest.writeString(formaTecnica);
        dest.writeByte((byte) (utenteDelegato ? 1 : 0));
        dest.writeByte((byte) (mostraIban ? 1 : 0));
        dest.writeByte((byte) (mostraCodiceProdottoCliente ? 1 : 0));
        dest.writeByte((byte) (rapportoDiAddebito ? 1 : 0));
        dest.writeByte((byte) (rapportoAbilitabileAdAddebito ? 1 : 0));
        dest.writeByte((byte) (rendicontazioneAbilitata ? 1 : 0));
        dest.writeByte((byte) (rendicontazioneModificabile ? 1 : 0));
        // The three paper-reporting flags follow rendicontazioneModificabile here, matching the
        // read side one for one.
        dest.writeByte((byte) (rendicontazioneCartaceaAbilitata ? 1 : 0));
        dest.writeByte((byte) (rendicontazioneCartaceaModificabile ? 1 : 0));
        dest.writeByte((byte) (rendicontazioneCartaceaPressoResidenza ? 1 : 0));
        // The three limit objects are written as nested Parcelables, each of which may be null.
        dest.writeParcelable(limiteOperativitaInternet, flags);
        dest.writeParcelable(limiteOperativitaMobile, flags);
        dest.writeParcelable(limiteOperativitaPhone, flags);
        dest.writeString(numeroCarta);
        dest.writeString(descrizioneCarta);
        dest.writeString(categoriaCarta);
        dest.writeByte((byte) (settabileComePrincipale ? 1 : 0));
        dest.writeByte((byte) (intestatario ? 1 : 0));
        // nickName is the last value written and read. A new field should be appended at the same
        // position in both this method and the Parcel constructor.
        dest.writeString(nickName);
    }
}
