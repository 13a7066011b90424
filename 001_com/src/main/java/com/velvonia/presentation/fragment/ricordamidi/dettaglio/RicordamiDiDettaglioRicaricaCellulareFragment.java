/*
 * Shows the detail of a saved mobile top-up reminder and lets the user change the paying account,
 * complete the payment, export it or delete it. bindViews parses the ListaToDo's dettaglio JSON
 * into a RicaricaCellulareDettaglioBean, and showDettaglio draws it. When an account is picked,
 * onRapportoSelected builds a Payer, keeps it in a field and submits a freshly parsed bean through
 * the host activity. refresh later writes that Payer into the kept bean, re-serializes dettaglio
 * and dettaglioLite into the ListaToDo, and redraws. The host must be a
 * RicordamiDiDettaglioActivity, because several paths cast to it.
 */
package com.velvonia.presentation.fragment.ricordamidi.dettaglio;

import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.RicaricaCellulareDettaglioBean;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;

import java.math.BigDecimal;
import java.util.List;

public class RicordamiDiDettaglioRicaricaCellulareFragment extends RicordamiDiDettaglioPagamentoFragment {

	/**
	 * Parsed on every bindViews. refresh writes the payer into it and serializes it back, so
	 * refresh does nothing until this has been set.
	 */
	private RicaricaCellulareDettaglioBean ricaricaCellulareBean;

	/**
	 * Last Payer built in onRapportoSelected; it stays null until an account has been chosen.
	 */
	private Payer payer;

	@Override
	protected void onRapportoSelected(Rapporto rapporto) {
		super.onRapportoSelected(rapporto);

		// A separate bean is parsed from the current dettaglio instead of reusing
		// ricaricaCellulareBean, so the submitted object carries the new payer while the field
		// used for display is left as it is.
		final RicaricaCellulareDettaglioBean ricaricaCellulareDettaglioBean = (RicaricaCellulareDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(RicaricaCellulareDettaglioBean.class, getListaToDo().getDettaglio());

		// The field is assigned before the null check, so a later refresh still uses this account
		// even when parsing returns null.
		payer = new Payer(rapporto);
		if (ricaricaCellulareDettaglioBean == null) return;
		ricaricaCellulareDettaglioBean.setPayer(payer);

		((RicordamiDiDettaglioActivity) getActivity()).submitOperation(getListaToDo(), ricaricaCellulareDettaglioBean);

	}

	@Override
	public void refresh() {
		// Does nothing when the view no longer exists or bindViews has not yet produced a bean.
		if(getView() != null && ricaricaCellulareBean != null) {

			ricaricaCellulareBean.setPayer(this.payer);

			// The full and the lite JSON are both rewritten, so the ListaToDo matches the bean
			// that now carries the selected payer.
			getListaToDo().setDettaglio(JacksonUtils.toJson(ricaricaCellulareBean));
			getListaToDo().setDettaglioLite(JacksonUtils.toJson(ricaricaCellulareBean.toDettaglioLite()));

			showDettaglio(getView());
		}
	}

	@Override
	protected void bindViews(final ListaToDo ltd, final View view){

		super.bindViews(ltd, view);

		// Re-parsed each time the views are bound, so showDettaglio and refresh work on the
		// current dettaglio JSON.
		ricaricaCellulareBean = (RicaricaCellulareDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(RicaricaCellulareDettaglioBean.class, getListaToDo().getDettaglio());

		showDettaglio(view);

		view.findViewById(R.id.ricordami_di_dettaglio_annulla_textview).setOnClickListener(getDeleteListener());

		view.findViewById(R.id.ricordami_di_dettaglio_esporta_textview).setOnClickListener(exportClickListener);

		view.findViewById(R.id.ricordami_di_dettaglio_completa_pagamento_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The payment continues only when the ListaToDo captured at bind time has a
				// non-blank dettaglio; otherwise the tap is ignored.
				if(!StringUtils.isBlank(ltd.getDettaglio())) {

					RicordamiDiDettaglioActivity hostActivity = (RicordamiDiDettaglioActivity) getActivity();

					completePayment(hostActivity, ltd);
				}
			}
		});
	}

	/**
	 * Mostra i dati presenti nel Bean.
	 */
	private void showDettaglio(View view) {
		/* Source View */
		if(ricaricaCellulareBean != null
			&& ricaricaCellulareBean.getMobile() != null
			&& ricaricaCellulareBean.getMobile().getNumero() != null) {
			// Each row below falls back on its own: a missing bean, mobile or numero puts N/A in
			// this row only.
			TextView sourceTextView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview);
			sourceTextView.setText(ricaricaCellulareBean.getMobile().getNumero());
		} else {
			TextView sourceTextView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_pagamento_beneficiario_textview);
			sourceTextView.setText("N/A");
		}

		/* Importo View */
		if(ricaricaCellulareBean != null && ricaricaCellulareBean.getSelectedImporto() != null) {
			TextView importoTextView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview);
			// toPlainString keeps exponent notation out of the amount, so a value of 1E+1 reaches
			// CurrencyUtils as 10 before it is formatted in euros.
			String importo = new BigDecimal(ricaricaCellulareBean.getSelectedImporto()).toPlainString();
			importoTextView.setText(CurrencyUtils.formatCurrency(importo, "EUR"));
		} else {
			TextView importoTextView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_pagamento_importo_textview);
			importoTextView.setText("N/A");
		}

		/* Descrizione View */
		if(ricaricaCellulareBean != null
			&& ricaricaCellulareBean.getMobile() != null
			&& ricaricaCellulareBean.getMobile().getOperatore() != null) {
			TextView descrizioneTextView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview);
			descrizioneTextView.setText(ricaricaCellulareBean.getMobile().getOperatore().getDescrizione());
		} else {
			TextView descrizioneTextView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_pagamento_descrizione_textview);
			descrizioneTextView.setText("N/A");
		}
		
		// Unlike the other rows, the IBAN row is hidden rather than set to N/A when the payer, its
		// rapporto or its display coordinates are missing.
		if(ricaricaCellulareBean != null
		   && ricaricaCellulareBean.getPayer() != null
		   && ricaricaCellulareBean.getPayer().getRapporto() != null
		   && ricaricaCellulareBean.getPayer().getRapporto().getCoordinateDaVisualizzare() != null) {
		
			String iban = ricaricaCellulareBean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban();
			

			TextView coordinateDescrizioneTextView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview);
			coordinateDescrizioneTextView.setText(iban);
			coordinateDescrizioneTextView.setVisibility(View.VISIBLE);
		
		} else {
			TextView coordinateDescrizioneTextView = (TextView) view.findViewById(R.id.ricordami_di_dettaglio_pagamento_iban_textview);
			coordinateDescrizioneTextView.setVisibility(View.GONE);
		
		}
	}

	/**
	 * Delegates to the host activity's continueWithListaToDo with the ListaToDo captured when the
	 * views were bound.
	 */
	private void completePayment(RicordamiDiDettaglioActivity hostActivity, ListaToDo listaToDo) {
		hostActivity.continueWithListaToDo(listaToDo);
	}

	@Override
	protected void bindHeader(ListaToDo ltd, View view){

		super.bindHeader(ltd, view);

		// When stato is null, the label comes from getDatiCompleti: true gives "Da pagare" and
		// false gives "Da completare". Otherwise the stato text follows the "Stato - " prefix.
		if(ltd.getStato() == null) {

			if(ltd.getDatiCompleti()) {

				((TextView)view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - Da pagare");

			}else {

				((TextView)view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText("Stato - Da completare");
			}
		}else {

			((TextView)view.findViewById(R.id.ricordami_di_dettaglio_header_stato_textview)).setText(("Stato - " + ltd.getStato()));
		}
	}
	
	@Override
	public List<Rapporto> getRapporti(ContextPojoPayload contextPojo) {

		// The list offered for selection is whatever Rapporto.getRapportiPerRicariche returns for
		// the customer's rapporti. The context must carry a user with a customer profile.
		return Rapporto.getRapportiPerRicariche(contextPojo.getUser().getCustomerProfile().getListaRapporti());
	}

	@Override
	protected int getLayoutId() {

		return R.layout.fragment_ricordami_di_dettaglio_pagamento;
	}
}
