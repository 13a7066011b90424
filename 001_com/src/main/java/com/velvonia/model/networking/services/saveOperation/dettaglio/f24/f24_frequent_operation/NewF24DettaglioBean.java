/*
 * Holds the detail of an F24 save operation as a Jackson-mapped bean and turns it into the
 * seven-part lite summary that SaveOperationDettaglioBean asks for. Jackson binds the payer,
 * transaction, confirmation and notice-id properties by key name, and it keeps any undeclared keys
 * in additionalProperties so they are written back at the top level. toDettaglioLite reads the
 * model id from transactionData, and the operation id, taxpayer name and debit total from its F24
 * object. Each of those reads sits behind one of the isSafe... guards, so a missing branch gives
 * an empty string instead of an exception. The amount getters read transactionData with no guard
 * and so need it to be non-null.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.f24.MotivoPagamento;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;
import com.velvonia.model.networking.services.scandoc.ListModuloAltriEntiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloErarioVO;
import com.velvonia.model.networking.services.scandoc.ListModuloImuAltriTributiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInailVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInpsVO;
import com.velvonia.model.networking.services.scandoc.ListModuloRegioni;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL leaves null properties out of the output, so a bean with no payer and no noticeUniqueId
 * serialises without those keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payer", "transactionData", "transactionDataConfirm", "noticeUniqueId"})
public class NewF24DettaglioBean implements SaveOperationDettaglioBean {

    @JsonProperty("payer")
    private Payer payer;
    @JsonProperty("transactionData")
    private TransactionData transactionData;
    @JsonProperty("transactionDataConfirm")
    private TransactionDataConfirm transactionDataConfirm;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    // Excluded from normal binding; the any-getter and any-setter below route unknown JSON keys
    // through this map instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties;

    // Creating the two nested objects up front lets callers fill transactionData and
    // transactionDataConfirm without null checks. payer and noticeUniqueId stay null until set.
    public NewF24DettaglioBean() {
        transactionData = new TransactionData();
        transactionDataConfirm = new TransactionDataConfirm();
        additionalProperties = new HashMap<>();
    }

    @JsonProperty("payer")
    public Payer getPayer() {
        return payer;
    }

    @JsonProperty("payer")
    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    @JsonProperty("transactionData")
    public TransactionData getTransactionData() {
        return transactionData;
    }

    @JsonProperty("transactionData")
    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    @JsonProperty("transactionDataConfirm")
    public TransactionDataConfirm getTransactionDataConfirm() {
        return transactionDataConfirm;
    }

    @JsonProperty("transactionDataConfirm")
    public void setTransactionDataConfirm(TransactionDataConfirm transactionDataConfirm) {
        this.transactionDataConfirm = transactionDataConfirm;
    }

    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    // Returns the live map, not a copy, and Jackson writes each entry as a sibling of the declared
    // properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated key overwrites the earlier value, so only the last occurrence of a duplicate
    // unknown key survives.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Always fills parts 1 to 7, whatever is missing. Any absent data gives an empty string in its
    // part, never a skipped part, except that part 1 carries a null model id when transactionData
    // is null.
    @Override
    public DettaglioLiteBean toDettaglioLite() {
        DettaglioLiteBean dettaglioLiteBean = new DettaglioLiteBean();
        // Null here flows into part 1 as is and then matches neither branch below, which leaves
        // both descriptions empty.
        String idModello = transactionData != null ? transactionData.getIdModello() : null;
        dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1",
                new Data(idModello)));

        String descrizione = "";
        String descrizione2 = "";
        // Only the exact strings "1" and "2" are recognised. For example "02", " 2" or null leave
        // both descriptions as "". Part 2 gets the upper-case label and part 3 the mixed-case one.
        if ("1".equals(idModello)) {
            descrizione = "F24 SEMPLIFICATO";
            descrizione2 = "F24 semplificato";
        } else if ("2".equals(idModello)) {
            descrizione = "F24 ORDINARIO";
            descrizione2 = "F24 ordinario";
        }
        dettaglioLiteBean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2",
                new Data(descrizione)));
        dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3",
                new Data(descrizione2)));
        // The guard checks transactionData, F24 and the operation id, so a null id gives "" rather
        // than a Data holding null.
        if (isaSafeIdOperazione())
            dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4",
                    new Data(transactionData.getF24().getIdOperazione())));
        else
            dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4",
                    new Data("")));
        // getNomeECognome repeats this same guard internally, so the else branch and that method's
        // own fallback both give "".
        if (isSafeAccessDatiContribuente())
            dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",
                    new Data(getNomeECognome())));
        else
            dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",
                    new Data("")));
        // Only transactionData and F24 need to exist here, because calculateAddebiti checks every
        // inner section itself. toPlainString avoids exponent notation: a total with value 1E+3
        // prints as "1000", and 150.50 stays "150.50".
        if (isSafeAccessListaMovimenti())
            dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",
                    new Data(calculateAddebiti(transactionData.getF24()).toPlainString())));
        else
            dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",
                    new Data("")));
        // Part 7 uses its own Part7/Data7 types and is always empty for this bean.
        dettaglioLiteBean.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7",
                new Data7("")));
        return dettaglioLiteBean;

    }

    // Needs a non-null transactionData. The result is null when the importo key was absent.
    @Override
    public BigDecimal getImporto() {
        return transactionData.getImporto();
    }

    // Comes from the commissioni property as is, so it is null when that key was absent.
    @Override
    public BigDecimal getImportoCommissioni() {
        return transactionData.getCommissioni();
    }

    // The currency symbol is fixed and does not depend on any bound data.
    @Override
    public String getDivisaSymbol() {
        return "EUR";
    }

    // Reports the bean as non-empty even when every field is null or empty.
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Il metodo controlla se esistono i dati del contribuente.
     *
     * @return la stringa con il nome e cognome del contribuente oppure una stringa vuota.
     */
    @NonNull
    public String getNomeECognome() {
        String nomeFinale = "";
        if (isSafeAccessDatiContribuente()) {
            String nome = transactionData.getF24().getContribuente().getNome();
            String cognome = transactionData.getF24().getContribuente().getCognome();
            // Each missing part becomes "" but the separating space stays. For example nome "A"
            // with cognome null gives "A ", and both null give a single space, not an empty
            // string.
            nomeFinale = String.format("%s %s", nome != null ? nome : "", cognome != null ? cognome : "");
        }
        return nomeFinale;
    }

    // Checks the chain in order, so getContribuente() is never called on a null F24.
    public boolean isSafeAccessDatiContribuente() {
        return transactionData != null &&
                transactionData.getF24() != null &&
                transactionData.getF24().getContribuente() != null;
    }

    /*
     * Il metodo calcola il totale degli addebiti: somma gli importi a debito dei motivi di pagamento
     * e il saldo (debito - credito) di ogni sezione presente.
     */
    private BigDecimal calculateAddebiti(F24 f24) {
        // Starts at zero and stays zero when f24 is null or every section is absent.
        BigDecimal totale = BigDecimal.ZERO;
        if (f24 != null) {
            BigDecimal results1 = BigDecimal.ZERO;
            List<MotivoPagamento> listaMotiviPagamento = f24.getListaMotiviPagamento();
            // Credits in this list are ignored. For example motivi with debits 40 and null add 40,
            // whatever their credits are.
            if (listaMotiviPagamento != null && listaMotiviPagamento.size() > 0) {
                for (MotivoPagamento u : listaMotiviPagamento) {
                    results1 = u.getImportoDebito() != null ? results1.add(u.getImportoDebito()) : results1;
                }
            }
            totale = totale.add(results1);

            // Section total is debit minus credit. For example erario debits 100 and 50 with
            // credit 30 add 120. A credit larger than the debits lowers the overall total and can
            // make it negative.
            if (f24.getErario() != null && f24.getErario().getListaTributi() != null) {
                BigDecimal results2 = BigDecimal.ZERO;
                BigDecimal results3 = BigDecimal.ZERO;
                List<ListModuloErarioVO> listModuloErarioVO = f24.getErario().getListaTributi();
                for (int i = 0; i < listModuloErarioVO.size(); i++) {
                    ListModuloErarioVO u = listModuloErarioVO.get(i);
                    // A null amount counts as zero, so one incomplete row does not drop the whole
                    // section.
                    results2 = results2.add(u.getImportoDebito() != null ? u.getImportoDebito() : BigDecimal.ZERO);
                    results3 = results3.add(u.getImportoCredito() != null ? u.getImportoCredito() : BigDecimal.ZERO);
                }
                totale = totale.add(results2.subtract(results3));
            }

            // entiPrevidenziali feeds two separate lists, INAIL here and listaContributi further
            // down. Each is checked and netted on its own, so either may be missing.
            if (f24.getEntiPrevidenziali() != null && f24.getEntiPrevidenziali().getListaContributiInail() != null) {
                BigDecimal results5 = BigDecimal.ZERO;
                BigDecimal results6 = BigDecimal.ZERO;
                List<ListModuloInailVO> listModuloInailVO = f24.getEntiPrevidenziali().getListaContributiInail();
                for (int i = 0; i < listModuloInailVO.size(); i++) {
                    ListModuloInailVO u = listModuloInailVO.get(i);
                    results5 = results5.add(u.getImportoDebito() != null ? u.getImportoDebito() : BigDecimal.ZERO);
                    results6 = results6.add(u.getImportoCredito() != null ? u.getImportoCredito() : BigDecimal.ZERO);
                }
                totale = totale.add(results5.subtract(results6));
            }

            // INPS rows are netted the same way. An empty list adds zero.
            if (f24.getInps() != null && f24.getInps().getListaContributi() != null) {
                List<ListModuloInpsVO> listModuloInpsVO = f24.getInps().getListaContributi();
                BigDecimal sezioneInpsUnoDebito = BigDecimal.ZERO;
                BigDecimal sezioneInpsUnoCredito = BigDecimal.ZERO;
                for (int i = 0; i < listModuloInpsVO.size(); i++) {
                    ListModuloInpsVO u = listModuloInpsVO.get(i);
                    sezioneInpsUnoDebito = sezioneInpsUnoDebito.add(u.getImportoDebito() != null ? u.getImportoDebito() : BigDecimal.ZERO);
                    sezioneInpsUnoCredito = sezioneInpsUnoCredito.add(u.getImportoCredito() != null ? u.getImportoCredito() : BigDecimal.ZERO);
                }
                totale = totale.add(sezioneInpsUnoDebito.subtract(sezioneInpsUnoCredito));
            }

            // Regional taxes are netted the same way. For example debit 80 with credit 80
            // contributes nothing.
            if (f24.getRegioni() != null && f24.getRegioni().getListaTributi() != null) {
                List<ListModuloRegioni> listaTributi = f24.getRegioni().getListaTributi();
                BigDecimal sezioneRegioneDebito = BigDecimal.ZERO;
                BigDecimal sezioneRegioneCredito = BigDecimal.ZERO;
                for (int i = 0; i < listaTributi.size(); i++) {
                    ListModuloRegioni u = listaTributi.get(i);
                    sezioneRegioneDebito = sezioneRegioneDebito.add(u.getImportoDebito() != null ? u.getImportoDebito() : BigDecimal.ZERO);
                    sezioneRegioneCredito = sezioneRegioneCredito.add(u.getImportoCredito() != null ? u.getImportoCredito() : BigDecimal.ZERO);
                }
                totale = totale.add(sezioneRegioneDebito.subtract(sezioneRegioneCredito));
            }


            // Declared outside the check but only added to the total inside it, so an absent list
            // adds nothing.
            BigDecimal sezioneContributiDebito = BigDecimal.ZERO;
            BigDecimal sezioneContributiCredito = BigDecimal.ZERO;
            if (f24.getEntiPrevidenziali() != null && f24.getEntiPrevidenziali().getListaContributi() != null) {
                List<ListModuloAltriEntiVO> listModuloAltriEntiVO = f24.getEntiPrevidenziali().getListaContributi();
                for (int i = 0; i < listModuloAltriEntiVO.size(); i++) {
                    ListModuloAltriEntiVO u = listModuloAltriEntiVO.get(i);
                    sezioneContributiDebito = sezioneContributiDebito.add(u.getImportoDebito() != null ? u.getImportoDebito() : BigDecimal.ZERO);
                    sezioneContributiCredito = sezioneContributiCredito.add(u.getImportoCredito() != null ? u.getImportoCredito() : BigDecimal.ZERO);
                }
                totale = totale.add(sezioneContributiDebito.subtract(sezioneContributiCredito));
            }

            BigDecimal sezioneImuAltriTributiDebito = BigDecimal.ZERO;
            BigDecimal sezioneImuTributiCredito = BigDecimal.ZERO;
            // new BigDecimal(0) has the same value and scale as BigDecimal.ZERO, so the IMU sum
            // behaves like the other sections.
            if (f24.getImu() != null && f24.getImu().getListaTributi() != null) {
                List<ListModuloImuAltriTributiVO> listaTributi = f24.getImu().getListaTributi();
                for (int i = 0; i < listaTributi.size(); i++) {
                    ListModuloImuAltriTributiVO u = listaTributi.get(i);
                    sezioneImuAltriTributiDebito = sezioneImuAltriTributiDebito.add(u.getImportoDebito() != null ? u.getImportoDebito() : new BigDecimal(0));
                    sezioneImuTributiCredito = sezioneImuTributiCredito.add(u.getImportoCredito() != null ? u.getImportoCredito() : new BigDecimal(0));
                }
                totale = totale.add(sezioneImuAltriTributiDebito.subtract(sezioneImuTributiCredito));
            }
        }
        // BigDecimal addition keeps the largest scale among the operands. For example 10.5 plus 3
        // gives 13.5, which fixes how part 6 is printed.
        return totale;
    }

    // A weaker guard than the others. It is enough for calculateAddebiti, which handles null
    // sections and lists itself.
    public boolean isSafeAccessListaMovimenti() {
        return transactionData != null &&
                transactionData.getF24() != null;
    }

    // Guards part 4 so that getIdOperazione() is read only when the whole chain exists and the id
    // is non-null.
    public boolean isaSafeIdOperazione() {
        return transactionData != null &&
                transactionData.getF24() != null &&
                transactionData.getF24().getIdOperazione() != null;
    }
}
