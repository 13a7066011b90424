/*
 * Holds the data of a payment form as a Jackson-mapped bean: header strings, the taxpayer, one
 * object per form section, and Boolean display flags. The setters for the payment reasons, IMU,
 * INPS, Erario and Regioni sections, plus addAltriEnti and addInail, pad their row lists in place
 * with blank entries up to the fixed counts in the MAX_RIGHE constants. Jackson calls the
 * annotated setters while reading JSON, so those sections arrive padded, while entiPrevidenziali
 * comes in through its plain setter and is padded only through the two add methods.
 * fillWithPadding can be called afterwards to give every missing section an empty, padded value.
 * JSON properties with no matching field are kept in additionalProperties and written back out on
 * serialization.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.f24.DatiContribuente;
import com.velvonia.model.networking.services.f24.ListModuloAltriEnti;
import com.velvonia.model.networking.services.f24.ListModuloErario;
import com.velvonia.model.networking.services.f24.ListModuloImuAltriTributi;
import com.velvonia.model.networking.services.f24.ListModuloInail;
import com.velvonia.model.networking.services.f24.ListModuloInps;
import com.velvonia.model.networking.services.f24.ListModuloRegioni;
import com.velvonia.model.networking.services.f24.MotivoPagamento;
import com.velvonia.model.networking.services.scandoc.ListModuloAltriEntiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloErarioVO;
import com.velvonia.model.networking.services.scandoc.ListModuloImuAltriTributiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInailVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInpsVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * With the class-level NON_NULL rule, null fields are left out of the JSON unless a field
 * overrides it with ALWAYS. The order list fixes where the named properties are written; the five
 * showMotivoOrdinaro properties are not in it, so Jackson writes them after the listed ones.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "showErarioAccise",
        "showINPSAccise",
        "showRegioniAccise",
        "showIMUAccise",
        "showAltriAccise",
        "showEstremiAccise",
        "showMotivoSemplificato",
        "showErrarioElide",
        "showEstrimiElide",
        "showErarioOrdinario",
        "showINPSOrdinario",
        "showRegioniOrdinario",
        "showIMUOrdinario",
        "showAltriOrdinario",
        "showEstremiOrdinario",
        "delega",
        "filiale",
        "filialeProvincia",
        "idOperazione",
        "contribuente",
        "listaMotiviPagamento",
        "erario",
        "erarioAltro",
        "inps",
        "regioni",
        "imu",
        "entiPrevidenziali",
        "accise"
})
public class F24 {


    // ALWAYS overrides the class-level NON_NULL, so this key is written as null when unset;
    // contribuente, delega, filiale and filialeProvincia behave the same way.
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("idOperazione")
    private String idOperazione;
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("contribuente")
    private DatiContribuente contribuente;
    // Starts as null and gets its ten rows only when setListaMotiviPagamento or fillWithPadding
    // runs. If the JSON lacks this key and neither runs, it stays null and is left out of the
    // output.
    @JsonProperty("listaMotiviPagamento")
    private List<MotivoPagamento> listaMotiviPagamento = null;
    @JsonProperty("erario")
    private ListModuloErario erario;
    @JsonProperty("inps")
    private ListModuloInps inps;
    @JsonProperty("regioni")
    private ListModuloRegioni regioni;
    @JsonProperty("imu")
    private ListModuloImuAltriTributi imu;
    // Jackson fills this through setEntiPrevidenziali, which only assigns, so its two contribution
    // lists are not padded on read; padding comes from addAltriEnti and addInail.
    @JsonProperty("entiPrevidenziali")
    private EntiPrevidenziali entiPrevidenziali;
    @JsonProperty("accise")
    private Accise accise;
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("delega")
    private String delega;
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("filiale")
    private String filiale;
    @JsonInclude(JsonInclude.Include.ALWAYS)
    @JsonProperty("filialeProvincia")
    private String filialeProvincia;
    // Each display flag is a Boolean that defaults to false, so it is written as false unless
    // changed; a flag set to null is dropped from the output by NON_NULL.
    @JsonProperty("showErarioAccise")
    private Boolean showErarioAccise = false;
    @JsonProperty("showINPSAccise")
    private Boolean showINPSAccise = false;
    @JsonProperty("showRegioniAccise")
    private Boolean showRegioniAccise = false;
    @JsonProperty("showIMUAccise")
    private Boolean showIMUAccise = false;
    @JsonProperty("showAltriAccise")
    private Boolean showAltriAccise = false;
    @JsonProperty("showEstremiAccise")
    private Boolean showEstremiAccise = false;
    @JsonProperty("showMotivoSemplificato")
    private Boolean showMotivoSemplificato = false;
    @JsonProperty("showErrarioElide")
    private Boolean showErrarioElide = false;
    @JsonProperty("showEstrimiElide")
    private Boolean showEstrimiElide = false;
    @JsonProperty("erarioAltro")
    private ErarioAltro erarioAltro;
    @JsonProperty("showErarioOrdinario")
    private Boolean showErarioOrdinario = false;
    @JsonProperty("showINPSOrdinario")
    private Boolean showINPSOrdinario = false;
    @JsonProperty("showRegioniOrdinario")
    private Boolean showRegioniOrdinario = false;

    // Their accessors carry no annotations, so the property names of these five flags come from
    // these field annotations alone.
    @JsonProperty("showMotivoOrdinaroErario")
    private Boolean showMotivoOrdinaroErario = false;
    @JsonProperty("showMotivoOrdinaroInps")
    private Boolean showMotivoOrdinaroInps = false;
    @JsonProperty("showMotivoOrdinaroRegioni")
    private Boolean showMotivoOrdinaroRegioni = false;
    @JsonProperty("showMotivoOrdinaroImu")
    private Boolean showMotivoOrdinaroImu = false;
    @JsonProperty("showMotivoOrdinaroPrevidenziali")
    private Boolean showMotivoOrdinaroPrevidenziali = false;

    @JsonProperty("showIMUOrdinario")
    private Boolean showIMUOrdinario = false;
    @JsonProperty("showAltriOrdinario")
    private Boolean showAltriOrdinario = false;
    @JsonProperty("showEstremiOrdinario")
    private Boolean showEstremiOrdinario = false;
    // Excluded from normal binding; setAdditionalProperty fills it with unknown JSON keys and
    // getAdditionalProperties writes them back at the top level.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Target row counts for padding. Each setter or add method adds blank rows until its list
    // reaches the matching count; a list that is already longer is never shortened.
    public static final int MAX_RIGHE_MOTIVI_PAGAMENTO = 10;
    public static final int MAX_RIGHE_ERARIO_TRIBUTI = 6;
    public static final int MAX_RIGHE_INPS_CONTRIBUTI = 4;
    public static final int MAX_RIGHE_REGIONE_TRIBUTI = 4;
    public static final int MAX_RIGHE_IMU_TRIBUTI = 4;
    public static final int MAX_RIGHE_ENTI_PREV_CONTRIBUTI = 2;
    public static final int MAX_RIGHE_ENTI_PREV_CONTRIBUTI_INAIL=3;


    /**
     * @return The showErarioAccise
     */
    @JsonProperty("showErarioAccise")
    public Boolean getShowErarioAccise() {
        return showErarioAccise;
    }

    /**
     * @param showErarioAccise The showErarioAccise
     */
    @JsonProperty("showErarioAccise")
    public void setShowErarioAccise(Boolean showErarioAccise) {
        this.showErarioAccise = showErarioAccise;
    }

    /**
     * @return The showINPSAccise
     */
    @JsonProperty("showINPSAccise")
    public Boolean getShowINPSAccise() {
        return showINPSAccise;
    }

    /**
     * @param showINPSAccise The showINPSAccise
     */
    @JsonProperty("showINPSAccise")
    public void setShowINPSAccise(Boolean showINPSAccise) {
        this.showINPSAccise = showINPSAccise;
    }

    /**
     * @return The showRegioniAccise
     */
    @JsonProperty("showRegioniAccise")
    public Boolean getShowRegioniAccise() {
        return showRegioniAccise;
    }

    /**
     * @param showRegioniAccise The showRegioniAccise
     */
    @JsonProperty("showRegioniAccise")
    public void setShowRegioniAccise(Boolean showRegioniAccise) {
        this.showRegioniAccise = showRegioniAccise;
    }

    /**
     * @return The showIMUAccise
     */
    @JsonProperty("showIMUAccise")
    public Boolean getShowIMUAccise() {
        return showIMUAccise;
    }

    /**
     * @param showIMUAccise The showIMUAccise
     */
    @JsonProperty("showIMUAccise")
    public void setShowIMUAccise(Boolean showIMUAccise) {
        this.showIMUAccise = showIMUAccise;
    }

    /**
     * @return The showAltriAccise
     */
    @JsonProperty("showAltriAccise")
    public Boolean getShowAltriAccise() {
        return showAltriAccise;
    }

    /**
     * @param showAltriAccise The showAltriAccise
     */
    @JsonProperty("showAltriAccise")
    public void setShowAltriAccise(Boolean showAltriAccise) {
        this.showAltriAccise = showAltriAccise;
    }

    public Boolean getShowMotivoOrdinaroErario() {
        return showMotivoOrdinaroErario;
    }

    public void setShowMotivoOrdinaroErario(Boolean showMotivoOrdinaroErario) {
        this.showMotivoOrdinaroErario = showMotivoOrdinaroErario;
    }

    public Boolean getShowMotivoOrdinaroInps() {
        return showMotivoOrdinaroInps;
    }

    public void setShowMotivoOrdinaroInps(Boolean showMotivoOrdinaroInps) {
        this.showMotivoOrdinaroInps = showMotivoOrdinaroInps;
    }

    public Boolean getShowMotivoOrdinaroRegioni() {
        return showMotivoOrdinaroRegioni;
    }

    public void setShowMotivoOrdinaroRegioni(Boolean showMotivoOrdinaroRegioni) {
        this.showMotivoOrdinaroRegioni = showMotivoOrdinaroRegioni;
    }

    public Boolean getShowMotivoOrdinaroImu() {
        return showMotivoOrdinaroImu;
    }

    public void setShowMotivoOrdinaroImu(Boolean showMotivoOrdinaroImu) {
        this.showMotivoOrdinaroImu = showMotivoOrdinaroImu;
    }

    public Boolean getShowMotivoOrdinaroPrevidenziali() {
        return showMotivoOrdinaroPrevidenziali;
    }

    public void setShowMotivoOrdinaroPrevidenziali(Boolean showMotivoOrdinaroPrevidenziali) {
        this.showMotivoOrdinaroPrevidenziali = showMotivoOrdinaroPrevidenziali;
    }

    /**
     * @return The showEstremiAccise
     */
    @JsonProperty("showEstremiAccise")
    public Boolean getShowEstremiAccise() {
        return showEstremiAccise;
    }

    /**
     * @param showEstremiAccise The showEstremiAccise
     */
    @JsonProperty("showEstremiAccise")
    public void setShowEstremiAccise(Boolean showEstremiAccise) {
        this.showEstremiAccise = showEstremiAccise;
    }

    /**
     * @return The showMotivoSemplificato
     */
    @JsonProperty("showMotivoSemplificato")
    public Boolean getShowMotivoSemplificato() {
        return showMotivoSemplificato;
    }

    /**
     * @param showMotivoSemplificato The showMotivoSemplificato
     */
    @JsonProperty("showMotivoSemplificato")
    public void setShowMotivoSemplificato(Boolean showMotivoSemplificato) {
        this.showMotivoSemplificato = showMotivoSemplificato;
    }

    /**
     * @return The showErrarioElide
     */
    @JsonProperty("showErrarioElide")
    public Boolean getShowErrarioElide() {
        return showErrarioElide;
    }

    /**
     * @param showErrarioElide The showErrarioElide
     */
    @JsonProperty("showErrarioElide")
    public void setShowErrarioElide(Boolean showErrarioElide) {
        this.showErrarioElide = showErrarioElide;
    }

    /**
     * @return The showEstrimiElide
     */
    @JsonProperty("showEstrimiElide")
    public Boolean getShowEstrimiElide() {
        return showEstrimiElide;
    }

    /**
     * @param showEstrimiElide The showEstrimiElide
     */
    @JsonProperty("showEstrimiElide")
    public void setShowEstrimiElide(Boolean showEstrimiElide) {
        this.showEstrimiElide = showEstrimiElide;
    }

// Ordinario

    /**
     * @return The showErarioOrdinario
     */
    @JsonProperty("showErarioOrdinario")
    public Boolean getShowErarioOrdinario() {
        return showErarioOrdinario;
    }

    /**
     * @param showErarioOrdinario The showErarioOrdinario
     */
    @JsonProperty("showErarioOrdinario")
    public void setShowErarioOrdinario(Boolean showErarioOrdinario) {
        this.showErarioOrdinario = showErarioOrdinario;
    }

    /**
     * @return The showINPSOrdinario
     */
    @JsonProperty("showINPSOrdinario")
    public Boolean getShowINPSOrdinario() {
        return showINPSOrdinario;
    }

    /**
     * @param showINPSOrdinario The showINPSOrdinario
     */
    @JsonProperty("showINPSOrdinario")
    public void setShowINPSOrdinario(Boolean showINPSOrdinario) {
        this.showINPSOrdinario = showINPSOrdinario;
    }

    /**
     * @return The showRegioniOrdinario
     */
    @JsonProperty("showRegioniOrdinario")
    public Boolean getShowRegioniOrdinario() {
        return showRegioniOrdinario;
    }

    /**
     * @param showRegioniOrdinario The showRegioniOrdinario
     */
    @JsonProperty("showRegioniOrdinario")
    public void setShowRegioniOrdinario(Boolean showRegioniOrdinario) {
        this.showRegioniOrdinario = showRegioniOrdinario;
    }

    /**
     * @return The showIMUOrdinario
     */
    @JsonProperty("showIMUOrdinario")
    public Boolean getShowIMUOrdinario() {
        return showIMUOrdinario;
    }

    /**
     * @param showIMUOrdinario The showIMUOrdinario
     */
    @JsonProperty("showIMUOrdinario")
    public void setShowIMUOrdinario(Boolean showIMUOrdinario) {
        this.showIMUOrdinario = showIMUOrdinario;
    }

    /**
     * @return The showAltriOrdinario
     */
    @JsonProperty("showAltriOrdinario")
    public Boolean getShowAltriOrdinario() {
        return showAltriOrdinario;
    }

    /**
     * @param showAltriOrdinario The showAltriOrdinario
     */
    @JsonProperty("showAltriOrdinario")
    public void setShowAltriOrdinario(Boolean showAltriOrdinario) {
        this.showAltriOrdinario = showAltriOrdinario;
    }

    /**
     * @return The showEstremiOrdinario
     */
    @JsonProperty("showEstremiOrdinario")
    public Boolean getShowEstremiOrdinario() {
        return showEstremiOrdinario;
    }

    /**
     * @param showEstremiOrdinario The showEstremiOrdinario
     */
    @JsonProperty("showEstremiOrdinario")
    public void setShowEstremiOrdinario(Boolean showEstremiOrdinario) {
        this.showEstremiOrdinario = showEstremiOrdinario;
    }


    /**
     * @return The delega
     */
    @JsonProperty("delega")
    public String getDelega() {
        return delega;
    }

    /**
     * @param delega The delega
     */
    @JsonProperty("delega")
    public void setDelega(String delega) {
        this.delega = delega;
    }

    /**
     * @return The filiale
     */
    @JsonProperty("filiale")
    public String getFiliale() {
        return filiale;
    }

    /**
     * @param filiale The filiale
     */
    @JsonProperty("filiale")
    public void setFiliale(String filiale) {
        this.filiale = filiale;
    }

    /**
     * @return The filialeProvincia
     */
    @JsonProperty("filialeProvincia")
    public String getFilialeProvincia() {
        return filialeProvincia;
    }

    /**
     * @param filialeProvincia The filialeProvincia
     */
    @JsonProperty("filialeProvincia")
    public void setFilialeProvincia(String filialeProvincia) {
        this.filialeProvincia = filialeProvincia;
    }

    /**
     * @return The idOperazione
     */
    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return idOperazione;
    }

    /**
     * @param idOperazione The idOperazione
     */
    @JsonProperty("idOperazione")
    public void setIdOperazione(String idOperazione) {
        this.idOperazione = idOperazione;
    }

    /**
     * @return The contribuente
     */
    @JsonProperty("contribuente")
    public DatiContribuente getContribuente() {
        return contribuente;
    }

    /**
     * @param contribuente The contribuente
     */
    @JsonProperty("contribuente")
    public void setContribuente(DatiContribuente contribuente) {
        this.contribuente = contribuente;
    }

    /**
     * @return The listaMotiviPagamento
     */
    @JsonProperty("listaMotiviPagamento")
    public List<MotivoPagamento> getListaMotiviPagamento() {
        // Returns the stored list itself, so rows the caller adds or removes change this bean
        // directly.
        return listaMotiviPagamento;
    }

    /**
     * @return The erario
     */
    @JsonProperty("erario")
    public ListModuloErario getErario() {
        return erario;
    }

    /**
     * @return The erarioAltro
     */
    @JsonProperty("erarioAltro")
    public ErarioAltro getErarioAltro() {
        return erarioAltro;
    }

    /**
     * @param erarioAltro The erarioAltro
     */
    @JsonProperty("erarioAltro")
    public void setErarioAltro(ErarioAltro erarioAltro) {
        this.erarioAltro = erarioAltro;
    }

    /**
     * @return The inps
     */
    @JsonProperty("inps")
    public ListModuloInps getInps() {
        return inps;
    }

    /**
     * @return The regioni
     */
    @JsonProperty("regioni")
    public ListModuloRegioni getRegioni() {
        return regioni;
    }

    /**
     * @return The imu
     */
    @JsonProperty("imu")
    public ListModuloImuAltriTributi getImu() {
        return imu;
    }

    /**
     * @return The entiPrevidenziali
     */
    @JsonProperty("entiPrevidenziali")
    public EntiPrevidenziali getEntiPrevidenziali() {
        return entiPrevidenziali;
    }

    // Brings every section to a usable padded state by sending an empty value through the same
    // setter or add method that Jackson or callers use. A section is touched only when it, or its
    // row list, is null, so sections that already hold data keep it.
    public void fillWithPadding(){
        // Both null and empty take this branch and end up with ten blank rows. A non-empty list is
        // left as it is, even if it has fewer than ten rows.
        if(listaMotiviPagamento==null || listaMotiviPagamento.size()==0){
            setListaMotiviPagamento(new ArrayList<>());
        }
        // The fresh object is passed to setImu, which swaps it for one with an empty list if its
        // list is null, then pads to 4 rows; INPS, Erario and Regioni below follow the same route
        // with their own counts.
        if(imu==null || imu.getListaTributi()==null){
            setImu(new ListModuloImuAltriTributi());
        }
        if(inps==null || inps.getListaContributi()==null){
            setInps(new ListModuloInps());
        }
        if(erario==null || erario.getListaTributi()==null){
            setErario(new ListModuloErario());
        }
        if(regioni==null || regioni.getListaTributi()==null){
            setRegioni(new ListModuloRegioni());
        }
        // addAltriEnti copies saldo, totals and ente code from the fresh argument, so when
        // entiPrevidenziali already exists with only its list null, those fields take the
        // argument's values too.
        if(entiPrevidenziali==null || entiPrevidenziali.getListaContributi()==null){
            addAltriEnti(new ListModuloAltriEnti());
        }
        // This runs after the previous step, which may have just created entiPrevidenziali. In
        // that case the first test is false and the branch depends only on whether that object's
        // INAIL list is null.
        if(entiPrevidenziali==null || entiPrevidenziali.getListaContributiInail()==null){
            addInail(new ListModuloInail());
        }

    }

    /**
     * @param entiPrevidenziali The entiPrevidenziali
     */
    @JsonProperty("entiPrevidenziali")
    public void setEntiPrevidenziali(EntiPrevidenziali entiPrevidenziali) {
        this.entiPrevidenziali = entiPrevidenziali;
    }

    /**
     * @param listaMotiviPagamento The listaMotiviPagamento
     */
    @JsonProperty("listaMotiviPagamento")
    public void setListaMotiviPagamento(List<MotivoPagamento> listaMotiviPagamento) {
        // Stores the caller's list itself and then appends blank MotivoPagamento entries to it
        // until it holds MAX_RIGHE_MOTIVI_PAGAMENTO rows. The list must therefore be modifiable. A
        // null argument is replaced by a new empty list. Jackson also calls this setter while
        // reading JSON, so a deserialized list arrives already padded.
        if(listaMotiviPagamento==null){
            listaMotiviPagamento=new ArrayList<>();
        }
        this.listaMotiviPagamento = listaMotiviPagamento;

        int sizeAvailable=listaMotiviPagamento.size();
        // Worked example: with 3 entries, itemToAdd is 10 - 3 = 7, so seven blank rows are
        // appended. With 12 entries it is -2, the loop does not run, and the list keeps all 12
        // rows.
        int itemToAdd=(MAX_RIGHE_MOTIVI_PAGAMENTO-sizeAvailable);

        //add blank
        for (int i=0; i<itemToAdd; i++){
            listaMotiviPagamento.add(new MotivoPagamento());
        }
    }

    /**
     * @param imu The imu
     */
    @JsonProperty("imu")
    public void setImu(ListModuloImuAltriTributi imu) {
        // Keeps the caller's object when it has a list; the rows are then appended to the list
        // returned by its getListaTributi().
        this.imu = imu;

        // When the argument is null or has a null list, a new object with an empty list replaces
        // it, so any other values in the caller's object are not kept.
        if(this.imu==null || this.imu.getListaTributi()==null){
            this.imu=new ListModuloImuAltriTributi();
            this.imu.setListaTributi(new ArrayList<>());
        }

        List<ListModuloImuAltriTributiVO> imuList=this.imu.getListaTributi();
        // Math.max stops the count going negative. With 1 row, 4 - 1 = 3 blanks are added; with 5
        // rows, max(0, -1) = 0 and nothing changes.
        int toAdd = Math.max(0,MAX_RIGHE_IMU_TRIBUTI-imuList.size());

        for (int i = 0; i < toAdd; i++) {
            imuList.add(new ListModuloImuAltriTributiVO());
        }
    }

    /**
     * @param inps The inps
     */
    @JsonProperty("inps")
    public void setInps(ListModuloInps inps) {
        this.inps = inps;
        // Same rule as setImu: a null section or a null list is replaced by a new section with an
        // empty list, which is then padded to 4 rows.
        if(this.inps==null || this.inps.getListaContributi()==null){
            this.inps=new ListModuloInps();
            this.inps.setListaContributi(new ArrayList<>());
        }
        List<ListModuloInpsVO> inpsList=this.inps.getListaContributi();
        int toAdd = Math.max(0,MAX_RIGHE_INPS_CONTRIBUTI-inpsList.size());

        for (int i = 0; i < toAdd; i++) {
            inpsList.add(new ListModuloInpsVO());
        }

    }

    /**
     * @param erario The erario
     */
    @JsonProperty("erario")
    public void setErario(ListModuloErario erario) {
        this.erario = erario;
        if(this.erario==null || this.erario.getListaTributi()==null){
            this.erario=new ListModuloErario();
            this.erario.setListaTributi(new ArrayList<>());
        }
        List<ListModuloErarioVO> erarioTributi= this.erario.getListaTributi();
        // The Erario section pads to 6 rows; for example, 2 existing rows get 4 blank ones.
        int toAdd = Math.max(0,MAX_RIGHE_ERARIO_TRIBUTI-erarioTributi.size());

        for (int i = 0; i < toAdd; i++) {
            erarioTributi.add(new ListModuloErarioVO());
        }
    }

    /**
     * @param regioni The regioni
     */
    @JsonProperty("regioni")
    public void setRegioni(ListModuloRegioni regioni) {
        this.regioni = regioni;

        if(this.regioni==null || this.regioni.getListaTributi()==null){
            this.regioni=new ListModuloRegioni();
            this.regioni.setListaTributi(new ArrayList<>());
        }
        // The fully qualified name is needed because the row type shares its simple name with the
        // imported section class ListModuloRegioni.
        List<com.velvonia.model.networking.services.scandoc.ListModuloRegioni> regioneList=this.regioni.getListaTributi();
        int toAdd = Math.max(0,MAX_RIGHE_REGIONE_TRIBUTI-regioneList.size());

        for (int i = 0; i < toAdd; i++) {
            regioneList.add(new com.velvonia.model.networking.services.scandoc.ListModuloRegioni());
        }
    }

    // Despite its name, this replaces the contents of the non-INAIL part of entiPrevidenziali with
    // the argument's values and list. It creates entiPrevidenziali first if it is null.
    public void addAltriEnti(ListModuloAltriEnti altriEnti){
        if (getEntiPrevidenziali()==null){
            setEntiPrevidenziali(new EntiPrevidenziali());
            getEntiPrevidenziali().setListaContributi(new ArrayList<>());
        }

        // These copies run every time, so the saldo, totals and ente code already on
        // entiPrevidenziali are replaced by the argument's values, null ones included.
        getEntiPrevidenziali().setSaldoMN(altriEnti.getSaldoMN());
        getEntiPrevidenziali().setTotaleM(altriEnti.getTotaleM());
        getEntiPrevidenziali().setTotaleN(altriEnti.getTotaleN());
        getEntiPrevidenziali().setCodiceEnte(altriEnti.getCodcodiceEnte());
        // The list on entiPrevidenziali becomes the argument's own list. The padding below
        // therefore appends blank rows to that list, for example 0 rows becoming 2 blanks.
        getEntiPrevidenziali().setListaContributi(altriEnti.getListmoduloAltriEnti());

        List<ListModuloAltriEntiVO> altriEntiList=getEntiPrevidenziali().getListaContributi();
        int toAdd = Math.max(0,MAX_RIGHE_ENTI_PREV_CONTRIBUTI-altriEntiList.size());

        for (int i = 0; i < toAdd; i++) {
            altriEntiList.add(new ListModuloAltriEntiVO());
        }
    }

    // Like addAltriEnti, this creates EntiPrevidenziali only when it is null, not when only its
    // INAIL list is null. Either way the list is replaced below by the argument's list, which is
    // padded in place to 3 rows.
    public void addInail(ListModuloInail inail){
        if (getEntiPrevidenziali()==null){
            setEntiPrevidenziali(new EntiPrevidenziali());
            getEntiPrevidenziali().setListaContributiInail(new ArrayList<>());
        }

        // Only the INAIL saldo and totals are copied here. The fields set by addAltriEnti are left
        // alone, so each of the two methods owns its own group of fields on entiPrevidenziali.
        getEntiPrevidenziali().setSaldoIL(inail.getSaldoIL());
        getEntiPrevidenziali().setTotaleI(inail.getTotaleI());
        getEntiPrevidenziali().setTotaleL(inail.getTotaleL());
        getEntiPrevidenziali().setListaContributiInail(inail.getListModuloInail());

        List<ListModuloInailVO> inailList=getEntiPrevidenziali().getListaContributiInail();
        // With 1 INAIL row, 3 - 1 = 2 blanks are appended; with 4 rows, the max with 0 leaves the
        // list unchanged.
        int toAdd = Math.max(0,MAX_RIGHE_ENTI_PREV_CONTRIBUTI_INAIL-inailList.size());

        for (int i = 0; i < toAdd; i++) {
            inailList.add(new ListModuloInailVO());
        }
    }

    // The accise section has no padding logic; it is stored and returned as given.
    @JsonProperty("accise")
    public Accise getAccise() {
        return accise;
    }

    @JsonProperty("accise")
    public void setAccise(Accise accise) {
        this.accise = accise;
    }

    // Returns the live map, and Jackson writes each of its entries as a top-level property next to
    // the declared ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each JSON key that has no matching property. Because it uses
    // HashMap.put, a repeated name keeps only its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
