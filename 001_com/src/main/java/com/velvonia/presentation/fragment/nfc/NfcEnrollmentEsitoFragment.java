/*
 * Enrollment success screen. It shows a message chosen from the user type and fingerprint
 * availability, an optional Samsung Pay activation section, and a commercial messages view tagged
 * with outcome OK. onCreate reads the user type and Samsung Pay flag from arguments stored under
 * literal keys and reports the analytics step. onViewCreated wires the done button, the
 * commercial-message context, the message visibility and the Samsung Pay button. Done and back
 * both leave through Utils.finishOrGoBack using the host's isFromLandingPage flag.
 */
package com.velvonia.presentation.fragment.nfc;

import android.content.Context;
import android.content.Intent;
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
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.GestioneDispositiviImpostazioniActivity;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class NfcEnrollmentEsitoFragment extends Fragment implements NfcBaseActivity.OnBackClickListener {

    public static final String logTag = NfcEnrollmentEsitoFragment.class.getSimpleName();
    /**
     * Selects which of the three result messages is shown; it stays null if no arguments were
     * supplied.
     */
    private NfcBaseActivity.NfcUserType userType;
    /**
     * When true, onViewCreated reveals the Samsung Pay message and the button that continues to
     * card selection.
     */
    private boolean samsungPayActivation;

    /**
     * The literal keys here must match the ones read in onCreate.
     */
    public static NfcEnrollmentEsitoFragment newInstance(final NfcBaseActivity.NfcUserType userType, final boolean attivaSamsungPay) {
        final NfcEnrollmentEsitoFragment fragment = new NfcEnrollmentEsitoFragment();
        final Bundle args = new Bundle();
        args.putSerializable("EXTRA_USER_TYPE", userType);
        args.putBoolean("EXTRA_ATTIVA_SAMSUNG_PAY", attivaSamsungPay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            //instantiate TealiumUtils and send views
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_enrollment),
                    getString(R.string.tealium_step_name_notifica_ricevuta_in_tempo));
        }
        // Without arguments, userType stays null and samsungPayActivation stays false, so the
        // layout's default message visibility is kept and the Samsung Pay section stays hidden.
        final Bundle args = getArguments();
        if (args != null) {
            userType = (NfcBaseActivity.NfcUserType) getArguments().getSerializable("EXTRA_USER_TYPE");
            samsungPayActivation = args.getBoolean("EXTRA_ATTIVA_SAMSUNG_PAY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(logTag, "onCreateView called");
        return inflater.inflate(R.layout.fragment_nfc_esito_enrollment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View doneButton = view.findViewById(R.id.toolbar_done_button);
        setDoneClickListener(doneButton);

        final MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        // findViewById returns null if the layout lacks this view, and then no context data is
        // set.
        if (messaggiCommercialiView != null) {
            final RTDMContextData contextData = new RTDMContextData();
            LogUtils.logInfo(logTag, "setting ContextData for Esito OK");
            // Tags the commercial message request with outcome OK, since this screen only shows
            // success.
            contextData.setESITO("OK");
            messaggiCommercialiView.setContextData(contextData);
        }

        // The null check is needed because a switch on a null enum throws.
        if (userType != null) {

            // TRAD shows the traditional message. SMART_WITH_TOUCH shows the touch message.
            // SMART_WITHOUT_TOUCH shows the touch-disabled message and the profile button when
            // fingerprint is available, and otherwise falls back to the traditional message. Any
            // value not listed leaves the views as the layout sets them.
            switch (userType) {
                case TRAD:
                    applyUserTypeVisibility(getView(), View.VISIBLE, View.GONE, View.GONE);
                    break;

                case SMART_WITHOUT_TOUCH:
                    if(AndroidUtils.isFingerprintAvailable((Context) getActivity())) {
                        applyUserTypeVisibility(getView(), View.GONE, View.GONE, View.VISIBLE);
                    } else {
                        applyUserTypeVisibility(getView(), View.VISIBLE, View.GONE, View.GONE);
                    }
                    break;

                case SMART_WITH_TOUCH:
                    applyUserTypeVisibility(getView(), View.GONE, View.VISIBLE, View.GONE);
                    break;
            }
        }


        // The listener is attached only when the section is visible. The button forwards to the
        // host's Samsung Pay card selection step.
        if (samsungPayActivation) {
            view.findViewById(R.id.message_samsung_pay_attiva).setVisibility(View.VISIBLE);
            view.findViewById(R.id.nfc_btn_go_to_samsung_pay_enrollment).setVisibility(View.VISIBLE);
            view.findViewById(R.id.nfc_btn_go_to_samsung_pay_enrollment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NfcBaseActivity)getActivity()).startNfcEnrollmentSamsungPayCardSelectionFragment();
                }
            });
        }
    }

    /**
     * The noTouch value drives both the touch-disabled message and the profile button. The button
     * is therefore visible only for (GONE, GONE, VISIBLE), the fingerprint-available
     * SMART_WITHOUT_TOUCH case. Its listener is attached on every call, but the button stays GONE
     * otherwise.
     */
    private void applyUserTypeVisibility(final View v, int trad, int touch, int noTouch) {
        v.findViewById(R.id.message_for_trad).setVisibility(trad);
        v.findViewById(R.id.message_for_smart_with_touch_id).setVisibility(touch);
        v.findViewById(R.id.message_for_smart_with_touch_id_disabled).setVisibility(noTouch);
        View goToSmartphoneProfileButton = v.findViewById(R.id.nfc_btn_go_to_smartphone_profile);
        goToSmartphoneProfileButton.setVisibility(noTouch);
        goToSmartphoneProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the device settings screen on top of this one without finishing the
                // enrollment activity.
                Intent intent = new Intent(getActivity(), GestioneDispositiviImpostazioniActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The cast to NfcActivity for hideLoading means the host must be an NfcActivity, even though
     * the flag is read through NfcBaseActivity.
     */
    @Override
    public void onBackPressed() {
        ((NfcActivity)getActivity()).hideLoading();
        Utils.finishOrGoBack(((NfcBaseActivity)getActivity()).isFromLandingPage(), getActivity());
    }

    /**
     * Done leaves the same way as back, but without calling hideLoading.
     */
    protected void setDoneClickListener(final View doneButton) {
        LogUtils.logInfo(logTag, "setDoneButtonClickListener called");

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo(logTag, "onDoneButtonClicked");
                Utils.finishOrGoBack(((NfcActivity)getActivity()).isFromLandingPage(), getActivity());
            }
        });
    }
}
