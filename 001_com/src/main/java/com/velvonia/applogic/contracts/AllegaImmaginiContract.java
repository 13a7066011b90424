/*
 * Declares a view that adds, clears or lists image attachments (a list comes with a type string)
 * and shows an empty state.
 */
package com.velvonia.applogic.contracts;

import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;

import java.util.ArrayList;

public interface AllegaImmaginiContract {
	 interface View {
		 void addAttachment(AllegatoImmagine allegatoImmagine);
		 void clearAttachments();
		 void showAttachments(ArrayList<AllegatoImmagine> allegati, String type);
		 void showEmptyState();
	 }
	 /**
	  * Declares no methods.
	  */
	 public interface ActionsListener {
	 }

}
