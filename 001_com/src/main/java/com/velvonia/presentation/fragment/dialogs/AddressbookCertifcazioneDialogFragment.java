/*
 * Shows an untitled dialog, centered horizontally, from a fixed layout, with its certification
 * checkbox made visible. A tap on the action text first dismisses the dialog and then forwards the
 * tapped view to the listener given to setActionClickListener. The listener lives only in a field
 * and not in the arguments, so it must be set on each instance that is shown.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;

public class AddressbookCertifcazioneDialogFragment extends DialogFragment {

    public static final String TAG = DialogFragment.class.getSimpleName();

    private OnDialogActionClickListener actionClickListener;


    public AddressbookCertifcazioneDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_TITLE removes the dialog's title area, and theme 0 lets DialogFragment choose
        // its default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //this we use to infalte the dialog view
        return inflater.inflate(R.layout.dialog_addresbook_certifica_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //set popup gravity
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        //here I take reference of the event handling view
        TextView actionTextView = (TextView) view.findViewById(R.id.dialog_fragment_generic_action);
        // The checkbox is shown whatever visibility the layout gives it.
        view.findViewById(R.id.addressbook_dialog_cert_checkbox).setVisibility(View.VISIBLE);

        //handle the event
        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss this dialof
                dismiss();
                //pass the event
                if (actionClickListener != null) {
                    actionClickListener.onActionClick(v);
                }
            }
        });
    }


    /**
     * Call this before the user can tap the action, or the tap only closes the dialog.
     */
    public void setActionClickListener(OnDialogActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    /**
     * simple listener for the event click
     */
    public interface OnDialogActionClickListener {

        /**
         * @param view the view clicked
         */
        void onActionClick(View view);
    }
}
