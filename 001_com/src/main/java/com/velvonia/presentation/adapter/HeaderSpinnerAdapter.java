/*
 * Array adapter for a Spinner that puts a header row at position 0 ahead of the real items.
 * getCount reports one extra row, and getView and getDropDownView map position n > 0 to item n-1.
 * The closed spinner shows the header text when position 0 is selected, while the drop-down hides
 * it behind an empty GONE view. Constructors fall back to item_generic_spinner when 0 is passed as
 * the item layout, and setDropDownViewResource records the layout getDropDownView inflates.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeaderSpinnerAdapter<T> extends ArrayAdapter<T> {

	/**
	 * The same list object is passed to ArrayAdapter, so clearing it here and adding through
	 * addAll both change the data the base class counts.
	 */
	private List<T> items;
	private String header;
	/**
	 * -1 means no drop-down layout was set, and getDropDownView then falls back to
	 * simple_spinner_dropdown_item.
	 */
	private int dropDownResource = -1;
	private int itemLayout;

	private boolean showBackground;
	private LinearLayout mainContent;
	private int textId;

	public List<T> getItems() {
		return items;
	}

	public HeaderSpinnerAdapter(Context context, @IdRes int textId, T[] items, @LayoutRes int layoutId) {
		// Arrays are copied into an ArrayList so that setItems can later clear and refill the
		// list.
		this(context, textId, new ArrayList<>(Arrays.asList(items)), layoutId);
	}

	public HeaderSpinnerAdapter(Context context, @IdRes int textId, T[] objects) {
		this(context, textId, new ArrayList<>(Arrays.asList(objects)), 0);
	}

	public HeaderSpinnerAdapter(Context context, @IdRes int textId, @LayoutRes int resource, List<T> items, @LayoutRes int itemLayout) {
		super(context, resource, textId, items);
		this.items = items;
		this.itemLayout = itemLayout == 0 ? R.layout.item_generic_spinner : itemLayout;
		this.textId = textId;
	}

	public HeaderSpinnerAdapter(Context context, @IdRes int textId, List<T> items, @LayoutRes int layoutId) {
		super(context, R.layout.item_generic_spinner, textId, items);
		this.items = items;
		this.itemLayout = layoutId == 0 ? R.layout.item_generic_spinner : layoutId;
		this.textId = textId;
	}

	public HeaderSpinnerAdapter(Context context, @IdRes int textId, List<T> items) {
		this(context, textId, items, 0);
	}

	public HeaderSpinnerAdapter(Context context, @IdRes int textId, @LayoutRes int resource, List<T> items) {
		this(context, textId, resource, items, 0);
	}

	public void setItems(T[] customers) {
		setItems(Arrays.asList(customers));
	}

	public void setItems(List<T> items) {
		// clear empties the list shared with ArrayAdapter, then addAll appends through the base
		// class. A fixed-size list passed to a List constructor makes clear throw
		// UnsupportedOperationException.
		if(this.items == null) this.items = new ArrayList<>();
		this.items.clear();
		this.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// One extra row for the header: three items give a count of 4, with positions 1 to 3
		// mapping to items 0 to 2.
		return super.getCount() + 1;
	}

	public void setHeader(String header){
		this.header=header;
	}

	/**
	 * Returns "" when the lookup fails for any reason, such as an index out of range or a null
	 * item.
	 */
	protected String getItemText(int position){
		String text="";
		try{
			text = getItems().get(position).toString();
		}catch (Exception e){}
		return text;
	}
	/**
	 * Hook used by getView for the closed spinner's text and description; the drop-down uses
	 * getItemText directly.
	 */
	protected String getItemLabel(int position){
		return getItemText(position);
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		View ret;
		// The header is hidden in the drop-down by returning a new empty GONE view; a GONE
		// convertView is therefore never reused, since it is this placeholder and has no text1.
		if (position == 0){
			ret = new View(parent.getContext());
			ret.setVisibility(View.GONE);
		}else{
			if (convertView == null || convertView.getVisibility() == View.GONE)
				convertView = LayoutInflater.from(parent.getContext()).inflate(dropDownResource > 0 ? dropDownResource : android.R.layout.simple_spinner_dropdown_item, parent, false);
			TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
			tv.setText(getItemText(position - 1));
			ret = convertView;
		}
		return ret;
	}

	@DebugLog
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(textId);
		// The header is drawn in Roboto-Light gray and the items in Roboto-Medium darker gray;
		// both typefaces are loaded from assets on every call.
		if (position == 0){
			tv.setText(header);
			tv.setTypeface(Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/Roboto-Light.ttf"));
			tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.gray_extra_6C6C6C));
		}else{
			tv.setText(getItemLabel(position - 1));
			tv.setContentDescription(getItemLabel(position - 1));
			tv.setTypeface(Typeface.createFromAsset(convertView.getContext().getAssets(), "fonts/Roboto-Medium.ttf"));
			tv.setTextColor(ContextCompat.getColor(tv.getContext(), R.color.gray_main_323232));
		}
		mainContent = (LinearLayout) convertView.findViewById(R.id.main_content);
		// The background colour is set only while showBackground is true; setShowBackground must
		// be called before the views are bound.
		if(showBackground){
			mainContent.setBackgroundColor(getContext().getResources().getColor(R.color.gray_extra_EEEEEE));
		}
		return convertView;
	}

	@Override
	public void setDropDownViewResource(int resource) {
		super.setDropDownViewResource(resource);
		dropDownResource = resource;
	}

	public void setShowBackground(boolean showBackground) {
		this.showBackground = showBackground;
	}

}
