/*
 * Section header row that displays the wrapper's String payload as its label text.
 */
package com.velvonia.presentation.adapter.archive;

import android.view.View;
import android.widget.TextView;

import com.velvonia.R;

public class HeaderItemHolder extends ArchiveItemHolder {

	TextView labelView;

	public HeaderItemHolder(View v, ArchiveAdapter.OnItemClickListener listener) {
		super(v, listener);
		labelView = (TextView) itemView.findViewById(R.id.label_text);
	}

	@Override
	protected void bind() {
		labelView.setText((String)wrapper.getItem());
	}
}
