package com.velvonia.presentation.activity.carteabstract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.utils.ShakeEventListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base for the card flows: applies the slide animations, opens the assistance menu on a strong
 * shake, and hosts its fragments in R.id.home_container.
 */
public abstract class AbstractCardFluxActivity extends PresenterHelperActivity {

    /**
     * Both flags default to false, so back keeps the standard behaviour until setFlowOptions is
     * called.
     */
    private boolean flowEnabled;
    private boolean returnResultOnBack;
    private ShakeEventListener                shakeListener;

    /**
     * @return the title of the activity.
     */
    public abstract String getScreenTitle();


    /**
     * Sets which actions are enabled in this flux.
     * @param flowEnabled If true, pressing back closes the whole flux instead of the default back navigation.
     * @param returnResultOnBack If this parameter and flowEnabled param are true, pressing back
     * finishes the flux with a result instead of just closing it.
     */
    public void setFlowOptions(boolean flowEnabled, boolean returnResultOnBack)
    {
        this.flowEnabled = flowEnabled;
        this.returnResultOnBack = returnResultOnBack;
    }

    /**
     * @return True if the flow is enabled.
     */
    public boolean isFlowEnabled()
    {
        return flowEnabled;
    }

    /**
     * This method returns the animation that has to be
     * applied when the user enters this activity.
     *
     * @return the resource id of the animation that has to be applied when the user enters this activity
     */
    protected int getEnterAnimation() {
        return R.anim.slide_in_from_right;
    }

    /**
     * This method returns the animation that has to be
     * applied when the user exits from this activity.
     *
     * @return the resource id of the animation that has to be applied
     * to the screen when the user leaves this activity.
     */
    protected int getExitAnimation() {
        return R.anim.slide_out_to_right;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs right after super.onCreate so the subclass's animations
        // (getEnterAnimation/getExitAnimation) apply when this screen opens.
        overridePendingTransition(getEnterAnimation(), getExitAnimation());

        shakeListener = new ShakeEventListener(this, new ShakeEventListener.ShakeListener() {
            @Override
            public void onShake(int strength) {
                // With accessibility services on, shakes are ignored, and only a strength above 2
                // opens the assistance menu; weaker shakes are just logged.
                if(!AccessibilityUtils.isAccessibilityEnabled(AbstractCardFluxActivity.this)){
                    LogUtils.logWarning("Shake rilevato", "Apertura menù assitenza contestuale "+AbstractCardFluxActivity.this.getClass().getSimpleName());
                    if(strength > 2)
                        showLoading();
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and released in onPause, so shakes are detected only while this
        // screen is in the foreground. Failures are logged so the lifecycle call still completes.
        try {
            shakeListener.register();
        } catch (Exception e) {
            LogUtils.logError("AbstractCardFluxActivity", getClass().getSimpleName() + " ERROR: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            shakeListener.unregister();
        } catch (Exception e) {
            LogUtils.logError("AbstractCardFluxActivity", getClass().getSimpleName() + " ERROR: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    private void showLoading(){
        // Opens MenuAssistenzaActivity with the two fixed codes it reads as extras.
        Intent intent = new Intent(this, MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE","App6.1.a");
        intent.putExtra("INSTRADAMENTO_CODE","CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so its font handling applies to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the subclass's exit animation plays when closing, with no
        // enter animation.
        overridePendingTransition(0, getExitAnimation());
    }

    @Override
    public void onBackPressed() {

        // Hidden first, while the focused view still exists to give a window token.
        hideKeyboard();

        // flowEnabled closes the whole flux; with returnResultOnBack it also returns RESULT_OK to
        // the caller.
        if(isFlowEnabled())
        {
            if(returnResultOnBack)
            {
                finishWithResult();
            }
            else
            {
                supportFinishAfterTransition();
            }
        }
        else {
            super.onBackPressed();
        }

    }

    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();

        hideKeyboard();

    }

    /**
     * This method allows to push a fragment into the home container
     * @param fragment the fragment that has to be pushed into the container
     * @param tag the identifier of the fragment used inside the fragment manager
     */
    public void pushFragment(Fragment fragment, String tag){

        hideKeyboard();

        FragmentTransitionHelper.pushFragmentWithTag(
                getSupportFragmentManager(),
                fragment,
                R.id.home_container,
                tag
        );
    }

    /**
     * This method allows to replace a fragment in the home container
     * @param fragment the fragment that has to be put into the container
     * @param tag the identifier of the fragment used inside the fragment manager
     */
    public void replaceFragment(Fragment fragment, String tag){

        hideKeyboard();

        FragmentTransitionHelper.replaceFragmentWithTag(
                getSupportFragmentManager(),
                fragment,
                R.id.home_container,
                tag
        );
    }

    /**
     * RESULT_OK with no data; callers that read extras from the result intent get none from here.
     */
    public void finishWithResult(){
        setResult(RESULT_OK, null);
        finish();
    }

    public CustomerProfile getPrimaryCustomerProfile(){
        // Null when there is no session context payload; the payload is otherwise assumed to hold
        // a user.
        return SessionDataManager.getInstance().getContextPayload() != null
                ? SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile() : null;
    }

    public CustomerProfile getSecondaryCustomerProfile(){
        // Reads the pending context payload, and is null when none exists.
        return SessionDataManager.getInstance().getPendingContextPayload() != null
                ? SessionDataManager.getInstance().getPendingContextPayload().getUser().getCustomerProfile() : null;
    }

    /**
     * Nei flussi pre-login mostra un alert dialog informativo con il titolo e la descrizione
     * specificati come parametro.
     */
    public void showOperatorName(String title, String description) {
        // Error icon, the given title and description, and a button labelled "OK".
        GenericDialogFragment
                .newInstanceLeftOnly(
                        R.drawable.esito_negativo,
                        title,
                        description,
                        "OK"
                )
                .show(getSupportFragmentManager(), GenericDialogFragment.TAG);
    }

    /**
     * Closes the keyboard if a view has focus.
     * @return true if a view had focus and the keyboard was asked to hide, false otherwise.
     */
    public boolean hideKeyboard()
    {
        View view = this.getCurrentFocus();
        if (view != null)
        {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getWindowToken(),
                    0
            );

            return true;
        }

        return false;

    }
}
