package com.velvonia.presentation.fragment;

import com.velvonia.library.mvp.PresenterHelperFragment;

/**
 * Class the contains the methods shared by all the landing page views
 */
public abstract class LandingPageFragmentAbstract extends PresenterHelperFragment {


    /**
     * Hooks of the landing page views: shown (nothing to do unless a view needs it), primary action
     * (the balance tap opens the watering) and dismiss (the details tap opens the choice of product).
     */
    public void onLandingPageShown() {
    }

    public abstract void onLandingPageAction();

    public abstract void onLandingPageDismiss();

    /**
     * What the host tells its landing: the customer code and bank the app was opened for, and that
     * the login screen opened by itself for them.
     */
    public interface LandingPageInterface {
        String getUserCode();
        String getAbiCode();
        void onAutoEntra();
    }
}
