/*
 * Shows the landing screen that leads into the tiraggio flow. In onCreate it attaches analytics
 * features and reads the optional push notification from the arguments. onCreateView inflates the
 * layout, wires the continue button to start TiraggioActivity and, under a HomeActivity host, sets
 * the toolbar. For a push-driven launch the toolbar swaps the navigation icon for a close button.
 * Each resume announces that loading has completed.
 */
package com.velvonia.presentation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.pushnotification.PushNotification;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.TiraggioActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class TiraggioLandingPageFragment extends Fragment {

    /**
     * Stays null when the fragment was not opened from a push notification; it picks the toolbar
     * variant in setupHomeToolbar.
     */
    private PushNotification pushNotification = null;

    public TiraggioLandingPageFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TiraggioLandingPageFragment.
     */
    public static TiraggioLandingPageFragment newInstance(PushNotification pushNotification) {
        TiraggioLandingPageFragment fragment = new TiraggioLandingPageFragment();
        Bundle args = new Bundle();
        // A null notification may be stored; getParcelable then returns null and the normal
        // toolbar is used.
        args.putParcelable("EXTRA_PUSH_NOTIFICATION", pushNotification);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null)
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_finanziamenti), getString(R.string.tealium_flusso_name_tiraggio),
                    getString(R.string.tealium_step_name_informativa));

        if (getArguments() != null) {
            pushNotification = getArguments().getParcelable("EXTRA_PUSH_NOTIFICATION");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TiraggioLandingPageFragment.class.getSimpleName(), "onCreateView");
        View view = inflater.inflate(R.layout.fragment_tiraggio_landing_page, container, false);
        View continueButton = view.findViewById(R.id.tiraggio_landing_page_activate_btn);
        continueButton.setOnClickListener(new ContinuaListener());

        // Runs after onCreate, so pushNotification is already read when the toolbar variant is
        // chosen.
        setupHomeToolbar();

        return view;
    }

    /**
     * Applies the settings of the Home toolbar, including the toolbar title.
     */
    private void setupHomeToolbar() {
        if (getActivity() != null) {
            // Under any other host activity the toolbar is left as is and an error is logged.
            if (getActivity() instanceof HomeActivity) {

                final HomeActivity activity = (HomeActivity) getActivity();
                activity.setToolbarTitle(getString(R.string.finanziamenti_fragment_title));
                // Make the toolbar visible
                activity.showToolbar();
                // Push-driven launches hide the navigation icon and show a close button instead.
                if (pushNotification != null) {
                    activity.hideNavigationIcon();
                    activity.setCloseButtonVisible(true);
                }
            } else {
                LogUtils.logError("FINANZIAMENTI", "Impossibile riconoscere l'activity");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(TiraggioLandingPageFragment.class.getSimpleName(), "onResume");
        // The announcement is the loans label, a comma and space, then the loading-completed text,
        // read as one phrase.
        String labelAnnuncio = this.getString(R.string.loans_upper_case);
        labelAnnuncio = labelAnnuncio + ", ";
        labelAnnuncio += this.getString(R.string.caricamento_coompletato_content_description);
        AccessibilityUtils.announce(getContext(), labelAnnuncio);

    }

    /**
     * This is the listener of the continua button. It opens the tiraggio activity.
     */
    public class ContinuaListener implements View.OnClickListener {

        public ContinuaListener() {
        }

        @Override
        public void onClick(View v) {

            // Launches TiraggioActivity from the fragment, without extras, so the push
            // notification is not passed on.
            Intent intent = new Intent(getActivity(), TiraggioActivity.class);
            startActivity(intent);
        }
    }


}
