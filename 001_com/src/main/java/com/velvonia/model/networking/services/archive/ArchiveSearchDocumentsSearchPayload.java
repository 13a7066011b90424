/*
 * Holds the filter and paging criteria for a document archive search. Jackson annotations map the
 * fields to JSON names, and as a Parcelable the object can be passed between Android components.
 * The constructors set a fixed page size of 15 and default empty arrays, and callers then adjust
 * fields through setters or addStatiLetturaDocumento. The Parcel constructor and writeToParcel are
 * a pair that must read and write the same fields in the same order, encoding nullable values with
 * a flag byte or a -1 sentinel.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.Paginazione;

import java.util.ArrayList;
import java.util.List;

public class ArchiveSearchDocumentsSearchPayload implements Parcelable, ArchiveSearchPayload {

    @JsonProperty("paginazione")
    private Paginazione paginazione;

    @JsonProperty("periodoMensile")
    private Integer periodoMensile;

    @JsonProperty("listaIdRapporto")
    private String[] listaIdRapporto;

    @JsonProperty("listaTipoProdotto")
    private int[] listaTipoProdotto;

    @JsonProperty("listaIdEtichetta")
    private String[] listaIdEtichetta;

    @JsonProperty("keyword")
    private String keyword;

    @JsonProperty("anno")
    private Integer anno;

    @JsonProperty("statiLetturaDocumento")
    private List<String> statiLetturaDocumento;

    @JsonProperty("dataDa")
    private Long dataDa;

    @JsonProperty("dataA")
    private Long dataA;

    /**
     * Starts on page 0 with no keyword, going through the two-argument constructor so its defaults
     * apply.
     */
    public ArchiveSearchDocumentsSearchPayload() {
        this(0, null);
    }

    public ArchiveSearchDocumentsSearchPayload(int pagina, String keyword) {
        // The page size is fixed at 15 here and in the full constructor; only the page number
        // comes from the caller.
        this.paginazione = new Paginazione(pagina, 15);
        this.keyword = keyword;
        statiLetturaDocumento = null;
        // The id, product and label arrays start empty rather than null, while the read-state list
        // and the period start null; anno, dataDa and dataA are left null.
        listaIdRapporto = new String[0];
        periodoMensile = null;
        listaTipoProdotto = new int[0];
        listaIdEtichetta = new String[0];
    }

    /**
     * Stores the caller's arrays and list by reference, so later changes to them show in this
     * payload. dataDa and dataA are not set here and stay null, and because periodoMensile arrives
     * as a primitive int, this path never leaves it null.
     */
    public ArchiveSearchDocumentsSearchPayload(int pagina,
                                               int periodoMensile,
                                               String[] listaIdRapporto,
                                               int[] listaTipoProdotto,
                                               String[] listaIdEtichetta,
                                               String keyword,
                                               Integer anno,
                                               ArrayList<String> statiLetturaDocumento) {

        this.paginazione = new Paginazione(pagina, 15);
        this.periodoMensile = periodoMensile;
        this.listaIdRapporto = listaIdRapporto;
        this.listaTipoProdotto = listaTipoProdotto;
        this.listaIdEtichetta = listaIdEtichetta;
        this.keyword = keyword;
        this.anno = anno;
        this.statiLetturaDocumento = statiLetturaDocumento;
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them, because any mismatch shifts
     * every later read.
     */
    protected ArchiveSearchDocumentsSearchPayload(Parcel in) {
        this.paginazione = in.readParcelable(Paginazione.class.getClassLoader());

        // A zero flag byte marks a null period, so no int follows it.
        if (in.readByte() == 0x00) {
            this.periodoMensile = null;
        } else {
            this.periodoMensile = in.readInt();
        }

        this.listaIdRapporto = in.createStringArray();
        this.listaTipoProdotto = in.createIntArray();
        this.listaIdEtichetta = in.createStringArray();
        this.keyword = in.readString();
        // -1 is the sentinel writeToParcel uses for a null year, so a stored year of -1 also comes
        // back as null; dataDa and dataA below follow the same rule.
        this.anno = in.readInt();
        if(anno == -1)
            anno = null;

        // Flag byte 0x01 means a list follows. The list is created empty first because readList
        // fills an existing list.
        if (in.readByte() == 0x01) {
            this.statiLetturaDocumento = new ArrayList<>();
            in.readList(statiLetturaDocumento, String.class.getClassLoader());
        }else
            this.statiLetturaDocumento = null;

        this.dataDa = in.readLong();
        if(dataDa == -1)
            dataDa = null;

        this.dataA = in.readLong();
        if(dataA == -1)
            dataA = null;
    }

    /**
     * Nullable fields are encoded so the Parcel constructor can restore null: periodoMensile and
     * statiLetturaDocumento get a flag byte, while anno, dataDa and dataA are written as -1. For
     * example, a periodoMensile of 3 writes byte 0x01 then int 3, and a null one writes only byte
     * 0x00.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.paginazione, flags);

        if (periodoMensile == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(periodoMensile);
        }

        dest.writeStringArray(this.listaIdRapporto);
        dest.writeIntArray(this.listaTipoProdotto);
        dest.writeStringArray(this.listaIdEtichetta);
        dest.writeString(this.keyword);
        dest.writeInt(anno != null ? anno : -1);

        if (statiLetturaDocumento == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(statiLetturaDocumento);
        }

        dest.writeLong(dataDa != null ? dataDa : -1);
        dest.writeLong(dataA != null ? dataA : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public Paginazione getPaginazione() {
        return paginazione;
    }

    public void setPaginazione(Paginazione paginazione) {
        this.paginazione = paginazione;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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

    public Integer getAnno() {
        return anno;
    }

    public void setAnno(Integer anno) {
        this.anno = anno;
    }

    @Override
    public String[] getListaIdRapporto() {
        return listaIdRapporto;
    }

    @Override
    public void setListaIdRapporto(String[] listaIdRapporto) {
        this.listaIdRapporto = listaIdRapporto;
    }

    public int[] getListaTipoProdotto() {
        return listaTipoProdotto;
    }

    public void setListaTipoProdotto(int[] listaTipoProdotto) {
        this.listaTipoProdotto = listaTipoProdotto;
    }

    public String[] getListaIdEtichetta() {
        return listaIdEtichetta;
    }

    public void setListaIdEtichetta(String[] listaIdEtichetta) {
        this.listaIdEtichetta = listaIdEtichetta;
    }

    public void setStatiLetturaDocumento(List<String> statiLetturaDocumento) {
        this.statiLetturaDocumento = statiLetturaDocumento;
    }

    public List<String> getStatiLetturaDocumento() {
        return statiLetturaDocumento;
    }

    /**
     * Ignores null input, creates the list on first use and skips entries already present, so
     * adding the same state twice leaves one entry. A list given through setStatiLetturaDocumento
     * is added to directly.
     */
    public void addStatiLetturaDocumento(String statoLettura) {
        if(statoLettura != null) {
            if(statiLetturaDocumento == null)
                statiLetturaDocumento = new ArrayList<>();

            if(!statiLetturaDocumento.contains(statoLettura))
                statiLetturaDocumento.add(statoLettura);
        }
    }

    @Override
    @Deprecated
    public void setTipologieContrattoFilter(String tipologia) {
        //Non implementato per questo payload
    }

    @Override
    @Deprecated
    public List<String> getTipologieContrattoFilter() {
        //Non implementato per questo payload
        return null;
    }

    /**
     * Returns null whatever the state, since this class keeps product types only in the
     * listaTipoProdotto array.
     */
    @Override
    @Deprecated
    public Integer getTipoProdotto() {
        return null;
    }

    @Override
    @Deprecated
    public void setTipoProdotto(Integer tipoProdotto) {
        //Non implementato per questo payload
    }

    public static final String LETTO = "LETTO";
    public static final String NON_LETTO = "NON_LETTO";
    public static final String CANCELLATO = "CANCELLATO";

    /**
     * Android unparcels through this static field; createFromParcel hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<ArchiveSearchDocumentsSearchPayload> CREATOR = new Creator<ArchiveSearchDocumentsSearchPayload>() {
        @Override
        public ArchiveSearchDocumentsSearchPayload createFromParcel(Parcel in) {
            return new ArchiveSearchDocumentsSearchPayload(in);
        }

        @Override
        public ArchiveSearchDocumentsSearchPayload[] newArray(int size) {
            return new ArchiveSearchDocumentsSearchPayload[size];
        }
    };
}
