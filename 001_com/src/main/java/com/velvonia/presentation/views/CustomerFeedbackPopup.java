/*
 * A popup that slides in from the bottom and asks the user to take part in a customer feedback
 * survey. buildContentIds supplies the space names for an activation code. showContent joins the
 * gateway URL and a code into the survey address and keeps it in viewTag. showView reports the
 * display to the presenter. Accepting opens CustomerFeedbackActivity with that address, denying
 * reports a refusal outcome to the presenter, and both then hide the popup with an animation.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.MessaggiCommercialiPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.messaggiCommerciali.Attributes;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.presentation.activity.CustomerFeedbackActivity;

import java.util.ArrayList;

/**
 * Show a popup to ask the user if he or she is willing to partecipate in a feedback.
 * <p>
 * Manage the communication between presenter and view and view's visibility
 */
@WithPresenter(presenterClass = MessaggiCommercialiPresenter.class)
public class CustomerFeedbackPopup extends RTDMBaseView {

    /**
     * Serves as the log tag and as the prefix of the id built in getViewId.
     */
    private static final String TAG = "CustomerFeedbackPopup";

    public CustomerFeedbackPopup(Context context) {
        super(context);
    }

    public CustomerFeedbackPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerFeedbackPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Calls the superclass setup first, then inflates the popup layout into this view, so that the
     * findViewById lookups below find the subtitle and both buttons.
     */
    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        inflate(getContext(), R.layout.customer_feedback_popup_layout, this);
        TextView subtitle = findViewById(R.id.customer_feedback_subtitle);
        // The Html.fromHtml overload that takes flags exists only from API 24 (N), so older
        // devices use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            subtitle.setText(Html.fromHtml(getContext().getString(R.string.feedback_popup_subtitle), Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            subtitle.setText(Html.fromHtml(getContext().getString(R.string.feedback_popup_subtitle)));
        }
        findViewById(R.id.customer_feedback_accept_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo(TAG, "Accept button clicked");
                // The accept button can only pass on what showContent last stored in viewTag,
                // because that is the only assignment to it in this class.
                Intent intent = new Intent(getContext(), CustomerFeedbackActivity.class);
                intent.putExtra("com.velvonia.presentation.activity.CustomerFeedbackActivity.KEY_BUNDLE_URL", viewTag);
                getContext().startActivity(intent);
                // The popup is hidden with an animation only after the activity has been asked to
                // start.
                hideView(true);
            }
        });
        findViewById(R.id.customer_feedback_deny_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo(TAG, "Deny button clicked");
                // The deny path sends its outcome code to the presenter directly. The accept path
                // sends no outcome from this class and hands off to the activity instead.
                presenter.notifyOrchestratore(getContext(), "ESITO_MOBKO");
                hideView(true);
            }
        });
    }

    /**
     * Returns a new list that copies the space names mapped to the activation code. It returns
     * null, not an empty list, when the code is null or has no entry in the map, so callers must
     * check for null.
     */
    @Override
    protected ArrayList<String> buildContentIds(MessaggiCommercialiConstants.ActivationCode activationCode) {
        LogUtils.logInfo(TAG, "Getting space names for " + activationCode);
        if (activationCode != null) {
            String[] idsForActivation = MessaggiCommercialiConstants.SPACE_NAMES_MAP_CUSTOMER_FEEDBACK.get(activationCode);
            if (idsForActivation != null) {
                ArrayList<String> contentIdsForActivation = new ArrayList<>();
                for (String id : idsForActivation) {
                    LogUtils.logInfo(TAG, "Found space name " + id);
                    contentIdsForActivation.add(id);
                }
                return contentIdsForActivation;
            }
        }
        return null;
    }

    @Override
    protected void showContent(String gwUrl, String code, Attributes attributes) {
        // The code is appended with no separator, so a gwUrl of "base/" and a code of "ab12" give
        // "base/ab12". A null gwUrl or a null code makes concat throw NullPointerException.
        String url = gwUrl.concat(code);
        viewTag = Uri.parse(url).toString();
        LogUtils.logInfo(TAG, "Received url " + viewTag);
    }

    /**
     * Reports the display outcome on every call, even when the popup is already visible.
     * Visibility changes only if the popup is not yet VISIBLE, and with animate it becomes VISIBLE
     * only when the slide-in ends.
     */
    @Override
    public void showView(boolean animate) {
        LogUtils.logInfo(TAG, "show called");
        presenter.notifyOrchestratore(getContext(), "ESITO_MOBOKA");
        if (getVisibility() != VISIBLE) {
            if (animate) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                startAnimation(anim);
            } else {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Does nothing unless the popup is VISIBLE. With animate, GONE is set as soon as the slide-out
     * starts, so a second call during the animation finds the popup not visible and returns.
     */
    @Override
    public void hideView(boolean animate) {
        LogUtils.logInfo(TAG, "hide called");
        if (getVisibility() == VISIBLE) {
            if (animate) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
                //noinspection Duplicates
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                startAnimation(anim);
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * For example, a view id of 7 gives "CustomerFeedbackPopup7", and a view without an id
     * (View.NO_ID, -1) gives "CustomerFeedbackPopup-1".
     */
    @Override
    protected String getViewId() {
        return TAG + getId();
    }
}
