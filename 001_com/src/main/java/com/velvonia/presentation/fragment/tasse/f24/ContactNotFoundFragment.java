/*
 * Shows a page telling the user that a contact was not found, with two buttons that act on the
 * hosting TasseActivity. onCreateView inflates the layout and announces a title for accessibility.
 * onViewCreated wires the buttons: close hides this page, and the action button hides it and then
 * opens the address book. Both buttons do nothing unless the fragment is attached to a
 * TasseActivity.
 */
package com.velvonia.presentation.fragment.tasse.f24;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.fragment.tasse.TassePageFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class ContactNotFoundFragment extends TassePageFragment {

    public static final String TAG = ContactNotFoundFragment.class.getCanonicalName();
    View closeButton;
    View actionButton;

    /**
     * Takes no arguments, so the page needs no state from its caller.
     */
    public static ContactNotFoundFragment newInstance() {
        return new ContactNotFoundFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindActions(TasseContracts.ActionsListener actionsListener) {

    }

    @Override
    public void submit(TasseContracts.ActionsListener actionsListener) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_contact_not_found, container, false);
        // Announced as the view is created, so screen-reader users hear the title when the page
        // appears.
        AccessibilityUtils.announce(getActivity(), getString(R.string.jiffy_title));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each button is looked up and null-checked on its own, so a layout without one of them
        // still gets a listener on the other.
        if (view != null) {
            closeButton = view.findViewById(R.id.close_btn);
            actionButton = view.findViewById(R.id.action_btn);
            if (actionButton != null) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTasseAfterClose();
                    }
                });
            }
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeTasseFlow();
                    }
                });
            }
        }
    }

    /**
     * If the fragment is detached or hosted by any other activity, the click is silently ignored.
     */
    private void closeTasseFlow() {
        if (getActivity() != null && getActivity() instanceof TasseActivity) {
            ((TasseActivity) getActivity()).hideContactNotFound();
        }
    }

    /**
     * The page is hidden first and the address book opened second, so the address book is not
     * shown underneath this page.
     */
    private void openTasseAfterClose() {
        closeTasseFlow();
        if (getActivity() != null && getActivity() instanceof TasseActivity) {
            ((TasseActivity) getActivity()).openAddressbook();
        }
    }
}
