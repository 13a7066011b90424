/*
 * Shows the detail screen for a single loan. Once the activity is ready, it hides the HomeActivity
 * action bar, reads the loan from the finaziamento_key argument and wires the back button to pop
 * the back stack. On each resume it announces the screen to accessibility services.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvonia.R;
import com.velvonia.model.Prestito;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class DettaglioPrestitoFragment extends Fragment {

    public static DettaglioPrestitoFragment create() {
        return new DettaglioPrestitoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_finanziamenti_dettaglio_prestito, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideActionBar();
        // The arguments must be set, or getArguments() returns null and this line throws.
        Prestito prestitoFinanziamento = getArguments().getParcelable("finaziamento_key");
        RelativeLayout backView = (RelativeLayout) getView().findViewById(R.id.back);

        backView.setOnClickListener(new BackListener());

    }

    private void hideActionBar() {
        // Requires a HomeActivity host; any other host throws ClassCastException on this cast.
        HomeActivity activity = (HomeActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.hide();
    }

    @Override
    public void onResume() {
        super.onResume();
        AccessibilityUtils.announce(getContext(), getString(R.string.finanziamenti_attiva_prestito_content_descr)
                + ", " + getString(R.string.finanziamenti_dettaglio_content_descr)
                + ", " + getString(R.string.caricamento_coompletato_content_description));
    }

    /*
     CLASSI PER LA GESTIONE DEGLI EVENTI
      */
    public class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            // Pops the back stack immediately, returning to the list that opened this detail.
            manager.popBackStackImmediate();
        }
    }


}
