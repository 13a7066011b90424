package com.velvonia.presentation.fragment.jiffypay.enrollment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.fragment.ilmioprofilo.OtsCheckFragment;

/**
 * OtsCheckFragment that tracks the OTS step of the Jiffy enrollment flow on Tealium.
 */

public class JiffyAttivaOtsCheckFragment extends OtsCheckFragment {
    /**
     * Creates a JiffyAttivaOtsCheckFragment with the arguments built by OtsCheckFragment.
     *
     * @param targetFragment The fragment set as target of the new fragment.
     * @param cookie         Passed on to OtsCheckFragment.
     * @param cookieName     Passed on to OtsCheckFragment.
     * @param requestCode    Passed on to OtsCheckFragment.
     * @return A ready to be used JiffyAttivaOtsCheckFragment.
     */
    public static JiffyAttivaOtsCheckFragment createWithTarget(Fragment targetFragment, final String cookie, final String cookieName, final int requestCode) {
        // This instance is built only for the arguments OtsCheckFragment.newInstance prepares; it
        // is then dropped.
        OtsCheckFragment originalOts = OtsCheckFragment.newInstance(targetFragment, cookie, cookieName, requestCode);

        // reuse the arguments built by OtsCheckFragment for the new JiffyAttivaOtsCheckFragment
        JiffyAttivaOtsCheckFragment newShiny = new JiffyAttivaOtsCheckFragment();
        // Sharing the arguments keeps the new fragment configured exactly as the parent factory
        // would.
        newShiny.setArguments(originalOts.getArguments());
        // Target set again on the instance actually used, with request code 0. requestCode is
        // passed only to newInstance above.
        newShiny.setTargetFragment(targetFragment, 0);

        return newShiny;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the parent onCreate and adds the OTS step of the enrollment flow to Tealium.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay), getString(R.string.tealium_flusso_name_jiffy_enrollment),
                    getString(R.string.tealium_step_name_ots));
        }

        LogUtils.logInfo("JiffyAttivaOtsCheckFragment", "onCreate");
    }


}
