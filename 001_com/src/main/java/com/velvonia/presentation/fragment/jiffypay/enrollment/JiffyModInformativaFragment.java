/*
 * Shows the final informational screen of the Jiffy enrollment, records its analytics step on
 * creation, and closes JiffyActivity when the done area is tapped. Back navigation is switched off
 * through setBackEnabled(false) while the view exists and switched on again in onDestroyView.
 */
package com.velvonia.presentation.fragment.jiffypay.enrollment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.JiffyActivity;

public class JiffyModInformativaFragment extends Fragment {

    LinearLayout doneLayout;
    private final String simpleName = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set dei dati per tealium
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay), getString(R.string.tealium_flusso_name_jiffy_enrollment),
                    getString(R.string.tealium_step_name_esito_conto_informativo));
        }
    }

    /**
     * Turning back off before inflating pairs with the re-enable in onDestroyView; the two calls
     * have to stay balanced or the activity keeps the wrong back state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((JiffyActivity) getActivity()).setBackEnabled(false);
        return inflater.inflate(R.layout.fragment_jiffy_mod_informativa, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doneLayout = (LinearLayout) getView().findViewById(R.id.fatto_informativa);
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.logInfo("JIFFY", simpleName + ", linkButton, mFatto clickListener");
                // Finishes the whole activity rather than popping a fragment, ending the flow from
                // this screen.
                getActivity().finish();
            }
        });

        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((JiffyActivity) getActivity()).setBackEnabled(true);
    }

    /**
     * Progress is hidden both here and in onActivityCreated, so it is cleared on first display and
     * on every later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }
}
