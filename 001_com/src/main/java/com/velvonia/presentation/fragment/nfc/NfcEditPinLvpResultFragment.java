/*
 * Result screen shown after the LVP PIN is edited, reusing NfcModificaProfiloEsitoFragment.
 * newInstance fills the parent's EXTRA_ keys with the title, message and success flag. onCreate
 * reports the profile-edit step to Tealium. navigateBack returns to the NfcRequestPinLvpFragment
 * back stack entry.
 */
package com.velvonia.presentation.fragment.nfc;

import android.os.Bundle;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.presentation.activity.NfcBaseActivity;

public class NfcEditPinLvpResultFragment extends NfcModificaProfiloEsitoFragment {
    public static final String logTag = NfcEditPinLvpResultFragment.class.getSimpleName();

    /**
     * The keys belong to the parent class, which reads them back to render the outcome.
     */
    public static NfcEditPinLvpResultFragment newInstance(final boolean isSuccessful, String title, String message) {
        final Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        args.putBoolean(EXTRA_IS_RESPONSE_OK, isSuccessful);
        final NfcEditPinLvpResultFragment instance = new NfcEditPinLvpResultFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            //instantiate TealiumUtils and send views
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_paygo_profile),
                    getString(R.string.tealium_step_name_paygo_modifica_profilo));
        }
    }

    /**
     * Passes the host's isFromLandingPage value as the singleTop flag of Utils.popBackStackTo,
     * with NfcRequestPinLvpFragment.TAG as the target. The cast requires an NfcBaseActivity host.
     */
    @Override
    protected void navigateBack() {
        LogUtils.logInfo(logTag, "navigateBack called");
        boolean singleTop = ((NfcBaseActivity)getActivity()).isFromLandingPage();
        Utils.popBackStackTo(singleTop, getActivity(), NfcRequestPinLvpFragment.TAG);
    }

}
