/*
 * Lets the user choose between two ATM filter rows, "prelievo" and "prelievo versamento". The
 * choice is stored as the boolean "preferenceFilterAtm" in the default SharedPreferences, where
 * false means the first row and true means the second. onCreateView reads the value, tints the
 * selected row green, shows its check icon and hides the other's. Tapping the unselected row flips
 * the value, saves it and pops back. Tapping the row already selected does nothing, and the back
 * view pops without saving.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvonia.R;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class AroundMeFilterAtmFragment extends Fragment {
    /**
     * Holds the current choice so the click listeners can tell whether a tap changes it. It is
     * boxed, so the assignments from getBoolean and from the literals auto-box, and the if checks
     * unbox it.
     */
    private Boolean atmFilterEnabled;

    public static AroundMeFilterAtmFragment newInstance() {
        return new AroundMeFilterAtmFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_aroundme_param_filter, container, false);

        final View prelievoContainer = rootView.findViewById(R.id.filter_campo_prelievo_container);
        final View prelievoVersamentoContainer = rootView.findViewById(R.id.filter_campo_prelievo_versamento_container);
        final View prelievoVersamentoChecked = rootView.findViewById(R.id.icon_section_checked_prelievo_versamento);
        final View prelievoChecked = rootView.findViewById(R.id.icon_section_checked_prelievo);
        LinearLayout backView = (LinearLayout) rootView.findViewById(R.id.back);

        //Atm filter preference
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // The default false applies when the key was never written, so on first use the "prelievo"
        // row shows as selected.
        atmFilterEnabled = sharedPreferences.getBoolean("preferenceFilterAtm", false);

        if(!atmFilterEnabled) {
            prelievoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.green_main_C4DBBC));
            prelievoVersamentoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray_main_F5F5F5));
            prelievoVersamentoChecked.setVisibility(View.GONE);
            prelievoChecked.setVisibility(View.VISIBLE);
        }
        else {
            prelievoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.gray_main_F5F5F5));
            prelievoVersamentoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.green_main_C4DBBC));
            prelievoVersamentoChecked.setVisibility(View.VISIBLE);
            prelievoChecked.setVisibility(View.GONE);
        }

        //Se cambio il filtro torno alla schermata precedente
        prelievoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a switch from true to false is handled here. If "prelievo" is already
                // selected the tap is ignored and the screen stays open.
                if (atmFilterEnabled) {
                    prelievoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_C4DBBC));
                    prelievoVersamentoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                    prelievoVersamentoChecked.setVisibility(View.GONE);
                    prelievoChecked.setVisibility(View.VISIBLE);
                    atmFilterEnabled = false;
                    //Salvo le preferenze del filterro su sharedProperties
                    SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    pref.putBoolean("preferenceFilterAtm", atmFilterEnabled);
                    // commit writes the change synchronously and returns only once it is stored,
                    // so the new value is in place before popBackStackImmediate returns to the
                    // previous screen.
                    pref.commit();
                    getFragmentManager().popBackStackImmediate();
                }
            }
        });

        //Se cambio il filtro torno alla schermata precedente
        prelievoVersamentoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the other listener: only a switch from false to true is saved and
                // closes the screen.
                if (!atmFilterEnabled) {
                    prelievoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                    prelievoVersamentoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_C4DBBC));
                    prelievoVersamentoChecked.setVisibility(View.VISIBLE);
                    prelievoChecked.setVisibility(View.GONE);
                    atmFilterEnabled = true;
                    //Salvo le preferenze del filterro su sharedProperties
                    SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                    pref.putBoolean("preferenceFilterAtm", atmFilterEnabled);
                    pref.commit();
                    getFragmentManager().popBackStackImmediate();
                }
            }
        });

        // Leaving through the back view skips the SharedPreferences write, so the stored choice
        // stays as it was read.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        AccessibilityUtils.announce(this.getContext(), (CharSequence) (getString(R.string.filter_atm_title) + ". " + getString(R.string.caricamento_coompletato_content_description)));
    }
}
