/*
 * Supplies a five-page tab pager for choosing a payment recipient: favourites, recents, contacts,
 * operations and scan. Titles and icons sit in two arrays indexed by page position, and
 * createTabView combines them into a custom tab view. getItem builds each page's fragment on
 * demand, and pageCount must stay equal to the length of both arrays.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyContattiFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyOperazioniFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyPreferitiFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyRecentiFragment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyScanFragment;

public class JiffySamplePageAdapter extends FragmentPagerAdapter {

    private Context context;

    /**
     * Order must match tabTitles and the cases in getItem, since all three are indexed by the same
     * page position.
     */
    private int[] tabIcons = {
            R.drawable.jiffy_preferiti_tab,
            R.drawable.jiffy_recenti_tab,
            R.drawable.jiffy_contatti_tab,
            R.drawable.jiffy_operazioni_tab,
            R.drawable.jiffy_scansiona_tab
    };


    /**
     * Fixed at five; raising it without extending both arrays makes createTabView and getPageTitle
     * throw ArrayIndexOutOfBoundsException.
     */
    final int pageCount = 5;
    private String tabTitles[] = new String[] { "Preferiti", "Recenti", "Contatti", "Operazioni", "Scansione" };

    public JiffySamplePageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Inflated with a null parent, so the caller is expected to attach the view, for example as a
     * TabLayout tab's custom view.
     */
    public View createTabView(int position) {
        View tabView;
        tabView = LayoutInflater.from(context).inflate(R.layout.tab_jiffy_custom, null);
        TextView tv = (TextView) tabView.findViewById(R.id.textView);
        tv.setText(tabTitles[position]);
        ImageView img = (ImageView) tabView.findViewById(R.id.imgView);
        img.setImageResource(tabIcons[position]);
        return tabView;
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position)
        {
            case 0:
                fragment = JiffyPreferitiFragment.newInstance();
                break;
            case 1:
                fragment = JiffyRecentiFragment.newInstance();
                break;
            case 2:
                fragment = JiffyContattiFragment.newInstance();
                break;
            case 3:
                fragment = JiffyOperazioniFragment.newInstance();
                break;
            // Position 4 and any other out-of-range position get the scan page, built with its
            // constructor rather than a newInstance factory.
            default:
                fragment = new JiffyScanFragment();
                break;
        }

        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
