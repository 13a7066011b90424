/*
 * Pager adapter with a fixed three pages, each an item_summary_pager view that holds no per-page
 * data. A click on any page calls the DettaglioContoListener's onDetailRequested when one is set.
 * Focus changes are only logged with the page position.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

public class InformazioniPersonaliAdapter extends PagerAdapter {

	private DettaglioContoListener listener;

	private String logTag= InformazioniPersonaliAdapter.class.getSimpleName();

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's layout_* attributes are ignored; the view is
		// added to the container below and returned as the page key.
		View vg = inflater.inflate(R.layout.item_summary_pager, null);
		vg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyListener();
			}
		});

		vg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				LogUtils.logInfo(logTag, "elemento "+position+" hasFocus= "+hasFocus);
			}
		});

		container.addView(vg);
		return vg;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Always three pages, whatever data is shown.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setListener(DettaglioContoListener listener) {
		this.listener = listener;
	}

	private void notifyListener(){
		// Clicks are dropped while no listener is set.
		if(listener != null) {
			listener.onDetailRequested();
		}
	}

	public interface DettaglioContoListener {
		void onDetailRequested();
	}
}
