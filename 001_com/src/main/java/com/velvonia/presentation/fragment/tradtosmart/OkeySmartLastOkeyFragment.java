/*
 * Collects a six-character okey code and sends it to the host activity through Callback.submit,
 * together with oldPin, newPin, otsCode and trxId from newInstance. The four values travel in the
 * arguments bundle and are copied into fields in onCreate. The toolbar confirm button validates
 * the code through the ErrorView and only then calls submit with all five strings. The host must
 * implement Callback, or onAttach throws, and onDetach drops the reference.
 */
package com.velvonia.presentation.fragment.tradtosmart;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.localerror.interfaces.Validable;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.InputResettableView;

public class OkeySmartLastOkeyFragment extends Fragment {
    private String oldPin;
    private String newPin;
    private String otsCode;
    private String trxId;

    private InputResettableView okeyInput;

    private ErrorView errorView;

    private Callback callback;

    /**
     * Only a length of exactly 6 passes. Empty text selects the missing-field message, and any
     * other length selects the wrong-format one; for example, "12345" gives
     * entra_fragment_wrong_format. Empty text also fails the length test, because 0 is not 6, so
     * no separate non-empty condition is needed for valid.
     */
    private Validable validable = new AbstractBaseValidable() {

        private int messageResId;

        @Override
        public boolean validate(boolean displayErrors) {
            boolean empty = okeyInput.getText().toString().isEmpty();
            boolean valid = okeyInput.getText().toString().length() == 6;

            if (empty) {
                messageResId = R.string.entra_fragment_missing_field;
            } else if (!valid) {
                messageResId = R.string.entra_fragment_wrong_format;
            }

            okeyInput.setValid(valid);

            return valid;
        }

        @Override
        public String getValidationMessage(Resources resources) {
            return resources.getString(messageResId);
        }
    };

    /**
     * These keys must match the ones read in onCreate. Keeping the values in the arguments lets a
     * recreated fragment read them again.
     */
    public static OkeySmartLastOkeyFragment newInstance(String oldPin, String newPin, String otsCode, String trxId) {
        OkeySmartLastOkeyFragment fragment = new OkeySmartLastOkeyFragment();
        Bundle args = new Bundle();
        args.putString("oldPin", oldPin);
        args.putString("newPin", newPin);
        args.putString("ots_code", otsCode);
        args.putString("trx_id", trxId);
        fragment.setArguments(args);
        return fragment;
    }

    public OkeySmartLastOkeyFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments all four fields stay null, and submit would pass nulls for them.
        if (getArguments() != null) {
            oldPin = getArguments().getString("oldPin");
            newPin = getArguments().getString("newPin");
            otsCode = getArguments().getString("ots_code");
            trxId = getArguments().getString("trx_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_okey_smart_last_okey, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupToolbar runs before errorView and okeyInput are looked up; its click listeners read
        // those fields only when pressed, after this method has finished.
        setupToolbar(view);

        errorView = (ErrorView) view.findViewById(R.id.okey_smart_ots_error_view);
        errorView.addValidable(validable);

        okeyInput = (InputResettableView) view.findViewById(R.id.okey_smart_insert_okey);
    }

    public void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // Bottone conferma
        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(getString(R.string.conferma));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The okey code is read at click time, while the other four values come unchanged
                // from the arguments.
                if (errorView.validate(true))
                    callback.submit(oldPin, newPin, otsCode, trxId, okeyInput.getText().toString());
            }
        });

        // Bottone annulla
        TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.indietro);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the activity's back handling; the typed code is neither
                // saved nor cleared here.
                getActivity().onBackPressed();
            }
        });

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.okey_smart_activation_title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Checking the type here makes a host without Callback fail when the fragment is attached,
        // with a readable message, rather than at the first click.
        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the detached fragment keeps no reference to the activity.
        callback = null;
    }

    /**
     * Implemented by the host activity; okeyCode is the six-character value just validated, and
     * otsCode is the value given to newInstance.
     */
    public interface Callback {
        void submit(String oldPin, String newPin, String otsCode, String trxId, String okeyCode);
    }
}
