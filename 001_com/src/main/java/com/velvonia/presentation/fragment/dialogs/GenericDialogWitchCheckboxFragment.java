/*
 * Extends the generic dialog with a checkbox whose label and starting state come from two extra
 * argument keys, and passes the checkbox state to its own listeners when an action is clicked. The
 * factory writes the base keys plus the checkbox ones, and onCreate lets the parent read its keys
 * first. onViewCreated lets the parent build the icon, text and actions, then swaps the click
 * handlers of the visible actions for ones that pass isChecked(). The parent's listener setters do
 * nothing here, so only the checkbox setters have any effect.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;

public class GenericDialogWitchCheckboxFragment extends GenericDialogFragment {

    private CharSequence checkboxText;
    private boolean checked;
    private AppCompatCheckBox checkBox;

    private OnDialogWithCheckboxActionClickListener leftCheckboxListener;
    private OnDialogWithCheckboxActionClickListener rightCheckboxListener;

    public static GenericDialogWitchCheckboxFragment newCheckboxInstance(int icon, String title, String  description, String actionLeft, String actionRight, CharSequence checkboxText, boolean checked) {

        final Bundle bundle = new Bundle();

        bundle.putInt("genericdialogfragmenticon", icon);
        bundle.putString("genericdialogfragmenttitle", title);
        bundle.putString("genericdialogfragmentdescription", description);
        bundle.putString("genericdialogfragmentactionleft", actionLeft);
        bundle.putString("genericdialogfragmentactionright", actionRight);
        bundle.putCharSequence("genericdialogfragmentactioncheckbox", checkboxText);
        bundle.putBoolean("genericdialogfragmentactioncheckboxchecked", checked);

        GenericDialogWitchCheckboxFragment fragment = new GenericDialogWitchCheckboxFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkboxText = getArguments().getCharSequence("genericdialogfragmentactioncheckbox");
        // A missing flag reads as false, which is the same as an unchecked start.
        checked = getArguments().getBoolean("genericdialogfragmentactioncheckboxchecked", false);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This layout must contain every id the parent's onViewCreated looks up, because
        // super.onViewCreated runs against it.
        return inflater.inflate(R.layout.dialog_fragment_generic_checkbox, container,false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The parent runs first, so blank actions are already GONE when the visibility checks
        // below run.
        super.onViewCreated(view, savedInstanceState);

        checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox_dialog_fragment);
        checkBox.setText(checkboxText);
        checkBox.setChecked(checked);

        final TextView leftAction = (TextView) view.findViewById(R.id.dialog_fragment_generic_action_left);
        final TextView rightAction = (TextView) view.findViewById(R.id.dialog_fragment_generic_action_right);

        // setOnClickListener replaces the parent's handler, so a click dismisses and then calls
        // only leftCheckboxListener. A hidden action gets no new handler.
        if(leftAction.getVisibility() == View.VISIBLE) {
            leftAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if(leftCheckboxListener != null) {
                        // The state is read at click time, so it reflects the user's toggles and
                        // not the starting checked argument.
                        leftCheckboxListener.onActionClick(v, checkBox.isChecked());
                    }
                }
            });
        }

        if(rightAction.getVisibility() == View.VISIBLE) {
            rightAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();

                    if(rightCheckboxListener != null) {
                        rightCheckboxListener.onActionClick(v, checkBox.isChecked());

                    }
                }
            });
        }

    }

    /**
     * Empty override: the parent's listener fields stay null, and the replaced click handlers
     * would not call them anyway. Callers must use the checkbox setters.
     */
    @Override
    public void setLeftClickListener(OnDialogActionClickListener listener) {}

    @Override
    public void setRightClickListener(OnDialogActionClickListener listener) {}

    public void setLeftCheckboxClickListener(final GenericDialogWitchCheckboxFragment.OnDialogWithCheckboxActionClickListener listener) {
        leftCheckboxListener = listener;
    }

    public void setRightCheckboxClickListener(final GenericDialogWitchCheckboxFragment.OnDialogWithCheckboxActionClickListener listener) {
        rightCheckboxListener = listener;
    }

    public interface OnDialogWithCheckboxActionClickListener {
        void onActionClick(final View clickedView, boolean checked);
    }
}
