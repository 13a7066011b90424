/*
 * Contract for sharing address-book content: a whole contact, chosen phones, emails and addresses
 * of a contact, or a payment with chosen phones, each given the Context to share from.
 */
package com.velvonia.applogic.contracts.adressbook;

import android.content.Context;

import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;

import java.util.ArrayList;

public interface ShareContentsContracts {
    interface ActionsListener {
        void shareContact(Contatto contact, Context context);

        void shareContactDetails(Contatto contact, ArrayList<String> selectedPhones, ArrayList<String> selectedEmails, ArrayList<String> selectedAddresses, Context context);

        /**
         * Only phone numbers are selectable when sharing a payment, unlike shareContactDetails,
         * which also takes emails and addresses.
         */
        void sharePayment(Payment payment, ArrayList<String> selectedPhones, Context context);
    }

}
