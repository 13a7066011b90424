/*
 * Shows a selectable list of RowWrapper rows with a toolbar of cancel and save buttons and an
 * optional select-all checkbox, and reports the outcome to a ListPickerListener. Options arrive as
 * fragment arguments built by newInstance and are read in onCreate. onCreateView builds the
 * adapter around the same rows list, and onViewCreated wires the views to it. Because the adapter
 * and the select-all handler share that list, every selection change lands on the same RowWrapper
 * objects, which the save button then filters into the result. The host must call setListener, or
 * the buttons report nothing.
 */
package com.velvonia.presentation.utils.pickers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;

public class ListPickerFragment extends Fragment implements View.OnClickListener {
    public static final String ARG_VIEW_TITLE = "args_view_title";
    public static final String ARG_ITEMS = "args_items";
    public static final String ARG_MULTISEL_ENABLED = "args_multisel_enabled";
    public static final String ARG_CANSELECTALL_ENABLED = "args_canselectall_enabled";
    public static final String ARG_SELECTALLTEXT = "args_selectalltext";

    /**
     * Result codes the host passes to setResult; ListPickerActivity uses them for cancel and
     * confirm.
     */
    public static final int LIST_PICKER_OK = 9001;
    public static final int LIST_PICKER_CANCEL = 9002;

    private View rootView;
    private RecyclerView recyclerView;
    private TextView selectAllTextView;
    private String selectAllText;

    private ArrayList<ListPickerAdapter.RowWrapper> rows;
    private ListPickerAdapter adapter;

    private View selectAllLayout;
    private CheckBox selectAllCheckBox;

    //parametri input
    private String viewTitle;
    private boolean multiSelectEnabled;
    private boolean canSelectAllEnabled;

    //pulsanti della toolbar
    private Button cancelButton;
    private Button confirmButton;

    private ListPickerListener listener;

    /**
     * Every option is stored, even when null or false, so onCreate always finds each key.
     */
    public static ListPickerFragment newInstance(String viewTitle, ArrayList<ListPickerAdapter.RowWrapper> rows, boolean multiSelectEnabled, boolean canSelectAllEnabled, String selectAllText) {
        ListPickerFragment fragment = new ListPickerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIEW_TITLE, viewTitle);
        args.putParcelableArrayList(ARG_ITEMS, rows);
        args.putBoolean(ARG_MULTISEL_ENABLED, multiSelectEnabled);
        args.putBoolean(ARG_CANSELECTALL_ENABLED, canSelectAllEnabled);
        args.putString(ARG_SELECTALLTEXT, selectAllText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            if(getArguments().containsKey(ARG_VIEW_TITLE)) {
                viewTitle = getArguments().getString(ARG_VIEW_TITLE);
            }
            if(getArguments().containsKey(ARG_ITEMS)) {
                rows = getArguments().getParcelableArrayList(ARG_ITEMS);
            }
            if(getArguments().containsKey(ARG_MULTISEL_ENABLED)) {
                multiSelectEnabled = getArguments().getBoolean(ARG_MULTISEL_ENABLED);
            }
            if(getArguments().containsKey(ARG_CANSELECTALL_ENABLED)) {
                canSelectAllEnabled = getArguments().getBoolean(ARG_CANSELECTALL_ENABLED);
            }
            if(getArguments().containsKey(ARG_SELECTALLTEXT)) {
                String tempSelectAllText = getArguments().getString(ARG_SELECTALLTEXT);
                // A blank text is ignored and selectAllText stays null, so the layout's own text
                // is kept in onViewCreated.
                if(!StringUtils.isBlank(tempSelectAllText)){
                    selectAllText = tempSelectAllText;
                }
            }
        }
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //inflate della view principale del fragment
        rootView = inflater.inflate(R.layout.fragment_listpicker, container, false);

        //creazione dell'adapter
        adapter = new ListPickerAdapter(rows, multiSelectEnabled);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //view dei pulsanti della toolbar
        setupToolbar();

        //view per la selezione totale
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_selectall);
        selectAllLayout = rootView.findViewById(R.id.layout_selectall);

        //recycler view
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);

        //text view per la selezione totale
        selectAllTextView =(TextView) rootView.findViewById(R.id.text_selectalltypes);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //sostituisco il testo di default se ne è stato passato uno
        if(!StringUtils.isBlank(selectAllText)) {
            selectAllTextView.setText(selectAllText);
        }

        // Visibility follows canSelectAllEnabled only; the checkbox listener below is attached
        // either way.
        if(selectAllLayout != null) {
            if(canSelectAllEnabled) {
                selectAllLayout.setVisibility(View.VISIBLE);
            } else {
                selectAllLayout.setVisibility(View.GONE);
            }
        }

        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //spunto o tolgo la spunta a tutte le righe dati della lista
                for (int i = 0; i < rows.size(); i++) {
                    // Only rows of type 16, the type createItemHolder inflates with the data
                    // layout, are changed, and other rows keep their flag. For rows of types 1,
                    // 16, 16, checking the box selects the two type-16 rows. notifyDataSetChanged
                    // then redraws every holder from the updated flags.
                    if (rows.get(i).getType() == 16) {
                        rows.get(i).setSelected(b);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });

        // The same title, or the default string, that the toolbar shows is announced for
        // accessibility when the view appears.
        if (viewTitle != null && !viewTitle.isEmpty()) {
            AccessibilityUtils.announceOnView(getActivity(), viewTitle, rootView);
        } else {
            AccessibilityUtils.announceOnView(getActivity(), getString(R.string.listpicker_default_toolbar_title), rootView);
        }
    }

    /**
     * The listener is a plain field and is not saved with the fragment state, so a host must set
     * it again after recreation.
     */
    public void setListener(ListPickerListener newListener) {
        this.listener = newListener;
    }

    //utilizza la toolbar presente dentro il layout del fragment
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        //pulsanti utilizzati dalla toolbar
        cancelButton =(Button)rootView.findViewById(R.id.toolbar_cancel_button);
        confirmButton=(Button)rootView.findViewById(R.id.toolbar_confirm_button);

        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        cancelButton.setText(R.string.annulla);
        confirmButton.setText(R.string.salva);

        // A null or empty title falls back to the default title resource, matching the
        // accessibility announcement.
        if(viewTitle != null && !viewTitle.isEmpty()) {
            TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(viewTitle);
        } else {
            TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.listpicker_default_toolbar_title);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this fragment as click listener, so they are told apart by view id.
        if(v.getId() == R.id.toolbar_cancel_button) {
            if(listener != null) {
                listener.onCancel();
            }
        } else if(v.getId() == R.id.toolbar_confirm_button) {
            //creo un array delle righe selezionate
            ArrayList<ListPickerAdapter.RowWrapper> selRows = new ArrayList<>();
            // Collects rows of any type whose flag is set, in list order; with nothing selected
            // the listener gets an empty list, not null.
            for(int i = 0; i < adapter.getRows().size(); i++) {
                if(adapter.getRows().get(i).isSelected()) {
                    selRows.add(adapter.getRows().get(i));
                }
            }

            if(listener != null) {
                listener.onConfirm(selRows);
            }
        }
    }
}
