/*
 * Shows a small untitled dialog containing the geocontrol country-list text, which is rendered
 * from an HTML string resource. It also has an upper-cased close button that dismisses the dialog.
 */
package com.velvonia.presentation.fragment.carte.cartegeocontrol;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;

import org.apache.commons.lang3.StringUtils;

public class CarteGeocontrolCountryDialogFragment extends DialogFragment {
    public static final String TAG = android.support.v4.app.DialogFragment.class.getSimpleName();

    public static CarteGeocontrolCountryDialogFragment newInstance() {
        return new CarteGeocontrolCountryDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area, and a theme of 0 keeps the default theme
        // for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_country_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getDialog() is non-null only when the fragment is shown as a dialog, which is the only
        // way this layout is used.
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        TextView label = (TextView) view.findViewById(R.id.country_list_label);
        // Html.fromHtml interprets the markup inside the string resource, so the tags render as
        // formatting instead of showing as raw text.
        label.setText(Html.fromHtml(this.getString(R.string.card_geocontrol_step_1_coutry_list)));

        TextView closeButton = (TextView) view.findViewById(R.id.dialog_fragment_generic_action_close);
        // The commons-lang upperCase returns null for null input rather than throwing.
        closeButton.setText(StringUtils.upperCase(getString(R.string.close)));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarteGeocontrolCountryDialogFragment.this.dismiss();
            }
        });
    }
}
