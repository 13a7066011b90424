/*
 * Holds one archived contract record bound from JSON through Jackson annotations, passes it
 * between Android components as a Parcelable, orders it by signature date and builds a display
 * title for it. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, and uses length markers and a -1 date sentinel so that null arrays and dates survive the
 * round trip. getTitle picks one title rule through a chain of private predicates on
 * categoriaProdotto, tipologiaOfferta, tipologiaProposta and wfmType, takes prefix text from
 * ContractConstants, and caches the result in mTitle. Nested contracts in pratiche are parcelled
 * recursively with the same CREATOR.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Contract implements Parcelable, Comparable {
    /**
     * Log tag used when getTitle finds no title mapping.
     */
    private static final String TAG = "model.networking.services.archive.Contract";
    /**
     * Rebuilds a Contract from a Parcel; createTypedArrayList also uses it for every nested
     * contract in pratiche.
     */
    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel in) {
            return new Contract(in);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };
    @JsonProperty("idSuperPratica")
    private String idSuperPratica;

    @JsonProperty("flagArchivio")
    private String flagArchivio;

    @JsonProperty("stato")
    private State stato;

    @JsonProperty("codPropostaAUP")
    private String codPropostaAUP;

    @JsonProperty("codPropostaCanale")
    private String codPropostaCanale;

    @JsonProperty("codiceProdottoCDM")
    private String codiceProdottoCDM;

    @JsonProperty("flagMulticanalita")
    private String flagMulticanalita;

    @JsonProperty("flagSimulazione")
    private String flagSimulazione;

    @JsonProperty("tipologiaOfferta")
    private String tipologiaOfferta;

    @JsonProperty("tipologiaProposta")
    private String tipologiaProposta;

    @JsonProperty("pratiche")
    private ArrayList<Contract> pratiche;

    @JsonProperty("datiAggiuntivi")
    private AdditionalData[] datiAggiuntivi;

    @JsonProperty("statiPossibili")
    private State[] statiPossibili;

    /**
     * Primitive, so it is never null: a new instance holds 0, and it is parcelled as is with no
     * sentinel.
     */
    @JsonProperty("dataScadenza")
    private long dataScadenza;

    /**
     * Boxed so a missing signature date can be null; in a Parcel, null travels as -1.
     */
    @JsonProperty("dataFirma")
    private Long dataFirma;

    @JsonProperty("wfmType")
    private String wfmType;

    @JsonProperty("canaleCreazione")
    private String canaleCreazione;

    @JsonProperty("cliente")
    private Cliente cliente;

    @JsonProperty("categoriaProdotto")
    private String categoriaProdotto;

    @JsonProperty("datiAggiuntiviMap")
    private HashMap<String, String> datiAggiuntiviMap;

    /**
     * Cache for getTitle. It has no JSON mapping and is not parcelled, so an unparcelled copy
     * recomputes it. No setter clears it, so field changes made after the first getTitle call do
     * not change the title.
     */
    private String mTitle;

    /**
     * Leaves every field null and dataScadenza at 0; Jackson's default binding creates objects
     * through a no-argument constructor like this one.
     */
    public Contract() {

    }

    /**
     * Reads must follow writeToParcel one for one; a field added, removed or moved in one method
     * must change in the other in the same position, or every later read gets the wrong bytes.
     */
    protected Contract(Parcel in) {
        this.idSuperPratica = in.readString();
        this.flagArchivio = in.readString();
        this.stato = (State) in.readValue(State.class.getClassLoader());
        this.codPropostaAUP = in.readString();
        this.codPropostaCanale = in.readString();
        this.codiceProdottoCDM = in.readString();
        this.flagMulticanalita = in.readString();
        this.flagSimulazione = in.readString();
        this.tipologiaOfferta = in.readString();
        this.tipologiaProposta = in.readString();
        // writeToParcel always writes a list, putting an empty one in place of null, so an empty
        // list is turned back into null here; a list that was really empty also comes back as
        // null.
        pratiche = (in.createTypedArrayList(CREATOR));
        if (pratiche.size() == 0) {
            pratiche = null;
        }
        // The marker is -1 for a null array and the length otherwise, and the array follows only
        // when the length is above 0. Example: a length of 3 reads 3 and then three items; both 0
        // and -1 leave the field null.
        int dataWritten = in.readInt();
        if (dataWritten > 0) {
            this.datiAggiuntivi = (in.createTypedArray(AdditionalData.CREATOR));
        }
        dataWritten = in.readInt();
        if (dataWritten > 0) {
            this.statiPossibili = (in.createTypedArray(State.CREATOR));
        }
        this.dataScadenza = in.readLong();
        // A -1 read here is the writer's sentinel for a null date, so it becomes null; a real date
        // of -1 comes back as null too.
        this.dataFirma = in.readLong();
        if (dataFirma == -1) {
            dataFirma = null;
        }
        this.wfmType = in.readString();
        this.canaleCreazione = in.readString();
        this.cliente = (Cliente) in.readValue(Cliente.class.getClassLoader());
        this.categoriaProdotto = in.readString();
        // Reads the map written by writeMap, using String's class loader for its keys and values.
        this.datiAggiuntiviMap = (in.readHashMap(String.class.getClassLoader()));
    }

    public String getCodiceProdottoCDM() {
        return codiceProdottoCDM;
    }

    public void setCodiceProdottoCDM(String codiceProdottoCDM) {
        this.codiceProdottoCDM = codiceProdottoCDM;
    }

    public String getWfmType() {
        return wfmType;
    }

    public void setWfmType(String wfmType) {
        this.wfmType = wfmType;
    }

    public String getIdSuperPratica() {
        return idSuperPratica;
    }

    public void setIdSuperPratica(String idSuperPratica) {
        this.idSuperPratica = idSuperPratica;
    }

    public String getFlagArchivio() {
        return flagArchivio;
    }

    public void setFlagArchivio(String flagArchivio) {
        this.flagArchivio = flagArchivio;
    }

    public State getStato() {
        return stato;
    }

    public void setStato(State stato) {
        this.stato = stato;
    }

    public String getCodPropostaAUP() {
        return codPropostaAUP;
    }

    public void setCodPropostaAUP(String codPropostaAUP) {
        this.codPropostaAUP = codPropostaAUP;
    }

    public String getCodPropostaCanale() {
        return codPropostaCanale;
    }

    public void setCodPropostaCanale(String codPropostaCanale) {
        this.codPropostaCanale = codPropostaCanale;
    }

    public String getFlagMulticanalita() {
        return flagMulticanalita;
    }

    public void setFlagMulticanalita(String flagMulticanalita) {
        this.flagMulticanalita = flagMulticanalita;
    }

    public String getFlagSimulazione() {
        return flagSimulazione;
    }

    public void setFlagSimulazione(String flagSimulazione) {
        this.flagSimulazione = flagSimulazione;
    }

    public String getTipologiaOfferta() {
        return tipologiaOfferta;
    }

    public void setTipologiaOfferta(String tipologiaOfferta) {
        this.tipologiaOfferta = tipologiaOfferta;
    }

    public String getTipologiaProposta() {
        return tipologiaProposta;
    }

    public void setTipologiaProposta(String tipologiaProposta) {
        this.tipologiaProposta = tipologiaProposta;
    }

    public ArrayList<Contract> getPratiche() {
        return pratiche;
    }

    public void setPratiche(ArrayList<Contract> pratiche) {
        this.pratiche = pratiche;
    }

    public AdditionalData[] getDatiAggiuntivi() {
        return datiAggiuntivi;
    }

    public void setDatiAggiuntivi(AdditionalData[] datiAggiuntivi) {
        this.datiAggiuntivi = datiAggiuntivi;
    }

    public State[] getStatiPossibili() {
        return statiPossibili;
    }

    public void setStatiPossibili(State[] statiPossibili) {
        this.statiPossibili = statiPossibili;
    }

    public long getDataScadenza() {
        return dataScadenza;
    }

    public void setDataScadenza(long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    public Long getDataFirma() {
        return dataFirma;
    }

    public void setDataFirma(Long dataFirma) {
        this.dataFirma = dataFirma;
    }

    public String getCanaleCreazione() {
        return canaleCreazione;
    }

    public void setCanaleCreazione(String canaleCreazione) {
        this.canaleCreazione = canaleCreazione;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public String getCategoriaProdotto() {
        return categoriaProdotto;
    }

    public void setCategoriaProdotto(String categoriaProdotto) {
        this.categoriaProdotto = categoriaProdotto;
    }

    public HashMap<String, String> getDatiAggiuntiviMap() {
        return datiAggiuntiviMap;
    }

    public void setDatiAggiuntiviMap(HashMap<String, String> datiAggiuntiviMap) {
        this.datiAggiuntiviMap = datiAggiuntiviMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idSuperPratica);
        dest.writeString(this.flagArchivio);
        dest.writeValue(this.stato);
        dest.writeString(this.codPropostaAUP);
        dest.writeString(this.codPropostaCanale);
        dest.writeString(this.codiceProdottoCDM);
        dest.writeString(this.flagMulticanalita);
        dest.writeString(this.flagSimulazione);
        dest.writeString(this.tipologiaOfferta);
        dest.writeString(this.tipologiaProposta);
        // Puts the empty list into the field itself, so after parcelling getPratiche on this
        // instance returns an empty list rather than null.
        if (pratiche == null) {
            pratiche = new ArrayList<>();
        }
        dest.writeTypedList(pratiche);
        // Writes the length marker, or -1 for null; the array itself goes out only when it has
        // items, matching the check in the reader.
        if (this.datiAggiuntivi != null) {
            dest.writeInt(datiAggiuntivi.length);
            if (datiAggiuntivi.length > 0) {
                dest.writeTypedArray(this.datiAggiuntivi, flags);
            }
        } else {
            dest.writeInt(-1);
        }
        if (this.statiPossibili != null) {
            dest.writeInt(statiPossibili.length);
            if (statiPossibili.length > 0) {
                dest.writeTypedArray(this.statiPossibili, flags);
            }
        } else {
            dest.writeInt(-1);
        }
        dest.writeLong(this.dataScadenza);
        // A null date goes out as the -1 sentinel the reader looks for.
        dest.writeLong((this.dataFirma != null) ? this.dataFirma : -1L);
        dest.writeString(this.wfmType);
        dest.writeString(this.canaleCreazione);
        dest.writeValue(this.cliente);
        dest.writeString(this.categoriaProdotto);
        dest.writeMap(this.datiAggiuntiviMap);


    }

    @Override
    public int compareTo(Object o) {
        if (this.dataFirma < ((Contract)o).getDataFirma()) {
            return 1;
        } else if (this.dataFirma.longValue() == ((Contract)o).getDataFirma().longValue()) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Two contracts match when their idSuperPratica values are equal; no other field is compared.
     * The receiver's id must be non-null.
     */
    public boolean equalsContract(Contract contract) {
        return getIdSuperPratica().equals(contract.getIdSuperPratica());
    }

    /**
     * Computes the title once and returns the cached value after that.
     */
    public String getTitle(){
        if(mTitle == null) {
            try {
                // The first predicate that holds picks the rule, so order matters: a contract
                // whose categoriaProdotto is ANATOCISMO gets that title even if its
                // tipologiaOfferta is OFFERTA_SELF_IB.
                if (isIdentitaDigitale())
                {
                    mTitle = ContractConstants.TEXT_IDENTITA_DIGITALE_TITLE;
                    mTitle += ((codPropostaCanale!=null)? " "+codPropostaCanale:"");

                }
                else if (isAnatocismo())
                {
                    mTitle = ContractConstants.TEXT_ANATOCISMO;
                    mTitle += ((codPropostaCanale!=null) ? " "+codPropostaCanale:"");

                }
                else if (isSalvadanaio())
                {
                    mTitle = ContractConstants.TEXT_SALVADANAIO;
                    mTitle += ((codPropostaCanale != null) ? " "+codPropostaCanale : "");

                }
                else if(isProposteSelf())
                {
                    // valueOf needs tipologiaProposta to match a constant name exactly. If it
                    // doesn't, IllegalArgumentException is thrown before mTitle is assigned.
                    mTitle = ContractConstants.OFFERTA_SELF_ENUM.valueOf(tipologiaProposta).toString();
                    mTitle += ((codPropostaCanale!=null)? " "+codPropostaCanale:"");

                }

                else if (isProposteOAD())
                {
                    mTitle = ContractConstants.OFFERTA_A_DISTANZA_ENUM.valueOf(tipologiaProposta).toString();
                    mTitle += ((codPropostaCanale!=null)? " "+codPropostaCanale:"");
                }
                else if(isFirmaGrafometrica())
                {
                    // Unlike the other rules, this one appends no proposal code.
                    mTitle = ContractConstants.TEXT_FIRMA_GRAFOMETRICA;
                }
                else if(isVariazioneLimitiCarta())
                {
                    mTitle = ContractConstants.TEXT_OFFERTA_SELF_VAR_LIM;
                    mTitle+=((codPropostaCanale!=null)?" "+codPropostaCanale:"");

                }
                else if (isWFMI0())
                {
                    // isWFMI0 has already required wfmType to be WFMI0, so the lookup finds _WFMI0
                    // and its empty text; with idSuperPratica 123 the title is " 123", leading
                    // space included.
                    mTitle = ContractConstants.WFMI0_ENUM.wfmValueOf(wfmType).toString();
                    mTitle += ((idSuperPratica != null)? " "+idSuperPratica:"");
                }
                else
                {
                    // Fallback: tipologiaOfferta X and codPropostaCanale 42 give "X 42"; a null
                    // offer and code 42 give " 42".
                    mTitle = (tipologiaOfferta != null) ? tipologiaOfferta : "";
                    mTitle += ((codPropostaCanale!=null)? " "+codPropostaCanale:"");
                }
            }catch (IllegalArgumentException iae)
            {
                // A failed lookup is only logged, so mTitle stays null, null is returned, and the
                // next call tries again.
                LogUtils.logDebugWithError(TAG, "Missing Title Mapping", iae);
            }
        }
        return mTitle;
    }

    /*OJO ES UNA HEURISTICA*/
    private boolean isProposteSelf()
    {
        // Exact, case-sensitive match on OFFERTA_SELF_IB, with identity-digitale contracts left
        // out.
        return !isIdentitaDigitale() &&
                (tipologiaOfferta != null && tipologiaOfferta.equals(ContractConstants.OFFERTA_SELF));
    }

    /*OJO ES UNA HEURISTICA */
    private boolean isProposteOAD()
    {
        // Exact, case-sensitive match of tipologiaOfferta against OFFERTA_A_DISTANZA.
        return (tipologiaOfferta != null && tipologiaOfferta.equals(ContractConstants.OFFERTA_A_DISTANZA));
    }

    public boolean isWFMI0() {
        // Public; true only when wfmType equals WFMI0 exactly.
        return (wfmType != null && wfmType.equals(ContractConstants.WFM));
    }

    private boolean isIdentitaDigitale() {
        // Both conditions must hold: the category is IDENTITA_DIGITALE, and the offer is either
        // the self offer or the in-branch offer.
        return (categoriaProdotto != null && categoriaProdotto.equals(ContractConstants.IDENTITA_DIGITALE)) &&
                (tipologiaOfferta != null && (tipologiaOfferta.equals(ContractConstants.OFFERTA_SELF)
                        || tipologiaOfferta.equals(ContractConstants.OFFERTA_IN_SEDE)));
    }

    private boolean isVariazioneLimitiCarta() {
        // Needs the self card-limit offer code and, ignoring case, a proposal of
        // POST_VENDITA_BLOCCO_SBLOCCO, and excludes identity-digitale contracts.
        return (!isIdentitaDigitale() && (tipologiaOfferta != null && tipologiaOfferta.equals(ContractConstants.OFFERTA_SELF_VAR_LIM))
                && (tipologiaProposta != null && tipologiaProposta.equalsIgnoreCase("POST_VENDITA_BLOCCO_SBLOCCO")));
    }

    private boolean isFirmaGrafometrica() {
        // Both tipologiaOfferta and tipologiaProposta must equal GESTIONE_ARCHIVIAZIONE_FEA,
        // ignoring case.
        return (tipologiaOfferta != null && tipologiaOfferta.equalsIgnoreCase("GESTIONE_ARCHIVIAZIONE_FEA"))
                && (tipologiaProposta != null && tipologiaProposta.equalsIgnoreCase("GESTIONE_ARCHIVIAZIONE_FEA"));
    }

    private boolean isAnatocismo() {
        // Case-insensitive match on categoriaProdotto only.
        return (categoriaProdotto != null && categoriaProdotto.equalsIgnoreCase("ANATOCISMO"));
    }

    private boolean isSalvadanaio() {
        // True for either of the two category codes, ignoring case.
        return (categoriaProdotto != null && categoriaProdotto.equalsIgnoreCase("ATTIVAZIONE_SALVADANAIO"))
                || (categoriaProdotto != null && categoriaProdotto.equalsIgnoreCase("ESTINZIONE_SALVADANAIO"));
    }
}
