/*
 * First screen of the enrollment flow: a tutorial view is shown over the layout while
 * linear_layout_root is hidden. An action on a tutorial page or a tap on the activate button both
 * reach goToEnrollmentChoice, which opens the card selection screen and which
 * NfcFromCarteInformativaFragment overrides to open its preselecting variant. The close button and
 * the back key leave the flow through Utils.finishOrGoBack.
 */
package com.velvonia.presentation.fragment.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NfcBaseActivity;
import com.velvonia.presentation.fragment.tutorial.TutorialFragment;
import com.velvonia.presentation.views.TutorialCustomView;

public class NfcInformativaFragment extends Fragment implements NfcBaseActivity.OnBackClickListener, TutorialFragment.TutorialActionsListener {
    private static final String logTag = NfcInformativaFragment.class.getSimpleName();

    /**
     * Assigned in onViewCreated and used again by onPageAction to hide the tutorial.
     */
    private TutorialCustomView tutorialView;

    public static NfcInformativaFragment createInstance() {
        return new NfcInformativaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_pay_go),
                    getString(R.string.tealium_flusso_name_enrollment),
                    getString(R.string.tealium_step_name_informativa));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nfc_informativa, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.nfc_toolbar_button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The activate button takes the same path as a tutorial page action.
        view.findViewById(R.id.nfc_informativa_button_attiva).setOnClickListener(activateClickListener);


        tutorialView = (TutorialCustomView) view.findViewById(R.id.tutorial_container);
        // The activity's fragment manager hosts the tutorial pages, and this fragment is passed as
        // the listener that receives onPageAction.
        tutorialView.setupView(getActivity().getSupportFragmentManager(), this);
        tutorialView.setVisibility(View.VISIBLE);

        // The main layout is hidden so only the tutorial is visible.
        view.findViewById(R.id.linear_layout_root).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Utils.finishOrGoBack(((NfcActivity) getActivity()).isFromLandingPage(), (Activity) getActivity());
    }

    private View.OnClickListener activateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onActivateClicked();
        }
    };

    /**
     * Single entry point for both triggers, so overriding goToEnrollmentChoice changes both.
     */
    private void onActivateClicked() {
        goToEnrollmentChoice();
    }

    protected void goToEnrollmentChoice() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The replace is added to the back stack, so back from the selection screen returns here.
        transaction.replace(R.id.nfc_container, NfcEnrollmentSceltaCarteFragment.createInstance()).addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onPageAction(TutorialFragment.TutorialPage page, boolean checked) {
        // The page and checked values are ignored; any page action hides the tutorial and moves
        // on.
        tutorialView.setVisibility(View.GONE);
        onActivateClicked();
    }
}
