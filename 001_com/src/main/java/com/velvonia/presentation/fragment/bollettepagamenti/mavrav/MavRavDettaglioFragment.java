/*
 * Displays a detail summary of a single MAV or RAV payment from the payload it is given. One of
 * the two factory methods stores that payload, the sender name, the account id and a description
 * in the arguments Bundle. onCreateView reads them back and treats the fragment as MAV only when
 * the MAV key is present. onViewCreated then sets up the toolbar, tags the page for Tealium and
 * fills each summary TextView with a formatted label. Because of this, the arguments must be read
 * in onCreateView before onViewCreated uses them.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.mavrav;

import android.content.res.Resources;
import android.os.Bundle;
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
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.Mav;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ResponseMavTransactionSimulationPayload;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ResponseRavTransactionSimulationPayload;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiPageFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MavRavDettaglioFragment extends BollettePagamentiPageFragment implements AccessibilityUtils.AccessibileView {

  private ResponseMavTransactionSimulationPayload mavPayload;
  private ResponseRavTransactionSimulationPayload ravPayload;
  private String fromName;
  private String rapportoId;
  private String description;
  /**
   * Set in onCreateView and used only to choose the Tealium flow; getPageName and onViewCreated
   * test mavPayload for null instead.
   */
  private boolean isMav = false;

  /**
   * These three views are assigned in onViewCreated and setupToolbar, so they are null until the
   * view exists, and getAccessibilityDescription depends on them.
   */
  private LinearLayout riepilogoContainer;
  private TextView toolbarTitle;
  private ImageButton toolbarBackArrow;

  /**
   * Returns three entries in this order: the toolbar title text, the back arrow's content
   * description, and the readable text gathered from the whole summary container.
   */
  @Override
  public List getAccessibilityDescription() {
    List description = new ArrayList<>();

    description.add(toolbarTitle.getText().toString());
    description.add(toolbarBackArrow.getContentDescription());

    description.add(AccessibilityUtils.collectAccessibilityText(riepilogoContainer));

    return description;
  }

  /**
   * The "ResponsePayloadMav" key written here is exactly what onCreateView checks to pick the MAV
   * branch, so the key strings in both places must stay identical.
   */
  public static MavRavDettaglioFragment newMavInstance(ResponseMavTransactionSimulationPayload responsePayloadMav, String fromName, String rapportoId, String description) {
    MavRavDettaglioFragment dialog = new MavRavDettaglioFragment();
    Bundle args = new Bundle();
    args.putParcelable("ResponsePayloadMav", responsePayloadMav);
    args.putString("FromName", fromName);
    args.putString("RapportoId", rapportoId);
    args.putString("Description", description);
    dialog.setArguments(args);
    return dialog;
  }

  /**
   * No MAV key is stored here, so onCreateView falls into its else branch and reads the payload
   * under "ResponsePayloadRav".
   */
  public static MavRavDettaglioFragment newRavInstance(ResponseRavTransactionSimulationPayload responsePayloadRav, String fromName, String rapportoId, String description) {
    MavRavDettaglioFragment dialog = new MavRavDettaglioFragment();
    Bundle args = new Bundle();
    args.putParcelable("ResponsePayloadRav", responsePayloadRav);
    args.putString("FromName", fromName);
    args.putString("RapportoId", rapportoId);
    args.putString("Description", description);
    dialog.setArguments(args);
    return dialog;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_mav_rav_dettaglio_page, container, false);

    // Only one payload field is ever filled; the other stays null, and that null is what
    // onViewCreated uses to pick which set of values to show.
    if(getArguments().containsKey("ResponsePayloadMav")){
      mavPayload = getArguments().getParcelable("ResponsePayloadMav");
      isMav = true;
    } else {
      ravPayload = getArguments().getParcelable("ResponsePayloadRav");
      isMav = false;
    }

    fromName = getArguments().getString("FromName");
    rapportoId = getArguments().getString("RapportoId");
    description = getArguments().getString("Description");

    return view;
  }

  @Override
  public String getPageName() {
    // Chooses the label from mavPayload rather than isMav and inserts "il MAV" or "il RAV" into
    // the page name format string.
    String tipo = mavPayload != null ? "MAV" : "RAV";
    return String.format(getString(R.string.ricordami_di_fail_message), "il " + tipo);
  }

  /**
   * Both branches send the same functionality and step names; only the flow name differs, between
   * MAV and RAV.
   */
  protected void setupTealium() {
    //setup Tealium
    TealiumUtils tealiumUtils = new TealiumUtils(getContext());
    if(isMav) {
      tealiumUtils.attachTealiumFeatures(
        getString(R.string.tealium_funzionalita_name_bollette),
        getString(R.string.tealium_flusso_name_bollette_mav),
        getString(R.string.tealium_step_name_dettaglio));
    }
    else {
      tealiumUtils.attachTealiumFeatures(
        getString(R.string.tealium_funzionalita_name_bollette),
        getString(R.string.tealium_flusso_name_bollette_rav),
        getString(R.string.tealium_step_name_dettaglio));
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    // This has to run first, because setupToolbar assigns toolbarTitle and toolbarBackArrow, which
    // the accessibility description reads.
    setupToolbar(getResources(), toolbar);
    setupTealium();

    riepilogoContainer = (LinearLayout)view.findViewById(R.id.riepilogo_mav_rav_container);

    TextView nameView = (TextView)view.findViewById(R.id.name);
    nameView.setText(fromName);

    TextView contoValue = (TextView)view.findViewById(R.id.conto);
    // Each setTextWithBoldSuffix call gets the full formatted label plus the same value that was
    // inserted into it, passed again on its own.
    setTextWithBoldSuffix(contoValue, String.format(getString(R.string.conto), rapportoId), rapportoId);
    // The visible text keeps the raw account id, while the content description uses the form
    // returned by AccessibilityUtils.spellOut.
    contoValue.setContentDescription(String.format(getString(R.string.conto), AccessibilityUtils.spellOut(rapportoId)));

    TextView importoValue = (TextView)view.findViewById(R.id.importo);
    TextView commissioniValue = (TextView)view.findViewById(R.id.commissioni);
    TextView importoTotaleValue = (TextView)view.findViewById(R.id.importo_totale);
    TextView dataScadenza = (TextView)view.findViewById(R.id.data_scadenza);
    TextView dataPagamento = (TextView)view.findViewById(R.id.data_pagamento);
    TextView dataAddebito = (TextView)view.findViewById(R.id.data_addebito);
    TextView descrizioneValue = (TextView)view.findViewById(R.id.descrizione);
    TextView bollettinoType = (TextView)view.findViewById(R.id.bollettino_type);
    TextView codiceMavRav = (TextView)view.findViewById(R.id.codice_mav_rav);

    if(mavPayload != null){
      Mav mav = mavPayload.getMav();

      // Amounts are built as amountFormat output, then a space, then getCurrencySymbol(); the same
      // pattern is used for every amount below.
      String tempImporto = amountFormat.format(mav.getImporto()) + " " + getCurrencySymbol();
      setTextWithBoldSuffix(importoValue, String.format(getString(R.string.importo), tempImporto), tempImporto);

      // For MAV, commissions are always a formatted zero and the total reuses mav.getImporto(), so
      // importo and importo totale always show the same value.
      String tempImportoCommissioni = amountFormat.format(0d) + " " + getCurrencySymbol();
      setTextWithBoldSuffix(commissioniValue, String.format(getString(R.string.commissioni), tempImportoCommissioni), tempImportoCommissioni);

      String tempImportoTotale = amountFormat.format(mav.getImporto()) + " " + getCurrencySymbol();
      setTextWithBoldSuffix(importoTotaleValue, String.format(getString(R.string.importo_totale), tempImportoTotale), tempImportoTotale);

      // Every date getter is passed to new Date(long), so the values are taken as epoch
      // milliseconds. The revocability date is shown under the dataScadenza label.
      setTextWithBoldSuffix(dataScadenza, String.format(getString(R.string.dataScadenza), dateFormat.format(new Date(mav.getDataRevocabilita()))), dateFormat.format(new Date(mav.getDataRevocabilita())));

      // getDataPagamento returns an object that is unwrapped with longValue(), unlike the other
      // date getters, which are passed directly.
      setTextWithBoldSuffix(dataPagamento, String.format(getString(R.string.dataPagamento), dateFormat.format(new Date(mav.getDataPagamento().longValue()))), dateFormat.format(new Date(mav.getDataPagamento().longValue())));

      setTextWithBoldSuffix(dataAddebito, String.format(getString(R.string.dataAddebito), dateFormat.format(new Date(mav.getDataEsecuzione()))), dateFormat.format(new Date(mav.getDataEsecuzione())));

      // An empty description hides the whole row with GONE, so it takes no space, rather than
      // showing a label with no value.
      if(!description.isEmpty())
        setTextWithBoldSuffix(descrizioneValue, String.format(getString(R.string.descrizione_dettaglio), description), description);
      else
        descrizioneValue.setVisibility(View.GONE);

      // The label and the value passed with it are the same string, so the text is just the type
      // name.
      setTextWithBoldSuffix(bollettinoType, "MAV", "MAV");
      setTextWithBoldSuffix(codiceMavRav, String.format(getString(R.string.codice_mav_rav_riepilogo), mav.getCodiceMav()), mav.getCodiceMav());

    } else if(ravPayload != null){
      // For RAV, commissions and the total are read from the payload as they are, not computed
      // from importo.
      String tempImporto = amountFormat.format(ravPayload.getImporto()) + " " + getCurrencySymbol();
      setTextWithBoldSuffix(importoValue, String.format(getString(R.string.importo), tempImporto), tempImporto);

      String tempImportoCommissioni = amountFormat.format(ravPayload.getTotaleCommissioni()) + " " + getCurrencySymbol();
      setTextWithBoldSuffix(commissioniValue, String.format(getString(R.string.commissioni), tempImportoCommissioni), tempImportoCommissioni);

      String tempImportoTotale = amountFormat.format(ravPayload.getImportoTotale()) + " " + getCurrencySymbol();
      setTextWithBoldSuffix(importoTotaleValue, String.format(getString(R.string.importo_totale), tempImportoTotale), tempImportoTotale);

      setTextWithBoldSuffix(dataScadenza, String.format(getString(R.string.dataScadenza), dateFormat.format(new Date(ravPayload.getDataRevocabilita()))), dateFormat.format(new Date(ravPayload.getDataRevocabilita())));

      setTextWithBoldSuffix(dataPagamento, String.format(getString(R.string.dataPagamento), dateFormat.format(new Date(ravPayload.getDataPagamento()))), dateFormat.format(new Date(ravPayload.getDataPagamento())));

      setTextWithBoldSuffix(dataAddebito, String.format(getString(R.string.dataAddebito), dateFormat.format(new Date(ravPayload.getDataEsecuzione()))), dateFormat.format(new Date(ravPayload.getDataEsecuzione())));

      // Same rule as in the MAV branch: an empty description removes the row.
      if(!description.isEmpty())
        setTextWithBoldSuffix(descrizioneValue, String.format(getString(R.string.descrizione_dettaglio), description), description);
      else
        descrizioneValue.setVisibility(View.GONE);

      setTextWithBoldSuffix(bollettinoType, "RAV", "RAV");
      setTextWithBoldSuffix(codiceMavRav, String.format(getString(R.string.codice_mav_rav_riepilogo), ravPayload.getCodiceRav()), ravPayload.getCodiceRav());
    }

    // Posting the focus request queues it on the toolbar's message queue, so it runs only after
    // onViewCreated has returned and the view hierarchy is in place.
    toolbar.post(new Runnable() {
      public void run() {
        toolbar.requestFocus();
      }
    });
  }

  /**
   * Nothing is stored or released here, since this screen only displays data.
   */
  @Override
  public void unbindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {

  }

  @Override
  public void bindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {

  }

  /**
   * Builds on the parent setup: it shows the back arrow and sets the title. The confirm button is
   * made INVISIBLE, so it keeps its space in the layout, while the cancel button is made GONE, so
   * it takes none.
   */
  @Override
  public void setupToolbar(Resources resources, Toolbar toolbar) {
    super.setupToolbar(resources, toolbar);
    toolbarBackArrow = (ImageButton) toolbar.findViewById(R.id.toolbar_back_arrow);
    toolbarBackArrow.setVisibility(View.VISIBLE);
    toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
    toolbarTitle.setText(R.string.dettaglio_operazione_label);
    //hide toolbar confirm button
    TextView toolbarConfirmBtn = (TextView)toolbar.findViewById(R.id.toolbar_confirm_button);
    toolbarConfirmBtn.setVisibility(View.INVISIBLE);
    //hide toolbar cancel button
    TextView toolbarCancelBtn = (TextView)toolbar.findViewById(R.id.toolbar_cancel_button);
    toolbarCancelBtn.setVisibility(View.GONE);
  }

}
