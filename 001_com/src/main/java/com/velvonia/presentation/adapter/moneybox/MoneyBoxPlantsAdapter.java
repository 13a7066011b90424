/*
 * Backs a ViewPager with one page per Plant. instantiateItem inflates item_moneybox_plant and
 * fills the image, spoken description and name from the plant at that position. It then sizes the
 * image area by the plant's growth through layout weights. The inflated root is both added to the
 * container and returned as the page key, so isViewFromObject and destroyItem treat that same
 * LinearLayout as the page.
 */
package com.velvonia.presentation.adapter.moneybox;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.activity.LandingPageActivity;

public class MoneyBoxPlantsAdapter extends PagerAdapter {

    /**
     * Indexed by pager position; its length is the page count.
     */
    Plant[] plants;

    Context context;
    LayoutInflater inflater;

    public MoneyBoxPlantsAdapter(Context context, Plant[] plants){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.plants = plants;
    }

    @Override
    public int getCount() {
        return plants.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root cast to LinearLayout, so the item layout's root must
        // be a LinearLayout or this cast throws.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the page can be added explicitly below and returned as its
        // own key.
        View viewGroup = inflater.inflate(R.layout.item_moneybox_plant, container, false);
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.image);
        imageView.setImageResource(plants[position].drawableRes);

        LinearLayout plantLayout =(LinearLayout) viewGroup.findViewById(R.id.container_plant);
        // Without a reached percentage the container keeps whatever description the layout gives
        // it. Otherwise the text is the prefix string, then the percentage, then the currency
        // string.
        if(plants[position].getReachedPercentage()!=null)
        plantLayout.setContentDescription(context.getString(R.string.totalAmount_target_prelogin_detail) + plants[position].getReachedPercentage().toString() + context.getString(R.string.currency));

        // sets the grow of the plant
        View viewImage = viewGroup.findViewById(R.id.viewImage);
        RelativeLayout relativeLayoutImageContainer = (RelativeLayout) viewGroup.findViewById(R.id.relativeLayoutImageContainer);
        applyLayoutWeights(plants[position], viewImage, relativeLayoutImageContainer);

        TextView textView = (TextView) viewGroup.findViewById(R.id.name);
        textView.setText(plants[position].getPlantCode());
        // Inside LandingPageActivity the plant name is hidden while the rest of the page stays.
        if(context instanceof LandingPageActivity){
            textView.setVisibility(View.GONE);
        }

        container.addView(viewGroup);

        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        // Returning null here and ignoring restoreState means the pager restores nothing; pages
        // are recreated from the constructor data.
        return null;
    }

    // sets the grow of the plant
    private void applyLayoutWeights(Plant plant, View viewImage, RelativeLayout relativeLayoutImageContainer) {
        // The zero heights let the weights split the space. Growth 0.25 gives the spacer 0.75 and
        // the image container 0.25, so the plant fills a quarter; growth 1 leaves the spacer
        // weight 0. A null plant keeps the layout's own params.
        if(plant != null) {
            float weight = plant.getGrowth();
            viewImage.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1.0f - weight
            ));

            relativeLayoutImageContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    weight
            ));
        }
    }
}
