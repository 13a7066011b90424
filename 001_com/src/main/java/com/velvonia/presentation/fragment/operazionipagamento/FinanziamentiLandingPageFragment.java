/*
 * Displays the financing landing page by inflating a fixed layout, with no arguments, state or
 * listeners; each lifecycle override only calls the parent.
 */
package com.velvonia.presentation.fragment.operazionipagamento;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;

public class FinanziamentiLandingPageFragment extends Fragment {

    /**
     * Factory with no arguments, since the page reads nothing from a Bundle.
     */
    public static FinanziamentiLandingPageFragment newInstance() {
        return new FinanziamentiLandingPageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_finanziamenti_landing_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
