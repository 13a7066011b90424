/*
 * Fixed web-archive footer row with no click listener. Its HTML label text is set once, in the
 * constructor.
 */
package com.velvonia.presentation.adapter.archive;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;

public class WebFooterItemHolder extends ArchiveItemHolder {

	public WebFooterItemHolder(View v) {
		super(v, null);

		TextView labelView = (TextView) v.findViewById(R.id.label_text);
		// The string resource is parsed as HTML, and bind does nothing, so this text never changes
		// after construction.
		labelView.setText(Html.fromHtml(ApplicationInstance.getInstance().getString(R.string.archive_item_web_footer)));
	}

	@Override
	protected void bind() { }
}
