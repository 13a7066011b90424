/*
 * Shows the summary of a virtual card about to be created, built from the values passed in the
 * fragment arguments, and drives its creation once the user confirms. Confirming leads to an
 * authentication step, either a fingerprint dialog or the CheckFragment code sheet, and every path
 * ends in onOtpComplete. That call sends a simulation request through the presenter; the operation
 * id returned by the simulation is then sent, together with the stored code, in the real creation
 * request. The fields pin, authType, operationId and checkFragment carry state between these
 * callbacks, and both success and failure push CreaCartaVirtualeCompletedFragment onto the host
 * activity.
 */
package com.velvonia.presentation.fragment.carte.cartevirtuali;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CreaCartaVirtualeContracts;
import com.velvonia.applogic.presenters.carte.CreaCartaVirtualePresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.createcartavirtuale.ErrorCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.ErrorCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.request.CreateVirtualCardI;
import com.velvonia.model.networking.services.createcartavirtuale.request.DatiNotificaCarteVirtuali;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualePayload;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualeSimulationPayload;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.response.ResponseCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.getcardlistvirtuali.ErrorGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.response.ResponseGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.ErrorGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.response.ResponseGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

@WithPresenter(presenterClass = CreaCartaVirtualePresenter.class)
public class CreaCartaVirtualeRiepilogoFragment
		extends PresenterHelperFragment
		implements CreaCartaVirtualeContracts.View, CheckFragment.CheckFragmentCallback {

	public static final String TAG = CreaCartaVirtualeRiepilogoFragment.class.getSimpleName();

	private ViewGroup container;
	/**
	 * Presenter cast to its actions interface in onPresenterReady; every call in confirm,
	 * sendSimulation and createCard goes through it, so it must be set before the user can
	 * confirm.
	 */
	private CreaCartaVirtualeContracts.ActionsListener actionsListener;

	private InfoCartaOutput infoCarta;
	private String idRapporto;
	private String alternativeProductDescription;
	private int cardType;
	private int months;
	private String cardNickname;
	private BigDecimal maxAmount;
	private View progressView;
	private ErrorView errorView;

	/**
	 * Always prints two decimals and at least one integer digit, using the default locale's
	 * separator, e.g. 5 becomes "5.00" and 12.5 becomes "12.50".
	 */
	private NumberFormat amountFormat = new DecimalFormat("#0.00");

	/**
	 * Holds the code received in onOtpComplete (despite its name); showCreateSimulation later
	 * sends it as the OTP of the creation request.
	 */
	private String pin;
	/**
	 * Set by createCard from the simulation's operation id and handed to the completed screen in
	 * showCreateResult.
	 */
	private String operationId;
    /**
     * Rebuilt on every confirm; stays null until the first confirm, and the callbacks check it
     * before deciding where to show progress.
     */
    private CheckFragment checkFragment;
	/**
	 * "TC" after a fingerprint success, "SW" or "PS" when the code sheet is used; createCard
	 * passes it to the presenter.
	 */
	private String authType;

	/**
	 * Packs every value into the arguments Bundle; the keys must match the ones read back in
	 * onCreateView.
	 */
	public static CreaCartaVirtualeRiepilogoFragment newInstance(InfoCartaOutput infoCarta, String idRapporto, String alternativeProductDescription, int cardType, int months, String cardNickName, BigDecimal maxAmount) {
		CreaCartaVirtualeRiepilogoFragment fragment = new CreaCartaVirtualeRiepilogoFragment();
		Bundle args = new Bundle();
		args.putParcelable("KEY_INFO_CARTA", infoCarta);
		args.putString("KEY_ID_RAPPORTO", idRapporto);
		args.putString("KEY_DESCRIZIONE_PRODOTTO_ALTERNATIVA", alternativeProductDescription);
		args.putInt("KEY_TIPOLOGIA", cardType);
		args.putInt("KEY_MESI_DURATA", months);
		args.putString("KEY_NOME_CARTA", cardNickName);
		args.putSerializable("KEY_IMPORTO_MAX", maxAmount);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onPresenterReady(Presenter presenter) {
		actionsListener = (CreaCartaVirtualeContracts.ActionsListener) presenter;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
							 Bundle savedInstanceState) {

		// Arguments are read here, before setupViews runs; infoCarta and maxAmount must be
		// non-null because setupViews and sendSimulation dereference them.
		infoCarta = (InfoCartaOutput) getArguments().getParcelable("KEY_INFO_CARTA");
		idRapporto = getArguments().getString("KEY_ID_RAPPORTO");
		alternativeProductDescription = getArguments().getString("KEY_DESCRIZIONE_PRODOTTO_ALTERNATIVA");
		cardType = getArguments().getInt("KEY_TIPOLOGIA");
		months = getArguments().getInt("KEY_MESI_DURATA");
		cardNickname = getArguments().getString("KEY_NOME_CARTA");
		maxAmount = (BigDecimal) getArguments().getSerializable("KEY_IMPORTO_MAX");

		return inflater.inflate(R.layout.fragment_crea_carta_virtuale_riepilogo,
										container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		setupToolbar(toolbar);
		setupViews(view);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TealiumUtils tealiumUtils = new TealiumUtils(getContext());
		tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte), getString(R.string.tealium_flusso_name_crea_carta_virtuale), getString(R.string.tealium_step_name_carte_conferma));
	}

	public void setupToolbar(Toolbar toolbar) {
		toolbar.setNavigationContentDescription(getResources().getString(R.string.torna_indietro));

		TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
		// The host activity must be an AbstractCardFluxActivity, otherwise the cast throws; the
		// same holds for pushFragment later.
		titleView.setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());

		toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

		if (toolbar.findViewById(R.id.toolbar_cancel_button) != null) {
			toolbar.findViewById(R.id.toolbar_cancel_button)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// With nothing on the fragment back stack the whole activity is
							// finished; otherwise only the top entry is popped.
							if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
								getActivity().supportFinishAfterTransition();
							} else {
								getActivity().onBackPressed();
							}
						}
					});
		}

		Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
		confirmButton.setText(R.string.conferma);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});

		// The back arrow is hidden and the cancel button is relabelled, so that button is the only
		// way back from this screen.
		toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);
		TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
		cancelButton.setText(R.string.back_btn_2);
	}

	public void setupViews(View rootView) {
		container = (ViewGroup) rootView.findViewById(R.id.info_container);

		progressView = rootView.findViewById((R.id.carte_indeterminate_progress));
		errorView = (ErrorView) rootView.findViewById(R.id.error_view);

		TextView tipologia = (TextView) rootView.findViewById(R.id.card_tipologia);
		TextView nomeCarta = (TextView) rootView.findViewById(R.id.card_nome_carta);
		TextView circuito = (TextView) rootView.findViewById(R.id.card_circuito);
		TextView importoMaxLabel = (TextView) rootView.findViewById(R.id.card_importo_max_lbl);
		TextView importoMax = (TextView) rootView.findViewById(R.id.card_importo);
		TextView durata = (TextView) rootView.findViewById(R.id.card_mesi_di_durata);

		String mesi = "" + months;

		// 1 = single-use card
		if (cardType == 1) {
			tipologia.setText(getResources().getString(R.string.usa_e_getta));
			// A single-use card has no duration, so its row is hidden; sendSimulation likewise
			// sends months as null for type 1.
			rootView.findViewById(R.id.card_mesi_di_durata_layout).setVisibility(View.GONE);
			importoMaxLabel.setText(getResources().getString(R.string.importo_massimo));
		} else {
			tipologia.setText(getResources().getString(R.string.di_durata));
			importoMaxLabel.setText(getResources().getString(R.string.limite_massimo));
			durata.setText(mesi);
		}

		// An empty or null nickname shows the same placeholder string that the amount uses for
		// zero.
		if (TextUtils.isEmpty(cardNickname)) {
			nomeCarta.setText(getResources().getString(R.string.nessun_nome_breve));
		} else {
			nomeCarta.setText(cardNickname);
		}

		// The first two characters of the circuit code are the lookup key into
		// CarteUtils.circuitNames, so the code must be at least two characters long.
		circuito.setText(CarteUtils.circuitNames.get(infoCarta.getCircuito().substring(0, 2)));
		// A zero amount shows the placeholder; otherwise, e.g., 250 is shown as "250.00 €".
		importoMax.setText(maxAmount.compareTo(BigDecimal.ZERO) == 0 ? getResources().getString(R.string.nessun_nome_breve) :
								   amountFormat.format(maxAmount) + " " + getCurrencySymbol());
	}


	private void confirm() {
        // The sheet is created with the presenter's canCreateVirtualCard result, which
        // showCheckFragment also uses to pick authType.
        checkFragment = CheckFragment.newInstance(this,actionsListener.canCreateVirtualCard(getContext()));
        // Only when the presenter allows creation, fingerprint hardware is available and isLoading
        // is true is the flow handed to the presenter's onStart; in every other case the code
        // sheet opens directly.
        if(actionsListener.canCreateVirtualCard(getActivity()) && AndroidUtils.isFingerprintAvailable(getContext()) && actionsListener.isLoading()) {
            actionsListener.onStart();
        } else {
            showCheckFragment();
        }
	}

	protected String getCurrencySymbol() {
		return "€";
	}

	@Override
	public void onPinComplete(String pin) {
		// A PIN is not used locally; it goes straight to the presenter's loadCardByCode.
		actionsListener.loadCardByCode(getContext(),pin);
	}

	@Override
	public void onOtpComplete(String otp) {
        // The code must be stored before sendSimulation, because the simulation response arrives
        // asynchronously and showCreateSimulation reads this field.
        this.pin = otp;
        // Progress appears inside the sheet when it is on screen; otherwise the full-screen
        // progress view is used, and showCreateResult and handleNetworkError undo whichever one
        // was chosen.
        if(checkFragment!=null && checkFragment.isVisible()){
            checkFragment.showProgress();
        }else{
            showLoading();
        }
        sendSimulation();
	}

	@Override
	public void showMessage(String msg) {
		// Any message from the presenter is treated as a completed code and restarts the
		// simulation step.
		onOtpComplete(msg);
	}

	@Override
	public void showVirtualCardsError(ErrorGetCardListVirtuali errorOutput) {

	}

	@Override
	public void showVirtualStatusError(ErrorGetCardStatusVirtuali errorGetCardStatusVirtuali) {

	}

	@Override
	public void showCreateSimulationError(ErrorCreateCartaVirtualeSimulation errorOutput) {
		// Simulation and creation failures share a single handler, so both end either in a retry
		// inside the sheet or on the failure screen.
		handleNetworkError(errorOutput);
	}

	@Override
	public void showCreateError(ErrorCreateCartaVirtuale errorOutput) {
		handleNetworkError(errorOutput);
	}

	@Override
	public void showCardBlocks(ResponseGetListCardBlock response) {

	}

	@Override
	public void showVirtualCards(ResponseGetCardListVirtuali response) {

	}

	@Override
	public void showVirtualStatus(ResponseGetCardStatusVirtuali response) {

	}

	@Override
	public void showCreateSimulation(ResponseCreateCartaVirtualeSimulation response) {
		// Second network step: the simulation's operation id plus the code stored in
		// onOtpComplete.
		createCard(response.getPayload().getIdOperazione(), pin);
	}

	@Override
	public void showCreateResult(ResponseCreateCartaVirtuale response) {
		// Mirrors the choice made in onOtpComplete, closing the sheet if it is visible, otherwise
		// hiding the progress view.
		if(checkFragment!=null && checkFragment.isVisible()){
            checkFragment.hideProgress();
            checkFragment.dismiss();
        }else{
            hideLoading();
        }
		// The final true marks success; the failure path passes false with a null card.
		CreaCartaVirtualeCompletedFragment fragment =
				CreaCartaVirtualeCompletedFragment
						.newInstance(response.getPayload().getCreateVirtualCardO().getVirtualCard(),
									 operationId,
									 true);
		AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(fragment, CreaCartaVirtualeCompletedFragment.logTag);
	}

	@Override
	public void showCardBlocksError(ErrorGetListCardBlock errorOutput) {

	}

	@Override
	public void setLoading(boolean loading) {

	}

	@Override
	public void showRetry() {
		// Presenter callback used here to show the session-deleted dialog.
		DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
	}

	@Override
	public void showContent() {
		// Presenter callback used here to show the block-app dialog.
		DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	@Override
	public void hideProgress43() {
		// Presenter callback used here to show the update-app dialog.
		DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
	}

	@Override
	public void showProgress() {
		// Fingerprint success sets authType to "TC" and continues exactly as a typed code; failure
		// falls back to the code sheet.
		FingerprintAuthDialogFragment fragment = FingerprintAuthDialogFragment.newInstance();
		fragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
			@Override
			public void onSuccess(String otp) {
                authType = "TC";
				onOtpComplete(otp);
			}

			@Override
			public void onFailure() {
				showCheckFragment();
			}
		});
		fragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
	}

	private void showCheckFragment() {
        // checkFragment is created only in confirm, so this must not run before confirm has run at
        // least once.
        authType = actionsListener.canCreateVirtualCard(getContext()) ?
				"SW" : "PS";
		checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
	}

	@Override
	public void hideProgress22() {
		// Presenter callback that opens the code sheet.
		showCheckFragment();
	}

	@Override
	public void showLoading() {
        // Announces the wait for accessibility services as well as showing the spinner.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		progressView.setVisibility(View.GONE);
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
	}



	private void sendSimulation() {
		CreateVirtualCardI createVirtualCardI = new CreateVirtualCardI();
		RequestCreateCartaVirtualeSimulationPayload payload = new RequestCreateCartaVirtualeSimulationPayload();

		// An empty nickname is normalized to null in the field itself, so the request carries null
		// rather than an empty string.
		if (TextUtils.isEmpty(cardNickname)) {
			cardNickname = null;
		}
		createVirtualCardI.setNickname(cardNickname);


		// Zero means no limit and is sent as a null amount.
		if (maxAmount.compareTo(BigDecimal.ZERO) == 0) {
			createVirtualCardI.setAmount(null);
		} else {
			// The amount is sent in cents, with its fractional digits stripped and zero-padded on
			// the left to 10 characters, e.g. 150.5 becomes "15050.0", then "15050", then
			// "0000015050"; strings already 10 or more long stay unchanged.
			String sMaxAmount = maxAmount.multiply(new BigDecimal("100"))
									.toString()
									.replaceAll("\\.[0-9]+", "");
			for (int i = sMaxAmount.length(); i < 10; i++) {
				sMaxAmount = "0" + sMaxAmount;
			}
			createVirtualCardI.setAmount(sMaxAmount);
		}

		// Months are omitted only for single-use cards (type 1).
		createVirtualCardI.setMonths(cardType == 1 ? null : months);
		// A one-digit type becomes two characters, e.g. 1 becomes "01".
		createVirtualCardI.setCardType("0" + cardType);   // ha sempre da mettere lo zero davanti

		createVirtualCardI.setPan(infoCarta.getPan());

		// A numeric user code is passed through Integer.parseInt to drop leading zeros, e.g. "
		// 000123 " becomes "123"; a numeric value beyond int range would make parseInt throw.
		String codUtente = infoCarta.getCodUtente().trim();
		createVirtualCardI.setCodiceUtente(StringUtils.isNumeric(codUtente) ? "" + Integer.parseInt(codUtente) : codUtente);

		payload.setCreateVirtualCardI(createVirtualCardI);

		DatiNotificaCarteVirtuali datiNotificaCarteVirtuali = new DatiNotificaCarteVirtuali();
		datiNotificaCarteVirtuali.setIdRapporto(idRapporto);
		datiNotificaCarteVirtuali.setDescrizioneProdottoAlternativa(alternativeProductDescription);
		// The disclaimer flag is always sent as true; this screen has no control to change it.
		datiNotificaCarteVirtuali.setFlagDisclaimer(true);

		payload.setDatiNotificaCarteVirtuali(datiNotificaCarteVirtuali);

		RequestCreateCartaVirtualeSimulation simulation = new RequestCreateCartaVirtualeSimulation();
		simulation.setPayload(payload);


		// The result returns through showCreateSimulation on success or showCreateSimulationError
		// on failure.
		actionsListener.simulateVirtualCard(getContext(), simulation);

	}

	private void createCard(String idOperazione, String otp) {
		// Stored so showCreateResult can hand the operation id to the completed screen.
		operationId = idOperazione;
		RequestCreateCartaVirtualePayload payload = new RequestCreateCartaVirtualePayload();
		// OTS is sent empty and push as "0"; only the code and the operation id vary between
		// requests.
		payload.setOTP(otp);
		payload.setOTS("");
		payload.setIdOp(idOperazione);
		payload.setPush("0");

		RequestCreateCartaVirtuale request = new RequestCreateCartaVirtuale();
		request.setPayload(payload);

		// The result returns through showCreateResult or showCreateError.
		actionsListener.createVirtualCard(getContext(), request, authType);
	}

    private void handleNetworkError(ErrorNetwork error) {

        // A retry inside the sheet happens only when the first returned error has the key
        // LOGIN_ERROR_1 (compared ignoring case) and the sheet is visible, so the user can enter
        // the code again.
        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null
                && error.getReturnMessages().getERROR()[0] != null
                && error.getReturnMessages().getERROR()[0].getMessageKey().equalsIgnoreCase("LOGIN_ERROR_1")
                && checkFragment != null && checkFragment.isVisible()) {
            checkFragment.hideProgress();
            checkFragment.showRetryError(error);

        } else {
            // Every other error closes whichever progress is showing and moves to the failure
            // screen with a null card and the error's session id.
            if (checkFragment != null && checkFragment.isVisible()) {
                checkFragment.hideProgress();
                checkFragment.dismiss();
            } else {
                hideLoading();
            }

            AbstractCardFluxActivity.class.cast(getActivity()).pushFragment(
                    CreaCartaVirtualeCompletedFragment.
                            newInstance(null, error.getSessionId(), false),
                    CreaCartaVirtualeCompletedFragment.logTag);
        }

    }

}
