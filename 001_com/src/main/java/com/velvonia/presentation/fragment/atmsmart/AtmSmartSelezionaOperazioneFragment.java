/*
 * Lets the user choose the ATM operation, and withdrawal is the only one offered. Its button
 * replaces the page container's content with the amount fragment on the back stack, and Back
 * finishes the host activity.
 */
package com.velvonia.presentation.fragment.atmsmart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;

public class AtmSmartSelezionaOperazioneFragment extends Fragment {

    private static final String TAG = AtmSmartSelezionaOperazioneFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags analytics with the selection step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null)
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless), getString(R.string.tealium_flusso_name_atm_smart), getString(R.string.tealium_step_name_seleziona));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_atm_smart_seleziona_operazione, container, false);

        FrameLayout prelievoBtn = (FrameLayout) fragmentView.findViewById(R.id.btn_prelievo);

        RelativeLayout backLayout = (RelativeLayout) fragmentView.findViewById(R.id.back);

        prelievoBtn.setOnClickListener(new PrelievoListener());

        backLayout.setOnClickListener(new BackListener());

        return fragmentView;
    }

   /**
    * Finishes the host activity, ending the ATM flow from this first screen.
    */
   public class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    }

    /**
     * Opens the amount fragment with no arguments. Because it is added to the back stack, pressing
     * back returns to this selection screen.
     */
    public class PrelievoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment nuovoFragment = AtmSmartImportoPrelievoFragment.newInstance();
            transaction.replace(R.id.page_container, nuovoFragment);
            transaction.addToBackStack(null);
            transaction.commit();

        }
    }

}
