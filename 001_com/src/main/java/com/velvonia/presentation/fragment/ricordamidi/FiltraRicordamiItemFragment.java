/*
 * Full-screen dialog that narrows a list by type checkboxes, a free-text search and a SCADENZE
 * state, then reports the choice to its target fragment through onActivityResult with request code
 * 1. newInstance stores the current filters in the arguments, and onViewCreated restores them into
 * the checkboxes, the search field and the spinner. The search button sends RESULT_CANCELED when
 * nothing is selected; otherwise it sends RESULT_OK carrying only the non-default values. The
 * reset button clears all three inputs without closing the dialog. Checkbox tags serve as the
 * filter strings in both directions.
 */
package com.velvonia.presentation.fragment.ricordamidi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.adapter.HeaderSpinnerAdapter;
import com.velvonia.presentation.views.HeaderSpinner;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FiltraRicordamiItemFragment extends DialogFragment {

    public static final String TAG = FiltraRicordamiItemFragment.class.getSimpleName();
    private HeaderSpinner stateSpinner;
    private EditText searchInput;
    /**
     * Spinner entries in display order; the adapter below is built from this array.
     */
    private final SCADENZE[] stateValues = {
            SCADENZE.TUTTI,
            SCADENZE.DA_PAGARE,
            SCADENZE.DA_COMPLETARE,
            SCADENZE.DA_FIRMARE,
            SCADENZE.IN_SCADENZA,
            SCADENZE.SCADUTO
    };

    public FiltraRicordamiItemFragment() {
    }

    /**
     * Only non-null values, and a non-empty filters array, are stored; onViewCreated uses defaults
     * for anything absent. The target receives the result with request code 1.
     */
    public static FiltraRicordamiItemFragment newInstance(SCADENZE type, String keysearch, String[] filters, Fragment target) {
        Bundle bundle = new Bundle();
        if (keysearch != null)
            bundle.putString("search_key", keysearch);

        if (filters != null && filters.length > 0)
            bundle.putStringArray("filters", filters);

        if (type != null)
            bundle.putSerializable("scadenza_type", type);

        FiltraRicordamiItemFragment fragment = new FiltraRicordamiItemFragment();
        fragment.setTargetFragment(target, 1);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, using the app theme, so the dialog covers the window without the standard
        // dialog decoration.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filtra_ricordami_di_item, container, false);
        setMenuVisibility(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog's window exists by this point, so the slide-up animation can be set on its
        // attributes.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.SlideUpAnimation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs first because the checkbox list is needed by the search and reset handlers below.
        bindCheckBoxes(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        searchInput = (EditText) view.findViewById(R.id.input_search);
        // Falls back to an empty field when no search key was passed.
        searchInput.setText(getArguments().getString("search_key", ""));
        stateSpinner = (HeaderSpinner) view.findViewById(R.id.state_spinner);

        // Labels come from each SCADENZE value's string resource rather than from its name.
        HeaderSpinnerAdapter<SCADENZE> adapter = new HeaderSpinnerAdapter<SCADENZE>(getActivity(), android.R.id.text1, stateValues, R.layout.item_generic_spinner_green_arrow) {
            @Override
            public String getItemLabel(int position) {
                return getString(getItem(position).getLabelResId());
            }
        };
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        stateSpinner.setAdapter(adapter);
        stateSpinner.setPrompt("Seleziona lo stato");

        final SCADENZE type = (SCADENZE) getArguments().getSerializable("scadenza_type");

        // set spinner adapter selection
        if(type != null) {
            // The selection is posted so it runs after this setup has finished, and it is offset
            // by one from the adapter position. With no type passed, the spinner keeps its default
            // selection.
            final int position = adapter.getPosition(type);
            stateSpinner.post(new Runnable() {
                @Override
                public void run() {
                    stateSpinner.setSelection(position + 1);
                }
            });
        }

        view.findViewById(R.id.filtra_operazioni_cerca_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collection<String> filters = collectCheckedFilters();
                String keysearch = searchInput.getText().toString();
                SCADENZE type = (SCADENZE) stateSpinner.getSelectedItem();

                // set empty result
                if (filters.size() <= 0 && keysearch.isEmpty() && type == SCADENZE.TUTTI) {
                    getTargetFragment().onActivityResult(1, Activity.RESULT_CANCELED, null);
                    dismiss();
                    return;
                }

                // set filters
                Intent data = new Intent();
                if (filters.size() > 0)
                    data.putExtra("filters", filters.toArray(new String[filters.size()]));

                // set keysearch
                if (!keysearch.isEmpty())
                    data.putExtra("search_key", keysearch);

                // set status
                if (type != SCADENZE.TUTTI)
                    data.putExtra("VALUE", type);

                getTargetFragment().onActivityResult(1, Activity.RESULT_OK, data);
                dismiss();
            }
        });

        view.findViewById(R.id.filtra_operazioni_elimina_filtri_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the inputs only; the dialog stays open and no result is sent until search
                // is pressed.
                uncheckAll();
                clearSearchInput();
                resetStateSpinner();
            }
        });

        attachTealiumFeatures8();
    }

    private void resetStateSpinner() {
        stateSpinner.setSelection(0);
    }

    /**
     * Filled by bindCheckBoxes; uncheckAll and collectCheckedFilters both iterate it.
     */
    private List<AppCompatCheckBox> checkBoxes = new LinkedList<>();

    private void bindCheckBoxes(View view) {
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_tipologia_appuntamento));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_tipologia_carte));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_tipologia_scansione));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_tipologia_pagamento));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_tipologia_promemoria));
        checkBoxes.add((AppCompatCheckBox) view.findViewById(R.id.checkbox_tipologia_scadenza_titoli));

        // set checked checkboxes
        String[] filters = getArguments().getStringArray("filters");
        if (filters != null && filters.length > 0) {
            for (String filter : filters) {
                CheckBox checkBox = (CheckBox) view.findViewWithTag(filter);
                checkBox.setChecked(true);
            }
        }
    }

    private void clearSearchInput() {
        searchInput.setText("");
    }

    private void uncheckAll() {
        for (AppCompatCheckBox checkBox : checkBoxes)
            checkBox.setChecked(false);
    }

    private Collection<String> collectCheckedFilters() {
        // A set, so duplicate tags collapse and the order need not follow the checkboxes; the
        // search handler turns it into the String array of the result.
        Set<String> filters = new HashSet<String>();
        for (AppCompatCheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked())
                filters.add((String) checkBox.getTag());
        }
        return filters;
    }

    /**
     * Reports the ricordami_di function, list flow and filter-view step names through TealiumUtils
     * each time the view is created.
     */
    protected void attachTealiumFeatures8() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di),
                getString(R.string.tealium_flusso_name_ricordami_lista),
                getString(R.string.tealium_step_name_ricordami_di_vista_filtri));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //hide keyboard
        View view = getActivity().getCurrentFocus();
        if(view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
