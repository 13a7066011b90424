package ams.moveandpaymodule.data.model;

import ams.moveandpaymodule.hce.bean.AccountInfo;

import java.util.ArrayList;

public final class AccountList {

   private ArrayList items = new ArrayList();


   /**
    * Deep copy: each AccountInfo goes through copy(), so the clone shares no elements with this list.
    */
   @Override
   public final Object clone() throws CloneNotSupportedException {
      AccountList copy = new AccountList();
      int size = this.items.size();

      for(int i = 0; i < size; ++i) {
         AccountInfo item = ((AccountInfo)this.items.get(i)).copy();
         ArrayList copyItems = copy.items;
         copyItems.add(item);
      }

      return copy;
   }
}
