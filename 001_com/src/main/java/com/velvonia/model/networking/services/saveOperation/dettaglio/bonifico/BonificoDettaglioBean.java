/*
 * Detail model of a transfer operation that extends the shared payment detail. It adds the
 * transaction data entered for the transfer, the confirmation data returned after submission, a
 * contact id and a numeric mode that picks the transfer kind. Jackson maps it to JSON and leaves
 * out null properties, while mode stays out of the JSON and is fixed by the constructor. It turns
 * itself into a seven-part lite summary keyed by fixed label ids. It also answers the parent's
 * amount, fee and currency-symbol queries from its two data objects, falling back to zero or a
 * default symbol when data is missing.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.PagamentoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"tipoBonificoCheck",
		"tipoBonifico",
		"oldTipoBonificoWatch",
		"grandeBeneficiario",
		"contoTerzi",
		"payer",
		"beneficiary",
		"transactionData",
		"transactionDataConfirm",
		"thirdParties",
		"oldTipoBonificoRapporti"
})
public class BonificoDettaglioBean extends PagamentoDettaglioBean {

	// These values equal the literals that toDettaglioLite writes into part 2 for modes 2, 0, 1
	// and 3 in turn.
	public final static String PART2_AGEVOLAZIONIFISCALI = "AGEVOLAZIONIFISCALI";
	public final static String PART2_BONIFICO = "BONIFICO";
	public final static String PART2_BONIFICO_ESTERO = "BONIFICO ESTERO";
	public final static String PART2_GIROCONTO = "GIROCONTO";

	public static final String STEP_AGEVOLAZIONI = "fbtransfers";
	public static final String STEP_BONIFICO_ITA = "transferita";
	public static final String STEP_BONIFICO_INT = "transferint";
	public static final String STEP_BONIFICO = "transfer";

	@JsonProperty("transactionData")
	private TransactionData transactionData;

	@JsonProperty("transactionDataConfirm")
	private TransactionDataConfirm transactionDataConfirm;

	@JsonProperty("idContatto")
	private String idContatto;

	@JsonProperty
	private boolean isFiscalBenefitTransfer;

	// Chooses the part 2 and 3 labels in toDettaglioLite: 0 gives BONIFICO, 1 BONIFICO ESTERO, 2
	// AGEVOLAZIONIFISCALI, 3 GIROCONTO. The no-argument constructor leaves it at 0.
	@JsonIgnore
	private int mode;

	@JsonProperty("operationType")
	private String operationType;

	public void setIdContatto(String idContatto) {
		this.idContatto = idContatto;
	}

	public String getIdContatto() {
		return idContatto;
	}

	public BonificoDettaglioBean(){
	}

	public BonificoDettaglioBean(int type){
		mode=type;
	}

	public void setTransactionData(TransactionData transactionData) {
		this.transactionData = transactionData;
	}

	@Override
	public void setFiscalBenefitTransfer(boolean fiscalBenefitTransfer) {
		isFiscalBenefitTransfer = fiscalBenefitTransfer;
	}

	// Writes through to the confirmation object, so transactionDataConfirm must be set before this
	// or the getter below is called, otherwise a NullPointerException follows.
	public void setCodiceDisposizionePerPulsantiera(String codiceDisposizionePerPulsantiera) {
		this.transactionDataConfirm.setCodiceDisposizionePerPulsantiera(codiceDisposizionePerPulsantiera);

	}

	public String getCodiceDisposizionePerPulsantiera() {
		return this.transactionDataConfirm.getCodiceDisposizionePerPulsantiera();
	}

	@Override
	public boolean isFiscalBenefitTransfer() {
		return isFiscalBenefitTransfer;
	}

	public TransactionData getTransactionData() {
		return transactionData;
	}

	@JsonProperty("transactionDataConfirm")
	public TransactionDataConfirm getTransactionDataConfirm() {
		return transactionDataConfirm;
	}

	@JsonProperty("transactionDataConfirm")
	public void setTransactionDataConfirm(TransactionDataConfirm transactionDataConfirm) {
		this.transactionDataConfirm = transactionDataConfirm;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	@Override
	public DettaglioLiteBean toDettaglioLite(){
		DettaglioLiteBean dettaglioLiteBean = new DettaglioLiteBean();

		// Part 1 carries the contact id only when confirmation data also exists. Otherwise, or
		// with a blank id, it gets an empty value.
		if(transactionDataConfirm!=null && !StringUtils.isBlank(idContatto)){
			dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1",new Data(idContatto)));
		}else{
			dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1",new Data("")));
		}

		String part2Label="";
		String descrizione="";
		// Example: new BonificoDettaglioBean(1) yields "BONIFICO ESTERO" and "Bonifico estero". A
		// mode such as 7 matches no case, so both parts get empty strings.
		switch (mode){
			case 0:
				part2Label="BONIFICO";
				descrizione="Bonifico";
				break;
			case 1:
				part2Label="BONIFICO ESTERO";
				descrizione="Bonifico estero";
				break;
			case 2:
				part2Label="AGEVOLAZIONIFISCALI";
				descrizione="Agevolazioni fiscali";
				break;
			case 3:
				part2Label="GIROCONTO";
				descrizione="Giroconto";
				break;
		}
		dettaglioLiteBean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2",new Data(part2Label)));
		dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3",new Data(descrizione)));

		// Each remaining part falls back to an empty value rather than being skipped, so the lite
		// bean always has all seven parts set.
		if(transactionData!=null && !StringUtils.isBlank(transactionData.getCausaleBonifico())){
			dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4",new Data(transactionData.getCausaleBonifico())));
		}else{
			dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4",new Data("")));
		}

		if(transactionData!=null && !StringUtils.isBlank(getBeneficiary().getNominativo())){
			dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",new Data(getBeneficiary().getNominativo())));
		}else{
			dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",new Data("")));
		}

		// toPlainString avoids exponent notation: an amount of 1.5E+3 is written as "1500", not
		// "1.5E+3".
		if(transactionData!=null && transactionData.getImporto()!=null && !StringUtils.isBlank(transactionData.getImporto().toPlainString())){
			dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",new Data(transactionData.getImporto().toPlainString())));
		}else{
			dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",new Data("")));
		}

		// Part 7 is always set with an empty value here, whatever the data.
		dettaglioLiteBean.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7",new Data7("")));

		return dettaglioLiteBean;
	}

	/**
	 * Recupero le commissioni del bonifico configurabile a seconda del tipo di bonifico controllando in sequenza nei vari oggetti
	 * @return l'importo delle commissioni
	 */
	@Override
    public BigDecimal getImportoCommissioni() {
		// Sources are tried in order: service commission, then generic commission, then the
		// derived difference. compareTo ignores scale, so 0.00 counts as zero and the next
		// source is tried.
		if(transactionDataConfirm != null && transactionDataConfirm.getCommisioniServizioBonifico() != null && transactionDataConfirm.getCommisioniServizioBonifico().compareTo(BigDecimal.ZERO) != 0) {
			return transactionDataConfirm.getCommisioniServizioBonifico();
		}
		else if (transactionDataConfirm != null && transactionDataConfirm.getCommisioni() != null && transactionDataConfirm.getCommisioni().compareTo(BigDecimal.ZERO) != 0){
			return transactionDataConfirm.getCommisioni();
		}
		else if (transactionData != null && transactionData.getImporto() != null && transactionDataConfirm != null && transactionDataConfirm.getImportoTotale() != null){
			// Example: a total of 101.50 and an amount of 100.00 give a fee of 1.50; a total equal
			// to the amount gives zero.
			return transactionDataConfirm.getImportoTotale().subtract(transactionData.getImporto());
		}
		else{
			return BigDecimal.ZERO;
		}
    }

	@Override
	public String getDivisaSymbol() {
		// Currency.getInstance throws IllegalArgumentException for a code that isn't a known ISO
		// 4217 currency, so a non-blank code must be valid.
		if (this.transactionData != null && transactionData.getDivisa() != null && !StringUtils.isBlank(transactionData.getDivisa().getCodice())) {
			return Currency.getInstance(transactionData.getDivisa().getCodice()).getSymbol();
		}
		// Without a currency code it falls back to the currency of Italy's locale, the euro, with
		// the symbol rendered for the JVM default locale.
		return Currency.getInstance(Locale.ITALY).getSymbol();
	}

	@Override
	public BigDecimal getImporto() {
		// Missing data yields zero, so callers can do BigDecimal arithmetic on the result without
		// a null check.
		if (this.transactionData != null && this.transactionData.getImporto() != null) {
			return this.transactionData.getImporto();
		}
		return BigDecimal.ZERO;
	}
}
