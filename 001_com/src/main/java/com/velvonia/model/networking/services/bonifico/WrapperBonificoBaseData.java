/*
 * Bundles several lookup responses together with a context object in one mutable holder, so they
 * can be passed around as a single value: countries, currencies, forex transaction codes and the
 * payment calendar. Every field starts null and stays null until its setter is called. No getter
 * checks or copies anything.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.getCurrencies.ResponseGetCurrencies;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getforextransactioncodes.ResponseGetForexTransactionsCodes;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;

public class WrapperBonificoBaseData {

	private  ResponseGetCountries mCountries;
	private  ResponseGetCurrencies mCurrencies;
	private  ResponseGetForexTransactionsCodes mTransactionCodes;
	private  ResponseGetPaymentCalendar mGetPaymentCalendar;
	private ContextPojo mContextPojo;

	public ResponseGetCountries getCountries() {
		return mCountries;
	}

	/**
	 * The context is stored through setContext but read back through getContextPojo; there is no
	 * getContext method.
	 */
	public void setContext(ContextPojo context) {
		mContextPojo = context;
	}
	
	public void setCountries(ResponseGetCountries countries) {
		mCountries = countries;
	}

	public ContextPojo getContextPojo() {
		return mContextPojo;
	}

	public ResponseGetCurrencies getCurrencies() {
		return mCurrencies;
	}

	public void setCurrencies(ResponseGetCurrencies currencies) {
		this.mCurrencies = currencies;
	}

	public ResponseGetForexTransactionsCodes getForexTransactionCodes() {
		return mTransactionCodes;
	}

	public void setForexTransactionCodes(ResponseGetForexTransactionsCodes forexTransactionCodes) {
		this.mTransactionCodes = forexTransactionCodes;
	}

	public ResponseGetPaymentCalendar getGetPaymentCalendar() {
		return mGetPaymentCalendar;
	}

	public void setGetPaymentCalendar(ResponseGetPaymentCalendar getPaymentCalendar) {
		mGetPaymentCalendar = getPaymentCalendar;
	}
}
