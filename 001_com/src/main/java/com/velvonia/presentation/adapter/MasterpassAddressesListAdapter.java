/*
 * Shows a list of addresses, each with a radio button, where one address at a time is the
 * selection; the first address marked as main starts as the selection. Binding fills the texts,
 * hides the delete button for the main address and wires the listeners. The checked-change
 * listener moves the selection and unchecks the button that was checked before. Delete and edit
 * clicks go to the Callbacks owner. getSelectedAddress and getMainAddress read the result back by
 * position and return null when none applies.
 */
package com.velvonia.presentation.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.presentation.views.utils.UiUtils;

import java.util.List;

public class MasterpassAddressesListAdapter extends RecyclerView.Adapter {

    private static final String LOG_TAG = MasterpassAddressesListAdapter.class.getSimpleName();

    /**
     * These fields belong to this adapter instance and its list.
     */
    private AppCompatRadioButton selectedRadioButton = null;
    /**
     * Index of the first address flagged as main, or -1 if none; it is set only in the
     * constructor.
     */
    private int mainAddressPosition = -1;
    /**
     * Index of the checked row. It starts equal to mainAddressPosition and is updated by
     * AddressCheckedListener.
     */
    private int selectedPosition = -1;
    /**
     * Held by reference. The positions captured by the listeners index straight into it.
     */
    private List<DtoAddressData> addresses;
    private Callbacks callbacks;

    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        public AppCompatRadioButton radioButton;
        public View deleteButton;
        public View editButton;
        public TextView titleView;
        public TextView aliasView;
        public TextView streetView;
        public TextView cityView;
        public LinearLayout sectionContainer;

        public AddressViewHolder(View addressView) {
            super(addressView);
            radioButton = (AppCompatRadioButton)addressView.findViewById(R.id.masterpass_address_item_radio_btn);
            deleteButton = addressView.findViewById(R.id.masterpass_address_item_delete_btn);
            editButton = addressView.findViewById(R.id.masterpass_address_item_edit_btn);
            titleView = (TextView) addressView.findViewById(R.id.title);
            aliasView = (TextView) addressView.findViewById(R.id.alias);
            streetView = (TextView) addressView.findViewById(R.id.street);
            cityView = (TextView) addressView.findViewById(R.id.city);
            sectionContainer = (LinearLayout) addressView.findViewById(R.id.section_container);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type exists, so every holder is an AddressViewHolder.
        bindAddressViewHolder((AddressViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    public MasterpassAddressesListAdapter(@NonNull List<DtoAddressData> addresses, Callbacks callbacks) {
        this.callbacks = callbacks;
        this.addresses = addresses;
        boolean found = false;
        // Stops at the first main address. If none is marked main, mainAddressPosition stays -1.
        for (int i = 0; !found && i < this.addresses.size(); i++) {
            if (this.addresses.get(i).isIsMainAddress()) {
                mainAddressPosition = i;
                found = true;
            }
        }
        // Example: main flags false, true, true give mainAddressPosition 1 and selection 1. All
        // false leave both at -1, so no row is checked.
        selectedPosition = mainAddressPosition;
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.masterpass_address_item, parent, false);
        return new AddressViewHolder(v);
    }

    public void bindAddressViewHolder(AddressViewHolder holder, int position) {
        // The position tag is how AddressCheckedListener learns which row was checked.
        holder.radioButton.setTag(new Integer(position));
        // Binding checks only the currently selected row; the main address starts as the selection.
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked(position == selectedPosition);
        if (position == selectedPosition) {
            selectedRadioButton = holder.radioButton;
        }

        holder.radioButton.setOnCheckedChangeListener(new AddressCheckedListener());

        UiUtils.setTextOrHide(holder.titleView, addresses.get(position).getAlias());
        // Joins name and surname, treating blanks as empty, then trims. A missing surname leaves
        // just the name, and both missing give empty text.
        UiUtils.setTextOrHide(holder.aliasView, (StringUtils.emptyIfBlank(addresses.get(position).getName()) + " " + StringUtils.emptyIfBlank(addresses.get(position).getSurname())).trim());
        UiUtils.setTextOrHide(holder.streetView, addresses.get(position).getAddress() + ", " + addresses.get(position).getStreetNumber());
        // Builds zip, city and province in brackets, leaving out the bracket part when the
        // province is blank and trimming spaces left by missing parts.
        UiUtils.setTextOrHide(holder.cityView, (StringUtils.emptyIfBlank(addresses.get(position).getZipCode()) + " "
                + StringUtils.emptyIfBlank(addresses.get(position).getCity())
                + (StringUtils.isBlank(addresses.get(position).getProvince()) ? "" : " (" + addresses.get(position).getProvince() + ")")).trim());

        // The main address cannot be deleted from this list, so its delete button is hidden.
        if (this.addresses.get(position).isIsMainAddress()) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Position is captured at bind time, and the listener reads addresses.get(position)
            // when clicked.
            holder.deleteButton.setOnClickListener(new DeleteAddressListener(position));
        }

        holder.editButton.setOnClickListener(new EditAddressListener(position));

    }

    private class AddressCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AppCompatRadioButton radioButton = (AppCompatRadioButton) buttonView;
            int index = ((Integer)radioButton.getTag()).intValue();
            // isSelected is the view's selected state, which is separate from checked. Example:
            // row A is checked and the user checks B. B's callback unchecks A, whose own callback
            // briefly records A. B's callback then finishes and records B and its index, so B ends
            // as the selection.
            if(!radioButton.isSelected()) {
                if (selectedRadioButton != null) selectedRadioButton.setChecked(false);
                selectedRadioButton = radioButton;
                selectedPosition = index;
            }
        }
    }

    private class DeleteAddressListener implements View.OnClickListener {

        private int position;

        public DeleteAddressListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (callbacks != null) {

                // With more than one address, that address is passed on. With only one left, the
                // separate last-address callback is used instead, without the address.
                if (addresses.size() > 1) {
                    callbacks.onAddressDeleteRequested(addresses.get(position));
                } else {
                    callbacks.onLastAddressDeleteRequested();
                }
            }
        }
    }

    private class EditAddressListener implements View.OnClickListener {

        private int position;

        public EditAddressListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (callbacks != null) {
                callbacks.onAddressEditRequested(addresses.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // 0 when no list is held.
        return addresses == null ? 0 : addresses.size();
    }

    public DtoAddressData getMainAddress() {
        // Null when no main address was found or the index no longer fits the list.
        return (mainAddressPosition >= 0 && addresses != null && mainAddressPosition < addresses.size()) ? addresses.get(mainAddressPosition) : null;
    }

    public DtoAddressData getSelectedAddress() {
        // Null when nothing is selected or the index no longer fits the list.
        return (selectedPosition >= 0 && addresses != null && selectedPosition < addresses.size()) ? addresses.get(selectedPosition) : null;
    }

    public interface Callbacks {
        void onAddressDeleteRequested(DtoAddressData addressData);
        void onLastAddressDeleteRequested();
        void onAddressEditRequested(DtoAddressData addressData);
    }
}
