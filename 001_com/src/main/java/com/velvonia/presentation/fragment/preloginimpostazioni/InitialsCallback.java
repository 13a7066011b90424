/*
 * Picasso load callback for a contact's photo: on success it hides the initials view, and on
 * failure it shows the contact's initials in their place.
 */
package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.view.View;
import android.widget.TextView;

import com.velvonia.model.Contatto;
import com.squareup.picasso.Callback;

class InitialsCallback implements Callback {
    Contatto contact;
    TextView initialsView;

    @Override
    public void onSuccess() {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        initialsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError() {
        // A null or empty part adds nothing; a first name starting with 'a' and a surname starting
        // with 'b' give "AB".
        String initial1 = contact.getNome() != null && !contact.getNome().isEmpty() ? Character.toUpperCase(contact.getNome().charAt(0)) + "" : "";
        String initial2 = contact.getCognome() != null && !contact.getCognome().isEmpty() ? Character.toUpperCase(contact.getCognome().charAt(0)) + "" : "";
        initialsView.setText(initial1 + "" + initial2);
        initialsView.setVisibility(View.VISIBLE);
    }
}
