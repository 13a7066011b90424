/*
 * Shows the failure screen at the end of a top-up and reports it to analytics. The top-up type
 * arrives through the fragment arguments, is read in onCreate and picks the tracked flow name. The
 * layout then gets three actions: retry, return home, and a toolbar button that closes the
 * activity. Retrying relaunches the hosting activity with its own current intent, so the same flow
 * starts over.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.HomeActivity;

public class RicaricaEsitoNegativoFragment extends Fragment {

    public static final String TAG = RicaricaEsitoNegativoFragment.class.getSimpleName();
    /**
     * Stays -1 when no arguments were set; the code only treats 0 specially, so -1 and every other
     * value count as the prepaid flow.
     */
    private int ricaricaType = -1;

    /**
     * Stores the type under "RICARICA_TYPE" in the arguments rather than in a field, so onCreate
     * can read it back after the system recreates the fragment.
     */
    public static RicaricaEsitoNegativoFragment newInstance(int ricaricaType){
        RicaricaEsitoNegativoFragment fragment = new RicaricaEsitoNegativoFragment();

        Bundle args = new Bundle();
        args.putInt("RICARICA_TYPE", ricaricaType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The same -1 default covers a bundle that lacks the key.
            ricaricaType = getArguments().getInt("RICARICA_TYPE", -1);
        }
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            String funzionalita = getString(R.string.tealium_funzionalita_name_ricariche);
            // Type 0 selects the mobile-phone flow name; any other value, for example -1 from a
            // missing argument, selects the prepaid-card flow name.
            String flusso = (ricaricaType == 0 ? getString(R.string.tealium_flusso_name_ricarica_cellulare)
                    : getString(R.string.tealium_flusso_name_ricarica_prepagata));
            String step = getString(R.string.tealium_step_name_esito_negativo);
            tealiumUtils.attachTealiumFeatures(funzionalita, flusso, step);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ricarica_esito_negativo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        initToolbar(toolbar);
        // Retry button: relaunches the current flow through restartActivity.
        View action = view.findViewById(R.id.ricarica_new_payment);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartActivity();
            }
        });

        View action1 = view.findViewById(R.id.ricarica_cellulare_back_to_la_mia_situazione);
        action1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLaMiaSituazione();
            }
        });

    }

    /**
     * Hides the toolbar's cancel button and turns its confirm button into a close action that
     * finishes the hosting activity without navigating elsewhere.
     */
    public void initToolbar(Toolbar toolbar) {
        LogUtils.logInfo(TAG, "initToolbar");

        TextView confirmButton = (TextView)toolbar.findViewById(R.id.toolbar_confirm_button);
        TextView cancelButton = (TextView)toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.GONE);

        confirmButton.setText(getString(R.string.ricarica_eseguita));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView titleButton = (TextView)toolbar.findViewById(R.id.toolbar_title);

        titleButton.setText(getString(R.string.ricariche));
    }

    private void backToLaMiaSituazione(){
        LogUtils.logInfo(TAG, "backToLaMiaSituazione");
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in the stack instead of
        // leaving the failed flow beneath a new home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void restartActivity(){
        LogUtils.logInfo(TAG, "restartActivity");
        // Reuses the activity's own launch intent, so the restarted activity receives the same
        // extras, such as the landing mode.
        Intent intent = getActivity().getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Suppressing the transition both before and after finish keeps the close-and-reopen from
        // showing a visible exit and entry animation.
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);

        // Started after finish, while the fragment is still attached, so the call can still use
        // the activity.
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
