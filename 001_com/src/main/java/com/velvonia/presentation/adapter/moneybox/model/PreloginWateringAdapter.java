/*
 * Feeds a pager with one page per Plant. Each page shows the plant image sized by its growth
 * fraction and, when target data exists for that position, a vertical watering bar made of three
 * levels scaled to 250 dp. instantiateItem inflates the page and stores the bar's views in fields.
 * applyTargetData then turns the target's balances into availableAmount, doneAmount and
 * remainingAmount before updateWateringLayout sizes the levels from them. Those view and amount
 * fields are shared by all pages and overwritten on each instantiateItem, so they refer to the
 * page built last.
 */
package com.velvonia.presentation.adapter.moneybox.model;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.adapter.moneybox.Plant;

import java.math.BigDecimal;

public class PreloginWateringAdapter extends PagerAdapter
{
	/**
	 * One page per element; getCount returns its length.
	 */
	Plant[] plants;
	Context context;
	LayoutInflater inflater;
	LinearLayout plantsContainer;
	View wateringLevelBar;
	TextView wateringDoneLabel;
	RelativeLayout arrow;
	View arrowLevel;
	View wateringIcon;
	View levelAspected;
	View levelDone;
	View levelRemain;
	/**
	 * Indexed by the same position as plants.
	 */
	ResponseListTargetsPayload.Target[] targets;
	/**
	 * Integer amounts computed by applyTargetData and read by the level methods; intValue drops
	 * any decimals, so 199.99 becomes 199.
	 */
	private int remainingAmount = 0;
	private int doneAmount = 0;
	private int availableAmount = 0;
	private int targetAmount = 0;
	private boolean ready = false;
	/**
	 * When true, the label with the available balance is shown beside the done level; otherwise it
	 * is GONE.
	 */
	boolean showDone;

	public PreloginWateringAdapter(Context context, Plant[] plants, ResponseListTargetsPayload.Target[] targets, boolean showDone)
	{
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.plants = plants;
		this.targets = targets;
		this.showDone = showDone;
	}

	@Override
	public int getCount()
	{
		return plants.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = inflater.inflate(R.layout.item_prelogin_watering_adapter, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		image.setImageResource(plants[position].drawableRes);

		LinearLayout plantLayout = (LinearLayout) view.findViewById(R.id.container_plant);

		if(plants[position].getReachedPercentage() != null){
			plantLayout.setContentDescription(context.getString(R.string.totalAmount_target_prelogin_detail) + plants[position].getReachedPercentage().toString() + context.getString(R.string.currency));
		}

		View viewImage = view.findViewById(R.id.viewImage);
		RelativeLayout relativeLayoutImageContainer = (RelativeLayout) view.findViewById(R.id.relativeLayoutImageContainer);

		setPlantLayout(plants[position], viewImage, relativeLayoutImageContainer);
		plantsContainer = (LinearLayout) container.findViewById(R.id.container_plants_and_levels);
		arrow = (RelativeLayout) view.findViewById(R.id.arrow);
		arrowLevel = view.findViewById(R.id.arrow_level_watering_prelogin);
		wateringIcon = view.findViewById(R.id.icon_watering_prelogin);
		levelAspected = view.findViewById(R.id.level_aspected_watering_prelogin);
		levelDone = view.findViewById(R.id.level_done_watering_prelogin);
		levelRemain = view.findViewById(R.id.level_remain_watering_prelogin);
		wateringLevelBar = view.findViewById(R.id.watering_level_bar_view);
		wateringDoneLabel = (TextView) view.findViewById(R.id.watering_done_label_watering_prelogin);

		if(showDone) {
			wateringDoneLabel.setVisibility(View.VISIBLE);
		}else {
			wateringDoneLabel.setVisibility(View.GONE);
		}

		// Target data is applied only when both arrays have entries, there are at least two plants
		// and the position differs from targets.length. For example, with 3 targets and 4 plants,
		// page 3 hides the watering bar while pages 0 to 2 show their targets.
		if(targets != null && targets.length > 0 && plants != null && plants.length > 1 && position != targets.length) {
			applyTargetData(targets[position]);
		}else {
			hideWatering();
		}

		// The inflated view is added to the container and returned as the page key, which
		// isViewFromObject compares against.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The root of item_prelogin_watering_adapter must be a LinearLayout, or this cast and the
		// one in isViewFromObject throw ClassCastException.
		LinearLayout mLoutL = (LinearLayout) object;
		container.removeView(mLoutL);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == ((LinearLayout) object);
	}

	/**
	 * With an empty restore and a null saveState, pages are rebuilt only from the constructor
	 * arguments after recreation.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

	@Override
	public Parcelable saveState()
	{
		return null;
	}

	private void setPlantLayout(Plant plant, View viewImage, RelativeLayout mRelativeLayoutImageContainer)
	{
		if (plant != null)
		{
			float inputSource = plant.getGrowth();
			// Both params use height 0 with weights, so the parent splits its height between empty
			// space and the plant: growth 0.3 gives the spacer weight 0.7 and the plant 0.3.
			viewImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f - inputSource));
			mRelativeLayoutImageContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, inputSource));
		}
	}

	private void applyTargetData(ResponseListTargetsPayload.Target target) {

		if (target != null) {

			// The balance is shown as text joined to the euro symbol by a space. A missing balance
			// sets availableAmount to 0 and leaves the label text untouched.
			if (target.getAvailableBalance() != null && !StringUtils.isBlank(target.getAvailableBalance().toString())) {
				availableAmount = target.getAvailableBalance().intValue();
				wateringDoneLabel.setText(StringUtils.join(" ", new String[]{target.getAvailableBalance().toString(), CurrencyUtils.euroSymbol}));
			} else {
				availableAmount = 0;
			}

			if (target.getAttendedBalance() != null && !StringUtils.isBlank(target.getAttendedBalance().toString())) {

				// A zero attended balance gives doneAmount 0. Otherwise doneAmount is the attended
				// part beyond the available balance, so attended 500 with available 200 gives 300.
				if (target.getAttendedBalance().compareTo(new BigDecimal("0")) == 0) {
					doneAmount = target.getAttendedBalance().intValue();
				} else {
					doneAmount = target.getAttendedBalance().intValue() - availableAmount;
				}
			} else {
				doneAmount = 0;
			}

			if (target.getTargetAmount() != null && !StringUtils.isBlank(target.getTargetAmount().toString())) {
				targetAmount = target.getTargetAmount().intValue();

				if (targetAmount != 0) {

					// With target 1000 and available 200: done 300 exceeds 200, so remaining is
					// 1000 - 200 - 300 = 500; done 100 does not, so remaining is 800.
					if (doneAmount > availableAmount) {

						remainingAmount = targetAmount - availableAmount - doneAmount;

					} else {
						remainingAmount = targetAmount - availableAmount;
					}
				}
			}

			// The level methods divide by targetAmount, so they run only for a non-zero target.
			if (target.getPlantCode() != null && targetAmount != 0) {
				updateWateringLayout();
			}

			if(target.getReachedPercentage() != null) {
				wateringLevelBar.setContentDescription(context.getString(R.string.description_progress_prelogin_detail_target) + target.getReachedPercentage() + context.getString(R.string.percentage));
			}
		}
	}

	private void hideWatering() {
		wateringLevelBar.setVisibility(View.GONE);
	}

	/**
	 * Must run after applyTargetData has set the amounts; each level method recomputes its height
	 * from the shared fields before the bar becomes visible.
	 */
	private void updateWateringLayout() {
		this.updateDoneLevel();
		this.updateAspectedLevel();
		this.updateRemainLevel();
		wateringLevelBar.setVisibility(View.VISIBLE);
	}

	private void updateDoneLevel()
	{
		int heightDpFixed = 250;
		int heightDp = dpToPx(heightDpFixed); // Max height of the level bar
		int h = 0;
		ViewGroup.LayoutParams params;

		// Integer division truncates. With a 500 px bar, available 200 and target 1000, the done
		// level is 100 px.
		h = (heightDp * availableAmount) / targetAmount;

		params = levelDone.getLayoutParams();
		params.height = h;
		levelDone.setLayoutParams(params);
		// The negative translation moves the arrow and label up to the top of the done level,
		// offset by half the arrow height and by padding_3.
		arrowLevel.setTranslationY(-h + arrowLevel.getHeight() / 2 + context.getResources().getDimension(R.dimen.padding_3));
		wateringDoneLabel.setTranslationY(-h + context.getResources().getDimension(R.dimen.padding_3));
	}

	private void updateAspectedLevel()
	{
		int heightDpFixed = 250;
		int heightDp = dpToPx(heightDpFixed); // Max height of the level bar
		// Both values are in pixels. With a 500 px bar, done 300, available 200 and target 1000,
		// they are 150 px and 100 px, so the watering icon moves up 250 px, less padding_3.
		int aspectedPointerY = (doneAmount * heightDp) / targetAmount;
		int doneLevelHeight = (heightDp * availableAmount) / targetAmount;
		int h = 0;
		ViewGroup.LayoutParams params;
		params = levelAspected.getLayoutParams();
		// The aspected level and watering icon show only when doneAmount is non-zero and larger
		// than availableAmount; otherwise the level collapses to 0 px.
		if (doneAmount != 0 && doneAmount > availableAmount) {
			h = aspectedPointerY;
			params.height = h;
			levelAspected.setLayoutParams(params);
			wateringIcon.setTranslationY(-aspectedPointerY - doneLevelHeight + this.context.getResources().getDimension(R.dimen.padding_3));
			wateringIcon.setVisibility(View.VISIBLE);
		} else {
			h = 0;
			params.height = h;
			levelAspected.setLayoutParams(params);
			wateringIcon.setVisibility(View.GONE);
		}
	}

	private void updateRemainLevel()
	{
		int heightDpFixed = 250;
		int heightDp;
		int h = 0;
		ViewGroup.LayoutParams params;

		heightDp = dpToPx(heightDpFixed);
		// For example, remaining 500 of a target of 1000 on a 500 px bar gives a 250 px level.
		h = (heightDp * remainingAmount) / targetAmount;
		params = levelRemain.getLayoutParams();
		params.height = h;

		levelRemain.setLayoutParams(params);
	}

	public int dpToPx(int dp)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Uses the display's physical horizontal dpi divided by DENSITY_DEFAULT (160), not the
		// logical density; at 320 xdpi, 250 dp becomes 500 px.
		float px = displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT * dp;
		return Math.round(px);
	}
}
