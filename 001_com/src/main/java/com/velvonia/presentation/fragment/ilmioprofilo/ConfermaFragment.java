/*
 * Shows a confirmation message whose string resource id comes from the fragment arguments, and
 * hides the soft keyboard once the view exists. Handing it the presenter immediately asks that
 * presenter to open the profile screen for the target fragment.
 */
package com.velvonia.presentation.fragment.ilmioprofilo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloContract;

public class ConfermaFragment extends IlMioProfiloPageFragment {
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conferma, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        ((TextView)view.findViewById(R.id.conferma_message_text)).setText(getArguments().getInt("com.velvonia.presentation.fragment.ConfermaFragment_MESSAGE_RES"));
        // The focused view is needed only for its window token; if nothing has focus, the keyboard
        // is left alone.
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void setActionsListener(final IlMioProfiloContract.ActionsListener presenter) {
        // Receiving the listener triggers navigation at once, so this page does not wait for user
        // input before handing control back to the profile fragment.
        presenter.openProfileFragment(getTargetFragment());
    }
}
