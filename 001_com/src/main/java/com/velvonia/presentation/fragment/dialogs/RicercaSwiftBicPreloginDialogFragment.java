/*
 * Variant of the BIC/SWIFT search dialog that only swaps the presenter, through @WithPresenter,
 * for the prelogin one, and inherits its layout, search flow and callbacks unchanged.
 * newPreloginInstance builds the same COUNTRIES_LIST argument and target fragment that the
 * parent's onCreate and onActivityCreated read.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velvonia.applogic.presenters.bonifico.RicercaBicSwiftPresenterPrelogin;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getcountries.Country;

import java.util.ArrayList;

@WithPresenter(
        presenterClass = RicercaBicSwiftPresenterPrelogin.class
)
public class RicercaSwiftBicPreloginDialogFragment extends RicercaSwiftBicDialogFragment {

	public static RicercaSwiftBicPreloginDialogFragment newPreloginInstance(Fragment callback, ArrayList<Country> countries) {
		RicercaSwiftBicPreloginDialogFragment fragment = new RicercaSwiftBicPreloginDialogFragment();

		Bundle args = new Bundle();
		args.putParcelableArrayList("COUNTRIES_LIST", countries);
		fragment.setArguments(args);
		fragment.setTargetFragment(callback, 0);

		return fragment;
	}

}
