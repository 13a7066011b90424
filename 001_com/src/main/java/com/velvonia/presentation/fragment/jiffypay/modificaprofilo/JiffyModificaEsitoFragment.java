/*
 * Shows a success screen after a profile change; a mode string and a pre-login flag arrive through
 * the arguments. The tracking step it reports is always the positive outcome. When the view is
 * created it disables the back key and clears the host's pre-login profile. Two texts change only
 * for the pre-login limits mode. The done button pops the back stack down to its first entry, and
 * back is re-enabled in onDestroyView.
 */
package com.velvonia.presentation.fragment.jiffypay.modificaprofilo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.JiffyActivity;

public class JiffyModificaEsitoFragment extends Fragment{
    private String jiffyMode;
    private LinearLayout doneLayout;
    private boolean preLogin = false;

    /**
     * Stores the mode and the pre-login flag under the keys that onCreate reads back.
     */
    public static JiffyModificaEsitoFragment newInstance(String mode, boolean preLogin) {
        JiffyModificaEsitoFragment fragment = new JiffyModificaEsitoFragment();
        Bundle args = new Bundle();
        args.putString("ESITO_JIFFY_MODE", mode);
        args.putBoolean("PRELOGIN", preLogin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public JiffyModificaEsitoFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TealiumUtils agent = new TealiumUtils(getActivity());
        if(agent != null){
            // The step name is fixed to the positive outcome, because this screen appears only on
            // success.
            agent.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay_impostazioni),
                    getString(R.string.tealium_flusso_name_jiffy_profilo),
                    getString(R.string.tealium_step_name_esito_positivo));
        }

        // Without arguments, jiffyMode stays null and the layout's default texts are kept.
        if (getArguments() != null) {
            jiffyMode = getArguments().getString("ESITO_JIFFY_MODE");
            preLogin = getArguments().getBoolean("PRELOGIN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            ((JiffyActivity) getActivity()).setBackEnabled(false);
            ((JiffyActivity) getActivity()).setPreloginProfile(null);
        } catch(Exception e) {
            // The failure is only logged, so the layout is still inflated even if the host cast or
            // either call throws.
            LogUtils.logThrowable(e);
        }
        return inflater.inflate(R.layout.fragment_jiffy_modifica_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        doneLayout = getView().findViewById(R.id.fatto);
        doneLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Returns to the first screen of the flow instead of finishing the activity.
                popToRootScreen();
            }
        });

        TextView toolbarTitle = getView().findViewById(R.id.toolbar_title);
        TextView successModificaTextView = getView().findViewById(R.id.success_modifica);

        // Any other mode keeps the default title and success message from the layout.
        if(jiffyMode != null && "ESITO_JIFFY_MODIFICA_LIMITI_PRELOGIN".equals(jiffyMode)){
            toolbarTitle.setText(getString(R.string.modifica_limiti_jiffypay_veloce_prelogin));
            successModificaTextView.setText(getString(R.string.jiffy_success_modifica_limiti_prelogin));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((JiffyActivity) getActivity()).hideProgress();
    }

    // Pops every back stack entry except the first one
    private void popToRootScreen() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // popBackStack only enqueues the pop, so the count stays the same during the loop; with 4
        // entries, i runs 0, 1 and 2, queuing 3 pops and leaving 1 entry.
        for(int i = 0; i < fragmentManager.getBackStackEntryCount() - 1; ++i) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onResume() {
        // Hides the progress indicator again on every resume.
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onDestroyView() {
        // Undoes the setBackEnabled(false) call made in onCreateView.
        super.onDestroyView();
        ((JiffyActivity) getActivity()).setBackEnabled(true); // Ripristino il tasto back del device
    }
}
