/*
 * Shows a reminder's detail from the ListaToDo's dettaglioLite JSON, which is parsed by the
 * handler that RicordamiDiTypes picks for the reminder's tipologia. bindViews fills the tipologia
 * row from part2 and wires the export and delete actions. bindHeader replaces the state label with
 * a "Controvalore" amount taken from part4 when that amount is present. Deletion asks for a yes/no
 * confirmation first. A Tealium view is tracked once the view exists, and refresh has nothing to
 * redraw.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

public class RicordamiDiDettaglioScadTitoliFragment extends RicordamiDiDettaglioBaseFragment

		implements AccessibilityUtils.AccessibileView {

	/**
	 * On confirmation this calls actionsListener.loadListaToDo with the reminder's id. The log
	 * line runs as soon as the dialog is shown, whatever the user answers.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			DialogUtils.showYesNoDialog(getActivity().getSupportFragmentManager(), getActivity(), RicordamiDiUtils.getDeleteConfirmMessage(getResources(), listaToDo), new GenericDialogFragment.OnDialogActionClickListener() {

				@Override
				public void onActionClick(View v) {

					actionsListener.loadListaToDo(getContext(), listaToDo.getId());
				}
			});

			LogUtils.logInfo("RICORDAMIDI", "delete item " + getListaToDo());
		}
	};

	@Override
	protected int getLayoutId() {

		return R.layout.fragment_ricordami_di_dettaglio_scadenza_titoli;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle bundle) {
		super.onViewCreated(view, bundle);
		// Tracking runs after super.onViewCreated and needs the host to be a
		// RicordamiDiDettaglioActivity.
		trackTealiumView();
	}

	@Override
	protected void bindViews(final ListaToDo ltd, final View view) {

		super.bindViews(ltd, view);

		// The parser is chosen from the tipologia, so the dettaglioLite JSON is read with the bean
		// layout for that type. A null result puts "-" in the tipologia row.
		DettaglioLiteBean dettaglioLiteParsed = RicordamiDiTypes.fromType(getListaToDo().getTipologia()).parseBean(getListaToDo().getDettaglioLite());

		/* Tipologia */
		if(dettaglioLiteParsed != null) {
			TextView textView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_tipologia_textview);
			// The tipologia text is part2.data.param1 of the parsed bean.
			textView.setText(dettaglioLiteParsed.getPart2().getData().getParam1());
		} else {
			TextView textView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_tipologia_textview);
			textView.setText("-");
		}

		/* Presso */
		if(dettaglioLiteParsed != null) {
			TextView textView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_presso_textview);
			textView.setText("-");
		} else {
			TextView textView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_presso_textview);
			textView.setText("-");
		}

		/* Deposito */
		if(dettaglioLiteParsed != null) {
			TextView textView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_deposito_textview);
			textView.setText("-");
		} else {
			TextView textView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_deposito_textview);
			textView.setText("-");
		}

		/* Note */
		if(dettaglioLiteParsed != null) {
			TextView textView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_note_textview);
			textView.setText("-");
		} else {
			TextView textView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_note_textview);
			textView.setText("-");
		}

		/* Esporta */
		view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

		/* Elimina */
		view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(deleteClickListener);

		/* Vai a investimenti */
		View vaiInvestimentiTextView = view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_vai_investimenti_textview);
		// Both of these actions are hidden whatever the reminder contains.
		vaiInvestimentiTextView.setVisibility(View.GONE);

		/* Contatta il tuo consulente */
		View contattaConsulenteTextView = view.findViewById(R.id.ricordami_di_dettaglio_scadenza_titoli_contatta_textview);
		contattaConsulenteTextView.setVisibility(View.GONE);
	}

	@Override
	public void refresh() {
		// Nothing to be refreshed
	}

	/**
	 * Popola l'header (a partire dalla label stato).
	 */
	@Override
	protected void bindHeader(ListaToDo ltd, View view) {

		super.bindHeader(ltd, view);

		// The dettaglioLite is parsed again here with the same type-based parser that bindViews
		// uses.
		DettaglioLiteBean dettaglioLiteParsed = RicordamiDiTypes.fromType(getListaToDo().getTipologia()).parseBean(getListaToDo().getDettaglioLite());

		/* Bean valido */ 
		if(dettaglioLiteParsed != null 
		   && dettaglioLiteParsed.getPart4() != null 
		   && dettaglioLiteParsed.getPart4().getData() != null 
		   && !StringUtils.isBlank(dettaglioLiteParsed.getPart4().getData().getParam1())) {

			// The header changes only when part4.data.param1 is non-blank; otherwise the label
			// keeps whatever super.bindHeader set.
			String formattedImporto = formatImporto(dettaglioLiteParsed.getPart4().getData().getParam1());

			// For example, a param1 of "+1.234,56" becomes "1234.56", which CurrencyUtils formats
			// in euros after the "Controvalore - " prefix.
			String formattedTipologia = String.format("Controvalore - %s", CurrencyUtils.formatCurrency(formattedImporto, "EUR"));

			((TextView)view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText(formattedTipologia);

		}

	}

	/**
	 * Turns an Italian-style signed amount into a dot-decimal string. The plus sign and the
	 * thousands dots are dropped first, then the comma becomes the decimal point, so "+12.500,00"
	 * gives "12500.00". The order matters: replacing the comma before removing the dots would
	 * strip the new decimal point as well.
	 */
	private String formatImporto(String importoStr) {

		return importoStr.replace("+", "").replace(".", "").replace(",", ".");
	}

	@Override
	public List getAccessibilityDescription() {
		return null;
	}

	/**
	 * Traccia la vista con TealiumUtils.
	 */
	private void trackTealiumView() {
		// The flow name comes from the host activity, so this view is tracked under whichever flow
		// opened it.
		String tealiumFlussoName = ((RicordamiDiDettaglioActivity) getActivity()).getTealiumFlussoName();
		new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di), tealiumFlussoName, getString(R.string.tealium_step_name_ricordami_di_vista_dettaglio_scadenza_titoli));
	}
}
