/*
 * Lays out a bar of three text buttons plus a switch with its label, and routes user actions to an
 * OnTabSelectedListener. Each button carries an integer tag that keys both tabActions, which says
 * what to run, and tabViews, which says which view to mark. The keys 0, 1 and 3 must therefore
 * stay in step across setTag, the two sparse arrays and the string-array positions. A tap first
 * resets the switch, then moves the activated mark with selectTab, then runs the keyed action.
 * selectedIndex and agevolazioniOn are saved and restored through SavedState.
 */
package com.velvonia.presentation.views.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;

import java.util.concurrent.Callable;

/**
 *
 * Vista custom pulsantiera sezione bonifico estero
 *
 */
public class BonificoPulsantieraView extends LinearLayout {

    /**
     * Pulsante bonifico italiano
     */
    private TextView switchToItaView;
    /**
     * Pulsante bonifico estero
     */
    private TextView switchToEsteroView;
    /**
     * Pulsante bonifico giroconto
     */
    private TextView switchToGirocontoView;
    /**
     * Switcher che determina se visualizzare la sezione delle agevolazioni fiscali
     */
    private SwitchCompat agevolazioniSwitch;

    /**
     * Label associata al switcher delle agevolazioni
     */
    private TextView agevolazioniLabel;
    /**
     * Indice del tab selezionato
     */
    private int selectedIndex = 0;
    /**
     * L'utente ha attivato l'interruttore delle agevolazioni?
     */
    private boolean agevolazioniOn = false;
    /**
     * Operazioni che effettuerò al click dei view della pulsantiera
     */
    private SparseArray<Runnable> tabActions = new SparseArray<>();
    /**
     * I view relativi a ciascuna tabAction
     */
    private SparseArray<Callable<TextView>> tabViews = new SparseArray<>();
    /**
     * Listener per gli eventi della pulsantiera
     */
    private OnTabSelectedListener tabListener = new OnTabSelectedListener() {
        // The no-op default lets callbacks run before setOnTabSelectedListener is called, with no
        // null check needed.
        @Override
        public void onAgevolazioniOff() {

        }

        @Override
        public void onEsteroSelected() {

        }

        @Override
        public void onAgevolazioniOn() {

        }

        @Override
        public void onGirocontoSelected() {

        }
    };


    /**
     * Only the XML constructor exists; init inflates the layout into this view, so the context's
     * resources must hold the layout, the ids and the string array used below.
     */
    public BonificoPulsantieraView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        //Carico il layout e lo "attacco"
        LayoutInflater.from(context).inflate(R.layout.layout_bonifico_estero_pulsantiera, this);

        // Istanzio gli oggetti grafici
        this.switchToItaView = (TextView) findViewById(R.id.switch_to_bonifico_ita_tv);
        this.switchToEsteroView = (TextView) findViewById(R.id.switch_to_bonifico_estero_tv);
        this.switchToGirocontoView = (TextView) findViewById(R.id.switch_to_bonifico_giroconto_tv);
        this.agevolazioniSwitch = (SwitchCompat) findViewById(R.id.agevolazioni_switch);
        this.agevolazioniLabel = (TextView) findViewById(R.id.agevolazioni_labelview);

        // The array needs at least four entries because positions 0, 1 and 3 are read; fewer throw
        // ArrayIndexOutOfBoundsException. No button shows position 2.
        String[] pulsantiera = getResources().getStringArray(R.array.operazioni_bonifico);

        this.switchToItaView.setText(pulsantiera[0]);
        // Each space becomes a line break, so a three-word label renders on three lines.
        this.switchToEsteroView.setText(pulsantiera[1].replace(" ","\n"));
        this.switchToGirocontoView.setText(pulsantiera[3]);

        // These tag values are the keys of tabActions and tabViews; the click listener casts them
        // back to Integer.
        this.switchToItaView.setTag(0);
        this.switchToEsteroView.setTag(1);
        this.switchToGirocontoView.setTag(3);

        this.switchToItaView.setOnClickListener(tabClickListener);
        this.switchToEsteroView.setOnClickListener(tabClickListener);
        this.switchToGirocontoView.setOnClickListener(tabClickListener);

        // Registered here so user toggles fire callbacks; the programmatic setters below detach it
        // first.
        this.agevolazioniSwitch.setOnCheckedChangeListener(agevolazioniCheckListener);

        // Tab 0 shows the switch and its label and reports onAgevolazioniOff, which matches the
        // unchecked state the click listener set just before.
        tabActions.put(0, new Runnable() {
            @Override
            public void run() {
                showAgevolazioniViews();
                tabListener.onAgevolazioniOff();
            }
        });
        // Each Callable returns the field's current value at call time, so getTabView always
        // resolves the inflated view.
        tabViews.put(0, new Callable<TextView>() {
            @Override
            public TextView call() throws Exception {
                return switchToItaView;
            }
        });
        // Tabs 1 and 3 hide the switch and its label and report their own selection.
        tabActions.put(1, new Runnable() {
            @Override
            public void run() {
                hideAgevolazioniViews();
                tabListener.onEsteroSelected();
            }
        });
        tabViews.put(1, new Callable<TextView>() {
            @Override
            public TextView call() throws Exception {
                return switchToEsteroView;
            }
        });
        tabActions.put(3, new Runnable() {
            @Override
            public void run() {
                hideAgevolazioniViews();
                tabListener.onGirocontoSelected();
            }
        });
        tabViews.put(3, new Callable<TextView>() {
            @Override
            public TextView call() throws Exception {
                return switchToGirocontoView;
            }
        });
    }

    /**
     * Replaces the no-op default; passing null makes later callbacks throw NullPointerException.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener tabListener) {
        this.tabListener = tabListener;
    }

    public OnTabSelectedListener getOnTabSelectedListener() {
        return this.tabListener;
    }

    /**
     * Moves the activated state from the stored index to the new one and rewrites both content
     * descriptions, so accessibility announces only the new tab with the suffix. Deactivating
     * before activating means selecting the already selected index still leaves it activated. An
     * index with no view resolves to the first button through getTabView.
     */
    public void selectTab(int selectedIndex) {
        TextView currentSelected = getTabView(this.selectedIndex);
        TextView newSelected = getTabView(selectedIndex);

        currentSelected.setActivated(false);
        currentSelected.setContentDescription(currentSelected.getText());
        newSelected.setActivated(true);
        newSelected.setContentDescription(newSelected.getText() + " " + "selezionato");
        this.selectedIndex = selectedIndex;
    }

    /**
     * Turns the flag off and hides the switch. The listener stays detached while the switch is
     * hidden, so setChecked(false) fires nothing; setAgevolazioniUnchecked, which a tab 0 tap
     * runs, reattaches it.
     */
    public void hideAgevolazioni() {
        agevolazioniOn = false;
        agevolazioniSwitch.setOnCheckedChangeListener(null);
        hideAgevolazioniViews();
        agevolazioniSwitch.setChecked(false);
    }

    /**
     * The detach, set and reattach order keeps setChecked from calling agevolazioniCheckListener.
     * That listener would otherwise reselect tab 0 and report onAgevolazioniOn back to the caller.
     */
    public void setAgevolazioniChecked() {
        agevolazioniOn = true;
        agevolazioniSwitch.setOnCheckedChangeListener(null);
        showAgevolazioniViews();
        agevolazioniSwitch.setChecked(true);
        agevolazioniSwitch.setOnCheckedChangeListener(agevolazioniCheckListener);
    }

    /**
     * Same pattern as above, but leaves the switch visible and unchecked; a tap on tab 0 starts
     * from this state.
     */
    public void setAgevolazioniUnchecked() {
        agevolazioniOn  = false;
        agevolazioniSwitch.setOnCheckedChangeListener(null);
        showAgevolazioniViews();
        agevolazioniSwitch.setChecked(false);
        agevolazioniSwitch.setOnCheckedChangeListener(agevolazioniCheckListener);
    }


    /**
     * Fires only on user toggles, since the programmatic setters detach it. It records the new
     * state, forces tab 0 as selected, then reports on or off.
     */
    private CompoundButton.OnCheckedChangeListener agevolazioniCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            agevolazioniOn = isChecked;
            selectedIndex = 0;

            selectTab(selectedIndex);

            if (agevolazioniOn) {
                tabListener.onAgevolazioniOn();
            } else {
                tabListener.onAgevolazioniOff();
            }
        }
    };

    /**
     * Click listener applicato a tutti i pulsanti della barra per virare da un bonifico all'altro
     * Il layout del view nasconde e mostra parte della propria grafica a seconda del tab selezionato.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        // For example, a tap on the second button has tag 1. hideAgevolazioni clears and hides the
        // switch, selectTab(1) moves the mark, and tabActions.get(1) hides the switch again and
        // calls onEsteroSelected.
        @Override
        public void onClick(View v) {

            //Ad ogni passaggio resetto il flag relativo al bonifico con agevolazioni
            if ((Integer) v.getTag() == 0) {
                setAgevolazioniUnchecked();
            } else {
                hideAgevolazioni();
            }

            selectTab((Integer) v.getTag());
            //Eseguo l'azione legata al tab selezionato
            Runnable action = tabActions.get(selectedIndex);
            action.run();
        }
    };

    private TextView getTabView(int index) {
        TextView selected;
        try {
            // SparseArray.get returns null for a missing key such as 2, so call() throws
            // NullPointerException and the catch takes the fallback.
            selected = tabViews.get(index).call();
        } catch (Exception e) {
            // indice senza vista associata: ripiego sul pulsante bonifico italiano
            selected = switchToItaView;
        }
        return selected;
    }

    /**
     * Only the index and the switch flag are saved; the boolean goes in as 1 or 0 because it is
     * written with writeInt.
     */
    @Override
    public Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);

        ss.selectedState = this.selectedIndex;
        ss.isAgevolazioniOn = this.agevolazioniOn ? 1 : 0;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        this.selectedIndex = savedState.selectedState;
        // Any stored value other than 1 reads back as off.
        this.agevolazioniOn = savedState.isAgevolazioniOn == 1;
    }

    /**
     * The Parcel constructor and writeToParcel must use the same order: parent state, then
     * selectedState, then isAgevolazioniOn.
     */
    static class SavedState extends BaseSavedState {

        int selectedState = 0;
        int isAgevolazioniOn = 0;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.selectedState = in.readInt();
            this.isAgevolazioniOn = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.selectedState);
            out.writeInt(this.isAgevolazioniOn);
        }

        /**
         * Parcelable looks up this static field by name to rebuild instances from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the switch and label, so the bar does not
     * shift as tabs change.
     */
    private void hideAgevolazioniViews() {
        agevolazioniSwitch.setVisibility(View.INVISIBLE);
        agevolazioniLabel.setVisibility(View.INVISIBLE);
    }

    private void showAgevolazioniViews() {
        agevolazioniSwitch.setVisibility(View.VISIBLE);
        agevolazioniLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks fire after a tab tap or a user toggle of the switch; a tap on tab 0 reports
     * onAgevolazioniOff rather than a separate selection event.
     */
    public interface OnTabSelectedListener {
        void onAgevolazioniOff();

        void onEsteroSelected();

        void onAgevolazioniOn();

        void onGirocontoSelected();
    }
}
