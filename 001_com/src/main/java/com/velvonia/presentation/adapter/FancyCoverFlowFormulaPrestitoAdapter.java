/*
 * Supplies loan-offer items to a cover-flow carousel, one per Prestito in the list passed to the
 * constructor. getCoverFlowItem inflates a fixed-size item when none is recycled, then writes the
 * instalment amount, duration, TAN and TAEG into its views by id. The promo views are shown or
 * hidden from getTanPromozionale, and only position 0 shows the closest_to_your_needs marker.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.velvonia.R;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.Prestito;

import java.util.List;

public class FancyCoverFlowFormulaPrestitoAdapter extends FancyCoverFlowAdapter {

	private final List<Prestito> prestiti;
	private final LayoutInflater inflater;
	private final int itemWidth;
	private final int itemHeight;

	public FancyCoverFlowFormulaPrestitoAdapter(Context context, List<Prestito> prestiti) {
		this.prestiti = prestiti;
		this.inflater = LayoutInflater.from(context);
		// Fixed item size from dimension resources; createView applies it as the layout params of
		// every item.
		this.itemWidth = context.getResources().getDimensionPixelSize(R.dimen.carousel_prestiti_width);
		this.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.carousel_prestiti_height);
	}


	@Override
	public int getCount() {
		return this.prestiti.size();
	}

	@Override
	public Object getItem(int position) {
		return getPrestito(position);
	}

	public Prestito getPrestito(int position){
		return this.prestiti.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getCoverFlowItem(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=createView(parent);
		}
		ViewHolder holder=(ViewHolder)convertView.getTag();
		Prestito prestito = this.getPrestito(position);

		//Indicatore di distanza dalle esigenze
		if(position == 0){
			convertView.findViewById(R.id.closest_to_your_needs).setVisibility(View.VISIBLE);
		}
		else{
			convertView.findViewById(R.id.closest_to_your_needs).setVisibility(View.INVISIBLE);
		}

		//Importo
		String importoString= String.valueOf(prestito.getImportoRateSuccessive());
		importoString=importoString.replace(',', '.');
		((TextView)convertView.findViewById(R.id.importo)).setText(importoString.substring(0, importoString.indexOf('.')));
		((TextView)convertView.findViewById(R.id.importo_decimali)).setText(importoString.substring(importoString.indexOf('.'),importoString.length()));

		//Durata
		((TextView)convertView.findViewById(R.id.durata)).setText(StringUtils.formatMonths(prestito.getNumeroRate()));

		//Tasso
		((TextView)convertView.findViewById(R.id.tan)).setText(StringUtils.formatPercent(prestito.getTan()));
		((TextView)convertView.findViewById(R.id.tanPromo)).setText(StringUtils.formatPercent(prestito.getTan()));

		//TAEG
		((TextView)convertView.findViewById(R.id.taeg)).setText(StringUtils.formatPercent(prestito.getTaeg()));
		((TextView)convertView.findViewById(R.id.taegPromo)).setText(StringUtils.formatPercent(prestito.getTaeg()));

		//Icona promozionale
		if(prestito.getTanPromozionale()){
			convertView.findViewById(R.id.promoIcon).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.tanPromo).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.taegPromo).setVisibility(View.VISIBLE);
		}
		else{
			convertView.findViewById(R.id.promoIcon).setVisibility(View.GONE);
			convertView.findViewById(R.id.tanPromo).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.taegPromo).setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private View createView(ViewGroup parent) {
		View convertView=inflater.inflate(R.layout.view_item_formula_prestito, parent, false);
		convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth, itemHeight));
		ViewHolder holder=new ViewHolder((RelativeLayout)convertView.findViewById(R.id.item_content_carousel));
		convertView.setTag(holder);
		return convertView;
	}

	private static class ViewHolder {
		RelativeLayout contentLayout;

		public ViewHolder(RelativeLayout contentLayout) {
			this.contentLayout=contentLayout;
		}
	}


}
