/*
 * Pages an array of plants in a ViewPager. Each page is inflated from the plant layout, given the
 * plant's image and code, added to the container when instantiated and removed when destroyed. The
 * inflated view itself serves as the page key, which is why isViewFromObject compares by identity.
 * The code label is hidden when the hosting context is the landing page activity, and no pager
 * state is saved or restored.
 */
package com.velvonia.presentation.adapter.smartsave;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.activity.LandingPageActivity;

/**
 * Adapter used to fill each item in the list of available Smartsave plants.
 */
public class SmartsavePlantsAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    Plant[] plants;

    public SmartsavePlantsAdapter(Context context, Plant[] plants) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.plants = plants;
    }

    @Override
    public int getCount() {
        // plants must be non-null; its length sets the page count.
        return plants.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of the item layout to be a LinearLayout. The comparison is by
        // reference because instantiateItem returns the page view itself as its key.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.item_smartsave_plant, container,
                false);
        ImageView imgflag = (ImageView) itemView.findViewById(R.id.image);
        // plants[position] is indexed directly. ViewPager only asks for positions below getCount,
        // so these stay in range.
        imgflag.setImageResource(plants[position].drawableId);
        TextView textView = (TextView) itemView.findViewById(R.id.name);
        textView.setText(plants[position].getPlantCode());
        // Only the context's class decides this, so every other host shows the plant code.
        if(context instanceof LandingPageActivity) {
            textView.setVisibility(View.GONE);
        }
        // PagerAdapter expects instantiateItem to attach the page itself, because inflate was
        // called with attachToRoot false.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null and ignoring restoreState means pages are always rebuilt from the plants
        // array.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
