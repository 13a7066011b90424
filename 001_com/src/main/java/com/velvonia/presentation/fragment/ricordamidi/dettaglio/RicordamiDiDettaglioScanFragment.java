/*
 * Shows a reminder with an optional image attachment. When the ListaToDo carries one, its Base64
 * file is decoded to a bitmap and displayed. The state label is hidden, and the export, delete and
 * modify/complete actions are wired. The label and icon of the modify action depend on
 * RicordamiDiUtils.isScanDocument. Delete asks for a yes/no confirmation before calling the
 * actions listener, and a Tealium view is tracked once the view is created.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.List;

public class RicordamiDiDettaglioScanFragment extends RicordamiDiDettaglioBaseFragment

		implements AccessibilityUtils.AccessibileView {

	/**
	 * On confirmation this calls actionsListener.loadListaToDo with the reminder's id. The log
	 * line runs when the dialog is shown, not after the answer.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			DialogUtils.showYesNoDialog(getActivity().getSupportFragmentManager(), getActivity(), RicordamiDiUtils.getDeleteConfirmMessage(getResources(), listaToDo), 
			new GenericDialogFragment.OnDialogActionClickListener() {

				@Override
				public void onActionClick(View v) {
					actionsListener.loadListaToDo(getContext(), listaToDo.getId());
				}
			});

			LogUtils.logInfo("RICORDAMIDI", "delete item "+getListaToDo());
		}
	};

	/**
	 * Passes the whole ListaToDo to actionsListener.deleteListaToDo and logs the tap. Unlike the
	 * delete action, no confirmation is asked.
	 */
	private View.OnClickListener editClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			actionsListener.deleteListaToDo(getContext(), listaToDo);

			LogUtils.logInfo("RICORDAMIDI", "mOnEdit item "+getListaToDo());
		}
	};

	@Override
	protected int getLayoutId() {

		return R.layout.fragment_ricordami_di_dettaglio_scan;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle bundle) {
		super.onViewCreated(view, bundle);

		// Tracking needs the host to be a RicordamiDiDettaglioActivity, because trackTealiumView
		// casts to it.
		trackTealiumView();
	}

	@Override
	protected void bindViews(final ListaToDo ltd, final View view){

		super.bindViews(ltd, view);

		RicordamiDiTypes.fromType(getListaToDo().getTipologia());

		view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);
		view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(deleteClickListener);

		// Without an attachment, the label and image keep the layout's default visibility and get
		// no click listener.
		if(getListaToDo().getAttachment() != null) {

			/* Allegato */
			byte[] imgBytes = Base64.decode(getListaToDo().getAttachment().getFile(), Base64.DEFAULT);
			// The attachment file was decoded as Base64 with default flags, and the whole byte
			// array is turned into the bitmap shown below.
			view.findViewById(R.id.ricordami_di_dettaglio_promemoria_allegato_textview).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ricordami_di_dettaglio_promemoria_allegato_imageview).setVisibility(View.VISIBLE);
			// Tapping the image runs the inherited openImageClickListener.
			view.findViewById(R.id.ricordami_di_dettaglio_promemoria_allegato_imageview).setOnClickListener(openImageClickListener);
			((ImageView)view.findViewById(R.id.ricordami_di_dettaglio_promemoria_allegato_imageview)).setImageBitmap(BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length));
		}

		TextView modificaScadenzaTextview = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_modifica_textview);

		// Scan documents get the complete label with the pay icon, and other reminders get the
		// edit-deadline label with the edit icon. Both trigger editClickListener.
		if(RicordamiDiUtils.isScanDocument(ltd)) {

			modificaScadenzaTextview.setText(getString(R.string.ricordami_di_detail_completa_label));
			modificaScadenzaTextview.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_completa_paga, 0, 0);

		} else {

			modificaScadenzaTextview.setText(getString(R.string.ricordami_di_detail_modifica_scadenza_label));
			modificaScadenzaTextview.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_edit_2, 0, 0);
		}

		modificaScadenzaTextview.setOnClickListener(editClickListener);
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

		// After the base header is bound, the state label is hidden for this kind of detail.
		super.bindHeader(ltd, view);

		/* Stato */
		((TextView)view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setVisibility(View.GONE);
	}

	@Override
	public List getAccessibilityDescription() {
		return null;
	}

	/**
	 * Traccia la vista con TealiumUtils.
	 */
	private void trackTealiumView() {
		// The step name identifies the scan detail view, and the flow name comes from the host
		// activity.
		String tealiumFlussoName = ((RicordamiDiDettaglioActivity) getActivity()).getTealiumFlussoName();
		new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di), tealiumFlussoName, getString(R.string.tealium_step_name_ricordami_di_vista_dettaglio_scansione));
	}
}
