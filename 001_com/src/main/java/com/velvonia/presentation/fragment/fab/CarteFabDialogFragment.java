/*
 * Shows a cancelable dialog with no title that lists card actions. Each FAB_ITEM pairs a label and
 * an icon resource with a list of code strings. The caller passes the chosen items and a listener
 * through newInstance. The items travel in the arguments bundle and the listener is kept as the
 * target fragment, so onCreate reads both back, even after the fragment is recreated. Views are
 * looked up in onViewCreated and wired in onActivityCreated, which runs after it. A tap on a row
 * reports the row index to the listener, and onDialogReady is sent once the list has its adapter.
 */
package com.velvonia.presentation.fragment.fab;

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
import android.widget.ListView;

import com.velvonia.R;
import com.velvonia.presentation.adapter.CarteFabAdapter;
import com.velvonia.presentation.views.utils.OnSwipeTouchListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarteFabDialogFragment extends DialogFragment {


    /**
     * Each constant carries a label resource id, an icon resource id and the code strings written
     * after them. ABILITA_OPERAZIONI passes no codes, so its list is empty.
     */
    public enum FAB_ITEM {
        SOSPENSIONE_SBLOCCO(R.string.fab_sospendi_attiva,
                R.drawable.icon_control_carta, "SB", "ZL"),
        BLOCCO(R.string.fab_blocca, R.drawable.icon_blocca_carta,
                "BL", "BS", "BU", "ZM"),
        VARIAZIONE_LIMITI(R.string.fab_variazione_limiti,
                R.drawable.icon_limiti_carta, "V5", "VB", "WM", "WT", "VW", "SD"),
        RICHIEDI_DUPLICATO(R.string.fab_richiedi_duplicato,
                R.drawable.icon_duplica_carta, "RF"),
        GEOCONTROL(R.string.fab_geocontrol, R.drawable.icon_geocontrol_carte, "WB"),
        CREA_CARTA_VIRTUALE(R.string.fab_crea_carta_virtuale,
                R.drawable.icon_carta_virt, "AlwaysVisible"),
        ABILITA_OPERAZIONI(R.string.fab_abilita_operazioni, R.drawable.icon_abilita),
        ALTRE_FUNZIONI(R.string.fab_altre_funzioni, R.drawable.icon_altrefunz,
                "ZP", "RP", "MI"),
        RICARICA_PREPAGATA(R.string.ricarica_carta, R.drawable.icon_menu_ricarica_carta, "AlwaysVisible"),
        RIEMISSIONE(R.string.fab_riemissione, R.drawable.icon_riemetti, "AlwaysVisible"),
        ALLEGA_DENUNCIA(R.string.fab_allega_denuncia, R.drawable.icon_clip, "MD");

        public final int labelResId, iconResId;
        private final List<String> codeList;

        /**
         * With varargs, leaving out the codes gives an empty array rather than null, so
         * Arrays.asList runs for every constant here and returns a fixed-size list. The ArrayList
         * branch is reached only when null is passed explicitly.
         */
        private FAB_ITEM(int labelResId, int iconResId, String... codes) {
            this.labelResId = labelResId;
            this.iconResId = iconResId;
            if (codes != null)
                this.codeList = Arrays.asList(codes);
            else
                this.codeList = new ArrayList<>();
        }

        public List<String> getCodes() {
            return this.codeList;
        }
    }

    public static final String TAG = CarteFabDialogFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the item list and onCreate reads it back.
     */
    private static final String BUNDLE_FAB_ITEM_LIST = "bundle_fab_item_list";

    private OnActionListener listener;

    private ViewGroup fabContainer;
    private View accessibilityContainer;
    private ListView fabList;
    private CarteFabAdapter adapter;
    private List<FAB_ITEM> fabItems;

    /**
     * The listener must be a Fragment, because it is cast and kept as the target fragment. The
     * list must be Serializable, such as an ArrayList. If either condition fails, the cast throws
     * ClassCastException.
     */
    public static CarteFabDialogFragment newInstance(List<FAB_ITEM> fabItems, OnActionListener listener) {
        // Prepare args
        CarteFabDialogFragment fragment = new CarteFabDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_FAB_ITEM_LIST, (Serializable) fabItems);
        fragment.setArguments(args);
        fragment.setCancelable(true);
        fragment.setTargetFragment((Fragment)listener, 0);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the item list back from the arguments; onActivityCreated later hands it to the
        // adapter.
        this.fabItems = (List<FAB_ITEM>)getArguments().getSerializable(BUNDLE_FAB_ITEM_LIST);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        setCancelable(true);
        // Recovered from the target fragment rather than from newInstance, so the listener is set
        // again when the dialog is recreated by the fragment manager.
        listener = (OnActionListener) getTargetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fab_carte, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        getDialog().setCancelable(true);

        this.fabContainer = (ViewGroup)view.findViewById(R.id.fab_container);
        this.accessibilityContainer = view.findViewById(R.id.accessibility_container);

        this.fabList = (ListView)view.findViewById(R.id.fab_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A tap on either container closes the dialog. dismissAllowingStateLoss avoids the
        // exception that a plain dismiss throws once the host state has been saved.
        this.accessibilityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarteFabDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        this.fabContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarteFabDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        this.adapter = new CarteFabAdapter(getActivity(), this.fabItems);
        this.fabList.setAdapter(this.adapter);

        // A left swipe over the list also closes the dialog.
        this.fabList.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeLeft() {
                CarteFabDialogFragment.this.dismiss();
            }
        });

        this.fabList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener != null) {
                    // Only the row index is sent, so the receiver must map it to the item list it
                    // supplied. For example, with items [BLOCCO, GEOCONTROL], tapping the second
                    // row sends 1.
                    listener.onActionSelected(i);
                }
            }
        });

        // Called last, after the adapter and all click and touch listeners are set, so the host
        // sees a populated list.
        listener.onDialogReady();
    }

    /**
     * Implemented by the fragment passed to newInstance. onActionSelected receives a zero-based
     * row index, and onDialogReady fires at the end of each onActivityCreated.
     */
    public interface OnActionListener {
        void onActionSelected(int index);
        void onDialogReady();
    }
}
