/*
 * Shows the summary page of a MAV or RAV payment built from a simulation response, and drives its
 * confirmation. A factory stores one of the two payloads under its own key. onCreateView reads it
 * back and decides which of mavPayload and ravPayload is set, then onViewCreated fills the amount,
 * fee, total, date, type and code rows from it. bindActionsListener, startCheckFragment or a
 * resumed to-do entry open a CheckFragment, whose callbacks either open the payment detail with a
 * PIN or send an execution request carrying the OTP, the simulation's operation id and the
 * operationType chosen when the check was shown. Every host call casts getActivity() to
 * BollettePagamentiActivity, so the fragment must live in that activity.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.mavrav;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.Mav;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.RequestMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.RequestMavTransactionExecutionPayload;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ResponseMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ResponseMavTransactionSimulationPayload;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.RequestRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.RequestRavTransactionExecutionPayload;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ResponseRavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ResponseRavTransactionSimulationPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav.MavRavDettaglioBean;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiPageFragment;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the CheckFragment callbacks so the PIN, OTP and cancel results of the check dialog
 * come back here, and AccessibileView so the page can supply its own spoken description.
 */
public class MavRavRiepilogoFragment extends BollettePagamentiPageFragment implements CheckFragment.CheckFragmentCallback,
		CheckFragment.OnOpCancelListener, AccessibilityUtils.AccessibileView {

	/**
	 * Bundle key for a MAV simulation payload; its presence alone is what onCreateView uses to
	 * choose MAV over RAV.
	 */
	private static final String RESPONSE_PAYLOAD_MAV = "ResponsePayloadMav";

	/**
	 * Bundle key for a RAV simulation payload, read only when the MAV key is absent.
	 */
	private static final String RESPONSE_PAYLOAD_RAV = "ResponsePayloadRav";

	private static final String FROM_NAME = "FromName";

	private static final String RAPPORTO_ID = "RapportoId";

	private static final String RAPPORTO_NUMERO = "RapportoNumero";

	private static final String DESCRIPTION = "Description";

	/**
	 * At most one of mavPayload and ravPayload is non-null after onCreateView; most branches in
	 * this class test mavPayload first.
	 */
	private ResponseMavTransactionSimulationPayload mavPayload;

	private ResponseRavTransactionSimulationPayload ravPayload;

	private String fromName;

	private String rapportoId;

	private String rapportoNumero;

	private String description;

	private View riepilogoContainer;

	/**
	 * Passed to executeMav and executeRav in onOtpComplete. It stays null until showCheckFragment
	 * or setOperationTypeTc assigns it, so one of them must run before the OTP arrives.
	 */
	private String operationType;

	private Toolbar toolbar;

	private TrackStepsView stepView;

	private LinearLayout textViewsContainer;

	private ImageButton speakWithUsButton;

	private ImageButton saveButton;

	/**
	 * Mirrors the key check in onCreateView. onSaveConfirmed branches on this flag instead of on
	 * the payload fields.
	 */
	private boolean isMav;

	/**
	 * Stores only the payload of the simulation response, not the whole response, so onCreateView
	 * gets back a ResponseMavTransactionSimulationPayload.
	 */
	public static MavRavRiepilogoFragment newInstance(final ResponseMavTransactionSimulation transactionSimulation, final String fromName, final String rapportoId, final String description, final String rapportoNumero) {

		final MavRavRiepilogoFragment riepilogoFragment = new MavRavRiepilogoFragment();

		final Bundle args = new Bundle();
		args.putParcelable(RESPONSE_PAYLOAD_MAV, transactionSimulation.getPayload());
		args.putString(FROM_NAME, fromName);
		args.putString(RAPPORTO_ID, rapportoId);
		args.putString(DESCRIPTION, description);
		args.putString(RAPPORTO_NUMERO, rapportoNumero);
		riepilogoFragment.setArguments(args);

		return riepilogoFragment;
	}

	/**
	 * Same as the MAV factory but writes the RAV key, so onCreateView takes its else branch.
	 */
	public static MavRavRiepilogoFragment newInstance(final ResponseRavTransactionSimulation transactionSimulation, final String fromName, final String rapportoId, final String description, final String rapportoNumero) {

		final MavRavRiepilogoFragment riepilogoFragment = new MavRavRiepilogoFragment();

		final Bundle args = new Bundle();
		args.putParcelable(RESPONSE_PAYLOAD_RAV, transactionSimulation.getPayload());
		args.putString(FROM_NAME, fromName);
		args.putString(RAPPORTO_ID, rapportoId);
		args.putString(DESCRIPTION, description);
		args.putString(RAPPORTO_NUMERO, rapportoNumero);
		riepilogoFragment.setArguments(args);

		return riepilogoFragment;
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// If the MAV key is missing, the RAV branch runs unconditionally; with neither key present
		// ravPayload becomes null and the later null checks skip the payment rows.
		if (getArguments().containsKey(RESPONSE_PAYLOAD_MAV)) {
			mavPayload = getArguments().getParcelable(RESPONSE_PAYLOAD_MAV);
			isMav = true;
		} else {
			ravPayload = getArguments().getParcelable(RESPONSE_PAYLOAD_RAV);
			isMav = false;
		}
		fromName = getArguments().getString(FROM_NAME);
		rapportoId = getArguments().getString(RAPPORTO_ID);
		rapportoNumero = getArguments().getString(RAPPORTO_NUMERO);
		description = getArguments().getString(DESCRIPTION);

		return inflater.inflate(R.layout.fragment_mav_rav_riepilogo_page, container, false);
	}

	/**
	 * Chooses the MAV or RAV flow name by testing mavPayload, so it must run after onCreateView
	 * has read the arguments.
	 */
	protected void attachTealiumTracking () {

		final TealiumUtils tealiumUtils = new TealiumUtils(getContext());

		if (mavPayload != null) {
			tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette),
											   getString(R.string.tealium_flusso_name_bollette_mav),
											   getString(R.string.tealium_step_name_conferma));
		} else {
			tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette),
											   getString(R.string.tealium_flusso_name_bollette_rav),
											   getString(R.string.tealium_step_name_conferma));
		}

	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {

		// Runs first in onViewCreated, which comes after onCreateView, so the payload fields are
		// already populated.
		attachTealiumTracking();

		toolbar = view.findViewById(R.id.toolbar);
		setupToolbar(getResources(), toolbar);

		riepilogoContainer = view.findViewById(R.id.riepilogo_container);

		stepView = view.findViewById(R.id.riepilogo_step_view);

		textViewsContainer = view.findViewById(R.id.riepilogo_container_textviews);

		speakWithUsButton = view.findViewById(R.id.speak_with_us_button);
		// Wires the button by the id of the view just found, so the lookup in
		// bindSpeakWithUsButton returns the same button.
		bindSpeakWithUsButton(view, speakWithUsButton.getId());

		saveButton = view.findViewById(R.id.save_button);

		final TextView nameTextView = view.findViewById(R.id.name);
		nameTextView.setText(fromName);

		final TextView contoTextView = view.findViewById(R.id.conto);
		// Users coming from pre-login 2 see a preselected-account label instead of rapportoNumero.
		// num repeats the same choice so the bolded suffix matches the text inserted into fmt.
		final String fmt = Repository.getInstance().isUserFromPreLogin2() ? String.format(getString(R.string.conto), getString(R.string.conto_preselezionato_bn)) : String.format(getString(R.string.conto), rapportoNumero);
		final String num = Repository.getInstance().isUserFromPreLogin2() ? getString(R.string.conto_preselezionato_bn) : rapportoNumero;
		setTextWithBoldSuffix(contoTextView, fmt, num);
		// The spoken description always reads rapportoNumero through toAccessibleText, whichever
		// text was shown above.
		contoTextView.setContentDescription(String.format(getString(R.string.conto), AccessibilityUtils.toAccessibleText(rapportoNumero)));

		final TextView importoTextView = view.findViewById(R.id.importo);
		final TextView commissioniTextView = view.findViewById(R.id.commissioni);
		final TextView importoTotaleTextView = view.findViewById(R.id.importo_totale);
		final TextView dataPagamentoTextView = view.findViewById(R.id.data_pagamento);
		final TextView tipoPagamentoTextView = view.findViewById(R.id.bollettino_type);
		final TextView codicePagamentoTextView = view.findViewById(R.id.codice_mav_rav);

		String fmtAmount;
		if (mavPayload != null) {
			final Mav mav = mavPayload.getMav();

			// MAV rows show the simulated amount, a fee fixed at zero and a total equal to the
			// amount. For example, an importo of 100 gives an amount of 100, a fee of 0 and a
			// total of 100, each formatted by amountFormat and followed by the currency symbol.
			fmtAmount = amountFormat.format(mav.getImporto());
			fmtAmount += " " + getCurrencySymbol();
			setTextWithBoldSuffix(importoTextView, String.format(getString(R.string.importo), fmtAmount), fmtAmount);

			fmtAmount = amountFormat.format(0.d);
			fmtAmount += " " + getCurrencySymbol();
			setTextWithBoldSuffix(commissioniTextView, String.format(getString(R.string.commissioni), fmtAmount), fmtAmount);

			fmtAmount = amountFormat.format(mav.getImporto());
			fmtAmount += " " + getCurrencySymbol();
			setTextWithBoldSuffix(importoTotaleTextView, String.format(getString(R.string.importo_totale), fmtAmount), fmtAmount);

			// The payment date comes back as a numeric object; longValue() turns it into epoch
			// milliseconds for java.util.Date before dateFormat renders it.
			setTextWithBoldSuffix(dataPagamentoTextView, String.format(getString(R.string.dataPagamento), dateFormat.format(new Date(mav.getDataPagamento().longValue()))), dateFormat.format(new Date(mav.getDataPagamento().longValue())));

			setTextWithBoldSuffix(tipoPagamentoTextView, "MAV", "MAV");

			setTextWithBoldSuffix(codicePagamentoTextView, String.format(getString(R.string.codice_mav_rav_riepilogo), mav.getCodiceMav()), mav.getCodiceMav());

		} else if (ravPayload != null) {

			// Unlike MAV, RAV takes the fee and the total straight from the simulation payload
			// rather than deriving them from the amount.
			fmtAmount = amountFormat.format(ravPayload.getImporto());
			fmtAmount += " " + getCurrencySymbol();
			setTextWithBoldSuffix(importoTextView, String.format(getString(R.string.importo), fmtAmount), fmtAmount);

			fmtAmount = amountFormat.format(ravPayload.getTotaleCommissioni());
			fmtAmount += " " + getCurrencySymbol();
			setTextWithBoldSuffix(commissioniTextView, String.format(getString(R.string.commissioni), fmtAmount), fmtAmount);

			fmtAmount = amountFormat.format(ravPayload.getImportoTotale());
			fmtAmount += " " + getCurrencySymbol();
			setTextWithBoldSuffix(importoTotaleTextView, String.format(getString(R.string.importo_totale), fmtAmount), fmtAmount);

			setTextWithBoldSuffix(dataPagamentoTextView, String.format(getString(R.string.dataPagamento), dateFormat.format(new Date(ravPayload.getDataPagamento()))), dateFormat.format(new Date(ravPayload.getDataPagamento())));

			setTextWithBoldSuffix(tipoPagamentoTextView, "RAV", "RAV");

			setTextWithBoldSuffix(codicePagamentoTextView, String.format(getString(R.string.codice_mav_rav_riepilogo), ravPayload.getCodiceRav()), ravPayload.getCodiceRav());

		}

		bindAltriDettagliButton(view);

		// Asks accessibility services to focus the toolbar once all rows are filled.
		toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

		bindSaveButton(view);
	}

	/**
	 * The details link builds a detail fragment from whichever payload is set and pushes it over
	 * this page, hiding rather than removing it, so going back returns to this summary intact.
	 */
	private void bindAltriDettagliButton(final View view) {

		view.<TextView>findViewById(R.id.altri_dettagli).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				MavRavDettaglioFragment detailFragment = null;

				if (mavPayload != null) {
					detailFragment = MavRavDettaglioFragment.newMavInstance(mavPayload, fromName, rapportoNumero, description);
				} else if (ravPayload != null) {
					detailFragment = MavRavDettaglioFragment.newRavInstance(ravPayload, fromName, rapportoNumero, description);
				}

				// detailFragment is still null if neither payload is set.
				FragmentTransitionHelper.pushFragmentHidingCurrent(MavRavRiepilogoFragment.this, getActivity().getSupportFragmentManager(), detailFragment, R.id.bollette_pagamenti_detail_page_container);
			}
		});

	}

	@Override
	public String getPageName() {
		// Formats the ricordami_di_fail_message string with "il MAV" or "il RAV", based on which
		// payload is present.
		final String tipo = mavPayload != null ? "MAV" : "RAV";
		return String.format(getString(R.string.ricordami_di_fail_message), "il " + tipo);
	}

	@Override
	public void setupToolbar(final Resources res, final Toolbar toolbar) {
		super.setupToolbar(res, toolbar);
		( (TextView) toolbar.findViewById(R.id.toolbar_cancel_button) ).setText(R.string.back_btn_2);
		( (TextView) toolbar.findViewById(R.id.toolbar_confirm_button) ).setText(R.string.conferma);
	}

	@Override
	public void unbindActionsListener(final BollettePagamentiContracts.ActionsListener actionsListener) {
		onCancelled();
	}

	@Override
	public void onCancelled() {
		final ListaToDo.SimpleListaToDo sltd;
		if (( sltd = BollettePagamentiActivity.class.cast(getActivity()).getListaToDo() ) != null) {
			sltd.datiCompleti = false;
			sltd.proceedUpToOTP = false;
		}

	}

	@Override
	public void bindActionsListener(final BollettePagamentiContracts.ActionsListener actionsListener) {
		final boolean salvaOperazioniImmediate = BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().hasSavedOperations();
		if (salvaOperazioniImmediate && AndroidUtils.isFingerprintAvailable(getContext()) && BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().hasPendingOperation()) {
			BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().cancelOperation();
		} else {
			showCheckFragment();
		}
	}

	/**
	 * Reads hasSavedOperations again rather than reusing the value from bindActionsListener, and
	 * stores "SW" or "PS" in operationType before the dialog can return an OTP.
	 */
	private void showCheckFragment() {
		final boolean salvaOperazioniImmediate = BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().hasSavedOperations();
		operationType = salvaOperazioniImmediate ? "SW" : "PS";

		// Passes this as the result callback and as the cancel listener, so onPinComplete,
		// onOtpComplete and onCancelled all land on this fragment.
		final CheckFragment checkFragment = CheckFragment.newInstance(this, salvaOperazioniImmediate);
		checkFragment.setCancelListener(this);
		checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
	}

	@Override
	public void onPinComplete(final String pin) {
		BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().openPaymentDetail(getContext(), pin);
	}

	@Override
	public void onOtpComplete(final String otpCode) {
		if (mavPayload != null) {
			final RequestMavTransactionExecution requestMavTransactionExecution = new RequestMavTransactionExecution();
			final RequestMavTransactionExecutionPayload requestPayload = new RequestMavTransactionExecutionPayload();
			requestPayload.setIdRapporto(rapportoId);
			requestPayload.setIdOp(mavPayload.getIdOp());
			requestPayload.setOTP(otpCode);
			requestPayload.setOTS(null);
			requestPayload.setPush("0");
			requestMavTransactionExecution.setPayload(requestPayload);

			// The id is read back from requestPayload, so it is the same simulation id placed in
			// the request body.
			BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().executeMav(getActivity(), requestPayload.getIdOp(), requestMavTransactionExecution, fromName, rapportoId, operationType);

		} else if (ravPayload != null) {
			final RequestRavTransactionExecution requestRavTransactionExecution = new RequestRavTransactionExecution();
			final RequestRavTransactionExecutionPayload requestPayload = new RequestRavTransactionExecutionPayload();
			requestPayload.setIdRapporto(rapportoId);
			requestPayload.setIdOp(ravPayload.getIdOp());
			requestPayload.setOTP(otpCode);
			requestPayload.setOTS(null);
			requestPayload.setPush("0");
			requestRavTransactionExecution.setPayload(requestPayload);

			BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().executeRav(getActivity(), requestPayload.getIdOp(), requestRavTransactionExecution, fromName, rapportoId, operationType);
		}
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if ( ( (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE) ).isEnabled() ) {
			riepilogoContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
		}
		final BollettePagamentiActivity bollettePagamentiActivity = BollettePagamentiActivity.class.cast(getActivity());

		final ListaToDo.SimpleListaToDo sltd;

		// A to-do entry flagged proceedUpToOTP resumes the flow by binding the actions listener at
		// once, which normally opens the check dialog without user input.
		if(((sltd = bollettePagamentiActivity.getListaToDo()) != null) && sltd.proceedUpToOTP) {
			bindActionsListener(bollettePagamentiActivity.getActionsListener());
		}

	}

	@Override
	public List getAccessibilityDescription() {
		final List content = new ArrayList();

		final Button cancelButton = toolbar.findViewById(R.id.toolbar_confirm_button);
		final Button confirmButton = toolbar.findViewById(R.id.toolbar_cancel_button);

		content.add(( (TextView) toolbar.findViewById(R.id.toolbar_title) ).getText());
		content.add(confirmButton.getText());
		content.add(cancelButton.getText());
		content.addAll(stepView.getAccessibilityDescription());
		content.addAll(AccessibilityUtils.getChildrenDescription(textViewsContainer));
		content.add(speakWithUsButton.getContentDescription());
		content.add(saveButton.getContentDescription());
		return content;
	}

	/**
	 * Looks the save button up again instead of using the field, and attaches the listener only if
	 * the layout contains it.
	 */
	private void bindSaveButton(final View view) {
		final View saveButton = view.findViewById(R.id.save_button);
		if (saveButton != null) {
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					showSaveConfirmationDialog();
				}
			});
		}
	}

	/**
	 * Public entry point that opens the check dialog directly, skipping the fingerprint and
	 * pending-operation test in bindActionsListener.
	 */
	public void startCheckFragment() {
		showCheckFragment();
	}

	@Override
	public void onSaveConfirmed() {
		final BollettePagamentiActivity activity = (BollettePagamentiActivity) getActivity();
		MavRavDettaglioBean cached;
		if (isMav) {
			cached = (MavRavDettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(mavPayload.getMav().getCodiceMav());
			cached = (MavRavDettaglioBean) SaveOperationDettaglioBuilder.updateMavDettaglio(cached, mavPayload);
		} else {
			cached = (MavRavDettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(ravPayload.getCodiceRav());
			cached = (MavRavDettaglioBean) SaveOperationDettaglioBuilder.updateRavDettaglio(cached, ravPayload);
		}

		if (hasItemId()) {
			activity.getActionsListener().saveReminderWithDetail(getActivity(), true, resolveItemId(), RicordamiDiTypes.PAGAMENTO, "mavrav", cached);
		} else {
			activity.getActionsListener().saveReminder(getActivity(),true, RicordamiDiTypes.PAGAMENTO, "mavrav", cached);
		}
	}

	@Override
	public String getPaymentDescription() {
		return getString(R.string.salvataggio_pagamento_operation_mav);
	}

	/**
	 * Overrides the operationType chosen in showCheckFragment with "TC"; it only takes effect if
	 * called before onOtpComplete.
	 */
	public void setOperationTypeTc () {
		this.operationType = "TC";
	}

	/**
	 * Clicking opens the activity's contextual assistance. The view found by id must exist,
	 * because a listener is set on it without a null check.
	 */
	protected void bindSpeakWithUsButton(View view, @IdRes int id) {

		final View button = view.findViewById(id);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				( (BollettePagamentiActivity) getActivity() ).openContextualAssistance();
			}
		});
	}

}
