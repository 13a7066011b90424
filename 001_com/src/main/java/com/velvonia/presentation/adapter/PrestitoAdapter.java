/*
 * Feeds a ListView with one row per Prestito, showing its activation date, requested amount and
 * installment amount, each formatted by the date and currency helpers. getView inflates the row
 * layout only when no recycled view is given. It stores a holder of looked-up views in the row's
 * tag, and on reuse reads the holder back, so the view lookups run once per row.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.model.Prestito;

import java.util.List;

public class PrestitoAdapter extends BaseAdapter {
	
	public final Context context;
	/**
	 * Row layout to inflate. The two-argument constructor uses item_finanziamenti_prestito, and a
	 * layout passed in may lack any of the looked-up ids.
	 */
	public int layoutId;
	public List<Prestito> prestiti;
	
	public PrestitoAdapter(Context context, List<Prestito> prestiti) {
		this(context, prestiti, R.layout.item_finanziamenti_prestito);
	}

	public PrestitoAdapter(Context context, List<Prestito> prestiti, int layoutId) {
		this.context = context;
		this.prestiti = prestiti;
		this.layoutId = layoutId;
	}
	
	@Override
	public int getCount() {
		// A null list is shown as empty rather than failing.
		return prestiti != null ? prestiti.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return prestiti.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the item's hashCode, so items with equal hashes share an id.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CompleteListViewHolder holder;
		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			view = inflater.inflate(layoutId, null);
			holder = new CompleteListViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (CompleteListViewHolder) view.getTag();
		}

		// Each field is set only when findViewById found its view, so a custom layout may leave
		// out any of the three.
		if (holder.activationDate != null) {
			holder.activationDate.setText( DateUtils.formatDefaultDate( prestiti.get(position).getDataAttivazione() ) );
		}
		if (holder.amount != null) {
			holder.amount.setText( CurrencyUtils.formatDoubleEuro(prestiti.get(position).getImportoRichiesto()) );
		}
		if (holder.installment != null) {
			holder.installment.setText( CurrencyUtils.formatDoubleEuro(prestiti.get(position).getImportoRata()) );
		}

		return view;
	}

	class CompleteListViewHolder {

		public TextView activationDate;
		public TextView amount;
		public TextView installment;
		public LinearLayout sectionContainer;

		public CompleteListViewHolder(View view) {
			activationDate = (TextView) view.findViewById(R.id.data_attivazione);
			amount = (TextView) view.findViewById(R.id.importo);
			installment = (TextView) view.findViewById(R.id.rata);
			sectionContainer = (LinearLayout) view.findViewById(R.id.section_container);
		}
	}
}
