/*
 * Thumbnail strip for chat attachments that always ends with an add tile. The attachment list
 * comes from setAllegati. Each position before its size shows a file, rendered according to the
 * MIME type of the URI's extension and loaded with Picasso. The extra last position shows a plus
 * icon wired to the add listener.
 */
package com.velvonia.presentation.adapter.messaggi;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.messaggi.AllegatoImmagine;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class ListaImmaginiAllegateAdapter extends RecyclerView.Adapter<ListaImmaginiAllegateAdapter.ViewHolder> {

	private List<AllegatoImmagine> allegati;
	private Context context;
	private final OnThumbnailSelectedListener thumbnailListener;
	private final View.OnClickListener addClickListener;
	private int thumbnailHeight;


	public ListaImmaginiAllegateAdapter(Context context, View.OnClickListener addClickListener,
										OnThumbnailSelectedListener thumbnailListener) {
		this.context = context;
		this.addClickListener = addClickListener;
		this.thumbnailListener = thumbnailListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createThumbnailViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindThumbnailViewHolder(holder, position);

	}


	public ViewHolder createThumbnailViewHolder(ViewGroup parent, int viewType) {
		// The parent's current measured height sizes the square add tile; the holder created most
		// recently sets it for all later binds.
		thumbnailHeight = parent.getMeasuredHeight();

		View view =
				LayoutInflater
						.from(parent.getContext())
						.inflate(R.layout.item_allegato_thumbnail,parent,false);
		return new ViewHolder(view);
	}

	// Extracts the lowercase file extension, ignoring query string and encoded/path suffixes
	private String getExtension(String uri) {
		// "/x/IMG.Photo.JPG?v=2" drops the query and lowercases the text after the last dot to
		// "jpg". "a.pdf%20b" gives "pdf", and a URI with no dot gives null.
		if (uri.indexOf("?") > -1) {
			uri = uri.substring(0, uri.indexOf("?"));
		}
		if (uri.lastIndexOf(".") == -1) {
			return null;
		} else {
			String ext = uri.substring(uri.lastIndexOf(".") + 1);
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase();
		}
	}



	public void bindThumbnailViewHolder(ViewHolder holder, int position) {
		// With no attachments getItemCount is 1, so only this add tile is shown.
		if (allegati == null || allegati.size() == 0 || position == allegati.size()) {
			holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.thumbnail.setLayoutParams(new RecyclerView.LayoutParams(thumbnailHeight, thumbnailHeight));
			holder.thumbnail.setPadding(4, 4, 4, 4);
			holder.thumbnail.setImageResource(R.drawable.icon_square_plus);
			holder.thumbnail.setOnClickListener(addClickListener);
		} else {
			// Every property the add tile sets is reset here because holders are recycled between
			// the two kinds of tile.
			holder.thumbnail.setOnClickListener(null);
			holder.thumbnail.setPadding(0, 0, 0, 0);
			holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
			final AllegatoImmagine allegatoImmagine = allegati.get(position);
			String currentUri = allegatoImmagine.getUriString();
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			String type = mime.getMimeTypeFromExtension(getExtension(currentUri));

			// Only a known non-image type, e.g. "application/pdf", gets the document icon. Image
			// types and a null type from an unknown extension both load the file itself.
			if (type != null && !type.matches("image\\/[a-z]+")) {
				Picasso.with(context)
						.load(R.drawable.document)
						.fit().centerInside().into(holder.thumbnail);
			}
			else {
				Uri uri;
				// A content URI is used as is; anything else is treated as a file path and wrapped
				// in a file URI.
				if ("content".equals(Uri.parse(currentUri).getScheme())) {
					uri = Uri.parse(currentUri);
				} else {
					uri = Uri.fromFile(new File(currentUri));
				}
				Picasso
						.with(context)
						.load(uri)
						.fit()
						.centerCrop()
						.into(holder.thumbnail);
			}
		}

	}

	@Override
	public int getItemCount() {
		return allegati != null ? allegati.size() + 1 : 1;
	}

	/**
	 * Does not notify observers, so the new list appears only after the caller triggers a refresh.
	 */
	public void setAllegati(List<AllegatoImmagine> s) {
		this.allegati = s;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private final ImageView thumbnail;

		public ViewHolder(View itemView) {
			super(itemView);
			thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
		}
	}

	public interface OnThumbnailSelectedListener {

	}

}
