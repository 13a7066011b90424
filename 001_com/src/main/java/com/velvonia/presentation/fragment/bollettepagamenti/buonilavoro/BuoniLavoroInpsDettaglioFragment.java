/*
 * Shows a read-only detail page for an INPS work-voucher payment simulation. newInstance packs the
 * simulation payload, a sender name and an account value into the arguments bundle, and
 * onCreateView unpacks them into fields. onViewCreated then formats the amounts and voucher count
 * into text rows and calls setupToolbar, which stores the title and back-arrow views.
 * getAccessibilityDescription reads those views, so it depends on onViewCreated having run first.
 * The PIN, OTP and listener callbacks are empty, so nothing on this page starts a payment action.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.buonilavoro;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.buoniinpssimulation.ResponseBuoniInpsSimulationPayload;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class BuoniLavoroInpsDettaglioFragment extends BollettePagamentiPageFragment implements CheckFragment.CheckFragmentCallback, AccessibilityUtils.AccessibileView {

  protected ResponseBuoniInpsSimulationPayload payload;
  private String fromName;
  private String rapportoId;
  private TextView toolbarTitle;
  private ImageButton backArrow;
  private LinearLayout dettaglioInpsContainer;

  /**
   * The three keys written here must match the ones read back in onCreateView.
   */
  public static BuoniLavoroInpsDettaglioFragment newInstance(ResponseBuoniInpsSimulationPayload payload, final String fromName, final String rapportoId) {
    BuoniLavoroInpsDettaglioFragment fragment = new BuoniLavoroInpsDettaglioFragment();
    Bundle args = new Bundle();
    args.putParcelable("ResponsePayload", payload);
    args.putString("FromName", fromName);
    args.putString("RapportoId", rapportoId);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_buoni_lavoro_inps_dettaglio_page, container, false);
    final Bundle arguments = getArguments();
    // getArguments() is used without a null check, so the fragment must be created through
    // newInstance.
    payload = arguments.getParcelable("ResponsePayload");
    fromName = arguments.getString("FromName");
    rapportoId = arguments.getString("RapportoId");
    return view;
  }

  @Override
  public String getPageName(){

    // Builds the page name from the ricordami fail-message template, filled with "il " and the
    // voucher operation's description string.
    return String.format(getString(R.string.ricordami_di_fail_message), "il " + getString(BollettePagamentoTypeFragment.BollettePagamentoOperationTypes.BuoniLavoroInps.descriptionId));
  }

  protected void setupTealium() {
    TealiumUtils tealiumUtils = new TealiumUtils(getContext());
    tealiumUtils.attachTealiumFeatures(
            getString(R.string.tealium_funzionalita_name_bollette),
            getString(R.string.tealium_flusso_name_bollette_buoni_inps),
            getString(R.string.tealium_step_name_dettaglio));
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AccessibilityUtils.announce(getContext(), getString(R.string.dettaglio_operazione_label));
    setupTealium();
    final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    setupToolbar(getResources(), toolbar);
    dettaglioInpsContainer = ((LinearLayout) view.findViewById(R.id.dettaglio_inps_container));
    setTextWithBoldSuffix((TextView) view.findViewById(R.id.name), String.format(getString(R.string.from), fromName), fromName);
    TextView conto = (TextView) view.findViewById(R.id.conto);
    setTextWithBoldSuffix(conto, String.format(getString(R.string.conto), rapportoId), rapportoId);
    // The accessible description uses the spelled-out account value rather than the visible text.
    conto.setContentDescription(String.format(getString(R.string.conto), AccessibilityUtils.spellOut(rapportoId)));
    // Each amount is the inherited amountFormat output, then a space, then the currency symbol;
    // the same pattern repeats for fees and total.
    final String importoTotaleNetto = amountFormat.format(payload.getTotaleNetto()) + " " + getCurrencySymbol();
    setTextWithBoldSuffix((TextView) view.findViewById(R.id.importo), String.format(getString(R.string.importo), importoTotaleNetto), importoTotaleNetto);
    final String commissioni = amountFormat.format(payload.getCommissioniTotali()) + " " + getCurrencySymbol();
    setTextWithBoldSuffix((TextView) view.findViewById(R.id.commissioni), String.format(getString(R.string.commissioni), commissioni), commissioni);
    final String importoTotale = amountFormat.format(payload.getImportoTotale()) + " " + getCurrencySymbol();
    setTextWithBoldSuffix(((TextView) view.findViewById(R.id.importo_totale)), String.format(getString(R.string.importo_totale), importoTotale), importoTotale);
    String disposizioneImmediata = getString(R.string.disposizione_immediata);
    setTextWithBoldSuffix((TextView) view.findViewById(R.id.disposizione_immediata), disposizioneImmediata, disposizioneImmediata);
    final Integer bolliQty = payload.getNumeroTotaleBuoniInps();
    // A count above 1 picks the plural template, while 1, 0 or null pick the singular one. For
    // example, 3 gives the modello_cosa text formatted with 3, and 1 gives the singular text
    // formatted with 1.
    String modelloCosa = bolliQty != null && bolliQty > 1 ? getString(R.string.modello_cosa) : getString(R.string.modello_cosa_singolo);
    modelloCosa = String.format(modelloCosa, bolliQty);
    final TextView cosa = (TextView) view.findViewById(R.id.modello_cosa);
    setTextWithBoldSuffix(cosa, modelloCosa, modelloCosa);

    // Posting the focus request defers it to a later pass of the UI queue, after the view
    // hierarchy is attached.
    toolbar.post(new Runnable() {
      @Override
      public void run() {
        toolbar.requestFocus();
      }
    });
  }

  /**
   * Only the back arrow stays active, and confirm and cancel are hidden because this page is
   * view-only. The title and arrow views are kept for the accessibility description.
   */
  @Override
  public void setupToolbar(final Resources mResources, @NonNull final Toolbar toolbar) {
    super.setupToolbar(mResources, toolbar);
    backArrow = ((ImageButton) toolbar.findViewById(R.id.toolbar_back_arrow));
    backArrow.setVisibility(View.VISIBLE);
    toolbarTitle = ((TextView) toolbar.findViewById(R.id.toolbar_title));
    toolbarTitle.setText(R.string.dettaglio_operazione_label);
    ((TextView) toolbar.findViewById(R.id.toolbar_confirm_button)).setVisibility(View.GONE);
    ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setVisibility(View.GONE);
  }

  /**
   * Left empty: this page never opens a PIN or OTP check.
   */
  @Override
  public void onPinComplete(@NonNull final String pin) {

  }

  @Override
  public void onOtpComplete(@NonNull final String otp) {

  }

  @Override
  public void unbindActionsListener(@NonNull final BollettePagamentiContracts.ActionsListener mActionsListener) {

  }

  @Override
  public void bindActionsListener(@NonNull final BollettePagamentiContracts.ActionsListener mActionsListener) {

  }

  /**
   * Returns items in this order: toolbar title, back-arrow content description, then the texts
   * gathered from the detail container. A back arrow with no content description would throw here.
   */
  @Override
  public List getAccessibilityDescription() {
    final List accessibilityText = new ArrayList();
    accessibilityText.add(toolbarTitle.getText().toString());
    accessibilityText.add(backArrow.getContentDescription().toString());
    accessibilityText.addAll(AccessibilityUtils.collectAccessibilityText(dettaglioInpsContainer));
    return accessibilityText;
  }

}
