/*
 * A LabelledComponent that also serves as the View of AutocompleteLabelledComponentContracts. It
 * declares getCountry, getProvincia and getComune lookups, each taking a Context and a
 * RubricaElementsContracts action listener.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.content.Context;
import android.util.AttributeSet;

import com.velvonia.applogic.contracts.RubricaElementsContracts;
import com.velvonia.applogic.contracts.adressbook.AutocompleteLabelledComponentContracts;
import com.velvonia.presentation.views.LabelledComponent;

public class AutocompleteLabelledComponent extends LabelledComponent implements AutocompleteLabelledComponentContracts.View {



	/////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS

	public AutocompleteLabelledComponent(Context context, AttributeSet attrs) {
		// The (Context, AttributeSet) constructor lets the component be inflated from an XML
		// layout.
		super(context, attrs);
	}

	public void getCountry(Context context, RubricaElementsContracts.ActionsListener actionListener) {
	}

	public void getProvincia(Context context, RubricaElementsContracts.ActionsListener actionListener, String idPaese) {
	}

	public void getComune(Context context, RubricaElementsContracts.ActionsListener actionListener, String idProvincia, String valoreEstero) {
	}
}
