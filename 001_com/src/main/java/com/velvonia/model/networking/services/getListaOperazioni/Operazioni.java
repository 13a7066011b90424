/*
 * Operazioni holds one operation record, filled by Jackson from JSON and able to travel between
 * Android components as a Parcelable. Jackson builds it through the no-arg constructor and then
 * the setters and annotated fields, skipping unknown keys and leaving null fields out when writing
 * it back. writeToParcel and the protected Parcel constructor form a pair that must handle the
 * fields in the same order with matching write and read calls, and CREATOR is the entry point
 * Android uses to rebuild an instance. Most accessors are plain; transactionId can be filled from
 * two JSON keys and mTransactions under two names.
 */
package com.velvonia.model.networking.services.getListaOperazioni;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getSplittedTransaction.Transaction;
import com.velvonia.model.networking.services.pfm.Tag;
import com.velvonia.model.networking.services.userCategories.Category;

import java.util.List;

/**
 * ignoreUnknown lets extra keys in a response pass without an exception; NON_NULL drops null
 * references such as an unset splitChild or tags from output, while primitive fields such as
 * dataValuta or contabilizzato are always written, as 0 or false when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class Operazioni implements Parcelable{

    private String statoProposta;

    private String accountId;

    private String codicePropostaAUP;

    @JsonProperty("text") private String text;

    /**
     * Boxed so that an absent key stays null and NON_NULL then leaves it out of JSON output.
     */
    private Boolean splitChild;

    /**
     * Typed as Object, so any JSON value is accepted here and getPratiche hands it back untyped;
     * callers have to test its runtime class before using it.
     */
    private Object pratiche;

    private String flagStatoOperazione;

    private String tipoNumeroOperazione;

    private String autorizzatoCarta;

    private String accountIdentifier;

    @JsonProperty("tipologia") private ResponseGetListaOperazioniPayload.Tipologia tipologia;

    private String dataUltimaModifica;

    private String immagine;

    private String idSuperPratica;

    private long dataValuta;

    private String parentIdentifier;

    /**
     * Starts as null, so NON_NULL omits it until a list is set.
     */
    @JsonProperty("tags") private List<Tag> tags = null;

    /**
     * The annotated field carries the JSON key "hasCertainCategorization" both ways;
     * hasCertainCategorization() has no get or is prefix for Jackson to use, and
     * setCertainCategorization binds the separate key "certainCategorization" to this same field.
     */
    @JsonProperty("hasCertainCategorization") private boolean hasCertainCategorization;

    private long dataDaVisualizzare;

    private String codiceOperazioneFattibile;

    private String descrizioneBreve;

    private boolean contabilizzato;

    private String tipologiaOfferta;

    private String nomeCategoria;

    private String importo;

    private String codiceCausale;

    private long dataInserimento;

    private String iconaCategoria;

    private long dataContabilizzazione;

    private String idCategoria;

    private String accountName;

    private String divisa;

    private String canale;

    /**
     * Both "id" and "identificativoTransazione" end up in this field; if a response holds both
     * keys, the one Jackson reaches last wins.
     */
    @JsonProperty("id") private int transactionId;

    private String tipologiaProposta;

    private Category[] detectedCategories;

    private String descrizioneEstesa;

    private String importoValuta;

    /**
     * Has no annotation, so its JSON names come from the accessors: getmTransaction writes
     * "mTransaction", which setmTransaction reads back; setmTransactions reads "mTransactions".
     */
    private List<Transaction> mTransactions;

    private String operationKey;

    private boolean daAddebitare;

    /**
     * Jackson calls this no-arg constructor first and then fills the fields through setters and
     * annotated fields.
     */
    public Operazioni() {
    }


// Parcelable
    protected Operazioni(Parcel in) {
        // Reads the stream written by writeToParcel in exactly the same order, with the matching
        // reader for each field; moving, adding or dropping one call on either side shifts every
        // later read, so for example a string would be read where the long dataValuta was written.
        statoProposta = in.readString();
        accountId = in.readString();
        codicePropostaAUP = in.readString();
        flagStatoOperazione = in.readString();
        tipoNumeroOperazione = in.readString();
        autorizzatoCarta = in.readString();
        accountIdentifier = in.readString();
        dataUltimaModifica = in.readString();
        immagine = in.readString();
        idSuperPratica = in.readString();
        dataValuta = in.readLong();
        parentIdentifier = in.readString();
        // createTypedArrayList pairs with writeTypedList; a null tags list is written as a -1
        // length and comes back as null rather than as an empty list.
        tags = in.createTypedArrayList(Tag.CREATOR);
        dataDaVisualizzare = in.readLong();
        codiceOperazioneFattibile = in.readString();
        descrizioneBreve = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        contabilizzato = in.readByte() != 0;
        tipologiaOfferta = in.readString();
        nomeCategoria = in.readString();
        importo = in.readString();
        codiceCausale = in.readString();
        dataInserimento = in.readLong();
        iconaCategoria = in.readString();
        dataContabilizzazione = in.readLong();
        idCategoria = in.readString();
        accountName = in.readString();
        divisa = in.readString();
        canale = in.readString();
        tipologiaProposta = in.readString();
        // createTypedArray pairs with writeTypedArray and rebuilds each Category through
        // Category.CREATOR; a null array stays null.
        detectedCategories = in.createTypedArray(Category.CREATOR);
        descrizioneEstesa = in.readString();
        importoValuta = in.readString();
        transactionId = in.readInt();
        hasCertainCategorization = in.readByte() != 0;
        // readArrayList pairs with writeList, which writes each Transaction through writeValue, so
        // Transaction must be a type writeValue accepts; the class loader given here is used to
        // find that type when reading.
        mTransactions = in.readArrayList(Transaction.class.getClassLoader());
        text = in.readString();
        // The cast takes back the Boolean written by writeValue, null included.
        splitChild = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pratiche = in.readValue(Operazioni.class.getClassLoader());
        // readValue returns a plain Object, so tipologia needs this cast; a null written value
        // reads back as null.
        tipologia = (ResponseGetListaOperazioniPayload.Tipologia) in.readValue(ResponseGetListaOperazioniPayload.Tipologia.class.getClassLoader());
        operationKey = in.readString();
        // daAddebitare is the last value in the stream, matching the final write in writeToParcel.
        daAddebitare = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields are written one by one; for example statoProposta goes first and daAddebitare goes
        // last.
        parcel.writeString(statoProposta);
        parcel.writeString(accountId);
        parcel.writeString(codicePropostaAUP);
        parcel.writeString(flagStatoOperazione);
        parcel.writeString(tipoNumeroOperazione);
        parcel.writeString(autorizzatoCarta);
        parcel.writeString(accountIdentifier);
        parcel.writeString(dataUltimaModifica);
        parcel.writeString(immagine);
        parcel.writeString(idSuperPratica);
        parcel.writeLong(dataValuta);
        parcel.writeString(parentIdentifier);
        parcel.writeTypedList(tags);
        parcel.writeLong(dataDaVisualizzare);
        parcel.writeString(codiceOperazioneFattibile);
        parcel.writeString(descrizioneBreve);
        parcel.writeByte((byte) (contabilizzato ? 1 : 0));
        parcel.writeString(tipologiaOfferta);
        parcel.writeString(nomeCategoria);
        parcel.writeString(importo);
        parcel.writeString(codiceCausale);
        parcel.writeLong(dataInserimento);
        parcel.writeString(iconaCategoria);
        parcel.writeLong(dataContabilizzazione);
        parcel.writeString(idCategoria);
        parcel.writeString(accountName);
        parcel.writeString(divisa);
        parcel.writeString(canale);
        parcel.writeString(tipologiaProposta);
        // flags is passed on to the writeToParcel of each Category in the array.
        parcel.writeTypedArray(detectedCategories, flags);
        parcel.writeString(descrizioneEstesa);
        parcel.writeString(importoValuta);
        parcel.writeInt(transactionId);
        parcel.writeByte((byte) (hasCertainCategorization ? 1 : 0));
        parcel.writeList(mTransactions);
        parcel.writeString(text);
        // writeValue keeps a null splitChild null and takes the maps and lists that Jackson binds
        // into pratiche; tipologia travels as a Serializable.
        parcel.writeValue(splitChild);
        parcel.writeValue(pratiche);
        parcel.writeValue(tipologia);
        parcel.writeString(operationKey);
        parcel.writeByte((byte) (daAddebitare ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances; createFromParcel
     * hands the Parcel to the protected constructor, and newArray only allocates an array of
     * nulls.
     */
    public static final Creator<Operazioni> CREATOR = new Creator<Operazioni>() {
        @Override
        public Operazioni createFromParcel(Parcel in) {
            return new Operazioni(in);
        }

        @Override
        public Operazioni[] newArray(int size) {
            return new Operazioni[size];
        }
    };

    public String getStatoProposta() {
        return statoProposta;
    }

    public void setStatoProposta(String statoProposta) {
        this.statoProposta = statoProposta;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCodicePropostaAUP() {
        return codicePropostaAUP;
    }

    public void setCodicePropostaAUP(String codicePropostaAUP) {
        this.codicePropostaAUP = codicePropostaAUP;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    /**
     * May return null when the key was absent; unboxing it straight into a boolean would then
     * throw NullPointerException.
     */
    public Boolean getSplitChild() {
        return splitChild;
    }

    public void setSplitChild(Boolean splitChild) {
        this.splitChild = splitChild;
    }

    public Object getPratiche() {
        return pratiche;
    }

    public void setPratiche(Object pratiche) {
        this.pratiche = pratiche;
    }

    public String getFlagStatoOperazione() {
        return flagStatoOperazione;
    }

    public void setFlagStatoOperazione(String flagStatoOperazione) {
        this.flagStatoOperazione = flagStatoOperazione;
    }

    public String getTipoNumeroOperazione() {
        return tipoNumeroOperazione;
    }

    public void setTipoNumeroOperazione(String tipoNumeroOperazione) {
        this.tipoNumeroOperazione = tipoNumeroOperazione;
    }

    public String getAutorizzatoCarta() {
        return autorizzatoCarta;
    }

    public void setAutorizzatoCarta(String autorizzatoCarta) {
        this.autorizzatoCarta = autorizzatoCarta;
    }

    public String getAccountIdentifier() {
        return accountIdentifier;
    }

    public void setAccountIdentifier(String accountIdentifier) {
        this.accountIdentifier = accountIdentifier;
    }

    public ResponseGetListaOperazioniPayload.Tipologia getTipologia() {
        return tipologia;
    }

    public void setTipologia(ResponseGetListaOperazioniPayload.Tipologia tipologia) {
        this.tipologia = tipologia;
    }

    public String getDataUltimaModifica() {
        return dataUltimaModifica;
    }

    public void setDataUltimaModifica(String dataUltimaModifica) {
        this.dataUltimaModifica = dataUltimaModifica;
    }

    public String getImmagine() {
        return immagine;
    }

    public void setImmagine(String immagine) {
        this.immagine = immagine;
    }

    public String getIdSuperPratica() {
        return idSuperPratica;
    }

    public void setIdSuperPratica(String idSuperPratica) {
        this.idSuperPratica = idSuperPratica;
    }

    public long getDataValuta() {
        return dataValuta;
    }

    public void setDataValuta(long dataValuta) {
        this.dataValuta = dataValuta;
    }

    public String getParentIdentifier() {
        return parentIdentifier;
    }

    public void setParentIdentifier(String parentIdentifier) {
        this.parentIdentifier = parentIdentifier;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public boolean hasCertainCategorization() {
        return hasCertainCategorization;
    }

    public void setCertainCategorization(boolean certainCategorization) {
        hasCertainCategorization = certainCategorization;
    }

    public long getDataDaVisualizzare() {
        return dataDaVisualizzare;
    }

    public void setDataDaVisualizzare(long dataDaVisualizzare) {
        this.dataDaVisualizzare = dataDaVisualizzare;
    }

    public String getCodiceOperazioneFattibile() {
        return codiceOperazioneFattibile;
    }

    public void setCodiceOperazioneFattibile(String codiceOperazioneFattibile) {
        this.codiceOperazioneFattibile = codiceOperazioneFattibile;
    }

    public String getDescrizioneBreve() {
        return descrizioneBreve;
    }

    public void setDescrizioneBreve(String descrizioneBreve) {
        this.descrizioneBreve = descrizioneBreve;
    }

    /**
     * Jackson also accepts the get prefix on a boolean, so this getter writes the key
     * "contabilizzato".
     */
    public boolean getContabilizzato() {
        return contabilizzato;
    }

    public void setContabilizzato(boolean contabilizzato) {
        this.contabilizzato = contabilizzato;
    }

    public String getTipologiaOfferta() {
        return tipologiaOfferta;
    }

    public void setTipologiaOfferta(String tipologiaOfferta) {
        this.tipologiaOfferta = tipologiaOfferta;
    }

    public String getNomeCategoria() {
        return nomeCategoria;
    }

    public void setNomeCategoria(String nomeCategoria) {
        this.nomeCategoria = nomeCategoria;
    }

    public String getImporto() {
        return importo;
    }

    public void setImporto(String importo) {
        this.importo = importo;
    }

    public String getCodiceCausale() {
        return codiceCausale;
    }

    public void setCodiceCausale(String codiceCausale) {
        this.codiceCausale = codiceCausale;
    }

    public long getDataInserimento() {
        return dataInserimento;
    }

    public void setDataInserimento(long dataInserimento) {
        this.dataInserimento = dataInserimento;
    }

    public String getIconaCategoria() {
        return iconaCategoria;
    }

    public void setIconaCategoria(String iconaCategoria) {
        this.iconaCategoria = iconaCategoria;
    }

    public long getDataContabilizzazione() {
        return dataContabilizzazione;
    }

    public void setDataContabilizzazione(long dataContabilizzazione) {
        this.dataContabilizzazione = dataContabilizzazione;
    }

    public String getIdCategoria() {
        return idCategoria;
    }

    public void setIdCategoria(String idCategoria) {
        this.idCategoria = idCategoria;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getDivisa() {
        return this.divisa;
    }

    public void setDivisa(String divisa) {
        this.divisa = divisa;
    }

    public String getCanale() {
        return canale;
    }

    public void setCanale(String canale) {
        this.canale = canale;
    }

    /**
     * Maps the JSON key "identificativoTransazione", which arrives as a string, onto the int
     * transactionId: "4521" becomes 4521. Integer.parseInt throws NumberFormatException for null,
     * empty or non-numeric text and for values past the int range such as "3000000000", and that
     * makes Jackson fail on the whole object.
     */
    @JsonProperty("identificativoTransazione")
    public void setIdentificativoTransazione(String idLog){
        transactionId = Integer.parseInt(idLog);
    }

    /**
     * The id is written under "id" and read back either from "id" or from
     * identificativoTransazione.
     */
    @JsonProperty("id")
    public int getTransactionId() {
        return transactionId;
    }

    @JsonProperty("id")
    public void setTransactionId(int transactionId) {
        this.transactionId = transactionId;
    }

    public String getTipologiaProposta() {
        return tipologiaProposta;
    }

    public void setTipologiaProposta(String tipologiaProposta) {
        this.tipologiaProposta = tipologiaProposta;
    }

    public Category[] getDetectedCategories() {
        return detectedCategories;
    }

    public void setDetectedCategories(Category[] detectedCategories) {
        this.detectedCategories = detectedCategories;
    }

    public String getDescrizioneEstesa() {
        return descrizioneEstesa;
    }

    public void setDescrizioneEstesa(String descrizioneEstesa) {
        this.descrizioneEstesa = descrizioneEstesa;
    }

    public String getImportoValuta() {
        return importoValuta;
    }

    public void setImportoValuta(String importoValuta) {
        this.importoValuta = importoValuta;
    }

    public void setmTransactions(List<Transaction> mTransactions) {
        this.mTransactions = mTransactions;
    }

    public List<Transaction> getmTransaction() {
        return mTransactions;
    }

    /**
     * Private, so only Jackson reaches it, through the annotation; it assigns the same field as
     * setmTransactions.
     */
    @JsonProperty("mTransaction")
    private void setmTransaction(List<Transaction> mTransactions) {
        this.mTransactions = mTransactions;
    }

    public String getOperationKey() {
        return operationKey;
    }

    public void setOperationKey(String operationKey) {
        this.operationKey = operationKey;
    }

    public boolean IsDaAddebitare() {
        return daAddebitare;
    }

    public void setDaAddebitare(boolean daAddebitare) {
        this.daAddebitare = daAddebitare;
    }

    @Override
    public String toString() {
        // Covers the fields from statoProposta to importoValuta; text, transactionId,
        // hasCertainCategorization, mTransactions, operationKey and daAddebitare are not included
        // in the string.
        return "ClassPojo [statoProposta = "+statoProposta+", accountId = "+accountId+", codicePropostaAUP = "+codicePropostaAUP+", splitChild = "+splitChild+", pratiche = "+pratiche+", flagStatoOperazione = "+flagStatoOperazione+", tipoNumeroOperazione = "+tipoNumeroOperazione+", autorizzatoCarta = "+autorizzatoCarta+", accountIdentifier = "+accountIdentifier+", tipologia = "+tipologia+", dataUltimaModifica = "+dataUltimaModifica+", immagine = "+immagine+", idSuperPratica = "+idSuperPratica+", dataValuta = "+dataValuta+", parentIdentifier = "+parentIdentifier+", tags = "+tags+", dataDaVisualizzare = "+dataDaVisualizzare+", codiceOperazioneFattibile = "+codiceOperazioneFattibile+", descrizioneBreve = "+descrizioneBreve+", contabilizzato = "+contabilizzato+", tipologiaOfferta = "+tipologiaOfferta+", nomeCategoria = "+nomeCategoria+", importo = "+importo+", codiceCausale = "+codiceCausale+", dataInserimento = "+dataInserimento+", iconaCategoria = "+iconaCategoria+", dataContabilizzazione = "+dataContabilizzazione+", idCategoria = "+idCategoria+", accountName = "+accountName+", divisa = " + divisa + ", canale = "+canale+", tipologiaProposta = "+tipologiaProposta+", detectedCategories = "+detectedCategories+", descrizioneEstesa = "+descrizioneEstesa+", importoValuta = "+importoValuta+"]";
    }
}
