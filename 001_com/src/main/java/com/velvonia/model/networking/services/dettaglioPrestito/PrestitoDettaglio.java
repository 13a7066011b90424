/*
 * Holds the detail of one loan or credit line, filled from JSON by Jackson, and presents it
 * through FinanziamentoPagerItem. The tipologia code picks the category: two personal-loan codes
 * map to fixed- or variable-rate loans, and any other value maps to a credit line. The category
 * then chooses how progress is measured: installments paid over installments total for loans, or
 * amount used over amount granted for credit lines. The installment helpers scan elencoRate and
 * match each entry's stato against fixed status codes. writeToParcel and the Parcel constructor
 * move every field in one shared order, so the two must always change together.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.finanziamenti.FinanziamentoPagerItem;
import com.velvonia.model.finanziamenti.RataInterface;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing the parse. Null fields are left out when the
 * object is serialized back to JSON, and the listed order fixes the key order on output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tipologia",
        "dataScadenza",
        "dataStipulaContratto",
        "durataInMesi",
        "elencoRatePosticipate",
        "elencoRateRicontrattualizzate",
        "estinzioneParzialeAnticipata",
        "giornoAddebitoRate",
        "importo",
        "importoResiduo",
        "numero",
        "numeroRatePagate",
        "numeroRateTotali",
        "numeroRateResidue",
        "elencoRate",
        "polizzaAssociata",
        "prossimaRataDaPagare",
        "rapportoAddebitoRate",
        "spread",
        "taeg",
        "tan",
        "tipoTasso",
        "condizioniEconomiche",
        "durataMinimaSingoliPrestiti",
        "importoUtilizzato",
        "prestitiAttivi"
})
public class PrestitoDettaglio implements Parcelable, FinanziamentoPagerItem {
    // Code compared by getCategory and getDescrizioneTipoFinanziamento against the two
    // personal-loan codes; any other value, null included, counts as a credit line.
    @JsonProperty("tipologia")
    private String tipologia;
    // Epoch milliseconds, as getDataScadenzaPI passes the value straight to Date.
    @JsonProperty("dataScadenza")
    private Long dataScadenza;
    @JsonProperty("dataStipulaContratto")
    private Long dataStipulaContratto;
    @JsonProperty("durataInMesi")
    private Integer durataInMesi;
    @JsonProperty("elencoRatePosticipate")
    private List<RataPosticipata> elencoRatePosticipate = null;
    @JsonProperty("elencoRateRicontrattualizzate")
    private List<RataRicontrattualizzata> elencoRateRicontrattualizzate = null;
    @JsonProperty("estinzioneParzialeAnticipata")
    private Boolean estinzioneParzialeAnticipata;
    @JsonProperty("giornoAddebitoRate")
    private Integer giornoAddebitoRate;
    @JsonProperty("importo")
    private BigDecimal importo;
    @JsonProperty("importoResiduo")
    private BigDecimal importoResiduo;
    @JsonProperty("numero")
    private String numero;
    // Paid and total installment counts feed getPercentualeCompletamento, getRatePagate and
    // getRateTotali, which unbox them, so loans must carry both.
    @JsonProperty("numeroRatePagate")
    private Integer numeroRatePagate;
    @JsonProperty("numeroRateTotali")
    private Integer numeroRateTotali;
    // Read by isCompleted, which treats only an exact 0 as finished.
    @JsonProperty("numeroRateResidue")
    private Integer numeroRateResidue;
    // Full installment list that getListaRate, getProssimaRata, getRatePagateList,
    // getNumeroRateScadute and getRataScaduta all scan in list order.
    @JsonProperty("elencoRate")
    private List<Rata> elencoRate = null;
    @JsonProperty("polizzaAssociata")
    private Polizza polizzaAssociata;
    // Next installment as sent by the server; getProssimaRata matches it to an entry of elencoRate
    // by due date.
    @JsonProperty("prossimaRataDaPagare")
    private Rata prossimaRataDaPagare;
    @JsonProperty("rapportoAddebitoRate")
    private String rapportoAddebitoRate;
    @JsonProperty("spread")
    private BigDecimal spread;
    @JsonProperty("taeg")
    private BigDecimal taeg;
    @JsonProperty("tan")
    private BigDecimal tan;
    @JsonProperty("tipoTasso")
    private String tipoTasso;
    // Supplies the product description used by getDescrizioneTipoFinanziamento; when it is null,
    // that description is empty.
    @JsonProperty("condizioniEconomiche")
    private CondizioniEconomichePrestito condizioniEconomiche;

    // The JSON key is plural ("Singoli Prestiti") while the field and its accessors use the
    // singular name, so renaming the field leaves the mapping unchanged.
    @JsonProperty("durataMinimaSingoliPrestiti")
    private Integer durataMinimaSingoloPrestito;
    @JsonProperty("importoUtilizzato")
    private BigDecimal importoUtilizzato;
    // Only credit-line data: together with importoUtilizzato and durataMinimaSingoloPrestito, it
    // is written first in the parcel.
    @JsonProperty("prestitiAttivi")
    private List<PrestitoAttiivo> prestitiAttivi;




    // These four fields are not in the JSON property order and have no annotation; they travel in
    // the parcel after all the annotated fields.
    private String intestatario;
    private String contoString;
    private String niknameRapporto;
    // Primitive, so it reads 0 until setIdRapporto is called.
    private long idRapporto;


    // Read by getTitle, which turns null into an empty suffix.
    public String getNiknameRapporto() {
        return niknameRapporto;
    }

    public void setNiknameRapporto(String nicknameRapporto) {
        this.niknameRapporto = nicknameRapporto;
    }


    /**
     * @return The intestatario
     */
    public String getIntestatario() {
        return intestatario;
    }

    /**
     * @param intestatario The intestatario
     */
    public void setIntestatario(String intestatario) {
        this.intestatario = intestatario;
    }


    /**
     * @return The tipologia
     */
    public String getTipologia() {
        return tipologia;
    }

    /**
     * @param tipologia The tipologia
     */
    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    /**
     * @return The dataScadenza
     */
    public Long getDataScadenza() {
        return dataScadenza;
    }

    /**
     * @param dataScadenza The dataScadenza
     */
    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    /**
     * @return The dataStipulaContratto
     */
    public Long getDataStipulaContratto() {
        return dataStipulaContratto;
    }

    /**
     * @param dataStipulaContratto The dataStipulaContratto
     */
    public void setDataStipulaContratto(Long dataStipulaContratto) {
        this.dataStipulaContratto = dataStipulaContratto;
    }

    /**
     * @return The durataInMesi
     */
    public Integer getDurataInMesi() {
        return durataInMesi;
    }

    /**
     * @param durataInMesi The durataInMesi
     */
    public void setDurataInMesi(Integer durataInMesi) {
        this.durataInMesi = durataInMesi;
    }

    /**
     * @return The elencoRatePosticipate
     */
    public List<RataPosticipata> getElencoRatePosticipate() {
        return elencoRatePosticipate;
    }

    /**
     * @param elencoRatePosticipate The elencoRatePosticipate
     */
    public void setElencoRatePosticipate(List<RataPosticipata> elencoRatePosticipate) {
        this.elencoRatePosticipate = elencoRatePosticipate;
    }

    /**
     * @return The elencoRateRicontrattualizzate
     */
    public List<RataRicontrattualizzata> getElencoRateRicontrattualizzate() {
        return elencoRateRicontrattualizzate;
    }

    /**
     * @param elencoRateRicontrattualizzate The elencoRateRicontrattualizzate
     */
    public void setElencoRateRicontrattualizzate(List<RataRicontrattualizzata> elencoRateRicontrattualizzate) {
        this.elencoRateRicontrattualizzate = elencoRateRicontrattualizzate;
    }

    /**
     * @return The estinzioneParzialeAnticipata
     */
    public Boolean getEstinzioneParzialeAnticipata() {
        return estinzioneParzialeAnticipata;
    }

    /**
     * @param estinzioneParzialeAnticipata The estinzioneParzialeAnticipata
     */
    public void setEstinzioneParzialeAnticipata(Boolean estinzioneParzialeAnticipata) {
        this.estinzioneParzialeAnticipata = estinzioneParzialeAnticipata;
    }

    /**
     * @return The giornoAddebitoRate
     */
    public Integer getGiornoAddebitoRate() {
        return giornoAddebitoRate;
    }

    /**
     * @param giornoAddebitoRate The giornoAddebitoRate
     */
    public void setGiornoAddebitoRate(Integer giornoAddebitoRate) {
        this.giornoAddebitoRate = giornoAddebitoRate;
    }

    /**
     * @return The importo
     */
    public BigDecimal getImporto() {
        // A missing amount reads as a zero BigDecimal, so callers such as
        // getPercentualeCompletamento never unwrap null; the field itself stays null, and a null
        // is what gets written to the parcel.
        return importo != null ? importo : new BigDecimal("0");
    }

    /**
     * @param importo The importo
     */
    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    /**
     * @return The importoResiduo
     */
    public BigDecimal getImportoResiduo() {
        return importoResiduo;
    }

    /**
     * @param importoResiduo The importoResiduo
     */
    public void setImportoResiduo(BigDecimal importoResiduo) {
        this.importoResiduo = importoResiduo;
    }

    /**
     * @return The numero
     */
    public String getNumero() {
        return numero;
    }

    /**
     * @param numero The numero
     */
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * @return The numeroRatePagate
     */
    public Integer getNumeroRatePagate() {
        return numeroRatePagate;
    }

    /**
     * @param numeroRatePagate The numeroRatePagate
     */
    public void setNumeroRatePagate(Integer numeroRatePagate) {
        this.numeroRatePagate = numeroRatePagate;
    }

    /**
     * @return The numeroRateTotali
     */
    public Integer getNumeroRateTotali() {
        return numeroRateTotali;
    }

    /**
     * @param numeroRateTotali The numeroRateTotali
     */
    public void setNumeroRateTotali(Integer numeroRateTotali) {
        this.numeroRateTotali = numeroRateTotali;
    }

    /**
     * @return The numeroRateResidue
     */
    public Integer getNumeroRateResidue() {
        return numeroRateResidue;
    }

    /**
     * @param numeroRateResidue The numeroRateResidue
     */
    public void setNumeroRateResidue(Integer numeroRateResidue) {
        this.numeroRateResidue = numeroRateResidue;
    }

    /**
     * @return The elencoRate
     */
    public List<Rata> getElencoRate() {
        return elencoRate;
    }

    /**
     * @param elencoRate The elencoRate
     */
    public void setElencoRate(List<Rata> elencoRate) {
        this.elencoRate = elencoRate;
    }

    /**
     * @return The polizzaAssociata
     */
    public Polizza getPolizzaAssociata() {
        return polizzaAssociata;
    }

    /**
     * @param polizzaAssociata The polizzaAssociata
     */
    public void setPolizzaAssociata(Polizza polizzaAssociata) {
        this.polizzaAssociata = polizzaAssociata;
    }

    /**
     * @return The prossimaRataDaPagare
     */
    public Rata getProssimaRataDaPagare() {
        return prossimaRataDaPagare;
    }

    /**
     * @param prossimaRataDaPagare The prossimaRataDaPagare
     */
    public void setProssimaRataDaPagare(Rata prossimaRataDaPagare) {
        this.prossimaRataDaPagare = prossimaRataDaPagare;
    }

    /**
     * @return The rapportoAddebitoRate
     */
    public String getRapportoAddebitoRate() {
        return rapportoAddebitoRate;
    }

    /**
     * @param rapportoAddebitoRate The rapportoAddebitoRate
     */
    public void setRapportoAddebitoRate(String rapportoAddebitoRate) {
        this.rapportoAddebitoRate = rapportoAddebitoRate;
    }

    /**
     * @return The spread
     */
    public BigDecimal getSpread() {
        return spread;
    }

    /**
     * @param spread The spread
     */
    public void setSpread(BigDecimal spread) {
        this.spread = spread;
    }

    /**
     * @return The taeg
     */
    public BigDecimal getTaeg() {
        return taeg;
    }

    /**
     * @param taeg The taeg
     */
    public void setTaeg(BigDecimal taeg) {
        this.taeg = taeg;
    }

    /**
     * @return The tan
     */
    public BigDecimal getTan() {
        return tan;
    }

    /**
     * @param tan The tan
     */
    public void setTan(BigDecimal tan) {
        this.tan = tan;
    }



    /**
     * @return The tipoTasso
     */
    public String getTipoTasso() {
        return tipoTasso;
    }

    /**
     * @param tipoTasso The tipoTasso
     */
    public void setTipoTasso(String tipoTasso) {
        this.tipoTasso = tipoTasso;
    }

    /**
     * @return The condizioniEconomiche
     */
    public CondizioniEconomichePrestito getCondizioniEconomiche() {
        return condizioniEconomiche;
    }

    /**
     * @param condizioniEconomiche The condizioniEconomiche
     */
    public void setCondizioniEconomiche(CondizioniEconomichePrestito condizioniEconomiche) {
        this.condizioniEconomiche = condizioniEconomiche;
    }

    public List<PrestitoAttiivo> getPrestitiAttivi() {
        return prestitiAttivi;
    }

    public void setPrestitiAttivi(List<PrestitoAttiivo> prestitiAttivi) {
        this.prestitiAttivi = prestitiAttivi;
    }

    public BigDecimal getImportoUtilizzato() {
        return importoUtilizzato!= null ?importoUtilizzato : new BigDecimal("0");
    }

    public void setImportoUtilizzato(BigDecimal importoUtilizzato) {
        this.importoUtilizzato = importoUtilizzato;
    }

    public Integer getDurataMinimaSingoloPrestito() {
        return durataMinimaSingoloPrestito;
    }

    public void setDurataMinimaSingoloPrestito(Integer durataMinimaSingoloPrestito) {
        this.durataMinimaSingoloPrestito = durataMinimaSingoloPrestito;
    }

    public PrestitoDettaglio() {
    }

    @Override
    public String getTitle() {
        // The local copy shadows the field. A null nickname gives "Prestito " with a trailing
        // space.
        String niknameRapporto = this.niknameRapporto == null ? "" : this.niknameRapporto;
        return "Prestito " + niknameRapporto;
    }

    @Override
    public String getResiduo() {
        // Rounds to two decimals through float and double, so trailing zeros drop: an
        // importoResiduo of 1234.567 becomes 123456.7, rounds to 123457 and prints as "1234.57",
        // while 1200.50 prints as "1200.5". A null residual gives an empty string.
        return importoResiduo == null ? "" : "" + Math.round(importoResiduo.floatValue() * 100.0) / 100.0;
    }

    @Override
    public String getDescrizioneTipoFinanziamento() {
        // The order of checks matters: without economic conditions the description is empty
        // whatever the type. For the two personal-loan codes a fixed prefix goes in front of the
        // product description. Otherwise the description is used alone, and a null description
        // still gives an empty string.
        if (condizioniEconomiche == null) {
            return "";
        } else if ("PRESTITO_PERSONALE_TASSO_FISSO".equals(tipologia) || "PRESTITO_PERSONALE_TASSO_VARIABILE".equals(tipologia)) {
            String prestito = "PerTe prestito ";
            return condizioniEconomiche.getDescProdotto() != null ? prestito + condizioniEconomiche.getDescProdotto() : "";
        } else {
            String prestito = "";
            return condizioniEconomiche.getDescProdotto() != null ? prestito + condizioniEconomiche.getDescProdotto() : "";
        }
    }

    @Override
    public float getPercentualeCompletamento() {

        // Loans measure progress by installments: 12 paid of 48 gives 0.25 × 100 = 25. Credit
        // lines measure it by amount: 750 used of 1000 gives 75. The int cast truncates, so 33.9
        // becomes 33 before it returns as a float.
        if (getCategory() == FinanziamentiTypes.PRESTITO_TASSO_VARIABILE || getCategory() == FinanziamentiTypes.PRESTITO_TASSO_FISSO) {
            return (int) (((float) numeroRatePagate / (float) numeroRateTotali) * 100f);
        } else {
            return (int) ((getImportoUtilizzato().floatValue() / getImporto().floatValue()) * 100f);
        }
    }

    @Override
    public int getRatePagate() {
        // Unboxes numeroRatePagate, so the count must be set.
        return numeroRatePagate;
    }

    @Override
    public int getRateTotali() {
        // Unboxes numeroRateTotali, so the count must be set.
        return numeroRateTotali;
    }

    // Formats the due date as day.month.year with two-digit day and month, in the device's default
    // time zone. A missing due date gives an empty string.
    @Override
    public String getDataScadenzaPI() {
        if (this.getDataScadenza() == null) {
            return "";
        }
        return new SimpleDateFormat("dd.MM.yyyy").format(new Date(this.getDataScadenza()));
    }

    // Account identifier set by callers and carried only through the parcel.
    public long getIdRapporto() {
        return idRapporto;
    }

    public void setIdRapporto(long idRapporto) {
        this.idRapporto = idRapporto;
    }

    @Override
    public FinanziamentiTypes getCategory() {
        // Exact, case-sensitive string match; only these two codes escape the LINEA_CREDITO
        // fallback.
        if ("PRESTITO_PERSONALE_TASSO_FISSO".equals(tipologia)) {
            return FinanziamentiTypes.PRESTITO_TASSO_FISSO;
        } else if ("PRESTITO_PERSONALE_TASSO_VARIABILE".equals(tipologia)) {
            return FinanziamentiTypes.PRESTITO_TASSO_VARIABILE;
        } else {
            return FinanziamentiTypes.LINEA_CREDITO;
        }

    }

    @Override
    public ArrayList<RataInterface> getListaRate() {
        // A new list on each call, empty when elencoRate is null. It holds the same Rata
        // instances, so changes to an element show up in elencoRate, but adding or removing
        // entries does not.
        ArrayList<RataInterface> ratas = new ArrayList<>();
        if (elencoRate != null) {
            ratas.addAll(elencoRate);
        }
        return ratas;
    }

    @Override
    public RataInterface getProssimaRata() {

        // Matching runs only when the next installment has a due date and the list is non-empty;
        // otherwise the server's own object, which may be null, comes back unflagged.
        if (prossimaRataDaPagare != null && prossimaRataDaPagare.getDataScadenza() != null
                && elencoRate!=null && elencoRate.size() > 0) {

            // marks the installment in the list that matches the next one to pay
            for (RataInterface rata : elencoRate) {
                // The first entry whose due date equals the next installment's wins. It is flagged
                // and returned, so the caller gets the instance held in elencoRate, not
                // prossimaRataDaPagare. Null entries and entries without a date are skipped.
                if (rata != null && rata.getDataScadenza() != null &&
                        rata.getDataScadenza().doubleValue() == prossimaRataDaPagare.getDataScadenza().doubleValue()) {
                    rata.setIsProssimaRata(true);
                    return rata;
                }
            }
            // No entry matched: the separate next-installment object is returned without the flag.
            return prossimaRataDaPagare;
        } else {

            return prossimaRataDaPagare;
        }


    }

    @Override
    public RataInterface getUltimaRataPgata() {
        // "Last" means last by position in elencoRate among entries with stato PAGATO, not by
        // date. With no paid entries it returns null.
        List<Rata> ratas = getRatePagateList();
        if (ratas != null && ratas.size() > 0)
            return ratas.get(ratas.size() - 1);
        else return null;
    }

    @Override
    public RataInterface getPenultimaRataPagata() {
        // Needs at least two paid entries; with paid entries [A, B, C] it returns B.
        List<Rata> ratas = getRatePagateList();
        if (ratas != null && ratas.size() > 1)
            return ratas.get(ratas.size() - 2);
        else return null;
    }

    @Override
    public int getNumeroRateScadute() {
        // Counts both the totally and the partially unpaid overdue states; null entries and a null
        // or empty list give 0.
        int count = 0;
        if (elencoRate!= null && elencoRate.size()>0) {
            for (Rata rata : elencoRate) {
                if(rata!= null &&
                        ("SCADUTA_IMPAGATA_TOTALMENTE".equals(rata.getStato()) || "SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato()))){
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void setProssimaRata() {
        // Runs getProssimaRata only for its side effect of flagging the matching entry in
        // elencoRate; the returned installment is discarded.
        getProssimaRata();
    }

    @Override
    public boolean isCompleted() {
        // A null residual count reads as not completed, as does any value other than exactly 0.
        return numeroRateResidue!= null && numeroRateResidue.intValue()==0;
    }

    public List<Rata> getRatePagateList() {
        // Always returns a list, never null, holding the entries with stato PAGATO in their
        // original order; getUltimaRataPgata and getPenultimaRataPagata rely on this order.
        List<Rata> ratePagate = new ArrayList<>();
        if (elencoRate == null) {
            return ratePagate;
        }
        for (Rata rata : elencoRate) {
            if (rata != null && "PAGATO".equals(rata.getStato())) {
                ratePagate.add(rata);
            }
        }
        return ratePagate;
    }

    @Override
    public RataInterface getRataScaduta() {
        // Returns the first overdue entry in list order, using the same two states as
        // getNumeroRateScadute, or null if there is none.
        if (elencoRate!= null && elencoRate.size()>0) {
            for (Rata rata : elencoRate) {
                if(rata!= null &&
                        ("SCADUTA_IMPAGATA_TOTALMENTE".equals(rata.getStato()) || "SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato()))){
                    return rata;
                }
            }
        }
        return null;
    }

    // Set by callers only; the JSON does not fill it through an annotation, and it is kept across
    // parceling.
    public void setContoString(String contoString) {
        this.contoString =  contoString;
    }

    public String getContoString() {
        return contoString;
    }

    @Override
    public int describeContents() {
        // No file descriptors are in the parcel, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: the three credit-line fields
        // first, then the annotated fields in declaration order, then the four local fields. A new
        // field must go into both at the same position.
        dest.writeTypedList(prestitiAttivi);
        // BigDecimal goes through Serializable, and boxed numbers go through writeValue, so nulls
        // survive the round trip instead of turning into zeros.
        dest.writeSerializable(importoUtilizzato);
        dest.writeValue(durataMinimaSingoloPrestito);

        dest.writeString(this.tipologia);
        dest.writeValue(this.dataScadenza);
        dest.writeValue(this.dataStipulaContratto);
        dest.writeValue(this.durataInMesi);
        dest.writeTypedList(this.elencoRatePosticipate);
        dest.writeTypedList(this.elencoRateRicontrattualizzate);
        dest.writeValue(this.estinzioneParzialeAnticipata);
        dest.writeValue(this.giornoAddebitoRate);
        dest.writeSerializable(this.importo);
        dest.writeSerializable(this.importoResiduo);
        dest.writeString(this.numero);
        dest.writeValue(this.numeroRatePagate);
        dest.writeValue(this.numeroRateTotali);
        dest.writeValue(this.numeroRateResidue);
        dest.writeTypedList(this.elencoRate);
        dest.writeParcelable(this.polizzaAssociata, flags);
        dest.writeParcelable(this.prossimaRataDaPagare, flags);
        dest.writeString(this.rapportoAddebitoRate);
        dest.writeSerializable(this.spread);
        dest.writeSerializable(this.taeg);
        dest.writeSerializable(this.tan);
        dest.writeString(this.tipoTasso);
        dest.writeParcelable(this.condizioniEconomiche, flags);
        dest.writeString(this.intestatario);
        dest.writeString(this.contoString);
        dest.writeString(this.niknameRapporto);
        // Written as a primitive last; the constructor reads it last with readLong.
        dest.writeLong(this.idRapporto);
    }

    // Reads the fields in the same order writeToParcel wrote them. A list written as null comes
    // back as null from createTypedArrayList, not as an empty list.
    protected PrestitoDettaglio(Parcel in) {
        this.prestitiAttivi = in.createTypedArrayList(PrestitoAttiivo.CREATOR);
        this.importoUtilizzato = (BigDecimal) in.readSerializable();
        this.durataMinimaSingoloPrestito = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tipologia = in.readString();
        this.dataScadenza = (Long) in.readValue(Long.class.getClassLoader());
        this.dataStipulaContratto = (Long) in.readValue(Long.class.getClassLoader());
        this.durataInMesi = (Integer) in.readValue(Integer.class.getClassLoader());
        this.elencoRatePosticipate = in.createTypedArrayList(RataPosticipata.CREATOR);
        this.elencoRateRicontrattualizzate = in.createTypedArrayList(RataRicontrattualizzata.CREATOR);
        this.estinzioneParzialeAnticipata = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.giornoAddebitoRate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.importo = (BigDecimal) in.readSerializable();
        this.importoResiduo = (BigDecimal) in.readSerializable();
        this.numero = in.readString();
        this.numeroRatePagate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numeroRateTotali = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numeroRateResidue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.elencoRate = in.createTypedArrayList(Rata.CREATOR);
        this.polizzaAssociata = in.readParcelable(Polizza.class.getClassLoader());
        this.prossimaRataDaPagare = in.readParcelable(Rata.class.getClassLoader());
        this.rapportoAddebitoRate = in.readString();
        this.spread = (BigDecimal) in.readSerializable();
        this.taeg = (BigDecimal) in.readSerializable();
        this.tan = (BigDecimal) in.readSerializable();
        this.tipoTasso = in.readString();
        this.condizioniEconomiche = in.readParcelable(CondizioniEconomichePrestito.class.getClassLoader());
        this.intestatario = in.readString();
        this.contoString = in.readString();
        this.niknameRapporto = in.readString();
        this.idRapporto = in.readLong();
    }

    // The Android framework uses this to rebuild instances from a Parcel, and newArray to allocate
    // typed arrays of them.
    public static final Creator<PrestitoDettaglio> CREATOR = new Creator<PrestitoDettaglio>() {
        @Override
        public PrestitoDettaglio createFromParcel(Parcel source) {
            return new PrestitoDettaglio(source);
        }

        @Override
        public PrestitoDettaglio[] newArray(int size) {
            return new PrestitoDettaglio[size];
        }
    };
}
