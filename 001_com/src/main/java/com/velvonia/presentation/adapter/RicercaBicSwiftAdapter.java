/*
 * Drives a RecyclerView for a BIC/SWIFT search. Position 0 is a single header holding the search
 * form (bank name, country spinner, locality) and the result titles. Each later position shows one
 * search result, so a result's index is its position minus one. The header is built once and
 * cached, and its search button runs the ErrorView validation before passing the form values to
 * the search listener. onBindViewHolder uses hasResults and the result list to decide which result
 * sections the header shows.
 */
package com.velvonia.presentation.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.model.networking.services.checkBicSwift.ResponseSearchBicSwiftPayload;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter combines single list header and items loading strategies
 * in order to create the search bic/swift list. The list is composed by a first entry
 * representing the {@code Header} and all other items.
 */
public class RicercaBicSwiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AccessibilityUtils.AccessibileView {

    /**
     * View-type keys returned by getItemViewType; only position 0 maps to the header.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;

    /**
     * Countries for the header spinner, given at construction.
     */
    private final List<Country> countries;
    private boolean hasResults;
    /**
     * Cached header. Once it is built, onCreateViewHolder returns this same holder for every
     * header request, and getAccessibilityDescription reads from it, so that method needs the
     * header to exist.
     */
    private HeaderHolder headerHolder;
    private OnItemClickListener itemClickListener;
    private OnSearchClickListener searchListener;
    /**
     * Search results shown after the header; result i sits at adapter position i + 1.
     */
    private List<ResponseSearchBicSwiftPayload.BicSwift> results = new ArrayList<>();
    /**
     * Taken from the header layout when the header is first built; the search button validates
     * through it.
     */
    private ErrorView errorView;

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        public final LabelledComponent paeseComponent;
        public final Spinner paeseSpinner;
        public final Button searchButton;
        public final TextView bottomLabel;
        public final TextView topLabel;
        public final View resultContainer;
        public final TextView resultTitle;
        public final View resultsHeader;
        public final LabelledComponent bancaComponent;
        public final EditText denominazioneEdit;
        public final LabelledComponent localitaComponent;
        public final EditText localitaEdit;

        /**
         * The labelled components in the header layout must wrap an EditText (bank name, locality)
         * and a Spinner (country), since their inner views are cast to those types.
         */
        public HeaderHolder(View view, List<Country> countryList) {
            super(view);
            topLabel = view.findViewById(R.id.top_label);
            bancaComponent = view.findViewById(R.id.bonifico_landing_denominazione_banca_component);
            denominazioneEdit = (EditText) bancaComponent.getComponent();
            localitaComponent = view.findViewById(R.id.bonifico_landing_localita_component);
            localitaEdit = (EditText) localitaComponent.getComponent();
            paeseComponent = view.findViewById(R.id.bonifico_landing_paese_component);
            paeseSpinner = (Spinner) paeseComponent.getComponent();

            // Fills the spinner from the country list passed in, with separate layouts for the
            // closed field and the dropdown rows.
            final HeaderSpinnerAdapter<Country> adapter = new HeaderSpinnerAdapter<Country>(view.getContext(), android.R.id.text1, countryList, R.layout.item_generic_spinner_green_arrow);
            adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
            paeseSpinner.setAdapter(adapter);

            bottomLabel = view.findViewById(R.id.bottom_label);
            searchButton = view.findViewById(R.id.btn_search_bic);
            resultsHeader = view.findViewById(R.id.header_results);
            resultTitle = view.findViewById(R.id.bic_swift_result_title);
            resultContainer = view.findViewById(R.id.bic_swift_result_container);

        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView bicCode;
        public final TextView locationCity;
        public final TextView bankName;

        public ViewHolder(View view) {
            super(view);
            bicCode = view.findViewById(R.id.item_bic_swift_code);
            locationCity = view.findViewById(R.id.item_bic_swift_location_city);
            bankName = view.findViewById(R.id.item_bic_swift_bank_name);
        }
    }

    public RicercaBicSwiftAdapter(List<Country> items) {
        this.countries = items;
    }

    /**
     * Builds the screen-reader text in visual order: top label, the three field descriptions,
     * bottom label and button text, with " - " separators.
     */
    @Override
    public List getAccessibilityDescription() {
        List data = new ArrayList();
        data.add(headerHolder.topLabel.getText());
        data.add(" - ");
        data.addAll(headerHolder.bancaComponent.getAccessibilityDescription());
        data.addAll(headerHolder.paeseComponent.getAccessibilityDescription());
        data.addAll(headerHolder.localitaComponent.getAccessibilityDescription());
        data.add(" - ");
        data.add(headerHolder.bottomLabel.getText());
        data.add(headerHolder.searchButton.getText());
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_ITEM: {
                final ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.item_ricerca_bic_swift,
                        parent, false));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at creation, so a recycled
                        // holder reports the row it currently shows.
                        int position = viewHolder.getLayoutPosition(); // gets item
                        // position
                        if (position != RecyclerView.NO_POSITION && itemClickListener != null) {
                            // Subtracts one for the header, so the listener gets an index into the
                            // results; the first result, at position 1, reports 0.
                            itemClickListener.onItemClick(v, position - 1);
                        }
                    }
                });
                return viewHolder;
            }
            case TYPE_HEADER: {
                // The header is built at most once, so its validable and click listener are
                // registered only once.
                if (headerHolder == null) {
                    View header = inflater.inflate(R.layout.header_ricerca_bic_swift, parent, false);
                    errorView = (ErrorView) header.findViewById(R.id.error_view);
                    // This local shadows the field, so the anonymous classes below capture the new
                    // holder directly.
                    final HeaderHolder headerHolder = new HeaderHolder(header, countries);
                    AbstractBaseValidable validable = new AbstractBaseValidable() {
                        // Shared between validate and getValidationMessage, so the message matches
                        // the outcome of the last validate call.
                        int messageRes = R.string.validable_bic_swift_search_message;

                        @Override
                        public boolean validate(boolean showError) {
                            boolean validated = true;
                            // A field counts as filled when the bank name is non-empty, the
                            // country is anything other than spinner position 0, or the locality
                            // is non-empty.
                            boolean areFieldsCompiled = headerHolder.bancaComponent != null && !headerHolder.denominazioneEdit.getText().toString().isEmpty() ||
                                    headerHolder.paeseComponent != null && headerHolder.paeseSpinner.getSelectedItemPosition() != 0 ||
                                    headerHolder.localitaComponent != null && !headerHolder.localitaEdit.getText().toString().isEmpty();
                            // No field is filled: all three are marked invalid and the general
                            // message is used.
                            if (!areFieldsCompiled) {
                                messageRes = R.string.validable_bic_swift_search_message;
                                headerHolder.bancaComponent.setValid(false);
                                headerHolder.paeseComponent.setValid(false);
                                headerHolder.localitaComponent.setValid(false);
                                validated = false;
                            } else if (!headerHolder.denominazioneEdit.getText().toString().isEmpty() && headerHolder.denominazioneEdit.getText().toString().length() < 4) {
                                messageRes = R.string.validable_bic_swift_search_message_length;
                                headerHolder.bancaComponent.setValid(false);
                                headerHolder.paeseComponent.setValid(true);
                                headerHolder.localitaComponent.setValid(true);
                                validated = false;
                            } else {
                                // Passes, for example, with an empty bank name and a country
                                // chosen.
                                headerHolder.bancaComponent.setValid(true);
                                headerHolder.paeseComponent.setValid(true);
                                headerHolder.localitaComponent.setValid(true);
                            }
                            return validated;
                        }

                        @Override
                        public String getValidationMessage(Resources resources) {
                            return resources.getString(messageRes);
                        }
                    };
                    errorView.addValidable(validable);
                    headerHolder.searchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The search fires only when the ErrorView validation returns true and
                            // a listener is set. It sends the bank name, the code of the selected
                            // item cast to Country, and the locality.
                            if (errorView.validate(true) && searchListener != null) {
                                searchListener.onSearch(v, headerHolder.denominazioneEdit.getText().toString(), Country.class.cast(headerHolder.paeseSpinner.getSelectedItem()).getCodice(),
                                        headerHolder.localitaEdit.getText().toString());
                            }
                        }
                    });
                    // Cached only after the validable and listener are in place.
                    this.headerHolder = headerHolder;
                }
                return headerHolder;
            }
            default:
                // Only the two types returned by getItemViewType are accepted.
                throw new RuntimeException("there is no type that matches the type " + viewType
                        + " make sure your using types correctly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Results are offset by the header, so position 3 binds results.get(2).
            ResponseSearchBicSwiftPayload.BicSwift bicSwift = results.get(position - 1);
            ((ViewHolder) holder).bankName.setText(bicSwift.getDenominazione());
            ((ViewHolder) holder).locationCity.setText(bicSwift.getLocalita());
            ((ViewHolder) holder).bicCode.setText(bicSwift.getCodiceBic());
        } else if (holder instanceof HeaderHolder) {
            // hasResults controls the whole result container, while the result list size
            // separately chooses between showing the results header with its title or the
            // no-results title.
            if (hasResults) {
                ((HeaderHolder) holder).resultContainer.setVisibility(View.VISIBLE);
            } else {
                ((HeaderHolder) holder).resultContainer.setVisibility(View.GONE);
            }
            if (results.size() == 0) {
                ((HeaderHolder) holder).resultsHeader.setVisibility(View.GONE);
                ((HeaderHolder) holder).resultTitle.setText(R.string.no_results);
            } else {
                ((HeaderHolder) holder).resultsHeader.setVisibility(View.VISIBLE);
                ((HeaderHolder) holder).resultTitle.setText(R.string.ricerca_bic_results);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty result list still yields one row showing the
        // form.
        return results.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Listener for the header's search button; while it is null, a search click only runs
     * validation.
     */
    public void setOnSearchClickListener(OnSearchClickListener searchListener) {
        this.searchListener = searchListener;
    }

    public interface OnSearchClickListener {
        void onSearch(View v, String denominazione, String paese, String localita);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
