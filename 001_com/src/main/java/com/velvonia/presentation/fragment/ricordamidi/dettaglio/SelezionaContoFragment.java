/*
 * A dialog that lists accounts (Rapporto) to pick from and reports the choice back to the fragment
 * that opened it. newInstance stores a copy of the list and the current account id in the
 * arguments and sets the caller as target fragment. onCreate restores the list, and onViewCreated
 * finds the current account's index and builds a ContiAdapter that checks that row. Tapping a row
 * calls the target's onActivityResult with RESULT_OK and the chosen Rapporto under
 * RES_RAPPORTO_SELECTED, then dismisses the dialog. Cancel dismisses with no result.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.context.Coordinate;
import com.velvonia.model.networking.services.context.Rapporto;

import java.util.ArrayList;
import java.util.List;

public class SelezionaContoFragment extends DialogFragment {

	public static String KEY_RAPPORTI = "KEY_RAPPORTI";
	public static String KEY_CURRENT_RAPPORTO_ID = "KEY_CURRENT_RAPPORTO_ID";

	/**
	 * Request code passed to setTargetFragment and read back through getTargetRequestCode when the
	 * result is delivered.
	 */
	public static int REQUEST_CODE = 1;
	/**
	 * Extra key under which the chosen Rapporto is put in the result Intent.
	 */
	public static String RES_RAPPORTO_SELECTED = "RES_RAPPORTO_SELECTED";

	/**
	 * Restored from the arguments in onCreate and passed to the adapter, which reads it by
	 * position.
	 */
	public ArrayList<Rapporto> rapporti;

	public static SelezionaContoFragment newInstance(Fragment targetFragment, List<Rapporto> rapporti, String idRapportoSelected) {

		final Bundle args = new Bundle();
		final SelezionaContoFragment fragment = new SelezionaContoFragment();
		fragment.setArguments(args);

		// The list is copied into an ArrayList because putParcelableArrayList takes one, so each
		// Rapporto must be Parcelable.
		ArrayList<Rapporto> rapportiCopy = new ArrayList<Rapporto>();
		rapportiCopy.addAll(rapporti);

		args.putParcelableArrayList(KEY_RAPPORTI, rapportiCopy);
		args.putString(KEY_CURRENT_RAPPORTO_ID, idRapportoSelected);
		// The result is sent to this target fragment directly, not through the activity.
		fragment.setTargetFragment(targetFragment, REQUEST_CODE);

		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME removes the default dialog frame, and the given theme supplies the look.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Dialog_SlideUpAnimation);
		if(getArguments() != null) {

			rapporti = getArguments().getParcelableArrayList(KEY_RAPPORTI);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.dialog_fragment_ricordamidi_seleziona_conto, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.conti_recycler_view);

		TextView toolbarTitle = TextView.class.cast(view.findViewById(R.id.toolbar_title));
		toolbarTitle.setText(R.string.ricordami_di_seleziona_conto_title);

		view.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
		view.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
		TextView.class.cast(view.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);

		view.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		final String currentRapportoId = getArguments().getString(KEY_CURRENT_RAPPORTO_ID);

		// Index of the current account, stopping at the first id match. For ids [A, B, C] with
		// current B it gives 1. With no match it ends at rapporti.size(), so no row is checked.
		int currentlyCheckedRapportoIndex = 0;
		for(Rapporto eachRapporto : rapporti) {
			// equals is called on each Rapporto's id, so the ids must be non-null; the current id
			// itself may be null.
			if(eachRapporto.getId().equals(currentRapportoId)) {
				break;
			}

			currentlyCheckedRapportoIndex = currentlyCheckedRapportoIndex + 1;
		}

		recyclerView.setAdapter(new ContiAdapter(rapporti, currentlyCheckedRapportoIndex));

		trackTealiumView();
	}

	class ContiAdapter extends RecyclerView.Adapter {

		ArrayList<Rapporto> rapporti;
		/**
		 * Position of the checked row. It is updated on tap so that the rebind after
		 * notifyDataSetChanged moves the check.
		 */
		private int selectedIndex;

		class ContoHolder extends RecyclerView.ViewHolder {

			CheckedTextView contoText;

			public ContoHolder(View itemView) {
				super(itemView);

				contoText = (CheckedTextView) itemView.findViewById(R.id.ricoramidi_cambia_conto_item_textview);
			}
		}

		public ContiAdapter(final ArrayList<Rapporto> rapporti, int indexToSelect) {
			super();
			this.rapporti = rapporti;
			this.selectedIndex = indexToSelect;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			return createHolder(parent, viewType);
		}

		public ContoHolder createHolder(ViewGroup parent, int viewType) {

			View itemView = (LayoutInflater.from(parent.getContext())).inflate(R.layout.item_ricordamidi_conto_da_selezionare, parent, false);
			return new ContoHolder(itemView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			bindHolder((ContoHolder) holder, position);
		}

		public void bindHolder(ContoHolder holder, final int position) {

			final Rapporto rapporto = rapporti.get(position);

			// The "Conto" fallback is used in both formats below.
			final String contoName = StringUtils.isBlank(rapporto.getDescrizione()) ? "Conto" : rapporto.getDescrizione();

			/* Num Conto Corrente */
			if (Coordinate.isNumeroContoCorrenteSafeAccess(rapporto)) {
				// With a current-account number, the row reads like "Conto (CC.123)"; otherwise
				// the rapporto id is used, as in "Conto (Rapp. n.45)".
				holder.contoText.setText(String.format("%s (CC.%s)", contoName, rapporto.getCoordinateDaVisualizzare().getNumeroContoCorrente()));
			} else {
				holder.contoText.setText(String.format("%s (Rapp. n.%s)", contoName, rapporto.getId()));
			}

			// Rows are recycled, so the checked state is set on every bind and not only on the
			// tapped row.
			holder.contoText.setChecked(selectedIndex == position);

			holder.contoText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					selectedIndex = position;

					ContiAdapter.this.notifyDataSetChanged();

					Intent resultIntent = new Intent().putExtra(RES_RAPPORTO_SELECTED, rapporto);

					// The result goes to the target fragment's onActivityResult synchronously,
					// before the dialog is dismissed.
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);

					dismiss();
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null list gives no rows.
			return (rapporti == null) ? 0 : rapporti.size();
		}

	}

	/**
	 * Traccia la vista con TealiumUtils.
	 */
	private void trackTealiumView() {
		// The flow name is fixed here, whereas the detail fragments read it from their host
		// activity.
		new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di), 
				getString(R.string.tealium_flusso_name_ricordami_pagamento_rapido), 
				getString(R.string.tealium_step_name_ricordami_di_vista_cambia_conto));
	}
}
