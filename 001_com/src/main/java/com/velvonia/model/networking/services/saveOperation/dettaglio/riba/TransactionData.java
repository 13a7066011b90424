/*
 * Wraps the RibaItem list that RibaDettaglioBean totals; the list maps to the JSON key listaRiba,
 * and getItems/setItems read and write that same field.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.riba;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.riba.RibaItem;

import java.util.List;

public class TransactionData
{
	public TransactionData(){}

	public TransactionData(List<RibaItem> items){
		listaRiba = items;
	}

	public void setItems(List<RibaItem> items){
		listaRiba = items;
	}

	public List<RibaItem> getItems(){
		return listaRiba;
	}
	@JsonProperty("listaRiba")
	public List<RibaItem> listaRiba;
}
