/*
 * Shows an informational screen for a user with no cards, whose one button opens a web page in
 * another app through an ACTION_VIEW intent built from a string resource. Once the host activity
 * exists, and only if it is a HomeActivity, the fragment hides the home progress and sets the
 * toolbar title and navigation buttons.
 */
package com.velvonia.presentation.fragment.carte;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.activity.HomeActivity;

public class EmptyCarteInformativaFragment extends Fragment {

    public static final String TAG = EmptyCarteInformativaFragment.class.getSimpleName();

    public static EmptyCarteInformativaFragment newInstance() {

        return new EmptyCarteInformativaFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_empty_carte_informativa, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button buttonGotoWebLink = (Button) view.findViewById(R.id.action_button);
        buttonGotoWebLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebLink();
            }
        });
    }

    private void openWebLink() {

        LogUtils.logInfo(TAG, "showWebLink called");

        // startActivity throws ActivityNotFoundException when no installed app can handle this
        // view intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.carte_url_trova_la_tua_carta)));
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Other host activities get no progress or toolbar changes.
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).hideHomeProgress();
        }
        // Configuro la home activity
        configureHomeActivity();

    }

    private void configureHomeActivity() {
        FragmentActivity activity = getActivity();
        if (getActivity() instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;

            homeActivity.setToolbarTitle(getString(R.string.cards_upper_case));

            // Home button shown and close button hidden, so the screen is left through the
            // navigation menu rather than closed like a flow step.
            homeActivity.setHomeButtonVisible(true);
            homeActivity.setCloseButtonVisible(false);

            homeActivity.showMenuNavigationIcon();
        }
    }





}
