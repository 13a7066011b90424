/*
 * Restores a PayGo profile with no card-choice step. newInstance puts a Flag in the arguments, and
 * onCreate reads it back. When the presenter is ready, the fragment takes the host NfcActivity's
 * PayGo-active cards and enrolls them with that flag, then asks the presenter to load the
 * enrollment. On failure it calls Utils.finishOrGoBack, passing whether the activity came from the
 * landing page. Around the inherited loading handling it switches the visibility of its own
 * progress container.
 */
package com.velvonia.presentation.fragment.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.presenters.nfc.NfcHceEnrollmentPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.views.progress_view.CircleProgressBar;
import com.velvonia.presentation.views.progress_view.ProgressStartPoint;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;

@WithPresenter(presenterClass = NfcHceEnrollmentPresenter.class)
public class NfcEnrollmentRestoreProfileFragment extends NfcEnrollmentSceltaCarteFragment {

    private static final String logTag = NfcEnrollmentRestoreProfileFragment.class.getSimpleName();
    /**
     * Set only in onCreate from the "flag_lvp_extra" argument; it stays null when that key is
     * absent, and it is then passed to enrollCards as null.
     */
    private Flag flag = null;

    /**
     * Looked up in onViewCreated, so it is null before the view exists or when the layout lacks
     * the id; showLoading and hideLoading check for that.
     */
    private View progressContainer = null;

    /**
     * The flag goes under "flag_lvp_extra" so onCreate can read it back after the fragment is
     * re-created. A null flag is still stored under the key, so containsKey passes and flag ends
     * up null.
     */
    public static NfcEnrollmentRestoreProfileFragment newInstance(Flag flagLVP) {
        LogUtils.logInfo(logTag, "newInstance called");

        NfcEnrollmentRestoreProfileFragment fragment = new NfcEnrollmentRestoreProfileFragment();

        Bundle args = new Bundle();
        args.putParcelable("flag_lvp_extra", flagLVP);
        fragment.setArguments(args);

        return fragment;
    }

    //region == Fragment lifecycle ==
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo(logTag, "onCreate");
        if (getActivity() != null) {
            // Tracking is attached only while the fragment has an activity, because the Tealium
            // helper is built from it.
            new TealiumUtils(getActivity()).attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_pay_go_impostazioni),
                    getString(R.string.tealium_flusso_name_paygo_profile),
                    getString(R.string.tealium_step_name_paygo_ripristino_profilo));
        }
        if (getArguments() != null && getArguments().containsKey("flag_lvp_extra")) {
            LogUtils.logInfo(logTag, "OK: There's a flag LVP");
            flag = getArguments().getParcelable("flag_lvp_extra");
        } else {
            LogUtils.logInfo(logTag, "Warning: There's no flag LVP");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(logTag, "onCreateView");
        return inflater.inflate(R.layout.fragment_nfc_enrollment_restore_profile_invisible_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressContainer = view.findViewById(R.id.fragment_progress_container);
        // The progress bar is optional in the layout; it is set up only when findViewById returns
        // it.
        CircleProgressBar circleProgressBar = (CircleProgressBar) view.findViewById(R.id.circle_progress_bar);
        if (circleProgressBar != null) {
            circleProgressBar.setProgressIndeterminateAnimation(1500);
            circleProgressBar.setStartPositionInDegrees(ProgressStartPoint.BOTTOM);
        }
    }

    @Override
    protected ArrayList<UserCard> getUserCards() {
        // Starting from an empty list means a detached fragment returns an empty, non-null list.
        // When attached, the host is cast to NfcActivity and only the cards that
        // NfcUtils.filterPaygoActiveCards keeps are returned.
        ArrayList<UserCard> userCards = new ArrayList<>();
        if (getActivity() != null) {
            userCards = NfcUtils.filterPaygoActiveCards(((NfcActivity) getActivity()).getUserCards());
        }
        return userCards;
    }


    //endregion

    //region == Presenter lifecycle ==
    @Override
    protected void onPresenterReady(Presenter presenter) {
        super.onPresenterReady(presenter);
        LogUtils.logInfo(logTag, "onPresenterAvailable");

        // enrollCards hands the cards and flag to the presenter before loadEnrollment is
        // requested. Any exception from either call is logged and swallowed, so the screen stays
        // as it is.
        try {
            getActionsListener().enrollCards(getUserCards(), flag);
            getActionsListener().loadEnrollment();
        } catch (Exception ex) {
            LogUtils.logInfoWithError(logTag, "Errore onPresenterAvailable: " + ex.getMessage(), ex);
        }
    }

    @Override
    public void showEnrollmentFailure() {
        LogUtils.logInfo(logTag, "onCheckFragmentDismissed");
        // The host is cast to NfcActivity to learn whether it came from the landing page, which
        // decides between finishing and going back.
        Activity activity = getActivity();
        Utils.finishOrGoBack(((NfcActivity) activity).isFromLandingPage(), activity);
    }

    //endregion

    @Override
    public void showLoading() {
        // The parent's loading behaviour runs first, then this container becomes invisible;
        // hideLoading reverses both in the same order.
        super.showLoading();
        if (progressContainer != null) {
            progressContainer.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (progressContainer != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }

    }
}
