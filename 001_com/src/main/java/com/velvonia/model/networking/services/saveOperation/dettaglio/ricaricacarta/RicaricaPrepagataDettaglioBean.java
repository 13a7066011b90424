/*
 * Holds the detail of a prepaid-card top-up for the save-operation flow and derives its amount and
 * a seven-part summary from the nested objects. The amount comes from transactionData.importo, and
 * the commission is always zero. toDettaglioLite fills each part from transactionDataConfirm, card
 * or transactionData when they carry a value, and falls back to fixed or empty text otherwise.
 * Unknown JSON keys are kept in additionalProperties, and null properties are not written.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"payer",
		"card",
		"transactionData",
		"transactionDataConfirm"
})
public class RicaricaPrepagataDettaglioBean implements SaveOperationDettaglioBean {

	// Step name for this operation type, held as a constant that no method here reads.
	public static final String STEP = "cardrecharge";


	@JsonProperty("payer")
	private Payer payer;
	@JsonProperty("card")
	private Card card;
	@JsonProperty("transactionData")
	private TransactionData transactionData;
	@JsonProperty("transactionDataConfirm")
	private TransactionDataConfirm transactionDataConfirm;
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("payer")
	public void setPayer(Payer payer) {
		this.payer = payer;
	}

	@JsonProperty("payer")
	public Payer getPayer() {
		return payer;
	}

	@JsonProperty("card")
	public Card getCard(){
		return card;
	}

	@JsonProperty("card")
	public void setCard(Card card){
		this.card = card;
	}

	@JsonProperty("transactionData")
	public TransactionData getTransactionData() {
		return transactionData;
	}

	@JsonProperty("transactionData")
	public void setTransactionData(TransactionData transactionData) {
		this.transactionData = transactionData;
	}

	@Override
	public BigDecimal getImporto() {
		// Returns the stored importo unchanged, scale included; a missing transactionData or
		// importo yields zero.
		if(transactionData != null && transactionData.getImporto() != null)
			return transactionData.getImporto();
		else
			return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getImportoCommissioni() {
		// No commission is derived for this operation type, whatever card.importoCommissioni
		// holds.
		return BigDecimal.ZERO;
	}

	@Override
	public String getDivisaSymbol() {
		// The euro symbol text depends on the JVM default locale, and transactionData.divisa is
		// not consulted.
		return Currency.getInstance(Locale.ITALY).getSymbol();
	}

	@JsonProperty("transactionDataConfirm")
	public TransactionDataConfirm getTransactionDataConfirm() {
		return transactionDataConfirm;
	}

	@JsonProperty("transactionDataConfirm")
	public void setTransactionDataConfirm(TransactionDataConfirm transactionDataConfirm) {
		this.transactionDataConfirm = transactionDataConfirm;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// Collects unknown keys while reading; getAdditionalProperties hands out this same map, which
	// is written back as top-level keys.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public DettaglioLiteBean toDettaglioLite() {
		DettaglioLiteBean dettaglioLiteBean = new DettaglioLiteBean();
		// Part 1 carries the confirmation's noticeUniqueId, so it stays empty until a confirmation
		// with that id is set.
		if(transactionDataConfirm != null && !StringUtils.isBlank(transactionDataConfirm.getNoticeUniqueId()))
			dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1",new Data(transactionDataConfirm.getNoticeUniqueId())));
		else
			dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1",new Data("")));
		dettaglioLiteBean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2",new Data("RICARICA PREPAGATA")));
		// No space follows the colon, so a nickName of Viaggi gives "Ricarica prepagata:Viaggi";
		// without a usable nickName the text stops at "Ricarica prepagata".
		if(card != null && !StringUtils.isBlank(card.getNickName()))
			dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3",new Data("Ricarica prepagata:" + card.getNickName())));
		else
			dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3",new Data("Ricarica prepagata")));
		dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4",new Data("")));

		if(card != null && !StringUtils.isBlank(card.getIntestatario()))
			dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",new Data(card.getIntestatario())));
		else
			dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",new Data("")));

		// Unlike RibaDettaglioBean, a missing amount gives "0" here instead of an empty string; an
		// importo of 25.00 is written as "25.00".
		if(transactionData != null && transactionData.getImporto() != null)
			dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",new Data(transactionData.getImporto().toPlainString())));
		else
			dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",new Data(BigDecimal.ZERO.toPlainString())));

		// Part 7, like part 4, is always empty in this summary.
		dettaglioLiteBean.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7",new Data7("")));

		return dettaglioLiteBean;
	}
}
