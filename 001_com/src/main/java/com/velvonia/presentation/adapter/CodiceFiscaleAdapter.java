/*
 * Shows each string in the list as an editable row with a delete button, inside a LinearListView
 * parent. Each row's field gets focus, a delayed accessibility event, the item's text, a
 * 16-character input limit and a CFValidator tagged with the row position. Deleting a row is
 * passed to the parent's item click listener, so that listener must be set.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.velvonia.R;
import com.velvonia.applogic.utils.localerror.validator.CFValidator;
import com.velvonia.presentation.views.DeleteButton;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.LinearListView;

import java.util.List;

public class CodiceFiscaleAdapter extends ArrayAdapter<String> {


    public CodiceFiscaleAdapter(final Context context, final int resource, final int textViewResourceId, final List<String> objects) {

	super(context, resource, textViewResourceId, objects);
    }

    @Override
    public int getCount() {

	return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


	final View  itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bonifico_conto_codici_fiscali_pool, parent, false);

	((DeleteButton) itemView.findViewById(R.id.bonifico_conto_codice_fiscale_remove_deletebutton))
		.setOnDeleteActionListener(new DeleteButton.OnDeleteActionListener() {

		    // The cast means parent must be a LinearListView; the row view, position and item id
		    // are passed so the listener can tell which entry to drop.
		    @Override
		    public void onDeleteAction() {

			// Removal is delegated to the list's item click listener
			((LinearListView) parent).getOnItemClickListener().onItemClick((LinearListView) parent, itemView, position,
				CodiceFiscaleAdapter.this.getItemId(position));
		    }
		});

	final LabelledComponent CF = ((LabelledComponent) itemView
		.findViewById(R.id.bonifico_conto_codice_fiscale_aggiuntivo_component));

	final EditText mbAmountEditText = ((EditText) CF.getComponent());
	mbAmountEditText.requestFocus();
	// The event is sent 250 ms after the focus request, once for each row built.
	mbAmountEditText.postDelayed(new Runnable() {

	    @Override
	    public void run() {

		mbAmountEditText.sendAccessibilityEvent(8);
	    }
	}, 250L);
	mbAmountEditText.setText(getItem(position));
	// The filter is set after setText, so it limits later edits but does not cut the text already
	// loaded.
	mbAmountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

	// Tags differ by position, e.g. row 2 gets "LCCF2", so each row's validator is keyed
	// separately.
	CF.setValidableTag("LCCF"+position);
	CF.setValidator(new CFValidator());
	return itemView;
    }
}
