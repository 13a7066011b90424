/*
 * Footer row that shows the wrapper's String payload in its label and keeps the position it was
 * built with.
 */
package com.velvonia.presentation.adapter.archive;

import android.view.View;
import android.widget.TextView;

import com.velvonia.R;

public class FooterItemHolder extends ArchiveItemHolder
{
	/**
	 * Fixed at construction, separate from the wrapper's own position.
	 */
	int position;

	TextView labelView;

	public FooterItemHolder( View v, int position, ArchiveAdapter.OnItemClickListener listener )
	{
		super( v, listener );
		this.position = position;

		labelView = (TextView) itemView.findViewById( R.id.label_text );
	}

	@Override
	protected void bind()
	{
		// The payload must be a String, or this cast throws.
		labelView.setText( (String) wrapper.getItem() );
	}

}
