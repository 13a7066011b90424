/*
 * Holds a request payload of mostly string fields, plus a settlement long, an amount, an
 * instant-payment flag and a list of third-party entries, and moves it in two ways. Jackson turns
 * it to and from JSON through the annotated fields and accessors, while Android's Parcel machinery
 * flattens it in writeToParcel and rebuilds it through CREATOR and the protected Parcel
 * constructor. On the JSON side null values are left out, except for causaleBonifico, and the
 * third-party list is left out when empty. On the Parcel side the writer and reader share one
 * fixed field sequence, so the two must always be edited together. No setter validates or copies
 * its argument.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Class-level NON_NULL makes Jackson skip any reference field that is null when writing JSON;
 * field-level JsonInclude annotations below override it for single properties. The order list
 * fixes key order for the names it contains; instantPayment and idContatto are not listed, so
 * Jackson writes them after every listed property.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"causaleBonifico", "dataRegolamento", "codiceCausaleValutaria", "descrizioneCausaleValutaria",
        "tipologiaBonifico", "descrizioneTipologiaBonifico", "importoOperazione", "identificativoBonifico", "idRapporto",
        "nominativo", "bic",  "iban", "comune", "indirizzo", "nazione", "listaSoggettiTerzi", "codiceDivisa",
        "descrizioneTipoSpese", "codiceTipoSpese", "descrizioneFiliale", "descrizioneBanca", "numeroRapporto",
        "categoria", "identificativoBeneficiario", "identificativoOrdinante", "cfBeneficiario", "cfDestDetrazione01",
        "cfDestDetrazione02", "cfDestDetrazione03", "cfDestDetrazione04", "cfDestDetrazione05", "cfDestDetrazione06",
        "cfDestDetrazione07", "cfDestDetrazione08", "cfDestDetrazione09", "cfDestDetrazione10", "piBeneficiario",
        "riferimentoLegge", "ibanOrdinante", "codiceNazione", "ragioneSocialeOrdinante"})
public class RequestTransactionSepaSimulationPayload implements Parcelable
{
    // ALWAYS overrides the class-level NON_NULL, so an unset value is still written as
    // "causaleBonifico": null rather than dropped; the same setting is repeated on the getter and
    // setter so all three members agree on one rule.
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("causaleBonifico")
    private String causaleBonifico;
    // A primitive long can never be null, so NON_NULL never drops it: an instance whose setter was
    // never called still sends 0 for this key.
    @JsonProperty("dataRegolamento")
    private long dataRegolamento;
    @JsonProperty("codiceCausaleValutaria")
    private String codiceCausaleValutaria;
    @JsonProperty("descrizioneCausaleValutaria")
    private String descrizioneCausaleValutaria;
    @JsonProperty("tipologiaBonifico")
    private String tipologiaBonifico;
    @JsonProperty("descrizioneTipologiaBonifico")
    private String descrizioneTipologiaBonifico;
    // Jackson writes the BigDecimal as a JSON number; for the Parcel it travels as a Serializable,
    // which keeps its scale, so 10.50 comes back as 10.50 and not 10.5.
    @JsonProperty("importoOperazione")
    private BigDecimal importoOperazione;
    @JsonProperty("identificativoBonifico")
    private String identificativoBonifico;
    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("bic")
    private String bic;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("comune")
    private String comune;
    @JsonProperty("indirizzo")
    private String indirizzo;
    @JsonProperty("nazione")
    private String nazione;
    @JsonProperty("codiceDivisa")
    private String codiceDivisa;
    @JsonProperty("descrizioneTipoSpese")
    private String descrizioneTipoSpese;
    @JsonProperty("codiceTipoSpese")
    private String codiceTipoSpese;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("descrizioneBanca")
    private String descrizioneBanca;
    @JsonProperty("numeroRapporto")
    private String numeroRapporto;
    @JsonProperty("categoria")
    private String categoria;
    @JsonProperty("identificativoBeneficiario")
    private String identificativoBeneficiario;
    @JsonProperty("identificativoOrdinante")
    private String identificativoOrdinante;
    @JsonProperty("cfBeneficiario")
    private String cfBeneficiario;
    @JsonProperty("cfDestDetrazione01")
    private String cfDestDetrazione01;
    @JsonProperty("cfDestDetrazione02")
    private String cfDestDetrazione02;
    @JsonProperty("cfDestDetrazione03")
    private String cfDestDetrazione03;
    @JsonProperty("cfDestDetrazione04")
    private String cfDestDetrazione04;
    @JsonProperty("cfDestDetrazione05")
    private String cfDestDetrazione05;
    @JsonProperty("cfDestDetrazione06")
    private String cfDestDetrazione06;
    @JsonProperty("cfDestDetrazione07")
    private String cfDestDetrazione07;
    @JsonProperty("cfDestDetrazione08")
    private String cfDestDetrazione08;
    @JsonProperty("cfDestDetrazione09")
    private String cfDestDetrazione09;
    @JsonProperty("cfDestDetrazione10")
    private String cfDestDetrazione10;
    @JsonProperty("piBeneficiario")
    private String piBeneficiario;
    @JsonProperty("riferimentoLegge")
    private String riferimentoLegge;
    @JsonProperty("ibanOrdinante")
    private String ibanOrdinante;
    @JsonProperty("ragioneSocialeOrdinante")
    private String ragioneSocialeOrdinante;
    // Like dataRegolamento, a primitive is always written to JSON, as false when never set; it is
    // absent from the order list, so it appears after the listed keys.
    @JsonProperty("instantPayment")
    private boolean instantPayment;
    @JsonProperty("codiceNazione")
    private String codiceNazione;
    // The name comes from this field annotation; the getter and setter for idContatto carry none,
    // and Jackson links them to the field by their bean name.
    @JsonProperty("idContatto")
    private String idContatto;
    // NON_EMPTY drops the key when the list is null or has no elements. Because the field starts
    // as an empty ArrayList, a fresh payload with no third parties added sends no
    // listaSoggettiTerzi key at all, while adding one entry makes it appear.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("listaSoggettiTerzi")
    private List<SoggettoTerzo> listaSoggettiTerzi = new ArrayList<>();

    // Leaves every string and the amount null, dataRegolamento at 0, instantPayment false and the
    // list empty; Jackson needs this no-argument form to build instances from JSON before calling
    // the setters.
    public RequestTransactionSepaSimulationPayload() {
    }

    // Reads values in exactly the sequence writeToParcel writes them; a Parcel holds no field
    // names, so reading one entry out of place shifts every later value into the wrong field or
    // type.
    protected RequestTransactionSepaSimulationPayload(Parcel in) {
        causaleBonifico = in.readString();
        dataRegolamento = in.readLong();
        codiceCausaleValutaria = in.readString();
        descrizioneCausaleValutaria = in.readString();
        tipologiaBonifico = in.readString();
        descrizioneTipologiaBonifico = in.readString();
        // readSerializable returns null when a null amount was written, so a missing amount
        // survives the round trip as null.
        importoOperazione = (BigDecimal) in.readSerializable();
        identificativoBonifico = in.readString();
        idRapporto = in.readString();
        nominativo = in.readString();
        bic = in.readString();
        iban = in.readString();
        comune = in.readString();
        indirizzo = in.readString();
        nazione = in.readString();
        // The list sits here, between nazione and codiceDivisa, in both reader and writer;
        // createTypedArrayList returns null when a null list was written, so a payload whose list
        // was set to null stays null after unparceling instead of getting an empty list back.
        listaSoggettiTerzi = in.createTypedArrayList(SoggettoTerzo.CREATOR);
        codiceDivisa = in.readString();
        descrizioneTipoSpese = in.readString();
        codiceTipoSpese = in.readString();
        descrizioneFiliale = in.readString();
        descrizioneBanca = in.readString();
        numeroRapporto = in.readString();
        categoria = in.readString();
        identificativoBeneficiario = in.readString();
        identificativoOrdinante = in.readString();
        cfBeneficiario = in.readString();
        cfDestDetrazione01 = in.readString();
        cfDestDetrazione02 = in.readString();
        cfDestDetrazione03 = in.readString();
        cfDestDetrazione04 = in.readString();
        cfDestDetrazione05 = in.readString();
        cfDestDetrazione06 = in.readString();
        cfDestDetrazione07 = in.readString();
        cfDestDetrazione08 = in.readString();
        cfDestDetrazione09 = in.readString();
        cfDestDetrazione10 = in.readString();
        piBeneficiario = in.readString();
        riferimentoLegge = in.readString();
        ibanOrdinante = in.readString();
        ragioneSocialeOrdinante = in.readString();
        // The flag is stored as one byte, 1 or 0, matching the write side; any other byte value
        // would read as false.
        instantPayment = in.readByte() == 1 ;
        codiceNazione = in.readString();
        idContatto = in.readString();
    }

    // The ALWAYS setting here matches the field, so serialization through the getter also keeps
    // the null key.
    @JsonProperty("causaleBonifico")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    public String getCausaleBonifico() {
        return causaleBonifico;
    }

    @JsonProperty("causaleBonifico")
    @JsonInclude(JsonInclude.Include.ALWAYS)
    public void setCausaleBonifico(String causaleBonifico) {
        this.causaleBonifico = causaleBonifico;
    }

    @JsonProperty("dataRegolamento")
    public long getDataRegolamento() {
        return dataRegolamento;
    }

    @JsonProperty("dataRegolamento")
    public void setDataRegolamento(long dataRegolamento) {
        this.dataRegolamento = dataRegolamento;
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
    public String getDescrizioneCausaleValutaria() {
        return descrizioneCausaleValutaria;
    }

    @JsonProperty("descrizioneCausaleValutaria")
    public void setDescrizioneCausaleValutaria(String descrizioneCausaleValutaria) {
        this.descrizioneCausaleValutaria = descrizioneCausaleValutaria;
    }

    @JsonProperty("tipologiaBonifico")
    public String getTipologiaBonifico() {
        return tipologiaBonifico;
    }

    @JsonProperty("tipologiaBonifico")
    public void setTipologiaBonifico(String tipologiaBonifico) {
        this.tipologiaBonifico = tipologiaBonifico;
    }

    @JsonProperty("descrizioneTipologiaBonifico")
    public String getDescrizioneTipologiaBonifico() {
        return descrizioneTipologiaBonifico;
    }

    @JsonProperty("descrizioneTipologiaBonifico")
    public void setDescrizioneTipologiaBonifico(String descrizioneTipologiaBonifico) {
        this.descrizioneTipologiaBonifico = descrizioneTipologiaBonifico;
    }

    // Returns the stored BigDecimal itself; since BigDecimal is immutable, callers cannot change
    // the amount held here through it.
    @JsonProperty("importoOperazione")
    public BigDecimal getImportoOperazione() {
        return importoOperazione;
    }

    @JsonProperty("importoOperazione")
    public void setImportoOperazione(BigDecimal importoOperazione) {
        this.importoOperazione = importoOperazione;
    }

    @JsonProperty("identificativoBonifico")
    public String getIdentificativoBonifico() {
        return identificativoBonifico;
    }

    @JsonProperty("identificativoBonifico")
    public void setIdentificativoBonifico(String identificativoBonifico) {
        this.identificativoBonifico = identificativoBonifico;
    }

    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    @JsonProperty("bic")
    public String getBic() {
        return bic;
    }

    @JsonProperty("bic")
    public void setBic(String bic) {
        this.bic = bic;
    }

    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    @JsonProperty("iban")
    public void setIban(String iban) {
        this.iban = iban;
    }

    @JsonProperty("comune")
    public String getComune() {
        return comune;
    }

    @JsonProperty("comune")
    public void setComune(String comune) {
        this.comune = comune;
    }

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    // Returns the live list, not a copy, so elements a caller adds or removes change what is later
    // written to JSON and to a Parcel.
    @JsonProperty("listaSoggettiTerzi")
    public List<SoggettoTerzo> getListaSoggettiTerzi() {
        return listaSoggettiTerzi;
    }

    // Stores the given reference as is; passing null is accepted, after which the key is left out
    // of JSON and writeToParcel records a null list instead of an empty one.
    @JsonProperty("listaSoggettiTerzi")
    public void setListaSoggettiTerzi(List<SoggettoTerzo> listaSoggettiTerzi) {
        this.listaSoggettiTerzi = listaSoggettiTerzi;
    }

    @JsonProperty("codiceDivisa")
    public String getCodiceDivisa() {
        return codiceDivisa;
    }

    @JsonProperty("codiceDivisa")
    public void setCodiceDivisa(String codiceDivisa) {
        this.codiceDivisa = codiceDivisa;
    }

    @JsonProperty("descrizioneTipoSpese")
    public String getDescrizioneTipoSpese() {
        return descrizioneTipoSpese;
    }

    @JsonProperty("descrizioneTipoSpese")
    public void setDescrizioneTipoSpese(String descrizioneTipoSpese) {
        this.descrizioneTipoSpese = descrizioneTipoSpese;
    }

    @JsonProperty("codiceTipoSpese")
    public String getCodiceTipoSpese() {
        return codiceTipoSpese;
    }

    @JsonProperty("codiceTipoSpese")
    public void setCodiceTipoSpese(String codiceTipoSpese) {
        this.codiceTipoSpese = codiceTipoSpese;
    }

    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    @JsonProperty("descrizioneBanca")
    public String getDescrizioneBanca() {
        return descrizioneBanca;
    }

    @JsonProperty("descrizioneBanca")
    public void setDescrizioneBanca(String descrizioneBanca) {
        this.descrizioneBanca = descrizioneBanca;
    }

    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    @JsonProperty("identificativoBeneficiario")
    public String getIdentificativoBeneficiario() {
        return identificativoBeneficiario;
    }

    @JsonProperty("identificativoBeneficiario")
    public void setIdentificativoBeneficiario(String identificativoBeneficiario) {
        this.identificativoBeneficiario = identificativoBeneficiario;
    }

    @JsonProperty("identificativoOrdinante")
    public String getIdentificativoOrdinante() {
        return identificativoOrdinante;
    }

    @JsonProperty("identificativoOrdinante")
    public void setIdentificativoOrdinante(String identificativoOrdinante) {
        this.identificativoOrdinante = identificativoOrdinante;
    }

    @JsonProperty("cfBeneficiario")
    public String getCfBeneficiario() {
        return cfBeneficiario;
    }

    @JsonProperty("cfBeneficiario")
    public void setCfBeneficiario(String cfBeneficiario) {
        this.cfBeneficiario = cfBeneficiario;
    }

    // The ten cfDestDetrazione fields each have their own accessor pair and their own Parcel slot,
    // in numeric order from 01 to 10, in both the reader and the writer.
    @JsonProperty("cfDestDetrazione01")
    public String getCfDestDetrazione01() {
        return cfDestDetrazione01;
    }

    @JsonProperty("cfDestDetrazione01")
    public void setCfDestDetrazione01(String cfDestDetrazione01) {
        this.cfDestDetrazione01 = cfDestDetrazione01;
    }

    @JsonProperty("cfDestDetrazione02")
    public String getCfDestDetrazione02() {
        return cfDestDetrazione02;
    }

    @JsonProperty("cfDestDetrazione02")
    public void setCfDestDetrazione02(String cfDestDetrazione02) {
        this.cfDestDetrazione02 = cfDestDetrazione02;
    }

    @JsonProperty("cfDestDetrazione03")
    public String getCfDestDetrazione03() {
        return cfDestDetrazione03;
    }

    @JsonProperty("cfDestDetrazione03")
    public void setCfDestDetrazione03(String cfDestDetrazione03) {
        this.cfDestDetrazione03 = cfDestDetrazione03;
    }

    @JsonProperty("cfDestDetrazione04")
    public String getCfDestDetrazione04() {
        return cfDestDetrazione04;
    }

    @JsonProperty("cfDestDetrazione04")
    public void setCfDestDetrazione04(String cfDestDetrazione04) {
        this.cfDestDetrazione04 = cfDestDetrazione04;
    }

    @JsonProperty("cfDestDetrazione05")
    public String getCfDestDetrazione05() {
        return cfDestDetrazione05;
    }

    @JsonProperty("cfDestDetrazione05")
    public void setCfDestDetrazione05(String cfDestDetrazione05) {
        this.cfDestDetrazione05 = cfDestDetrazione05;
    }

    @JsonProperty("cfDestDetrazione06")
    public String getCfDestDetrazione06() {
        return cfDestDetrazione06;
    }

    @JsonProperty("cfDestDetrazione06")
    public void setCfDestDetrazione06(String cfDestDetrazione06) {
        this.cfDestDetrazione06 = cfDestDetrazione06;
    }

    @JsonProperty("cfDestDetrazione07")
    public String getCfDestDetrazione07() {
        return cfDestDetrazione07;
    }

    @JsonProperty("cfDestDetrazione07")
    public void setCfDestDetrazione07(String cfDestDetrazione07) {
        this.cfDestDetrazione07 = cfDestDetrazione07;
    }

    @JsonProperty("cfDestDetrazione08")
    public String getCfDestDetrazione08() {
        return cfDestDetrazione08;
    }

    @JsonProperty("cfDestDetrazione08")
    public void setCfDestDetrazione08(String cfDestDetrazione08) {
        this.cfDestDetrazione08 = cfDestDetrazione08;
    }

    @JsonProperty("cfDestDetrazione09")
    public String getCfDestDetrazione09() {
        return cfDestDetrazione09;
    }

    @JsonProperty("cfDestDetrazione09")
    public void setCfDestDetrazione09(String cfDestDetrazione09) {
        this.cfDestDetrazione09 = cfDestDetrazione09;
    }

    @JsonProperty("cfDestDetrazione10")
    public String getCfDestDetrazione10() {
        return cfDestDetrazione10;
    }

    @JsonProperty("cfDestDetrazione10")
    public void setCfDestDetrazione10(String cfDestDetrazione10) {
        this.cfDestDetrazione10 = cfDestDetrazione10;
    }

    @JsonProperty("piBeneficiario")
    public String getPiBeneficiario() {
        return piBeneficiario;
    }

    @JsonProperty("piBeneficiario")
    public void setPiBeneficiario(String piBeneficiario) {
        this.piBeneficiario = piBeneficiario;
    }

    @JsonProperty("riferimentoLegge")
    public String getRiferimentoLegge() {
        return riferimentoLegge;
    }

    @JsonProperty("riferimentoLegge")
    public void setRiferimentoLegge(String riferimentoLegge) {
        this.riferimentoLegge = riferimentoLegge;
    }

    @JsonProperty("ibanOrdinante")
    public String getIbanOrdinante() {
        return ibanOrdinante;
    }

    @JsonProperty("ibanOrdinante")
    public void setIbanOrdinante(String ibanOrdinante) {
        this.ibanOrdinante = ibanOrdinante;
    }

    @JsonProperty("ragioneSocialeOrdinante")
    public String getRagioneSocialeOrdinante() {
        return ragioneSocialeOrdinante;
    }

    // These accessors carry no JsonProperty annotation; they still map to the idContatto key
    // because the field is annotated and Jackson matches getter, setter and field by name.
    public String getIdContatto() {
        return idContatto;
    }

    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    @JsonProperty("ragioneSocialeOrdinante")
    public void setRagioneSocialeOrdinante(String ragioneSocialeOrdinante) {
        this.ragioneSocialeOrdinante = ragioneSocialeOrdinante;
    }

    @JsonProperty("nazione")
    public String getNazione() {
        return nazione;
    }

    @JsonProperty("nazione")
    public void setNazione(String nazione) {
        this.nazione = nazione;
    }

    // The is prefix is the bean getter form Jackson accepts for a primitive boolean, so this
    // getter serves the instantPayment property that the field annotation names.
    public boolean isInstantPayment() {
        return instantPayment;
    }

    public void setInstantPayment(boolean instantPayment) {
        this.instantPayment = instantPayment;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only special content this flag
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence below must stay identical to the read sequence in the Parcel
        // constructor; any field added to the class has to be written and read at the same
        // position in both.
        dest.writeString(causaleBonifico);
        dest.writeLong(dataRegolamento);
        dest.writeString(codiceCausaleValutaria);
        dest.writeString(descrizioneCausaleValutaria);
        dest.writeString(tipologiaBonifico);
        dest.writeString(descrizioneTipologiaBonifico);
        // writeSerializable accepts null and records it, so an unset amount is safe here; a
        // non-null BigDecimal is written in Java serialized form.
        dest.writeSerializable(importoOperazione);
        dest.writeString(identificativoBonifico);
        dest.writeString(idRapporto);
        dest.writeString(nominativo);
        dest.writeString(bic);
        dest.writeString(iban);
        dest.writeString(comune);
        dest.writeString(indirizzo);
        dest.writeString(nazione);
        // writeTypedList writes the element count and then each SoggettoTerzo through its own
        // writeToParcel, or a null marker when the list is null; SoggettoTerzo.CREATOR rebuilds
        // the elements on the read side.
        dest.writeTypedList(listaSoggettiTerzi);
        dest.writeString(codiceDivisa);
        dest.writeString(descrizioneTipoSpese);
        dest.writeString(codiceTipoSpese);
        dest.writeString(descrizioneFiliale);
        dest.writeString(descrizioneBanca);
        dest.writeString(numeroRapporto);
        dest.writeString(categoria);
        dest.writeString(identificativoBeneficiario);
        dest.writeString(identificativoOrdinante);
        dest.writeString(cfBeneficiario);
        dest.writeString(cfDestDetrazione01);
        dest.writeString(cfDestDetrazione02);
        dest.writeString(cfDestDetrazione03);
        dest.writeString(cfDestDetrazione04);
        dest.writeString(cfDestDetrazione05);
        dest.writeString(cfDestDetrazione06);
        dest.writeString(cfDestDetrazione07);
        dest.writeString(cfDestDetrazione08);
        dest.writeString(cfDestDetrazione09);
        dest.writeString(cfDestDetrazione10);
        dest.writeString(piBeneficiario);
        dest.writeString(riferimentoLegge);
        dest.writeString(ibanOrdinante);
        dest.writeString(ragioneSocialeOrdinante);
        // Encodes true as 1 and false as 0, the two values the reader checks for.
        dest.writeByte((byte) (instantPayment ? 1 : 0));
        // codiceNazione and idContatto are the last two slots; appending a new field after them in
        // both methods keeps every earlier slot in place.
        dest.writeString(codiceNazione);
        dest.writeString(idContatto);
    }

    // Android looks up this public static field by name when it rebuilds the object, so it has to
    // keep the name CREATOR and stay public; createFromParcel simply delegates to the Parcel
    // constructor.
    public static final Creator<RequestTransactionSepaSimulationPayload> CREATOR = new Creator<RequestTransactionSepaSimulationPayload>() {
        @Override
        public RequestTransactionSepaSimulationPayload createFromParcel(Parcel in) {
            return new RequestTransactionSepaSimulationPayload(in);
        }

        @Override
        public RequestTransactionSepaSimulationPayload[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills it when
            // it unparcels arrays of this type.
            return new RequestTransactionSepaSimulationPayload[size];
        }
    };

    // These accessors sit after CREATOR, yet codiceNazione keeps its own place in the JSON order
    // list, between ibanOrdinante and ragioneSocialeOrdinante, and the second-to-last slot in the
    // Parcel.
    @JsonProperty("codiceNazione")
    public void setCodiceNazione(String codiceNazione) {
        this.codiceNazione = codiceNazione;
    }

    @JsonProperty("codiceNazione")
    public String getCodiceNazione() {
        return codiceNazione;
    }
}
