/*
 * Shows a searchable list of tags, lets the user pick some, and hands the picked ones back to a
 * listener on confirm. newInstance packs the full list and the preselected list into the
 * arguments, and onCreate reads them back into allTags and selectedTags. onViewCreated builds the
 * toolbar and looks up the views. onActivityCreated then uses those views to attach the adapter
 * and the search filter, so it must run after them. The confirm button passes the same
 * selectedTags object that was given to the adapter. The listener is set only through newInstance
 * and is not kept in the arguments, so a fragment rebuilt from its arguments has none.
 */
package com.velvonia.presentation.fragment.pfm;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;
import com.velvonia.presentation.adapter.PfmTagsRecyclerViewAdapter;
import com.velvonia.presentation.views.InputView;

import java.util.ArrayList;
import java.util.List;

public class PfmAssociaEtichettaFragment extends Fragment {

    private static final String logTag = PfmAssociaEtichettaFragment.class.getSimpleName();

    /**
     * Starts empty so the adapter and the filter still get a list when the arguments lack the key.
     */
    private ArrayList<Etichetta> allTags = new ArrayList<>();
    /**
     * Passed by reference both to the adapter and, on confirm, to the listener.
     */
    private ArrayList<Etichetta> selectedTags = new ArrayList<Etichetta>();
    private RecyclerView tagList;
    private InputView searchInput;
    /**
     * Held only on this instance, so it is null whenever the fragment was not created through
     * newInstance.
     */
    private OnTagsSelectedListener tagsSelectedListener;


    // -------------------------------------------- EVENTS LISTENER --------------------------------------------

    public interface OnTagsSelectedListener {
        void onTagsSelected(List<Etichetta> selectedTags);
    }



    public void setOnTagsSelectedListener(OnTagsSelectedListener listener) {
        this.tagsSelectedListener = listener;
    }



    // -------------------------------------------- BUILDER METHODS --------------------------------------------

    public static PfmAssociaEtichettaFragment newInstance(List<Etichetta> allTags, List<Etichetta> selectedTags, OnTagsSelectedListener listener) {

        PfmAssociaEtichettaFragment fragment = new PfmAssociaEtichettaFragment();

        Bundle args = new Bundle();
        // Both casts require the caller to pass ArrayList instances, otherwise a
        // ClassCastException is thrown here. The full tag list is stored under the "mode" key.
        args.putParcelableArrayList("args_PfmAssociaEtichettaFragment_mode", (ArrayList<Etichetta>) allTags);
        args.putParcelableArrayList("args_selected_tag", (ArrayList<Etichetta>) selectedTags);

        fragment.setArguments(args);
        fragment.setOnTagsSelectedListener(listener);

        return fragment;
    }



    // --------------------------------------- LIFECYCLE INITIALIZATION METHODS --------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the key is absent, the empty list from the field initializer is kept and only a log
        // line is written.
        if(getArguments() != null && getArguments().containsKey("args_PfmAssociaEtichettaFragment_mode")){
            allTags = getArguments().getParcelableArrayList("args_PfmAssociaEtichettaFragment_mode");
            LogUtils.logInfo(logTag, "ListaEtichette size: " + allTags.size());
        }else{
            LogUtils.logInfo(logTag, "la lista delle etichette è vuota");
        }

        // When the key is absent, selectedTags stays the empty list created by its initializer.
        if(getArguments() != null && getArguments().containsKey("args_selected_tag")){
            selectedTags = getArguments().getParcelableArrayList("args_selected_tag");
            LogUtils.logInfo(logTag, "EtichetteSelezionate size: " + selectedTags.size());
        }else{
            LogUtils.logInfo(logTag, "Non risultano etichette selezionate");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(logTag, "onCreateView");

        return inflater.inflate(R.layout.fragment_pfm_associa_etichetta, container, false);
    }



    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        LogUtils.logInfo(logTag, "onViewCreated");

        setupToolbar(rootView);

        // These views are used in onActivityCreated, which the framework calls after this method.
        tagList = (RecyclerView) rootView.findViewById(R.id.tag_list);
        searchInput = (InputView) rootView.findViewById(R.id.search_tag);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtils.logInfo(logTag, "onActivityCreated");

        tagList.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        tagList.setLayoutManager(layout);
        // The adapter starts with every tag and receives the preselected list, so earlier choices
        // appear already checked.
        final PfmTagsRecyclerViewAdapter adapter = new PfmTagsRecyclerViewAdapter(allTags, selectedTags);
        adapter.setLimitListener(new PfmTagsRecyclerViewAdapter.OnShowDialogLimitItemChecked() {
            @Override
            public void onLimitReached() {
                // The adapter calls this when it reports the selection limit; this fragment only
                // shows an informational dialog.
                DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(), getString(R.string.attenzione),
                        getString(R.string.pfm_selected_tag_limit_dialog), null);
            }
        });
        tagList.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query matches every tag, because contains("") is true, so clearing the
                // field shows the full list again.
                String text = "";

                if(searchInput.getText() != null)
                    text = searchInput.getText().toString();

                ArrayList<Etichetta> filteredTags = new ArrayList<>();

                // Each keystroke filters the full allTags list, not the adapter's current
                // contents, so deleting characters widens the result again.
                for(Etichetta tag : allTags){
                    // The match is a case-sensitive substring test: "Spe" matches "Spesa" but not
                    // "spesa".
                    if(tag.getDescrizione().contains(text)){
                        filteredTags.add(tag);
                    }
                }

                // Only the displayed tags are replaced; selectedTags is not touched, so selections
                // hidden by the filter are kept.
                adapter.setTags(filteredTags);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }



    // ----------------------------------------------- UI METHODS -----------------------------------------------

    private void setupToolbar(final View rootView) {
        LogUtils.logInfo(logTag, "setupToolbar");

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);

        TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.indietro);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.salva);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.pfm_add_tag);

        toolbar.findViewById(R.id.toolbar_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirm just navigates back and the selection is dropped.
                if (tagsSelectedListener != null) {
                    tagsSelectedListener.onTagsSelected(selectedTags);
                }
                getActivity().onBackPressed();
            }
        });

        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the back navigation, while the view's window token
                // is still valid.
                hideSoftKeyboard(rootView);
                getActivity().onBackPressed();
            }
        });
    }



    private void hideSoftKeyboard(View view) {
        LogUtils.logInfo(logTag, "hideSoftKeyboard");

        // Flags 0 requests an unconditional hide for the window that owns the given view.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

}
