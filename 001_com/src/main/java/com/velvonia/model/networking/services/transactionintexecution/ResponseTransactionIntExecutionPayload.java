/*
 * Holds the result of an international transfer execution as one mutable bean. Jackson fills it
 * from JSON and writes it back to JSON, and Android can pass it between components as a Parcel.
 * Jackson creates it through the public no-argument constructor and then sets each property by its
 * JSON name. The Parcel path goes through CREATOR, which calls the protected Parcel constructor,
 * and that constructor reads values in exactly the sequence writeToParcel writes them, so the two
 * methods form one wire format that must change together. The nested party and list types handle
 * their own flattening through their own CREATORs or class loaders.
 */
package com.velvonia.model.networking.services.transactionintexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.transactionintsimulation.DettaglioSpese;
import com.velvonia.model.networking.services.transactionsepaexecution.Beneficiario;
import com.velvonia.model.networking.services.transactionsepaexecution.Ordinante;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL drops only null references when serializing. String, list, BigDecimal and nested object
 * properties vanish from the output when unset, while every long, float and boolean is always
 * written, as 0, 0.0 or false if never set. The order below fixes the key order of the output
 * JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "beneficiario",
        "tipoBonifico",
        "codiceDisposizione",
        "codiceRisorsa",
        "codiceOperazione",
        "dataRevoca",
        "oraRevoca",
        "dataValuta",
        "dataRichiestaEsecuzione",
        "dataOperazione",
        "dataRegolamento",
        "dataRevocabilita",
        "oraCutOff",
        "filiale",
        "causale",
        "commissioni",
        "importoOperazione",
        "codiceDivisa",
        "codiceCausaleValutaria",
        "descrizioneCausaleValutaria",
        "flagOnUs",
        "listaSoggettiTerzi",
        "noticeUniqueId",
        "bonificoFiscale",
        "bonificoContoTerzi",
        "nomeUltimoDebitoreBonificoContoTerzi",
        "ordinante",
        "chiaveOperazioneDaSimulazione",
        "codiceTipoSpese",
        "descrizioneTipoSpese",
        "codiceDivisaContoAddebito",
        "dataAddebito",
        "dataOrdine",
        "dataValutaOrdinante",
        "dataCutOff",
        "oraRevocabilita",
        "flagAmbitoPSD",
        "flagCVS",
        "controvaloreInEuro",
        "controvaloreInDivisaAddebito",
        "cambio",
        "cambioEuroDivisaContoAddebito",
        "importoTotale",
        "dettaglioSpese",
        "importoCondizione",
        "numeroOperazione",
        "causaleBonifico",
        "tipologiaBonifico",
        "codiceInternoDisposizione",
})
public class ResponseTransactionIntExecutionPayload implements Parcelable
{
    // Nested party object that travels in a Parcel through its own Parcelable implementation,
    // which writeToParcel and the Parcel constructor both depend on.
    @JsonProperty("beneficiario")
    private Beneficiario beneficiario;
    @JsonProperty("tipoBonifico")
    private String tipoBonifico;
    @JsonProperty("codiceDisposizione")
    private String codiceDisposizione;
    @JsonProperty("codiceRisorsa")
    private String codiceRisorsa;
    @JsonProperty("codiceOperazione")
    private String codiceOperazione;
    // Dates here are plain long values, so a date missing from the JSON stays 0 and is still sent
    // as 0, because NON_NULL never omits primitives; a reader cannot tell an absent date from a
    // zero one.
    @JsonProperty("dataRevoca")
    private long dataRevoca;
    // Times of day are kept as text, apart from their long dates; this class never parses or
    // formats them.
    @JsonProperty("oraRevoca")
    private String oraRevoca;
    @JsonProperty("dataValuta")
    private long dataValuta;
    @JsonProperty("dataRichiestaEsecuzione")
    private long dataRichiestaEsecuzione;
    @JsonProperty("dataOperazione")
    private long dataOperazione;
    @JsonProperty("dataRegolamento")
    private long dataRegolamento;
    @JsonProperty("dataRevocabilita")
    private long dataRevocabilita;
    @JsonProperty("oraCutOff")
    private String oraCutOff;
    @JsonProperty("filiale")
    private String filiale;
    @JsonProperty("causale")
    private String causale;
    // Amounts held as float keep about seven significant digits. For example, 12345678.9 received
    // from JSON is stored as 12345679.0, and 0.1 is not exact. Only controvaloreInEuro uses
    // BigDecimal and keeps the decimal digits as received.
    @JsonProperty("commissioni")
    private float commissioni;
    // A long keeps no fraction, unlike the float amounts around it, so any decimal part of this
    // amount cannot be represented here.
    @JsonProperty("importoOperazione")
    private long importoOperazione;
    @JsonProperty("codiceDivisa")
    private String codiceDivisa;
    @JsonProperty("codiceCausaleValutaria")
    private String codiceCausaleValutaria;
    @JsonProperty("descrizioneCausaleValutaria")
    private String descrizioneCausaleValutaria;
    // Booleans default to false when the JSON lacks them, and in a Parcel each one takes a whole
    // byte.
    @JsonProperty("flagOnUs")
    private boolean flagOnUs;
    // Stays null unless JSON or the setter supplies it, unlike dettaglioSpese, which starts as an
    // empty list.
    @JsonProperty("listaSoggettiTerzi")
    private List<SoggettoTerzo> listaSoggettiTerzi;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    // Like beneficiario, written with writeParcelable and read back with its own class loader, so
    // its Parcelable form must stay readable in both places.
    @JsonProperty("ordinante")
    private Ordinante ordinante;
    @JsonProperty("codiceTipoSpese")
    private String codiceTipoSpese;
    @JsonProperty("descrizioneTipoSpese")
    private String descrizioneTipoSpese;
    @JsonProperty("codiceDivisaContoAddebito")
    private String codiceDivisaContoAddebito;
    @JsonProperty("dataAddebito")
    private long dataAddebito;
    @JsonProperty("dataOrdine")
    private long dataOrdine;
    @JsonProperty("dataValutaOrdinante")
    private long dataValutaOrdinante;
    @JsonProperty("dataCutOff")
    private long dataCutOff;
    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;
    @JsonProperty("flagAmbitoPSD")
    private boolean flagAmbitoPSD;
    @JsonProperty("flagCVS")
    private boolean flagCVS;
    // The one amount held as BigDecimal. It may be null, and it goes into a Parcel through Java
    // serialization rather than a primitive write.
    @JsonProperty("controvaloreInEuro")
    private BigDecimal controvaloreInEuro;
    @JsonProperty("controvaloreInDivisaAddebito")
    private float controvaloreInDivisaAddebito;
    // Exchange rates as float share the seven-digit limit: a rate of 1.23456789 in the JSON is
    // kept as about 1.2345679.
    @JsonProperty("cambio")
    private float cambio;
    @JsonProperty("cambioEuroDivisaContoAddebito")
    private float cambioEuroDivisaContoAddebito;
    @JsonProperty("importoTotale")
    private float importoTotale;
    @JsonProperty("importoCondizione")
    private float importoCondizione;
    @JsonProperty("numeroOperazione")
    private String numeroOperazione;
    @JsonProperty("causaleBonifico")
    private String causaleBonifico;
    @JsonProperty("tipologiaBonifico")
    private String tipologiaBonifico;
    @JsonProperty("codiceInternoDisposizione")
    private String codiceInternoDisposizione;

    // Starts as an empty list, so an object built by Jackson from JSON without this key returns an
    // empty list rather than null. The Parcel constructor and the setter can still replace it with
    // null.
    @JsonProperty("dettaglioSpese")
    private List<DettaglioSpese> dettaglioSpese = new ArrayList<>();

    // Jackson builds the object empty through this constructor and then fills it through the
    // annotated setters or fields. Every field keeps its Java default except dettaglioSpese.
    public ResponseTransactionIntExecutionPayload() {
    }

    // Android looks up this public static field by the exact name CREATOR when unmarshalling, so
    // renaming or removing it breaks reading this type from any Parcel or Bundle.
    public static final Creator<ResponseTransactionIntExecutionPayload> CREATOR = new Creator<ResponseTransactionIntExecutionPayload>() {
        // Delegates all reading to the protected constructor, so the read order lives in one
        // place.
        @Override
        public ResponseTransactionIntExecutionPayload createFromParcel(Parcel in) { return new ResponseTransactionIntExecutionPayload(in); }

        @Override
        public ResponseTransactionIntExecutionPayload[] newArray(int size) {
            return new ResponseTransactionIntExecutionPayload[size];
        }
    };

    // Reads every value back in the same order and with the same primitive kind that writeToParcel
    // used. A Parcel carries no field names, so inserting, removing or reordering a line in one
    // method without the other shifts every later value, for example reading a long where a String
    // was written. Field initializers have already run, so values read here overwrite them.
    protected ResponseTransactionIntExecutionPayload(Parcel in) {
        super();
        // The class loader lets the Parcel find Beneficiario's CREATOR; a null written by
        // writeParcelable comes back as null.
        beneficiario = in.readParcelable(Beneficiario.class.getClassLoader());
        tipoBonifico = in.readString();
        codiceDisposizione = in.readString();
        codiceRisorsa = in.readString();
        codiceOperazione = in.readString();
        dataRevoca = in.readLong();
        oraRevoca = in.readString();
        dataValuta = in.readLong();
        dataRichiestaEsecuzione = in.readLong();
        dataOperazione = in.readLong();
        dataRegolamento = in.readLong();
        dataRevocabilita = in.readLong();
        oraCutOff = in.readString();
        filiale = in.readString();
        causale = in.readString();
        commissioni = in.readFloat();
        importoOperazione = in.readLong();
        codiceDivisa = in.readString();
        codiceCausaleValutaria = in.readString();
        descrizioneCausaleValutaria = in.readString();
        // writeToParcel stores 1 for true and 0 for false; any nonzero byte reads as true.
        flagOnUs = in.readByte() != 0;
        // Rebuilds each item through the element CREATOR. A list written as null by writeTypedList
        // comes back as null, and an empty list comes back as a new empty ArrayList.
        listaSoggettiTerzi = in.createTypedArrayList(SoggettoTerzo.CREATOR);
        noticeUniqueId = in.readString();
        ordinante = in.readParcelable(Ordinante.class.getClassLoader());
        codiceTipoSpese = in.readString();
        descrizioneTipoSpese = in.readString();
        codiceDivisaContoAddebito = in.readString();
        dataAddebito = in.readLong();
        dataOrdine = in.readLong();
        dataValutaOrdinante = in.readLong();
        dataCutOff = in.readLong();
        oraRevocabilita = in.readString();
        // Same byte encoding as flagOnUs. These two flag bytes must keep this order, since both
        // decode the same way and a swap would go unnoticed.
        flagAmbitoPSD = in.readByte() != 0;
        flagCVS = in.readByte() != 0;
        // readSerializable returns Object, hence the cast, which holds because writeToParcel puts
        // only this BigDecimal at this position. A null written there reads back as null.
        controvaloreInEuro = (BigDecimal) in.readSerializable();
        controvaloreInDivisaAddebito = in.readFloat();
        cambio = in.readFloat();
        cambioEuroDivisaContoAddebito = in.readFloat();
        importoTotale = in.readFloat();
        // Replaces the empty list from the field initializer, including with null when a null list
        // was written.
        dettaglioSpese = in.createTypedArrayList(DettaglioSpese.CREATOR);
        // Read after the list, matching writeToParcel, where it follows dettaglioSpese rather than
        // importoTotale.
        importoCondizione = in.readFloat();
        numeroOperazione = in.readString();
        causaleBonifico = in.readString();
        tipologiaBonifico = in.readString();
        codiceInternoDisposizione = in.readString();
    }

    // Returns the stored reference itself, so a caller holding it shares the same object as this
    // payload.
    @JsonProperty("beneficiario")
    public Beneficiario getBeneficiario() {
        return beneficiario;
    }

    @JsonProperty("beneficiario")
    public void setBeneficiario(Beneficiario beneficiario) {
        this.beneficiario = beneficiario;
    }

    @JsonProperty("tipoBonifico")
    public Object getTipoBonifico() {
        return tipoBonifico;
    }

    @JsonProperty("tipoBonifico")
    public void setTipoBonifico(String tipoBonifico) {
        this.tipoBonifico = tipoBonifico;
    }

    @JsonProperty("codiceDisposizione")
    public String getCodiceDisposizione() {
        return codiceDisposizione;
    }

    @JsonProperty("codiceDisposizione")
    public void setCodiceDisposizione(String codiceDisposizione) {
        this.codiceDisposizione = codiceDisposizione;
    }

    @JsonProperty("codiceRisorsa")
    public Object getCodiceRisorsa() {
        return codiceRisorsa;
    }

    @JsonProperty("codiceRisorsa")
    public void setCodiceRisorsa(String codiceRisorsa) {
        this.codiceRisorsa = codiceRisorsa;
    }

    @JsonProperty("codiceOperazione")
    public Object getCodiceOperazione() {
        return codiceOperazione;
    }

    @JsonProperty("codiceOperazione")
    public void setCodiceOperazione(String codiceOperazione) {
        this.codiceOperazione = codiceOperazione;
    }

    @JsonProperty("dataRevoca")
    public long getDataRevoca() {
        return dataRevoca;
    }

    @JsonProperty("dataRevoca")
    public void setDataRevoca(long dataRevoca) {
        this.dataRevoca = dataRevoca;
    }

    @JsonProperty("oraRevoca")
    public String getOraRevoca() {
        return oraRevoca;
    }

    @JsonProperty("oraRevoca")
    public void setOraRevoca(String oraRevoca) {
        this.oraRevoca = oraRevoca;
    }

    @JsonProperty("dataValuta")
    public long getDataValuta() {
        return dataValuta;
    }

    @JsonProperty("dataValuta")
    public void setDataValuta(long dataValuta) {
        this.dataValuta = dataValuta;
    }

    @JsonProperty("dataRichiestaEsecuzione")
    public long getDataRichiestaEsecuzione() {
        return dataRichiestaEsecuzione;
    }

    @JsonProperty("dataRichiestaEsecuzione")
    public void setDataRichiestaEsecuzione(long dataRichiestaEsecuzione) {
        this.dataRichiestaEsecuzione = dataRichiestaEsecuzione;
    }

    @JsonProperty("dataOperazione")
    public long getDataOperazione() {
        return dataOperazione;
    }

    @JsonProperty("dataOperazione")
    public void setDataOperazione(long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    @JsonProperty("dataRegolamento")
    public long getDataRegolamento() {
        return dataRegolamento;
    }

    @JsonProperty("dataRegolamento")
    public void setDataRegolamento(long dataRegolamento) {
        this.dataRegolamento = dataRegolamento;
    }

    @JsonProperty("dataRevocabilita")
    public long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    @JsonProperty("oraCutOff")
    public String getOraCutOff() {
        return oraCutOff;
    }

    @JsonProperty("oraCutOff")
    public void setOraCutOff(String oraCutOff) {
        this.oraCutOff = oraCutOff;
    }

    @JsonProperty("filiale")
    public Object getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(String filiale) {
        this.filiale = filiale;
    }

    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    @JsonProperty("commissioni")
    public float getCommissioni() {
        return commissioni;
    }

    @JsonProperty("commissioni")
    public void setCommissioni(float commissioni) {
        this.commissioni = commissioni;
    }

    @JsonProperty("importoOperazione")
    public long getImportoOperazione() {
        return importoOperazione;
    }

    @JsonProperty("importoOperazione")
    public void setImportoOperazione(long importoOperazione) {
        this.importoOperazione = importoOperazione;
    }

    @JsonProperty("codiceDivisa")
    public String getCodiceDivisa() {
        return codiceDivisa;
    }

    @JsonProperty("codiceDivisa")
    public void setCodiceDivisa(String codiceDivisa) {
        this.codiceDivisa = codiceDivisa;
    }

    @JsonProperty("codiceCausaleValutaria")
    public String getCodiceCausaleValutaria() {
        return codiceCausaleValutaria;
    }

    @JsonProperty("codiceCausaleValutaria")
    public void setCodiceCausaleValutaria(String codiceCausaleValutaria) {
        this.codiceCausaleValutaria = codiceCausaleValutaria;
    }

    @JsonProperty("descrizioneCausaleValutaria")
    public Object getDescrizioneCausaleValutaria() {
        return descrizioneCausaleValutaria;
    }

    @JsonProperty("descrizioneCausaleValutaria")
    public void setDescrizioneCausaleValutaria(String descrizioneCausaleValutaria) {
        this.descrizioneCausaleValutaria = descrizioneCausaleValutaria;
    }

    @JsonProperty("flagOnUs")
    public boolean isFlagOnUs() {
        return flagOnUs;
    }

    @JsonProperty("flagOnUs")
    public void setFlagOnUs(boolean flagOnUs) {
        this.flagOnUs = flagOnUs;
    }

    // Returns the live list, not a copy. Adding or removing items through it alters this payload
    // and what writeToParcel later writes.
    @JsonProperty("listaSoggettiTerzi")
    public List<SoggettoTerzo> getListaSoggettiTerzi() {
        return listaSoggettiTerzi;
    }

    // Stores the given list as is, null included. A null list is left out of the JSON and written
    // to a Parcel as a null marker.
    @JsonProperty("listaSoggettiTerzi")
    public void setListaSoggettiTerzi(List<SoggettoTerzo> listaSoggettiTerzi) {
        this.listaSoggettiTerzi = listaSoggettiTerzi;
    }

    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    @JsonProperty("ordinante")
    public Ordinante getOrdinante() {
        return ordinante;
    }

    @JsonProperty("ordinante")
    public void setOrdinante(Ordinante ordinante) {
        this.ordinante = ordinante;
    }

    @JsonProperty("codiceTipoSpese")
    public String getCodiceTipoSpese() {
        return codiceTipoSpese;
    }

    @JsonProperty("codiceTipoSpese")
    public void setCodiceTipoSpese(String codiceTipoSpese) {
        this.codiceTipoSpese = codiceTipoSpese;
    }

    @JsonProperty("descrizioneTipoSpese")
    public Object getDescrizioneTipoSpese() {
        return descrizioneTipoSpese;
    }

    @JsonProperty("descrizioneTipoSpese")
    public void setDescrizioneTipoSpese(String descrizioneTipoSpese) {
        this.descrizioneTipoSpese = descrizioneTipoSpese;
    }

    @JsonProperty("codiceDivisaContoAddebito")
    public String getCodiceDivisaContoAddebito() {
        return codiceDivisaContoAddebito;
    }

    @JsonProperty("codiceDivisaContoAddebito")
    public void setCodiceDivisaContoAddebito(String codiceDivisaContoAddebito) {
        this.codiceDivisaContoAddebito = codiceDivisaContoAddebito;
    }

    @JsonProperty("dataAddebito")
    public long getDataAddebito() {
        return dataAddebito;
    }

    @JsonProperty("dataAddebito")
    public void setDataAddebito(long dataAddebito) {
        this.dataAddebito = dataAddebito;
    }

    @JsonProperty("dataOrdine")
    public long getDataOrdine() {
        return dataOrdine;
    }

    @JsonProperty("dataOrdine")
    public void setDataOrdine(long dataOrdine) {
        this.dataOrdine = dataOrdine;
    }

    @JsonProperty("dataValutaOrdinante")
    public long getDataValutaOrdinante() {
        return dataValutaOrdinante;
    }

    @JsonProperty("dataValutaOrdinante")
    public void setDataValutaOrdinante(long dataValutaOrdinante) {
        this.dataValutaOrdinante = dataValutaOrdinante;
    }

    @JsonProperty("dataCutOff")
    public long getDataCutOff() {
        return dataCutOff;
    }

    @JsonProperty("dataCutOff")
    public void setDataCutOff(long dataCutOff) {
        this.dataCutOff = dataCutOff;
    }

    @JsonProperty("oraRevocabilita")
    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    @JsonProperty("oraRevocabilita")
    public void setOraRevocabilita(String oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }

    @JsonProperty("flagAmbitoPSD")
    public boolean isFlagAmbitoPSD() {
        return flagAmbitoPSD;
    }

    @JsonProperty("flagAmbitoPSD")
    public void setFlagAmbitoPSD(boolean flagAmbitoPSD) {
        this.flagAmbitoPSD = flagAmbitoPSD;
    }

    @JsonProperty("flagCVS")
    public boolean isFlagCVS() {
        return flagCVS;
    }

    @JsonProperty("flagCVS")
    public void setFlagCVS(boolean flagCVS) {
        this.flagCVS = flagCVS;
    }

    // May return null when the JSON lacked the value or carried null, so callers doing arithmetic
    // must check for null first.
    @JsonProperty("controvaloreInEuro")
    public BigDecimal getControvaloreInEuro() {
        return controvaloreInEuro;
    }

    @JsonProperty("controvaloreInEuro")
    public void setControvaloreInEuro(BigDecimal controvaloreInEuro) {
        this.controvaloreInEuro = controvaloreInEuro;
    }

    @JsonProperty("controvaloreInDivisaAddebito")
    public float getControvaloreInDivisaAddebito() {
        return controvaloreInDivisaAddebito;
    }

    @JsonProperty("controvaloreInDivisaAddebito")
    public void setControvaloreInDivisaAddebito(float controvaloreInDivisaAddebito) {
        this.controvaloreInDivisaAddebito = controvaloreInDivisaAddebito;
    }

    @JsonProperty("cambio")
    public float getCambio() {
        return cambio;
    }

    @JsonProperty("cambio")
    public void setCambio(float cambio) {
        this.cambio = cambio;
    }

    @JsonProperty("cambioEuroDivisaContoAddebito")
    public float getCambioEuroDivisaContoAddebito() {
        return cambioEuroDivisaContoAddebito;
    }

    @JsonProperty("cambioEuroDivisaContoAddebito")
    public void setCambioEuroDivisaContoAddebito(float cambioEuroDivisaContoAddebito) {
        this.cambioEuroDivisaContoAddebito = cambioEuroDivisaContoAddebito;
    }

    @JsonProperty("importoTotale")
    public float getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("importoTotale")
    public void setImportoTotale(float importoTotale) {
        this.importoTotale = importoTotale;
    }

    // Returns the live list. On a new object it is empty rather than null, until a Parcel read or
    // setDettaglioSpese puts null there.
    @JsonProperty("dettaglioSpese")
    public List<DettaglioSpese> getDettaglioSpese() {
        return dettaglioSpese;
    }

    // Accepts null, which replaces the empty default, so later getDettaglioSpese calls return
    // null.
    @JsonProperty("dettaglioSpese")
    public void setDettaglioSpese(List<DettaglioSpese> dettaglioSpese) {
        this.dettaglioSpese = dettaglioSpese;
    }

    @JsonProperty("importoCondizione")
    public float getImportoCondizione() {
        return importoCondizione;
    }

    @JsonProperty("importoCondizione")
    public void setImportoCondizione(float importoCondizione) {
        this.importoCondizione = importoCondizione;
    }

    @JsonProperty("numeroOperazione")
    public String getNumeroOperazione() {
        return numeroOperazione;
    }

    @JsonProperty("numeroOperazione")
    public void setNumeroOperazione(String numeroOperazione) {
        this.numeroOperazione = numeroOperazione;
    }

    @JsonProperty("causaleBonifico")
    public String getCausaleBonifico() {
        return causaleBonifico;
    }

    @JsonProperty("causaleBonifico")
    public void setCausaleBonifico(String causaleBonifico) {
        this.causaleBonifico = causaleBonifico;
    }

    @JsonProperty("tipologiaBonifico")
    public Object getTipologiaBonifico() {
        return tipologiaBonifico;
    }

    @JsonProperty("tipologiaBonifico")
    public void setTipologiaBonifico(String tipologiaBonifico) {
        this.tipologiaBonifico = tipologiaBonifico;
    }

    @JsonProperty("codiceInternoDisposizione")
    public String getCodiceInternoDisposizione() {
        return codiceInternoDisposizione;
    }

    @JsonProperty("codiceInternoDisposizione")
    public void setCodiceInternoDisposizione(String codiceInternoDisposizione) {
        this.codiceInternoDisposizione = codiceInternoDisposizione;
    }

    // Zero declares that the flattened form carries no file descriptors needing special handling.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes each value in the sequence the Parcel constructor reads it. The flags are passed on
    // to the nested Parcelables so they follow the same write rules.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before the object, which is what lets
        // readParcelable with a class loader rebuild it; null is recorded as a null marker.
        dest.writeParcelable(beneficiario, flags);
        dest.writeString(tipoBonifico);
        dest.writeString(codiceDisposizione);
        dest.writeString(codiceRisorsa);
        dest.writeString(codiceOperazione);
        dest.writeLong(dataRevoca);
        dest.writeString(oraRevoca);
        dest.writeLong(dataValuta);
        dest.writeLong(dataRichiestaEsecuzione);
        dest.writeLong(dataOperazione);
        dest.writeLong(dataRegolamento);
        dest.writeLong(dataRevocabilita);
        dest.writeString(oraCutOff);
        dest.writeString(filiale);
        dest.writeString(causale);
        dest.writeFloat(commissioni);
        dest.writeLong(importoOperazione);
        dest.writeString(codiceDivisa);
        dest.writeString(codiceCausaleValutaria);
        dest.writeString(descrizioneCausaleValutaria);
        // Booleans are stored as one byte because the constructor reads them with readByte;
        // changing the write kind here needs the matching read change there.
        dest.writeByte((byte) (flagOnUs ? 1 : 0));
        // Writes the size, or -1 for a null list, then each element through its own writeToParcel.
        dest.writeTypedList(listaSoggettiTerzi);
        dest.writeString(noticeUniqueId);
        dest.writeParcelable(ordinante, flags);
        dest.writeString(codiceTipoSpese);
        dest.writeString(descrizioneTipoSpese);
        dest.writeString(codiceDivisaContoAddebito);
        dest.writeLong(dataAddebito);
        dest.writeLong(dataOrdine);
        dest.writeLong(dataValutaOrdinante);
        dest.writeLong(dataCutOff);
        dest.writeString(oraRevocabilita);
        dest.writeByte((byte) (flagAmbitoPSD ? 1 : 0));
        dest.writeByte((byte) (flagCVS ? 1 : 0));
        // Uses Java serialization, heavier than the primitive writes around it, but it keeps the
        // full precision and scale of the BigDecimal, which a float write would lose.
        dest.writeSerializable(controvaloreInEuro);
        dest.writeFloat(controvaloreInDivisaAddebito);
        dest.writeFloat(cambio);
        dest.writeFloat(cambioEuroDivisaContoAddebito);
        dest.writeFloat(importoTotale);
        // Sits between importoTotale and importoCondizione here and in the constructor; moving it
        // in only one place misaligns the float reads that follow.
        dest.writeTypedList(dettaglioSpese);
        dest.writeFloat(importoCondizione);
        dest.writeString(numeroOperazione);
        dest.writeString(causaleBonifico);
        dest.writeString(tipologiaBonifico);
        // Last value written, so the constructor must read it last as well. New fields go at the
        // end of both methods, or at the same spot in each.
        dest.writeString(codiceInternoDisposizione);
    }
}
