/*
 * Shows the read-only detail page of a simulated bank transfer, either SEPA or international,
 * reusing the summary screen it extends. The static factories put the simulation wrapper and an
 * instant-payment flag into the arguments. onCreate then pulls the request payload for the
 * matching transfer kind out of those arguments. onViewCreated fills each labelled row from that
 * request, from the inherited response payload and from the IBAN check result held by the hosting
 * BonificoActivity. Rows with no value are hidden, the third-party and tax-benefit sections appear
 * only when their data exists, and an analytics step is tagged by transfer kind.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIban;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulationPayload;
import com.velvonia.model.networking.services.transactionintsimulation.WrappedTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulationPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.SoggettoTerzo;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;
import com.velvonia.presentation.activity.BonificoActivity;

import java.util.Date;
import java.util.List;

/**
 * @see {@link BonificoRiepilogoFragment}
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class BonificoDettaglioFragment extends BonificoRiepilogoFragment
{
	// Looked up from the inflated layout in onViewCreated and used at the end of it to send the
	// accessibility focus event; it stays null before that.
	private Toolbar toolbar;
	//Rappresenta il corpo della request di simulazione di un bonifico sepa
	private RequestTransactionSepaSimulationPayload sepaPayload;
	/**
	 * Rappresenta il corpo della request di simulazione di un bonifico estero.
	 */
	private RequestTransactionIntSimulationPayload intPayload;
	// Set by either showThirdParties overload just before showThirdPartyList reads it, so those
	// two calls must stay in that order.
	private List<SoggettoTerzo> soggettiTerzi;

	/**
	 * Crea un nuovo {@link BonificoDettaglioFragment} per un bonifico sepa.
	 *
	 * @param wrappedTransactionSepaSimulation wrap che contiene sia il corpo della request di
	 *                                         simulazione del bonifico sepa sia il corpo della
	 *                                         response.
	 * @param isInstantPaymentAvailable        flag che indica se il bonifico istantaneo è
	 *                                         disponibile.
	 * @return un istanza di {@link BonificoDettaglioFragment} con fornito sia {@link
	 * WrappedTransactionSepaSimulation} sia il flag isInstantPaymentAvailable.
	 */
	public static BonificoDettaglioFragment newInstance(@NonNull final WrappedTransactionSepaSimulation wrappedTransactionSepaSimulation, boolean isInstantPaymentAvailable)
	{
		// Arguments come from createSepaArguments, and the instant-payment flag is added under its
		// own key; onCreate later expects the wrapper under the wrappedData key.
		BonificoDettaglioFragment fragment = new BonificoDettaglioFragment();
		Bundle arguments = createSepaArguments(wrappedTransactionSepaSimulation);
		arguments.putBoolean("isInstantPaymentAvailable", isInstantPaymentAvailable);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Crea un nuovo {@link BonificoDettaglioFragment} per un bonifico estero.
	 *
	 * @param wrappedTransactionIntSimulation wrap che contiene sia il corpo della request di
	 *                                        simulazione del bonifico estero sia il corpo della
	 *                                        response.
	 * @param isInstantPaymentAvailable       flag che indica se il bonifico istantaneo è
	 *                                        disponibile.
	 * @return un istanza di {@link BonificoDettaglioFragment} con fornito sia {@link
	 * WrappedTransactionIntSimulation} sia il flag isInstantPaymentAvailable.
	 */
	public static BonificoDettaglioFragment newInstance(@NonNull final WrappedTransactionIntSimulation wrappedTransactionIntSimulation, boolean isInstantPaymentAvailable)
	{
		// Mirrors the SEPA factory with the international wrapper; both factories store the
		// instant-payment flag under the same key.
		BonificoDettaglioFragment fragment = new BonificoDettaglioFragment();
		Bundle arguments = createIntArguments(wrappedTransactionIntSimulation);
		arguments.putBoolean("isInstantPaymentAvailable", isInstantPaymentAvailable);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching it here as well would give the view a second parent.
		return inflater.inflate(R.layout.fragment_bonifico_dettaglio_page, container, false);
	}

	@Override
	protected void setupOtherDetailsClick(View coordinate)
	{
		//nessuna azione nel dettaglio
	}

	// Configures the toolbar passed in, not the toolbar field, as a back page: the navigation icon
	// pops the back stack, the title becomes the payment-detail heading and the confirm button is
	// removed.
	@Override
	public void setupToolbar(Resources resources, Toolbar toolbar)
	{
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Pops the top transaction of the activity's fragment back stack; if that stack is
				// empty the call does nothing and the page stays on screen.
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		toolbar.setNavigationIcon(R.drawable.back_bianco);
		// Gives screen readers a label for the icon-only back button.
		toolbar.setNavigationContentDescription(R.string.torna_indietro);


		((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(resources.getString(R.string.dettaglio_pagamento));
		// GONE rather than INVISIBLE, so the hidden button takes no space in the toolbar layout.
		toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		// The branch below reads the inherited isSepaTransaction flag as it stands after
		// super.onCreate returns.
		super.onCreate(savedInstanceState);
		if (isSepaTransaction)
		{
			// Only the payload matching the transfer kind is set and the other stays null; every
			// later getter picks its payload by the same flag. If no wrappedData argument exists,
			// getParcelable returns null and this line throws a NullPointerException.
			sepaPayload = getArguments().<WrappedTransactionSepaSimulation>getParcelable("wrappedData").getRequest();
		}
		else
		{
			intPayload = getArguments().<WrappedTransactionIntSimulation>getParcelable("wrappedData").getRequest();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		toolbar = view.findViewById(R.id.toolbar);
		//Configura tealium.
		TealiumUtils tealiumUtils = new TealiumUtils(getContext());
		// One of three flow names is tagged for the detail step. A SEPA request with a non-empty
		// beneficiary CF or PI counts as the tax-benefit flow, any other SEPA request as the plain
		// SEPA flow, and everything else as international. For example, a SEPA payload with an
		// empty CF and PI "123" picks the tax-benefit flow.
		if (isSepaTransaction)
		{
			if ((sepaPayload.getCfBeneficiario() != null && !sepaPayload.getCfBeneficiario().isEmpty())
					|| (sepaPayload.getPiBeneficiario() != null && !sepaPayload.getPiBeneficiario().isEmpty()))
			{
				//E' un bonifico sepa con agevolazioni fiscali.
				tealiumUtils.attachTealiumFeatures(
						getString(R.string.tealium_funzionalita_name_bonifico)
						, getString(R.string.tealium_flusso_name_bonifico_agevolazioni_fiscali)
						, getString(R.string.tealium_step_name_dettaglio));
			}
			else
			{
				//E' un bonifico sepa senza agevolazioni fiscali.
				tealiumUtils.attachTealiumFeatures(
						getString(R.string.tealium_funzionalita_name_bonifico)
						, getString(R.string.tealium_flusso_name_bonifico_SEPA)
						, getString(R.string.tealium_step_name_dettaglio));
			}
		}
		else
		{
			//Bonifico estero.
			tealiumUtils.attachTealiumFeatures(
					getString(R.string.tealium_funzionalita_name_bonifico)
					, getString(R.string.tealium_flusso_name_bonifico_internazionale)
					, getString(R.string.tealium_step_name_dettaglio));
		}

		// For international transfers the getter returns an empty string, so this row is always
		// hidden for them; the same pattern hides the transfer id and beneficiary identifier rows.
		String effectiveOrder = getEffectiveOrdererId();
		TextView txtEffetiveOrder = view.findViewById(R.id.ordinanteEffettivo);
		if (effectiveOrder != null && !effectiveOrder.isEmpty())
		{
			String formattedOrder = effectiveOrder;
			setHighlightedText(txtEffetiveOrder, String.format(getString(R.string.ordinanteEffettivo), formattedOrder),
					formattedOrder);
		}
		else
		{
			txtEffetiveOrder.setVisibility(View.GONE);
		}

		TextView txtDataAddebito = view.findViewById(R.id.dataAddebito);
		long dataAddebito = responsePayload.getDataAddebito();
		// A zero or negative timestamp counts as no debit date and hides the row. A positive value
		// is read as epoch milliseconds, wrapped in a Date and formatted with the inherited
		// dateFormat.
		if (dataAddebito > 0)
		{
			String formattedData = dateFormat.format(new Date(dataAddebito));
			setHighlightedText(txtDataAddebito, String.format(getString(R.string.dataDiAddebito), formattedData),
					formattedData);
		}
		else
		{
			txtDataAddebito.setVisibility(View.GONE);
		}

		TextView txtCausale = view.findViewById(R.id.causale);
		// The reason is read from whichever request is set, so unlike the id rows it can also
		// appear for international transfers.
		String causale = getReason();
		if (causale != null && !causale.isEmpty())
		{
			String formattedCausale = causale;
			setHighlightedText(txtCausale, String.format(getString(R.string.causale), formattedCausale),
					formattedCausale);
		}
		else
		{
			txtCausale.setVisibility(View.GONE);
		}

		TextView txtIdentBonifico = view.findViewById(R.id.identificativoBonifico);
		String identBonifico = getTransferId();
		if (identBonifico != null && !identBonifico.isEmpty())
		{
			String formattedID = identBonifico;
			setHighlightedText(txtIdentBonifico,
					String.format(getString(R.string.identificativoBonifico),
							formattedID), formattedID);
		}
		else
		{
			txtIdentBonifico.setVisibility(View.GONE);
		}

		TextView txtTipology = view.findViewById(R.id.tipologiaBonifico);
		String tipBonifico;
		if (isSepaTransaction)
		{
			// The type row is never hidden and always shows one of two literal labels chosen by
			// the flag.
			tipBonifico = "SEPA";
		}
		else
		{
			tipBonifico = "ESTERO";
		}
		String formattedTipologia = tipBonifico;
		setHighlightedText(txtTipology,
				String.format(getString(R.string.tipologiaBonifico), formattedTipologia), formattedTipologia);

		TextView txtCreditorAddress = view.findViewById(R.id.indirizzo_a);
		TextView txtCreditorLocation = view.findViewById(R.id.localita_a);
		TextView txtCreditorCountry = view.findViewById(R.id.paese_a);

		// onCreate sets one of the two payloads, so the first branch is the one normally taken,
		// even though the three values come from the response payload. Each of these rows trims
		// before the empty test, so a value made only of spaces also hides the row; the other rows
		// hide only on null or empty.
		if (intPayload != null || sepaPayload != null)
		{
			String address = getCreditorAddress();
			if (address != null && !address.trim().isEmpty())
			{
				String formattedAddress = address;
				setHighlightedText(txtCreditorAddress, String.format(getString(R.string.indirizzo), formattedAddress)
						, formattedAddress);
			}
			else
			{
				txtCreditorAddress.setVisibility(View.GONE);
			}

			String location = getCreditorLocation();
			if (location != null && !location.trim().isEmpty())
			{
				String formattedLocation = location;
				setHighlightedText(txtCreditorLocation, String.format(getString(R.string.localita), formattedLocation)
						, formattedLocation);
			}
			else
			{
				txtCreditorLocation.setVisibility(View.GONE);
			}

			String country = getCreditorCountry();
			if (country != null && !country.trim().isEmpty())
			{
				String formattedCountry = country;
				setHighlightedText(txtCreditorCountry, String.format(getString(R.string.paese), formattedCountry)
						, formattedCountry);
			}
			else
			{
				txtCreditorCountry.setVisibility(View.GONE);
			}
		}
		else
		{
			txtCreditorAddress.setVisibility(View.GONE);
			txtCreditorLocation.setVisibility(View.GONE);
			txtCreditorCountry.setVisibility(View.GONE);
		}

		// Empty for international transfers, so this row shows only for SEPA requests that carry a
		// beneficiary identifier.
		String creditorEffTaxCode = getBeneficiaryIdentifier();
		TextView txtCreditorEff = view.findViewById(R.id.creditore_effettivo_a);
		if (creditorEffTaxCode != null && !creditorEffTaxCode.isEmpty())
		{
			String formattedCEffTC = creditorEffTaxCode;
			setHighlightedText(txtCreditorEff, String.format(getString(R.string.creditore_effettivo),
					formattedCEffTC), formattedCEffTC);
		}
		else
		{
			txtCreditorEff.setVisibility(View.GONE);
		}

		// The bank name from the simulation response wins. Only when it is null or empty is the
		// bank description from the IBAN check used, and with neither the row is hidden. For
		// example, an empty response name and a check description "X" show "X".
		String bankName = responsePayload.getBancaAnagrafica();
		// Class.cast throws ClassCastException if the fragment is hosted by any activity other
		// than BonificoActivity, so this page must live there.
		ResponseCheckIban responseIban = BonificoActivity.class.cast(getActivity()).getCheckIbanResponse();
		String checkIbanBankName = null;
		if (responseIban != null && responseIban.getPayload() != null)
		{
			checkIbanBankName = responseIban.getPayload().getDescrizioneBanca();
		}
		TextView txtbankName = view.findViewById(R.id.banca_a);
		if (bankName != null && !bankName.isEmpty())
		{
			String formattedBankName = bankName;
			setHighlightedText(txtbankName, String.format(getString(R.string.banca), formattedBankName)
					, formattedBankName);
		}
		else if (checkIbanBankName != null && !checkIbanBankName.isEmpty())
		{
			String formattedBankName = checkIbanBankName;
			setHighlightedText(txtbankName, String.format(getString(R.string.banca), formattedBankName)
					, formattedBankName);
		}
		else
		{
			txtbankName.setVisibility(View.GONE);
		}

		TextView txtIban = view.findViewById(R.id.iban_a);
		// When ibanNumber is null the row shows accountNumber under the account-number label
		// instead. This row is never hidden.
		if (ibanNumber != null)
		{
			setHighlightedText(txtIban, String.format(getString(R.string.iban), ibanNumber), ibanNumber);
		}
		else
		{
			setHighlightedText(txtIban, String.format(getString(R.string.n_conto), accountNumber), accountNumber);
		}

		TextView txtBic = view.findViewById(R.id.bic_swift_a);
		// getCoordinate() is dereferenced without a check, so the response must carry coordinates;
		// only a null or empty BIC hides the row.
		String bic = responsePayload.getCoordinate().getBic();
		if (bic != null && !bic.isEmpty())
		{
			String formattedBic = bic;
			setHighlightedText(txtBic, String.format(getString(R.string.bic_swift), formattedBic), formattedBic);
		}
		else
		{
			txtBic.setVisibility(View.GONE);
		}

		// The third-party section title is made visible for both SEPA and INT transfers that list
		// third parties.
		if (isSepaTransaction && !sepaPayload.getListaSoggettiTerzi().isEmpty())
		{
			// Both branches reveal the same section title and call the overload matching the
			// payload type. The list getter must not return null, and an empty list leaves the
			// section as the layout declares it.
			TextView tbenTitle = view.findViewById(R.id.titolo_conto_terzi);
			tbenTitle.setVisibility(View.VISIBLE);
			showThirdParties(sepaPayload, view);
		}
		else if (!isSepaTransaction && !intPayload.getListaSoggettiTerzi().isEmpty())
		{
			TextView tbenTitle = view.findViewById(R.id.titolo_conto_terzi);
			tbenTitle.setVisibility(View.VISIBLE);
			showThirdParties(intPayload, view);
		}

		// Same CF-or-PI test as the analytics choice above, so the tax-benefit section appears
		// exactly when the SEPA tax-benefit flow is tagged.
		if (isSepaTransaction && (!TextUtils.isEmpty(sepaPayload.getCfBeneficiario()) || !TextUtils.isEmpty(sepaPayload.getPiBeneficiario())))
		{
			showTaxDetails(sepaPayload, view);
		}

		// Sent last, after every row is filled, so accessibility services move focus to the
		// toolbar at the top of the finished page.
		toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
	}

	// Reveals the tax-benefit block. The beneficiary line shows the tax code when present, else
	// the VAT number. Each of the ten deduction-recipient codes has its own fixed view and is
	// shown only when non-empty; views for empty codes keep the visibility set in the layout.
	private void showTaxDetails(@NonNull final RequestTransactionSepaSimulationPayload payload, @NonNull final View view)
	{
		view.findViewById(R.id.titolo_ag_fiscali).setVisibility(View.VISIBLE);
		TextView beneficiary = view.findViewById(R.id.cf);
		beneficiary.setVisibility(View.VISIBLE);
		// Callers reach here only when CF or PI is non-empty, so when CF is empty the else branch
		// has a VAT number to show.
		if (!TextUtils.isEmpty(payload.getCfBeneficiario()))
		{
			setHighlightedText(beneficiary, String.format(getString(R.string.cod_fiscale_dettaglio),
					payload.getCfBeneficiario()), payload.getCfBeneficiario());
		}
		else
		{
			setHighlightedText(beneficiary, String.format(getString(R.string.piva_dettaglio),
					payload.getPiBeneficiario()), payload.getPiBeneficiario());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione01()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore1);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione01()), payload.getCfDestDetrazione01());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione02()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore2);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione02()), payload.getCfDestDetrazione02());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione03()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore3);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione03()), payload.getCfDestDetrazione03());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione04()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore4);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione04()), payload.getCfDestDetrazione04());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione05()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore5);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione05()), payload.getCfDestDetrazione05());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione06()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore6);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione06()), payload.getCfDestDetrazione06());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione07()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore7);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione07()), payload.getCfDestDetrazione07());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione08()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore8);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione08()), payload.getCfDestDetrazione08());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione09()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore9);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione09()), payload.getCfDestDetrazione09());
		}
		if (!TextUtils.isEmpty(payload.getCfDestDetrazione10()))
		{
			TextView cfBeneficiary = view.findViewById(R.id.cf_fruitore10);
			cfBeneficiary.setVisibility(View.VISIBLE);
			setHighlightedText(cfBeneficiary, String.format(getString(R.string.cod_fisc_fruitore_dettaglio),
					payload.getCfDestDetrazione10()), payload.getCfDestDetrazione10());
		}
		// Shown unconditionally, unlike the ten recipient rows above.
		TextView rifCausale = view.findViewById(R.id.rif_causale);
		rifCausale.setVisibility(View.VISIBLE);
		setHighlightedText(rifCausale, String.format(getString(R.string.rif_causale_dettaglio),
				payload.getRiferimentoLegge()), payload.getRiferimentoLegge());
	}

	/**
	 * @return il paese.
	 */
	private String getCreditorCountry()
	{
		// Read from the simulation response rather than the request, as the location and address
		// getters below are.
		return responsePayload.getPaeseBeneficiario();
	}

	/**
	 * @return la localita destinatario.
	 */
	private String getCreditorLocation()
	{
		return responsePayload.getLocalitaBeneficiario();
	}

	/**
	 * @return l'indirizzo destinatario secondo la response.
	 */
	private String getCreditorAddress()
	{
		return responsePayload.getIndirizzoBeneficiario();
	}

	/**
	 * @return L'id del bonifico.
	 */
	private String getTransferId()
	{
		// The international request supplies no transfer id here; the empty string makes
		// onViewCreated hide that row.
		return isSepaTransaction ? sepaPayload.getIdentificativoBonifico() : "";
	}

	/**
	 * @return Identificativo del beneficiario secondo la request.
	 */
	private String getBeneficiaryIdentifier()
	{
		// As with the transfer id, the empty string for international requests hides the
		// beneficiary identifier row.
		return isSepaTransaction ? sepaPayload.getIdentificativoBeneficiario() : "";
	}

	/**
	 * Tutte e due le request body, sia nel caso Int sia nel caso SEPA, hanno una giustificazione in
	 * caso di bonifico / pagamento.
	 *
	 * @return la giustificazione.
	 */
	private String getReason()
	{
		// Relies on onCreate having set the payload that matches the flag, since the other payload
		// is null.
		return isSepaTransaction ? sepaPayload.getCausaleBonifico() : intPayload.getCausaleBonifico();
	}

	/**
	 * Effective ordinator non esiste in una request di tipo INT.
	 *
	 * @return L'id dell'ordinatore effettivo secondo il request body. In caso è una request di tipo
	 * INT, un stringa vuoto.
	 */
	private String getEffectiveOrdererId()
	{
		return isSepaTransaction ? sepaPayload.getIdentificativoOrdinante() : "";
	}

	/**
	 * Fa vedere i dettagli della terza parte secondo una request di tipo SEPA.
	 *
	 * @param sepaBody il corpo della request SEPA.
	 * @param view     layout principale di fragment.
	 */
	private void showThirdParties(@NonNull final RequestTransactionSepaSimulationPayload sepaBody,
	                              @NonNull final View view)
	{
		// Stores the list in the field first, because showThirdPartyList reads it from there
		// rather than taking it as a parameter.
		soggettiTerzi = sepaBody.getListaSoggettiTerzi();
		showThirdPartyList(view);
	}

	/**
	 * Fa vedere i dettagli della terza parte secondo una request di tipo INT.
	 *
	 * @param intBody il corpo della request INT.
	 * @param view    layout principale del fragment.
	 */
	private void showThirdParties(@NonNull final RequestTransactionIntSimulationPayload intBody,
	                              @NonNull final View view)
	{
		soggettiTerzi = intBody.getListaSoggettiTerzi();
		showThirdPartyList(view);
	}

	// Fills at most four fixed slots in list order. Index 0 is read unconditionally, which is why
	// callers check that the list is non-empty; indexes 1 to 3 are read only as far as the size
	// allows. For a list of six, the four slots show entries 0 to 3 and entries 4 and 5 are not
	// shown.
	private void showThirdPartyList(@NonNull final View view)
	{
		showThirdParty(0, soggettiTerzi.get(0), view);
		if (soggettiTerzi.size() > 1)
			showThirdParty(1, soggettiTerzi.get(1), view);
		if (soggettiTerzi.size() > 2)
			showThirdParty(2, soggettiTerzi.get(2), view);
		if (soggettiTerzi.size() > 3)
			showThirdParty(3, soggettiTerzi.get(3), view);
	}

	// Picks one of three layouts for a slot. A natural person with a tax code shows name and tax
	// code. A natural person with an empty tax code shows name and birth date. A legal person
	// shows company name, VAT number and constitution date. An entry with no natural-person part
	// is treated as a legal person.
	private void showThirdParty(int position, SoggettoTerzo terzo, View view)
	{
		boolean isPhysical = false;
		boolean hasTaxCode = false;
		String taxCode = "";
		String displayOrdinatario;
		long birthDate = 0;
		if (terzo.getPersonaFisica() != null)
		{
			// Name and surname are joined by a single space; concat throws a NullPointerException
			// if either part is null.
			displayOrdinatario = terzo.getPersonaFisica().getNome().concat(" ").concat(terzo.getPersonaFisica().getCognome());
			// The tax code must be non-null here; only an empty one switches the slot to showing
			// the birth date.
			if (!terzo.getPersonaFisica().getCodiceFiscale().isEmpty())
			{
				taxCode = terzo.getPersonaFisica().getCodiceFiscale();
				hasTaxCode = true;
			}
			else
			{
				birthDate = terzo.getPersonaFisica().getDataDiNascita();
			}
			isPhysical = true;
		}
		else
		{
			displayOrdinatario = terzo.getPersonaGiuridica().getRagioneSociale();
			taxCode = terzo.getPersonaGiuridica().getPartitaIva();
			birthDate = terzo.getPersonaGiuridica().getDataCostituzione();
		}
		TextView txtPersonName;
		TextView txtTaxCode;
		TextView txtDate;
		// Any position above 2 maps to the fourth set of views; showThirdPartyList passes only 0
		// to 3.
		if (position == 0)
		{
			txtPersonName = view.findViewById(R.id.terzi_da1);
			txtTaxCode = view.findViewById(R.id.terzi_cfiva1);
			txtDate = view.findViewById(R.id.terzi_data1);
		}
		else if (position == 1)
		{
			txtPersonName = view.findViewById(R.id.terzi_da2);
			txtTaxCode = view.findViewById(R.id.terzi_cfiva2);
			txtDate = view.findViewById(R.id.terzi_data2);
		}
		else if (position == 2)
		{
			txtPersonName = view.findViewById(R.id.terzi_da3);
			txtTaxCode = view.findViewById(R.id.terzi_cfiva3);
			txtDate = view.findViewById(R.id.terzi_data3);
		}
		else
		{
			txtPersonName = view.findViewById(R.id.terzi_da4);
			txtTaxCode = view.findViewById(R.id.terzi_cfiva4);
			txtDate = view.findViewById(R.id.terzi_data4);
		}
		String formattedData = displayOrdinatario;
		txtPersonName.setVisibility(View.VISIBLE);
		setHighlightedText(txtPersonName, String.format(getString(R.string.da_dettaglio),
				displayOrdinatario), formattedData);

		// hasTaxCode is set only for natural persons, so the final else covers legal persons alone
		// and shows both the VAT number and the constitution date.
		if (isPhysical && hasTaxCode)
		{
			txtTaxCode.setVisibility(View.VISIBLE);
			setHighlightedText(txtTaxCode, String.format(getString(R.string.cf_dettaglio),
					taxCode), taxCode);
			txtDate.setVisibility(View.GONE);
		}
		else if (isPhysical && hasTaxCode == false)
		{
			// Formats the birth date with the inherited dateFormat and shows it in place of the
			// hidden tax-code view.
			txtDate.setVisibility(View.VISIBLE);
			setHighlightedText(txtDate, String.format(getString(R.string.data_nascita_dettaglio),
					dateFormat.format(new Date(birthDate))), dateFormat.format(new Date(birthDate)));
			txtTaxCode.setVisibility(View.GONE);
		}
		else
		{
			txtTaxCode.setVisibility(View.VISIBLE);
			setHighlightedText(txtTaxCode, String.format(getString(R.string.p_iva_dettaglio),
					taxCode), taxCode);
			txtDate.setVisibility(View.VISIBLE);
			setHighlightedText(txtDate, String.format(getString(R.string.data_costituzione_dettaglio),
					dateFormat.format(new Date(birthDate))), dateFormat.format(new Date(birthDate)));
		}
	}
}
