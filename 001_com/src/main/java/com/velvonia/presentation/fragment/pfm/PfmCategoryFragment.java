/*
 * Shows a list of categories for a single choice and reports the tapped one to a listener.
 * newInstance stores the list and the position of the category with the requested id. onCreate
 * restores both and decides from the first item whether the list holds macro or micro categories.
 * setupToolbar, called from onViewCreated after onCreate, uses that choice for the title and the
 * spoken announcement. onActivityCreated builds the adapter with the stored position, and each tap
 * updates selectedPosition, notifies the listener and announces the category as checked.
 */
package com.velvonia.presentation.fragment.pfm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.userCategories.Category;
import com.velvonia.presentation.adapter.PfmCategoryAdapter;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;

public class PfmCategoryFragment extends Fragment {

    private static final String logTag = PfmCategoryFragment.class.getSimpleName();

    private ArrayList<Category> categories;
    private boolean macroCategory;
    /**
     * Holds -1 when no category matched the requested id or the argument is missing.
     */
    private int selectedPosition;
    private RecyclerView categoryList = null;

    public ActionListener actionListener;


    // -------------------------------------------- EVENTS LISTENER --------------------------------------------

    public interface ActionListener {
        void onCategorySelected(Category category);
    }



    /**
     * The listener lives only on this instance and is not saved in the arguments.
     */
    private void setActionListener(ActionListener listener) throws ClassCastException {
        actionListener = listener;
    }



    // -------------------------------------------- BUILDER METHODS --------------------------------------------

    public static PfmCategoryFragment newInstance(ArrayList<Category> categories, ActionListener listener, int categoryId) {

        PfmCategoryFragment fragment = new PfmCategoryFragment();
        fragment.setActionListener(listener);

        Bundle args = new Bundle();
        args.putParcelableArrayList("args_PfmCategoryFragment_mode", categories);
        // The position is computed here, so categories must be non-null, since findPosition reads
        // its size.
        args.putInt("SELECTED_POSITION", findPosition(categories, categoryId));

        fragment.setArguments(args);

        return fragment;
    }



    // --------------------------------------- LIFECYCLE INITIALIZATION METHODS --------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo(logTag, "onCreate");

        if(getArguments() != null && getArguments().containsKey("args_PfmCategoryFragment_mode")){
            categories = getArguments().getParcelableArrayList("args_PfmCategoryFragment_mode");
            // Defaults to -1, the same value findPosition returns when nothing matches.
            selectedPosition = getArguments().getInt("SELECTED_POSITION", -1);

            if (categories != null && !categories.isEmpty()) {
                // Only the first element decides the mode. With an empty list macroCategory stays
                // false, so the micro title is shown.
                macroCategory = categories.get(0).isMacroCategory();
            } else {
                LogUtils.logError(logTag, "Categories list is empty!!!");
            }
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(logTag, "onCreateView");

        return inflater.inflate(R.layout.fragment_pfm_add_category, container, false);
    }



    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        LogUtils.logInfo(logTag, "onViewCreated");

        setupToolbar(rootView);

        categoryList = (RecyclerView) rootView.findViewById(R.id.pfm_category_list);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtils.logInfo(logTag, "onActivityCreated - size DataSet: " + categories.size());

        categoryList.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        categoryList.setLayoutManager(layout);
        // The adapter receives the initial position so it can mark the preselected row.
        PfmCategoryAdapter adapter = new PfmCategoryAdapter(categories, selectedPosition);

        adapter.setOnItemClickListener(new PfmCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter was built from.
                Category category = categories.get(position);

                LogUtils.logInfo(logTag, "onItemClick - Category selected: " + category.getName());

                // Only the fragment's field changes here. The listener is told next, if one is
                // set.
                selectedPosition = position;
                if (actionListener != null) {
                    actionListener.onCategorySelected(category);
                }
                // The spoken text is the category name followed by " - " and the localized
                // "checked" string.
                AccessibilityUtils.announce(getContext(), (CharSequence) (category.getName() +" - "+ getString(R.string.checked)));
            }
        });

        categoryList.setAdapter(adapter);
    }



    // -------------------------------------------- UI METHODS --------------------------------------------

    private void setupToolbar(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // INVISIBLE hides the confirm button but keeps its space in the toolbar layout, unlike
        // GONE.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.indietro);

        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView title = (TextView) rootView.findViewById(R.id.toolbar_title);
        title.setVisibility(View.VISIBLE);
        // macroCategory was already set in onCreate, which runs before onViewCreated calls this
        // method.
        if (macroCategory) {
            title.setText(R.string.pfm_macrocategories);
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.pfm_macrocategories));
        } else {
            title.setText(R.string.pfm_microcategories);
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.pfm_microcategories));
        }
    }



    /**
     * Scans the list in order and returns the index of the first category whose id equals
     * categoryId, or -1 if none does. For ids [4, 7, 9], categoryId 7 gives 1 and 5 gives -1. With
     * duplicate ids, the earliest one wins.
     */
    private static int findPosition(ArrayList<Category> categories, int categoryId) {
        int position = -1;

        for (int i=0 ; i<categories.size() ; i++) {
            // categoryId is boxed before the equals call, so a match needs getId to return an
            // equal boxed value.
            if (categories.get(i).getId().equals(categoryId)) {
                position = i;
                return position;
            }
        }

        return position;
    }

}
