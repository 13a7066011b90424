/*
 * Holds the saved detail of an F24 ordinario debit operation, read from and written to JSON by
 * Jackson, and derives three views from it. toDettaglioLite builds a seven-part summary.
 * getImporto and calculateAddebiti total the net amount due across the tax sections.
 * toF24OrdinarioObject copies the taxpayer and section data into a scandoc F24Ordinario. The
 * static TransactionDataOrdinario checks are called before each nested getter chain is
 * dereferenced. JSON properties with no mapped field are kept in additionalProperties and written
 * back out.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentSimulationPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;
import com.velvonia.model.networking.services.scandoc.DatiContribuente;
import com.velvonia.model.networking.services.scandoc.F24Ordinario;
import com.velvonia.model.networking.services.scandoc.ListModuloAltriEntiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloErarioVO;
import com.velvonia.model.networking.services.scandoc.ListModuloImuAltriTributiVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInailVO;
import com.velvonia.model.networking.services.scandoc.ListModuloInpsVO;
import com.velvonia.model.networking.services.scandoc.ListModuloRegioni;
import com.velvonia.model.networking.services.scandoc.ModuloAltriEnti;
import com.velvonia.model.networking.services.scandoc.ModuloErario;
import com.velvonia.model.networking.services.scandoc.ModuloImuAltriTributi;
import com.velvonia.model.networking.services.scandoc.ModuloInail;
import com.velvonia.model.networking.services.scandoc.ModuloInps;
import com.velvonia.model.networking.services.scandoc.ModuloRegioni;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dettaglio di una operazione di addebito di F24 ordinario.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "transactionDataConfirm",
        "payer",
        "transactionData"
})
@Deprecated
public class F24OrdinarioDettaglioBean implements SaveOperationDettaglioBean {

    public static final String STEP = "F24O";

    // Not in the JsonPropertyOrder list, so Jackson writes it after the listed properties;
    // NON_NULL omits it when null.
    @JsonProperty("identificativoOperazione")
    private String identificativoOperazione;

    @JsonProperty("transactionDataConfirm")
    private ResponseF24OrdinarioPaymentSimulationPayload transactionDataConfirm;

    @JsonProperty("payer")
    private Payer payer;

    @JsonProperty("transactionData")
    private TransactionDataOrdinario transactionData;

    // Receives every JSON property that has no mapped field, through setAdditionalProperty, so
    // that unknown keys survive a read-then-write cycle.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    public void setIdentificativoOperazione(String identificativoOperazione) {
        this.identificativoOperazione = identificativoOperazione;
    }

    public String getIdentificativoOperazione() {
        return this.identificativoOperazione;
    }

    /**
     * Builds the DettaglioLiteBean for this operation.
     * @return the lite detail
     */
    @Override
    public DettaglioLiteBean toDettaglioLite() {
        // Every part from 1 to 7 is always set, with an empty Data where no value is available, so
        // callers never find a missing part.
        DettaglioLiteBean dettaglioLite = new DettaglioLiteBean();

        // Part1 and Part7 always carry an empty string, while Part2 and Part3 carry fixed labels
        // rather than operation data.
        dettaglioLite.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1",
                new Data("")));

        dettaglioLite.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2",
                new Data("F24" + " " +
                        "Ordinario")));

        dettaglioLite.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3",
                new Data("F24 Ordinario")));

        // Uses the same blank test as isSafeDescrizione, so Part4 shows text exactly when that
        // check passes.
        if (!StringUtils.isBlank(identificativoOperazione)) {
            dettaglioLite.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4",
                    new Data(identificativoOperazione)));
        } else {
            dettaglioLite.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4",
                    new Data("")));
        }

        // The name is read only after the contribuente check, which getNomeECognome repeats, so a
        // failed check gives an empty Part5.
        if (TransactionDataOrdinario.isSafeContribuente(this.transactionData)) {
            dettaglioLite.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",
                    new Data(getNomeECognome())));
        } else {
            dettaglioLite.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",
                    new Data("")));
        }

        // The amount is written with toPlainString, so a BigDecimal is never shown in exponent
        // form, and a net credit shows with a leading minus sign.
        if(TransactionDataOrdinario.isSafeAccessListaMovimenti(this.transactionData)) {

            dettaglioLite.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",
                    new Data(calculateAddebiti(this.transactionData).toPlainString())));
        } else {
            dettaglioLite.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",
                    new Data("")));
        }

        // The last part uses the Part7 and Data7 types instead of Part and Data.
        dettaglioLite.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7",
                new Data7("")));

        return dettaglioLite;
    }

    // Never returns null: an empty string when the contribuente check fails, otherwise nome and
    // cognome joined by one space.
    @NonNull
    public String getNomeECognome() {
        String nomeECognome = "";
        String nome, cognome;

        if (TransactionDataOrdinario.isSafeContribuente(this.transactionData)) {
            nome = this.transactionData.getContribuente().getNome();
            cognome = this.transactionData.getContribuente().getCognome();

            // A null part becomes an empty string, so the separator space is always present. With
            // nome null and cognome set, the result starts with a space. With both null, the
            // result is a single space.
            nomeECognome =
                    String.format("%s %s",
                            (nome == null ? "" : nome),
                            (cognome == null ? "" : cognome));
        }

        return nomeECognome;
    }

    // Gives zero rather than null when the movements check fails, and otherwise the same net total
    // that toDettaglioLite shows in Part6.
    @Override
    public BigDecimal getImporto() {
        return TransactionDataOrdinario.isSafeAccessListaMovimenti(this.transactionData)
                ? calculateAddebiti(this.transactionData)
                : BigDecimal.ZERO;
    }

    // No fee is computed for this operation type.
    @Override
    public BigDecimal getImportoCommissioni() {
        return BigDecimal.ZERO;
    }

    // The currency is fixed to that of Locale.ITALY. getSymbol renders it for the default locale,
    // so the returned string can differ between devices.
    @Override
    public String getDivisaSymbol() {
        return Currency.getInstance(Locale.ITALY).getSymbol();
    }

    @JsonProperty("transactionData")
    public TransactionDataOrdinario getTransactionData() {
        return transactionData;
    }

    @JsonProperty("transactionData")
    public void setTransactionData(TransactionDataOrdinario transactionData) {
        this.transactionData = transactionData;
    }

    // The beneficiary check here is simply the taxpayer (contribuente) check on the transaction
    // data.
    public static boolean isSafeBeneficiario(@NonNull F24OrdinarioDettaglioBean f24OrdinarioDettaglioBean) {
        return TransactionDataOrdinario.isSafeContribuente(f24OrdinarioDettaglioBean.getTransactionData());
    }

    // The && chain short-circuits in this order. Each test must pass before the next getter in the
    // chain is dereferenced, so reordering it could throw NullPointerException.
    public static boolean isSafeIBAN(@NonNull F24OrdinarioDettaglioBean f24OrdinarioDettaglioBean) {
        return Payer.isRapportoSafe(f24OrdinarioDettaglioBean.getPayer())
                &&
                Rapporto.isSafeCoordinateDaVisualizzare(f24OrdinarioDettaglioBean.getPayer().getRapporto())
                &&
                !StringUtils.isBlank(f24OrdinarioDettaglioBean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
    }

    // Same condition getImporto uses to decide between a computed total and zero.
    public static boolean isSafeImporto(@NonNull F24OrdinarioDettaglioBean f24OrdinarioDettaglioBean) {
        return TransactionDataOrdinario.isSafeAccessListaMovimenti(f24OrdinarioDettaglioBean.getTransactionData());
    }

    // Always false, whatever the fields contain.
    @Override
    public boolean isEmpty() {
        return false;
    }

    @JsonProperty("transactionDataConfirm")
    public ResponseF24OrdinarioPaymentSimulationPayload getTransactionDataConfirm() {
        return transactionDataConfirm;
    }

    @JsonProperty("transactionDataConfirm")
    public void setTransactionDataConfirm(ResponseF24OrdinarioPaymentSimulationPayload transactionDataConfirm) {
        this.transactionDataConfirm = transactionDataConfirm;
    }

    @JsonProperty("payer")
    public Payer getPayer() {
        return payer;
    }

    @JsonProperty("payer")
    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    // Returns the live map, not a copy, so changes made by callers show up in serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated name replaces the earlier value, as with any Map.put.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Mirrors the Part4 condition in toDettaglioLite: true when the operation identifier has
    // non-blank text.
    public static boolean isSafeDescrizione(@NonNull F24OrdinarioDettaglioBean f24OrdinarioDettaglioBean) {
        return !StringUtils.isBlank(f24OrdinarioDettaglioBean.getIdentificativoOperazione());
    }

    // Sums, for each of six sections (erario, inail, inps, regioni, enti, imu), the debit amounts
    // minus the credit amounts, and adds these nets together. A null transactionData, section or
    // list adds nothing, and a null amount counts as zero. Example: erario rows of 100.00/20.00
    // and 30.00/null give 110.00; an inps row of 50.00/60.00 gives -10.00; the total is 100.00.
    private BigDecimal calculateAddebiti(TransactionDataOrdinario transactionData) {

        BigDecimal addebiti = BigDecimal.ZERO;

        if (transactionData != null) {

            if(transactionData.getErario() != null && transactionData.getErario().getListaTributi() != null) {
                BigDecimal debiti = BigDecimal.ZERO;
                BigDecimal crediti = BigDecimal.ZERO;

                List<ListModuloErarioVO> listaTributi = transactionData.getErario().getListaTributi();
                for (int i = 0; i < listaTributi.size(); i++) {
                    ListModuloErarioVO modulo = listaTributi.get(i);

                    debiti = debiti.add((modulo.getImportoDebito() == null) ? BigDecimal.ZERO : modulo.getImportoDebito());
                    crediti = crediti.add((modulo.getImportoCredito() == null) ? BigDecimal.ZERO : modulo.getImportoCredito());
                }

                // A section's net is added even when negative, so credits in one section offset
                // debits in another.
                addebiti = addebiti.add(debiti.subtract(crediti));
            }

            if(transactionData.getInail() != null && transactionData.getInail().getListModuloInail() != null) {
                BigDecimal debiti = BigDecimal.ZERO;
                BigDecimal crediti = BigDecimal.ZERO;

                List<ListModuloInailVO> listModuloInail = transactionData.getInail().getListModuloInail();
                for (int i = 0; i < listModuloInail.size(); i++) {
                    ListModuloInailVO listModuloInailVO = listModuloInail.get(i);

                    debiti = debiti.add((listModuloInailVO.getImportoDebito() == null) ? BigDecimal.ZERO : listModuloInailVO.getImportoDebito());
                    crediti = crediti.add((listModuloInailVO.getImportoCredito() == null) ? BigDecimal.ZERO : listModuloInailVO.getImportoCredito());
                }
                addebiti = addebiti.add(debiti.subtract(crediti));
            }

            if(transactionData.getInps() != null && transactionData.getInps().getListaContributi() != null) {
                List<ListModuloInpsVO> listaContributi = transactionData.getInps().getListaContributi();
                BigDecimal debiti = BigDecimal.ZERO;
                BigDecimal crediti = BigDecimal.ZERO;

                for (int i = 0; i < listaContributi.size(); i++) {
                    ListModuloInpsVO listModuloInpsVO = listaContributi.get(i);

                    debiti = debiti.add((listModuloInpsVO.getImportoDebito() == null) ? BigDecimal.ZERO : listModuloInpsVO.getImportoDebito());
                    crediti = crediti.add((listModuloInpsVO.getImportoCredito() == null) ? BigDecimal.ZERO : listModuloInpsVO.getImportoCredito());
                }
                addebiti = addebiti.add(debiti.subtract(crediti));
            }

            if(transactionData.getRegioni() != null && transactionData.getRegioni().getListaTributi() != null) {
                List<ListModuloRegioni> listModuloRegioni = transactionData.getRegioni().getListaTributi();
                BigDecimal debiti = BigDecimal.ZERO;
                BigDecimal crediti = BigDecimal.ZERO;

                for (int i = 0; i < listModuloRegioni.size(); i++) {
                    ListModuloRegioni moduloRegioni = listModuloRegioni.get(i);

                    debiti = debiti.add((moduloRegioni.getImportoDebito() == null) ? BigDecimal.ZERO : moduloRegioni.getImportoDebito());
                    crediti = crediti.add((moduloRegioni.getImportoCredito() == null) ? BigDecimal.ZERO : moduloRegioni.getImportoCredito());
                }
                addebiti = addebiti.add(debiti.subtract(crediti));
            }

            // These two accumulators are declared outside the enti block because the imu block
            // below reuses them.
            BigDecimal debiti = BigDecimal.ZERO;
            BigDecimal crediti = BigDecimal.ZERO;

            if(transactionData.getEnti() != null && transactionData.getEnti().getListmoduloAltriEnti() != null) {
                List<ListModuloAltriEntiVO> listmoduloAltriEnti = transactionData.getEnti().getListmoduloAltriEnti();

                for (int i = 0; i < listmoduloAltriEnti.size(); i++) {
                    ListModuloAltriEntiVO moduloAltriEnti = listmoduloAltriEnti.get(i);

                    debiti = debiti.add((moduloAltriEnti.getImportoDebito() == null) ? BigDecimal.ZERO : moduloAltriEnti.getImportoDebito());
                    crediti = crediti.add((moduloAltriEnti.getImportoCredito() == null) ? BigDecimal.ZERO : moduloAltriEnti.getImportoCredito());
                }
                addebiti = addebiti.add((debiti).subtract(crediti));
            }

            // Reset needed: without it the imu net would again include the enti debits and credits
            // summed above, counting them twice.
            debiti = BigDecimal.ZERO;
            crediti = BigDecimal.ZERO;
            if(transactionData.getImu() != null && transactionData.getImu().getListaTributi() != null) {

                List<ListModuloImuAltriTributiVO> listaTributi = transactionData.getImu().getListaTributi();
                for (int i = 0; i < listaTributi.size(); i++) {
                    ListModuloImuAltriTributiVO moduloImuAltriTributiVO = listaTributi.get(i);

                    // new BigDecimal(0) has the same value as BigDecimal.ZERO, so a null amount
                    // adds nothing here, as in the other sections.
                    debiti = debiti.add((moduloImuAltriTributiVO.getImportoDebito() == null) ? new BigDecimal(0) : moduloImuAltriTributiVO.getImportoDebito());
                    crediti = crediti.add((moduloImuAltriTributiVO.getImportoCredito() == null) ? new BigDecimal(0) : moduloImuAltriTributiVO.getImportoCredito());
                }
                addebiti = addebiti.add(debiti.subtract(crediti));
            }
        }

        return addebiti;
    }

    // Copies the identifier unconditionally. Each module is created and filled only when its
    // section check on the transaction data passes, so a section that fails its check leaves that
    // module unset on the result.
    public F24Ordinario toF24OrdinarioObject() {
        F24Ordinario f24Ordinario = new F24Ordinario();

        f24Ordinario.setIdentificativoOperazione(this.getIdentificativoOperazione());

        // buildContribuente dereferences getContribuente() without checks, so it must run only
        // after this test.
        if (TransactionDataOrdinario.isSafeContribuente(this.getTransactionData())) {
            f24Ordinario.setDatiContribuente(buildContribuente());
        }

        // Each module receives the section's list object as returned by its getter, along with any
        // section-level codes such as codice ente, codice atto, codice ufficio or detrazione.
        if (TransactionDataOrdinario.isSafeAltriEnti(this.getTransactionData().getEnti())) {
            f24Ordinario.setModuloAltriEnti(new ModuloAltriEnti());
            f24Ordinario.getModuloAltriEnti().setListModuloAltriEntiVO(this.getTransactionData().getEnti().getListmoduloAltriEnti());
            f24Ordinario.getModuloAltriEnti().setCodcodiceEnte(this.getTransactionData().getEnti().getCodcodiceEnte());
        }

        if (TransactionDataOrdinario.isSafeErario(this.getTransactionData().getErario())) {
            f24Ordinario.setModuloErario(new ModuloErario());
            f24Ordinario.getModuloErario().setListModuloErarioVO(this.getTransactionData().getErario().getListaTributi());
            f24Ordinario.getModuloErario().setCodiceAtto(this.getTransactionData().getErario().getCodiceAtto());
            f24Ordinario.getModuloErario().setCodiceUfficio(this.getTransactionData().getErario().getCodiceUfficio());
        }

        if (TransactionDataOrdinario.isSafeIMU(this.getTransactionData().getImu())) {
            f24Ordinario.setModuloImuAltriTributi(new ModuloImuAltriTributi());
            f24Ordinario.getModuloImuAltriTributi().setListModuloImuAltriTributiVO(this.getTransactionData().getImu().getListaTributi());
            f24Ordinario.getModuloImuAltriTributi().setDetrazione(this.getTransactionData().getImu().getDetrazione());
        }

        if (TransactionDataOrdinario.isSafeInail(this.getTransactionData().getInail())) {
            f24Ordinario.setModuloInail(new ModuloInail());
            f24Ordinario.getModuloInail().setListModuloInailVO(this.getTransactionData().getInail().getListModuloInail());
        }

        if (TransactionDataOrdinario.isSafeRegioni(this.getTransactionData().getRegioni())) {
            f24Ordinario.setModuloRegioni(new ModuloRegioni());
            f24Ordinario.getModuloRegioni().setListModuloRegioni(this.getTransactionData().getRegioni().getListaTributi());
        }

        if (TransactionDataOrdinario.isSafeInps(this.getTransactionData().getInps())) {
            f24Ordinario.setModuloInps(new ModuloInps());
            f24Ordinario.getModuloInps().setListModuloInpsVO(this.getTransactionData().getInps().getListaContributi());
        }

        return f24Ordinario;
    }

    // Precondition: isSafeContribuente has passed for the transaction data, because every line
    // reads getContribuente() directly.
    private DatiContribuente buildContribuente() {
        DatiContribuente datiContribuente = new DatiContribuente();

        datiContribuente.setCodiceAtto(this.getTransactionData().getContribuente().getCodiceAtto());
        datiContribuente.setCodiceUfficio(this.getTransactionData().getContribuente().getCodiceUfficio());
        datiContribuente.setCodiceFiscale(this.getTransactionData().getContribuente().getCodiceFiscale());

        // Source and target names differ: the domicilio fields map to the domicilio fiscale
        // setters, identificativo coobbligato maps to codice identificativo, and anno solare maps
        // to flag anno imposta.
        datiContribuente.setComuneDomicilioFiscale(this.getTransactionData().getContribuente().getComuneDomcilio());
        datiContribuente.setCodiceFiscaleCoobligato(this.getTransactionData().getContribuente().getCodiceFiscaleCoobbligato());
        datiContribuente.setCodiceIdentificativo(this.getTransactionData().getContribuente().getIdentificativoCoobbligato());

        datiContribuente.setCognome(this.getTransactionData().getContribuente().getCognome());
        datiContribuente.setNome(this.getTransactionData().getContribuente().getNome());

        datiContribuente.setDataNascita(String.valueOf(this.getTransactionData().getContribuente().getDataNascita()));
        datiContribuente.setComuneNascita(this.getTransactionData().getContribuente().getComuneNascita());
        datiContribuente.setProvinciaNascita(this.getTransactionData().getContribuente().getProvinciaNascita());

        datiContribuente.setIndirizzoDomicilioFiscale(this.getTransactionData().getContribuente().getIndirizzoDomicilio());
        datiContribuente.setProvinciaDomicilioFiscale(this.getTransactionData().getContribuente().getProvinciaDomicilio());

        datiContribuente.setFlagAnnoImposta(this.getTransactionData().getContribuente().getAnnoSolare());
        datiContribuente.setRagioneSociale(this.getTransactionData().getContribuente().getRagioneSociale());
        datiContribuente.setSesso(this.getTransactionData().getContribuente().getSesso());

        return datiContribuente;
    }
}
