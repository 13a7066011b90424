/*
 * Shows a social screen with a two-page pager titled "Facebook" and "Twitter" under a toolbar
 * whose back arrow closes the activity. onCreate stores the presenter, sets up the toolbar and
 * attaches the adapter. The remaining view callbacks open DialogUtils dialogs.
 */
package com.velvonia.presentation.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.SocialContract;
import com.velvonia.applogic.presenters.SocialPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.presentation.fragment.social.FacebookFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@WithPresenter(value = SocialPresenter.class)
public class SocialActivity extends PresenterHelperActivity implements SocialContract.View
{
    private SocialContract.ActionsListener actionsListener;
    /**
     * This adapter keeps fragments only for pages near the current one and saves the state of the
     * rest. getCount must not exceed the length of titles, because getPageTitle indexes it
     * directly.
     */
    private PagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager())
    {
        private String[] titles = {"Facebook", "Twitter"};

        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public Fragment getItem(int position)
        {
            // The position is not consulted, so a new FacebookFragment is returned for whichever
            // page the pager asks for.
            return FacebookFragment.newInstance();
        }


        @Override
        public CharSequence getPageTitle(int position)
        {
            // Valid positions are 0 and 1 from getCount; any other index would throw
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);

        actionsListener = (SocialContract.ActionsListener) getPresenter();

        // The shared toolbar layout is reused: the confirm button is hidden, the title is set and
        // the back arrow is shown.
        findViewById(R.id.toolbar_confirm_button).setVisibility(View.GONE);

        TextView.class.cast(findViewById(R.id.toolbar_title)).setText(R.string.pcn_social_title);

        findViewById(R.id.toolbar_back_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_back_arrow).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        setupPager();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context so Calligraphy can apply its fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupPager()
    {
        ViewPager pager = (ViewPager) findViewById(R.id.social_pager);
        // The adapter is attached only after setContentView, because the pager view exists from
        // that point.
        pager.setAdapter(pagerAdapter);
    }


    @Override
    public void setLoading(boolean active)
    {

    }

    /**
     * showRetry, showContent and hideProgress43 open the session-deleted, app-blocked and
     * app-update dialogs respectively.
     */
    @Override
    public void showRetry()
    {
        DialogUtils.showSessionDeletedDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void showContent()
    {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43()
    {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }
}
