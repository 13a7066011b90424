/*
 * Drives a pre-login money box pager of up to two pages: a balance page and a plants page. The
 * balance page is built from a fake balance and a stored balance setting. The plants page shows
 * the saving targets as one to three growing plants or a placeholder. The constructor turns the
 * targets into Plant objects through init and buildPlants, then loads the balance and settings;
 * getCount and instantiateItem read these to decide what each page shows. Each instantiateItem
 * call rebinds the shared view fields to the page it just inflated, so the show and hide methods
 * act on the most recent page.
 */
package com.velvonia.presentation.adapter.moneybox;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.presentation.fragment.LandingPageFragmentAbstract;
import com.velvonia.presentation.views.CircleDisplay;

import java.math.BigDecimal;
import java.util.Locale;

public class MoneyBoxPreLoginAdapter extends PagerAdapter {

    LayoutInflater inflater;
    Context context;

    private TextView unavailableLabel;
    ImageView iconBalance;
    ImageView imageCenter;
    ImageView imageLeft;
    ImageView imageRight;
    private ImageView imageDrops;
    View greenRow;
    TextView moneyBoxLabel;
    TextView moneyBoxTotal;

    /**
     * Set by buildPlants: noTarget when the tree placeholder stands in for missing targets,
     * moreThanThreeTargets when the vegetable-garden placeholder stands in for more than three.
     * showTargets and setPlantHeight branch on them.
     */
    private boolean noTarget;
    private boolean moreThanThreeTargets;

    ResponseListTargetsPayload.Target[] targets;
    Plant[] plants;

    ResponseFakeSaldi fakeBalance;

    /**
     * Non-null only when a fake balance was passed and the stored JSON parsed; it decides whether
     * a balance page exists.
     */
    private ImpostazioneSaldo balanceSetting;

    private boolean isSingleTarget;

    private ResponseListTargetsPayload.Target target;

    private boolean clickable;

    private BigDecimal balance;

    private boolean showBalanceDetails;

    private String settingsJson;

    private Fragment fragment;

    public MoneyBoxPreLoginAdapter(Context context, ResponseListTargetsPayload.Target[] targets, ResponseFakeSaldi fakeBalance,
                                   boolean isSingleTarget, Fragment fragment, boolean showBalanceDetails,
                                   ResponseListTargetsPayload.Target target,
                                   boolean clickable){
        this.context = context;
        this.fragment = fragment;
        moreThanThreeTargets = false;
        noTarget = false;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.isSingleTarget = isSingleTarget;
        this.targets = targets;
        this.target = target;
        this.clickable = clickable;
        // buildPlants reads isSingleTarget, targets, target and context, so it must run after they
        // are assigned.
        init();
        this.fakeBalance = fakeBalance;
        if(this.fakeBalance != null) {
            // Only the first entry of getRapporti feeds the displayed balance. balance and
            // balanceSetting are set together, so a non-null setting implies a non-null balance.
            balance = new BigDecimal(fakeBalance.getPayload().getRapporti()[0].getSaldoDisponibileFidoEscluso());
            settingsJson = Repository.getInstance().readFirstStoredValue(this.context);
            // String.valueOf turns a missing stored value into the text "null", which is what the
            // parser then receives.
            balanceSetting = JacksonUtils.fromJson(String.valueOf(settingsJson).getBytes(), ImpostazioneSaldo.class);
        }
        this.showBalanceDetails = showBalanceDetails;
    }

    private void init(){
        buildPlants();

    }

    @Override
    public int getCount() {

        // Counts one page per available source: neither gives 0, exactly one gives 1, both give 2.
        // The constructor always fills plants, so in practice this is 1 without a balance setting
        // and 2 with one.
        return (balanceSetting == null && plants == null)?0:(balanceSetting != null && plants == null ||
                balanceSetting == null && plants != null)?1:2;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page overwrites the shared view fields, so the show and hide calls below touch only
        // this page's views.
        View viewGroup = inflater.inflate(R.layout.item_moneybox_pre_login_view_pager , container, false);

        unavailableLabel = (TextView)viewGroup.findViewById(R.id.unavailable_smartsave_moneybox);
        greenRow = viewGroup.findViewById(R.id.greenRow);
        imageLeft = (ImageView)viewGroup.findViewById(R.id.imageLeft);
        imageCenter = (ImageView)viewGroup.findViewById(R.id.imageCenter);
        imageRight = (ImageView)viewGroup.findViewById(R.id.imageRight);
        imageDrops = (ImageView)viewGroup.findViewById(R.id.imageDrops);

        moneyBoxLabel = (TextView)viewGroup.findViewById(R.id.moneyBox_lbl);
        iconBalance = (ImageView)viewGroup.findViewById(R.id.iconBalance);
        moneyBoxTotal = (TextView)viewGroup.findViewById(R.id.moneyBox_total);

        // With a single page, plants null means it is the balance page; otherwise it is the plants
        // page. When the adapter is not clickable, that page shows the unavailable label instead
        // of plants.
        if(getCount() == 1){
            if(plants == null)  {
                unavailableLabel.setVisibility(View.GONE);
                showBalance();
                hidePlantViews();
            } else {
                hideBalance();
                if(!clickable) {
                    hidePlantViews();
                    unavailableLabel.setVisibility(View.VISIBLE);
                } else {
                    unavailableLabel.setVisibility(View.GONE);
                    showTargets();
                }
            }
        } else if (position==1){
            hideBalance();
            if(!clickable) {
                unavailableLabel.setVisibility(View.VISIBLE);
            } else {
                showTargets();
            }

        } else {
            showBalance();
            hidePlantViews();
            unavailableLabel.setVisibility(View.GONE);
        }

        // Without clickable no listener is set, so taps do nothing. With it, showBalanceDetails
        // selects dismiss over the landing page action.
        if(clickable) {
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(showBalanceDetails)
                        handleDetailsTap();
                    else
                        handleBalanceTap();
                }
            });
        }

        container.addView(viewGroup);
        return viewGroup;
    }

    private void handleBalanceTap() {
        // Both halves need plants non-null, so the action fires whenever plants exist and the
        // fragment is a LandingPageFragmentAbstract.
        if((balanceSetting == null && plants!= null || balanceSetting != null && plants!= null)) {
            if (fragment instanceof LandingPageFragmentAbstract)
                ((LandingPageFragmentAbstract) fragment).onLandingPageAction();
        }
    }

    /**
     * The cast is unchecked here, so the fragment must be a LandingPageFragmentAbstract whenever
     * showBalanceDetails is true.
     */
    private void handleDetailsTap() {
        ((LandingPageFragmentAbstract)fragment).onLandingPageDismiss();
    }

    /**
     * Every branch leaves plants with at least one entry. No targets gives one tree placeholder,
     * more than three gives one vegetable-garden placeholder, and one to three give one Plant
     * each. Single-target mode always gives exactly one. For example, five targets yield plants of
     * length 1 with moreThanThreeTargets true.
     */
    public void buildPlants() {
        if(!isSingleTarget) {
            if(targets == null || targets.length == 0) {
                plants = new Plant[1];
                plants[0] = new Plant(R.drawable.tree, "");
                noTarget = true;
                moreThanThreeTargets = false;
            } else {
                if(targets == null || targets.length > 3) {
                    plants = new Plant[1];
                    plants[0] = new Plant(R.drawable.vegetablegarden, "");
                    moreThanThreeTargets = true;
                    noTarget = false;
                } else {
                    plants = new Plant[targets.length];
                    for (int i=0; i < targets.length; i++) {
                        plants[i] = new Plant(targets[i], context);
                    }

                    noTarget = false;
                    moreThanThreeTargets = false;
                }
            }
        } else {
            plants = new Plant[1];
            if(target == null) {
                plants[0] = new Plant(R.drawable.tree, "");
                noTarget = true;
                moreThanThreeTargets = false;
            } else {
                // Replaces the given target with the entry in targets that has the same code, so
                // the plant uses the list's data. targets must be non-null here; without a match
                // the given target is kept.
                for(ResponseListTargetsPayload.Target t : targets) {
                    if(t.getCode().compareTo(target.getCode()) == 0) {
                        target = t;
                        break;
                    }
                }
                plants[0] = new Plant(target, context);
                noTarget = false;
                moreThanThreeTargets = false;
            }
        }
    }

    /**
     * Picks the layout by plant count: one real target on the center image, two on left and right,
     * three on all three, or a placeholder on the center. Each real plant gets its drawable,
     * spoken description and height from its target.
     */
    public void showTargets() {
        greenRow.setVisibility(View.VISIBLE);
        // The noTarget and moreThanThreeTargets checks keep the single-plant placeholders out of
        // this branch so they fall through to the last one.
        if(targets != null && plants.length == 1 && targets.length > 0 && !noTarget && !moreThanThreeTargets) {
            imageCenter.setImageResource(plants[0].drawableRes);
            // In single-target mode the plant was built from target, not targets[0], so the
            // description and height must use the same one.
            ResponseListTargetsPayload.Target shownTarget = isSingleTarget ? target : targets[0];
            // Spoken text is the prefix string, plant count, description string, target name, a
            // comma, second description string and plant code. setPlantDescription then appends
            // the growth level and tap hint.
            String targetContent = context.getString(R.string.prelogin_viewPager_target1)+plants.length+context.getString(R.string.prelogin_viewPager_configured_targets_description)+shownTarget.getName()+","+context.getString(R.string.prelogin_viewPager_configured_targets_description2)+plants[0].getPlantCode();
            setPlantDescription(shownTarget,imageCenter,targetContent);
            setPlantHeight(imageCenter, shownTarget);
            imageCenter.setVisibility(View.VISIBLE);
            imageLeft.setVisibility(View.GONE);
            imageRight.setVisibility(View.GONE);
        } else
        if(targets != null && plants.length == 2 && targets.length >= 2) {
            imageLeft.setImageResource(plants[0].drawableRes);
            imageRight.setImageResource(plants[1].drawableRes);
            String targetContent = context.getString(R.string.prelogin_viewPager_target1)+plants.length+context.getString(R.string.prelogin_viewPager_configured_targets_description)+targets[0].getName()+","+context.getString(R.string.prelogin_viewPager_configured_targets_description2)+plants[0].getPlantCode();
            setPlantDescription(targets[0],imageLeft,targetContent);

            String targetContent1 = context.getString(R.string.prelogin_viewPager_target2)+plants.length+context.getString(R.string.prelogin_viewPager_configured_targets_description)+targets[1].getName()+","+context.getString(R.string.prelogin_viewPager_configured_targets_description2)+plants[1].getPlantCode();
            setPlantDescription(targets[1],imageRight,targetContent1);
            setPlantHeight(imageLeft, targets[0]);
            setPlantHeight(imageRight, targets[1]);
            imageLeft.setVisibility(View.VISIBLE);
            imageCenter.setVisibility(View.GONE);
            imageRight.setVisibility(View.VISIBLE);
        } else
        if(targets != null && plants.length == 3 && targets.length >= 3) {
            imageLeft.setImageResource(plants[0].drawableRes);
            imageCenter.setImageResource(plants[1].drawableRes);
            imageRight.setImageResource(plants[2].drawableRes);
            // Center holds the second target, so it takes the target2 prefix, while left and right
            // take target1 and target3.
            String targetContent = context.getString(R.string.prelogin_viewPager_target2)+plants.length+context.getString(R.string.prelogin_viewPager_configured_targets_description)+targets[1].getName()+","+context.getString(R.string.prelogin_viewPager_configured_targets_description2)+plants[1].getPlantCode();
            setPlantDescription(targets[1],imageCenter,targetContent);

            String targetContent1 = context.getString(R.string.prelogin_viewPager_target1)+plants.length+context.getString(R.string.prelogin_viewPager_configured_targets_description)+targets[0].getName()+","+context.getString(R.string.prelogin_viewPager_configured_targets_description2)+plants[0].getPlantCode();
            setPlantDescription(targets[0],imageLeft,targetContent1);

            String targetContent2 = context.getString(R.string.prelogin_viewPager_target3)+plants.length+context.getString(R.string.prelogin_viewPager_configured_targets_description)+targets[2].getName()+","+context.getString(R.string.prelogin_viewPager_configured_targets_description2)+plants[2].getPlantCode();
            setPlantDescription(targets[2],imageRight,targetContent2);

            imageLeft.setVisibility(View.VISIBLE);
            imageCenter.setVisibility(View.VISIBLE);
            imageRight.setVisibility(View.VISIBLE);
            setPlantHeight(imageLeft, targets[0]);

            setPlantHeight(imageCenter, targets[1]);

            setPlantHeight(imageRight, targets[2]);
        } else if(noTarget || moreThanThreeTargets){
            imageCenter.setImageResource(plants[0].drawableRes);
            if(noTarget)
                imageCenter.setContentDescription(context.getString(R.string.prelogin_viewPager_moneyBox_tapWithoutTarget));
            else if(moreThanThreeTargets)
                imageCenter.setContentDescription(context.getString(R.string.prelogin_viewPager_more_than_ThreeTargets));

                imageCenter.setVisibility(View.VISIBLE);
                imageLeft.setVisibility(View.GONE);
                imageRight.setVisibility(View.GONE);
        }

        // The drops image appears only in single-target mode and is hidden for every other layout.
        if(isSingleTarget)
            imageDrops.setVisibility(View.VISIBLE);
        else
            imageDrops.setVisibility(View.GONE);
    }

    public void hidePlantViews() {
        imageLeft.setVisibility(View.GONE);
        imageCenter.setVisibility(View.GONE);
        imageRight.setVisibility(View.GONE);
        imageDrops.setVisibility(View.GONE);
        greenRow.setVisibility(View.GONE);
    }

    /**
     * Starts from all balance views hidden. It is only reached with balanceSetting non-null,
     * because a balance page exists only then. If getSaldoInPrelogin is false, everything stays
     * hidden.
     */
    public void showBalance() {
        hideBalance();


        if(balanceSetting.getSaldoInPrelogin()) {

            if(balanceSetting.getSaldoInCifre()) {
                moneyBoxLabel.setVisibility(View.VISIBLE);
                moneyBoxTotal.setVisibility(View.VISIBLE);

                // The numeric mode shows the balance formatted with the Italian locale.
                CharSequence formattedAmount = CurrencyUtils.formatSpannableAmountWithLocale(context, balance.toString(), Locale.ITALY);
                moneyBoxTotal.setText(formattedAmount);
            } else {
                moneyBoxLabel.setVisibility(View.VISIBLE);
                iconBalance.setVisibility(View.VISIBLE);

                String firstBalanceRangeString = balanceSetting.getSaldoInferiore();
                String secondBalanceRangeString = balanceSetting.getSaldoSuperiore();
                // The thresholds are stored with a comma decimal separator, which BigDecimal does
                // not parse; "1000,50" becomes "1000.50".
                firstBalanceRangeString = firstBalanceRangeString.replace(",", ".");
                secondBalanceRangeString = secondBalanceRangeString.replace(",", ".");

                BigDecimal firstBalanceRange = new BigDecimal(firstBalanceRangeString);
                BigDecimal secondBalanceRange = new BigDecimal(secondBalanceRangeString);

                int icon;
                int text;

                // Three bands: below the lower threshold, from the lower up to but not including
                // the upper, and from the upper up. With thresholds 1000 and 5000, a balance of
                // 500 gives temporale, 1000 gives nuvole and 5000 gives sole. BigDecimal.compareTo
                // returns exactly -1, 0 or 1, so "== -1" means less than.
                if(balance.compareTo(firstBalanceRange) == -1) {
                    icon = R.drawable.temporale;
                    text = R.string.temporale;
                } else if(balance.compareTo(firstBalanceRange) > -1 && balance.compareTo(secondBalanceRange) == -1) {
                    icon = R.drawable.nuvole;
                    text = R.string.nuvoloso;
                } else {
                    icon = R.drawable.sole;
                    text = R.string.sereno;
                }

                iconBalance.setImageResource(icon);
                iconBalance.setContentDescription(context.getResources().getString(text));
            }

        }
    }

    public void hideBalance() {
        moneyBoxLabel.setVisibility(View.GONE);
        iconBalance.setVisibility(View.GONE);
        moneyBoxTotal.setVisibility(View.GONE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    /**
     * Adds a growth-level phrase only when the target has a plant code and a reached percentage,
     * and always ends with the tap hint.
     */
    public void setPlantDescription(ResponseListTargetsPayload.Target target, ImageView imageView, String text) {
        String descriptionPlant= text;
        if(target!=null && target.getPlantCode()!=null && !StringUtils.isBlank(target.getPlantCode().toString()) && target.getReachedPercentage()!=null && !StringUtils.isBlank(target.getReachedPercentage().toString())){
            // intValue truncates, so 24.9 falls in the first band. Values whose integer part is
            // below 0 or above 100 match no band and add no phrase.
            if (target.getReachedPercentage().intValue()>=0 && target.getReachedPercentage().intValue()<=24) {
                descriptionPlant = descriptionPlant + context.getString(R.string.viewPager_description_level1_plant);
            }  else if (target.getReachedPercentage().intValue()>=25 && target.getReachedPercentage().intValue()<=49) {
                descriptionPlant = descriptionPlant + context.getString(R.string.viewPager_description_level2_plant);
            }  else if (target.getReachedPercentage().intValue()>=50 && target.getReachedPercentage().intValue()<=74) {
                descriptionPlant = descriptionPlant + context.getString(R.string.viewPager_description_level3_plant);
            }  else if (target.getReachedPercentage().intValue()>=75 && target.getReachedPercentage().intValue()<=99) {
                descriptionPlant = descriptionPlant + context.getString(R.string.viewPager_description_level4_plant);
            } else if(target.getReachedPercentage().intValue()==100) {
                descriptionPlant = descriptionPlant + context.getString(R.string.viewPager_description_levelCompleted_plant);
            }
        }
        imageView.setContentDescription(descriptionPlant+context.getString(R.string.prelogin_viewPager_tapPlant_description));
    }

    /**
     * Scales the plant image against 140dp: 0–24% gives a seventh, 25–49% a quarter, 50–74% half,
     * and anything else three quarters, including 100 and out-of-range values. At 420px for 140dp
     * that is 60, 105, 210 and 315. The division is integer, so 420/4*3 is 105*3. The target's
     * reached percentage must be non-null.
     */
    private void setPlantHeight(ImageView imageView, ResponseListTargetsPayload.Target target) {
        int height = (int) CircleDisplay.Utils.dpToPx(context.getResources(), 140f);

        if(target!=null && imageView != null) {
            if (target.getReachedPercentage().intValue() >= 0 && target.getReachedPercentage().intValue() <= 24) {
                imageView.getLayoutParams().height = height/7;
            } else if (target.getReachedPercentage().intValue() >= 25 && target.getReachedPercentage().intValue() <= 49) {
                imageView.getLayoutParams().height = height/4;
            } else if (target.getReachedPercentage().intValue() >= 50 && target.getReachedPercentage().intValue() <= 74) {
                imageView.getLayoutParams().height = height/2;
            } else if (target.getReachedPercentage().intValue() >= 75 && target.getReachedPercentage().intValue() <= 99) {
                imageView.getLayoutParams().height = height/4*3;
            } else {
                imageView.getLayoutParams().height = height/4*3;
            }
        } else if(noTarget || moreThanThreeTargets){
            imageView.getLayoutParams().height = height/4*3;
        }
    }
}
