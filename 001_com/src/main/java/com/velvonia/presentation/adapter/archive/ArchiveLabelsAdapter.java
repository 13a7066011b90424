/*
 * Shows a searchable list of document labels. Each row wraps a DocumentLabel inside an
 * ArchiveItemWrapper. setAllItems installs the full list, and filterByDescription builds a second
 * list of matches. The filtering flag decides which of the two lists getItemCount and bindItem
 * read, so both always see the same list.
 */
package com.velvonia.presentation.adapter.archive;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.model.networking.services.archive.DocumentLabel;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ArchiveLabelsAdapter extends RecyclerView.Adapter
{
	private ArrayList<ArchiveItemWrapper> allItems;
	private ArrayList<ArchiveItemWrapper> filteredItems;
	/**
	 * When true, rows come from filteredItems; when false, they come from allItems.
	 */
	private boolean filtering;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem( (ArchiveDocumentLabelHolder) holder, position );
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder( parent, viewType );
	}

	public ArrayList<ArchiveItemWrapper> getAllItems() {
		return allItems;
	}

	public void setAllItems(ArrayList<ArchiveItemWrapper> allItems) {
		this.allItems = allItems;
		// New data clears any active filter, so the whole new list is shown until the next search.
		filtering = false;

		notifyDataSetChanged();
	}

	public ArchiveDocumentLabelHolder createHolder( final ViewGroup parent, int viewType )
	{
		View v = LayoutInflater.from( parent.getContext() ).
				inflate(R.layout.item_archive_labels, parent, false );
		return new ArchiveDocumentLabelHolder(v);
	}

	public void bindItem( ArchiveDocumentLabelHolder holder, int position )
	{
		ArrayList<ArchiveItemWrapper> items = filtering ? filteredItems : allItems;
		// The size check lets a position past the current list end be skipped instead of throwing.
		if (items != null && items.size() > position )
		{
			holder.bind( items.get(position) );
		}
	}

	@Override
	public int getItemCount()
	{
		int size = 0;
		if (filtering)
			size = filteredItems != null ? filteredItems.size() : 0;
		else
			size = allItems != null ? allItems.size() : 0;
		return size;
	}

	public void filterByDescription(String query)
	{
		if (query == null || query.isEmpty())
		{
			// An empty or null query shows allItems again. The old filteredItems is left in place
			// but no longer read.
			filtering = false;
		}
		else
		{
			filtering = true;
			filteredItems = new ArrayList<ArchiveItemWrapper>();
			// Requires setAllItems to have run first, and every payload must be a DocumentLabel.
			// The match ignores case, so the query "fatt" keeps a label described as "Fattura".
			for (ArchiveItemWrapper w : allItems)
			{
				DocumentLabel label = (DocumentLabel)w.getItem();
				if (StringUtils.containsIgnoreCase(label.getDescrizione(), query))
					filteredItems.add(w);
			}
		}

		notifyDataSetChanged();
	}
}
