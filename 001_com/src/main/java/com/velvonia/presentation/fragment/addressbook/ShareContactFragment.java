/*
 * Lets the user choose which of a contact's IBANs, phone top-up numbers and prepaid cards to
 * share, or the whole contact, and passes that choice to a ShareContentsPresenter. onCreateView
 * reads the contact from the arguments. onActivityCreated then inflates one row per entry and
 * wires click listeners that switch between the whole-contact mark and the per-row check icons.
 * After each click, the shared selectedList is rebuilt by collectSelected. The done button turns
 * that list back into three string lists by matching each row's title against the localized
 * section labels, then pops the back stack.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.adressbook.ShareContentsContracts;
import com.velvonia.applogic.presenters.lamiasituazione.ShareContentsPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;

public class ShareContactFragment extends Fragment {

    /**
     * Contact being shared, read from the ADDRESSBOOK_CONTACT parcelable argument in onCreateView.
     * The fragment must be created with arguments holding it, because getArguments() and every
     * later getter call on the contact assume it is present.
     */
    Contatto contatto;
    /**
     * Created in onCreate before any view exists, and used only by the done button.
     */
    private ShareContentsContracts.ActionsListener actionsListener;
    /**
     * True while the whole contact is chosen. It is reset to true in onCreateView, so each new
     * view starts with the full contact selected, which matches the collectSelected(..., true)
     * call in onActivityCreated.
     */
    boolean selected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null) {
            // Tags analytics with the address-book feature, the contact-detail flow and the
            // share-contact step, all taken from string resources.
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_rubrica),
                    getString(R.string.tealium_flusso_name_dettaglio_contatto),
                    getString(R.string.tealium_step_name_condividi_contatto)
            );
        }

        actionsListener = new ShareContentsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs on every view creation, including when the fragment comes back from the back stack.
        RubricaUtils.reloadActivityView(getActivity());

        contatto = getArguments().getParcelable("ADDRESSBOOK_CONTACT");
        selected = true;

        return inflater.inflate(R.layout.fragment_share_contact, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any exception during setup, such as a view id missing from the layout, is caught and
        // logged below. Setup stops at the failing line, so listeners that would be registered
        // after it are not attached.
        try {

            // list holds every inflated row in insertion order: all IBAN rows, then phone rows,
            // then card rows. selectedList is shared by all the listeners and is what the done
            // button reads; collectSelected clears and refills it.
            final ArrayList<LinearLayout> list = new ArrayList<>();
            final ArrayList<LinearLayout> selectedList = new ArrayList<>();

            // HOOK
            LinearLayout labIban = (LinearLayout)  getView().findViewById(R.id.lab_iban);
            LinearLayout labCell = (LinearLayout)  getView().findViewById(R.id.lab_cell);
            LinearLayout labCart = (LinearLayout)  getView().findViewById(R.id.lab_cart);
            LinearLayout back = (LinearLayout)  getView().findViewById(R.id.back);
            LinearLayout done = (LinearLayout)  getView().findViewById(R.id.fatto);
            final TextView contCompleto = (TextView) getView().findViewById(R.id.contatto_completo);
            final LinearLayout contCompletoContainer = (LinearLayout)  getView().findViewById(R.id.contatto_completo_container);
            final ImageView contCompletoIv = (ImageView) getView().findViewById(R.id.icon_section_checked);

            // The whole-contact icon starts out described as checked, matching selected being
            // true.
            contCompletoIv.setContentDescription(getString(R.string.condividi_checked_content_description));

            // All three sections are made visible up front, so a section whose list is empty stays
            // shown with no rows.
            labIban.setVisibility(View.VISIBLE);
            labCell.setVisibility(View.VISIBLE);
            labCart.setVisibility(View.VISIBLE);

            if(!contatto.getIban().isEmpty()) {

                // POPOLAMENTO IBAN
                addIbanRows(contatto, labIban, list);
            }
            if(!contatto.getRicaricaCellulare().isEmpty()) {

                // POPOLAMENTO NUMERI DI TELEFONO
                addPhoneRows(contatto, labCell, list);
            }
            if(!contatto.getCartaPrepagata().isEmpty()) {

                // POPOLAMENTO CARTE
                addCardRows(contatto, labCart, list);
            }

            // Starts with every row in selectedList, because the whole contact is selected. Row
            // check icons are left as the item layout defines them.
            collectSelected(list, selectedList, true);

            // Whole-contact toggle. Deselecting rebuilds selectedList from rows whose icon is
            // visible; after an earlier reselection has cleared all row marks, that is none.
            // Selecting puts every row back into selectedList and then clears the per-row marks.
            contCompletoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // in selezione
                    if(selected) {
                        contCompletoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                        contCompleto.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                        contCompletoIv.setVisibility(View.INVISIBLE);
                        contCompletoIv.setContentDescription("");
                        selected = false;
                        collectSelected(list, selectedList, false);
                    }
                    // non in selezione
                    else if(!selected) {
                        contCompletoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_C4DBBC));
                        contCompleto.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_C4DBBC));
                        contCompletoIv.setVisibility(View.VISIBLE);
                        contCompletoIv.setContentDescription(getString(R.string.condividi_checked_content_description));
                        selected = true;
                        collectSelected(list, selectedList, true);
                        // The order relative to collectSelected does not matter here, since with
                        // true it ignores icon visibility.
                        clearSelection(list);
                    }
                }
            });

            // Each row listener drops the whole-contact selection if it is active, toggles the
            // tapped row, then rebuilds selectedList from visible icons only. Example: with the
            // whole contact selected and all row icons hidden, tapping the second phone row leaves
            // selected false and selectedList holding just that row.
            for(int i = 0; i < list.size(); i++) {

                list.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // DESELEZIONA IL CAMPO CONTATTO COMPLETO
                        if(selected) {
                            toggleItemSelection(list, v);
                            contCompletoContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                            contCompleto.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                            contCompletoIv.setVisibility(View.INVISIBLE);
                            contCompletoIv.setContentDescription("");
                            selected = false;
                        }
                        else {
                            toggleItemSelection(list, v);
                        }

                        collectSelected(list, selectedList, false);
                    }
                });
            }

            // Leaves without sharing anything.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getFragmentManager().popBackStackImmediate();
                }
            });

            // With the whole contact selected, selectedList holds every row, so shareContact is
            // called and shareContactDetails also receives every value. Otherwise only marked rows
            // are passed. With none marked, the three lists are empty but shareContactDetails is
            // still called.
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // SE SELEZIONATO L'INTERO CONTATTO
                    if(selected) {
                        actionsListener.shareContact(contatto, getContext());
                    }

                    // IN OGNI CASO, CONDIVIDO I DATI SELEZIONATI
                    actionsListener.shareContactDetails(contatto, getIbanValues(selectedList), getPhoneValues(selectedList), getCardValues(selectedList), getActivity());

                    getFragmentManager().popBackStackImmediate();
                }
            });

        } catch (Exception e) {

            LogUtils.logError("CONDIVIDI CONTATTO", "errore "+e);
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Inflates one item_share_contact row per IBAN and appends it both to the section container
     * and to list. The title is the IBAN label, ": " and the causale, which is empty when null;
     * getIbanValues relies on that label prefix. Inflating with a null parent means the item
     * root's layout_ attributes are not applied.
     */
    private void addIbanRows(Contatto contatto, LinearLayout container, ArrayList<LinearLayout> list) {

        container.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout ll;
        TextView section_title;
        TextView section_content;

        for (int y = 0; y < contatto.getIban().size(); y++) {

            ll = (LinearLayout) inflater.inflate(R.layout.item_share_contact, null);

            String causale = "";
            if(contatto.getIban().get(y).getCausale()!=null) causale = contatto.getIban().get(y).getCausale();
            section_title = (TextView) ll.findViewById(R.id.section_title);
            section_title.setText(getString(R.string.category_iban)+": " + causale);

            section_content = (TextView) ll.findViewById(R.id.section_content);
            section_content.setText(contatto.getIban().get(y).getIban());
            // The content description is the IBAN passed through RubricaUtils.spaceOutCharacters,
            // while the visible text keeps the raw IBAN.
            section_content.setContentDescription(RubricaUtils.spaceOutCharacters(contatto.getIban().get(y).getIban()));
            ll.setVisibility(View.VISIBLE);

            container.addView(ll);
            list.add(ll);
        }
    }

    /**
     * Same row building as addIbanRows, with the phone section label in the title. A nickname that
     * RubricaUtils.isBlank reports as blank is replaced by an empty string.
     */
    private void addPhoneRows(Contatto contatto, LinearLayout container, ArrayList<LinearLayout> list) {

        container.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout ll;
        TextView section_title;
        TextView section_content;

        for (int y = 0; y < contatto.getRicaricaCellulare().size(); y++) {

            ll = (LinearLayout) inflater.inflate(R.layout.item_share_contact, null);

            String nickname = contatto.getRicaricaCellulare().get(y).getNickname();
            nickname = (RubricaUtils.isBlank(nickname))?"":contatto.getRicaricaCellulare().get(y).getNickname();
            section_title = (TextView) ll.findViewById(R.id.section_title);
            section_title.setText(getString(R.string.condividi_section_telefono)+": " + nickname);
            section_content = (TextView) ll.findViewById(R.id.section_content);
            // String concatenation turns the number into text whatever its declared type.
            section_content.setText(""+contatto.getRicaricaCellulare().get(y).getCellulare());
            section_content.setContentDescription(RubricaUtils.spaceOutCharacters(contatto.getRicaricaCellulare().get(y).getCellulare()));
            ll.setVisibility(View.VISIBLE);

            container.addView(ll);
            list.add(ll);
        }
    }

    /**
     * Same row building as addIbanRows, with the card section label and the card nickname in the
     * title.
     */
    private void addCardRows(Contatto contatto, LinearLayout container, ArrayList<LinearLayout> list) {

        container.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout ll;
        TextView section_title;
        TextView section_content;

        for (int z = 0; z < contatto.getCartaPrepagata().size(); z++) {

            ll = (LinearLayout) inflater.inflate(R.layout.item_share_contact, null);

            String nickname = contatto.getCartaPrepagata().get(z).getNickname();
            nickname = (RubricaUtils.isBlank(nickname))?"":contatto.getCartaPrepagata().get(z).getNickname();
            section_title = (TextView) ll.findViewById(R.id.section_title);
            section_title.setText(getString(R.string.condividi_section_carta)+": " + nickname);

            // The holder code is converted with toString() and replaced by an empty string when
            // isBlank reports it as blank. Unlike the IBAN and phone values, it is used unchanged
            // as its own content description.
            String codice = contatto.getCartaPrepagata().get(z).getCodiceTitolare().toString();
            codice = (RubricaUtils.isBlank(codice))?"":contatto.getCartaPrepagata().get(z).getCodiceTitolare().toString();
            section_content = (TextView) ll.findViewById(R.id.section_content);
            section_content.setText(codice);
            section_content.setContentDescription(codice);
            ll.setVisibility(View.VISIBLE);

            container.addView(ll);
            list.add(ll);
        }
    }

    /**
     * Flips only the row identical to v: a hidden icon becomes shown over green, and a shown one
     * becomes hidden over gray. Other rows with hidden icons are set hidden and gray again, and
     * other rows with shown icons are untouched, so several rows can be marked at once. Only
     * INVISIBLE and VISIBLE are tested, so an icon that is GONE is never changed.
     */
    private void toggleItemSelection(ArrayList<LinearLayout> list, View v) {

        for(int i = 0; i < list.size(); i++) {

            LinearLayout container = list.get(i);

            ImageView icon_section_checked = (ImageView) container.findViewById(R.id.icon_section_checked);
            LinearLayout section_container = (LinearLayout) container.findViewById(R.id.section_container);

            if(list.get(i) == v && icon_section_checked.getVisibility() == View.INVISIBLE) {

                icon_section_checked.setVisibility(View.VISIBLE);
                icon_section_checked.setContentDescription(getString(R.string.condividi_checked_content_description));
                section_container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_C4DBBC));
            }
            else if(list.get(i) == v && icon_section_checked.getVisibility() == View.VISIBLE) {

                icon_section_checked.setVisibility(View.INVISIBLE);
                icon_section_checked.setContentDescription("");
                section_container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
            }
            else if (list.get(i) != v && icon_section_checked.getVisibility() == View.INVISIBLE) {

                icon_section_checked.setVisibility(View.INVISIBLE);
                icon_section_checked.setContentDescription("");
                section_container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
            }
        }
    }

    /**
     * Empties selectedList and refills it in list order. With selectedContactToShare true, every
     * row is added regardless of its icon; with false, only rows whose check icon is VISIBLE are
     * added. Each added row is logged with its title and content.
     */
    private void collectSelected(ArrayList<LinearLayout> list, ArrayList<LinearLayout> selectedList, boolean selectedContactToShare) {

        selectedList.clear();

        for(int i = 0; i < list.size(); i++) {

            LinearLayout container = list.get(i);

            ImageView icon_section_checked = (ImageView) container.findViewById(R.id.icon_section_checked);
            TextView title = (TextView) container.findViewById(R.id.section_title);
            TextView content = (TextView) container.findViewById(R.id.section_content);

            if(icon_section_checked.getVisibility() == View.VISIBLE && !selectedContactToShare) {

                selectedList.add(list.get(i));
                LogUtils.logWarning("SELEZIONE AGGIUNTA", title.getText().toString() + " " + content.getText().toString());
            }

            if(selectedContactToShare) {

                selectedList.add(list.get(i));
                LogUtils.logWarning("SELEZIONE AGGIUNTA", title.getText().toString() + " " + content.getText().toString());
            }
        }
    }

    /**
     * Hides every row's check icon and grays its background. Unlike toggleItemSelection, it leaves
     * the icon's content description as it was.
     */
    private void clearSelection(ArrayList<LinearLayout> list) {

        for(int i = 0; i < list.size(); i++) {

            LinearLayout container = list.get(i);

            ImageView icon_section_checked = (ImageView) container.findViewById(R.id.icon_section_checked);
            LinearLayout section_container = (LinearLayout) container.findViewById(R.id.section_container);

            icon_section_checked.setVisibility(View.INVISIBLE);
            section_container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
        }
    }

    /**
     * Classifies rows by text: a row counts as an IBAN when its title contains the category_iban
     * string, which addIbanRows puts at the start of every IBAN title. A phone or card row whose
     * nickname contains that text is counted too. The input here is selectedList, so only selected
     * rows are read.
     */
    private ArrayList<String> getIbanValues(ArrayList<LinearLayout> list) {

        ArrayList<String> out = new ArrayList<>();

        for(int i = 0; i < list.size(); i++) {

            LinearLayout container = list.get(i);

            TextView title = (TextView) container.findViewById(R.id.section_title);
            TextView content = (TextView) container.findViewById(R.id.section_content);

            if(title.getText().toString().contains(getString(R.string.category_iban))) {

                out.add(content.getText().toString());
            }
        }

        return out;
    }

    /**
     * Same title matching as getIbanValues, using the phone section label that addPhoneRows puts
     * in each phone title.
     */
    private ArrayList<String> getPhoneValues(ArrayList<LinearLayout> list) {

        ArrayList<String> out = new ArrayList<>();

        for(int i = 0; i < list.size(); i++) {

            LinearLayout container = list.get(i);

            TextView title = (TextView) container.findViewById(R.id.section_title);
            TextView content = (TextView) container.findViewById(R.id.section_content);

            if(title.getText().toString().contains(getString(R.string.condividi_section_telefono))) {

                out.add(content.getText().toString());
            }
        }

        return out;
    }

    /**
     * Same title matching as getIbanValues, using the card section label that addCardRows puts in
     * each card title.
     */
    private ArrayList<String> getCardValues(ArrayList<LinearLayout> list) {

        ArrayList<String> out = new ArrayList<>();

        for(int i = 0; i < list.size(); i++) {

            LinearLayout container = list.get(i);

            TextView title = (TextView) container.findViewById(R.id.section_title);
            TextView content = (TextView) container.findViewById(R.id.section_content);

            if(title.getText().toString().contains(getString(R.string.condividi_section_carta))) {

                out.add(content.getText().toString());
            }
        }

        return out;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Passes the screen title to AccessibilityUtils.announce each time the fragment resumes.
        AccessibilityUtils.announce(getActivity(), getString(R.string.condividi_contatto));
    }
}
