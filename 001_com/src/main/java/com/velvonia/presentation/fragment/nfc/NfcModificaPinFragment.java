/*
 * Concrete PIN-change screen: it supplies the modify-PIN string resources to NfcMobilePinFragment
 * and, on success, asks the host to open the profile-change result screen. It also attaches three
 * string resources through TealiumUtils when created.
 */
package com.velvonia.presentation.fragment.nfc;

import android.os.Bundle;

import com.velvonia.R;
import com.velvonia.applogic.presenters.nfc.NfcStatoImpostazioniDevicePresenter;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.activity.NfcBaseActivity;

@WithPresenter(presenterClass = NfcStatoImpostazioniDevicePresenter.class)
public class NfcModificaPinFragment extends NfcMobilePinFragment {

    private static final String TAG = NfcModificaPinFragment.class.getSimpleName();

    public static NfcModificaPinFragment newInstance() {
        return new NfcModificaPinFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped when the fragment is not yet attached, because the helper needs the activity.
        if (getActivity() != null) {
            new TealiumUtils(getActivity())
                    .attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go_impostazioni)
                            , getString(R.string.tealium_flusso_name_paygo_profile)
                            , getString(R.string.tealium_step_name_paygo_modifica_pin));
        }

    }

    /**
     * The user type is ignored, so every success path ends on the same result screen. This assumes
     * the host is an NfcBaseActivity.
     */
    @Override
    protected void startNfcEnrollmentEsitoFragment(NfcBaseActivity.NfcUserType userType) {
        ((NfcBaseActivity) getActivity()).startNfcModifyProfileResultFragment();

    }

    @Override
    protected int getTitleRes() {
        return R.string.nfc_modifica_pin_title;
    }

    @Override
    protected int getContentRes() {
        return R.string.nfc_modifica_pin_content;
    }

    @Override
    protected int getContentDescriptionRes() {
        return R.string.nfc_modifica_pin_content_content_description;
    }

    @Override
    protected int getContentTitleRes() {
        return R.string.nfc_modifica_pin_content_title;
    }
}
