/*
 * Result screen shown after a contactless payment. newInstance stores the transaction info, the
 * selected card, its previous and next neighbours, and a from-widget flag as arguments; onCreate
 * reads them back, and the view then shows the date, the amount and three card images. While the
 * screen exists, the session-expiry runner is told a check is pending. Both the confirm button and
 * back start the always-active payment service, then finish or go back according to the host's
 * landing-page flag. The screen also shows a one-time advice and drops several cached REST
 * responses.
 */
package com.velvonia.presentation.fragment.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.services.SetPaymentAlwaysActiveIntentService;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.ExtendedNfcSdkCard;
import com.velvonia.model.ExtendedTransactionInfo;
import com.velvonia.model.session.RestCache;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NfcPagamentoTerminatoFragment extends Fragment implements NfcBaseActivity.OnBackClickListener {

    private static final String TAG = NfcPagamentoTerminatoFragment.class.getSimpleName();

    private static final String EXTRA_TRANSACTION_INFO = TAG + ".EXTRA_TRANSACTION_INFO";

    private static final String EXTRA_SELECTED_CARD = TAG + ".EXTRA_SELECTED_CARD";

    private static final String EXTRA_PREVIOUS_CARD = TAG + ".EXTRA_PREVIOUS_CARD";

    private static final String EXTRA_NEXT_CARD = TAG + ".EXTRA_NEXT_CARD";

    private static final String EXTRA_FROM_WIDGET = TAG + ".EXTRA_FROM_WIDGET";

    private ExtendedNfcSdkCard selectedCard = null;

    private ExtendedNfcSdkCard previousCard = null;

    private ExtendedNfcSdkCard nextCard = null;

    private ExtendedTransactionInfo extendedTransactionInfo = null;

    /**
     * Overwritten in onCreate from the arguments. If the key were absent, getBoolean would yield
     * false, not this default.
     */
    private boolean fromWidget = true;


    public NfcPagamentoTerminatoFragment() {
        // Required empty public constructor
    }

    public static NfcPagamentoTerminatoFragment newInstance(ExtendedTransactionInfo extendedTransactionInfo,
                                                  ExtendedNfcSdkCard card, ExtendedNfcSdkCard previousCard, ExtendedNfcSdkCard nextCard, boolean isFromWidget) {
        Bundle arguments = new Bundle();
        // The transaction info is optional. Without it, onCreate reads null and the view falls
        // back to today's date with no amount. The card entries are stored even when null.
        if (extendedTransactionInfo != null) {
            arguments.putParcelable(EXTRA_TRANSACTION_INFO, extendedTransactionInfo);
        }
        arguments.putParcelable(EXTRA_SELECTED_CARD, card);
        arguments.putParcelable(EXTRA_PREVIOUS_CARD, previousCard);
        arguments.putParcelable(EXTRA_NEXT_CARD, nextCard);
        arguments.putBoolean(EXTRA_FROM_WIDGET, isFromWidget);
        NfcPagamentoTerminatoFragment selectedFragment = new NfcPagamentoTerminatoFragment();
        selectedFragment.setArguments(arguments);

        return selectedFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Agganciamo lo ExpiredSessionRunner
        ExpiredSessionRunner.getInstance().setCheckPending(true);

        // Traccia schermata
        if (getActivity() != null) {

            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_pagamento),
                    getString(R.string.tealium_step_name_pagamento_terminato));
        }

        // Requires arguments, which newInstance always sets. With none, getArguments() returns
        // null and these reads throw.
        selectedCard = getArguments().getParcelable(EXTRA_SELECTED_CARD);
        previousCard = getArguments().getParcelable(EXTRA_PREVIOUS_CARD);
        nextCard = getArguments().getParcelable(EXTRA_NEXT_CARD);
        extendedTransactionInfo = getArguments().getParcelable(EXTRA_TRANSACTION_INFO);
        fromWidget = getArguments().getBoolean(EXTRA_FROM_WIDGET);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sganciamo lo ExpiredSessionRunner
        ExpiredSessionRunner.getInstance().setCheckPending(false);
        // This pairs with the attach in onCreate. An expiry that came meanwhile is handled when
        // this screen goes away.
        ExpiredSessionRunner.getInstance().redirectIfExpired();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc_pagamento_terminato, container, false);
        //inizializzao data
        try {

            // The transaction's own date string wins. Otherwise today is formatted as dd.MM.yyyy,
            // so day 5 of month 3 prints as 05.03. followed by the four-digit year.
            if (extendedTransactionInfo != null) {
                if (extendedTransactionInfo.getTrxDate() != null) {
                    ((TextView) view.findViewById(R.id.data_text_view)).setText(extendedTransactionInfo.getTrxDate());
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ITALY);
                    String currentDateandTime = sdf.format(new Date());
                    ((TextView) view.findViewById(R.id.data_text_view)).setText(currentDateandTime);
                }

                // The amount block is made visible only when an amount exists. With transaction
                // info but no amount, it keeps the visibility set in the layout.
                if (extendedTransactionInfo.getAmount() != null) {
                    LogUtils.debug(TAG, "mExtendedTransactionInfo.getAmount() = " + extendedTransactionInfo.getAmount());
                    view.findViewById(R.id.amount_linear_layout).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.amount_int_part_text_view)).setText(
                            NfcUtils.formatNumber(extendedTransactionInfo.getAmount()));

                }
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ITALY);
                String currentDateandTime = sdf.format(new Date());
                ((TextView) view.findViewById(R.id.data_text_view)).setText(currentDateandTime);
                // INVISIBLE rather than GONE keeps the block's space in the layout.
                view.findViewById(R.id.amount_linear_layout).setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            // Errors while filling the date or amount are only logged, so the advice and buttons
            // below are still set up.
            LogUtils.error(TAG, "Errore onCreateView: " + e.getMessage(), e);
        }

        //setOnClick listarner per i button
        TextView lvpAdviceTextView = (TextView) view.findViewById(R.id.nfc_lvp_advice_text_view);
        // The advice appears once. Showing it records the preference, so every later visit hides
        // it.
        if (SharedPreferencesService.newInstance().isLvpAdviceShown(getActivity())) {
            lvpAdviceTextView.setVisibility(View.INVISIBLE);
        } else {
            lvpAdviceTextView.setVisibility(View.VISIBLE);
            SharedPreferencesService.newInstance().setLvpAdviceShown(getActivity());
        }

        // Widget launches hide the new-payment button.
        if (fromWidget) {
            view.findViewById(R.id.btn_new_payment).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.btn_new_payment).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_new_payment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops every entry above the one named NfcPagamentoSelezioneCartaFragment.
                    // Flag 0 keeps that named entry on the stack, so the selection screen is shown
                    // again.
                    getFragmentManager().popBackStackImmediate("NfcPagamentoSelezioneCartaFragment", 0);
                }
            });

        }


        view.findViewById(R.id.toolbar_conferma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as onBackPressed, so the toolbar confirm button and back behave
                // alike.
                SetPaymentAlwaysActiveIntentService.start(getActivity(), true);
                Utils.finishOrGoBack(((NfcBaseActivity) getActivity()).isFromLandingPage(), (Activity) getActivity());
            }
        });
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {
            // Left, right and centre images come from the previous, next and selected cards, which
            // are passed as they are, even when null.
            NfcUtils.loadSdkCardImage(getActivity(), (ImageView) getView().findViewById(R.id.bg_left_card), previousCard);
            NfcUtils.loadSdkCardImage(getActivity(), (ImageView) getView().findViewById(R.id.bg_right_card), nextCard);
            NfcUtils.loadSdkCardImage(getActivity(), (ImageView) getView().findViewById(R.id.selected_card), selectedCard);
        } else {
            LogUtils.debug(TAG, "getView() == null");
        }

        //Clear RestCache
        RestCache.getInstance().reset().removeMatching(
                "/ib/content/api/app/listaoperazioni/getListaOperazioni",
                "/ib/content/api/app/configurazione/userCategories",
                "/ib/content/api/app/entrateuscite/chartSavingByMacroCategories",
                "/ib/content/api/app/interactionDB/frequentOperations");

    }

    @Override
    public void onBackPressed() {
        LogUtils.debug(TAG, "onBackPressed");
        SetPaymentAlwaysActiveIntentService.start(getActivity(), true);
        Utils.finishOrGoBack(((NfcBaseActivity) getActivity()).isFromLandingPage(), (Activity) getActivity());
    }
}
