/*
 * Shows the information screen shown before scanning, inside a HomeActivity host that it casts to
 * directly. Creating it logs and hands three string resources to TealiumUtils, and creating its
 * view wires the scan button and sets the toolbar title from the "title" argument. On resume it
 * may show a one-time tutorial in place of the toolbar and button, and onPageAction puts them
 * back. The scan button resets Repository's pre-login flag and session before starting
 * ScanbotDocumentActivity.
 */
package com.velvonia.presentation.fragment.scandoc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.scanbot.ScanbotDocumentActivity;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.views.TutorialCustomView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class ScanDocumentInfograficaFragment extends Fragment implements TutorialFragment.TutorialActionsListener {

    public static final String TAG =  ScanDocumentInfograficaFragment.class.getSimpleName();
    private TutorialCustomView tutorialView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("SCANDOCUMENT", "ScanDocumentInfograficaFragment - onCreate");

        // Passes three string resources for this screen to attachTealiumFeatures each time the
        // fragment is created.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null){
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_scan_doc),
                    getString(R.string.tealium_flusso_name_scansiona),
                    getString(R.string.tealium_step_name_informativa));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG, "ScanDocumentInfograficaFragment - onCreateView");

        View view =  inflater.inflate(R.layout.fragment_scan_document_infografica, container, false);

        view.findViewById(R.id.btn_scansiona).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToScanDocument();
            }
        });

        setTitleFromArguments();

        return view;
    }

    public void goToScanDocument(){

        LogUtils.logInfo(TAG, "goToScanDocument called");

        // The flag is reset before the session is cleared, so the scan activity starts without the
        // pre-login state.
        Repository.getInstance().setUserFromPreLogin(false);

        Repository.getInstance().clearSession(getContext());

        startActivity(new Intent(getActivity(), ScanbotDocumentActivity.class));
    }

    private void setTitleFromArguments() {
        // A missing "title" argument yields an empty title; the cast throws ClassCastException if
        // the host is not a HomeActivity.
        String title = getArguments().getString("title", "");
        HomeActivity.class.cast(getActivity()).setToolbarTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The preference is switched off right after the tutorial is shown, so later resumes skip
        // this block and only announce.
        if (SharedPreferencesTutorial.shouldShowScanTutorial(getActivity())) {
            HomeActivity.class.cast(getActivity()).hideToolbar();
            getView().findViewById(R.id.btn_scansiona).setVisibility(View.GONE);

            tutorialView = (TutorialCustomView) getView().findViewById(R.id.tutorial_container);
            tutorialView.setupView(getChildFragmentManager(), this);
            tutorialView.setVisibility(View.VISIBLE);

            SharedPreferencesTutorial.setShowScanTutorial(false, getActivity());
        }
        AccessibilityUtils.announce(getActivity(), getString(R.string.item_pre_login_scansiona)
                + ", " + getString(R.string.caricamento_completato));
    }

    @Override
    public void onPageAction(TutorialFragment.TutorialPage page, boolean isLast) {
        tutorialView.setVisibility(View.GONE);
        HomeActivity.class.cast(getActivity()).showToolbar();
        setTitleFromArguments();
        getView().findViewById(R.id.btn_scansiona).setVisibility(View.VISIBLE);
    }
}
