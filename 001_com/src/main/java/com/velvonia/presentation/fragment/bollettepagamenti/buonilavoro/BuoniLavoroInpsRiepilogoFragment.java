/*
 * Shows the confirmation summary for an INPS work-voucher payment and drives signing, execution
 * and saving it as a reminder. newInstance stores the simulation payload, sender name, account id,
 * account number and a cached-operation key. onViewCreated fills the rows and wires the
 * other-details, speak-with-us and save buttons. bindActionsListener either cancels a pending
 * operation or opens the CheckFragment OTP dialog, which also picks paymentMode. onOtpComplete
 * builds the execution request from the simulation payload and hands it, with that mode, to the
 * activity's actions listener. The fragment casts getActivity() to BollettePagamentiActivity
 * throughout, so it must be hosted there.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.buonilavoro;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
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
import com.velvonia.model.networking.services.buoniinpsexecution.RequestBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpsexecution.RequestBuoniInpsExecutionPayload;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperRequestBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpssimulation.ResponseBuoniInpsSimulation;
import com.velvonia.model.networking.services.buoniinpssimulation.ResponseBuoniInpsSimulationPayload;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps.BuoniInpsDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BuoniLavoroInpsRiepilogoFragment extends BollettePagamentiPageFragment
                                              implements CheckFragment.CheckFragmentCallback,
                                                         CheckFragment.OnOpCancelListener,
                                                         AccessibilityUtils.AccessibileView {

  /**
   * This key stores the operation key that onSaveConfirmed uses to fetch the cached detail bean.
   */
  private static String saveOperationKey = "saveOperationKey";
  protected ResponseBuoniInpsSimulationPayload payload;
  private String fromName;
  private String rapportoId;
  /**
   * rapportoId goes into the execution request. rapportoNumero is what the page displays and what
   * it passes to the detail page.
   */
  private String rapportoNumero;
  private View riepilogoContainer;
  private Toolbar toolbar;
  private ImageButton saveButton;
  private ImageButton speakWithUsButton;
  private LinearLayout textViewsContainer;
  private TrackStepsView stepView;
  /**
   * "SW" or "PS" is set by showOtpDialog and "TC" by setTcPaymentMode. The value is sent with
   * executeBuoniInps and stays null until one of them runs.
   */
  private String paymentMode;

  public static BuoniLavoroInpsRiepilogoFragment newInstance(ResponseBuoniInpsSimulation response, final String fromName, final String rapportoId, String operationKey,
                                                             String rapportoNumero) {
    BuoniLavoroInpsRiepilogoFragment fragment = new BuoniLavoroInpsRiepilogoFragment();
    Bundle args = new Bundle();
    // Only the response's payload is stored, not the whole response.
    args.putParcelable("ResponsePayload", response.getPayload());
    args.putString("FromName", fromName);
    args.putString("RapportoId", rapportoId);
    args.putString("RapportoNumero", rapportoNumero);
    args.putString(saveOperationKey, operationKey);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final Bundle arguments = getArguments();
    payload = arguments.getParcelable("ResponsePayload");
    fromName = arguments.getString("FromName");
    rapportoId = arguments.getString("RapportoId");
    rapportoNumero = arguments.getString("RapportoNumero");
    return inflater.inflate(R.layout.fragment_buoni_lavoro_inps_riepilogo_page, container, false);
  }

  protected void setupTealium() {
    TealiumUtils tealiumUtils = new TealiumUtils(getContext());
    tealiumUtils.attachTealiumFeatures(
            getString(R.string.tealium_funzionalita_name_bollette),
            getString(R.string.tealium_flusso_name_bollette_buoni_inps),
            getString(R.string.tealium_step_name_conferma));
  }

  @Override
  public String getPageName(){

    return String.format(getString(R.string.ricordami_di_fail_message), "il " + getString(BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.BuoniLavoroInps.descriptionId));
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    setupTealium();

    toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    setupToolbar(getResources(), toolbar);

    riepilogoContainer = view.findViewById(R.id.riepilogo_container);
    stepView = (TrackStepsView) view.findViewById(R.id.riepilogo_step_view);
    textViewsContainer = (LinearLayout) view.findViewById(R.id.riepilogo_container_textviews);
    speakWithUsButton = ((ImageButton) view.findViewById(R.id.speak_with_us_button));
    saveButton = (ImageButton) view.findViewById(R.id.save_button);
    setupSpeakWithUsButton(view, speakWithUsButton.getId());

    setTextWithBoldSuffix((TextView) view.findViewById(R.id.name), String.format(getString(R.string.from), fromName), fromName);
    TextView conto = (TextView) view.findViewById(R.id.conto);
    // Pre-login users see a preselected-account label instead of the number. The spoken
    // description below still spells out rapportoNumero.
    if (Repository.getInstance().isUserFromPreLogin2()) {
      setTextWithBoldSuffix(conto, String.format(getString(R.string.conto), getString(R.string.conto_preselezionato_bn)), getString(R.string.conto_preselezionato_bn));
    } else {
      setTextWithBoldSuffix(conto, String.format(getString(R.string.conto), rapportoNumero), rapportoNumero);
    }
    conto.setContentDescription(String.format(getString(R.string.conto), AccessibilityUtils.spellOut(rapportoNumero)));
    final String importoTotaleNetto = amountFormat.format(payload.getTotaleNetto()) + " " + getCurrencySymbol();
    setTextWithBoldSuffix((TextView) view.findViewById(R.id.importo), String.format(getString(R.string.importo), importoTotaleNetto), importoTotaleNetto);
    final String commissioni = amountFormat.format(payload.getCommissioniTotali()) + " " + getCurrencySymbol();
    setTextWithBoldSuffix((TextView) view.findViewById(R.id.commissioni), String.format(getString(R.string.commissioni), commissioni), commissioni);
    final String importoTotale = amountFormat.format(payload.getImportoTotale()) + " " + getCurrencySymbol();
    setTextWithBoldSuffix(((TextView) view.findViewById(R.id.importo_totale)), String.format(getString(R.string.importo_totale), importoTotale), importoTotale);
    String disposizioneImmediata = getString(R.string.disposizione_immediata);
    setTextWithBoldSuffix((TextView) view.findViewById(R.id.data_pagamento), disposizioneImmediata, disposizioneImmediata);
    final Integer bolliQty = payload.getNumeroTotaleBuoniInps();
    String modelloCosa = bolliQty != null && bolliQty > 1 ? getString(R.string.modello_cosa) : getString(R.string.modello_cosa_singolo);
    modelloCosa = String.format(modelloCosa, bolliQty);
    setTextWithBoldSuffix((TextView) view.findViewById(R.id.modello_cosa), modelloCosa, modelloCosa);
    setupAltriDettagliButton(view);

    // Sends a focus event so accessibility services start at the toolbar.
    toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

    setupSaveButton(view);
  }

  /**
   * Opens the detail page with rapportoNumero passed as its RapportoId argument, so that page
   * shows the account number. The page goes into the activity's detail container.
   */
  protected void setupAltriDettagliButton(final View view) {
    ((TextView) view.findViewById(R.id.altri_dettagli)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        final BuoniLavoroInpsDettaglioFragment fragment =
            BuoniLavoroInpsDettaglioFragment.newInstance(payload, fromName, rapportoNumero);
        FragmentTransitionHelper.pushFragmentHidingCurrent(
            BuoniLavoroInpsRiepilogoFragment.this,
            getActivity().getSupportFragmentManager(),
            fragment,
            R.id.bollette_pagamenti_detail_page_container);
      }
    });
  }

  @Override
  public void setupToolbar(final Resources mResources, @NonNull final Toolbar toolbar) {
    // Relabels the inherited toolbar buttons as back and confirm.
    super.setupToolbar(mResources, toolbar);
    ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.back_btn_2);
    ((TextView) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
  }

  @Override
  public void unbindActionsListener(@NonNull final BollettePagamentiContracts.ActionsListener actionsListener) {
    // Unbinding is treated as a cancellation and resets the to-do flags.
    onCancelled();
  }

  @Override
  public void onCancelled() {
    // Clearing proceedUpToOTP stops onActivityCreated from binding again automatically. A null
    // to-do list is skipped.
    final ListaToDo.SimpleListaToDo sltd =
        BollettePagamentiActivity.class.cast(getActivity()).getListaToDo();
    if (sltd != null) {
      sltd.datiCompleti = false;
      sltd.proceedUpToOTP = false;
    }
  }

  @Override
  public void bindActionsListener(@NonNull final BollettePagamentiContracts.ActionsListener actionsListener) {
    final BollettePagamentiActivity bollettePagamentiActivity = BollettePagamentiActivity.class.cast(getActivity());
    // The pending operation is cancelled only when saved operations exist, fingerprint is
    // available and an operation is pending. In every other case the OTP dialog opens.
    if (bollettePagamentiActivity.getActionsListener().hasSavedOperations() && AndroidUtils.isFingerprintAvailable(getContext()) && bollettePagamentiActivity.getActionsListener().hasPendingOperation()) {
      bollettePagamentiActivity.getActionsListener().cancelOperation();
    } else {
      showOtpDialog();
    }
  }

  private void showOtpDialog() {
    // The same saved-operations check picks both the mode ("SW" if true, "PS" if false) and the
    // flag passed to CheckFragment.
    boolean isSWOperation = BollettePagamentiActivity.class.cast(getActivity()).getActionsListener()
                                                           .hasSavedOperations();
    paymentMode = isSWOperation ? "SW" : "PS";
    CheckFragment fragment = CheckFragment.newInstance(this, isSWOperation);
    // Registering this fragment routes a dialog cancel to onCancelled.
    fragment.setCancelListener(BuoniLavoroInpsRiepilogoFragment.this);
    fragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
  }

  @Override
  public void onPinComplete(@NonNull final String pin) {
    // The PIN goes straight to the activity's actions listener together with the context.
    BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().openPaymentDetail(getContext(), pin);
  }

  @Override
  public void onOtpComplete(@NonNull final String otp) {
    final WrapperRequestBuoniInpsExecution executionPayload = new WrapperRequestBuoniInpsExecution();

    final RequestBuoniInpsExecution request = new RequestBuoniInpsExecution();
    // This local payload shadows the field, so this.payload below means the simulation payload.
    // OTS is fixed at 0 and push at "0". idOp is copied from the simulation so the execution
    // refers to the simulated operation.
    final RequestBuoniInpsExecutionPayload payload = new RequestBuoniInpsExecutionPayload();
    payload.setIdRapporto(rapportoId);
    payload.setOTS(0);
    payload.setOTP(otp);
    payload.setIdOp(this.payload.getIdOp());
    payload.setPush("0");
    request.setPayload(payload);

    executionPayload.setRequest(request);
    // The wrapper also carries the voucher count from the simulation alongside the request.
    executionPayload.setNumeroTotaleBuoni(this.payload.getNumeroTotaleBuoniInps());

    // payload.getIdOp() here reads the local request, which holds the same idOp. The total is
    // turned into a BigDecimal from its string form, so it keeps the digits as printed.
    BollettePagamentiActivity.class.cast(getActivity()).getActionsListener()
                                   .executeBuoniInps(getActivity(), payload.getIdOp(), executionPayload,
                                                     fromName,
                                                     new BigDecimal(this.payload.getImportoTotale().toString()),
                                                     rapportoId,
                                                     paymentMode);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The summary container is focused only when an accessibility service is enabled.
    if (((AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
      riepilogoContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    BollettePagamentiActivity bpActivity = BollettePagamentiActivity.class.cast(getActivity());
    ListaToDo.SimpleListaToDo sltd =
        bpActivity.getListaToDo();
    // If the to-do state says to proceed up to OTP, the flow resumes directly into
    // bindActionsListener when the activity is created.
    if (sltd != null && sltd.proceedUpToOTP) {
      bindActionsListener(bpActivity.getActionsListener());
    }
  }

  @Override
  public List getAccessibilityDescription() {
    // Builds the spoken order: title, cancel, confirm, step view, summary texts, then the
    // speak-with-us and save descriptions.
    final List description = new ArrayList();
    Button confirm_button = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
    Button cancel_button = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
    description.add(((TextView) toolbar.findViewById(R.id.toolbar_title)).getText());
    description.add(cancel_button.getText());
    description.add(confirm_button.getText());
    description.addAll(stepView.getAccessibilityDescription());
    description.addAll(AccessibilityUtils.collectAccessibilityText(textViewsContainer));
    description.add(speakWithUsButton.getContentDescription());
    description.add(saveButton.getContentDescription());
    return description;
  }

  private void setupSaveButton(View view) {
    final View saveButton = view.findViewById(R.id.save_button);
    // A layout without a save button simply leaves saving unwired.
    if (saveButton != null) {
      saveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showSaveConfirmationDialog();
        }
      });
    }
  }

  /**
   * Reopens the OTP dialog. This resets paymentMode to "SW" or "PS" and overwrites any earlier
   * "TC".
   */
  public void requestSignature() {
    showOtpDialog();
  }

  @Override
  public void onSaveConfirmed() {
    BollettePagamentiActivity activity = (BollettePagamentiActivity) getActivity();
    // Fetches the bean cached under the operation key and refreshes it from the simulation
    // payload. It must be a BuoniInpsDettaglioBean or the cast fails.
    Object bean = SaveOperationDettaglioBuilder.getCachedBean(getArguments().getString(saveOperationKey));

    bean = SaveOperationDettaglioBuilder.updateBuoniInpsDettaglio((BuoniInpsDettaglioBean) bean, payload);

    // With an item id, the detail is saved against resolveItemId(); otherwise a new reminder is
    // saved. Both use the PAGAMENTO type and the "inpstickets" tag.
    if (hasItemId()) {
      activity.getActionsListener()
              .saveReminderWithDetail(getActivity(), true,
                                      resolveItemId(), RicordamiDiTypes.PAGAMENTO,
                                      "inpstickets", (SaveOperationDettaglioBean) bean);
    } else {
      activity.getActionsListener()
              .saveReminder(getActivity(), true,
                            RicordamiDiTypes.PAGAMENTO, "inpstickets", (SaveOperationDettaglioBean) bean);
    }
  }

  @Override
  public String getPaymentDescription() {
    return getString(R.string.salvataggio_pagamento_operation_buoni_del_lavoro);
  }

  /**
   * Sets the mode sent on execution to "TC". A later showOtpDialog call replaces it.
   */
  public void setTcPaymentMode() {
    paymentMode = "TC";
  }

  /**
   * The click opens the activity's contextual assistance. onViewCreated passes the button's own
   * id.
   */
  protected void setupSpeakWithUsButton(final View view, @IdRes int speakWithUsButtonResId) {
    final View speakWithUsButton = view.findViewById(speakWithUsButtonResId);
    speakWithUsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        ((BollettePagamentiActivity)getActivity()).openContextualAssistance();
      }
    });
  }

}
