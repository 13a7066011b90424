/*
 * Create-PIN variant of NfcMobilePinFragment. Its overrides return the title, content and
 * accessibility string resources, and its result hook forwards to the host activity's
 * startNfcEnrollmentEsitoFragment. The WithPresenter annotation binds it to
 * NfcStatoImpostazioniDevicePresenter. onCreate reports the enrollment "create PIN" step to
 * Tealium analytics.
 */
package com.velvonia.presentation.fragment.nfc;

import android.os.Bundle;

import com.velvonia.R;
import com.velvonia.applogic.presenters.nfc.NfcStatoImpostazioniDevicePresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.activity.NfcBaseActivity;

@WithPresenter(presenterClass = NfcStatoImpostazioniDevicePresenter.class)
public class NfcCreateMobilePinFragment extends NfcMobilePinFragment {

    private static final String logTag = NfcCreateMobilePinFragment.class.getSimpleName();

    @Override
    protected int getTitleRes() {
        return R.string.nfc_title_attiva;
    }

    @Override
    protected int getContentTitleRes() {
        return R.string.nfc_create_pin_content_title;
    }

    @Override
    protected int getContentRes() {
        return R.string.nfc_crea_pin_content;
    }

    @Override
    protected int getContentDescriptionRes() {
        return R.string.nfc_crea_pin_content_content_description;
    }

    /**
     * The cast requires the host to be an NfcBaseActivity; the user type is passed through
     * unchanged.
     */
    @Override
    protected void startNfcEnrollmentEsitoFragment(NfcBaseActivity.NfcUserType userType) {
        ((NfcBaseActivity)getActivity()).startNfcEnrollmentEsitoFragment(userType);
    }

    /**
     * No arguments are stored; everything this variant shows comes from the resource overrides.
     */
    public static NfcCreateMobilePinFragment newInstance() {
        LogUtils.logInfo(logTag, "New NfcCreateMobilePinFragment instance created");
        return new NfcCreateMobilePinFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The analytics step is sent only when the fragment is attached to an activity.
        if (getActivity() != null) {
            //instantiate TealiumUtils and send views
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_enrollment),
                    getString(R.string.tealium_step_name_crea_pin));
        }


    }
}
