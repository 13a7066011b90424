/*
 * Shows a summary of a loan's economic conditions as a list of labelled rows. It takes its loan
 * type and loan detail from the hosting activity's intent in onCreate rather than from fragment
 * arguments. onCreateView binds the rows only for fixed- or variable-rate loans that have a detail
 * present. Each row goes through bindField, which fills it and makes it visible only when its text
 * is not blank. Rows whose value is missing are never touched, so they keep whatever visibility
 * the layout gives them.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.finanziamenti.FinanziamentiTypes;
import com.velvonia.model.networking.services.dettaglioPrestito.CondizioniEconomichePrestito;
import com.velvonia.model.networking.services.dettaglioPrestito.PrestitoDettaglio;
import com.velvonia.presentation.activity.InformativaFinanziamentiActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DettaglioRiepilogoCondizioniFragment extends Fragment {
	public static final String TAG = DettaglioRataFragment.class.getSimpleName();

	/**
	 * Both are read from the activity's intent, so they stay null if the extras are absent, and
	 * then no row is bound.
	 */
	private PrestitoDettaglio prestito;
	private FinanziamentiTypes tipo;

	public DettaglioRiepilogoCondizioniFragment () {
	}

	public static DettaglioRiepilogoCondizioniFragment newInstance() {
		return new DettaglioRiepilogoCondizioniFragment();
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

		// Requires a hosting activity at onCreate. The extra keys must match those the launching
		// code puts in the intent.
		tipo = (FinanziamentiTypes) getActivity().getIntent().getSerializableExtra("TipoFinanziamento");
		prestito = getActivity().getIntent().getParcelableExtra("DettaglioPresito");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LogUtils.logInfo(TAG, "onCreateView");

		final View rootView = inflater.inflate(R.layout.fragment_dettaglio_riepilogo_condizioni, container, false);

		if ((tipo == FinanziamentiTypes.PRESTITO_TASSO_FISSO || tipo == FinanziamentiTypes.PRESTITO_TASSO_VARIABILE)
				&& prestito != null) {
			bindCondizioni(rootView);
		}

		return rootView;
	}

	private void bindCondizioni(View rootView) {
		// A detail with no conditions object leaves the whole layout unbound.
		CondizioniEconomichePrestito condizioni = prestito.getCondizioniEconomiche();
		if (condizioni!=null) {
			((TextView)rootView.findViewById(R.id.riepilogo_condizioni_main_text)).setText(getString(R.string.riepilogo_condizioni_main_text)+" "+((prestito.getNiknameRapporto()!=null)?(prestito.getNiknameRapporto()):("")));
			// Each amount goes through CurrencyUtils before bindField checks it, so whether a row
			// appears depends on what that formatting returns.
			bindField((TextView)rootView.findViewById(R.id.tv_costo_complessivo_del_credito_value), rootView.findViewById(R.id.costo_complessivo_del_credito_layout), CurrencyUtils.formatDoubleEuro(condizioni.getCostoComplessivoDelCredito()));
			bindField((TextView)rootView.findViewById(R.id.tv_importo_totale_dovuto_del_consumatore_value), rootView.findViewById(R.id.importo_totale_dovuto_del_consumatore_layout), CurrencyUtils.formatDoubleEuro(condizioni.getImportoTotaleDovuto()));
			bindField((TextView)rootView.findViewById(R.id.tv_interessi_value), rootView.findViewById(R.id.interessi_layout), CurrencyUtils.formatDoubleEuro(condizioni.getInteressi()));
			bindField((TextView)rootView.findViewById(R.id.tv_interessi_preammortamento_value), rootView.findViewById(R.id.interessi_preammortamento_layout), CurrencyUtils.formatDoubleEuro(condizioni.getInteressiDiPreammortamento()));
			bindField((TextView)rootView.findViewById(R.id.tv_importo_totale_del_credito_value), rootView.findViewById(R.id.importo_totale_del_credito_layout), CurrencyUtils.formatDoubleEuro(condizioni.getImportoTotaleDelCredito()));
			bindField((TextView)rootView.findViewById(R.id.tv_costo_unitario_per_comunicazione_di_legge_value), rootView.findViewById(R.id.costo_unitario_per_comunicazione_di_legge_layout), CurrencyUtils.formatDoubleEuro(condizioni.getCostoUnitarioPerComunicazioneDiLegge()));
			bindField((TextView)rootView.findViewById(R.id.tv_prima_rata_complessiva_del_preammortamento_value), rootView.findViewById(R.id.prima_rata_complessiva_del_preammortamento_layout), CurrencyUtils.formatDoubleEuro(condizioni.getPrimaRataConPreammortamento()));
			bindField((TextView)rootView.findViewById(R.id.tv_importo_rate_successive_value), rootView.findViewById(R.id.importo_rate_successive_layout), CurrencyUtils.formatDoubleEuro(condizioni.getImportoRateSuccessive()));
			// The first due date is a timestamp turned into day.month.year with a two-digit day
			// and month. For example, the fifth of March prints as 05.03 followed by the year.
			Date data = new Date(condizioni.getScadenzaPrimaRata());
			final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			bindField((TextView)rootView.findViewById(R.id.tv_scadenza_prima_rata_value), rootView.findViewById(R.id.scadenza_prima_rata_layout), sdf.format(data));
			bindField((TextView)rootView.findViewById(R.id.tv_spese_inacasso_rata_value), rootView.findViewById(R.id.spese_inacasso_rata_layout), CurrencyUtils.formatDoubleEuro(condizioni.getSpeseDiIncassoRata()));
			bindField((TextView)rootView.findViewById(R.id.tv_imposta_bollo_value), rootView.findViewById(R.id.imposta_bollo_layout), CurrencyUtils.formatDoubleEuro(condizioni.getImpostaBollo()));
			bindField((TextView)rootView.findViewById(R.id.tv_spese_istruttoria_value), rootView.findViewById(R.id.spese_istruttoria_layout), CurrencyUtils.formatDoubleEuro(condizioni.getSpeseDiIstruttoria()));
			bindField((TextView)rootView.findViewById(R.id.tv_imposta_bollo_comunicazione_legge_value), rootView.findViewById(R.id.imposta_bollo_comunicazione_legge_layout), CurrencyUtils.formatDoubleEuro(condizioni.getImpostaDiBolloPerComunicazioneDiLegge()));
			// A missing fixed TAN leaves its row as the layout declares.
			bindField((TextView)rootView.findViewById(R.id.tv_tan_fisso_value), rootView.findViewById(R.id.tan_fisso_layout), (condizioni.getTanFisso()!=null)?(condizioni.getTanFisso().toString()+" %"):null);
			// The text always ends in " mesi", so it is never empty even when the duration is
			// missing.
			bindField((TextView)rootView.findViewById(R.id.tv_durata_contratto_value), rootView.findViewById(R.id.durata_contratto_layout), condizioni.getDurataDelContratto()+" mesi");
			TextView tv_indice_riferiment = ((TextView)rootView.findViewById(R.id.tv_indice_riferiment_value));
			// Spaces are stripped and case is ignored before comparing, so "Euribor 1M (base 360)"
			// also matches. The matching index then gets a spoken description for screen readers,
			// set before the text is bound.
			if(!StringUtils.isBlank(condizioni.getDescTassoIndice()) && condizioni.getDescTassoIndice().replace(" ","").equalsIgnoreCase("euribor1m(base360)"))
				tv_indice_riferiment.setContentDescription(getString(R.string.euribor_content_desc));
			bindField(tv_indice_riferiment, rootView.findViewById(R.id.indice_riferimento_layout), condizioni.getDescTassoIndice());
		}
	}

	/**
	 * Shows a row only for non-blank text. It never hides a row or clears old text, so a null or
	 * blank value leaves the row as it was.
	 */
	private void bindField(TextView textView, View layout, String value) {
		if (!StringUtils.isBlank(value)) {
			textView.setText(value);
			layout.setVisibility(View.VISIBLE);
		}
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActivity() instanceof InformativaFinanziamentiActivity)
			((InformativaFinanziamentiActivity)getActivity()).announceToolbarTitle();

		// Moves input focus to the main container once the view is in place, after the toolbar
		// title is announced.
		view.findViewById(R.id.main_layout_container).requestFocus();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
