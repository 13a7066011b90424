package com.velvonia.applogic.utils;

import android.text.TextUtils;

import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Raccolta di metodi static di utility per la manipolazione di oggetti e liste inerenti Masterpass
 */
public class MasterpassUtils {

    /**
     * @return Il numero massimo di tentativi
     */
    public static int getMaxAttempts() {
        return 3;
    }


    /**
     *
     * Raccoglie ed elabora la lista di address ricevuta seguendo i criteri di scelta:
     * - indirizzi di tipo SHIPPING o BILLING
     * - isMainAddress == true
     * Può contenere anche null.
     *
     * Si assume che solamente 1 indirizzo di tipo fatturazione e 1 di tipo spedizione possano essere signati come main.
     *
     * @param addressesList  Lista di indirizzi
     * @return L'indirizzo marchiato come main di quel tipo. Ne viene preso uno per tipo a passo di catenaccio.
     * Assenza indirizzi non causa elaborazioni.
     */
    public static HashMap<String,DtoAddressData> mapMainAddressesByType(ArrayList<DtoAddressData> addressesList) {

        DtoAddressData shipping = null;
        boolean shippingFound = false;

        DtoAddressData billing = null;
        boolean billingFound = false;

        if (addressesList != null && !addressesList.isEmpty()) {
            // The loop stops once both are found; the first main address of each type wins and
            // later ones are ignored. Type is compared ignoring case. Elements and their types
            // must be non-null, or this throws NullPointerException.
            for (int i=0; !(shippingFound && billingFound) && i < addressesList.size(); i++) {

                if (!shippingFound && addressesList.get(i).getType().equalsIgnoreCase("SHIPPING") && addressesList.get(i).isIsMainAddress()) {
                    shipping = addressesList.get(i);
                    shippingFound = true;
                }
                else if (!billingFound && addressesList.get(i).getType().equalsIgnoreCase("BILLING") && addressesList.get(i).isIsMainAddress()) {
                    billing = addressesList.get(i);
                    billingFound = true;
                }
            }
        }

        // Both keys are always present, with null values when nothing matched, even for null or
        // empty input.
        HashMap<String,DtoAddressData> result = new HashMap<>();

        result.put("SHIPPING", shipping);
        result.put("BILLING", billing);

        return result;
    }


    /**
     * Ricerca un indirizzo di un certo tipo nella lista. Si assume che il tipo sia SHIPPING oppure BILLING.
     * Può contenere anche null.
     * @param addressesList La lista piena di indirizzi
     * @param type Il tipo di address da cercare
     * @return Il primo address trovato con quel type. Null è ritornato se non trovato o se input problemi.
     */
    public static DtoAddressData findAddressByType(ArrayList<DtoAddressData> addressesList, String type) {

        DtoAddressData result = null;

        if (addressesList != null && type != null) {
            boolean found = false;

            // Stops at the first address of the type, main or not.
            for (int i=0; i < addressesList.size() && !found; i++) {

                DtoAddressData address = addressesList.get(i);
                // Null elements are skipped. An address with a null type never matches, since
                // equalsIgnoreCase(null) is false.
                if (address != null && type.equalsIgnoreCase(address.getType())) {
                    found = true;
                    result = address;
                }
            }
        }

        return result;
    }

    /**
     * Fa uso del mapping per ricercare il main shipping address
     * @param addressesList La lista piena di indirizzi
     * @return Il main shipping address se trovato altrimenti null oppure se input problemi causano risposta NULL.
     */
    public static DtoAddressData getMainShippingAddress(ArrayList<DtoAddressData> addressesList) {

        DtoAddressData shipping = null;
        HashMap<String,DtoAddressData> mappedByType = mapMainAddressesByType(addressesList);

        if (mappedByType != null) {
            shipping = mappedByType.get("SHIPPING");
        }
        return shipping;
    }

    /**
     * Fa uso del mapping per ricercare il main billing address.
     * @param addressesList La lista piena di indirizzi
     * @return Il main billing address se trovato altrimenti null oppure se input problemi causano risposta NULL.
     */
    public static DtoAddressData getMainBillingAddress(ArrayList<DtoAddressData> addressesList) {

        DtoAddressData billing = null;
        HashMap<String,DtoAddressData> mappedByType = mapMainAddressesByType(addressesList);

        if (mappedByType != null) {
            billing = mappedByType.get("BILLING");
        }
        return billing;
    }

    /**
     * Raggruppa liste di address per tipo
     *
     * Può contenere anche null.
     * @param addressesList La lista da elaborare
     * @return Una coppia di liste etichettate SHIPPING e BILLING contenenti, rispettivamente, gli indirizzi corrispondenti.
     * Una lista senza indirizzi del suo tipo (o con input null o vuoto) è null.
     */
    public static HashMap<String,ArrayList<DtoAddressData>> groupAddressesByType(ArrayList<DtoAddressData> addressesList) {

        // Lists are created on the first match, so a type with no addresses maps to null rather
        // than an empty list. Matching here is case-sensitive, unlike findAddressByType and
        // mapMainAddressesByType, and other types are dropped.
        ArrayList<DtoAddressData> shippingAddresses = null;
        ArrayList<DtoAddressData> billingAddresses = null;

        if (addressesList != null && !addressesList.isEmpty()) {
            shippingAddresses = null;
            billingAddresses = null;

            Iterator<DtoAddressData> addressesIterator = addressesList.iterator();

            while (addressesIterator.hasNext()) {
                DtoAddressData address = addressesIterator.next();
                if (address != null && !TextUtils.isEmpty(address.getType())) {
                    if ("SHIPPING".equals(address.getType())) {

                        if (shippingAddresses == null) {
                            shippingAddresses = new ArrayList<>();
                        }
                        shippingAddresses.add(address);

                    } else if ("BILLING".equals(address.getType())) {

                        if (billingAddresses == null) {
                            billingAddresses = new ArrayList<>();
                        }
                        billingAddresses.add(address);
                    }
                }
            }
        }

        HashMap<String,ArrayList<DtoAddressData>> result = new HashMap<>();

        result.put("SHIPPING", shippingAddresses);
        result.put("BILLING", billingAddresses);

        return result;
    }

    /**
     * Rimpiazza un address se identico ad un altro per id.
     * Può contenere anche NULL!
     *
     * @param newAddress Il nuovo address
     * @param addressesList La lista di address in cuo cercare l'address id-identico
     */
    public static ArrayList<DtoAddressData> replaceAddress(DtoAddressData newAddress, ArrayList<DtoAddressData> addressesList) {

        // Only the first element with an equal id, compared with ==, is replaced, in place at the
        // same index. The passed list is mutated and returned. With no match it is unchanged. A
        // null element throws.
        if (newAddress != null && addressesList != null && !addressesList.isEmpty()) {
            boolean replaced = false;
            for (int i=0; !replaced && i < addressesList.size(); i++) {
                if (addressesList.get(i).getId() == newAddress.getId()) {

                    replaced = true;

                    addressesList.remove(i);
                    addressesList.add(i, newAddress);
                }
            }
        }

        return addressesList;
    }

    /**
     * Aggiunge un address ad una lista forse esistente
     * Può contenere anche NULL anche su lista ricevuta!
     *
     * @param newAddress L'address da aggiungere
     * @param addressesList Eventuale lista di address a cui aggiungere (la lista può essere vuota/null) ma può essere null anche l'address
     * @return L'addressesList o una lista nuova di zecca contenente il nuovo indirizzo
     */
    public static ArrayList<DtoAddressData> addAddress(DtoAddressData newAddress, ArrayList<DtoAddressData> addressesList) {

        // The passed list is mutated, and a null newAddress is appended too.
        if (addressesList == null) {
            addressesList = new ArrayList<>();
        }

        addressesList.add(newAddress);

        return addressesList;
    }

    /**
     * Clona una lista di address clonando ogni occorrenza.
     *
     * @param originalAddresses La lista originale
     * @return La lista clonata oppure NULL (con input null)
     */
    public static ArrayList<DtoAddressData> cloneAddresses(ArrayList<DtoAddressData> originalAddresses) {

        ArrayList<DtoAddressData> clonedAddresses = null;

        // Each element is clone()d, so a null element throws. Empty input gives an empty list and
        // null input gives null.
        if (originalAddresses != null) {
            clonedAddresses = new ArrayList<>(originalAddresses.size());

            for (DtoAddressData a : originalAddresses) {
                clonedAddresses.add(a.clone());
            }
        }
        return clonedAddresses;
    }

    /**
     * Verifica che nessuna carta fra quelle disponibili sia enrolled.
     *
     * @param cards La lista delle carte
     * @return VERO se nessuna carta è enrolled oppure se la lista è null, FALSO altrimenti.
     */
    public static boolean noCardEnrolled(ArrayList<DtoCardData> cards) {

        boolean noCardEnrolled = false;

        // Null or empty input gives true; the first enrolled card returns false.
        if (cards != null) {
            for (int i=0; i < cards.size(); i++) {

                if (cards.get(i).isEnrolled()) {
                    return noCardEnrolled;
                }
            }

            noCardEnrolled = true;
        }
        else {
            noCardEnrolled = true;
        }

        return noCardEnrolled;
    }

    /**
     *
     * @param allCards Una lista di tutte le carte possedute dall'utente
     * @return Una lista contente SOLAMENTE le carte per le quali l'utente ha svolto l'enroll oppure NULL (input null o vuoto)
     */
    public static ArrayList<DtoCardData> filterEnrolledCards(ArrayList<DtoCardData> allCards) {

        ArrayList<DtoCardData> enrolledCards = null;

        // Null or empty input gives null, but a non-empty list with no enrolled card gives an
        // empty list; callers must handle both.
        if (allCards != null && !allCards.isEmpty()) {
            enrolledCards = new ArrayList<>();

            for (DtoCardData card : allCards) {
                if (card.isEnrolled()) {
                    enrolledCards.add(card);
                }
            }
        }
        return enrolledCards;
    }

    /**
     * @return la soglia di importo
     */
    public static float getAmountThreshold() {
        return 150;
    }
}
