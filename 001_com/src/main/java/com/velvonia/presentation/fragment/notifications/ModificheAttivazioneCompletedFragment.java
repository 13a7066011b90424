/*
 * Shows the final screen after activation changes are completed. It inflates the layout and
 * colours the toolbar green with the completion title. It hides the cancel button and turns the
 * confirm button into a close action that finishes the host activity.
 */
package com.velvonia.presentation.fragment.notifications;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;

public class ModificheAttivazioneCompletedFragment extends Fragment {

    public static ModificheAttivazioneCompletedFragment newInstance() {
        return new ModificheAttivazioneCompletedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_modifiche_attivazione_completed, container, false);
        final Resources resources = getResources();
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        setupToolbar(resources, toolbar);

        return view;
    }

    private void setupToolbar(final Resources resources, final Toolbar toolbar) {
        // The navigation content description uses the cancel string, which is what accessibility
        // services read for the toolbar's navigation button.
        toolbar.setNavigationContentDescription(resources.getString(R.string.annulla));

        final TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(resources.getString(R.string.notifiche_complete));
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        // Closing goes through supportFinishAfterTransition, so the activity ends with any
        // shared-element exit transition instead of returning to a previous fragment.
        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().supportFinishAfterTransition();
            }
        });

        // This is the same confirm view that got the click listener above, looked up again only to
        // set its label; the cancel button is hidden with GONE so it takes no space.
        final TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        final TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(TextView.GONE);
        confirmButton.setText(getString(R.string.chiudi_finale));
    }
}
