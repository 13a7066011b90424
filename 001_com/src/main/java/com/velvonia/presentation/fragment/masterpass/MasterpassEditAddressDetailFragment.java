package com.velvonia.presentation.fragment.masterpass;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velvonia.R;
import com.velvonia.model.EnumAddressFragmentRequested;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;

/**
 * Edits one shipping or billing address of the Masterpass wallet, or fills a new one. The result
 * goes to the host through {@link Callback}, which saves the whole list with it.
 */
public class MasterpassEditAddressDetailFragment extends Fragment {

    public interface Callback {
        void applyAddressDetailChanges(DtoAddressData address, EnumAddressFragmentRequested requested);
    }

    private static final String KEY_ADDRESS = "address";
    private static final String KEY_REQUESTED = "requested";

    private Callback callback;
    private DtoAddressData address;
    private EnumAddressFragmentRequested requested;

    private EditText aliasInput;
    private EditText nameInput;
    private EditText surnameInput;
    private EditText streetInput;
    private EditText streetNumberInput;
    private EditText zipInput;
    private EditText cityInput;
    private EditText provinceInput;
    private EditText countryInput;

    public static MasterpassEditAddressDetailFragment newInstance(DtoAddressData address) {
        return newInstance(address, null);
    }

    /**
     * @param address   the address to edit; null for a new one
     * @param requested what is asked; a new address takes its type (shipping or billing) from it
     */
    public static MasterpassEditAddressDetailFragment newInstance(DtoAddressData address, EnumAddressFragmentRequested requested) {
        MasterpassEditAddressDetailFragment fragment = new MasterpassEditAddressDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ADDRESS, address);
        args.putSerializable(KEY_REQUESTED, requested);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        address = getArguments().getParcelable(KEY_ADDRESS);
        requested = (EnumAddressFragmentRequested) getArguments().getSerializable(KEY_REQUESTED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_masterpass_edit_address_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aliasInput = (EditText) view.findViewById(R.id.masterpass_address_alias);
        nameInput = (EditText) view.findViewById(R.id.masterpass_address_name);
        surnameInput = (EditText) view.findViewById(R.id.masterpass_address_surname);
        streetInput = (EditText) view.findViewById(R.id.masterpass_address_street);
        streetNumberInput = (EditText) view.findViewById(R.id.masterpass_address_street_number);
        zipInput = (EditText) view.findViewById(R.id.masterpass_address_zip);
        cityInput = (EditText) view.findViewById(R.id.masterpass_address_city);
        provinceInput = (EditText) view.findViewById(R.id.masterpass_address_province);
        countryInput = (EditText) view.findViewById(R.id.masterpass_address_country);

        if (address != null && savedInstanceState == null) {
            aliasInput.setText(address.getAlias());
            nameInput.setText(address.getName());
            surnameInput.setText(address.getSurname());
            streetInput.setText(address.getAddress());
            streetNumberInput.setText(address.getStreetNumber());
            zipInput.setText(address.getZipCode());
            cityInput.setText(address.getCity());
            provinceInput.setText(address.getProvince());
            countryInput.setText(address.getCountry());
        }

        view.findViewById(R.id.masterpass_address_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        view.findViewById(R.id.masterpass_address_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * The street and the city are needed; the edited copy replaces the address only once saved.
     */
    private void save() {
        if (TextUtils.isEmpty(streetInput.getText()) || TextUtils.isEmpty(cityInput.getText())) {
            (TextUtils.isEmpty(streetInput.getText()) ? streetInput : cityInput).setError(getString(R.string.validator_no_empty_field_message));
            return;
        }
        DtoAddressData edited = address != null ? address.clone() : new DtoAddressData();
        if (address == null) {
            edited.setType(requested == EnumAddressFragmentRequested.ADD_NEW_SHIPPING_ADDRESS ? "SHIPPING" : "BILLING");
        }
        edited.setAlias(aliasInput.getText().toString());
        edited.setName(nameInput.getText().toString());
        edited.setSurname(surnameInput.getText().toString());
        edited.setAddress(streetInput.getText().toString());
        edited.setStreetNumber(streetNumberInput.getText().toString());
        edited.setZipCode(zipInput.getText().toString());
        edited.setCity(cityInput.getText().toString());
        edited.setProvince(provinceInput.getText().toString());
        edited.setCountry(countryInput.getText().toString());
        getFragmentManager().popBackStack();
        callback.applyAddressDetailChanges(edited, requested);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (Callback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}
