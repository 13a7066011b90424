/*
 * Screen that NfcEnrollmentSceltaCarteFragment.showEnrolledCard opens after a card is enrolled. It
 * records its analytics step, hides two views of its layout that this flow does not use, and both
 * its close button and the back key leave the NFC flow through Utils.finishOrGoBack.
 */
package com.velvonia.presentation.fragment.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;

public class NfcHceNonRicevutaPerTempoFragment extends Fragment implements NfcBaseActivity.OnBackClickListener {

    /**
     * Public so showEnrolledCard can use it as the transaction tag, which makes the fragment
     * retrievable by tag.
     */
    public static final String logTag = NfcHceNonRicevutaPerTempoFragment.class.getSimpleName();

    public static NfcHceNonRicevutaPerTempoFragment createInstance() {
        return new NfcHceNonRicevutaPerTempoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nfc_hce_push_in_attesa, container, false);
        view.findViewById(R.id.nfc_toolbar_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the close button and the back key leave the same
                // way.
                onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Step tracking is attached here, once the fragment is bound to its activity.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go),
                getString(R.string.tealium_flusso_name_enrollment),
                getString(R.string.tealium_step_name_notifica_non_ricevuta));
        // getView is already set because onCreateView returned the inflated layout; both views are
        // hidden again on every activity creation.
        getView().findViewById(R.id.samsung_pay_image_container).setVisibility(View.GONE);
        getView().findViewById(R.id.samsung_pay_advice_text_view).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        LogUtils.logInfo(logTag, "onBackPressed");
        Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), (Activity) getActivity());
    }
}
