package ams.moveandpaymodule.hce.bean;

import java.util.ArrayList;

/**
 * This class is used to store information related with the list of cards that exists related with an account
 *
 */
public class ListOfCards {

    /**
     * The list is untyped, so elements come back as Object. The constructor sets an empty list, so
     * getSize starts at 0.
     */
    private ArrayList cards;

    public ListOfCards() {
        cards = new ArrayList<Card>();
    }

    public ArrayList getCards() {
        return cards;
    }

    public void setCards(ArrayList cards) {
        this.cards = cards;
    }

    public int getSize() {
        return this.cards.size();
    }
}
