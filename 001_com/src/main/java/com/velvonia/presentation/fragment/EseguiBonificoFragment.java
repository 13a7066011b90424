/*
 * Shows the IBANs of an address-book contact passed under "ADDRESSBOOK_CONTACT". One inflated row
 * is added per IBAN, labelled with its BIC when one is set. The back row pops the fragment back
 * stack. Any exception while setting up the rows or the back listener is logged and swallowed,
 * leaving the screen partly built.
 */
package com.velvonia.presentation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;

import java.util.ArrayList;

public class EseguiBonificoFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    Contatto contact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_esegui_bonifico, container, false);
        // The contact is read here and used in onActivityCreated. A missing argument leaves it
        // null, and the resulting exception there is caught and logged.
        contact = getArguments().getParcelable("ADDRESSBOOK_CONTACT");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            LinearLayout iban;

            ArrayList<LinearLayout> esegui_bf = new ArrayList<>();

            iban = (LinearLayout) getView().findViewById(R.id.lab_iban);
            LinearLayout back = (LinearLayout) getView().findViewById(R.id.back);

            iban.setVisibility(View.VISIBLE);

            // Rows are added only for a non-empty IBAN list. The container is made visible either
            // way.
            if (!contact.getIban().isEmpty()) {
                addIbanRows(contact, iban, esegui_bf);
            }

            for (int i = 0; i < esegui_bf.size(); i++) {

                esegui_bf.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pops the back stack immediately instead of scheduling the pop.
                    getFragmentManager().popBackStackImmediate();
                }
            });


        } catch (Exception e) {
            LogUtils.logError("ESEGUI BONIFICO", "errore " + e);
            LogUtils.logThrowable(e);
        }
    }

    private void addIbanRows(Contatto contatto, LinearLayout iban, ArrayList<LinearLayout> esegui_bf) {

        iban.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int c = contatto.getIban().size();

        for (int k = 0; k < c; k++) {
            // Inflated with no parent, then attached to the IBAN container by addView below.
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_esegui_bonifico, null);
            TextView bic = (TextView) layout.findViewById(R.id.section_bic);

            // With a BIC, the number uses the add_n_iban label and the BIC line is filled. Without
            // one, the category_iban label is used and the BIC line is INVISIBLE, so it still
            // takes up its space.
            if (contatto.getIban().get(k).getCodiceBic() != null) {
                ((TextView) layout.findViewById(R.id.section_number)).setText(getString(R.string.add_n_iban) + ": " + contatto.getIban().get(k).getIban());
                bic.setText(getString(R.string.add_bic_iban) + ": " + contatto.getIban().get(k).getCodiceBic());

            } else {
                ((TextView) layout.findViewById(R.id.section_number)).setText(getString(R.string.category_iban) + ": " + contatto.getIban().get(k).getIban());
                bic.setVisibility(View.INVISIBLE);
            }

            layout.setVisibility(View.VISIBLE);
            iban.addView(layout);

            // Each row is also collected in esegui_bf, which the caller walks afterward to attach
            // a click listener.
            esegui_bf.add(layout);
        }
    }
}
