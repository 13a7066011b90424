/*
 * Search criteria for the archive contract listing: tax id, page, page size, optional type and
 * state filters, and an optional date range. Jackson writes the fields as JSON, and a Parcel
 * carries them in a fixed order that turns empty filter lists back into null. equals compares an
 * SHA-1 digest of most criteria rather than the fields one by one. Several ArchiveSearchPayload
 * members are implemented with no state behind them.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payload interno del body della richiesta per la chiamata di riepilogo contratti in archivio e status avanzamento.
 */
public class ArchiveContractsRequestPayload implements Parcelable, ArchiveSearchPayload {

    public static final Creator<ArchiveContractsRequestPayload> CREATOR = new Creator<ArchiveContractsRequestPayload>() {
        @Override
        public ArchiveContractsRequestPayload createFromParcel(Parcel in) {
            return new ArchiveContractsRequestPayload(in);
        }

        @Override
        public ArchiveContractsRequestPayload[] newArray(int size) {
            return new ArchiveContractsRequestPayload[size];
        }
    };

    private static final String TAG = "ArchiveContractsRequestPayload";

    @JsonInclude(content = JsonInclude.Include.NON_NULL)
    @JsonProperty(value = "dataA")
    private Long dataA;

    @JsonInclude(content = JsonInclude.Include.NON_NULL)
    @JsonProperty(value = "dataDa")
    private Long dataDa;

    @JsonProperty(value = "tipologiaProposta")
    private Long tipologiaProposta;

    @JsonProperty(value = "identificativoFiscale")
    private String identificativoFiscale;

    @JsonProperty(value = "paginaRichiesta")
    private int paginaRichiesta;

    @JsonProperty(value = "recordPerPagina")
    private int recordPerPagina;

    /**
     * With NON_NULL a null filter list is left out of the JSON entirely, while an empty list is
     * still written.
     */
    @JsonProperty(value = "tipologieContrattoFilter")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private List<String> tipologieContrattoFilter;

    @JsonProperty(value = "statiFilter")
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    private List<String> statiFilter;

    /**
     * Defaults are no tax id, page 1 and, through the other constructor, 15 records per page.
     */
    public ArchiveContractsRequestPayload() {

        this(null, 1);
    }

    public ArchiveContractsRequestPayload(String identificativoFiscale, int paginaRichiesta) {

        super();
        this.identificativoFiscale = identificativoFiscale;
        this.paginaRichiesta = paginaRichiesta;
        this.recordPerPagina = 15;
    }

    /**
     * Reads in writeToParcel's order: tax id, proposal type, page, page size, the two filter
     * lists, then the two dates.
     */
    protected ArchiveContractsRequestPayload(Parcel in) {

        this.identificativoFiscale = in.readString();
        this.tipologiaProposta = (Long) in.readValue(Long.class.getClassLoader());
        this.paginaRichiesta = in.readInt();
        this.recordPerPagina = in.readInt();
        tipologieContrattoFilter = in.createStringArrayList();
        // Empty lists from the parcel become null, so the NON_NULL setting leaves them out of the
        // JSON as before.
        if (tipologieContrattoFilter.size() == 0) {
            tipologieContrattoFilter = null;
        }
        statiFilter = in.createStringArrayList();
        if(statiFilter.size() == 0){
            statiFilter = null;
        }
        this.dataDa = (Long) in.readValue(Long.class.getClassLoader());
        this.dataA = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Concatenates proposal type, page, page size, both filters and the dates, then returns the
     * hex SHA-1 of the ISO-8859-1 bytes. With no type, page 1, size 15, no filters and no dates
     * the input is "null115nullnull". The tax id is not included.
     */
    private String getInternalHash() {
        StringBuilder internalHash = new StringBuilder();
        internalHash.append(tipologiaProposta);
        internalHash.append(paginaRichiesta);
        internalHash.append(recordPerPagina);
        // A null list and an empty list both add "null", so they hash the same.
        internalHash.append(tipologieContrattoFilter != null && tipologieContrattoFilter.size() > 0 ? tipologieContrattoFilter.toString() : "null");
        internalHash.append(statiFilter != null && statiFilter.size() > 0 ? statiFilter.toString() : "null");
        // Dates are cut to day, month and year, so two timestamps on the same day give the same
        // hash.
        SimpleDateFormat formattatore = new SimpleDateFormat("ddMMyyyy");
        if (dataDa != null)
            internalHash.append(formattatore.format(new Date(dataDa)));
        if (dataA != null)
            internalHash.append(formattatore.format(new Date(dataA)));

        MessageDigest msgdig = null;
        byte[] ba = new byte[0];
        try {
            msgdig = MessageDigest.getInstance("SHA-1");
            ba = internalHash.toString().getBytes("iso-8859-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        msgdig.update(ba, 0, ba.length);
        return Utils.toHexString(msgdig.digest());

    }

    /**
     * Two payloads are equal when their hashes match, ignoring case; each comparison also writes
     * both hashes to the warning log. Payloads that differ only in tax id count as equal.
     */
    @Override
    public boolean equals(Object other) {

        boolean result = false;
        if (other != null && other instanceof ArchiveContractsRequestPayload) {
            String myHash = this.getInternalHash();
            String otherHash = ((ArchiveContractsRequestPayload) other).getInternalHash();
            LogUtils.logWarning(TAG, "equals ( " + myHash + " -- vs -- " + otherHash + " )");
            result = myHash.equalsIgnoreCase(otherHash);
        }
        return result;
    }

    public List<String> getStatiFilter() {
        return statiFilter;
    }

    public void setStatiFilter(List<String> statiFilter) {
        this.statiFilter = statiFilter;
    }

    public void setTipologiaProposta(Long tipologiaProposta) {
        this.tipologiaProposta = tipologiaProposta;
    }

    @Override
    public List<String> getTipologieContrattoFilter() {
        return tipologieContrattoFilter;
    }

    public void setTipologieContrattoFilter(List<String> tipologieContrattoFilter) {
        this.tipologieContrattoFilter = tipologieContrattoFilter;
    }

    /**
     * A non-null value is appended, creating the list on first use and keeping duplicates; null
     * clears the whole filter list.
     */
    @Override
    public void setTipologieContrattoFilter(String filter) {
        if (filter != null) {
            if (tipologieContrattoFilter == null) {
                tipologieContrattoFilter = new ArrayList<>();
            }
            tipologieContrattoFilter.add(filter);
        } else {
            tipologieContrattoFilter = null;
        }
    }

    public String getIdentificativoFiscale() {
        return identificativoFiscale;
    }

    public void setIdentificativoFiscale(String identificativoFiscale) {
        this.identificativoFiscale = identificativoFiscale;
    }

    public Long getTipologiaProposta() {
        return tipologiaProposta;
    }

    /**
     * Overload taking a primitive, which is boxed into the Long field; the Long version above can
     * also set it back to null.
     */
    public void setTipologiaProposta(long tipologiaProposta) {
        this.tipologiaProposta = tipologiaProposta;
    }

    public int getPaginaRichiesta() {
        return paginaRichiesta;
    }

    public void setPaginaRichiesta(int paginaRichiesta) {
        this.paginaRichiesta = paginaRichiesta;
    }

    public int getRecordPerPagina() {
        return recordPerPagina;
    }

    public void setRecordPerPagina(int recordPerPagina) {
        this.recordPerPagina = recordPerPagina;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null filter lists on this object are replaced with empty lists before writing, so after
     * parceling the getters return empty lists instead of null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identificativoFiscale);
        dest.writeValue(this.tipologiaProposta);
        dest.writeInt(this.paginaRichiesta);
        dest.writeInt(this.recordPerPagina);
        if (this.tipologieContrattoFilter == null) {
            this.tipologieContrattoFilter = new ArrayList<>();
        }
        dest.writeStringList(this.tipologieContrattoFilter);
        if (this.statiFilter == null) {
            this.statiFilter = new ArrayList<>();
        }
        dest.writeStringList(this.statiFilter);
        dest.writeValue(this.dataDa);
        dest.writeValue(this.dataA);
    }

    /**
     * This and the following ArchiveSearchPayload members keep no state: the setters discard their
     * argument, and the getters return null or an empty array.
     */
    @Override
    public String getKeyword() {
        return null;
    }

    @Override
    public void setKeyword(String keyword) {

    }

    @Override
    public Long getDataDa() {

        return dataDa;
    }

    @Override
    public void setDataDa(Long dataDa) {

        this.dataDa = dataDa;
    }

    @Override
    public Long getDataA() {

        return dataA;
    }

    @Override
    public void setDataA(Long dataA) {

        this.dataA = dataA;
    }

    @Override
    public String[] getListaIdRapporto() {
        return new String[0];
    }

    @Override
    public void setListaIdRapporto(String[] idRapporto) {

    }

    @Override
    public ArrayList<String> getStatiLetturaDocumento() {
        return null;
    }

    @Override
    public void addStatiLetturaDocumento(String tipoConto) {

    }

    @Override
    public Integer getTipoProdotto() {
        return null;
    }

    @Override
    public void setTipoProdotto(Integer tipoProdotto) {

    }
}
