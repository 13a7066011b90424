/*
 * Holds one deal record that Jackson fills from JSON through the annotated accessors, and that
 * Android can pass between components as a Parcelable. The Parcel constructor rebuilds an instance
 * by reading the fields in exactly the order writeToParcel writes them, so those two methods must
 * be changed together. Most fields are nullable boxed types or Strings, and the parcel calls used
 * for them keep null distinct from a default value. isOnlineDeal derives its answer from the store
 * list, not from the online flag. getClone makes a shallow field-by-field copy, so nested objects
 * and the list are shared between the original and the copy. puntoVendita has no @JsonProperty
 * annotation and is missing from the property order list, but it still travels through the parcel
 * and the clone.
 */
package com.velvonia.model.networking.services.ricercaDeal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * NON_NULL leaves null fields out of serialized JSON, so a reader cannot tell an absent key from a
 * null value. ignoreUnknown lets extra keys in the response pass without failing deserialization.
 * The order list fixes only the order of keys on output.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true )
@JsonPropertyOrder({
    "id",
    "merchant",
    "titolo",
    "sottotitolo",
    "descrizioneDettaglio",
    "descrizioneBreve",
    "condizioni",
    "contatti",
    "immagineSchedina",
    "immagineListaMovimenti",
    "immagineDettaglioBonus",
    "immagineContestuale",
    "immagineDealDettPartner",
    "testoLancioBreve",
    "tipoSedi",
    "puntiVendita",
    "tipo",
    "online",
    "pezziRimanenti",
    "pezziTotali",
    "dataInizioValidita",
    "dataScadenza",
    "inScadenza",
    "totalCashBack",
    "sottoscrivibile",
    "sottoscritto",
    "dataInizioPromozione",
    "dataFinePromozione",
    "tipoCoupon"
})
public class Deal implements Parcelable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("merchant")
    private Merchant merchant;
    @JsonProperty("titolo")
    private String titolo;
    @JsonProperty("sottotitolo")
    private String sottotitolo;
    @JsonProperty("descrizioneDettaglio")
    private String descrizioneDettaglio;
    @JsonProperty("descrizioneBreve")
    private String descrizioneBreve;
    @JsonProperty("condizioni")
    private String condizioni;
    @JsonProperty("contatti")
    private String contatti;
    @JsonProperty("immagineSchedina")
    private String immagineSchedina;
    @JsonProperty("immagineListaMovimenti")
    private String immagineListaMovimenti;
    @JsonProperty("immagineDettaglioBonus")
    private String immagineDettaglioBonus;
    @JsonProperty("immagineContestuale")
    private String immagineContestuale;
    @JsonProperty("immagineDealDettPartner")
    private String immagineDealDettPartner;
    @JsonProperty("testoLancioBreve")
    private String testoLancioBreve;
    @JsonProperty("tipoSedi")
    private String tipoSedi;
    // Stays null when the JSON has no puntiVendita key. isOnlineDeal treats null and an empty list
    // the same way, so code that reads the list directly must handle both cases.
    @JsonProperty("puntiVendita")
    private List<PuntiVenditum> puntiVendita = null;
    @JsonProperty("tipo")
    private String tipo;
    // A boxed Boolean with three states (true, false and null). Unboxing it to boolean when it is
    // null throws a NullPointerException. isOnlineDeal never reads it, so the two can disagree.
    @JsonProperty("online")
    private Boolean online;
    // Both counts are nullable Integers, and nothing here checks that the remaining count stays
    // within the total.
    @JsonProperty("pezziRimanenti")
    private Integer pezziRimanenti;
    @JsonProperty("pezziTotali")
    private Integer pezziTotali;
    // The four date fields are stored as nullable Longs, and this class never converts or compares
    // them.
    @JsonProperty("dataInizioValidita")
    private Long dataInizioValidita;
    @JsonProperty("dataScadenza")
    private Long dataScadenza;
    @JsonProperty("inScadenza")
    private Boolean inScadenza;
    @JsonProperty("totalCashBack")
    private Double totalCashBack;
    // A String, unlike the Boolean sottoscritto, so it is copied and parcelled as text.
    @JsonProperty("sottoscrivibile")
    private String sottoscrivibile;
    @JsonProperty("sottoscritto")
    private Boolean sottoscritto;
    @JsonProperty("dataInizioPromozione")
    private Long dataInizioPromozione;
    @JsonProperty("dataFinePromozione")
    private Long dataFinePromozione;
    @JsonProperty("tipoCoupon")
    private String tipoCoupon;
    // Set only through setPuntoVendita, the clone or the parcel. It is written last in
    // writeToParcel and read last in the Parcel constructor.
    private PuntiVenditum puntoVendita;

    /**
     * Costruttore di Default, richiesto per la deserializzazione Jackson.
     */
    public Deal() {
    }

    // Each read must match the type and position of the matching write in writeToParcel. Inserting
    // or reordering one field shifts every later read and corrupts the rebuilt Deal, or makes it
    // throw. Strings come back through readString and boxed values through readValue, so nulls
    // survive the round trip.
    protected Deal(Parcel in) {
        id = in.readString();
        // readParcelable pairs with writeParcelable. A null merchant that was written comes back
        // as null, and the class loader lets the Merchant class be found.
        merchant = in.readParcelable(Merchant.class.getClassLoader());
        titolo = in.readString();
        sottotitolo = in.readString();
        descrizioneDettaglio = in.readString();
        descrizioneBreve = in.readString();
        condizioni = in.readString();
        contatti = in.readString();
        immagineSchedina = in.readString();
        immagineListaMovimenti = in.readString();
        immagineDettaglioBonus = in.readString();
        immagineContestuale = in.readString();
        immagineDealDettPartner = in.readString();
        testoLancioBreve = in.readString();
        tipoSedi = in.readString();
        // Pairs with writeTypedList. A null list, which is written as a -1 count, comes back as
        // null. An empty list comes back as an empty ArrayList, so the null-versus-empty state
        // survives.
        puntiVendita = in.createTypedArrayList(PuntiVenditum.CREATOR);
        tipo = in.readString();
        // readValue returns whatever writeValue stored under its type tag, including null, which
        // is why the cast to the boxed type is safe here.
        online = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pezziRimanenti = (Integer) in.readValue(Integer.class.getClassLoader());
        pezziTotali = (Integer) in.readValue(Integer.class.getClassLoader());
        dataInizioValidita = (Long) in.readValue(Long.class.getClassLoader());
        dataScadenza = (Long) in.readValue(Long.class.getClassLoader());
        inScadenza = (Boolean) in.readValue(Boolean.class.getClassLoader());
        totalCashBack = (Double) in.readValue(Double.class.getClassLoader());
        sottoscrivibile = in.readString();
        sottoscritto = (Boolean) in.readValue(Boolean.class.getClassLoader());
        dataInizioPromozione = (Long) in.readValue(Long.class.getClassLoader());
        dataFinePromozione = (Long) in.readValue(Long.class.getClassLoader());
        tipoCoupon = in.readString();
        puntoVendita = in.readParcelable(PuntiVenditum.class.getClassLoader());
    }

    // Android looks up this static CREATOR to rebuild Deal objects and arrays of them from a
    // Parcel. Removing it or renaming it breaks unparcelling.
    public static final Creator<Deal> CREATOR = new Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel in) {
            return new Deal(in);
        }

        @Override
        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };

    public PuntiVenditum getPuntoVendita() { return puntoVendita; }

    public void setPuntoVendita(PuntiVenditum puntoVendita) { this.puntoVendita = puntoVendita; }

    // Example: a null list gives true, an empty list gives true, and a list with one store gives
    // false. The online field and the store type are not consulted.
    public boolean isOnlineDeal(){
        //se non ha puntiVendita è un'offerta online
        return (puntiVendita == null || puntiVendita.size() < 1);
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("merchant")
    public Merchant getMerchant() {
        return merchant;
    }

    @JsonProperty("merchant")
    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    @JsonProperty("titolo")
    public String getTitolo() {
        return titolo;
    }

    @JsonProperty("titolo")
    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

    @JsonProperty("sottotitolo")
    public String getSottotitolo() {
        return sottotitolo;
    }

    @JsonProperty("sottotitolo")
    public void setSottotitolo(String sottotitolo) {
        this.sottotitolo = sottotitolo;
    }

    @JsonProperty("descrizioneDettaglio")
    public String getDescrizioneDettaglio() {
        return descrizioneDettaglio;
    }

    @JsonProperty("descrizioneDettaglio")
    public void setDescrizioneDettaglio(String descrizioneDettaglio) {
        this.descrizioneDettaglio = descrizioneDettaglio;
    }

    @JsonProperty("descrizioneBreve")
    public String getDescrizioneBreve() {
        return descrizioneBreve;
    }

    @JsonProperty("descrizioneBreve")
    public void setDescrizioneBreve(String descrizioneBreve) {
        this.descrizioneBreve = descrizioneBreve;
    }

    @JsonProperty("condizioni")
    public String getCondizioni() {
        return condizioni;
    }

    @JsonProperty("condizioni")
    public void setCondizioni(String condizioni) {
        this.condizioni = condizioni;
    }

    @JsonProperty("contatti")
    public String getContatti() {
        return contatti;
    }

    @JsonProperty("contatti")
    public void setContatti(String contatti) {
        this.contatti = contatti;
    }

    @JsonProperty("immagineSchedina")
    public String getImmagineSchedina() {
        return immagineSchedina;
    }

    @JsonProperty("immagineSchedina")
    public void setImmagineSchedina(String immagineSchedina) {
        this.immagineSchedina = immagineSchedina;
    }

    @JsonProperty("immagineListaMovimenti")
    public String getImmagineListaMovimenti() {
        return immagineListaMovimenti;
    }

    @JsonProperty("immagineListaMovimenti")
    public void setImmagineListaMovimenti(String immagineListaMovimenti) {
        this.immagineListaMovimenti = immagineListaMovimenti;
    }

    @JsonProperty("immagineDettaglioBonus")
    public String getImmagineDettaglioBonus() {
        return immagineDettaglioBonus;
    }

    @JsonProperty("immagineDettaglioBonus")
    public void setImmagineDettaglioBonus(String immagineDettaglioBonus) {
        this.immagineDettaglioBonus = immagineDettaglioBonus;
    }

  @JsonProperty("immagineContestuale")
  public String getImmagineContestuale() {
    return immagineContestuale;
  }

  @JsonProperty("immagineContestuale")
  public void setImmagineContestuale(String immagineContestuale) {
    this.immagineContestuale = immagineContestuale;
  }

  @JsonProperty("immagineDealDettPartner")
  public String getImmagineDealDettPartner() {
    return immagineDealDettPartner;
  }

  @JsonProperty("immagineDealDettPartner")
  public void setImmagineDealDettPartner(final String immagineDealDettPartner) {
    this.immagineDealDettPartner = immagineDealDettPartner;
  }

  @JsonProperty("testoLancioBreve")
    public String getTestoLancioBreve() {
        return testoLancioBreve;
    }

    @JsonProperty("testoLancioBreve")
    public void setTestoLancioBreve(String testoLancioBreve) {
        this.testoLancioBreve = testoLancioBreve;
    }

    @JsonProperty("tipoSedi")
    public String getTipoSedi() {
        return tipoSedi;
    }

    @JsonProperty("tipoSedi")
    public void setTipoSedi(String tipoSedi) {
        this.tipoSedi = tipoSedi;
    }

    // Returns the live list, not a copy. Changing it changes this Deal and every clone made from
    // it.
    @JsonProperty("puntiVendita")
    public List<PuntiVenditum> getPuntiVendita() {
        return puntiVendita;
    }

    @JsonProperty("puntiVendita")
    public void setPuntiVendita(List<PuntiVenditum> puntiVendita) {
        this.puntiVendita = puntiVendita;
    }

    @JsonProperty("tipo")
    public String getTipo() {
        return tipo;
    }

    @JsonProperty("tipo")
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    @JsonProperty("online")
    public Boolean getOnline() {
        return online;
    }

    @JsonProperty("online")
    public void setOnline(Boolean online) {
        this.online = online;
    }

    @JsonProperty("pezziRimanenti")
    public Integer getPezziRimanenti() {
        return pezziRimanenti;
    }

    @JsonProperty("pezziRimanenti")
    public void setPezziRimanenti(Integer pezziRimanenti) {
        this.pezziRimanenti = pezziRimanenti;
    }

    @JsonProperty("pezziTotali")
    public Integer getPezziTotali() {
        return pezziTotali;
    }

    @JsonProperty("pezziTotali")
    public void setPezziTotali(Integer pezziTotali) {
        this.pezziTotali = pezziTotali;
    }

    @JsonProperty("dataInizioValidita")
    public Long getDataInizioValidita() {
        return dataInizioValidita;
    }

    @JsonProperty("dataInizioValidita")
    public void setDataInizioValidita(Long dataInizioValidita) {
        this.dataInizioValidita = dataInizioValidita;
    }

    @JsonProperty("dataScadenza")
    public Long getDataScadenza() {
        return dataScadenza;
    }

    @JsonProperty("dataScadenza")
    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @JsonProperty("inScadenza")
    public Boolean getInScadenza() {
        return inScadenza;
    }

    @JsonProperty("inScadenza")
    public void setInScadenza(Boolean inScadenza) {
        this.inScadenza = inScadenza;
    }

    @JsonProperty("totalCashBack")
    public Double getTotalCashBack() {
        return totalCashBack;
    }

    @JsonProperty("totalCashBack")
    public void setTotalCashBack(Double totalCashBack) {
        this.totalCashBack = totalCashBack;
    }

    @JsonProperty("sottoscrivibile")
    public String getSottoscrivibile() {
        return sottoscrivibile;
    }

    @JsonProperty("sottoscrivibile")
    public void setSottoscrivibile(String sottoscrivibile) {
        this.sottoscrivibile = sottoscrivibile;
    }

    // These accessors carry no @JsonProperty annotation. The field's own annotation still ties the
    // JSON key "sottoscritto" to it.
    public Boolean getSottoscritto() {
        return sottoscritto;
    }

    public void setSottoscritto(Boolean sottoscritto) {
        this.sottoscritto = sottoscritto;
    }

    @JsonProperty("dataInizioPromozione")
    public Long getDataInizioPromozione() {
        return dataInizioPromozione;
    }

    @JsonProperty("dataInizioPromozione")
    public void setDataInizioPromozione(Long dataInizioPromozione) {
        this.dataInizioPromozione = dataInizioPromozione;
    }

    @JsonProperty("dataFinePromozione")
    public Long getDataFinePromozione() {
        return dataFinePromozione;
    }

    @JsonProperty("dataFinePromozione")
    public void setDataFinePromozione(Long dataFinePromozione) {
        this.dataFinePromozione = dataFinePromozione;
    }

    @JsonProperty("tipoCoupon")
    public String getTipoCoupon() {
        return tipoCoupon;
    }

    @JsonProperty("tipoCoupon")
    public void setTipoCoupon(String tipoCoupon) {
        this.tipoCoupon = tipoCoupon;
    }

    /**
     * Copia superficiale: i campi sono copiati per riferimento.
     *
     * @return un nuovo oggetto Deal
     */
    public Deal getClone() {
        // Calls one setter per field, 30 in all, in alphabetical order. Because the setters are
        // independent, that order has no effect. A new field is copied only if a matching line is
        // added here.
        Deal deal = new Deal();
        deal.setCondizioni(this.getCondizioni());
        deal.setContatti(this.getContatti());
        deal.setDataFinePromozione(this.getDataFinePromozione());
        deal.setDataInizioPromozione(this.getDataInizioPromozione());
        deal.setDataInizioValidita(this.getDataInizioValidita());
        deal.setDataScadenza(this.getDataScadenza());
        deal.setDescrizioneBreve(this.getDescrizioneBreve());
        deal.setDescrizioneDettaglio(this.getDescrizioneDettaglio());
        deal.setId(this.getId());
        deal.setImmagineContestuale(this.getImmagineContestuale());

      deal.setImmagineDealDettPartner(this.getImmagineDealDettPartner());
        deal.setImmagineDettaglioBonus(this.getImmagineDettaglioBonus());
        deal.setImmagineListaMovimenti(this.getImmagineListaMovimenti());
        deal.setImmagineSchedina(this.getImmagineSchedina());
        deal.setInScadenza(this.getInScadenza());
        // merchant, puntiVendita and puntoVendita are shared by reference, so changes made through
        // the clone show up in the original. The Strings and boxed numbers are immutable, so
        // sharing them is harmless.
        deal.setMerchant(this.getMerchant());
        deal.setOnline(this.getOnline());
        deal.setPezziRimanenti(this.getPezziRimanenti());
        deal.setPezziTotali(this.getPezziTotali());
        deal.setPuntiVendita(this.getPuntiVendita());
        deal.setPuntoVendita(this.getPuntoVendita());
        deal.setSottoscrivibile(this.getSottoscrivibile());
        deal.setSottoscritto(this.getSottoscritto());
        deal.setSottotitolo(this.getSottotitolo());
        deal.setTestoLancioBreve(this.getTestoLancioBreve());
        deal.setTipo(this.getTipo());
        deal.setTipoCoupon(this.getTipoCoupon());
        deal.setTipoSedi(this.getTipoSedi());
        deal.setTitolo(this.getTitolo());
        deal.setTotalCashBack(this.getTotalCashBack());
        return deal;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout that the Parcel constructor reads back. Keep
        // both lists in step.
        dest.writeString(id);
        // Writes the concrete class name before the contents, or a null marker. This requires
        // Merchant to implement Parcelable.
        dest.writeParcelable(merchant, flags);
        dest.writeString(titolo);
        dest.writeString(sottotitolo);
        dest.writeString(descrizioneDettaglio);
        dest.writeString(descrizioneBreve);
        dest.writeString(condizioni);
        dest.writeString(contatti);
        dest.writeString(immagineSchedina);
        dest.writeString(immagineListaMovimenti);
        dest.writeString(immagineDettaglioBonus);
        dest.writeString(immagineContestuale);
        dest.writeString(immagineDealDettPartner);
        dest.writeString(testoLancioBreve);
        dest.writeString(tipoSedi);
        // Writes -1 for a null list, or the size followed by each element. The reader rebuilds the
        // elements with PuntiVenditum.CREATOR.
        dest.writeTypedList(puntiVendita);
        dest.writeString(tipo);
        // writeValue tags each value with its type, so a null Boolean, Integer, Long or Double is
        // kept as null instead of being turned into a default.
        dest.writeValue(online);
        dest.writeValue(pezziRimanenti);
        dest.writeValue(pezziTotali);
        dest.writeValue(dataInizioValidita);
        dest.writeValue(dataScadenza);
        dest.writeValue(inScadenza);
        dest.writeValue(totalCashBack);
        dest.writeString(sottoscrivibile);
        dest.writeValue(sottoscritto);
        dest.writeValue(dataInizioPromozione);
        dest.writeValue(dataFinePromozione);
        dest.writeString(tipoCoupon);
        // Written last to match the last read in the Parcel constructor.
        dest.writeParcelable(puntoVendita, flags);
    }

}
