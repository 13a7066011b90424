/*
 * Shows the detail screen for one card transaction. A caller builds the fragment with newInstance,
 * which stores the card, the card info and the transaction as parcelables in the arguments.
 * onCreateView reads them back, and onViewCreated then fills the toolbar and every detail view
 * from them. While this view exists the hosting HomeActivity's own toolbar is hidden, and
 * onDestroyView shows it again; onActivityCreated also sends a Tealium tracking event for this
 * step.
 */
package com.velvonia.presentation.fragment.carte;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getMovimentiCarta.response.Movimento;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.HomeActivity;

import java.text.NumberFormat;
import java.util.Locale;

public class CarteDettaglioMovimentoFragment extends Fragment {

	public static final String TAG = CarteDettaglioMovimentoFragment.class.getSimpleName();

	private static final String KEY_MOVIMENTO = "KEY_MOVIMENTO";
	private static final String KEY_CARD_DETAIL = "KEY_CARD_DETAIL";
	private static final String KEY_INFO_CARTA = "KEY_INFO_CARTA";

	private LinearLayout infoContainer;
	private Movimento movimento;
	private CarteDetail carteDetail;
	private InfoCartaOutput infoCarta;

	private static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.ITALIAN);

	/**
	 * Begin of useful methods
	 */

	public static CarteDettaglioMovimentoFragment newInstance(CarteDetail carteDetail, InfoCartaOutput infoCarta, Movimento selectedMovimento) {
		CarteDettaglioMovimentoFragment fragment = new CarteDettaglioMovimentoFragment();

		// The arguments bundle is kept by the framework when the fragment is re-created, which is
		// why the data travels here rather than in fields.
		Bundle args = new Bundle();
		args.putParcelable(KEY_CARD_DETAIL, carteDetail);
		args.putParcelable(KEY_INFO_CARTA, infoCarta);
		args.putParcelable(KEY_MOVIMENTO, selectedMovimento);
		fragment.setArguments(args);

		return fragment;
	}
	/**
	 * End of useful methods
	 */

	/**
	 * Begin of Fragment specific default methods
	 */

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// getArguments() is set only when the fragment was built through newInstance; these fields
		// must be filled before onViewCreated, because populateDetails reads them there.
		movimento = getArguments().getParcelable(KEY_MOVIMENTO);
		carteDetail = getArguments().getParcelable(KEY_CARD_DETAIL);
		infoCarta = getArguments().getParcelable(KEY_INFO_CARTA);

		return inflater.inflate(R.layout.fragment_carte_dettaglio_movimento, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		infoContainer = view.findViewById(R.id.info_container);

		setupToolbar(view.findViewById(R.id.toolbar));

		populateDetails(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The instanceof check lets other hosts keep their toolbar and keeps the cast below from
		// failing.
		if(getActivity() instanceof HomeActivity) {
			HomeActivity homeActivity = HomeActivity.class.cast(getActivity());
			homeActivity.hideToolbarView();
		}

		// Sends the tracking event for this step, under the cards feature and the information
		// flow, with names taken from string resources.
		new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
				getString(R.string.tealium_flusso_name_informativa),
				getString(R.string.card_tracciamenti_informativa_step_dettaglio_movimenti));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Shows the activity toolbar again, undoing the hide in onActivityCreated, so the home
		// toolbar comes back when this view is destroyed.
		if(getActivity() instanceof HomeActivity) {
			HomeActivity homeActivity = HomeActivity.class.cast(getActivity());
			homeActivity.showToolbarView();
		}
	}

	/**
	 * End of Fragment specific default methods
	 */

	/**
	 * Begin of specific class methods
	 */
	private void setupToolbar(Toolbar toolbar) {
		TextView title = toolbar.findViewById(R.id.toolbar_title);
		title.setText(getString(R.string.dettaglio_operazione_label));

		ImageButton backButton = toolbar.findViewById(R.id.toolbar_back_button);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops the back stack at once rather than on a later pass, so the previous screen
				// comes back straight away.
				getFragmentManager().popBackStackImmediate();
			}
		});
	}

	/**
	 * Fills the views from movimento, carteDetail and infoCarta, which must all be non-null. The
	 * amount text puts a leading "-" before the amount's double value when the movement sign,
	 * trimmed and with case ignored, is "+", and formats it as EUR: sign "+" with amount 12.5
	 * passes "-12.5". The account line shows the account number as a whole integer after "Conto -
	 * ".
	 */
	private void populateDetails(View view) {
		ImageView iconPaymentType = view.findViewById(R.id.icon_payment_type);
		TextView dataAcquisto = view.findViewById(R.id.data_acquisto);
		TextView dataOperazione = view.findViewById(R.id.data_operazione);
		TextView where = view.findViewById(R.id.where);
		TextView quantity = view.findViewById(R.id.quantity);
		TextView type = view.findViewById(R.id.type);
		TextView conto = view.findViewById(R.id.conto);
		TextView tassoCambio = view.findViewById(R.id.tasso_cambio);
		TextView importoValutaEstera =  view.findViewById(R.id.importo_valuta_estera);

		// SET DATA ACQUISTO
		if(movimento.getDataAcquistoMovimento() != 0) {
			// A date of 0 hides this view. Today and yesterday show localized words, and any other
			// date is formatted in the default time zone and upper-cased.
			if(movimento.isDataAcquistoToday()) {
				dataAcquisto.setText(getContext().getResources().getString(R.string.oggi));
			} else if(movimento.isDataAcquistoYesterday()) {
				dataAcquisto.setText(getContext().getResources().getString(R.string.ieri));
			} else {
				dataAcquisto.setText(DateUtils.formatDateWithDefaultZone(movimento.getDataAcquistoMovimento(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());
			}
		} else {
			dataAcquisto.setVisibility(View.GONE);
		}

		// SET DATA OPERAZIONE
		if(movimento.getDataOperazioneMovimento() != 0) {
			// Uses the same rules as the purchase date, applied to the operation date.
			if(movimento.isDataOperazioneToday()) {
				dataOperazione.setText(getContext().getResources().getString(R.string.oggi));
			} else if(movimento.isDataOperazioneYesterday()) {
				dataOperazione.setText(getContext().getResources().getString(R.string.ieri));
			} else {
				dataOperazione.setText(DateUtils.formatDateWithDefaultZone(movimento.getDataOperazioneMovimento(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());
			}
		} else {
			dataOperazione.setVisibility(View.GONE);
		}

		// QUANTITY

		quantity.setText(TextUtils.concat(
				CurrencyUtils.formatSpannableAmount(
						(movimento.getSegnoMovimento().trim().equalsIgnoreCase("+") ? "-" : "")
								+ movimento.getImportoMovimento().doubleValue(),
						"EUR")));

		// Icon from the operation type, where -> description

		iconPaymentType.setImageResource(ImageUtils.getCategoryDrawableId(getContext(), movimento.getTipologiaOperazione()));

		where.setText(StringUtils.emptyIfBlank(movimento.getDescrizioneMovimento()));

		// Type

		String tmp = StringUtils.emptyIfBlank(!StringUtils.isBlank(movimento.getTipologiaOperazione()) ? movimento.getTipologiaOperazione().trim().replace("_", " ") : movimento.getTipologiaOperazione()) + " - ";
		// The type line starts with the operation type, trimmed and with underscores turned into
		// spaces, then " - ": "PAGAMENTO_POS" gives "PAGAMENTO POS - ". It then adds the nickname,
		// or the product description when the nickname is null.
		tmp += (carteDetail.getNickname() == null ? carteDetail.getDescrizioneProdotto().trim() : carteDetail.getNickname().trim());
		// Adds the last four characters of the PAN: a PAN ending in 1234 adds " *1234". The PAN
		// needs at least four characters for this substring.
		tmp += " *" + carteDetail.getPan().substring(carteDetail.getPan().length() - 4);

		type.setText(tmp);

		// SET CONTO
		conto.setText("Conto - " + infoCarta.getConto().toBigInteger().toString());

		// SET importoValutaEstera

		if(movimento.getImportoIdMovimento().compareTo(movimento.getImportoMovimento()) != 0) {
			// compareTo checks numeric value only, so 10.0 and 10.00 count as equal and hide both
			// rows. When the original amount differs from the booked amount, it is formatted in
			// the movement's own currency. The minus prefix from the original-amount sign goes
			// before the formatted text.
			importoValutaEstera.setText(String.format(getString(R.string.dettaglio_operazione_importo_valuta_estera),
					(movimento.getSegnoIdMovimento().trim().equalsIgnoreCase("+") ? "-" : "")
							+ CurrencyUtils.formatSpannableAmount(movimento.getImportoIdMovimento().toString(), movimento.getDivisaMovimento())));
			importoValutaEstera.setVisibility(View.VISIBLE);

			// SET TASSO CAMBIO
			tassoCambio.setText(String.format(
					getString(R.string.dettaglio_operazione_tasso_cambio),
					CurrencyUtils.formatAmount(movimento.getTassoCambio().toString())));
			// The exchange rate is shown only together with the foreign amount, inside the same
			// branch.
			tassoCambio.setVisibility(View.VISIBLE);
		} else {
			// Both rows are hidden when the amounts match, so a view reused from the layout never
			// shows stale values.
			importoValutaEstera.setVisibility(View.GONE);
			tassoCambio.setVisibility(View.GONE);
		}
	}

	/**
	 * End of specific class methods
	 */

}
