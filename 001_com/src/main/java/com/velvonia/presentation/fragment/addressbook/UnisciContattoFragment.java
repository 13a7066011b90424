/*
 * Screen for merging other address-book contacts into the contact passed in the
 * ADDRESSBOOK_CONTACT argument. It builds on AddressbookFragment, which supplies the adapter and
 * the actions listener used here. The confirm button refreshes the host activity view and passes
 * the base contact and the adapter's selected contacts to mergeContacts. The back button logs,
 * reloads the activity view and pops the back stack.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class UnisciContattoFragment extends AddressbookFragment {

    private Contatto contatto;

    @Override
    public ADDRESSBOOK_FRAGMENT_TYPE getFragmentType() {
        return ADDRESSBOOK_FRAGMENT_TYPE.UNISCI_CONTATTO;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null) {
            // Tags analytics with the address-book feature, the edit-or-add-contact flow and the
            // merge step.
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_rubrica),
                    getString(R.string.tealium_flusso_name_modifica_aggiungi_contatto),
                    getString(R.string.tealium_step_name_unisci_contatto)
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Read here, before onViewCreated wires the buttons that use it. The arguments must hold
        // the contact.
        contatto = getArguments().getParcelable("ADDRESSBOOK_CONTACT");

        return inflater.inflate(R.layout.fragment_unisci_contatto, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // HOOK
        final LinearLayout done = (LinearLayout) getView().findViewById(R.id.conferma);
        final LinearLayout back = (LinearLayout) getView().findViewById(R.id.back);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RubricaUtils.refreshActivityView(getActivity());

                // adapter comes from the base class, so the merge takes whatever contacts it
                // reports as selected at the moment confirm is tapped. The view is refreshed
                // first, whereas back reloads it.
                getActionsListener().mergeContacts(contatto, adapter.getSelectedContacts());
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logWarning(getString(R.string.unisci_contatto_fragment_title), "back");
                RubricaUtils.reloadActivityView(getActivity());
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void clearSearch() {
        RubricaUtils.reloadActivityView(getActivity());
        GenericDialogFragment.newInstanceLeftOnly(R.drawable.icon_info_small, "", getString(R.string.addressbook_generic_error), "Ok")
                .show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Returns the contact read in onCreateView, so it is null before the view is created.
     */
    public Contatto getBaseContact() {
        return this.contatto;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passes the screen title to AccessibilityUtils.announce each time the fragment resumes.
        AccessibilityUtils.announce(getActivity(), getString(R.string.unisci_contatto_fragment_title));
    }
}
