/*
 * Shows the summary of one revocable payment order before the user confirms its revocation, and
 * passes the user's actions to a presenter. The order comes in as a parcelable argument and is
 * read in onCreate. On every onResume it is handed to the presenter, which then fills the screen
 * through the RevocheRiepilogoContracts.View callbacks below. Each show or update callback fills
 * one shared layout, hiding or revealing sections for one kind of order. The detail callbacks also
 * keep the server payload in payloadDettaglio, so the "other details" link and the confirm area
 * can send it back with the order. Progress is shown when the view is built and on confirm, and
 * hidden by many callbacks once data is drawn. The error and session callbacks open dialogs, and
 * two of them close the activity when dismissed.
 */
package com.velvonia.presentation.fragment.operazionipagamento.revoche;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RevocheRiepilogoContracts;
import com.velvonia.applogic.presenters.RevocheRiepilogoPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIbanPayload;
import com.velvonia.model.networking.services.detailCBILL.ResponseCBILLPaymentDetailPayload;
import com.velvonia.model.networking.services.detailF24.detailF24Ordinario.ResponseDetailF24OrdinarioPayload;
import com.velvonia.model.networking.services.detailF24.detailF24Semplificato.ResponseDettaglioF24SemplificatoPayload;
import com.velvonia.model.networking.services.dettaglioBollettino.ResponseDettaglioBollettinoPayload;
import com.velvonia.model.networking.services.getDetailInTransfer.ResponseGetDetailsInTransferPayload;
import com.velvonia.model.networking.services.getDetailTransfer.ResponseGetDetailTransferPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.multePaymentDetail.ResponseMultePaymentDetailPayload;
import com.velvonia.presentation.activity.RevocheActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RevocheUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

/**
 * The annotation names RevocheRiepilogoPresenter as this screen's presenter. The cast in
 * onPresenterReady assumes the presenter it receives also implements
 * RevocheRiepilogoContracts.ActionListener.
 */
@WithPresenter(value = RevocheRiepilogoPresenter.class)
public class RevocaRiepilogoFragment extends PresenterHelperFragment implements RevocheRiepilogoContracts.View {

    /**
     * Set only in onPresenterReady and null before that. onResume, the confirm click, the "other
     * details" click and showTransferDetail/showInTransferDetails all call through it, so the
     * presenter must be delivered before the fragment resumes.
     */
    private RevocheRiepilogoContracts.ActionListener actionListener;

    // Data
    private ElencoDisposizioniRevocabili disposizione;
    /**
     * Fallback used by updateDisposizione when the order has no commission value. The field then
     * shows a formatted "0.0" instead of the text "null".
     */
    static final Double ZERO_AMOUNT = Double.valueOf(0.00);
    /**
     * Fixed commission shown by showRevocationResult, whatever the server sent. It is also added
     * to the total there: an order of 100.0 shows a commission of "0.25" and a total built from
     * "100.25".
     */
    static final Double DEFAULT_FEE = Double.valueOf(0.25);
    /**
     * Latest detail payload from the server. It stays null until a detail callback runs, and each
     * of showF24SemplificatoDetail, showF24OrdinarioDetail, showTransferDetail,
     * showInTransferDetails, showBollettinoDetail and showCbillDetail overwrites it.
     * showMultePaymentDetail leaves it as it was. It is read at click time by both the confirm and
     * the "other details" handlers.
     */
    private ResponseDetailPayload payloadDettaglio;
    /**
     * Toggled by backStackListener on every back stack change. Because it starts true, the first
     * change marks this view important for accessibility, the second hides it and its descendants,
     * the third marks it important again, and so on.
     */
    private boolean accessibilityImportant = true;
    /**
     * Kept in a field so onDestroyView can remove exactly this instance from the activity's
     * fragment manager. Otherwise the manager would keep calling a listener tied to a destroyed
     * view after the fragment is replaced.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;

    /**
     * Stores the order in the fragment arguments under RevocheFragment.OPERAZIONE_ARG, the same
     * key onCreate reads. Because of this, the order is still there when the system recreates the
     * fragment.
     */
    public static RevocaRiepilogoFragment newInstance(ElencoDisposizioniRevocabili disposizione) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(RevocheFragment.OPERAZIONE_ARG, disposizione);
        RevocaRiepilogoFragment fragment = new RevocaRiepilogoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Registers the analytics step for viewing the revocation information, then reads the order.
     * The order is read here rather than in onCreateView, so it is available before the presenter
     * is asked for data in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //tealium track
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null){
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_revoche), "", getString(R.string.tealium_step_name_revoche_visualizza_info));
        }

        // The catch covers a missing arguments bundle as well as a bad parcelable. In both cases
        // only an error is logged and disposizione stays null.
        try {
            this.disposizione = getArguments().getParcelable(RevocheFragment.OPERAZIONE_ARG);
        } catch (Exception e) {
            LogUtils.logError("REVOCHE", "RevocheRiepilogoFragment - error getParcelable operazione da revocare ");
        }

    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // The presenter is kept under its ActionListener contract type; the rest of the fragment
        // talks to it only through that interface.
        this.actionListener = (RevocheRiepilogoContracts.ActionListener) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; the fragment transaction
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_revoca_riepilogo, container, false);
        ((RevocheActivity) getActivity()).hideProgress();
        ((RevocheActivity) getActivity()).showProgress();

        // Tapping the back area pops the back stack, and tapping the confirm area starts the
        // revocation. Both listeners are inner classes, so they read the current disposizione and
        // payloadDettaglio when tapped, not the values present at creation.
        LinearLayout backArea = view.findViewById(R.id.back);
        LinearLayout confermaRevocarArea = view.findViewById(R.id.conferma);

        confermaRevocarArea.setOnClickListener(new ConfermaClickListener());
        backArea.setOnClickListener(new BackClickListener());

        // Fires for any transaction on the activity's manager. That includes the detail page added
        // by showDisposizioneDetail and the confirm page that replaces this one in
        // setConfirmEnabled.
        backStackListener = new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Back stack changes can arrive while this fragment has no view, for example after
                // its view was destroyed by a replace. The flag is then left unchanged.
                if (getView() != null) {
                    if (accessibilityImportant) {
                        accessibilityImportant = false;
                        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    } else {
                        accessibilityImportant = true;
                        getView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    }

                }
            }
        };
        // Registered on the activity's manager rather than a child manager, so transactions made
        // by this fragment and by other screens are all seen here.
        getActivity().getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removal must use the same instance that onCreateView registered. A new listener is
        // created and registered each time the view is rebuilt, for example after returning from
        // the confirm page.
        getActivity().getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    /**
     * Asks the presenter to load the order on every resume, not only the first. Returning to this
     * screen, including when its view was rebuilt after a back stack pop, triggers a fresh load
     * and redraw through the View callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();

        actionListener.revokeFromContext(this.disposizione, getContext());

        // Screen-reader announcement made of the title, the summary description and the
        // loading-complete text, joined by ", " and ". ".
        AccessibilityUtils.announce(getContext(), getString(R.string.revoche_title) + ", " + getString(R.string.revoche_riepilogo_content_descr) + ". " +
                getString(R.string.caricamento_coompletato_content_description));
    }

    /**
     * Only delegates to the superclass. The order needs no saving here because it lives in the
     * fragment arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Replaces the whole page container with ConfermaRevocaFragment and passes it the enabled
     * flag. The transaction is put on the back stack, so Back returns to this summary; its view is
     * then rebuilt and onResume loads the order again.
     */
    @Override
    public void setConfirmEnabled(Boolean enabled) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.revoche_page_container, ConfermaRevocaFragment.newInstance(enabled)).addToBackStack(null);
        ft.commit();
    }

    //region RevocaRiepilogoView Methods
    @Override
    public void showDisposizioneDetail(ElencoDisposizioniRevocabili disposizione, ResponseDetailPayload payloadDettaglio) {
        // Unlike setConfirmEnabled, this adds the detail fragment to a separate container, so the
        // summary stays underneath. The same pair of slide animations is used for entering,
        // exiting and their back stack reversals. RevocheUtils.createDettaglioFragment picks the
        // fragment from the order and its payload.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = RevocheUtils.createDettaglioFragment(disposizione,payloadDettaglio);
        ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right).add(R.id.revoche_detail_page_container, fragment).addToBackStack(null);
        ft.commit();

    }

    @Override
    public void showDisposizione(ElencoDisposizioniRevocabili disposizione) {
        // Every View callback checks getView() first, because the presenter can answer after the
        // view has been destroyed.
        if (this.getView() != null && disposizione != null) {

            View viewRiepilogo = this.getView();
            // Each show or update method bolds the beneficiary field first and then hides the
            // sections that do not apply to its kind of order. Because the view keeps earlier
            // visibility changes, each method hides or reveals the sections it depends on itself.
            boldBeneficiario();
            viewRiepilogo.findViewById(R.id.section_cosa_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_tipo_bollettino_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.text_creditore).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.text_header_creditore).setVisibility(View.GONE);

            // Fills the account holder names and the account label and value shared by every kind
            // of order.
            showIntestazione(disposizione);

            TextView eseguitaBeneficiario = viewRiepilogo.findViewById(R.id.text_beneficiario);
            RevocheUtils.setBoldText(eseguitaBeneficiario, disposizione.getBeneficiario());
        }
    }

    /**
     * Draws the order summary with the operation type, commissions, amount, total, payment date
     * and an identifying code. hideProgress and setAltriDettagliListener run after the null check,
     * so they are reached even when the view or the order is missing.
     */
    @Override
    public void updateDisposizione(ElencoDisposizioniRevocabili disposizione) {
        if (this.getView() != null && disposizione != null) {

            View viewRiepilogo = this.getView();
            boldBeneficiario();

            //initialize view
            viewRiepilogo.findViewById(R.id.section_a_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_tipo_bollettino_layout).setVisibility(View.GONE);

            showIntestazione(disposizione);

            TextView revocaType = viewRiepilogo.findViewById(R.id.text_tipo_operazione);
            RevocheUtils.setBoldText(revocaType, disposizione.getTipologia().toUpperCase());

            if( disposizione.getDisposizioneRevocabile() != null ){

                // A missing commission falls back to ZERO_AMOUNT. Prefixing with "" turns the
                // Double into its string form, so 1.5 reaches formatImporto as "1.5" together with
                // the order's currency code.
                Double commissioni =  disposizione.getDisposizioneRevocabile().getCommissioni() != null ?
                        disposizione.getDisposizioneRevocabile().getCommissioni() : ZERO_AMOUNT;
                TextView commissioniTextView = viewRiepilogo.findViewById(R.id.text_commissioni);
                RevocheUtils.setBoldText(commissioniTextView, RevocheUtils.formatImporto("" + commissioni, disposizione.getCodiceDivisa()));


                TextView importoOperazioneTextView = viewRiepilogo.findViewById(R.id.text_importo);
                // The operation amount comes from the nested revocable record, while the total on
                // the next lines comes from the outer order. The two fields can therefore show
                // different values.
                RevocheUtils.setBoldText(importoOperazioneTextView, RevocheUtils.formatImporto("" + disposizione.getDisposizioneRevocabile().getImporto(), disposizione.getCodiceDivisa()));

                TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
                RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + disposizione.getImporto(), disposizione.getCodiceDivisa()));

            }

            TextView dataOperazioneTextView = viewRiepilogo.findViewById(R.id.text_data_pagamento);

            // The date row is filled only when both the nested record and its payment date exist;
            // otherwise it keeps whatever text it had.
            if (disposizione.getDisposizioneRevocabile() != null && disposizione.getDisposizioneRevocabile().getDataPagamento() != null) {
                RevocheUtils.setBoldText(dataOperazioneTextView, RevocheUtils.formatDate(disposizione.getDisposizioneRevocabile().getDataPagamento()));
            }

            if (disposizione.getDisposizioneRevocabile() != null) {
                TextView codiceIdentificativoLabel = getView().findViewById(R.id.text_header_codice_identificativo);
                // The label is set from a literal string, not from a string resource.
                codiceIdentificativoLabel.setText("Codice MAV-RAV: ");

                TextView codiceOperazioneTextView = viewRiepilogo.findViewById(R.id.text_codice_operazione);
                // This order type shows the beneficiary in the operation-code field, with an
                // accessibility description added by the helper.
                RevocheUtils.setBoldTextWithDescription(codiceOperazioneTextView, disposizione.getBeneficiario());
            }

        }
        ((RevocheActivity) getActivity()).hideProgress();
        setAltriDettagliListener();
    }

    /**
     * Draws a fine-payment order, revealing the creditor section so the report number can be
     * shown.
     */
    @Override
    public void showRevocationStatus(ElencoDisposizioniRevocabili disposizione) {
        if (this.getView() != null && disposizione != null) {

            View viewRiepilogo = this.getView();

            boldBeneficiario();
            //initialize view
            viewRiepilogo.findViewById(R.id.section_cosa_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_info_banca_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_tipo_bollettino_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_creditore).setVisibility(View.VISIBLE);

            showIntestazione(disposizione);

            TextView revocaType = viewRiepilogo.findViewById(R.id.text_tipo_operazione);
            // Here the type is set as plain text, whereas the other show methods pass it through
            // RevocheUtils.setBoldText.
            revocaType.setText(disposizione.getTipologia().toUpperCase());

            if( disposizione.getDisposizioneRevocabile() != null ) {

                TextView commissioniTextView = viewRiepilogo.findViewById(R.id.text_commissioni);
                // Total commission is the sum of the bank, paper-delivery and postal-expense
                // parts. For example 1.0 + 0.5 + 0.0 = 1.5, passed on as " 1.5" with a leading
                // space. All three getters must be non-null, because doubleValue() is called on
                // each.
                Double commissioni = disposizione.getDisposizioneRevocabile().getImportoCommissioniBanca().doubleValue() +
                        disposizione.getDisposizioneRevocabile().getImportoCommissioniInvioCartaceo().doubleValue() +
                        disposizione.getDisposizioneRevocabile().getImportoCommissioniSpesePostali().doubleValue();
                RevocheUtils.setBoldText(commissioniTextView, RevocheUtils.formatImporto(" " + commissioni, disposizione.getCodiceDivisa()));

                TextView importoOperazioneTextView = viewRiepilogo.findViewById(R.id.text_importo);
                RevocheUtils.setBoldText(importoOperazioneTextView, RevocheUtils.formatImporto("" + disposizione.getDisposizioneRevocabile().getImporto(), disposizione.getCodiceDivisa()));

                TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
                RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + disposizione.getImporto(), disposizione.getCodiceDivisa()));

                TextView dataOperazioneTextView = viewRiepilogo.findViewById(R.id.text_data_pagamento);
                // This kind of order shows the execution date, where the other methods use the
                // payment, value or operation date.
                RevocheUtils.setBoldText(dataOperazioneTextView, RevocheUtils.formatDate(disposizione.getDisposizioneRevocabile().getDataEsecuzione()));

                TextView eseguitaBeneficiario = viewRiepilogo.findViewById(R.id.text_beneficiario);
                // The beneficiary is the company name of the linked body and is left untouched
                // when no body is attached.
                if (disposizione.getDisposizioneRevocabile().getEnte() != null) {
                    RevocheUtils.setBoldText(eseguitaBeneficiario, disposizione.getDisposizioneRevocabile().getEnte().getRagioneSociale());
                }

                // The creditor header is reused as the report-number label, and the report number
                // from the additional data goes in the creditor value.
                TextView creditoreLabelMulteTextView = viewRiepilogo.findViewById(R.id.text_header_creditore);
                creditoreLabelMulteTextView.setText(getString(R.string.revoche_riepilogo_multa_verbale));
                creditoreLabelMulteTextView.setVisibility(View.VISIBLE);

                TextView creditoreTextView = viewRiepilogo.findViewById(R.id.text_creditore);
                if (disposizione.getDisposizioneRevocabile().getDatiAggiuntivi() != null) {
                    RevocheUtils.setBoldText(creditoreTextView, disposizione.getDisposizioneRevocabile().getDatiAggiuntivi().getNumVerbale());
                }
            }

            setAltriDettagliListener();

        }
        ((RevocheActivity) getActivity()).hideProgress();
    }

    /**
     * Draws a postal slip order: payer when it differs from the holder, net amount, summed
     * commissions, total, slip type, value date, and postal account owner and number.
     */
    @Override
    public void showRevocationConfirm(ElencoDisposizioniRevocabili disposizione) {
        if (this.getView() != null && disposizione != null) {

            View viewRiepilogo = this.getView();

            boldBeneficiario();
            //initialize view
            viewRiepilogo.findViewById(R.id.section_cosa_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_info_banca_layout).setVisibility(View.GONE);

            showIntestazione(disposizione);

            // Starts empty, so when there is no additional data RevocheUtils.matchesIntestatario
            // compares the holder with an empty string.
            String intestatario = "";
            TextView ordinante = viewRiepilogo.findViewById(R.id.text_ordinante);
            if (disposizione.getDisposizioneRevocabile() != null) {

                if( disposizione.getDisposizioneRevocabile().getDatiAggiuntivi() != null ) {
                    intestatario = disposizione.getDisposizioneRevocabile().getDatiAggiuntivi().getOrdinante();
                }

                // The payer row is revealed only when RevocheUtils.matchesIntestatario reports
                // that the payer does not match the account holder; otherwise the row keeps its
                // layout visibility.
                if( !RevocheUtils.matchesIntestatario(disposizione,intestatario) ){
                    viewRiepilogo.findViewById(R.id.section_ordinante_layout).setVisibility(View.VISIBLE);
                    RevocheUtils.setBoldText(ordinante, intestatario);
                }

                TextView importoTextView = viewRiepilogo.findViewById(R.id.text_importo);
                // The amount row shows the net amount, while the total row below shows the outer
                // order amount.
                RevocheUtils.setBoldText(importoTextView, RevocheUtils.formatImporto("" + disposizione.getDisposizioneRevocabile().getImportoNetto(), disposizione.getCodiceDivisa()));

                TextView commissioniTextView = viewRiepilogo.findViewById(R.id.text_commissioni);
                // Same three-part commission sum as in showRevocationStatus, for example 2.0 + 0.0
                // + 0.5 gives " 2.5".
                Double commissioni = disposizione.getDisposizioneRevocabile().getImportoCommissioniBanca().doubleValue() +
                        disposizione.getDisposizioneRevocabile().getImportoCommissioniInvioCartaceo().doubleValue() +
                        disposizione.getDisposizioneRevocabile().getImportoCommissioniSpesePostali().doubleValue();
                RevocheUtils.setBoldText(commissioniTextView, RevocheUtils.formatImporto(" " + commissioni, disposizione.getCodiceDivisa()));

                TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
                RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + disposizione.getImporto(), disposizione.getCodiceDivisa()));

                TextView tipoBollettinoView = viewRiepilogo.findViewById(R.id.text_type_bollettino);
                // Maps the slip type case-insensitively: "TIPO_674" and "tipo_674" both give
                // "674", "TIPO_896" gives "896", and any other non-null value gives "ISP". With no
                // type, only the text view is hidden.
                if( disposizione.getDisposizioneRevocabile().getTipoBollettino() != null ) {
                    String tipoBollettino = disposizione.getDisposizioneRevocabile().getTipoBollettino();
                    String tipo = "ISP";
                    if (tipoBollettino.equalsIgnoreCase("TIPO_674")) {
                        tipo = "674";
                    } else if (tipoBollettino.equalsIgnoreCase("TIPO_896")) {
                        tipo = "896";
                    }
                    // The type is first inserted into the bollettino_type resource with only the
                    // type in bold, then RevocheUtils.setBoldText is applied to the same view with
                    // the bare type.
                    RevocheUtils.setBoldSuffix(tipoBollettinoView, String.format(getString(R.string.bollettino_type), tipo), tipo);
                    RevocheUtils.setBoldText(tipoBollettinoView, tipo);
                } else {
                    tipoBollettinoView.setVisibility(View.GONE);
                }

                TextView dataOperazioneTextView = viewRiepilogo.findViewById(R.id.text_data_pagamento);
                // This kind of order shows the value date in the date row.
                RevocheUtils.setBoldText(dataOperazioneTextView, RevocheUtils.formatDate(disposizione.getDisposizioneRevocabile().getDataValuta()));

                TextView eseguitaBeneficiario = viewRiepilogo.findViewById(R.id.text_beneficiario);
                TextView numeroContoPostale = viewRiepilogo.findViewById(R.id.text_creditore);
                TextView numeroContoPostaleLabel = viewRiepilogo.findViewById(R.id.text_header_creditore);
                // The creditor header is relabelled as the postal account number, and the owner
                // and account number are filled only from the additional data.
                numeroContoPostaleLabel.setText(R.string.revoche_conto_number_postale);

                if( disposizione.getDisposizioneRevocabile().getDatiAggiuntivi() != null ) {
                    eseguitaBeneficiario.setText(disposizione.getDisposizioneRevocabile().getDatiAggiuntivi().getIntestatario());
                    RevocheUtils.setBoldTextWithDescription(numeroContoPostale, disposizione.getDisposizioneRevocabile().getDatiAggiuntivi().getNumCCPostale());
                }
            }
        }

        // Runs outside the null check, so the listener setup and hideProgress happen for every
        // call.
        setAltriDettagliListener();
        ((RevocheActivity) getActivity()).hideProgress();
    }

    /**
     * Draws a bank receipt order: type, fixed commission, amount, total, operation date,
     * beneficiary and receipt number.
     */
    @Override
    public void showRevocationResult(ElencoDisposizioniRevocabili disposizione) {
        if (this.getView() != null && disposizione != null) {
            View viewRiepilogo = this.getView();
            boldBeneficiario();
            //initialize view
            viewRiepilogo.findViewById(R.id.section_tipo_bollettino_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_info_banca_layout).setVisibility(View.GONE);
            // Explicitly reveals the destination and creditor sections, which the layout may have
            // hidden.
            viewRiepilogo.findViewById(R.id.section_a_layout).setVisibility(View.VISIBLE);
            viewRiepilogo.findViewById(R.id.section_creditore).setVisibility(View.VISIBLE);
            viewRiepilogo.findViewById(R.id.section_cosa_layout).setVisibility(View.GONE);

            showIntestazione(disposizione);

            TextView revocaType = viewRiepilogo.findViewById(R.id.text_tipo_operazione);
            RevocheUtils.setBoldText(revocaType, disposizione.getTipologia().toUpperCase());

            if( disposizione.getDisposizioneRevocabile() != null ) {

                TextView commissioniTextView = viewRiepilogo.findViewById(R.id.text_commissioni);
                // The commission is always DEFAULT_FEE here, never read from the order.
                RevocheUtils.setBoldText(commissioniTextView, RevocheUtils.formatImporto("" + DEFAULT_FEE, disposizione.getCodiceDivisa()));

                TextView importoOperazioneTextView = viewRiepilogo.findViewById(R.id.text_importo);
                RevocheUtils.setBoldText(importoOperazioneTextView, RevocheUtils.formatImporto("" + disposizione.getImporto(), disposizione.getCodiceDivisa()));

                TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
                // The order amount is unboxed and added to 0.25, so an amount of 100.0 gives a
                // total of "100.25". A null amount would throw here.
                RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + (disposizione.getImporto() + DEFAULT_FEE), disposizione.getCodiceDivisa()));

            }

            TextView dataOperazioneTextView = viewRiepilogo.findViewById(R.id.text_data_pagamento);
            // Sits outside the null check above, so getDisposizioneRevocabile() is checked again
            // here.
            if (disposizione.getDisposizioneRevocabile() != null) {
                RevocheUtils.setBoldText(dataOperazioneTextView, RevocheUtils.formatDate(disposizione.getDisposizioneRevocabile().getDataOperazione()));
            }

            TextView creditoreTextView = viewRiepilogo.findViewById(R.id.text_beneficiario);
            // Plain text; its weight is the bold set by boldBeneficiario at the top of the method.
            creditoreTextView.setText(disposizione.getBeneficiario());

            TextView creditoreLabelRibaTextView = viewRiepilogo.findViewById(R.id.text_header_creditore);

            if( disposizione.getDisposizioneRevocabile() != null ) {
                String numeroRiba = disposizione.getDisposizioneRevocabile().getNumeroRiba();
                // Fills the riba_id_dettaglio resource with the receipt number and bolds that
                // number as a suffix, adding a description for screen readers.
                RevocheUtils.setBoldSuffixWithDescription(creditoreLabelRibaTextView, String.format(getString(R.string.riba_id_dettaglio), numeroRiba), numeroRiba);
            }

            setAltriDettagliListener();

        }
        ((RevocheActivity) getActivity()).hideProgress();
    }

    /**
     * Draws an F24 tax form order. Commissions are hidden and the beneficiary is set to a fixed
     * resource text. This method does not hide the progress indicator itself.
     */
    @Override
    public void showRevocationError(ElencoDisposizioniRevocabili disposizione) {
        if (this.getView() != null && disposizione != null) {
            View viewRiepilogo = this.getView();

            boldBeneficiario();
            //initialize view
            viewRiepilogo.findViewById(R.id.section_tipo_bollettino_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_info_banca_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_a_layout).setVisibility(View.VISIBLE);
            viewRiepilogo.findViewById(R.id.section_creditore).setVisibility(View.VISIBLE);
            viewRiepilogo.findViewById(R.id.section_cosa_layout).setVisibility(View.GONE);

            showIntestazione(disposizione);

            TextView revocaType = viewRiepilogo.findViewById(R.id.text_tipo_operazione);
            RevocheUtils.setBoldText(revocaType, disposizione.getTipologia().toUpperCase());

            if( disposizione.getDisposizioneRevocabile() != null ) {

                // Both the commission section and its value view are hidden, so no commission row
                // appears for this kind of order.
                viewRiepilogo.findViewById(R.id.section_commissioni).setVisibility(View.GONE);
                viewRiepilogo.findViewById(R.id.text_commissioni).setVisibility(View.GONE);

                TextView importoOperazioneTextView = viewRiepilogo.findViewById(R.id.text_importo);
                RevocheUtils.setBoldText(importoOperazioneTextView, RevocheUtils.formatImporto("" + disposizione.getDisposizioneRevocabile().getImporto(), disposizione.getCodiceDivisa()));

                TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
                RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + disposizione.getImporto(), disposizione.getCodiceDivisa()));

            }

            TextView dataOperazioneTextView = viewRiepilogo.findViewById(R.id.text_data_pagamento);
            // getDisposizioneRevocabile() is checked here too, since it is read outside the
            // null check.
            if (disposizione.getDisposizioneRevocabile() != null) {
                RevocheUtils.setBoldText(dataOperazioneTextView, RevocheUtils.formatDate(disposizione.getDisposizioneRevocabile().getDataPagamento()));
            }

            TextView eseguitaBeneficiario = viewRiepilogo.findViewById(R.id.text_beneficiario);
            // The fixed beneficiary text is reset to normal weight with Typeface.create, undoing
            // the bold applied by boldBeneficiario at the top.
            eseguitaBeneficiario.setText(getString(R.string.revoche_agenzia_delle_entrate_text));
            eseguitaBeneficiario.setTypeface(Typeface.create(eseguitaBeneficiario.getTypeface(), Typeface.NORMAL));

            TextView eseguitaCreditore = viewRiepilogo.findViewById(R.id.text_creditore);

            // The creditor line is the F24 resource text, a space, and the label
            // RevocheUtils.getF24Label gives for the order's type. Only that label is bolded.
            String tipoBollettino = RevocheUtils.getF24Label(getContext(), disposizione.getTipologia());
            RevocheUtils.setBoldSuffixWithDescription(eseguitaCreditore, String.format(getString(R.string.revoche_modF24_text)) + " " + tipoBollettino, tipoBollettino);
        }

    }

    /**
     * Draws a utility bill payment order. Commissions are hidden here, and showCbillDetail reveals
     * them again when the detail arrives.
     */
    @Override
    public void showRevocationMessage(ElencoDisposizioniRevocabili disposizione) {
        if (this.getView() != null && disposizione != null) {
            View viewRiepilogo = this.getView();
            boldBeneficiario();

            viewRiepilogo.findViewById(R.id.section_tipo_bollettino_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_info_banca_layout).setVisibility(View.GONE);
            viewRiepilogo.findViewById(R.id.section_a_layout).setVisibility(View.VISIBLE);
            viewRiepilogo.findViewById(R.id.section_creditore).setVisibility(View.VISIBLE);
            viewRiepilogo.findViewById(R.id.section_cosa_layout).setVisibility(View.GONE);

            showIntestazione(disposizione);

            TextView revocaType = viewRiepilogo.findViewById(R.id.text_tipo_operazione);
            RevocheUtils.setBoldText(revocaType, disposizione.getTipologia().toUpperCase());

            if( disposizione.getDisposizioneRevocabile() != null ) {

                viewRiepilogo.findViewById(R.id.text_commissioni).setVisibility(View.GONE);
                viewRiepilogo.findViewById(R.id.section_commissioni).setVisibility(View.GONE);
                viewRiepilogo.findViewById(R.id.text_commissioni).setVisibility(View.GONE);

                TextView importoOperazioneTextView = viewRiepilogo.findViewById(R.id.text_importo);
                // The amount row uses the operation amount of the nested record, and the total row
                // uses the outer order amount.
                RevocheUtils.setBoldText(importoOperazioneTextView, RevocheUtils.formatImporto("" + disposizione.getDisposizioneRevocabile().getImportoOperazione(), disposizione.getCodiceDivisa()));

                TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
                RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + disposizione.getImporto(), disposizione.getCodiceDivisa()));

            }

            TextView dataOperazioneTextView = viewRiepilogo.findViewById(R.id.text_data_pagamento);
            if (disposizione.getDisposizioneRevocabile() != null) {
                RevocheUtils.setBoldText(dataOperazioneTextView, RevocheUtils.formatDate(disposizione.getDisposizioneRevocabile().getDataPagamento()));
            }

            TextView creditoreTextView = viewRiepilogo.findViewById(R.id.text_beneficiario);
            creditoreTextView.setText(disposizione.getBeneficiario());

            TextView creditoreLabelBollettaTextView = viewRiepilogo.findViewById(R.id.text_header_creditore);

            if( disposizione.getDisposizioneRevocabile() != null ) {
                String numeroBolletta = disposizione.getDisposizioneRevocabile().getNumero();
                // Inserts the bill number into the cbill_numero_bolletta resource and bolds the
                // number as a suffix.
                RevocheUtils.setBoldSuffixWithDescription(creditoreLabelBollettaTextView, String.format(getString(R.string.cbill_numero_bolletta), numeroBolletta), numeroBolletta);
            }
        }
    }

    /**
     * The payload is stored before the view check, so the "other details" link can use it even
     * when the view was gone. Both the amount and the total rows show the final balance. The
     * currency comes from the disposizione read in onCreate.
     */
    @Override
    public void showF24SemplificatoDetail(ResponseDettaglioF24SemplificatoPayload responseDettaglioF24SemplificatoPayload) {
        payloadDettaglio = responseDettaglioF24SemplificatoPayload;

        View viewRiepilogo = this.getView();
        if (viewRiepilogo != null && responseDettaglioF24SemplificatoPayload != null) {

            TextView importoOperazioneTextView = viewRiepilogo.findViewById(R.id.text_importo);
            RevocheUtils.setBoldText(importoOperazioneTextView, RevocheUtils.formatImporto("" + responseDettaglioF24SemplificatoPayload.getSaldoFinale(), disposizione.getCodiceDivisa()));

            TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
            RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + responseDettaglioF24SemplificatoPayload.getSaldoFinale(), disposizione.getCodiceDivisa()));
        }

        setAltriDettagliListener();
        ((RevocheActivity) getActivity()).hideProgress();
    }

    /**
     * Same flow as the simplified F24 detail: store the payload, then show the final balance as
     * both the amount and the total in the order's currency.
     */
    @Override
    public void showF24OrdinarioDetail(ResponseDetailF24OrdinarioPayload responseDetailF24OrdinarioPayload) {
        payloadDettaglio = responseDetailF24OrdinarioPayload;

        View viewRiepilogo = this.getView();
        if (viewRiepilogo != null && responseDetailF24OrdinarioPayload != null) {

            TextView importoOperazioneTextView = viewRiepilogo.findViewById(R.id.text_importo);
            RevocheUtils.setBoldText(importoOperazioneTextView, RevocheUtils.formatImporto("" + responseDetailF24OrdinarioPayload.getSaldoFinale(), disposizione.getCodiceDivisa()));

            TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
            RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + responseDetailF24OrdinarioPayload.getSaldoFinale(), disposizione.getCodiceDivisa()));
        }
        setAltriDettagliListener();
        ((RevocheActivity) getActivity()).hideProgress();
    }

    /**
     * Fills the amounts and currency from the transfer detail rather than from the order, and
     * shows the booking date. The listener setup and hideProgress run only when the view and the
     * payload exist.
     */
    @Override
    public void showTransferDetail(ResponseGetDetailTransferPayload transferDetailPayload) {
        payloadDettaglio = transferDetailPayload;

        if( this.getView() != null && transferDetailPayload != null ){
            View viewRiepilogo = this.getView();

            TextView commissioniTextView = viewRiepilogo.findViewById(R.id.text_commissioni);
            RevocheUtils.setBoldText(commissioniTextView, RevocheUtils.formatImporto("" + transferDetailPayload.getImportoCommissioni(), transferDetailPayload.getCodiceDivisa()));

            TextView importoOperazioneTextView = viewRiepilogo.findViewById(R.id.text_importo);
            RevocheUtils.setBoldText(importoOperazioneTextView, RevocheUtils.formatImporto("" + transferDetailPayload.getImportoBonifico(), transferDetailPayload.getCodiceDivisa()));

            TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
            RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + transferDetailPayload.getImportoTotale(), transferDetailPayload.getCodiceDivisa()));

            TextView dataOperazioneTextView = viewRiepilogo.findViewById(R.id.text_data_pagamento);
            RevocheUtils.setBoldText(dataOperazioneTextView, RevocheUtils.formatDate(transferDetailPayload.getDataContabile()));

            TextView ibanTextView = viewRiepilogo.findViewById(R.id.iban_a);
            // Every link in the chain to the displayed account coordinates is checked, and the
            // IBAN row is filled only when all are present.
            if( transferDetailPayload.getBeneficiario() != null &&
                    transferDetailPayload.getBeneficiario().getConto() != null &&
                    transferDetailPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare() != null
                    ) {
                ibanTextView.setTypeface(null, Typeface.BOLD);
                ibanTextView.setText(transferDetailPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban());
                // The spoken description comes from RubricaUtils.spaceOutCharacters applied to the
                // IBAN, while the visible text keeps the IBAN as received.
                ibanTextView.setContentDescription(RubricaUtils.spaceOutCharacters(transferDetailPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban()));
                // Hands the IBAN to the presenter through confirmWithCode; showIbanCheck takes a
                // ResponseCheckIbanPayload and fills the bank branch fields.
                actionListener.confirmWithCode(getContext(), transferDetailPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban());
            }

            TextView bancaTextView = viewRiepilogo.findViewById(R.id.banca_a);
            bancaTextView.setText(transferDetailPayload.getAnagBanca());

            setAltriDettagliListener();
            ((RevocheActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Incoming transfer detail. Commissions and total use the debit account's currency code, while
     * the amount uses the transfer's own currency code, so the rows can show different currencies.
     */
    @Override
    public void showInTransferDetails(ResponseGetDetailsInTransferPayload incomingTransferDetailPayload) {
        this.payloadDettaglio = incomingTransferDetailPayload;
        if( this.getView() != null ){
            View viewRiepilogo = this.getView();

            TextView commissioniTextView = viewRiepilogo.findViewById(R.id.text_commissioni);
            RevocheUtils.setBoldText(commissioniTextView, RevocheUtils.formatImporto("" + incomingTransferDetailPayload.getImportoSpese(), incomingTransferDetailPayload.getCodiceDivisaContoAddebito()));

            TextView importoOperazioneTextView = viewRiepilogo.findViewById(R.id.text_importo);
            RevocheUtils.setBoldText(importoOperazioneTextView, RevocheUtils.formatImporto("" + incomingTransferDetailPayload.getImporto(), incomingTransferDetailPayload.getCodiceDivisa()));

            TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
            RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + incomingTransferDetailPayload.getImportoTotale(), incomingTransferDetailPayload.getCodiceDivisaContoAddebito()));

            TextView dataOperazioneTextView = viewRiepilogo.findViewById(R.id.text_data_pagamento);
            // Shows the value date at the beneficiary's bank.
            RevocheUtils.setBoldText(dataOperazioneTextView, RevocheUtils.formatDate(incomingTransferDetailPayload.getDataValutaBancaBenef()));

            TextView ibanTextView = viewRiepilogo.findViewById(R.id.iban_a);
            if( incomingTransferDetailPayload.getBeneficiario() != null &&
                    incomingTransferDetailPayload.getBeneficiario().getConto() != null &&
                    incomingTransferDetailPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare() != null
                    ) {
                ibanTextView.setTypeface(null, Typeface.BOLD);
                ibanTextView.setText(incomingTransferDetailPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban());
                ibanTextView.setContentDescription(RubricaUtils.spaceOutCharacters(incomingTransferDetailPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban()));
                actionListener.confirmWithCode(getContext(), incomingTransferDetailPayload.getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban());
            }

            TextView bancaTextView = viewRiepilogo.findViewById(R.id.banca_a);
            bancaTextView.setText(incomingTransferDetailPayload.getDescBancaBenA());

            setAltriDettagliListener();
            ((RevocheActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Only stores the payload for the "other details" link; no fields are redrawn from it.
     */
    @Override
    public void showBollettinoDetail(ResponseDettaglioBollettinoPayload dettaglioBollettinoPayload) {
        this.payloadDettaglio = dettaglioBollettinoPayload;
        setAltriDettagliListener();
        ((RevocheActivity) getActivity()).hideProgress();
    }

    /**
     * Only hides progress. The payload is not kept, so payloadDettaglio holds whatever an earlier
     * callback stored, null if none.
     */
    @Override
    public void showMultePaymentDetail(ResponseMultePaymentDetailPayload multePaymentDetailPayload) {
        ((RevocheActivity) getActivity()).hideProgress();
    }

    @Override
    public void showCbillDetail(ResponseCBILLPaymentDetailPayload cbillDetail) {
        this.payloadDettaglio = cbillDetail;
        // Set before the view check, so the link works with the new payload even if nothing is
        // drawn.
        setAltriDettagliListener();

        View viewRiepilogo = this.getView();
        if (viewRiepilogo != null && cbillDetail != null && cbillDetail.getDettaglioBolletta() != null) {
            // Reveals the commission section and value that showRevocationMessage hid.
            viewRiepilogo.findViewById(R.id.section_commissioni).setVisibility(View.VISIBLE);

            TextView commissioniTextView = viewRiepilogo.findViewById(R.id.text_commissioni);
            commissioniTextView.setVisibility(View.VISIBLE);
            RevocheUtils.setBoldText(commissioniTextView, RevocheUtils.formatImporto("" + cbillDetail.getDettaglioBolletta().getCommissioniBanca(), disposizione.getCodiceDivisa()));

            TextView totaleTextView = viewRiepilogo.findViewById(R.id.text_importo_tot);
            // The total is the order amount plus bank and biller commissions, added with add()
            // before converting to double: 50.0 + (1.00 + 0.50) gives 51.5. The commission row
            // shows only the bank part.
            Double totaleValue = disposizione.getImporto().doubleValue() + cbillDetail.getDettaglioBolletta().getCommissioniBanca().add(cbillDetail.getDettaglioBolletta().getCommissioniBiller()).doubleValue();
            RevocheUtils.setBoldText(totaleTextView, RevocheUtils.formatImporto("" + totaleValue, disposizione.getCodiceDivisa()));

        }
        ((RevocheActivity) getActivity()).hideProgress();
    }

    /**
     * Result of the IBAN check. The branch fields are filled only when the order has a nested
     * beneficiary and both bank and branch descriptions are non-empty. Otherwise both fields are
     * hidden.
     */
    @Override
    public void showIbanCheck(ResponseCheckIbanPayload ibanCheckPayload) {
        TextView descriptionsA = getView().findViewById(R.id.indirizzo_banca_a);
        TextView filialeA = getView().findViewById(R.id.filiale_a);

        if (disposizione.getDisposizioneRevocabile() != null && disposizione.getDisposizioneRevocabile().getBeneficiario() != null
                && ibanCheckPayload.getDescrizioneBanca() != null && !ibanCheckPayload.getDescrizioneBanca().isEmpty() &&
                ibanCheckPayload.getDescrizioneFiliale() != null && !ibanCheckPayload.getDescrizioneFiliale().isEmpty()) {
            // Writes the bank and branch descriptions into the beneficiary of the shared
            // disposizione. The confirm and details clicks then send that updated order to the
            // presenter.
            disposizione.getDisposizioneRevocabile().getBeneficiario().setDescrizioneBanca(ibanCheckPayload.getDescrizioneBanca());
            disposizione.getDisposizioneRevocabile().getBeneficiario().setDescrizioneFiliale(ibanCheckPayload.getDescrizioneFiliale());

            // The field with id indirizzo_banca_a receives the branch description, and filiale_a
            // receives the address.
            descriptionsA.setText(ibanCheckPayload.getDescrizioneFiliale());
            filialeA.setText(ibanCheckPayload.getIndirizzo());
        } else {
            descriptionsA.setVisibility(View.GONE);
            filialeA.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the activity's progress indicator and nothing else.
     */
    @Override
    public void showLoading() {
        ((RevocheActivity) getActivity()).hideProgress();
    }
    //endregion

    public void setAltriDettagliListener(){
        // Each call replaces the previous click listener on the same view, so repeated calls leave
        // one handler. It dereferences getView() directly, so it relies on the view being present.
        TextView paymentDetails = (TextView) getView().findViewById(R.id.altri_dettagli);
        paymentDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads both fields at click time, sending the latest stored payload, which is
                // null if no detail has arrived yet.
                actionListener.revokeWithDetail(disposizione, payloadDettaglio);
            }
        });
    }

    /**
     * Fills the holder names from RevocheUtils.getIntestatariNames and, when the order has an
     * account, its label and number. A description "Conto" becomes the label "Conto: ". Callers
     * make sure getView() is non-null before calling it.
     */
    private void showIntestazione(ElencoDisposizioniRevocabili disposizione) {
        // Intestazione
        View viewRiepilogo = this.getView();
        TextView intestatario = viewRiepilogo.findViewById(R.id.text_intestatario);
        String names = RevocheUtils.getIntestatariNames(disposizione);
        intestatario.setText(names);

        // Rapporto
        if (disposizione.getRapporto() != null) {
            TextView contoCartaLabel = viewRiepilogo.findViewById(R.id.text_descrizione_conto);
            TextView contoCartaValue = viewRiepilogo.findViewById(R.id.text_conto_carta_value);
            contoCartaLabel.setText(disposizione.getRapporto().getDescrizione() + ": ");
            RevocheUtils.setBoldTextWithDescription(contoCartaValue, disposizione.getRapporto().getNumeroRapporto());
        }
    }

    /**
     * Sets the beneficiary field to bold. The show methods call it first, and showRevocationError
     * later sets the weight back to normal.
     */
    public void boldBeneficiario(){
        TextView eseguitaBeneficiario = this.getView().findViewById(R.id.text_beneficiario);
        eseguitaBeneficiario.setTypeface(null, Typeface.BOLD);
    }


    /**
     * Shows progress before handing the order, the stored payload and a context to the presenter.
     * The indicator stays visible until a later callback hides it.
     */
    public class ConfermaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((RevocheActivity) getActivity()).showProgress();
            actionListener.revokeWithDetailAndContext(disposizione, payloadDettaglio, getContext());
        }
    }

    /**
     * Pops the top back stack entry of this fragment's manager synchronously, so the previous page
     * is back in place before onClick returns.
     */
    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Opens a one-button generic error dialog, and pressing Ok finishes the hosting activity. The
     * listener is attached after show(), which only commits a transaction, so it is in place
     * before the user can tap.
     */
    @Override
    public void hideLoading() {
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.addressbook_generic_error), "Ok");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG );
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                getActivity().finish();
            }
        });
    }

    /**
     * Intentionally empty; this screen has nothing to clear.
     */
    @Override
    public void clearDisplay() {
    }

    /**
     * Intentionally empty; loading is shown through the activity's progress instead.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {
        // Opens the session-deleted dialog from DialogUtils on the activity's manager.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), (Context) getActivity());
    }

    @Override
    public void hideProgress43() {
        // Opens the update-app dialog from DialogUtils.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showContent() {
        // Opens the block-app dialog from DialogUtils.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showNetworkError(ErrorNetwork errorNetwork) {
        // Shows the error text carried by the network error in a one-button dialog. Ok finishes
        // the activity, the same as hideLoading.
        GenericDialogFragment dialog = GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", errorNetwork.getError(), "Ok");
        dialog.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG );
        dialog.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View view) {
                getActivity().finish();
            }
        });
    }
}
