/*
 * Builds the pages of the Smartsave header pager from two parallel arrays, one of money box
 * entries and one of saving plans. The constructor and updateData both copy the incoming lists
 * into fresh arrays, turning null into empty. instantiateItem inflates one page per index and
 * fills in the plan's last update date, the plan's value in euros and a description of the current
 * report read from the shared Smartsave settings. Because getItemPosition always answers
 * POSITION_NONE, each updateData call makes the pager discard and rebuild every page.
 */
package com.velvonia.presentation.adapter.smartsave;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;

import java.util.Date;
import java.util.List;

/**
 * Pager for the Smartsave header. Page i pairs moneyBoxes[i] with savingPlans[i], and the page
 * count is the shorter of the two arrays.
 */
public class SmartSaveHeaderAdapter extends PagerAdapter
{

    /**
     * Copies of the lists taken at construction or in updateData. Later changes to those lists are
     * not seen until updateData runs again.
     */
    private ResponseGetMoneyBoxInfoPayload[] moneyBoxes;
    private ResponseGetListaPianiSmartsavePayload[] savingPlans;
    private Context context;
    private ViewPager viewPager;

    public SmartSaveHeaderAdapter(Context context,
                                  List<ResponseGetMoneyBoxInfoPayload> moneyBoxPayloadList,
                                  List<ResponseGetListaPianiSmartsavePayload> savingPlanList, ViewPager viewPager)
    {
        // A null list becomes an empty array, so getCount falls to 0 and the pager shows no pages
        // rather than failing.
        if (moneyBoxPayloadList != null)
        {
            // The array is sized exactly to the list, so toArray fills this same array in place
            // and no other array is returned.
            moneyBoxes = new ResponseGetMoneyBoxInfoPayload[moneyBoxPayloadList.size()];
            moneyBoxPayloadList.toArray(moneyBoxes);
        }
        else
        {
            moneyBoxes = new ResponseGetMoneyBoxInfoPayload[0];
        }

        if (savingPlanList != null)
        {
            savingPlans = new ResponseGetListaPianiSmartsavePayload[savingPlanList.size()];
            savingPlanList.toArray(savingPlans);
        }
        else
        {
            savingPlans = new ResponseGetListaPianiSmartsavePayload[0];
        }

        this.viewPager = viewPager;

        this.context = context;
    }


    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE marks every existing page as stale. After notifyDataSetChanged in
        // updateData, ViewPager destroys all pages and instantiates them again from the new
        // arrays.
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LayoutInflater inflater =
                (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_smartsave_header, container, false);

        // Both arrays are read at the same index; getCount keeps position below both lengths. The
        // money box entry is only tested for null, and every value shown comes from the plan or
        // the shared settings.
        ResponseGetMoneyBoxInfoPayload item = moneyBoxes[position];
        ResponseGetListaPianiSmartsavePayload plan = savingPlans[position];

        // If either entry is null, the page is neither filled nor added to the container, and null
        // is returned as the page key.
        if (item != null && plan != null)
        {
            TextView controvalorePlan;
            String controvalore;
            //controvalore
            if (plan.getDataUltimoAgiornamento() != null)
            {
                controvalorePlan = (TextView) itemView.findViewById(R.id.smartSave_item_controvalore);
                // The update timestamp is converted to a Date through its millisecond value and
                // formatted with the DDMMYYYYDotSeparator pattern.
                controvalore = DateUtils.formatDateObject(DateUtils.DateFormats.DDMMYYYYDotSeparator,
                                           new Date(plan.getDataUltimoAgiornamento().getTime()
                                                            .getTime()));
                // The label's current text comes from the freshly inflated layout and is passed to
                // StringUtils.join together with the date.
                controvalorePlan.setText(StringUtils.join(" ", controvalorePlan.getText().toString(), controvalore));
            }
            else
            {
                // Without an update date the label keeps its layout text followed by a dash.
                controvalorePlan = (TextView) itemView.findViewById(R.id.smartSave_item_controvalore);
                controvalore = " -";
                controvalorePlan.setText(StringUtils.join(" ", controvalorePlan.getText().toString(), controvalore));
            }

            //amount
            if (plan.getControvalore() == null || StringUtils.isBlank(plan.getControvalore().toString()))
            {
                TextView amountLabel = (TextView) itemView.findViewById(R.id.smartSave_item_amount);
                amountLabel.setTextAppearance(context, R.style.smartsave_detail_equivalent);
                amountLabel.setText(context.getString(R.string.smartsave_no_controvalore));
            }
            else
            {
                TextView amountLabel = (TextView) itemView.findViewById(R.id.smartSave_item_amount);
                amountLabel.setText(CurrencyUtils.formatCurrency(plan.getControvalore().toString(), "EUR")
                                            .toString());
            }

            // reportDA

            Rapporto reportDA = SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA();
            // The report comes from the singleton settings, not from this page's data, so every
            // page shows the same description. A blank description leaves the layout's default
            // text in place.
            String text = SmartsaveUtils.describeReport(reportDA);
            if (!StringUtils.isBlank(text))
            {
                TextView amountLabel = (TextView) itemView.findViewById(R.id.smartSave_item_administrative_filing);
                amountLabel.setText(text);
            }

            // The view is attached here because ViewPager expects instantiateItem to add the view
            // it returns; destroyItem removes it.
            container.addView(itemView);
        }
        else
        {
            itemView = null;
        }

        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }


    @Override
    public int getCount()
    {
        // Pages are only made for indexes present in both arrays. For example, 3 money boxes and 2
        // plans give 2 pages, and the third money box is never shown.
        return moneyBoxes == null ? 0 : Math.min(moneyBoxes.length, savingPlans.length);
    }


    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The page key returned by instantiateItem is the inflated view itself, so identity
        // comparison is enough.
        return view == object;
    }

    public void updateData(List<ResponseGetMoneyBoxInfoPayload> moneyBoxPayloadList,
                           List<ResponseGetListaPianiSmartsavePayload> savingPlanList)
    {

        if (moneyBoxPayloadList != null)
        {
            moneyBoxes = new ResponseGetMoneyBoxInfoPayload[moneyBoxPayloadList.size()];
            moneyBoxPayloadList.toArray(moneyBoxes);
        }
        else
        {
            moneyBoxes = new ResponseGetMoneyBoxInfoPayload[0];
        }

        if (savingPlanList != null)
        {
            savingPlans = new ResponseGetListaPianiSmartsavePayload[savingPlanList.size()];
            savingPlanList.toArray(savingPlans);
        }
        else
        {
            savingPlans = new ResponseGetListaPianiSmartsavePayload[0];
        }

        // This takes the POSITION_NONE path above, so every page is rebuilt from the new arrays.
        notifyDataSetChanged();
    }
}
