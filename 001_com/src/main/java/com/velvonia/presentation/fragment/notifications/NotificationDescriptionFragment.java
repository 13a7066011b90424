/*
 * Shows the detail of one notification type: a title, a description with its own accessibility
 * text, and a switch that turns that notification on or off. The values arrive in the arguments
 * bundle, are copied to fields in onCreate and written back in onSaveInstanceState, so after
 * recreation the switch reflects the last toggled state rather than the original argument. Each
 * toggle updates the enabled field and is reported, with the profile code, to the target fragment
 * through OnProfileChangeListener. On resume the title is announced for accessibility, and each
 * view creation records an analytics screen through TealiumUtils.
 */
package com.velvonia.presentation.fragment.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class NotificationDescriptionFragment extends Fragment {
    /**
     * These mirror the argument keys one to one; accessibilityDescription equals description when
     * the fragment is built through newInstanceSimple.
     */
    private String title, description, profileCode, accessibilityDescription;
    /**
     * Current switch state; it starts from the isEnabled argument and follows every toggle, so it
     * is what gets saved.
     */
    private boolean enabled;
    private SwitchCompat notificationSwitch;

    /**
     * The target fragment receives the switch changes and must implement OnProfileChangeListener.
     */
    public static NotificationDescriptionFragment newInstance(final String titleDetail, final String descriptionDetail,
                                                              final String descriptionAccess, final String profileCode,
                                                              final boolean isEnabled, final Fragment targetFragment) {
        final Bundle args = new Bundle();
        args.putString("titleDetail", titleDetail);
        args.putString("descriptionDetail", descriptionDetail);
        args.putString("descriptionDetailAccess", descriptionAccess);
        args.putString("profileCode", profileCode);
        args.putBoolean("isEnabled", isEnabled);

        final NotificationDescriptionFragment fragment = new NotificationDescriptionFragment();
        fragment.setTargetFragment(targetFragment, 0);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes descriptionDetail twice, so the screen reader reads the same text that is displayed.
     */
    public static NotificationDescriptionFragment newInstanceSimple(final String titleDetail, final String descriptionDetail,
                                                              final String profileCode,
                                                              final boolean isEnabled, final Fragment targetFragment) {
        return newInstance(
                titleDetail, descriptionDetail, descriptionDetail, profileCode, isEnabled, targetFragment
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state takes priority over the arguments because it carries the enabled value
        // after any toggle; both branches read the same five keys.
        if (null == savedInstanceState) {
            title = getArguments().getString("titleDetail");
            description = getArguments().getString("descriptionDetail");
            accessibilityDescription = getArguments().getString("descriptionDetailAccess");
            profileCode = getArguments().getString("profileCode");
            enabled = getArguments().getBoolean("isEnabled");
        } else {
            title = savedInstanceState.getString("titleDetail");
            description = savedInstanceState.getString("descriptionDetail");
            accessibilityDescription = savedInstanceState.getString("descriptionDetailAccess");
            profileCode = savedInstanceState.getString("profileCode");
            enabled = savedInstanceState.getBoolean("isEnabled");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("titleDetail", title);
        outState.putString("descriptionDetail", description);
        outState.putString("descriptionDetailAccess", accessibilityDescription);
        outState.putString("profileCode", profileCode);
        outState.putBoolean("isEnabled", enabled);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_detail, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is announced again each time the user returns to this
        // screen, not only when it first opens.
        AccessibilityUtils.announce((Context) getActivity(), (CharSequence) title);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        view.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The activity can be null if the fragment is detached before the click is
                // handled; the check avoids calling onBackPressed on null.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        final TextView titleTextView = (TextView) view.findViewById(R.id.toolbar_title);
        titleTextView.setText(title);

        final TextView descriptionTextView = (TextView) view.findViewById(R.id.notification_detail_text);
        descriptionTextView.setText(description);
        descriptionTextView.setContentDescription(accessibilityDescription);

        notificationSwitch = (SwitchCompat) view.findViewById(R.id.notification_detail_switch);
        // The initial state is set before the listener is registered, so showing the stored value
        // does not report a change to the target fragment.
        notificationSwitch.setChecked(enabled);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enabled = isChecked;
                // The target fragment is cast on every toggle; if none was set or it does not
                // implement OnProfileChangeListener, the cast or the call throws.
                OnProfileChangeListener.class.cast(getTargetFragment()).onProfileChanged(profileCode, isChecked);
            }
        });

        trackTealiumScreen();
    }

    /**
     * Tags the screen with the settings feature, notification-settings flow and detail step names;
     * it runs from onViewCreated, so once per view creation.
     */
    protected void trackTealiumScreen() {
        final TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_impostazioni),
                getString(R.string.tealium_flusso_name_impostazioni_notifiche),
                getString(R.string.tealium_step_name_impostazioni_notifiche_dettaglio)
        );
    }

    public interface OnProfileChangeListener {
        void onProfileChanged(final String profileCode, final boolean isEnabled);
    }
}
