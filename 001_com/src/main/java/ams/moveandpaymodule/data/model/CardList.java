/*
 * Wraps a list of cards whose clone is deep: each element is duplicated through Card.copy(), so
 * clone and original hold distinct Card objects.
 */
package ams.moveandpaymodule.data.model;

import ams.moveandpaymodule.hce.bean.Card;

import java.util.ArrayList;

public final class CardList {

   private ArrayList items = new ArrayList();


   @Override
   public final Object clone() throws CloneNotSupportedException {
      CardList copy = new CardList();
      int size = this.items.size();

      for(int i = 0; i < size; ++i) {
         // The cast assumes every stored item is a Card; any other type throws ClassCastException.
         Card item = ((Card)this.items.get(i)).copy();
         ArrayList copyItems = copy.items;
         copyItems.add(item);
      }

      return copy;
   }
}
