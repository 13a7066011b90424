package com.velvonia.presentation.fragment;

import com.velvonia.library.mvp.PresenterHelperFragment;

/**
 * Class the contains the methods shared by all the landing page views
 */
public abstract class LandingPageFragmentAbstract extends PresenterHelperFragment {


    /**
     * Hooks every landing page view must implement: shown, primary action and dismiss.
     */
    public abstract void onLandingPageShown();

    public abstract void onLandingPageAction();

    public abstract void onLandingPageDismiss();

    public interface LandingPageInterface {
        String getTitle();
        String getMessage();
        void onConfirm();
    }
}
