/*
 * Shows the detail screen for one payment passed in as a Parcelable, and adds its split
 * sub-transactions once the presenter returns them. The payment is read in onCreate and drawn by
 * fillDettaglio in onViewCreated. onActivityCreated then asks the presenter for the split
 * transactions, and the answer comes back through showSplittedTransaction. That method either adds
 * one row per sub-transaction or, for a single transaction, updates the category and tags. The
 * shared fields rootView, payment and transactions tie these steps together, and the embedded
 * MapView receives each fragment lifecycle callback.
 */
package com.velvonia.presentation.fragment.pfm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmDettaglioOperazioneContracts;
import com.velvonia.applogic.presenters.pfm.PfmDettaglioOperazionePresenter;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.getSplittedTransaction.Transaction;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.model.networking.services.pfm.Tag;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionResponse;
import com.velvonia.presentation.activity.DettaglioOperazioneActivity;
import com.velvonia.presentation.utils.FontDrawableIconSet;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.utils.ShareUtils;
import com.velvonia.presentation.views.IspFontIcon;
import com.velvonia.presentation.views.TagView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.IlMioProfiloUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

@WithPresenter(presenterClass = PfmDettaglioOperazionePresenter.class)
public class PfmDettaglioOperazioneFragment extends PresenterHelperFragment implements PfmDettaglioOperazioneContracts.View {

    /**
     * Log tag used by every LogUtils and Log call in this class.
     */
    public static final String TAG = PfmDettaglioOperazioneFragment.class.getSimpleName();

    /**
     * Set in onCreateView; fillDettaglio, showSplittedTransaction and addSplittedTransaction all
     * look up their views through it, so they must run after inflation.
     */
    private View rootView;

    // views
    private TextView importoText;
    private TextView dataInserimentoText;
    private TextView aliasCartaText;
    private TextView descriptionText;
    private TextView dataContabilizzatoText;
    private TextView movimentoSuddivisoLabel;
    /**
     * Shown only for accounted payments; its click handler opens an edit screen chosen by how many
     * transactions were loaded.
     */
    private ImageButton updateButton ;
    private IspFontIcon iconaSpesa;
    private ImageView movimentoSuddivisoImage;
    /**
     * Grey divider that is made visible only when the payment has more than one split transaction.
     */
    private View barraGrigiaPrincipaleView;

    // map view
    private MapView mapView;

    private FlowLayout etichetteLayout;
    /**
     * Parent passed to onCreateView, kept so split rows can be inflated against it without being
     * attached to it.
     */
    private ViewGroup container;

    /**
     * Set from the presenter in onPresenterReady and used in onActivityCreated, so the presenter
     * must be ready before the activity is created.
     */
    private PfmDettaglioOperazioneContracts.ActionsListener actionsListener;
    private Payment payment;
    /**
     * Copy of the last non-empty transaction list from the presenter; it stays null until a
     * response arrives, so the update button does nothing before then.
     */
    private ArrayList<Transaction> transactions;

    // operation type -> label resource, used when sharing
    private Map<String, Integer> filterToLabelMap = new HashMap<>();

    /**
     * Keys are localized filter strings from resources, compared against payment.getType() when
     * sharing. The three transfer filters all map to the same transfer label, and types not in the
     * map fall back to altre_operazioni at share time.
     */
    private void initFilterMap() {
        LogUtils.logInfo(TAG, "metodo initMap");
        filterToLabelMap.put(getString(R.string.FILTRO_BONIFICO), R.string.operazione_bonifico);
        filterToLabelMap.put(getString(R.string.FILTRO_BONIFICO_EFFETTUATO), R.string.operazione_bonifico);
        filterToLabelMap.put(getString(R.string.FILTRO_BONIFICO_RICEVUTO), R.string.operazione_bonifico);
        filterToLabelMap.put(getString(R.string.FILTRO_PRELIEVI), R.string.operazione_prelievo);
        filterToLabelMap.put(getString(R.string.FILTRO_STIPENDI), R.string.operazione_stipendio);
        filterToLabelMap.put(getString(R.string.FILTRO_PAGAMENTO_UTENZE), R.string.operazione_pagamento_utenza);
        filterToLabelMap.put(getString(R.string.FILTRO_ASSEGNI_EMESSI), R.string.operazione_assegno_emesso);
        filterToLabelMap.put(getString(R.string.FILTRO_PAGAMENTI_POS), R.string.operazione_pagamento_pos);
        filterToLabelMap.put(getString(R.string.FILTRO_VERSAMENTI), R.string.operazione_versamento);
        filterToLabelMap.put(getString(R.string.FILTRO_OPERAZIONI_IN_TITOLI), R.string.operazione_in_titolo);
        filterToLabelMap.put(getString(R.string.FILTRO_TIPOLOGIA_RICARICHE), R.string.operazione_ricarica);
        filterToLabelMap.put(getString(R.string.FILTRO_ALTRE_OPERAZIONI), R.string.altre_operazioni);
    }

    /**
     * Stores the payment under PAYMENT_EXTRA, the same key that onCreate and onSaveInstanceState
     * use.
     */
    public static PfmDettaglioOperazioneFragment newInstance(Payment payment) {
        PfmDettaglioOperazioneFragment fragment = new PfmDettaglioOperazioneFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAYMENT_EXTRA", payment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {

        // The cast fails at runtime unless the presenter created for @WithPresenter implements
        // ActionsListener.
        actionsListener = PfmDettaglioOperazioneContracts.ActionsListener.class.cast(presenter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is checked before the arguments, so after recreation the payment written by
        // onSaveInstanceState is used instead of the one from newInstance.
        if (savedInstanceState != null) {
            payment = (Payment) savedInstanceState.getParcelable("PAYMENT_EXTRA");
        } else if (getArguments() != null && getArguments().containsKey("PAYMENT_EXTRA")) {
            LogUtils.logInfo(TAG, "salvo il payment in una variabile di classe");
            payment = getArguments().getParcelable("PAYMENT_EXTRA");
        } else {
            LogUtils.logError(TAG, "error: savedInstanceState or arguments are null");
            // This early return also skips initFilterMap, so the share label map stays empty in
            // that case.
            return;
        }
        initFilterMap();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("PAYMENT_EXTRA",  payment);
        super.onSaveInstanceState(outState);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "faccio inflate del layout");
        this.container = container;
        // The view is inflated with attachToRoot false because the framework attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_dettaglio_operazione_phase_two, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo(TAG, "onViewCreated");

        // The toolbar is set up first, then the divider and payment fields are bound, and the map
        // is set up last.
        setupToolbar((Toolbar) view.findViewById(R.id.toolbar));
        barraGrigiaPrincipaleView = view.findViewById(R.id.view_barra_grigia_principale);
        // Must run after rootView is set, since fillDettaglio also assigns the view fields that
        // showSplittedTransaction later changes.
        fillDettaglio(payment);
        setupMap(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Split transactions are requested only for payments with a remote operation, whose
        // numeric transaction id is sent to the presenter as a string.
        if (payment.getRemoteOperazione() != null){
            String transactionId = String.valueOf(payment.getRemoteOperazione().getTransactionId());
            actionsListener.loadSplittedTransaction(transactionId);
        }
    }

    @Override
    public void showSplittedTransaction(PfmGetSplittedTransactionResponse pfmGetSplittedTransactionResponse) {
        // A null response, payload or list, or an empty list, changes nothing on screen and leaves
        // transactions unchanged.
        if (pfmGetSplittedTransactionResponse != null && pfmGetSplittedTransactionResponse.getPayload() != null && pfmGetSplittedTransactionResponse.getPayload().getTransactionList() != null && !pfmGetSplittedTransactionResponse.getPayload().getTransactionList().isEmpty()) {
            int count = 0;
            List<Transaction> transactionList = pfmGetSplittedTransactionResponse.getPayload().getTransactionList();
            transactions = new ArrayList<>(transactionList);
            // With more than one transaction the screen switches to split mode; with exactly one
            // it shows that transaction's category and tags.
            if (transactionList.size() > 1) {
                Log.d(TAG, "mi è tornata la rispsota per " + payment.getRemoteOperazione().getTransactionId() + " il numero delle transazioni splittate è " + transactionList.size());
                barraGrigiaPrincipaleView.setVisibility(View.VISIBLE);
                movimentoSuddivisoLabel.setText(getString(R.string.pfm_movimento_suddiviso));
                movimentoSuddivisoLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_main_6F6F6F));
                // INVISIBLE hides the category icon but keeps its space, so the split image can
                // take the same slot.
                iconaSpesa.setVisibility(View.INVISIBLE);
                movimentoSuddivisoImage.setVisibility(View.VISIBLE);
                for (; count < transactionList.size(); count++) {
                    // Only the first transaction sets the header amount, using its original
                    // amount, which the split rows below are measured against.
                    if (count == 0) {
                        importoText.setText(CurrencyUtils.formatSpannableAmountSymbolAfter(String.valueOf(transactionList.get(count).getOriginalAmount()),CurrencyUtils.euroSymbol));
                    }
                    addSplittedTransaction(transactionList.get(count));
                }
            } else {
                // Single-transaction case: the category label turns orange again, like the one set
                // in fillDettaglio.
                if (movimentoSuddivisoLabel != null) {
                    movimentoSuddivisoLabel.setText(transactionList.get(0).getCategoryName());
                    movimentoSuddivisoLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange_main_FA9600));
                }
                // The payment's category id and name are overwritten with those of the single
                // transaction; transactions.get(0) is a copy of transactionList.get(0).
                payment.getRemoteOperazione().setIdCategoria(String.valueOf(transactions.get(0).getCategoryId()));
                payment.getRemoteOperazione().setNomeCategoria(transactions.get(0).getCategoryName());
                if (transactionList.get(0).getTags() != null && !transactionList.get(0).getTags().isEmpty()){
                    List<Tag> tags = transactionList.get(0).getTags();
                    List<Etichetta> etichette = new ArrayList<>();
                    for (Tag tag : tags) {
                        etichette.add(PFMUtils.toEtichetta(tag));
                    }
                    LogUtils.logInfo(TAG, "tagList");
                    // The tag section is looked up here, and only when the transaction has tags,
                    // so it stays hidden otherwise.
                    etichetteLayout = (FlowLayout) rootView.findViewById(R.id.pfm_dettaglio_sezione_etichette);
                    if (etichette != null && !etichette.isEmpty()) {
                        etichetteLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tags.size(); i++) {
                            // Tag views are read-only: the remove control is turned off.
                            TagView tagView = new TagView(getActivity(), null);
                            tagView.setObjectTag(etichette.get(i));
                            tagView.setVisibilityRemoveTag(false);
                            etichetteLayout.addView(tagView);
                        }
                    }
                }
            }
        } else {
            LogUtils.logInfo(TAG, "No transactions");
        }
    }

    @Override
    public void showSplittedTransactionError(PfmGetSplittedTransactionErrorNetwork pfmGetSplittedTransactionErrorNetwork) {
        // Any error from the split-transaction request is shown with the activity's error dialog.
        onNetworkError();
    }

    private void addSplittedTransaction(Transaction transaction) {
        // Rows are added only while the fragment is attached; a response that arrives after detach
        // is dropped.
        if (getActivity() != null) {
            // getContext is overridden below to return the activity, which is non-null at this
            // point.
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fragment_dettaglio_operazione_phase_two_splitted, container, false);
            final IspFontIcon iconaSottoSpesa = (IspFontIcon) view.findViewById(R.id.pfm_iv_icona_sottospesa);
            iconaSottoSpesa.setIcon(FontDrawableIconSet.fromCategoryId(transaction.getCategoryId()));
            ((TextView) view.findViewById(R.id.tv_categoria_sottospesa)).setText(transaction.getCategoryName());
            ((TextView) view.findViewById(R.id.tv_descrizione_sottospesa)).setText(transaction.getText());
            // Both amounts are taken as absolute values, so debits and credits give the same bar.
            double originalAmount = Math.abs(Math.abs(transaction.getOriginalAmount()));
            double amount = Math.abs(transaction.getAmount());
            float originalAmountWeight, amountWeight;
            // The orange bar's weight is this transaction's share of the original amount, and the
            // grey bar gets the rest. For example, amount 30 of original 120 gives an orange
            // weight of 0.25 and a grey weight of 0.75. If the original is 0, orange gets 0 and
            // grey gets 1.
            if (originalAmount != 0) {
                amountWeight =  (float) (amount / originalAmount);
            } else {
                amountWeight = 0;
            }
            originalAmountWeight = 1  - amountWeight;
            final View barraArancio = view.findViewById(R.id.view_barra_arancio);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barraArancio.getLayoutParams();
            layoutParams.weight = amountWeight;
            barraArancio.setLayoutParams(layoutParams);
            final View barraGrigia = view.findViewById(R.id.view_barra_grigia);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) barraGrigia.getLayoutParams();
            layoutParams1.weight = originalAmountWeight;
            barraGrigia.setLayoutParams(layoutParams1);

            ((TextView) view.findViewById(R.id.tv_prezzo_spesa)).setText(CurrencyUtils.formatSpannableAmountSymbolAfter(String.valueOf(transaction.getAmount()), CurrencyUtils.euroSymbol));
            final FlowLayout etichette;
            etichette = (FlowLayout) view.findViewById(R.id.fl_etichette);
            // The null check is part of the loop condition, so a transaction with no tags adds no
            // tag views.
            for (int i = 0; transaction.getTags() != null && i < transaction.getTags().size(); i++) {
                Etichetta etichettaObj = PFMUtils.toEtichetta(transaction.getTags().get(i));
                TagView tagView = new TagView(getActivity(), null);
                tagView.setObjectTag(etichettaObj);
                tagView.setVisibilityRemoveTag(false);
                etichette.addView(tagView);
            }
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.rl_sotto_spese);
            // setPadding uses raw pixels, so this spacing is not scaled by screen density.
            view.setPadding(0,20,0,20);
            linearLayout.addView(view);
        }
    }

    private void setupToolbar(Toolbar toolbar) {

        // Only the back arrow stays visible; the confirm, cancel and close buttons are hidden.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.close).setVisibility(View.GONE);

        TextView titleTextView = TextView.class.cast(toolbar.findViewById(R.id.toolbar_title));
        titleTextView.setText(R.string.dettaglio_operazione_label);

        toolbar.findViewById(R.id.toolbar_back_arrow)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Back arrow hands control to the activity's own back handling.
                        getActivity().onBackPressed();
                    }
                });
    }

    /**
     * Sets the icon from the category id, with a circle in the given color and a white outline of
     * width 1.
     */
    private void configureIcon(int typePayment,int typeColor, int typeCircle){
        iconaSpesa.setIcon(FontDrawableIconSet.fromCategoryId(typePayment));
        iconaSpesa.setIconColor(typeColor);
        iconaSpesa.setIconCircle(true, typeCircle, R.color.white_main_FFFFFF, 1);
    }

    private void fillDettaglio(final Payment payment) {
        LogUtils.logInfo(TAG, "eseguo il metodo fillDettaglio");
        movimentoSuddivisoLabel = (TextView) rootView.findViewById(R.id.tv_movimento_suddiviso);
        // The category label is set only when the remote operation has both a category name and an
        // id.
        if (payment.getRemoteOperazione() != null && payment.getRemoteOperazione().getNomeCategoria() != null && payment.getRemoteOperazione().getIdCategoria() != null) {
            movimentoSuddivisoLabel.setText(payment.getRemoteOperazione().getNomeCategoria());
            movimentoSuddivisoLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange_main_FA9600));
        }
        updateButton = (ImageButton) rootView.findViewById(R.id.btn_update);
        // Only accounted payments can be edited; for the rest the update button is removed with
        // GONE.
        if (payment.isContabilizzato()) {
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logInfo(TAG, "btn update clicked");
                    if (transactions == null) {
                        return;
                    }
                    // More than one transaction opens the split editor; exactly one opens the
                    // single editor with the payment and its list.
                    if (transactions.size() > 1) {
                        ((DettaglioOperazioneActivity) getActivity()).showSplitEditFragment(transactions);
                    } else {
                        ((DettaglioOperazioneActivity) getActivity()).showEditFragment(payment, transactions);
                    }
                }
            });
        } else {
            updateButton.setVisibility(View.GONE);
        }

        iconaSpesa = (IspFontIcon) rootView.findViewById(R.id.rl_icona_spesa);
        // The category id is stored as a string and parsed to an int to choose the icon glyph.
        if (iconaSpesa != null && payment.getRemoteOperazione() != null && payment.getRemoteOperazione().getIdCategoria() != null) {
            configureIcon(Integer.parseInt(payment.getRemoteOperazione().getIdCategoria()), R.color.orange_main_FA9600, R.color.orange_main_FCCC7B);
        }

        movimentoSuddivisoImage = (ImageView) rootView.findViewById(R.id.pfm_movimento_suddiviso_image_view);

        dataInserimentoText = (TextView) rootView.findViewById(R.id.payment_data_inserimento);
        // Today and yesterday are shown as words; other dates use the short-month format in upper
        // case.
        if (payment.isToday()) {
            dataInserimentoText.setText(getString(R.string.oggi));
        } else if (payment.isYesterday()) {
            dataInserimentoText.setText(getString(R.string.ieri));
        } else {
            // A date of 0 counts as missing: the text becomes INVISIBLE, keeping its space, and is
            // never set.
            dataInserimentoText.setVisibility(payment.getDate() != 0 ? View.VISIBLE : View.INVISIBLE);
            if (payment.getDate() != 0) {
                dataInserimentoText.setText(DateUtils.formatDateWithDefaultZone(payment.getDate(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());
            }
        }

        dataContabilizzatoText = (TextView) rootView.findViewById(R.id.payment_data_contabilizzato);
        // The accounting date is filled in only for accounted payments; otherwise the text keeps
        // its layout value, and the "not accounted" label below is shown.
        if (payment.isContabilizzato()){
            if (payment.isContabilizzatoToday()) {
                dataContabilizzatoText.setText(getString(R.string.oggi));
            } else if (payment.isContabilizzatoYesterday()) {
                dataContabilizzatoText.setText(getString(R.string.ieri));
            } else {
                dataContabilizzatoText.setText(DateUtils.formatDateWithDefaultZone(payment.getDataContabilizzazione(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());
            }
        }

        descriptionText = (TextView) rootView.findViewById(R.id.payment_description);
        descriptionText.setText(payment.getWhere());

        TextView descrizioneEstesaText = (TextView) rootView.findViewById(R.id.payment_subdescription);
        descrizioneEstesaText.setText(payment.getDescrizioneEstesa());

        String aliasConto = "";
        final String contoLabel = getString(R.string.conto_numero_carosello);
        final String cartaLabel = getString(R.string.carta_numero_carosello);
        aliasCartaText = (TextView) rootView.findViewById(R.id.payment_alias_carta);
        String aliasContentDescription;
        // A non-blank account alias is used as it is, and no content description is set in that
        // branch.
        if(!StringUtils.isBlank(payment.getAliasConto())){
            aliasCartaText.setText(payment.getAliasConto());
        } else {
            String numeroConto;
            // Cards keep the full number, while accounts have their prefix removed by
            // IlMioProfiloUtils.stripPrefix.
            if(payment.isCarta())
                numeroConto = payment.getNumeroConto();
            else
                numeroConto = IlMioProfiloUtils.stripPrefix(payment.getNumeroConto());
            // Numbers shorter than four characters leave aliasConto empty and clear the content
            // description.
            if (numeroConto.length() >= 4) {
                if(payment.isCarta()){
                    aliasConto = cartaLabel+numeroConto;
                    aliasContentDescription = cartaLabel+AccessibilityUtils.spellOut(numeroConto);
                }
                else {
                    // A slash is inserted after the first four characters. For example, 12345678
                    // becomes the account label followed by 1234/5678.
                    aliasConto = contoLabel+numeroConto.replaceFirst(numeroConto.substring(0, 4), numeroConto.substring(0, 4) + "/");
                    // The screen reader gets the number spelled out, not the slashed form shown on
                    // screen.
                    aliasContentDescription = contoLabel+AccessibilityUtils.spellOut(numeroConto);
                }
            } else {
                aliasContentDescription="";
            }
            aliasCartaText.setText(aliasConto);
            aliasCartaText.setContentDescription(aliasContentDescription);
        }

        TextView isContabilizzatoTextView = (TextView) rootView.findViewById(R.id.payment_is_contabilizzato);
        // The "not accounted" label is shown only for payments that are not accounted, and removed
        // otherwise.
        isContabilizzatoTextView.setVisibility(payment.isContabilizzato()?View.GONE:View.VISIBLE);

        importoText = (TextView) rootView.findViewById(R.id.payment_importo);
        if (payment.getQuantity() != null) {
            // The amount text is set only when the quantity is non-null. The split header and the
            // share listener both read importoText.
            if (importoText != null) {
                importoText.setText(CurrencyUtils.formatSpannableAmountSymbolAfter(payment.getQuantity(), payment.getQuantityDivisa()));
            }
        }

        TextView condividiTextView = (TextView) rootView.findViewById(R.id.action_condividi);
        if (condividiTextView != null) {
            // The share text is read from what the views show at click time, so changes made by
            // showSplittedTransaction, such as the split header amount, are included.
            condividiTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String alias = aliasCartaText.getText().toString();
                    String amount = importoText.getText().toString();
                    String placeDescription = descriptionText.getText().toString();
                    String contabilizzatoDate = dataContabilizzatoText.getText().toString();
                    String paymentDate = dataInserimentoText.getText().toString();
                    boolean isContabilizzato = payment.isContabilizzato();
                    // A type missing from filterToLabelMap falls back to the altre_operazioni
                    // label.
                    String operation = filterToLabelMap.containsKey(payment.getType()) ? getString(filterToLabelMap.get(payment.getType())) : getString(R.string.altre_operazioni);
                    String subject = ShareUtils.buildOperationDetail(getActivity(), operation);
                    String paymentDetailString = ShareUtils.buildAccountText(getActivity(), alias, amount, placeDescription, paymentDate, contabilizzatoDate, isContabilizzato);
                    shareText(subject, paymentDetailString);
                }
            });
        }
    }

    private void shareText(String subject, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // From Lollipop on only CLEAR_WHEN_TASK_RESET is added; older versions also get NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        } else {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Opens the system chooser so the user picks the app that sends the plain-text subject and
        // body.
        startActivity(Intent.createChooser(shareIntent, "Condividi"));
    }

    private void setupMap(View view, Bundle savedInstanceState) {
        mapView = (MapView) view.findViewById(R.id.operazione_map_view);
        // MapView needs onCreate with the saved state before getMapAsync; the later lifecycle
        // calls are forwarded in the overrides below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // The marker and camera use a fixed coordinate, not data from the payment.
                LatLng torino = new LatLng(45.0734673, 7.6055664);
                map.addMarker(new MarkerOptions().position(torino).title("TORINO"));
                map.animateCamera(CameraUpdateFactory.newLatLng(torino));
                // Resumes the map view once the map is ready, in addition to the call in onResume.
                mapView.onResume();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must receive every fragment lifecycle callback; here it is resumed after the
        // fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // Paused before super, the reverse of onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroyed before the fragment's own teardown so the map releases its resources first.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwarded so the map can free its caches when memory is low.
        mapView.onLowMemory();
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    /**
     * Loading state is not shown on this screen.
     */
    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog through the child fragment manager.
        DialogUtils.showSessionDeletedDialog(getChildFragmentManager(),getActivity());
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog through the child fragment manager.
        DialogUtils.showBlockAppDialog(getChildFragmentManager(),getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog through the child fragment manager.
        DialogUtils.showUpdateAppDialog(getChildFragmentManager(), getActivity());
    }


    @Override
    public void hideOperationDetails() {
        // The activity checks guard against calls that arrive after the fragment is detached; the
        // cast requires the host to be DettaglioOperazioneActivity.
        if (getActivity() != null) {
            ((DettaglioOperazioneActivity) getActivity()).hideOperationDetails();
        }
    }

    @Override
    public void showOperationDetails() {
        // Delegates to the host activity, with the same detach guard and cast as
        // hideOperationDetails.
        if (getActivity() != null) {
            ((DettaglioOperazioneActivity) getActivity()).showOperationDetails();
        }
    }

    /**
     * Called from showSplittedTransactionError; does nothing once the fragment is detached.
     */
    public void onNetworkError() {
        if (getActivity() != null) {
            ((DettaglioOperazioneActivity) getActivity()).showErrorDialog();
        }
    }
}
