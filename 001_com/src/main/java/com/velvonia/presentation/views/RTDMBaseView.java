package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velvonia.R;
import com.velvonia.applogic.contracts.MessaggiCommercialiContracts;
import com.velvonia.applogic.presenters.MessaggiCommercialiPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.UniqueIdGenerator;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.messaggiCommerciali.Attributes;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;

import java.util.ArrayList;

/**
 * Abstract banner view that starts hidden and becomes visible only after the presenter delivers
 * content through showBanner.
 */
@WithPresenter(presenterClass = MessaggiCommercialiPresenter.class)
public abstract class RTDMBaseView extends RelativeLayout implements MessaggiCommercialiContracts.View {

    /**
     * Activation code for MessaggiCommercialiPresenter.fetchContent
     */
    protected MessaggiCommercialiConstants.ActivationCode activationCode;

    protected String viewTag;

    /**
     * View presenter
     *
     * @see MessaggiCommercialiPresenter
     */
    protected MessaggiCommercialiPresenter presenter = new MessaggiCommercialiPresenter();



    public RTDMBaseView(Context context) {
        super(context);
        init(null);
    }

    public RTDMBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RTDMBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    // region Initialization

    /**
     * Component initialization
     */
    protected void init(AttributeSet attrs) {
        LogUtils.logInfo("RTDMBaseView", "init view...");
        // The presenter is attached before the activation code is read, so it is set even when no
        // code is found.
        presenter.attachView(this);
        readActivationCode(attrs);
        //Initial view is hidden because waiting for DM elements
        hideView(false);
    }

    /**
     * Retrieving activation code from AttributeSet
     */
    private void readActivationCode(AttributeSet attrs) {

        // With the plain constructor attrs is null, so the array holds only defaults and the code
        // below reads -1.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MessaggiCommerciali,
                0, 0);

        try {

            // Index 0 is the first attribute of the MessaggiCommerciali styleable; -1 is returned
            // when the attribute is absent.
            int activationCodeION = a.getInteger(R.styleable.MessaggiCommerciali_activationCode, -1);
            LogUtils.logInfo("RTDMBaseView", "Found activationCode(" + activationCodeION + ") in AttributeSet");
            MessaggiCommercialiConstants.ActivationCode code = MessaggiCommercialiConstants.ActivationCode.fromId(activationCodeION);
            LogUtils.logInfo("RTDMBaseView", "readed \"" + code.toString() + "\" for activationCode");
            //If none valid activationCode have been received all works must stop
            if (code != null && !TextUtils.isEmpty(code.toString())) {
                activationCode = code;
            } else {
                LogUtils.logError("RTDMBaseView", "Any valid activationCode received - Hiding view...");
                hideView(false);
            }
        } catch (Exception e) {
            // Any exception is only logged, so activationCode stays null and a later
            // setContextData without an explicit code hides the view and stops.
            LogUtils.logDebugWithError("RTDMBaseView", "" + e.getLocalizedMessage(), e);
        } finally {
            // Recycled in finally so the TypedArray is released on every path, including the
            // exception path.
            a.recycle();
        }
    }

    // endregion

    // region Session handling

    /**
     * Method to start computation
     *
     * @param data context data to pass as contextualData for DM
     */
    public void setContextData(RTDMContextData data) {
        // Passing null keeps the activation code read from XML or set by an earlier call.
        setContextData(data, null);
    }

    /**
     * Method to start computation
     *
     * @param data           context data to pass as contextualData for DM
     * @param activationCode used for activationCode to pass, if null the activationCode will be readed from AttributeSet
     */
    public void setContextData(RTDMContextData data, MessaggiCommercialiConstants.ActivationCode activationCode) {

        LogUtils.logInfo("RTDMBaseView", "setContextData called");

        //If another activationCode is passed to setContextData it will override the one received
        // in constructor
        hideView(false);

        // A passed code replaces the stored one permanently, and later calls without a code reuse
        // it.
        if (activationCode != null) {
            this.activationCode = activationCode;
        }

        // Nothing is requested when either value is missing; the view was already hidden above.
        if (this.activationCode == null || data == null) {
            LogUtils.logError("RTDMBaseView", "Invalid activation code or context data received - Hiding view...");
            return;
        }
        requestContent(this.activationCode, data);
    }

    /**
     * @return the sessionID generated on first computation by the class
     */
    private String getSessionID() {
        //Recuperare il sessionID dalle shared preferences se presente
        String sessionID = getContext().getSharedPreferences("messaggi_commerciali_prefs", Context.MODE_PRIVATE)
                .getString("messaggi_commerciali_session_id", null);
        //Controllare in validità, se non valida richiedere nuovo sessionID e salvare in shared preferences
        if (TextUtils.isEmpty(sessionID)) {
            // The id is generated only once and then reused from preferences by every instance.
            try {
                sessionID = new UniqueIdGenerator(getContext()).nextId();
                LogUtils.logInfo("RTDMBaseView", "generated sessionID");
                // apply() writes asynchronously; the returned value does not wait for the write.
                getContext().getSharedPreferences("messaggi_commerciali_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putString("messaggi_commerciali_session_id", sessionID)
                        .apply();
            } catch (Exception e) {
                // On failure nothing is stored, so the next call tries again, and this call
                // returns whatever was read, possibly null.
                LogUtils.logError("MessaggiCommerciali", "Impossible to generate sessionID");
            }
        }
        return sessionID;
    }

    // endregion

    // region Computation initialization

    /**
     * Method to call for starting a a computation for getting all new banners informations
     */
    private void requestContent(MessaggiCommercialiConstants.ActivationCode activationCode, RTDMContextData data) {
        ArrayList<String> contentIds = buildContentIds(activationCode);
        String sessionID = getSessionID();
        presenter.fetchContent(getViewId(), getContext(), activationCode.toString(), contentIds,
                data, null, sessionID);
    }

    // endregion

    // region RTDM showing banners request management

    /**
     * Method interface to call for showing banner view with body and texts retrieved from DM elements
     */
    @Override
    public void showBanner(String contentId, String activationCode, Attributes attributes) {
        //Non viene fatto nessun check sull'id
        LogUtils.logInfo("RTDMBaseView", "onContentOrchestratoreReceived for content: " + contentId);
        // The subclass fills its content before the view becomes visible.
        showContent(contentId, activationCode, attributes);
        showView(true);
    }

    @Override
    public void showProgress() {
        // Only logs; visibility is left unchanged.
        LogUtils.logInfo("RTDMBaseView", "onNotificaOrchestratoreSuccess received");
        //Non facciamo niente
    }

    @Override
    public void showError(ErrorNetwork errorNetwork) {
        LogUtils.logInfo("RTDMBaseView", "Received an error" + (errorNetwork != null && !TextUtils.isEmpty(errorNetwork.getError()) ? ": " + errorNetwork.getError() : "") + " - Hiding view...");
        hideView(false);
    }

    // endregion

    // region View management

    public void showView(boolean withAnimation) {
        // The animation flag is ignored here and in hideView.
        setVisibility(VISIBLE);
    }

    public void hideView(boolean withAnimation) {
        setVisibility(GONE);
    }
    // endregion

    // region Error handling

    @Override
    public void setLoading(boolean b) {
        // Every such callback hides the view, whatever the argument.
        LogUtils.logInfo("RTDMBaseView", "Session Expired - Hiding view...");
        hideView(false);
    }

    @Override
    public void showRetry() {
        LogUtils.logInfo("RTDMBaseView", "Session Deleted - Hiding view...");
        hideView(false);
    }

    @Override
    public void showContent() {
        hideView(false);
    }

    @Override
    public void hideProgress43() {
        hideView(false);
    }

    // endregion

    // region Subclass abstract methods

    /**
     * Method to get the id to use for MessaggiCommercialiPresenter fetchContent method
     */
    protected abstract String getViewId();

    /**
     * Method to get a list of different content ids that can be received
     */
    protected abstract ArrayList<String> buildContentIds(MessaggiCommercialiConstants.ActivationCode activationCode);

    /**
     * Method to show the content retrived from DM services inside the view
     *
     * @param contentId      used to change behavior if should be managed more than one different id in a view
     * @param attributes     custom attributes retrieved from DM services
     */
    protected abstract void showContent(String contentId, String activationCode, Attributes attributes);

    // endregion

    // region detachment management

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            // This only unsubscribes; the presenter stays attached, because attachView runs only
            // in init.
            presenter.unsubscribe();
        }
    }

    // endregion

}
