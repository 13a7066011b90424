/*
 * Builds a filter screen listing the user's conti and carte as checkable rows, and hands the
 * checked ids to a caller-supplied listener. The fragment reads both Rapporto lists from its
 * arguments in onCreate, binds views in onViewCreated, then turns each Rapporto into a
 * PfmRapportiContiCarteItem in onActivityCreated and gives those item lists to one adapter per
 * section. Each adapter holds the same item lists as the fragment, so checkbox changes made in the
 * rows are what the Cerca button later reads. Annulla and a successful search both leave the
 * screen through the activity's back press.
 */
package com.velvonia.presentation.fragment.pfm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.context.Anagrafica;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.session.SessionDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps rely on lifecycle order: views found in onViewCreated are used in onActivityCreated, and
 * contiItems and carteItems only exist once onActivityCreated has run.
 */
public class PfmFiltraOperazioniFragment extends Fragment {
    private static final String TAG = PfmFiltraOperazioniFragment.class.getSimpleName();
    /**
     * Source lists taken from the arguments bundle, which newInstance fills with the same keys
     * onCreate reads.
     */
    private ArrayList<Rapporto> conti;
    private ArrayList<Rapporto> carte;
    private RecyclerView contiRecyclerView;
    private RecyclerView carteRecyclerView;
    private PfmRapportiContiCarteAdapter contiAdapter;
    private PfmRapportiContiCarteAdapter carteAdapter;
    private TextView contoTextView;
    private TextView carteTextView;
    private View contiCarteDivider;
    private Button cancellaFiltriButton;
    /**
     * Set directly on the instance rather than stored in the bundle; the Cerca button calls it
     * after a valid selection.
     */
    private OnClickSearchListener searchListener;
    /**
     * Row models shared by reference with the adapters, so a row's checked flag set in the adapter
     * is visible here.
     */
    private ArrayList<PfmRapportiContiCarteItem> contiItems;
    private ArrayList<PfmRapportiContiCarteItem> carteItems;
    private String codiceFiscale;

    /**
     * Both lists go into the arguments under fixed keys, while the listener is passed by setter
     * because it cannot go in a Bundle.
     */
    public static PfmFiltraOperazioniFragment newInstance(ArrayList<Rapporto> conti, ArrayList<Rapporto> carte, OnClickSearchListener searchListener) {
        PfmFiltraOperazioniFragment fragment = new PfmFiltraOperazioniFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("LISTA_RAPPORTI_CONTI_PFM_EXTRA", conti);
        bundle.putParcelableArrayList("LISTA_RAPPORTI_CARTE_PFM_EXTRA", carte);
        fragment.setArguments(bundle);
        fragment.setSearchListener(searchListener);
        return fragment;
    }

    public void setSearchListener(OnClickSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Both lists are read only when both keys are present, so a bundle holding just one of
            // them leaves both fields unset.
            if (getArguments().containsKey("LISTA_RAPPORTI_CONTI_PFM_EXTRA") && getArguments().containsKey("LISTA_RAPPORTI_CARTE_PFM_EXTRA")) {
                conti = getArguments().getParcelableArrayList("LISTA_RAPPORTI_CONTI_PFM_EXTRA");
                carte = getArguments().getParcelableArrayList("LISTA_RAPPORTI_CARTE_PFM_EXTRA");
            }
        }
        codiceFiscale = Anagrafica.extractCodiceFiscale(SessionDataManager.getInstance().getContextPayload());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pfm_filtra_operazioni, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar(view);
        setupTealium();

        contoTextView = (TextView) view.findViewById(R.id.pfm_filtra_conto_text_view);
        contiCarteDivider = view.findViewById(R.id.pfm_filtra_conti_carte_divider);
        carteTextView = (TextView) view.findViewById(R.id.pfm_filtra_carte_text_view);
        contiRecyclerView = (RecyclerView) view.findViewById(R.id.pfm_conti_recycler_view);
        carteRecyclerView = (RecyclerView) view.findViewById(R.id.pfm_carte_recycler_view);
        Button cercaButton = Button.class.cast(view.findViewById(R.id.pfm_filtra_operazioni_cerca_button));

        cercaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects ids of checked rows from each section separately, keeping the order of
                // the item lists.
                List<String> contiIds = new ArrayList<>();
                for (PfmRapportiContiCarteItem item : contiItems) {
                    if (item.isChecked()) {
                        contiIds.add(item.getId());
                    }
                }

                List<String> carteIds = new ArrayList<>();
                for (PfmRapportiContiCarteItem item : carteItems) {
                    if (item.isChecked()) {
                        carteIds.add(item.getId());
                    }
                }
                // With nothing checked in either section a message dialog is shown and the screen
                // stays open; the listener is not called.
                if (contiIds.size() == 0 && carteIds.size() == 0) {
                    DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), getString(R.string.pfm_no_checkbox_selected));
                } else {
                    searchListener.onSearch(contiIds, carteIds);
                    // The search results are delivered first, then the back press removes this
                    // screen.
                    getActivity().onBackPressed();

                }

            }
        });


        // Its click handler is attached in onActivityCreated, once the item lists and adapters it
        // resets exist.
        cancellaFiltriButton = (Button) view.findViewById(R.id.pfm_filtra_operazioni_cancella_filtri_button);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each conto becomes one row: the name is its nickname, or a label built from the account
        // number, or the not-available string.
        contiItems = new ArrayList<>();
        String nickname;
        String iban;
        for (Rapporto conto : conti) {
            PfmRapportiContiCarteItem contoItem = new PfmRapportiContiCarteItem();
            contoItem.setId(conto.getId());
            nickname = "";
            iban = "";
            if (conto.getNickname() != null) {
                nickname = conto.getNickname();
            }
            if (conto.getCoordinateDaVisualizzare() != null && !StringUtils.isBlank(conto.getCoordinateDaVisualizzare().getNumeroContoCorrente())) {
                iban = conto.getCoordinateDaVisualizzare().getNumeroContoCorrente();
            }
            // The first four characters are followed by a slash, e.g. "12345678" becomes
            // "1234/5678"; shorter or missing numbers become " - ".
            if (iban.length() >= 4) {
                iban = iban.replaceFirst(iban.substring(0, 4), iban.substring(0, 4) + "/");
            } else {
                iban = " - ";
            }
            // The " - " placeholder doubles as the marker that no usable number was found.
            boolean hasIban = true;
            if (iban.equals(" - ")) {
                hasIban = false;
            }
            // Example: blank nickname and number "12345678" gives "Conto n.1234/5678"; blank
            // nickname and no number gives the not-available string.
            if (StringUtils.isBlank(nickname)) {
                if (hasIban) {
                    nickname = "Conto n." + iban;
                } else {
                    nickname = getString(R.string.informazione_non_disponibile);
                }
            }
            contoItem.setName(nickname);
            List<String> descriptions = new ArrayList<>();
            // Descriptions of subordinate rapporti with a card description are trimmed and shown
            // as tags under the conto row; entries without one are skipped.
            for (Rapporto rapportoSubordinato : conto.getRapportiSubordinati()) {
                if (rapportoSubordinato.getDescrizioneCarta() != null) {
                    descriptions.add(rapportoSubordinato.getDescrizioneCarta().trim());
                }
            }
            contoItem.setDescriptions(descriptions);
            contiItems.add(contoItem);
        }
        // With no conti the section header, list and divider are all hidden.
        if (contiItems.isEmpty()) {
            contoTextView.setVisibility(View.GONE);
            contiRecyclerView.setVisibility(View.GONE);
            contiCarteDivider.setVisibility(View.GONE);
        } else {
            contiRecyclerView.setHasFixedSize(true);
            // Vertical scrolling is turned off for this list.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            contiRecyclerView.setLayoutManager(layoutManager);
            contiAdapter = new PfmRapportiContiCarteAdapter(contiItems);
            contiRecyclerView.setAdapter(contiAdapter);
        }

        carteItems = new ArrayList<>();
        // Carte rows use the rapporto's descrizione as name and get no descriptions, so their
        // descriptions stay null.
        for (Rapporto carta : carte) {
            PfmRapportiContiCarteItem carteItem = new PfmRapportiContiCarteItem();
            carteItem.setId(carta.getId());
            carteItem.setName(carta.getDescrizione());
            carteItems.add(carteItem);
        }
        // With no carte only the header and divider are hidden; the list stays visible but has no
        // rows.
        if (carteItems.isEmpty()) {
            carteTextView.setVisibility(View.GONE);
            contiCarteDivider.setVisibility(View.GONE);
        } else {
            carteRecyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            carteRecyclerView.setLayoutManager(layoutManager);
            carteAdapter = new PfmRapportiContiCarteAdapter(carteItems);
            carteRecyclerView.setAdapter(carteAdapter);
        }
        // Resets every row to unchecked in each section that has an adapter, refreshes the list,
        // then writes the session cache.
        cancellaFiltriButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null adapter means that section was empty, so there is nothing to clear.
                if (contiAdapter != null) {
                    clearSelections(contiItems);
                    contiAdapter.setItems(contiItems);
                }
                if (carteAdapter != null) {
                    clearSelections(carteItems);
                    carteAdapter.setItems(carteItems);
                }
                saveSelectedRapporti();
            }
        });
    }

    // Stores the ids of all carte and conti in the session cache
    private void saveSelectedRapporti() {
        // Carte ids come first, then conti ids; checked state is not looked at, so the result is
        // the same before and after clearing.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < carteItems.size(); i++) {
            ids.add(carteItems.get(i).getId());
        }
        for (int i = 0; i < contiItems.size(); i++) {
            ids.add(contiItems.get(i).getId());
        }
        SessionDataManager.getInstance().putCached("com.velvonia.presentation.activity.KEY_RAPPORTI", ids);
    }

    /**
     * Only the model flags change; callers refresh the adapter afterwards so the checkboxes match.
     */
    private void clearSelections(ArrayList<PfmRapportiContiCarteItem> items) {
        for (PfmRapportiContiCarteItem item : items) {
            item.setChecked(false);
        }
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = Toolbar.class.cast(view.findViewById(R.id.toolbar));
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_title)).setText(R.string.pfm_filtra_operazioni);
        // INVISIBLE hides the confirm button while keeping its space in the toolbar layout.
        toolbar.findViewById(R.id.toolbar_confirm_button).setVisibility(View.INVISIBLE);
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.VISIBLE);
        TextView.class.cast(toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.annulla);
        toolbar.findViewById(R.id.toolbar_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Annulla leaves without calling the search listener, so no filter is applied.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Registers the feature, flow and step names of this screen with the analytics helper.
     */
    protected void setupTealium() {
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_pfm),
                getString(R.string.tealium_flusso_name_pfm_le_mie_spese),
                getString(R.string.tealium_step_name_pfm_filtra_operazioni)
        );
    }

    /**
     * One class serves both sections; a row shows a checkbox, the item name and an optional column
     * of tag texts.
     */
    private static class PfmRapportiContiCarteAdapter extends RecyclerView.Adapter<PfmRapportiContiCarteAdapter.ViewHolder> {

        /**
         * Same list instance as the fragment's field, so edits through getAdapterPosition change
         * the fragment's items.
         */
        private ArrayList<PfmRapportiContiCarteItem> items;
        /**
         * Captured when the first holder is created; binding always follows creation, so it is set
         * before onBindViewHolder uses it.
         */
        private Context context;

        public PfmRapportiContiCarteAdapter(ArrayList<PfmRapportiContiCarteItem> items) {
            this.items = items;
        }

        public void setItems(ArrayList<PfmRapportiContiCarteItem> items) {
            this.items = items;
            // Rebinds every row, which is how a cleared selection reaches the checkboxes.
            notifyDataSetChanged();
        }

        @Override
        public PfmRapportiContiCarteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_pfm_filtra_operazioni_conti_carte, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PfmRapportiContiCarteAdapter.ViewHolder holder, int position) {
            PfmRapportiContiCarteItem item = items.get(position);
            holder.textView.setText(item.getName());
            // Text colour follows the checkbox: green when checked, gray otherwise.
            holder.checkBox.setChecked(item.isChecked());
            if (holder.checkBox.isChecked()) {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.green_main_258900));
            } else {
                holder.textView.setTextColor(ContextCompat.getColor(context, R.color.gray_main_323232));
            }
            // Holders are reused, so old tag views are removed before new ones are added; without
            // it tags would pile up across binds.
            holder.tagsLayout.removeAllViews();
            // The null check is needed because carte items never get descriptions.
            if (item.getDescriptions() != null && !item.getDescriptions().isEmpty()) {
                for (String desc : item.getDescriptions()) {
                    TextView textView = new TextView(context);
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_done_black_24px), null, null, null);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(lp);
                    textView.setText(desc);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.gray_main_323232));
                    holder.tagsLayout.addView(textView);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list is shown as zero rows.
            return items != null ? items.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private AppCompatCheckBox checkBox;
            private TextView textView;
            private LinearLayout tagsLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                // A tap anywhere on the row is forwarded to the checkbox in onClick.
                itemView.setOnClickListener(this);
                itemView.setHasTransientState(true);
                tagsLayout = (LinearLayout) itemView.findViewById(R.id.pfm_filtra_operazioni_linear_layout);
                checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.pfm_item_check_box);
                textView = (TextView) itemView.findViewById(R.id.pfm_item_text_view);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                        // Posting defers the model update and notifyItemChanged until after the
                        // current callback, so the notify does not run while RecyclerView is
                        // binding or laying out, which RecyclerView rejects.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The position is read when the posted task runs, not when the box
                                // was checked.
                                PfmRapportiContiCarteItem item = items.get(getAdapterPosition());
                                item.setChecked(b);
                                notifyItemChanged(getAdapterPosition());
                            }
                        });
                    }
                });
            }

            @Override
            public void onClick(View view) {
                // performClick toggles the checkbox and so fires the checked-change listener,
                // giving the row click the same effect as tapping the box.
                checkBox.performClick();
            }
        }
    }

    /**
     * getId and setId read and write the title field; the id is the Rapporto id handed to the
     * search listener and cached by saveSelectedRapporti.
     */
    public class PfmRapportiContiCarteItem {
        private String title;
        private String name;
        private boolean checked;
        private List<String> descriptions;

        public String getId() {
            return title;
        }

        public void setId(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<String> getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(List<String> descriptions) {
            this.descriptions = descriptions;
        }
    }

    /**
     * Receives the ids of checked conti and carte in list order; at least one of the two lists is
     * non-empty when it is called.
     */
    public interface OnClickSearchListener{
        void onSearch(List<String> contiList, List<String> carteList);
    }
}
