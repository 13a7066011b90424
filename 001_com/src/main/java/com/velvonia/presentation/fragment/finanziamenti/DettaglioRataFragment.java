/*
 * Shows the detail of one loan installment: its header, its breakdown into principal, interest,
 * late fees and extra costs, and the amount still due. newInstance packs the installment, the full
 * installment list and the loan type into the fragment arguments. onCreate unpacks them and counts
 * how many installments in the list are overdue and unpaid, in full or in part. onCreateView uses
 * the installment's payment list and that count to choose between the per-payment list, the single
 * breakdown panel and the overdue panel, then bindHeader fills the top section. Both binders read
 * the fields set in onCreate, so they rely on it having run first.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.finanziamenti.DettaglioRataInterface;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.finanziamenti.RataInterface;
import com.velvonia.model.networking.services.dettaglioPrestito.Rata;
import com.velvonia.presentation.activity.InformativaFinanziamentiActivity;
import com.velvonia.presentation.views.InfoPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DettaglioRataFragment extends Fragment {
	public static final String TAG = DettaglioRataFragment.class.getSimpleName();

	/**
	 * The installment shown. It is never null after onCreate, which falls back to an empty Rata
	 * when there are no arguments.
	 */
	private RataInterface rata;
	private ArrayList<RataInterface> rateList;
	private FinanziamentiTypes tipoFinanziamento;
	/**
	 * Number of installments in rateList whose state is fully or partly unpaid after the due date.
	 * It only grows in onCreate and decides which panel and which header text are shown.
	 */
	private int countScadute = 0;
	/**
	 * The single-payment breakdown panel and the overdue summary panel; onCreateView makes at most
	 * one of them visible.
	 */
	private View totalView;
	private View scadutiView;

	public DettaglioRataFragment () {
	}

	/**
	 * The keys used here must match the ones onCreate reads back. The list and the installment go
	 * in as Parcelables and the loan type as a Serializable.
	 */
	public static DettaglioRataFragment newInstance(RataInterface rata, ArrayList<RataInterface> rates, FinanziamentiTypes tipoFinanziamento) {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("RATE_LIST", rates);
		bundle.putParcelable("DettagliRata", rata);
		bundle.putSerializable("TipoFinanziamento", tipoFinanziamento);
		DettaglioRataFragment fragment = new DettaglioRataFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
		if (tealiumUtils != null) {
			tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_finanziamenti),
					getString(R.string.tealium_flusso_name_informativa_finanziamenti),
					getString(R.string.tealium_step_name_informativa));
		}
		final Bundle bundle = this.getArguments();
		if (bundle != null) {
			this.rata = bundle.getParcelable("DettagliRata");
			this.rateList = bundle.getParcelableArrayList("RATE_LIST");
			this.tipoFinanziamento = (FinanziamentiTypes) bundle.getSerializable("TipoFinanziamento");

			// Null entries and other states are skipped. For example, states TOTALMENTE, PAGATO
			// and PARZIALMENTE give a count of 2.
			if (rateList != null && rateList.size() > 0) {
				for (final RataInterface r : rateList) {
					if (r != null) {
						if ("SCADUTA_IMPAGATA_TOTALMENTE".equals(r.getStato()) || "SCADUTA_IMPAGATA_PARZIALMENTE".equals(r.getStato())) {
							countScadute++;
						}
					}
				}
			}
		} else {
			// Without arguments the list and the type stay null and the count stays 0.
			this.rata = new Rata();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtils.logInfo(TAG, "onCreateView");
		final View rootView = inflater.inflate(R.layout.fragment_informativa_finanziamenti_dettaglio_rata, container, false);

		// More than one payment on the installment switches to a list of payments and shows its
		// label. With exactly one payment, that payment is bound into the breakdown panel instead.
		boolean multiPagamenti = (rata.getElencoPag().size() > 1) ? true : false;
		rootView.findViewById(R.id.dettagli_pagamenti_label).setVisibility(multiPagamenti ? View.VISIBLE : View.GONE);

		totalView = rootView.findViewById(R.id.dettaglio_rata_totale);
		scadutiView = rootView.findViewById(R.id.layout_informativa_pagamenti_scaduti);

		RecyclerView ratePagate = (RecyclerView) rootView.findViewById(R.id.rv_rate_pagate);
		ratePagate.setHasFixedSize(true);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		ratePagate.setLayoutManager(llm);
		if (multiPagamenti) {
			DettaglioRataAdapter adapter = new DettaglioRataAdapter(rata.getElencoPag(), rata);
			ratePagate.setAdapter(adapter);
		} else {
			totalView.setVisibility(View.VISIBLE);
			scadutiView.setVisibility(View.GONE);
			// Assumes the payment list holds at least one entry at this point.
			bindPaymentDetail(rata.getElencoPag().get(0), rootView.findViewById(R.id.dettaglio_rata_totale));
		}
		// This runs after the branch above and can override its panel choice. With two or more
		// overdue installments and this one overdue, only the overdue summary shows. Otherwise the
		// breakdown panel shows and is rebound to the first payment not marked done; if every
		// payment is done, the earlier binding stays.
		if (countScadute > 0) {
			if (countScadute > 1 && rata.isScaduta()) {
				totalView.setVisibility(View.GONE);
				scadutiView.setVisibility(View.VISIBLE);
			} else {
				totalView.setVisibility(View.VISIBLE);
				scadutiView.setVisibility(View.GONE);
				if (rata.getElencoPag() != null && rata.getElencoPag().size() > 0) {
					// show the first payment not yet done
					for (DettaglioRataInterface dettaglio : rata.getElencoPag()) {
						if (!dettaglio.isPayementDone()) {
							bindPaymentDetail(dettaglio, rootView.findViewById(R.id.dettaglio_rata_totale));
							break;
						}
					}
				}
			}
		}

		bindHeader(rootView);

		return rootView;
	}

	/**
	 * Fills the breakdown panel v from one payment. The amount-due row is looked up in totalView
	 * rather than v, so it always lands in the breakdown panel.
	 */
	private void bindPaymentDetail(DettaglioRataInterface detail, View v) {
		TextView quotaCapitale = (TextView)v.findViewById(R.id.tv_quota_capitale_value);
		TextView quotaInteressi = (TextView)v.findViewById(R.id.tv_quota_interessi_value);
		TextView speseAggiuntive = (TextView)v.findViewById(R.id.tv_quota_spese_aggiuntive_value);
		TextView mora = (TextView)v.findViewById(R.id.tv_mora_value);
		View moraLayout = v.findViewById(R.id.mora_layout);

		View speseAggiuntiveLayout = v.findViewById(R.id.layout_spese_aggiuntive);
		View layoutLabelImportoPagato = v.findViewById(R.id.layout_label_importo_pagato);
		TextView tvPagato = (TextView)v.findViewById(R.id.tv_pagato_value);

		quotaInteressi.setText(CurrencyUtils.formatDoubleEuro(detail.getQuotaInter().floatValue()));
		quotaCapitale.setText(CurrencyUtils.formatDoubleEuro(detail.getQuotaCap().floatValue()));

		LinearLayout layoutImportoDaPagare = (LinearLayout)totalView.findViewById(R.id.layout_importo_da_pagare);
        // A late-fee row appears when a fee value exists and either the installment is overdue or
        // the fee is positive, so an overdue installment can show a fee of zero.
        if( (detail.getMoraIfExists() != null && rata.isScaduta()) || ((detail.getMoraIfExists() != null) && (detail.getMoraIfExists() > 0)) ) {
            mora.setText(CurrencyUtils.formatDoubleEuro(detail.getMoraIfExists().floatValue()));
            moraLayout.setVisibility(View.VISIBLE);
        } else {
            moraLayout.setVisibility(View.GONE);
        }
		TextView label_da_pagare = (TextView) totalView.findViewById(R.id.tv_da_pagare_value);

		// Amount due prefers the installment's own outstanding amount. Failing that, it adds this
		// payment's late fee to the installment amount, e.g. 100.00 plus 2.50 shows 102.50. A
		// state of PAGATO hides the row in every case.
		if (rata.getImportoDaPagare() != null && !"PAGATO".equals(rata.getStato())) {
			label_da_pagare.setText(CurrencyUtils.formatDoubleEuro(rata.getImportoDaPagare().doubleValue()));
			layoutImportoDaPagare.setVisibility(View.VISIBLE);
		} else if (rata.getImporto() != null && !"PAGATO".equals(rata.getStato())) {
			label_da_pagare.setText(CurrencyUtils.formatDoubleEuro(rata.getImporto().doubleValue() + (detail.getMoraIfExists() != null ? detail.getMoraIfExists() : 0)));
			layoutImportoDaPagare.setVisibility(View.VISIBLE);
		} else {
			layoutImportoDaPagare.setVisibility(View.GONE);
		}

		if(detail.getSpeseAgg()!=null && detail.getSpeseAgg()>0) {
			speseAggiuntive.setText(CurrencyUtils.formatDoubleEuro(detail.getSpeseAgg().floatValue()));
			speseAggiuntiveLayout.setVisibility(View.VISIBLE);
		} else {
			speseAggiuntiveLayout.setVisibility(View.GONE);
		}

		// The paid-amount row shows only for payments marked done.
		if (detail.isPayementDone()) {
			tvPagato.setText(CurrencyUtils.formatDoubleEuro(detail.getPagamentoRata().floatValue()));
			layoutLabelImportoPagato.setVisibility(View.VISIBLE);
		} else {
			layoutLabelImportoPagato.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the header with the residual debt, due date, amount and status text, plus a
	 * highlighted label that depends on the loan type.
	 */
	private void bindHeader(View rootView) {
		View header = rootView.findViewById(R.id.header_rata);
		// For variable-rate loans the residual capital reads as being updated whenever this
		// installment is overdue. Other types need this one overdue and at least two overdue in
		// the list.
		if(tipoFinanziamento == FinanziamentiTypes.PRESTITO_TASSO_VARIABILE ) {

			if (rata.isScaduta()) {
				((TextView) header.findViewById(R.id.label_debito_residuo)).setText(getString(R.string.capitale_residuo)+" in aggiornamento");
			} else {
				((TextView) header.findViewById(R.id.label_debito_residuo)).setText(getString(R.string.capitale_residuo)+" "+CurrencyUtils.formatDoubleEuro(rata.getImportoResiduo().doubleValue()));
			}
		} else {
			if (rata.isScaduta() && countScadute > 1) {
				((TextView)header.findViewById(R.id.label_debito_residuo)).setText(getString(R.string.debito_residuo)+" in aggiornamento");
			} else {
				((TextView)header.findViewById(R.id.label_debito_residuo)).setText(getString(R.string.debito_residuo)+" "+CurrencyUtils.formatDoubleEuro(rata.getImportoResiduo().doubleValue()));
			}
		}
		((TextView)header.findViewById(R.id.label_data)).setText(formatDueDate());
		((TextView)header.findViewById(R.id.label_importo)).setText(CurrencyUtils.formatDoubleEuro(rata.getImporto().doubleValue()));

		// Status checks run in order, so an overdue installment reads as overdue even if it is
		// flagged as next. The last branch is reached only when the state is PAGATO.
		if (rata.getStato() != null) {
			TextView statoRata = (TextView)header.findViewById(R.id.label_rata_scaduta);
			if (rata.isScaduta()) {
				statoRata.setText("Rata scaduta");
			} else if (rata.isProssimaRata()) {
				statoRata.setText("Prossima rata");
			} else if (!"PAGATO".equals(rata.getStato())) {
				statoRata.setText("Rata successiva");
			} else if ("PAGATO".equals(rata.getStato())) {
				statoRata.setText("Rata pagata");
			}
		}

		// For fixed-rate loans the highlighted label only becomes visible for a partly unpaid
		// overdue installment, and it keeps the layout's text.
		if (FinanziamentiTypes.PRESTITO_TASSO_FISSO == tipoFinanziamento) {
			if ("SCADUTA_IMPAGATA_PARZIALMENTE".equals(rata.getStato())) {
				rootView.findViewById(R.id.label_blue).setVisibility(View.VISIBLE);
			}
		} else if (FinanziamentiTypes.PRESTITO_TASSO_VARIABILE == tipoFinanziamento) {
			// Any non-zero rate, including fractional ones such as 0.75, shows the label.
			// "%,.2f" uses the device locale, e.g. 1.25 prints as "1,25" under an Italian locale.
			if (rata.getTassoApplicato() != null && rata.getTassoApplicato().doubleValue() != 0) {
				rootView.findViewById(R.id.label_blue).setVisibility(View.VISIBLE);
				if( rata.isProssimaRata() )
					((TextView)rootView.findViewById(R.id.label_blue)).setText("TASSO IN CORSO " + String.format("%,.2f", rata.getTassoApplicato())+" %");
				else
					((TextView)rootView.findViewById(R.id.label_blue)).setText("TASSO APPLICATO " + String.format("%,.2f", rata.getTassoApplicato())+" %");
			}
		}
	}

	/**
	 * Runs after onCreateView has returned the view, so the late-fee icon it wires is already
	 * inflated.
	 */
	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupMoraInfo(view);
		if (getActivity() instanceof InformativaFinanziamentiActivity) {
			((InformativaFinanziamentiActivity) getActivity()).announceToolbarTitle();
		}
	}

	private void setupMoraInfo(View view) {
		// Each tap on the info icon opens a new popup, anchored to the icon, with the late-fee
		// hint.
		view.findViewById(R.id.iv_mora).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InfoPopup info = new InfoPopup(getContext());
				info.show(v, getString(R.string.mora_hint));
			}
		});
		// Gives screen readers a spoken label for the icon.
		view.findViewById(R.id.iv_mora).setContentDescription("maggiori informazioni");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Builds "day month-name year" from the due timestamp in the device time zone. Calendar months
	 * start at 0, so a MONTH of 2 asks DateUtils for month 3.
	 */
	public String formatDueDate(){
		Date date = new Date(rata.getDataScadenza());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR);

		return day+" "+ DateUtils.getMonthName(getContext(), month+1)+" "+year;
	}
}
