/*
 * The address-book contract: the listener loads, searches, filters, edits, syncs and merges
 * contacts, and the view shows lists, suggestions, details, messages and loading or empty states.
 * Its View does not extend BaseView. The autocomplete methods also take the
 * AutocompleteTextViewAddressbook widget that asked, which is also the presentation-layer type
 * behind the address-book autocomplete field.
 */
package com.velvonia.applogic.contracts.adressbook;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyProfile;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliConttattoPayload;
import com.velvonia.presentation.fragment.addressbook.AutocompleteTextViewAddressbook;

import java.util.ArrayList;
import java.util.List;

public interface RubricaContracts {

    interface View {

        void showRubricaLoading();

        void hideRubricaLoading();

        /**
         * showContacts takes an ArrayList while showContactList accepts any List, so only the
         * latter can be given an immutable or non-ArrayList result.
         */
        void showContacts(ArrayList<Contatto> contatti);

        void showContactList(List<Contatto> contatti);

        void showSuggestions(ArrayList<String> names);

        void showContactDetails(ResponseGetDettagliConttattoPayload response);

        void setListVisible(boolean visible);

        void refreshList();

        void dismissRubricaDialog();

        void showRubricaMessage(String message);

        void clearSearch();

        void hideAddButton();

        void showAddButton();

        /**
         * Jiffy profile failures arrive typed ErrorCheckContattiJiffyProfile; search failures
         * arrive only as a message string.
         */
        void showJiffyProfileError(ErrorCheckContattiJiffyProfile jiffyProfileError);

        void showSearchError(String message);

        void showConfirmation(String message);

        void showEmptyView();
    }

    interface ActionsListener extends InterfaceBusPresenter {

        void loadRubricaContacts(Context context);

        void loadRubrica();

        /**
         * fetchRubrica and fetchRubricaPerOperazione differ only in the request type, the second
         * one being tied to a particular operation.
         */
        void fetchRubrica(Context context, RequestGetRubricaNetwork request);

        void fetchRubricaPerOperazione(Context context, RequestGetRubricaNetworkPerOperazione request);

        /**
         * The triggering widget is passed in, so a reply can target that one field rather than
         * this View.
         */
        void autocompleteContacts(Context context, String search, AutocompleteTextViewAddressbook triggerView);

        void searchRubrica(Context context, String search);

        void toggleFavorite(Contatto contact);

        void cancelSearch();

        void clearRubrica();

        void selectContact(Context context, Contatto contatto);

        void openContactDetails(Contatto contact);

        void refreshRubrica(final Context context);

        void updateContact(final Context context, Contatto contatto);

        void addContacts(Context context, ArrayList<Contatto> contacts);

        /**
         * Takes contacts in their network form, ContattoForNetwork, not as Contatto objects, and
         * no Context is passed.
         */
        void syncContacts(List<ContattoForNetwork> rubrica);

        void deleteContact(Contatto contact);

        /**
         * Takes a source contact and a list of selected details to combine into it.
         */
        void mergeContacts(Contatto fromContact, ArrayList<Contatto> selectedDetails);

        /**
         * The autocomplete variants differ by how many text inputs they carry: one, two or three,
         * each with a Context and the requesting widget.
         */
        void autocompleteFilter(String text, Context context, AutocompleteTextViewAddressbook view);

        void autocompleteFilterTwo(String text1, String text2, Context context, AutocompleteTextViewAddressbook view);

        void autocompleteByThreeTexts(String text1, String text2, String text3, Context context, AutocompleteTextViewAddressbook view);

        void autocompleteByText(String query, Context context, AutocompleteTextViewAddressbook view);

        void autocompleteByTwoTexts(String text1, String text2, Context context, AutocompleteTextViewAddressbook view);

        void autocompleteFilterThree(String text1, String text2, Context context, AutocompleteTextViewAddressbook view);
    }
}
