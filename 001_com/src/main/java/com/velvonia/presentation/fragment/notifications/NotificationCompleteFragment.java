/*
 * Shows a static completion screen for notification settings whose toolbar confirm button finishes
 * the host activity; it uses no arguments or saved state.
 */
package com.velvonia.presentation.fragment.notifications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;

public class NotificationCompleteFragment extends Fragment {

    /**
     * The arguments bundle is empty; setting it means getArguments returns a bundle rather than
     * null.
     */
    public static NotificationCompleteFragment newInstance() {
        final Bundle args = new Bundle();

        final NotificationCompleteFragment fragment = new NotificationCompleteFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_complete, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is attached in onViewCreated, once the view returned by onCreateView
        // exists, and ends the activity with supportFinishAfterTransition.
        view.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getActivity().supportFinishAfterTransition();
            }
        });
    }
}
