/*
 * Reuses the certification-confirmation fragment for editing a contact: it sets the toolbar title
 * to the modify string and, when the loader is dismissed, pops the back stack.
 */
package com.velvonia.presentation.fragment.addressbook;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;

public class AddressbookInsertOtsFragment extends AddressbookConfermaCertificaFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(getString(R.string.address_book_modify));
    }

    /**
     * Pops the back stack
     */
    @Override
    public void dismissLoader() {
        getFragmentManager().popBackStack();
    }
}
