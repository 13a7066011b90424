/*
 * Holds the detail of a Ri.Ba payment for the save-operation flow as a Jackson-mapped bean, and
 * derives its amounts from the item list. getImporto and getImportoCommissioni sum the importo and
 * commissioni of every RibaItem in transactionData. toDettaglioLite puts the same total into the
 * sixth of seven label/value parts. Each derived value first checks that transactionData and its
 * list are non-null and non-empty, and isSafeTransactionData exposes that same check as a static
 * method.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.riba;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.riba.RibaItem;
import com.velvonia.model.networking.services.riba.transactionsimulation.ResponseRibaTransactionSimulationPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class RibaDettaglioBean implements SaveOperationDettaglioBean
{

	/**
	 * Step identifier kept as a constant; no method in this class reads it.
	 */
	public static final String STEP = "riba";

	@JsonProperty("payer")
	private Payer payer;

	public void setPayer(Payer payer)
	{
		this.payer = payer;
	}

	public Payer getPayer()
	{
		return payer;
	}

	/**
	 * Holds the items summed by getImporto, getImportoCommissioni and toDettaglioLite; a null or
	 * empty list makes both amounts zero.
	 */
	@JsonProperty("transactionData")
	private TransactionData transactionData;

	/**
	 * Simulation response that is stored and returned as is; none of the derived values here read
	 * it.
	 */
	@JsonProperty("transactionDataConfirm")
	private ResponseRibaTransactionSimulationPayload transactionDataConfirm;

	@Override
	public BigDecimal getImporto()
	{
		if(transactionData != null && transactionData.getItems() != null && transactionData.getItems().size()>0)
			return calculateImportoTotale(transactionData.getItems());
		return BigDecimal.ZERO;
	}

	@Override
	public BigDecimal getImportoCommissioni() {
		if(transactionData != null && transactionData.getItems() != null && transactionData.getItems().size()>0)
			return calculateImportoCommissioniTotale(transactionData.getItems());
		return BigDecimal.ZERO;
	}

	@Override
	public String getDivisaSymbol() {
		// Currency.getInstance(Locale.ITALY) resolves to the euro, but getSymbol() formats it for
		// the JVM default locale, so the returned text can differ between environments.
		return Currency.getInstance(Locale.ITALY).getSymbol();
	}

	@Override
	public boolean isEmpty() {
		return false;
	}


	public void setTransactionData(TransactionData transactionData) {
		this.transactionData = transactionData;
	}

	public TransactionData getTransactionData() {
		return transactionData;
	}

	public void setTransactionDataConfirm(ResponseRibaTransactionSimulationPayload transactionDataConfirm)
	{
		this.transactionDataConfirm = transactionDataConfirm;
	}

	public ResponseRibaTransactionSimulationPayload getTransactionDataConfirm()
	{
		return transactionDataConfirm;
	}


	@Override
	public DettaglioLiteBean toDettaglioLite()
	{
		DettaglioLiteBean dettaglioLiteBean = new DettaglioLiteBean();
		dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1",new Data("")));
		dettaglioLiteBean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2",new Data("Ri.Ba")));
		dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3",new Data("Pagamento Ri.Ba ")));
		dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4",new Data("")));
		dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5",new Data("")));

		// With an empty list the amount part is an empty string, not "0", even though getImporto
		// returns zero in that case; toPlainString writes a total such as 1E+3 as 1000.
		if(transactionData != null && transactionData.getItems() != null && transactionData.getItems().size()>0)
			dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",new Data(calculateImportoTotale(transactionData.getItems()).toPlainString())));
		else
			dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6",new Data("")));

		dettaglioLiteBean.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7",new Data7("")));


		return dettaglioLiteBean;
	}


	/**
	 * Adds each item's importo and skips null amounts; the sum keeps the largest scale among the
	 * addends, so 10.50, null and 4.2 give 14.70.
	 */
	private BigDecimal calculateImportoTotale(List<RibaItem> selectedItemList){
		BigDecimal _importo = BigDecimal.ZERO;

		for(RibaItem ribaItem : selectedItemList){
			_importo = ribaItem.getImporto() != null ? _importo.add(ribaItem.getImporto()) : _importo;
		}
		return _importo;
	}


	/**
	 * Same pass as calculateImportoTotale, but over commissioni: 1.00, null and 0.50 give 1.50.
	 */
	private BigDecimal calculateImportoCommissioniTotale(List<RibaItem> selectedItemList){
		BigDecimal _importo = BigDecimal.ZERO;

		for(RibaItem ribaItem : selectedItemList){
			_importo = ribaItem.getCommissioni() != null ? _importo.add(ribaItem.getCommissioni()) : _importo;
		}
		return _importo;
	}

	/**
	 * Returns true only when the list is present and has at least one item, the same condition the
	 * instance methods test inline.
	 */
	public static boolean isSafeTransactionData(TransactionData transactionData){
		if(transactionData != null && transactionData.getItems() != null && transactionData.getItems().size()>0)
			return true;
		else
			return false;
	}
}
