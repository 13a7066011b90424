/*
 * Shows a static screen inflated from its layout and wires the shared toolbar after the view
 * exists. The title is set to the upper-cased "in offerta" string and announced for accessibility.
 * The confirm and cancel buttons are hidden and a back arrow pops the back stack.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class AroundMeCantShowDealsFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_around_me_cant_show_deals, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
    }

    /**
     * The parent must contain a view with id toolbar holding the title, confirm, cancel and
     * back-arrow views, or findViewById returns null and the calls on it fail.
     */
    public void setupToolbar(View parent) {
        View toolbarView = parent.findViewById(R.id.toolbar);
        TextView title = (TextView) toolbarView.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.in_offerta).toUpperCase());
        // Newlines in the title are replaced with spaces so a multi-line title is announced as one
        // phrase.
        String announceText = title.getText().toString().replace("\n", " ");
        // This suffix is a fixed literal and not a string resource, so it is not localized like
        // the title.
        announceText += ", caricamento completato";
        AccessibilityUtils.announce(getContext(), (CharSequence) announceText);
        toolbarView.findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });
    }
}
