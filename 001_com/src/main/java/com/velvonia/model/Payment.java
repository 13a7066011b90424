/*
 * Holds one payment made or received, for display: amounts and text as strings, dates as epoch
 * milliseconds, and flags for booking state, day grouping, highlighting and offers. It crosses
 * Android component boundaries as a Parcelable, and its parcel constructor must read fields in
 * exactly the order writeToParcel writes them. It maps to JSON through Jackson, which skips
 * unknown properties and null values and leaves out the attached remote Operazioni. That remote
 * record is either set directly or built from a categorizer Result, whose parsed key/value data
 * can refine the extended description, the operation key and the booking date.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.categorizer.ParsedDatum;
import com.velvonia.model.networking.services.categorizer.Result;
import com.velvonia.model.networking.services.getListaOperazioni.Operazioni;
import com.velvonia.model.session.SessionDataManager;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * class that refers to a single payment made or received
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Payment implements Parcelable, Serializable {

    /**
     * Log tag passed to LogUtils when an accountingDate value in the categorizer data fails to
     * parse.
     */
    private final static String TAG = "Payment";

    // tipo di pagamento
    private String type;

    // date of the payment in milliseconds
    private long date;

    // where the expense or debit has been done or issued
    private String where;

    // quantity of the expense
    private String quantity;

    // flag: operazione contabilizzata
    private boolean isContabilizzato;

    /**
     * Kept as a string like quantity; it travels through the parcel but neither constructor sets
     * it.
     */
    private String quantityDivisa;

    /**
     * Integer resource id supplied by the caller; it stays 0 unless the full constructor or
     * setIconResource sets it.
     */
    private int iconResource;

    // flag to highlight the expense or the debit
    private boolean highlined;

    // flag that sets the presence of special offers (BOLLINO ROSSO)
    private boolean isOffersAvailable;

    // set to true if the categorization for this operation is certain
    private boolean hasCertainCategorization;

    /**
     * Day-grouping flags are set from outside and nothing here derives them from date, so they do
     * not follow changes to date on their own.
     */
    private boolean isToday;

    private boolean isYesterday;

    // dati aliasConto
    private String aliasConto;

    /**
     * Starts as an empty string in the full constructor, like aliasConto, but stays null after the
     * no-argument constructor.
     */
    private String numeroConto;

    // descrizioneEstesa dell'operazione
    private String descrizioneEstesa;

    // testo dell'operazione
    private String text;

    // indica se la transazione è di tipo carta
    private boolean isCarta;

    // dati contabilizzato
    private boolean isContabilizzatoToday;
    /**
     * Same day-grouping idea as isToday and isYesterday, stored separately and likewise set only
     * through setters or the parcel.
     */
    private boolean isContabilizzatoYesterday;

    // data di inserimento dell'operazione in millisecondi
    private long dataInserimento;
    // data di contabilizzazione dell'operazione in millisecondi
    private long dataContabilizzazione;

    // identificativoTransazione
    @JsonProperty("identificativoTransazione")
    private String transactionId;

    // remote model of the payment
    @JsonIgnore
    private Operazioni mRemoteOperazione;

    /**
     * Revoke and duplicate flags are false by default and change only through their setters or the
     * parcel.
     */
    private boolean isRevocabile;

    private boolean isDuplicabile;


    /**
     * No-argument constructor for Jackson to build instances from JSON; every field keeps its Java
     * default of null, 0 or false.
     */
    public Payment() {
    }

    /**
     * The contabilizzazione argument is stored in isCarta, while isContabilizzato always starts
     * false here; highlighting and offers start off, and both account strings start empty rather
     * than null.
     */
    public Payment(long date, String where, String quantity, String type, int iconResource, boolean contabilizzazione, boolean hasCertainCategorization) {
        this.date = date;
        this.where = where;
        this.quantity = quantity;
        this.type = type;
        this.isCarta = contabilizzazione;
        this.iconResource = iconResource;
        this.isContabilizzato = false;
        this.highlined = false;
        this.isOffersAvailable = false;
        this.hasCertainCategorization = hasCertainCategorization;
        this.aliasConto = "";
        this.numeroConto = "";
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; adding, removing or reordering a
     * field on one side without the other shifts every later read onto the wrong bytes.
     */
    protected Payment(Parcel in) {
        where = in.readString();
        quantity = in.readString();
        type = in.readString();
        isContabilizzato = in.readByte() != 0;
        highlined = in.readByte() != 0;
        iconResource = in.readInt();
        isOffersAvailable = in.readByte() != 0;
        quantityDivisa = in.readString();
        date = in.readLong();
        dataInserimento = in.readLong();
        dataContabilizzazione = in.readLong();
        aliasConto = in.readString();
        numeroConto = in.readString();
        isRevocabile = in.readByte() != 0;
        isDuplicabile = in.readByte() != 0;
        isToday = in.readByte() != 0;
        isYesterday = in.readByte() != 0;
        descrizioneEstesa = in.readString();
        isContabilizzatoToday = in.readByte() != 0;
        isContabilizzatoYesterday = in.readByte() != 0;
        isCarta = in.readByte() != 0;
        transactionId = in.readString();
        // The nested Operazioni is read with its own class loader so its CREATOR can be found; a
        // null written by writeParcelable comes back as null.
        mRemoteOperazione = in.readParcelable(Operazioni.class.getClassLoader());
        hasCertainCategorization = in.readByte() != 0;
        text = in.readString();

    }

    /**
     * Each boolean goes out as one byte, 1 for true and 0 for false, and is read back as true for
     * any nonzero byte; the sequence must match the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(where);
        dest.writeString(quantity);
        dest.writeString(type);
        dest.writeByte((byte) (isContabilizzato ? 1 : 0));
        dest.writeByte((byte) (highlined ? 1 : 0));
        dest.writeInt(iconResource);
        dest.writeByte((byte) (isOffersAvailable ? 1 : 0));
        dest.writeString(quantityDivisa);
        dest.writeLong(date);
        dest.writeLong(dataInserimento);
        dest.writeLong(dataContabilizzazione);
        dest.writeString(aliasConto);
        dest.writeString(numeroConto);
        dest.writeByte((byte) (isRevocabile ? 1 : 0));
        dest.writeByte((byte) (isDuplicabile ? 1 : 0));
        dest.writeByte((byte) (isToday ? 1 : 0));
        dest.writeByte((byte) (isYesterday ? 1 : 0));
        dest.writeString(descrizioneEstesa);
        dest.writeByte((byte) (isContabilizzatoToday ? 1 : 0));
        dest.writeByte((byte) (isContabilizzatoYesterday ? 1 : 0));
        dest.writeByte((byte) (isCarta ? 1 : 0));
        dest.writeString(transactionId);
        // Flags 0 means the nested object is written with no special write options.
        dest.writeParcelable(mRemoteOperazione, 0);
        dest.writeByte((byte) (hasCertainCategorization ? 1 : 0));
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Payment objects and arrays
     * from a parcel.
     */
    public static final Creator<Payment> CREATOR = new Creator<Payment>() {

        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    public boolean isCarta() {
        return isCarta;
    }

    public void setCarta(boolean carta) {
        isCarta = carta;
    }


    public long getDataInserimento() {
        return dataInserimento;
    }

    public void setDataInserimento(long dataInserimento) {
        this.dataInserimento = dataInserimento;
    }

    public long getDataContabilizzazione() {
        return dataContabilizzazione;
    }

    public void setDataContabilizzazione(long dataContabilizzazione) {
        this.dataContabilizzazione = dataContabilizzazione;
    }

    /**
     * Transaction identifier linked to the payment
     *
     * @return A {@link String} object.
     */
    @JsonProperty("identificativoTransazione")
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Transaction identifier linked to the payment
     *
     */
    @JsonProperty("identificativoTransazione")
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setIsDuplicabile(boolean isDuplicabile) {
        this.isDuplicabile = isDuplicabile;
    }

    public void setIsRevocabile(boolean isRevocabile) {
        this.isRevocabile = isRevocabile;
    }

    public boolean isRevocabile() {
        return isRevocabile;
    }

    public boolean isDuplicabile() {
        return isDuplicabile;
    }

    public String getAliasConto() {
        return aliasConto;
    }

    public void setAliasConto(String aliasConto) {
        this.aliasConto = aliasConto;
    }

    public String getNumeroConto() {
        return numeroConto;
    }

    public void setNumeroConto(String numeroConto) {
        this.numeroConto = numeroConto;
    }

    /**
     * Writes the same field as setOffersAvailable, so either setter name has the same effect.
     */
    public void setIsOffersAvailable(boolean isOffersAvailable) {
        this.isOffersAvailable = isOffersAvailable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public boolean isHighlined() {
        return highlined;
    }

    public void setHighlined(boolean highlined) {
        this.highlined = highlined;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public boolean isContabilizzato() {
        return isContabilizzato;
    }

    public void setIsContabilizzato(boolean isContabilizzato) {
        this.isContabilizzato = isContabilizzato;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOffersAvailable() {
        return isOffersAvailable;
    }

    public void setOffersAvailable(boolean offersAvailable) {
        isOffersAvailable = offersAvailable;
    }

    public String getQuantityDivisa() {
        return quantityDivisa;
    }

    public void setQuantityDivisa(String quantityDivisa) {
        this.quantityDivisa = quantityDivisa;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isYesterday() {
        return isYesterday;
    }

    public void setIsYesterday(boolean isYesterday) {
        this.isYesterday = isYesterday;
    }

    public String getDescrizioneEstesa() {
        return descrizioneEstesa;
    }

    public void setDescrizioneEstesa(String descrizioneEstesa) {
        this.descrizioneEstesa = descrizioneEstesa;
    }

    public void setIsContabilizzatoToday(boolean isContabilizzatoToday) {
        this.isContabilizzatoToday = isContabilizzatoToday;
    }

    public void setIsContabilizzatoYesterday(boolean isContabilizzatoYesterday) {
        this.isContabilizzatoYesterday = isContabilizzatoYesterday;
    }

    public boolean isContabilizzatoToday() {
        return isContabilizzatoToday;
    }

    public boolean isContabilizzatoYesterday() {
        return isContabilizzatoYesterday;
    }

    /**
     * Getter method of {@code mRemoteOperazione}
     *
     * @return The {@code mRemoteOperazione} of this {@link Payment}.
     */
    @JsonIgnore
    public Operazioni getRemoteOperazione() {
        return mRemoteOperazione;
    }

    /**
     * Setter method of {@code mRemoteOperazione}
     *
     * @param mRemoteOperazione The {@link Operazioni} object to use in this {@link Payment}.
     */
    @JsonIgnore
    public void setRemoteOperazione(Operazioni mRemoteOperazione) {
        this.mRemoteOperazione = mRemoteOperazione;
    }

    /**
     * Setter method of {@code mRemoteOperazione}
     *
     * @param result The {@link Result} object to use in this {@link Payment}.
     */
    @JsonIgnore
    public void setRemoteOperazione(Result result) {
        // Replaces any previously attached Operazioni with a fresh one filled from the categorizer
        // result; fields not copied below stay at the new object's defaults.
        this.mRemoteOperazione = new Operazioni();
        this.mRemoteOperazione.setTransactionId(result.getId());
        this.mRemoteOperazione.setAccountId(String.valueOf(result.getAccountId()));
        // The account identifier is resolved against the accounts held by the session singleton,
        // so the result depends on what the session holds at this moment.
        this.mRemoteOperazione.setAccountIdentifier(result.getAccountIdentifier(SessionDataManager.getInstance().getAccounts()));
        this.mRemoteOperazione.setAccountName(result.getAccountName());
        // The category id feeds both the category and its icon.
        this.mRemoteOperazione.setIdCategoria(result.getCategoryId());
        this.mRemoteOperazione.setIconaCategoria(result.getCategoryId());
        // toPlainString writes the amount in plain digits rather than exponent form before it is
        // stored as text.
        this.mRemoteOperazione.setImporto(String.valueOf(result.getAmount().toPlainString()));
        // The same result text fills both the short description and the text field.
        this.mRemoteOperazione.setDescrizioneBreve(result.getText());
        // The booking date starts from the result and is overwritten below if an accountingDate
        // entry parses.
        this.mRemoteOperazione.setDataContabilizzazione(result.getDataContabilizzazione());
        this.mRemoteOperazione.setContabilizzato(result.getContabilizzato());
        this.mRemoteOperazione.setText(result.getText());
        // getId is used both directly and through toString, so it must be non-null here.
        this.mRemoteOperazione.setIdentificativoTransazione(result.getId().toString());

        // Parsed data is an optional key/value list; a null or empty list leaves the values copied
        // above untouched, and null entries are skipped.
        List<ParsedDatum> parsedDataList = result.getParsedData();
        if (parsedDataList != null && !parsedDataList.isEmpty()) {
            for (ParsedDatum dato : parsedDataList) {
                if (dato != null) {
                    // Keys are compared exactly and case-sensitively; if a key appears more than
                    // once, the last entry wins.
                    if ("description".equals(dato.getKey())) {
                        this.mRemoteOperazione.setDescrizioneEstesa(dato.getValue());
                    }
                    if ("operationKey".equals(dato.getKey())) {
                        this.mRemoteOperazione.setOperationKey(dato.getValue());
                    }
                    if ("accountingDate".equals(dato.getKey())) {
                        // A new formatter is made for each entry; with leniency off, a month field
                        // of 13 is rejected instead of rolling into the next year, and a parsed
                        // value becomes local midnight of that day in milliseconds.
                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                        simpleDateFormat.setLenient(false);
                        try {
                            // Both the booking date and the display date get the parsed instant;
                            // the string is parsed twice with the same result.
                            this.mRemoteOperazione.setDataContabilizzazione(simpleDateFormat.parse(dato.getValue()).getTime());
                            this.mRemoteOperazione.setDataDaVisualizzare(simpleDateFormat.parse(dato.getValue()).getTime());
                        } catch (ParseException pe) {
                            // On a bad value the error is logged and the booking date copied from
                            // the result stays in place, because parse throws before either setter
                            // runs.
                            LogUtils.logInfoWithError(TAG, "error parsing data", pe);
                        }
                    }
                }
            }
        }
    }

    public boolean hasCertainCategorization() {
        return hasCertainCategorization;
    }

    public void setCertainCategorization(boolean certainCategorization) {
        this.hasCertainCategorization = certainCategorization;
    }

}
