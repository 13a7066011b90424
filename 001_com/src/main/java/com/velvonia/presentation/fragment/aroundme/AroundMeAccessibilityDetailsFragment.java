/*
 * Shows which accessibility features an ATM (AtmGeoloc) or a branch (Filiale) has. Each factory
 * stores its object in the arguments bundle under "ARG_OBJ": the ATM as a Parcelable and the
 * branch as a Serializable. onCreateView reads the object back and picks a branch by its runtime
 * type. It makes that type's container visible and then makes visible only the labels whose flag
 * is set. The rest stay as the layout declares them. A back button pops the back stack, and
 * onResume announces the screen title and a loading-complete message for screen readers.
 */
package com.velvonia.presentation.fragment.aroundme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Filiale;
import com.velvonia.model.networking.services.dettaglioAtm.AtmGeoloc;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class AroundMeAccessibilityDetailsFragment extends Fragment {
    private String logTag = this.getClass().getSimpleName();
 //tanto i bancomat quanto le filiali modellano l'accessibilita' usando come parallelo una lista di checkbox
 //dove solo alcune sono checked e quindi usate per specificare ciò che la filiale/bancomat è equipaggiata per supportare
 //è quindi necessario indicare nel layout soltanto quelle checked.

    public static AroundMeAccessibilityDetailsFragment newInstanceForAtm(AtmGeoloc atmGeoloc) {
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreateView; both factories use the same key, so
        // only one object is ever stored.
        bundle.putParcelable("ARG_OBJ",atmGeoloc);
        AroundMeAccessibilityDetailsFragment instance = new AroundMeAccessibilityDetailsFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The Filiale is stored with putSerializable, so it comes back as a deserialized object and
     * not the caller's instance.
     */
    public static AroundMeAccessibilityDetailsFragment newInstanceForFiliale(Filiale filiale) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_OBJ",filiale);
        AroundMeAccessibilityDetailsFragment instance = new AroundMeAccessibilityDetailsFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_aroundme_accessibility_details, container, false);

        rootView.findViewById(R.id.around_me_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popBackStackImmediate runs the pop synchronously, so the previous fragment is
                // back on screen by the time the click handler returns.
                getFragmentManager().popBackStackImmediate();
            }
        });

        // Needs the arguments set by one of the two factories, because getArguments() returns null
        // when the fragment is built directly. Bundle.get returns the stored value untyped whether
        // it was put as Parcelable or Serializable, so the instanceof checks below decide which
        // layout to fill.
        Object object = getArguments().get("ARG_OBJ");
        //check instance type
        if(object instanceof AtmGeoloc) {
            LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"instanceOf AtmGeoloc").toString());
            LinearLayout atmLayoutContainer = (LinearLayout) rootView.findViewById(R.id.layout_atm_accessibility_info);
            atmLayoutContainer.setVisibility(View.VISIBLE);
            TextView mLabel1 = ((TextView) rootView.findViewById(R.id.atm_label1));
            TextView mLabel2 = ((TextView) rootView.findViewById(R.id.atm_label2));

            AtmGeoloc atmGeoloc = (AtmGeoloc) object;
            // The null check comes before equals so a missing value just leaves the label as laid
            // out. equals(1) boxes 1 to Integer, so only a value equal to Integer 1 shows the
            // label; for example 0 or null leaves it unchanged.
            if(atmGeoloc.getMacchinaDedicataDisabili() != null && atmGeoloc.getMacchinaDedicataDisabili().equals(1)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel1").toString());
                mLabel1.setVisibility(View.VISIBLE);
            }
            // Unlike every other flag here, this one is compared with Boolean.TRUE and not with 1,
            // so a false or null value leaves the second ATM label unchanged.
            if(atmGeoloc.getIpovedenti() != null && atmGeoloc.getIpovedenti().equals(Boolean.TRUE)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel2").toString());
                mLabel2.setVisibility(View.VISIBLE);
            }
        }
        else if(object instanceof Filiale) {
            LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"instanceOf Filiale").toString());
            LinearLayout filialeLayoutContainer = (LinearLayout) rootView.findViewById(R.id.layout_filiale_accessibility_info);
            filialeLayoutContainer.setVisibility(View.VISIBLE);
            TextView mLabel1 = ((TextView) rootView.findViewById(R.id.filiale_label1));
            TextView mLabel2 = ((TextView) rootView.findViewById(R.id.filiale_label2));
            TextView mLabel3 = ((TextView) rootView.findViewById(R.id.filiale_label3));
            TextView mLabel4 = ((TextView) rootView.findViewById(R.id.filiale_label4));
            TextView mLabel5 = ((TextView) rootView.findViewById(R.id.filiale_label5));
            TextView mLabel6 = ((TextView) rootView.findViewById(R.id.filiale_label6));
            TextView mLabel7 = ((TextView) rootView.findViewById(R.id.filiale_label7));
            TextView mLabel8 = ((TextView) rootView.findViewById(R.id.filiale_label8));

            Filiale filiale = (Filiale) object;
            // Each of the eight branch flags maps one-to-one to filiale_label1 through
            // filiale_label8 and uses the same null-then-equals(1) test. Adding a feature means
            // adding a label id, its lookup and a matching test.
            if(filiale.getPercorsiTattili2() != null && filiale.getPercorsiTattili2().equals(1)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel1").toString());
                mLabel1.setVisibility(View.VISIBLE);
            }
            if(filiale.getCassaOperatoreAccessibile2() != null && filiale.getCassaOperatoreAccessibile2().equals(1)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel2").toString());
                mLabel2.setVisibility(View.VISIBLE);
            }
            if(filiale.getServiziIgieniciAccessibili2() != null && filiale.getServiziIgieniciAccessibili2().equals(1)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel3").toString());
                mLabel3.setVisibility(View.VISIBLE);
            }
            if(filiale.getSpaziManovraCorridoidistribuiti2() != null && filiale.getSpaziManovraCorridoidistribuiti2().equals(1)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel4").toString());
                mLabel4.setVisibility(View.VISIBLE);
            }
            if(filiale.getPiattaformaElevatriceMotoscale2() != null && filiale.getPiattaformaElevatriceMotoscale2().equals(1)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel5").toString());
                mLabel5.setVisibility(View.VISIBLE);
            }
            if(filiale.getAscensore2() != null && filiale.getAscensore2().equals(1)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel6").toString());
                mLabel6.setVisibility(View.VISIBLE);
            }
            if(filiale.getConsulenzaAccessibile2() != null && filiale.getConsulenzaAccessibile2().equals(1)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel7").toString());
                mLabel7.setVisibility(View.VISIBLE);
            }
            if(filiale.getCaveau2() != null && filiale.getCaveau2().equals(1)) {
                LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"showing mLabel8").toString());
                mLabel8.setVisibility(View.VISIBLE);
            }
        }
        else {
            // With an object of any other type, or no object, neither container is made visible,
            // so the screen shows only the layout's remaining views and the back button.
            LogUtils.logInfo(logTag,new StringBuilder().append("onCreateView").append(", "+"instanceOf NOT RECOGNIZED").toString());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including a return from the back stack, so the announcement
        // repeats each time the screen comes back into view.
        AccessibilityUtils.announce(this.getContext(),
                (CharSequence) (getString(R.string.dettaglio_accessibilita_upper) + ". " + getString(R.string.caricamento_coompletato_content_description)));
    }
}
