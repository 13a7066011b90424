/*
 * Binds a pratica row. It builds a description, shows the state description, and shows the signing
 * date when the extra data holds one. The click listener goes on the item_clickable_area child.
 * The share listener passed in is only stored.
 */
package com.velvonia.presentation.adapter.archive;

import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.model.networking.services.archive.ContractType;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.model.networking.services.archive.PraticheDescription;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PraticaItemHolder extends ArchiveItemHolder {

	TextView descriptionView;
	TextView stateView;
	TextView dateView;
	View clickableArea;

	private OnShareListener shareListener;

	private static DateFormat dateFormat = new SimpleDateFormat( "dd MM yyyy", Locale.getDefault() );

	public PraticaItemHolder(View view, ArchiveAdapter.OnItemClickListener listener, OnShareListener shareListener ) {
		super(view, listener);
		this.shareListener = shareListener;

		descriptionView = (TextView) view.findViewById( R.id.tv_description );
		dateView = (TextView) view.findViewById( R.id.tv_date );
		stateView = (TextView) view.findViewById( R.id.tv_state );
	}

	@Override
	protected void bind()
	{
		Pratica pratica = (Pratica) wrapper.getItem();

		// Investment pratiche with both TIPO_OPERAZIONE and TIPO_STRUMENTO extras show those two
		// values joined by a space; any other pratica shows the product name looked up by its
		// product code. getDatiAggiuntivi and getStato must be non-null here.
		String descr = pratica.getDatiAggiuntivi().containsKey("TIPO_OPERAZIONE") &&
				pratica.getDatiAggiuntivi().containsKey("TIPO_STRUMENTO") &&
				ContractType.INVESTIMENTI.getValue().equalsIgnoreCase(pratica.getTipologiaProposta()) ?
				pratica.getDatiAggiuntivi().get( "TIPO_OPERAZIONE" )+" "+pratica.getDatiAggiuntivi().get( "TIPO_STRUMENTO" ) :
				PraticheDescription.getInstance().getDescrizioneNomeProdotto(pratica.getCodiceProdottoCDM());
		descriptionView.setText( descr );

		stateView.setText(pratica.getStato().getDescStato());

		if (pratica.getDatiAggiuntivi().containsKey("DATA_FIRMA_PRATICA"))
		{
			// The extra is parsed as milliseconds since the epoch, so a non-numeric value throws
			// NumberFormatException.
			Date pratDate = new Date( Long.parseLong( pratica.getDatiAggiuntivi().get("DATA_FIRMA_PRATICA") ) );
			// The "dd MM yyyy" pattern is formatted in the default locale and then upper-cased.
			dateView.setText( dateFormat.format( pratDate ).toUpperCase() );
			dateView.setVisibility( View.VISIBLE );
		}
		else
			dateView.setVisibility( View.INVISIBLE );
	}

	@Override
	protected void setupClickArea( View v, ArchiveAdapter.OnItemClickListener listener )
	{
		clickableArea = v.findViewById(R.id.item_clickable_area);
		super.setupClickArea(clickableArea, listener);
	}

	public interface OnShareListener
	{
	}
}
