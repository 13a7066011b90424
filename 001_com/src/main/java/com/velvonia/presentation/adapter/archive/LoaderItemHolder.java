/*
 * Loading-indicator row with no click listener and nothing to bind.
 */
package com.velvonia.presentation.adapter.archive;

import android.view.View;

public class LoaderItemHolder extends ArchiveItemHolder
{
	public LoaderItemHolder(View view) {
		super(view, null);
	}

	@Override
	protected void bind() { }
}
