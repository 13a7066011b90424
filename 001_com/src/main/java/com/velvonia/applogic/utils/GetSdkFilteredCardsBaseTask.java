package com.velvonia.applogic.utils;

import android.os.AsyncTask;

import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;

import java.util.ArrayList;

import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.ListOfCards;

/**
 * Off the main thread, keeps the contactless cards of the payment module that match one of the
 * user's cards from the profile check (module card id equal to the profile card id), in the
 * module's order. Without profile cards (the check failed) every module card is kept. Screens
 * subclass it and show the result in onPostExecute.
 */
public abstract class GetSdkFilteredCardsBaseTask extends AsyncTask<Void, Void, ListOfCards> {

    private final ArrayList<UserCard> userCards;
    private final ArrayList<Card> sdkCards;

    public GetSdkFilteredCardsBaseTask(ArrayList<UserCard> userCards, ArrayList<Card> sdkCards) {
        this.userCards = userCards;
        this.sdkCards = sdkCards;
    }

    @Override
    protected ListOfCards doInBackground(Void... params) {
        ArrayList<Card> filtered = new ArrayList<>();
        if (sdkCards != null) {
            for (Card card : sdkCards) {
                if (card != null && (userCards == null || matches(card))) {
                    filtered.add(card);
                }
            }
        }
        ListOfCards result = new ListOfCards();
        result.setCards(filtered);
        return result;
    }

    private boolean matches(Card card) {
        for (UserCard userCard : userCards) {
            if (userCard != null && card.getDcid() != null && card.getDcid().equals(userCard.getCardIdValue())) {
                return true;
            }
        }
        return false;
    }
}
