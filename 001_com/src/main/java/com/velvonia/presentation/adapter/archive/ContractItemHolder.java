/*
 * Binds a contract row. It shows how many pratiche the contract holds, its signing date split into
 * day and month-year views, its title and a state text mapped from the contract's state code. The
 * click listener goes on the row's clickable-area child, and the row's selected state follows the
 * wrapper's.
 */
package com.velvonia.presentation.adapter.archive;

import android.view.View;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.archivio.ArchivedItemStateConverter;
import com.velvonia.model.networking.services.archive.Contract;
import com.velvonia.model.networking.services.archive.State;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ContractItemHolder extends ArchiveItemHolder
{
	protected TextView productsCountView;
	protected TextView descriptionView;
	protected TextView stateView;
	protected TextView dayView;
	protected TextView monthYearView;

	protected View clickableArea;

	private static DateFormat dateFormat = new SimpleDateFormat( "dd.MM.yy", Locale.getDefault() );

	public ContractItemHolder(View v, ArchiveAdapter.OnItemClickListener listener)
	{
		super(v, listener);

		productsCountView = (TextView) v.findViewById( R.id.tv_productsCount );
		descriptionView = (TextView) v.findViewById( R.id.tv_description );
		stateView = (TextView) v.findViewById( R.id.tv_state );
		dayView = (TextView) v.findViewById( R.id.date_day );
		monthYearView = (TextView) v.findViewById( R.id.date_month_year );
	}

	@Override
	protected void bind()
	{
		// The wrapper payload must be a Contract, or this cast throws.
		Contract contract = (Contract) wrapper.getItem();

		if (contract.getPratiche() != null && contract.getPratiche().size() > 0)
		{
			String prodCountText = ApplicationInstance.getInstance().getString(R.string.archivio_contracts_contains_products);
			// The {count} placeholder in the string resource is replaced by the list size. With 3
			// pratiche, "{count}" becomes "3".
			prodCountText = prodCountText.replace("{count}", Integer.toString(contract.getPratiche().size()));
			this.productsCountView.setText(prodCountText);
		}
		else
		{
			this.productsCountView.setText("");
		}
		if (contract.getDataFirma() != null)
		{
			ArchiveUtils.formatArchiveDate(contract.getDataFirma(), dayView, monthYearView);
		}
		else
		{
			// INVISIBLE rather than GONE keeps the date column's space, so rows with and without a
			// date stay aligned.
			dayView.setVisibility(View.INVISIBLE);
			monthYearView.setVisibility(View.INVISIBLE);
		}

		this.descriptionView.setText(contract.getTitle());

		// An unmapped state code gives null, and the state view is then removed from layout with
		// GONE.
		State state = ArchivedItemStateConverter.mapStateDescription(contract.getStato());
		if (state != null) {
			stateView.setText(state.getDescStato());
			stateView.setVisibility(View.VISIBLE);
		}
		else {
			stateView.setVisibility(View.GONE);
		}

		itemView.setSelected(wrapper.isSelected());
	}

	@Override
	protected void setupClickArea( View v, ArchiveAdapter.OnItemClickListener listener )
	{
		// Only the item_clickable_area child receives clicks, not the whole row view.
		clickableArea = v.findViewById(R.id.item_clickable_area);
		super.setupClickArea(clickableArea, listener);
	}
}
