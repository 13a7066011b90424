/*
 * Holds one card transaction as Jackson reads it from JSON, and carries it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel handle the fields in the
 * same order, so the two must always change together. getMovimentiInOneList merges a posted list
 * and a pending list into one list. It tags each item with the contabilizzato flag and orders the
 * result newest first by operation date, using MovimentoComparator. The date helpers check whether
 * the purchase or operation timestamp falls today or yesterday by passing it to DateUtils.isToday.
 */
package com.velvonia.model.networking.services.getMovimentiCarta.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Movimento implements Parcelable {

    @JsonProperty("chiaveAnagraficaMovimento")
    private BigDecimal chiaveAnagraficaMovimento;
    @JsonProperty("pan")
    private String pan;
    @JsonProperty("intestatario")
    private String intestatario;
    @JsonProperty("categoriaCarta")
    private String categoriaCarta;
    @JsonProperty("descrizioneMovimento")
    private String descrizioneMovimento;
    @JsonProperty("segnoMovimento")
    private String segnoMovimento;
    /**
     * Amounts, fees and rates are BigDecimal, so decimal values from the JSON keep their exact
     * scale instead of being rounded to binary floating point.
     */
    @JsonProperty("importoMovimento")
    private BigDecimal importoMovimento;
    @JsonProperty("divisaMovimento")
    private String divisaMovimento;
    @JsonProperty("segnoIdMovimento")
    private String segnoIdMovimento;
    @JsonProperty("importoIdMovimento")
    private BigDecimal importoIdMovimento;
    @JsonProperty("categoriaMerceologica")
    private String categoriaMerceologica;
    /**
     * Both dates are primitive longs, so a date missing from the JSON stays 0. They are passed to
     * DateUtils.isToday, which takes milliseconds since the epoch.
     */
    @JsonProperty("dataOperazioneMovimento")
    private long dataOperazioneMovimento;
    @JsonProperty("dataAcquistoMovimento")
    private long dataAcquistoMovimento;
    @JsonProperty("tassoCambio")
    private BigDecimal tassoCambio;
    @JsonProperty("optionalFeeMovimento")
    private BigDecimal optionalFeeMovimento;
    @JsonProperty("segnoOptionalFeeMovimento")
    private String segnoOptionalFeeMovimento;
    @JsonProperty("conversioneFeeMovimento")
    private BigDecimal conversioneFeeMovimento;
    @JsonProperty("segnoConversionMovimento")
    private String segnoConversionMovimento;
    @JsonProperty("falgContactLess")
    private String falgContactLess;
    @JsonProperty("tipoOperazione")
    private String tipoOperazione;
    @JsonProperty("merchantCode")
    private String merchantCode;
    @JsonProperty("tipologiaOperazione")
    private String tipologiaOperazione;
    /**
     * Set by getMovimentiInOneList according to which input list the item came from. It is
     * parcelled as a single byte, 1 or 0.
     */
    private boolean contabilizzato;

    /**
     * Jackson needs a no-argument constructor to create the bean before it fills the fields.
     */
    public Movimento() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a mismatch would shift
     * every later read. BigDecimal values go through readSerializable and are cast back, so a null
     * written by writeSerializable comes back as null.
     */
    protected Movimento(Parcel in) {
        chiaveAnagraficaMovimento = (BigDecimal) in.readSerializable();
        pan = in.readString();
        intestatario = in.readString();
        categoriaCarta = in.readString();
        descrizioneMovimento = in.readString();
        segnoMovimento = in.readString();
        importoMovimento = (BigDecimal) in.readSerializable();
        divisaMovimento = in.readString();
        segnoIdMovimento = in.readString();
        importoIdMovimento = (BigDecimal) in.readSerializable();
        categoriaMerceologica = in.readString();
        dataOperazioneMovimento = in.readLong();
        dataAcquistoMovimento = in.readLong();
        tassoCambio = (BigDecimal) in.readSerializable();
        optionalFeeMovimento = (BigDecimal) in.readSerializable();
        segnoOptionalFeeMovimento = in.readString();
        conversioneFeeMovimento = (BigDecimal) in.readSerializable();
        segnoConversionMovimento = in.readString();
        falgContactLess = in.readString();
        tipoOperazione = in.readString();
        merchantCode = in.readString();
        tipologiaOperazione = in.readString();
        contabilizzato = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires a static CREATOR field, which Android looks up by name to
     * rebuild instances and arrays.
     */
    public static final Creator<Movimento> CREATOR = new Creator<Movimento>() {
        @Override
        public Movimento createFromParcel(Parcel in) {
            return new Movimento(in);
        }

        @Override
        public Movimento[] newArray(int size) {
            return new Movimento[size];
        }
    };


    /**
     * Chiave dell'anagrafica del movimento
     *
     */
    @JsonProperty("chiaveAnagraficaMovimento")
    public BigDecimal getChiaveAnagraficaMovimento() {
        return chiaveAnagraficaMovimento;
    }

    /**
     * Chiave dell'anagrafica del movimento
     *
     */
    @JsonProperty("chiaveAnagraficaMovimento")
    public void setChiaveAnagraficaMovimento(BigDecimal chiaveAnagraficaMovimento) {
        this.chiaveAnagraficaMovimento = chiaveAnagraficaMovimento;
    }

    /**
     * Numero della carta
     *
     */
    @JsonProperty("pan")
    public String getPan() {
        return pan;
    }

    /**
     * Numero della carta
     *
     */
    @JsonProperty("pan")
    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Intestatario
     *
     */
    @JsonProperty("intestatario")
    public String getIntestatario() {
        return intestatario;
    }

    /**
     * Intestatario
     *
     */
    @JsonProperty("intestatario")
    public void setIntestatario(String intestatario) {
        this.intestatario = intestatario;
    }

    /**
     * Categoria della carta
     *
     */
    @JsonProperty("categoriaCarta")
    public String getCategoriaCarta() {
        return categoriaCarta;
    }

    /**
     * Categoria della carta
     *
     */
    @JsonProperty("categoriaCarta")
    public void setCategoriaCarta(String categoriaCarta) {
        this.categoriaCarta = categoriaCarta;
    }

    /**
     * Descrizione del movimento
     *
     */
    @JsonProperty("descrizioneMovimento")
    public String getDescrizioneMovimento() {
        return descrizioneMovimento;
    }

    /**
     * Descrizione del movimento
     *
     */
    @JsonProperty("descrizioneMovimento")
    public void setDescrizioneMovimento(String descrizioneMovimento) {
        this.descrizioneMovimento = descrizioneMovimento;
    }

    /**
     * Segno del movimento
     *
     */
    @JsonProperty("segnoMovimento")
    public String getSegnoMovimento() {
        return segnoMovimento;
    }

    /**
     * Segno del movimento
     *
     */
    @JsonProperty("segnoMovimento")
    public void setSegnoMovimento(String segnoMovimento) {
        this.segnoMovimento = segnoMovimento;
    }

    /**
     * Importo del movimento
     *
     */
    @JsonProperty("importoMovimento")
    public BigDecimal getImportoMovimento() {
        return importoMovimento;
    }

    /**
     * Importo del movimento
     *
     */
    @JsonProperty("importoMovimento")
    public void setImportoMovimento(BigDecimal importoMovimento) {
        this.importoMovimento = importoMovimento;
    }

    /**
     * Divisa del movimento
     *
     */
    @JsonProperty("divisaMovimento")
    public String getDivisaMovimento() {
        return divisaMovimento;
    }

    /**
     * Divisa del movimento
     *
     */
    @JsonProperty("divisaMovimento")
    public void setDivisaMovimento(String divisaMovimento) {
        this.divisaMovimento = divisaMovimento;
    }

    @JsonProperty("segnoIdMovimento")
    public String getSegnoIdMovimento() {
        return segnoIdMovimento;
    }

    @JsonProperty("segnoIdMovimento")
    public void setSegnoIdMovimento(String segnoIdMovimento) {
        this.segnoIdMovimento = segnoIdMovimento;
    }

    @JsonProperty("importoIdMovimento")
    public BigDecimal getImportoIdMovimento() {
        return importoIdMovimento;
    }

    @JsonProperty("importoIdMovimento")
    public void setImportoIdMovimento(BigDecimal importoIdMovimento) {
        this.importoIdMovimento = importoIdMovimento;
    }

    /**
     * Categoria merceologica
     *
     */
    @JsonProperty("categoriaMerceologica")
    public String getCategoriaMerceologica() {
        return categoriaMerceologica;
    }

    /**
     * Categoria merceologica
     *
     */
    @JsonProperty("categoriaMerceologica")
    public void setCategoriaMerceologica(String categoriaMerceologica) {
        this.categoriaMerceologica = categoriaMerceologica;
    }

    /**
     * Data operazione del movimento
     *
     */
    @JsonProperty("dataOperazioneMovimento")
    public Long getDataOperazioneMovimento() {
        // Boxes the primitive field, so this never returns null; an absent date reads as 0.
        return dataOperazioneMovimento;
    }

    /**
     * Data operazione del movimento
     *
     */
    @JsonProperty("dataOperazioneMovimento")
    public void setDataOperazioneMovimento(Long dataOperazioneMovimento) {
        this.dataOperazioneMovimento = dataOperazioneMovimento;
    }

    /**
     * Data di acquisto del movimento
     *
     */
    @JsonProperty("dataAcquistoMovimento")
    public Long getDataAcquistoMovimento() {
        return dataAcquistoMovimento;
    }

    /**
     * Data di acquisto del movimento
     *
     */
    @JsonProperty("dataAcquistoMovimento")
    public void setDataAcquistoMovimento(Long dataAcquistoMovimento) {
        // A null argument is stored as 0, which the date helpers treat as "not specified".
        this.dataAcquistoMovimento = dataAcquistoMovimento != null ? dataAcquistoMovimento : 0L;
    }

    @JsonProperty("tassoCambio")
    public BigDecimal getTassoCambio() {
        return tassoCambio;
    }

    @JsonProperty("tassoCambio")
    public void setTassoCambio(BigDecimal tassoCambio) {
        this.tassoCambio = tassoCambio;
    }

    /**
     * Optional fee del movimento
     *
     */
    @JsonProperty("optionalFeeMovimento")
    public BigDecimal getOptionalFeeMovimento() {
        return optionalFeeMovimento;
    }

    /**
     * Optional fee del movimento
     *
     */
    @JsonProperty("optionalFeeMovimento")
    public void setOptionalFeeMovimento(BigDecimal optionalFeeMovimento) {
        this.optionalFeeMovimento = optionalFeeMovimento;
    }

    /**
     * segno optional fee di riferimento al movimento
     *
     */
    @JsonProperty("segnoOptionalFeeMovimento")
    public String getSegnoOptionalFeeMovimento() {
        return segnoOptionalFeeMovimento;
    }

    /**
     * segno optional fee di riferimento al movimento
     *
     */
    @JsonProperty("segnoOptionalFeeMovimento")
    public void setSegnoOptionalFeeMovimento(String segnoOptionalFeeMovimento) {
        this.segnoOptionalFeeMovimento = segnoOptionalFeeMovimento;
    }

    /**
     * conversione fee di riferimento al movimento
     *
     */
    @JsonProperty("conversioneFeeMovimento")
    public BigDecimal getConversioneFeeMovimento() {
        return conversioneFeeMovimento;
    }

    /**
     * conversione fee di riferimento al movimento
     *
     */
    @JsonProperty("conversioneFeeMovimento")
    public void setConversioneFeeMovimento(BigDecimal conversioneFeeMovimento) {
        this.conversioneFeeMovimento = conversioneFeeMovimento;
    }

    /**
     * segno conversione fee di riferimento al movimento
     *
     */
    @JsonProperty("segnoConversionMovimento")
    public String getSegnoConversionMovimento() {
        return segnoConversionMovimento;
    }

    /**
     * segno conversione fee di riferimento al movimento
     *
     */
    @JsonProperty("segnoConversionMovimento")
    public void setSegnoConversionMovimento(String segnoConversionMovimento) {
        this.segnoConversionMovimento = segnoConversionMovimento;
    }

    /**
     * Flag Contact less
     *
     */
    @JsonProperty("falgContactLess")
    public String getFalgContactLess() {
        return falgContactLess;
    }

    /**
     * Flag Contact less
     *
     */
    @JsonProperty("falgContactLess")
    public void setFalgContactLess(String falgContactLess) {
        this.falgContactLess = falgContactLess;
    }

    /**
     * Tipo di operazione
     *
     */
    @JsonProperty("tipoOperazione")
    public String getTipoOperazione() {
        return tipoOperazione;
    }

    /**
     * Tipo di operazione
     *
     */
    @JsonProperty("tipoOperazione")
    public void setTipoOperazione(String tipoOperazione) {
        this.tipoOperazione = tipoOperazione;
    }


    @JsonProperty("merchantCode")
    public String getMerchantCode() {
        return merchantCode;
    }

    @JsonProperty("merchantCode")
    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    @JsonProperty("tipologiaOperazione")
    public String getTipologiaOperazione() {
        return tipologiaOperazione;
    }

    @JsonProperty("tipologiaOperazione")
    public void setTipologiaOperazione(String tipologiaOperazione) {
        this.tipologiaOperazione = tipologiaOperazione;
    }

    /**
     * False by default for any instance that has not been through getMovimentiInOneList.
     */
    public boolean isContabilizzato() {
        return contabilizzato;
    }

    public void setContabilizzato(boolean contabilizzato) {
        this.contabilizzato = contabilizzato;
    }


    /**
     * Costruisce una lista di movimenti ordinati tra quelli contabilizzati e non contabilizzati che vengono ricevuti in liste separate
     */
    public static List<Movimento> getMovimentiInOneList(List<Movimento> contabilizzatiList, List<Movimento> nonContabilizzatiList) {
        // A new list is returned, but it holds the same Movimento instances as the inputs, and the
        // loops below change their contabilizzato flag in place.
        List<Movimento> allMovimenti = new ArrayList<>();


        // controllo null
        if (contabilizzatiList == null)
            contabilizzatiList = new ArrayList<>();
        // A null list is treated as empty, so two nulls give an empty result.
        if (nonContabilizzatiList == null)
            nonContabilizzatiList = new ArrayList<>();


        // aggiungo i contabilizzati
        for (Movimento contabilizzato : contabilizzatiList) {
            // Overwrites any flag the object already had, so the flag always reflects the last
            // list it was merged from.
            contabilizzato.setContabilizzato(true);
            allMovimenti.add(contabilizzato);
        }

        // aggiungo i non contabilizzati
        for (Movimento nonContabilizzato : nonContabilizzatiList) {
            nonContabilizzato.setContabilizzato(false);
            allMovimenti.add(nonContabilizzato);
        }


        // ordinamento
        MovimentoComparator movimentoComparator = new MovimentoComparator();
        // Collections.sort is stable, so items with equal operation dates keep their insertion
        // order, posted before pending. The reverse that follows flips this. Example: posted
        // A(100), then pending B(200) and C(100) give [A,B,C]. Sorting ascending gives [A,C,B],
        // and reversing gives [B,C,A].
        Collections.sort(allMovimenti, movimentoComparator);

        // inverto la lista in ordine decrescente
        Collections.reverse(allMovimenti);

        // Newest operation date first; among equal dates, pending items come before posted ones.
        return allMovimenti;
    }


    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor field for field. writeSerializable also
        // accepts null BigDecimal values.
        dest.writeSerializable(chiaveAnagraficaMovimento);
        dest.writeString(pan);
        dest.writeString(intestatario);
        dest.writeString(categoriaCarta);
        dest.writeString(descrizioneMovimento);
        dest.writeString(segnoMovimento);
        dest.writeSerializable(importoMovimento);
        dest.writeString(divisaMovimento);
        dest.writeString(segnoIdMovimento);
        dest.writeSerializable(importoIdMovimento);
        dest.writeString(categoriaMerceologica);
        dest.writeLong(dataOperazioneMovimento);
        dest.writeLong(dataAcquistoMovimento);
        dest.writeSerializable(tassoCambio);
        dest.writeSerializable(optionalFeeMovimento);
        dest.writeString(segnoOptionalFeeMovimento);
        dest.writeSerializable(conversioneFeeMovimento);
        dest.writeString(segnoConversionMovimento);
        dest.writeString(falgContactLess);
        dest.writeString(tipoOperazione);
        dest.writeString(merchantCode);
        dest.writeString(tipologiaOperazione);
        // The boolean is stored as byte 1 or 0, and the constructor turns it back into a boolean
        // by comparing with 0.
        dest.writeByte((byte) (contabilizzato ? 1 : 0));
    }


    /**
     * Controlla se la data di acquisto è quella di oggi.
     */
    public boolean isDataAcquistoToday() {

        // A purchase date of 0 counts as unset, so the operation date is checked instead.
        long time = 0;

        // se la data di acquisto è specificata la controlla
        if (this.dataAcquistoMovimento != 0)
            time = this.dataAcquistoMovimento;

            // se non è specificata controlla la data di operazione
        else
            time = this.dataOperazioneMovimento;

        // DateUtils.isToday checks whether the millisecond timestamp falls on the current calendar
        // day in the device's default time zone.
        return DateUtils.isToday(time);
    }

    /**
     * Controlla se la data di acquisto è stata ieri
     */
    public boolean isDataAcquistoYesterday() {

        long time = 0;
        // 24*60*60*1000 = 86,400,000, which fits in an int, so the product is widened to long
        // without overflow.
        long milli_1_day = 24 * 60 * 60 * 1000;

        // se la data di acquisto è specificata la controlla
        if (this.dataAcquistoMovimento != 0)
            time = this.dataAcquistoMovimento + milli_1_day;

            // se non è specificata controlla la data di operazione
        else
            time = this.dataOperazioneMovimento + milli_1_day;

        // Shifting the timestamp forward one day and asking whether it lands today is the same as
        // asking whether the original was yesterday. Example: 22:00 yesterday plus 86,400,000 ms
        // is 22:00 today, so the result is true. The same fallback to the operation date applies
        // as in isDataAcquistoToday.
        return DateUtils.isToday(time);
    }


    /**
     * Controlla se la data di operazione è quella di oggi.
     */
    public boolean isDataOperazioneToday() {
        long time = 0;
        // Unlike the purchase-date check, there is no fallback here. An unset value of 0 falls on
        // 1970, so the result is false.
        time = this.dataOperazioneMovimento;

        return DateUtils.isToday(time);
    }

    /**
     * Controlla se la data di operazione è stata ieri
     */
    public boolean isDataOperazioneYesterday() {

        long time = 0;
        long milli_1_day = 24 * 60 * 60 * 1000;

        // Same one-day shift as in isDataAcquistoYesterday, applied to the operation date only.
        time = this.dataOperazioneMovimento + milli_1_day;


        return DateUtils.isToday(time);
    }


    /**
     * Orders by operation date ascending and ignores the purchase date. It casts both arguments to
     * Movimento, so it can only sort lists of Movimento.
     */
    static class MovimentoComparator implements Comparator {


        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByDate((Movimento) lhs, (Movimento) rhs);
        }

        public int compareByDate(Movimento movimento1Date, Movimento movimento2Date) {
            // Long.compareTo returns the sign without subtracting, so timestamps far apart cannot
            // overflow into a wrong sign.
            return Long.valueOf(movimento1Date.dataOperazioneMovimento).compareTo(movimento2Date.dataOperazioneMovimento);
        }
    }


    @Override
    public String toString() {
        // Lists every field; null values appear as the text null through string concatenation.
        return "Movimento{" +
               "chiaveAnagraficaMovimento=" + chiaveAnagraficaMovimento +
               ", pan='" + pan + '\'' +
               ", intestatario='" + intestatario + '\'' +
               ", categoriaCarta='" + categoriaCarta + '\'' +
               ", descrizioneMovimento='" + descrizioneMovimento + '\'' +
               ", segnoMovimento='" + segnoMovimento + '\'' +
               ", importoMovimento=" + importoMovimento +
               ", divisaMovimento='" + divisaMovimento + '\'' +
               ", segnoIdMovimento='" + segnoIdMovimento + '\'' +
               ", importoIdMovimento=" + importoIdMovimento +
               ", categoriaMerceologica='" + categoriaMerceologica + '\'' +
               ", dataOperazioneMovimento=" + dataOperazioneMovimento +
               ", dataAcquistoMovimento=" + dataAcquistoMovimento +
               ", tassoCambio=" + tassoCambio +
               ", optionalFeeMovimento=" + optionalFeeMovimento +
               ", segnoOptionalFeeMovimento='" + segnoOptionalFeeMovimento + '\'' +
               ", conversioneFeeMovimento=" + conversioneFeeMovimento +
               ", segnoConversionMovimento='" + segnoConversionMovimento + '\'' +
               ", falgContactLess='" + falgContactLess + '\'' +
               ", tipoOperazione='" + tipoOperazione + '\'' +
               ", merchantCode='" + merchantCode + '\'' +
               ", tipologiaOperazione='" + tipologiaOperazione + '\'' +
               ", contabilizzato=" + contabilizzato +
               '}';
    }

}
