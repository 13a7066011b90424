/*
 * Shows a dialog of operations whose rows come from a FabAdapter; each pick is routed to a named
 * callback on the target fragment. newInstance puts three things in the arguments: an optional
 * list of action keys, a flag that hides the footer, and the selected rapporto code. onCreateView
 * inflates the layout and makes its outer containers close the dialog. onViewCreated wires the
 * list, adds the footer unless hidden and then sets the adapter. A row tap reads the row's key
 * string, calls the matching OnActionListener method and dismisses; the footer calls
 * onAddOperationSelected instead.
 */
package com.velvonia.presentation.fragment.fab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.presentation.adapter.FabAdapter;
import com.velvonia.presentation.views.utils.OnSwipeTouchListener;

import java.util.ArrayList;

public class LaMiaSituazioneFabDialogFragment extends DialogFragment {
    /**
     * Implemented by the target fragment. Each method answers one row key, except
     * onAddOperationSelected, which is called only from the footer.
     */
    public interface OnActionListener {
        void onMobilesSelected();
        void onCardRechargeSelected();
        void onMoneyTransferSelected();
        void onPaymentsSelected();
        void onTaxesSelected();
        void onGoalsSelected();
        void onAddOperationSelected();
        void onSavingBoxDepositSelected();
        void onSmartSaveDepositSelected();

    }

    public static final String TAG = LaMiaSituazioneFabDialogFragment.class.getSimpleName();

    private static final String ACTIONS = "ACTIONS";
    private static final String HIDE_ALL_OPERATIONS = "HIDE_ALL_OPERATIONS";
    private static final String RAPPORTO_SELECTED_FROM_FAB = "RAPPORTO_SELECTED_FROM_FAB";

    /**
     * Codice rapporto selezionato dall'utente e passato dal fragment
     */
    private String rapportoSelected;


    /**
     * actions is stored only when it is not null, so a null list leads onViewCreated to
     * FabAdapter's constructor without a list. rapportoSelected is stored even when it is null.
     */
    public static LaMiaSituazioneFabDialogFragment newInstance(Fragment targetFragment, ArrayList<String> actions,
                                                               boolean hideAllOperations, String rapportoSelected) {
        LaMiaSituazioneFabDialogFragment fabDialogFragment = new LaMiaSituazioneFabDialogFragment();

        Bundle args = new Bundle();
        if (actions != null) {
            args.putStringArrayList(ACTIONS, actions);
        }
        args.putBoolean(HIDE_ALL_OPERATIONS, hideAllOperations);
        args.putString(RAPPORTO_SELECTED_FROM_FAB, rapportoSelected);
        fabDialogFragment.setArguments(args);
        fabDialogFragment.setCancelable(true);
        fabDialogFragment.setTargetFragment(targetFragment, 0);

        return fabDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_fab, container, false);

        // getDialog() already returns the dialog here, because a DialogFragment creates its dialog
        // before it inflates the view.
        getDialog().setCancelable(true);

        View accessibilityContainer = view.findViewById(R.id.accessibility_container);
        accessibilityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View mainContainer = view.findViewById(R.id.container);
        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final ListView listView = (ListView) view.findViewById(R.id.fab_list);

        //Valorizzo la variabile rapportoSelected con il valore ricevuto dal fragment padre
        if(getArguments().containsKey(RAPPORTO_SELECTED_FROM_FAB)){
            // newInstance always writes this key, so the branch runs even when the stored value is
            // null.
            rapportoSelected = getArguments().getString(RAPPORTO_SELECTED_FROM_FAB);
        }

        // A left swipe anywhere on the list closes the dialog.
        listView.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeLeft() {
                dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FabAdapter adapter = null;
                // When the footer is added, ListView wraps the FabAdapter in a
                // HeaderViewListAdapter, so the FabAdapter is unwrapped here. No header views are
                // added, so the clicked position is also the index into FabAdapter.
                if(listView.getAdapter() instanceof HeaderViewListAdapter){
                    adapter = (FabAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
                }else if(listView.getAdapter() instanceof FabAdapter){
                    adapter = (FabAdapter) listView.getAdapter();
                }
                String actionSelected = adapter.getItem(position);

                // Keys are matched exactly and are case-sensitive. For example, a row whose key is
                // "taxes" calls onTaxesSelected. A key not listed here calls nothing.
                if ("payments".equals(actionSelected)) {
                    ((OnActionListener) getTargetFragment()).onPaymentsSelected();
                } else if ("moneytransfers".equals(actionSelected)) {
                    ((OnActionListener) getTargetFragment()).onMoneyTransferSelected();
                } else if ("cardrecharge".equals(actionSelected)) {
                    ((OnActionListener) getTargetFragment()).onCardRechargeSelected();
                } else if ("mobiles".equals(actionSelected)) {
                    ((OnActionListener) getTargetFragment()).onMobilesSelected();
                } else if ("taxes".equals(actionSelected)) {
                    ((OnActionListener) getTargetFragment()).onTaxesSelected();
                } else if ("getstione_obiettivi".equals(actionSelected)) {
                    ((OnActionListener) getTargetFragment()).onGoalsSelected();
                } else if ("versa_salvadanaio".equals(actionSelected)) {
                    ((OnActionListener) getTargetFragment()).onSavingBoxDepositSelected();
                } else if ("versa_smartsave".equals(actionSelected)) {
                    ((OnActionListener) getTargetFragment()).onSmartSaveDepositSelected();
                }
                // Runs after every row tap, whether or not a key matched.
                dismiss();
            }
        });

        // Defaults to false, so the footer is shown unless the caller sets the flag.
        boolean hideAllOperations = getArguments().getBoolean(HIDE_ALL_OPERATIONS, false);

        if (!hideAllOperations) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; addFooterView below attaches it to the list.
            View footer = layoutInflater.inflate(R.layout.item_fab_footer, null, false);

            // The footer handles its own click: it reports onAddOperationSelected to the target
            // fragment and closes the dialog.
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OnActionListener) getTargetFragment()).onAddOperationSelected();
                    dismiss();
                }
            });

            // Added before setAdapter, so the adapter set below is wrapped together with the
            // footer.
            listView.addFooterView(footer);
        }

        // A missing ACTIONS key means newInstance received null, so FabAdapter's constructor
        // without a list is used.
        if (getArguments().containsKey(ACTIONS)) {
            listView.setAdapter(new FabAdapter(getActivity(), getArguments().getStringArrayList(ACTIONS)));
        } else {
            listView.setAdapter(new FabAdapter(getActivity()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent window background leaves only the layout's own content visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
