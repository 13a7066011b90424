/*
 * Callback for a standard transfer page to report a changed account id and the countries loaded
 * for a requesting fragment.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.support.v4.app.Fragment;

import com.velvonia.model.networking.services.getcountries.Country;

import java.util.ArrayList;

public interface BonificoStandardCallback {

    void onRapportoChanged(String id);

    void onCountriesLoaded(ArrayList<Country> countries,Fragment requester);
}
