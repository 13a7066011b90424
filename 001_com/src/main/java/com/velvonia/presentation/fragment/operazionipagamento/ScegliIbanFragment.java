/*
 * Shows one tappable row per IBAN of the contact passed in the fragment arguments, and uses the
 * address book mode to decide what a tap does. The contact is read in onCreateView.
 * onActivityCreated then builds the rows through createIbanSections, which fills a list of row
 * views in the same order as the contact's IBAN list, so row i matches IBAN i. In the full address
 * book and certified contacts modes a tap opens BonificoActivity with a trimmed copy of the
 * contact. In any other mode the tap hands the picked IBAN back to AddressbookActivity as a
 * result.
 */
package com.velvonia.presentation.fragment.operazionipagamento;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Iban;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;

public class ScegliIbanFragment extends Fragment {

    /**
     * Contact to show, taken from the arguments in onCreateView; onActivityCreated reads it, so it
     * has to be set by then.
     */
    Contatto contatto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get value from Fragment arguments
        Bundle arguments = getArguments();
        // The caller must pass the contact under this key, since the whole screen is built from
        // it.
        contatto = arguments.getParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD");
        return inflater.inflate(R.layout.fragment_esegui_bonifico, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A failure while building the rows, such as a missing contact or view, is logged; the
        // fragment does not crash, but rows may be left without listeners.
        try {
            ArrayList<LinearLayout> sections = new ArrayList<>();
            final LinearLayout emailSection = (LinearLayout) getView().findViewById(R.id.lab_iban);
            final LinearLayout backButton = (LinearLayout) getView().findViewById(R.id.back);

            // Add IBAN
            emailSection.setVisibility(View.VISIBLE);
            // With no IBANs no rows are created, so sections stays empty and both listener loops
            // below run zero times.
            if(!contatto.getIban().isEmpty()) {
                createIbanSections(contatto, emailSection, sections);
            }

            // The mode is read from RubricaUtils; in these two modes the rows lead to
            // BonificoActivity rather than back to the caller.
            if (RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK
                    || RubricaUtils.getAddressbookMode(getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                // Add Listeners
                for (int i=0; i<sections.size(); i++) {

                    final TextView Number = (TextView) sections.get(i).findViewById(R.id.section_number);
                    // Copy of the contact holding only the selected IBAN
                    Contatto ct  = new Contatto();
                    ct.setNome(contatto.getNome());
                    ct.setCognome(contatto.getCognome());
                    Iban ibn = new Iban();
                    ibn.setCausale(contatto.getIban().get(i).getCausale()); //causale
                    ibn.setCodiceBic(contatto.getIban().get(i).getCodiceBic());
                    ibn.setIban(contatto.getIban().get(i).getIban());
                    ibn.setCodicePaese(contatto.getIban().get(i).getCodicePaese());
                    ibn.setNickname(contatto.getIban().get(i).getNickname());
                    ArrayList<Iban> ibn1 = new ArrayList<>();
                    ibn1.add(ibn);
                    ct.setIban(ibn1);
                    (sections.get(i)).setOnClickListener(new SectionListener(ct,"", i));

                }
            } else if (RubricaUtils.getAddressbookMode(getActivity()) != AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK){
                // Add Listeners
                for (int i=0; i<sections.size(); i++) {

                    // This loop runs only when the mode is neither of the two above; each listener
                    // gets the full contact plus its row's IBAN text and index, for the pick
                    // result.
                    final TextView Number = (TextView) sections.get(i).findViewById(R.id.section_number);

                    (sections.get(i)).setOnClickListener(new SectionListener(contatto,contatto.getIban().get(i).getIban(), i));

                }

            }

            // Navigate back
            backButton.setOnClickListener(new View.OnClickListener() {
                // Back pops the fragment back stack at once, returning to the previous entry.
                @Override
                public void onClick(View arg0) {

                    // Go back
                    getFragmentManager().popBackStackImmediate();

                }
            });

        } catch (Exception e) {
            LogUtils.logError("SCEGLI IBAN","errore " + e);
            LogUtils.logException(e);
        }
    }

    /**
     * Inflates one item row per IBAN in list order, adds it to emailSection and appends it to
     * sections, so the caller can pair sections.get(i) with contatto.getIban().get(i).
     */
    private void createIbanSections(Contatto contatto, LinearLayout emailSection, ArrayList<LinearLayout> sections) {

        emailSection.setVisibility(View.VISIBLE);
        LayoutInflater vi;
        vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int dim=0;
        dim= contatto.getIban().size();
        for (int i=0; i<dim; i++) {
            LinearLayout main_section = (LinearLayout) vi.inflate(R.layout.item_esegui_bonifico, null);

            TextView Iban_bic = (TextView) main_section.findViewById(R.id.section_bic);
            // When a BIC is present the row shows two lines, IBAN and BIC; the spoken descriptions
            // pass the values through RubricaUtils.spaceOutCharacters while the visible text keeps
            // them as they are.
            if(contatto.getIban().get(i).getCodiceBic()!=null) {

                TextView Iban = (TextView) main_section.findViewById(R.id.section_number);
                Iban.setText(getString(R.string.add_n_iban) + ": " + contatto.getIban().get(i).getIban());
                Iban.setContentDescription(getString(R.string.add_n_iban) + ": " + RubricaUtils.spaceOutCharacters(contatto.getIban().get(i).getIban()));
                Iban_bic.setText(getString(R.string.add_bic_iban) +": " + contatto.getIban().get(i).getCodiceBic());
                Iban_bic.setContentDescription(getString(R.string.add_bic_iban) +": " + RubricaUtils.spaceOutCharacters(contatto.getIban().get(i).getCodiceBic()));

            }else{

                TextView Iban = (TextView) main_section.findViewById(R.id.section_number);
                // Without a BIC the visible label uses a different string from the spoken one, and
                // the BIC line is made INVISIBLE, so it still takes up its space in the row.
                Iban.setText(getString(R.string.category_iban) + ": " + contatto.getIban().get(i).getIban());
                Iban.setContentDescription(getString(R.string.add_n_iban) + ": " + RubricaUtils.spaceOutCharacters(contatto.getIban().get(i).getIban()));
                Iban_bic.setVisibility(View.INVISIBLE);

            }
            main_section.setVisibility(View.VISIBLE);
            emailSection.addView(main_section);
            sections.add(main_section);
        }

    }

    /**
     * Tap handler for one row, holding the contact, IBAN text and row index captured when the
     * listeners were attached.
     */
    public class SectionListener implements View.OnClickListener {

        Contatto  contatto;
        String iban;
        int index;

        public SectionListener(Contatto  cntt, String iban, int index){
            this.contatto = cntt;
            this.iban = iban;
            this.index = index;
        }

        @Override
        public void onClick(final View view){

            // The mode is read again at tap time, not taken from when the row was built.
            if ( RubricaUtils.getAddressbookMode(ScegliIbanFragment.this.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK) {

                final Intent intent = new Intent(ScegliIbanFragment.this.getActivity(), BonificoActivity.class);
                intent.setAction("bonificoFromRubrica_ACTION");
                intent.putExtra( "Contact", contatto );
                startActivity(intent);

            } else if (RubricaUtils.getAddressbookMode(ScegliIbanFragment.this.getActivity()) == AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                final Intent intent = new Intent(ScegliIbanFragment.this.getActivity(), BonificoActivity.class);
                intent.setAction("bonificoFromRubrica_ACTION");
                intent.putExtra( "Contact", contatto );
                // Same launch as in the full mode, plus the boolean extra fromPelogin set to true.
                intent.putExtra( "fromPelogin", true );
                startActivity(intent);

            } else if ( RubricaUtils.getAddressbookMode(ScegliIbanFragment.this.getActivity()) != AddressbookActivity.ADDRESSBOOK_MODE.FULL_ADDRESSBOOK && RubricaUtils.getAddressbookMode(ScegliIbanFragment.this.getActivity()) != AddressbookActivity.ADDRESSBOOK_MODE.CERTIFIED_CONTACTS) {
                // Set bundle and finish activity
                final Bundle bundle = new Bundle();
                // Any other mode treats the screen as a picker: the contact, the chosen IBAN text
                // and its index go back through finishWithResult, and the cast requires the host
                // activity to be an AddressbookActivity.
                bundle.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
                bundle.putString("ADDRESSBOOK_PICK_VALUE_FIELD", iban);
                bundle.putInt("ADDRESSBOOK_PICK_ITEM_INDEX", index);

                // Finish activity
                ((AddressbookActivity)getActivity()).finishWithResult(bundle);
            }
        }
    }

    @Override
    public void onResume() {
        // The screen title is announced every time the fragment resumes, including on return from
        // BonificoActivity.
        super.onResume();
        //Accessibilità
        AccessibilityUtils.announce(getActivity(), getString(R.string.esegui_bonifico_title));
    }
}
