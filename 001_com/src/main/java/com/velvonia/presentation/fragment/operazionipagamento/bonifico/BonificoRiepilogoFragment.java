/*
 * Shows the confirmation summary of a money transfer built from a SEPA or an international
 * simulation result, then runs the authentication and the execution of that transfer. The static
 * newInstance factories flatten the wrapped simulation into the fragment arguments, onCreate reads
 * them back into fields, and onViewCreated and onActivityCreated fill the summary views.
 * submitOperation chooses a fingerprint or PIN check, an SMS code screen, or direct execution; the
 * no-OTP paths and a successful fingerprint dialog reach onOtpComplete, which builds the execution
 * request and hands it to the activity's actions listener. While an instant payment is pending, a
 * rocket animation runs entry, repeated shake and exit phases tracked by animationStep. The exit
 * phase only begins once responseReceived has been set through its setter, and it ends by calling
 * the activity's retryExecution.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkIban.ResponseCheckIban;
import com.velvonia.model.networking.services.common.TechPayload;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.BonificoDettaglioBean;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecutionPayload;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulationPayload;
import com.velvonia.model.networking.services.transactionintsimulation.WrappedTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecutionPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulationPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.ResponseTransactionSimulationPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;
import com.velvonia.model.Repository;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.fragment.ilmioprofilo.OtsCheckFragment;
import com.velvonia.presentation.views.TrackStepsView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class BonificoRiepilogoFragment extends BonificoPageFragment implements CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener,
        OtsCheckFragment.OtsCheckFragmentCallback {
    public static final String TAG = BonificoRiepilogoFragment.class.getSimpleName();

    /**
     * Chooses which of sepaSimulation or intSimulation onCreate fills and which execution request
     * onOtpComplete builds; read once from the "IsSepaTransaction" argument.
     */
    protected boolean isSepaTransaction;
    /**
     * Read from the "isInstantPaymentAvailable" argument; when true, the summary shows the instant
     * fee line and a fixed due-date text instead of the operation date.
     */
    protected boolean instantPaymentAvailable;

    /**
     * Simulation response shown in the summary; its idOp keys both the execution payload and the
     * pair cache. updateFromIntSimulation and updateFromSepaSimulation replace it.
     */
    protected ResponseTransactionSimulationPayload responsePayload;
    /**
     * Exactly one of sepaSimulation and intSimulation is filled in onCreate, matching
     * isSepaTransaction; onResendRequested sends the filled one again and onOtpComplete passes it
     * along with the execution.
     */
    protected RequestTransactionSepaSimulation sepaSimulation;
    protected RequestTransactionIntSimulation intSimulation;
    /**
     * The fields from here to accountNumber are copied from the arguments in onCreate and only
     * read afterwards.
     */
    protected String fromName;
    protected String fromDescription;
    protected String currencyCode;
    protected String fromAccount;
    protected BigDecimal amount;
    protected String toName;
    protected String ibanNumber;
    protected String accountNumber;

    private TrackStepsView trackStepsView;
    private Toolbar toolbar;
    private View riepilogoContainer;
    private LinearLayout textContainer;
    private ImageButton speakWithUsButton;
    private ImageButton saveButton;

    /**
     * Looked up in onViewCreated and filled or hidden in onActivityCreated, which must therefore
     * run after the view exists.
     */
    private TextView bankAddressView;
    private TextView branchView;
    private String bankAddress;
    private String branchName;

    /**
     * Decides the authentication path in submitOperation and onCodeConfirmed through isOTP and
     * getOTS; replaced when a new simulation result arrives.
     */
    private TechPayload techPayload;
    /**
     * "SW" or "PS" from showCheckFragment, "TC" after a successful fingerprint; forwarded to
     * execution only when the OTP string is non-empty.
     */
    private String authType;

    ImageView rocketImage;
    /**
     * Rocket position captured at the start of the entry phase; startY is both where the entry
     * ends and where the exit begins.
     */
    float startY;
    float startX;
    ImageView animatedView1;
    ImageView animatedView2;
    FrameLayout animationFrame;
    /**
     * Current animation phase: 0 not started, 1 entry, 2 shake, 3 exit, 4 finished.
     * resumeAnimations restarts only the animator of the current phase, so after step 4 nothing is
     * restarted.
     */
    private int animationStep = 0;

    /**
     * Each field holds the most recently created set for its phase; the shake set is replaced on
     * every cycle, so pause and cancel always reach the running cycle.
     */
    AnimatorSet shakeAnimator;
    AnimatorSet exitAnimator;
    AnimatorSet entryAnimator;

    /**
     * Frame height captured when the entry begins; the entry starts one frame height below startY
     * and the exit flies to minus this value, above the frame.
     */
    int frameHeight;
    /**
     * Period of the scrolling background, in milliseconds: 2500 from the entry on, 1000 once the
     * exit starts; resumeAnimations reuses the last value.
     */
    int animationDuration;

    /**
     * Day, month and four-digit year separated by dots; used only for the non-instant payment
     * date.
     */
    protected DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Always two decimals with thousands grouping; separators follow the default locale, so 1234.5
     * prints as 1,234.50 in an English locale.
     */
    protected NumberFormat amountFormat = new DecimalFormat("###,##0.00");

    /**
     * Empty until onCodeConfirmed stores the SMS code; kept across recreation by
     * onSaveInstanceState and sent as OTS in every execution payload.
     */
    private String otsCode = "";

    /**
     * Set from outside through setResponseReceived; the shake loop keeps running until this is
     * true, however many cycles have passed.
     */
    boolean responseReceived = false;
    /**
     * One-element array so the anonymous shake listener can increment it; reset to zero when the
     * exit phase starts, whether or not it aborts.
     */
    final int[] shakeCount = {0};
    /**
     * The exit needs shakeCount above 4: after the fifth cycle the count is 5, so with a response
     * already present the rocket shakes at least 5 × 400 ms = 2 s.
     */
    final int maxShakes = 4;

    /**
     * True from startEntryAnimation until the exit animation ends or the instant payment is
     * aborted.
     */
    private boolean animating = false;

    public boolean isResponseReceived() {
        return responseReceived;
    }

    /**
     * The shake listener checks this flag at the end of every cycle, so setting it true lets the
     * next finished cycle past the fourth start the exit.
     */
    public void setResponseReceived(boolean r) {
        this.responseReceived = r;
    }

    private View instantPaymentProgress;

    /**
     * Null-safe and a no-op when the overlay is already hidden or invisible.
     */
    public void hideInstantPaymentProgress() {
        if (instantPaymentProgress != null && instantPaymentProgress.getVisibility() == View.VISIBLE) {
            instantPaymentProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Requires onViewCreated to have found instantPaymentProgress in the layout.
     */
    public int getInstantPaymentProgressVisibility() {
        return instantPaymentProgress.getVisibility();
    }

    /**
     * Cancelling the shake set fires its listener's cancel callback first, which marks the cycle
     * cancelled so the end callback that follows neither counts it nor starts another cycle.
     */
    public void cancelAnimations() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
        if(entryAnimator != null) {
            entryAnimator.cancel();
        }
        if(animatedView1!= null) {
            animatedView1.clearAnimation();
        }
        if(animatedView2!= null) {
            animatedView2.clearAnimation();
        }
    }

    /**
     * Layout of the newly visible overlay is awaited because startEntryAnimation reads the rocket
     * position and the frame height, which are only measured after a layout pass.
     */
    public void showInstantPaymentProgress() {
        instantPaymentProgress.setVisibility(View.VISIBLE);
        instantPaymentProgress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Any exception from the entry animation is swallowed here, so the overlay stays
                // visible and the listener is still removed below.
                try {
                    startEntryAnimation();
                } catch (Exception e) {
                }

                // Removed after the first callback so later layout passes do not restart the entry
                // animation.
                instantPaymentProgress.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void onNetworkError(ErrorNetwork error) {
        // Takes the first ERROR message when error, its return messages and a non-empty ERROR
        // array are all present; any missing level falls back to the generic fatal error text.
        String message = error != null
                && error.getReturnMessages() != null
                && error.getReturnMessages().getERROR() != null
                && error.getReturnMessages().getERROR().length > 0
                ? error.getReturnMessages().getERROR()[0].getMessage()
                : getString(R.string.fatal_error_body);

        // The dialog has an empty title and a click listener that does nothing further.
        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getActivity(),
                "", message, new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {

                    }
                });
    }

    /**
     * Only acts while the overlay is visible. From API 19 the sets are paused and keep their
     * position; below that they are cancelled, and resumeAnimations then restarts the current
     * phase from its beginning.
     */
    public void pauseAnimations() {
        if (instantPaymentProgress != null && instantPaymentProgress.getVisibility() == View.VISIBLE) {
            if (shakeAnimator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    shakeAnimator.pause();
                } else {
                    shakeAnimator.cancel();
                }
            }
            if (exitAnimator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    exitAnimator.pause();
                } else {
                    exitAnimator.cancel();
                }
            }
            if (entryAnimator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    entryAnimator.pause();
                } else {
                    entryAnimator.cancel();
                }
            }
            // The background views are cleared rather than paused; resumeAnimations starts them
            // again with animationDuration.
            clearBackgroundAnimation();
        }
    }

    public void resumeAnimations() {
        if (instantPaymentProgress != null && instantPaymentProgress.getVisibility() == View.VISIBLE) {
            // Only the animator of the current phase resumes; for example at step 2 only the shake
            // cycle continues and the entry and exit sets stay as they are.
            if (entryAnimator != null && animationStep == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    entryAnimator.resume();
                } else {
                    entryAnimator.start();
                }
            }
            if (shakeAnimator != null && animationStep == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    shakeAnimator.resume();
                } else {
                    // Restarting a cancelled shake set fires onAnimationStart again, which clears
                    // the listener's cancelled flag so the loop carries on.
                    shakeAnimator.start();
                }
            }
            if (exitAnimator != null && animationStep == 3) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    exitAnimator.resume();
                } else {
                    exitAnimator.start();
                }
            }
            startBackgroundAnimation(animationDuration);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    private void setAnimating(boolean a) {
        animating = a;
    }



    /**
     * Requires a laid-out view, non-null rocket and background views and a BonificoActivity host.
     * The rocket rises while fading in; for startY 200 and frameHeight 600 its y goes from 800 to
     * 200 as alpha goes from 0.3 to 1, both over 500 ms, and the end of the set starts the shake
     * loop.
     */
    public void startEntryAnimation() {

        setAnimating(true);

        final BonificoActivity parentActivity = BonificoActivity.class.cast(getActivity());
        parentActivity.onRiepilogoStart();

        animationStep = 1;
        startY = rocketImage.getY();
        startX = rocketImage.getX();

        animationFrame = (FrameLayout) getView().findViewById(R.id.frame_layout_animation);

        frameHeight = animationFrame.getHeight();

        ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(rocketImage, "y", startY + frameHeight, startY);
        firstAnimation.setInterpolator(new LinearInterpolator());
        firstAnimation.setDuration(500);

        ObjectAnimator secondAnimation = ObjectAnimator.ofFloat(rocketImage, "alpha", 0.3f, 1f);
        secondAnimation.setInterpolator(new LinearInterpolator());
        secondAnimation.setDuration(500);

        entryAnimator = new AnimatorSet();
        entryAnimator.playTogether(firstAnimation, secondAnimation);
        entryAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                startShakeAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        entryAnimator.start();

        // The background keeps this 2500 ms period through the whole shake loop; only the exit
        // phase changes it.
        animationDuration = 2500;
        startBackgroundAnimation(animationDuration);
    }

    /**
     * One cycle turns the rocket 0 to 10 degrees, then 0 to -10 degrees, 200 ms each, played in
     * sequence. A new set and listener are created per cycle, and the end of each cycle either
     * starts another one or the exit.
     */
    private void startShakeAnimation() {
        animationStep = 2;
        ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(rocketImage, "rotation", 0f, 10f);
        firstAnimation.setDuration(200);

        ObjectAnimator secondAnimation = ObjectAnimator.ofFloat(rocketImage, "rotation", 0f, -10f);
        secondAnimation.setDuration(200);

        shakeAnimator = new AnimatorSet();
        shakeAnimator.playSequentially(firstAnimation, secondAnimation);
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            // Per-cycle flag; because a cancelled set also reports its end, this flag tells a real
            // finish apart from a cancel.
            private boolean cancelled = false;

            @Override
            public void onAnimationStart(Animator animator) {
                cancelled = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (cancelled) {
                    return;
                }
                // Incremented before the test, so the test below sees the count that includes the
                // cycle that just finished.
                shakeCount[0]++;

                // keep shaking until the minimum count is reached and the response has arrived
                if (shakeCount[0] > maxShakes && isResponseReceived()) {
                    // Guards against starting a second exit when startExitAnimation, which is
                    // public, has already moved the phase to 3 or beyond.
                    if (animationStep < 3) {
                        startExitAnimation();
                    }
                } else {
                    startShakeAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        shakeAnimator.start();
    }

    /**
     * Moves to phase 3, cancels the system notification whose stored label equals the activity's
     * operation key, then either stops everything when the activity reports an aborted instant
     * payment or plays the exit flight.
     */
    public void startExitAnimation() {
        animationStep = 3;
        LogUtils.debug(TAG, "Third step animation:response received while animation visibile");
        final BonificoActivity parentActivity = BonificoActivity.class.cast(getActivity());
        parentActivity.onRiepilogoStart();

        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // remove the pending notification that belongs to this operation
        HashMap<Integer, String> array = SessionDataManager.getInstance().getItemLabels();
        // Stays -1 when no label matches; when several match, the last one in iteration order
        // wins.
        int mapKey = -1;
        if (array != null) {
            for (Map.Entry<Integer, String> entry: array.entrySet()) {
                if (entry.getValue().equals(BonificoActivity.class.cast(getActivity()).getOperationKey())) {
                    mapKey = entry.getKey();
                }
            }
            array.remove(mapKey);
            // The map without the entry is written back to the session, and the same key is then
            // cancelled in the notification manager.
            SessionDataManager.getInstance().setItemLabels(array);
            mNotificationManager.cancel(mapKey);
        }

        // Aborted path: no exit flight and no retryExecution; the overlay and the activity's
        // progress are hidden and the activity handles the execution error instead.
        if(parentActivity.isInstantPaymentAborted()) {
            shakeCount[0] = 0;
            clearBackgroundAnimation();
            cancelAnimations();
            setAnimating(false);
            instantPaymentProgress.setVisibility(View.GONE);
            parentActivity.hideProgress();
            parentActivity.handleExecutionError();
        } else {
            shakeCount[0] = 0;

            // The shake may have left the rocket at plus or minus 10 degrees, so it is levelled
            // before flying out.
            rocketImage.setRotation(0f);

            // Sequential, not parallel: the rocket flies from startY to minus frameHeight in 1000
            // ms, then fades from 1 to 0.3 in another 1000 ms, for 2 s in total; with frameHeight
            // 600 it ends at y -600.
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(rocketImage, "y",
                    startY, -frameHeight);
            firstAnimator.setInterpolator(new LinearInterpolator());
            firstAnimator.setDuration(1000);

            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(rocketImage, "alpha", 1f, 0.3f);
            secondAnimator.setInterpolator(new LinearInterpolator());
            secondAnimator.setDuration(1000);

            exitAnimator = new AnimatorSet();
            exitAnimator.playSequentially(firstAnimator, secondAnimator);
            exitAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    onExitAnimationEnd();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The background is restarted with a 1000 ms period, so it scrolls faster during the
            // exit than during entry and shake.
            clearBackgroundAnimation();
            animationDuration = 1000;
            startBackgroundAnimation(animationDuration);
            exitAnimator.start();
        }
    }

    /**
     * Step 4 means a later resumeAnimations restarts no animator; the animating flag is cleared
     * before the activity is asked to retry the execution.
     */
    private void onExitAnimationEnd() {
        animationStep = 4;
        final BonificoActivity parentActivity = BonificoActivity.class.cast(getActivity());

        setAnimating(false);

        parentActivity.retryExecution();
    }

    /**
     * Both strips get the frame's height and shift down by one frame height, repeating forever;
     * view2 starts one frame above, so it fills the gap view1 leaves. With frameHeight 600, view1
     * moves 0 to 600 while view2 moves -600 to 0 in each period.
     */
    private void startBackgroundAnimation(long duration) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)animatedView1.getLayoutParams();
        animationFrame = (FrameLayout) getView().findViewById(R.id.frame_layout_animation);
        // Re-read on every call and shadows the field, so the background follows the current frame
        // size while the rocket keeps the height captured at entry.
        int frameHeight = animationFrame.getHeight();
        layoutParams.height = frameHeight;
        animatedView1.setLayoutParams(layoutParams);
        // The same layout params object is given to both views, so they share one height.
        animatedView2.setLayoutParams(layoutParams);

        animatedView2.setY(-frameHeight);

        TranslateAnimation animation1 = new TranslateAnimation(0.0f, 0.0f, 0.0f, frameHeight);
        animation1.setInterpolator(new LinearInterpolator());
        animation1.setRepeatCount(Animation.INFINITE);
        animation1.setDuration(duration);
        animatedView1.startAnimation(animation1);

        TranslateAnimation animation2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, frameHeight);
        animation2.setInterpolator(new LinearInterpolator());
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setDuration(duration);
        animatedView2.startAnimation(animation2);
    }

    /**
     * Requires animatedView1 and animatedView2 to be set, which only happens when the layout has
     * the instant payment overlay.
     */
    private void clearBackgroundAnimation() {
        animatedView1.clearAnimation();
        animatedView2.clearAnimation();
    }

    /**
     * Flattens a SEPA simulation into arguments under the keys that onCreate, onSaveConfirmed,
     * setupOtherDetailsClick and onOtpComplete read back. The cached detail bean for the request
     * is updated with the response and serialized twice, full and lite, for saving the operation.
     * The beneficiary name is word-capitalized here but not in createIntArguments.
     */
    @NonNull
    protected static Bundle createSepaArguments(WrappedTransactionSepaSimulation wrappedSepaSimulation) {

        Bundle result = new Bundle();
        result.putParcelable("ResponseSimulation", wrappedSepaSimulation.getResponse().getPayload());
        result.putParcelable("techPayload", wrappedSepaSimulation.getResponse().getTechPayload());
        result.putBoolean("IsSepaTransaction", true);
        result.putParcelable("wrappedData", wrappedSepaSimulation);

        RequestTransactionSepaSimulationPayload request = wrappedSepaSimulation.getRequest();
        result.putString("fromName", request.getRagioneSocialeOrdinante());
        result.putString("fromAccount", request.getNumeroRapporto());
        result.putString("fromDescription", wrappedSepaSimulation.getAccountType());
        result.putString("divisaCode", request.getCodiceDivisa());
        result.putString("fromActualName", request.getIdentificativoOrdinante());
        result.putSerializable("Amount", request.getImportoOperazione());

        // The cached bean is looked up by the simulation request, so the detail stored for this
        // transfer is the one built earlier for the same request.
        BonificoDettaglioBean detail = (BonificoDettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(wrappedSepaSimulation.getRequest());
        SaveOperationDettaglioBuilder.updateBonificoFromSepaSimulation(detail, wrappedSepaSimulation.getResponse());

        String jsonDetail = JacksonUtils.toJson(detail);
        String jsonDetailLite = JacksonUtils.toJson(detail.toDettaglioLite());
        result.putString("dettaglioSaveOperation", jsonDetail);
        result.putString("dettaglioLiteSaveOperation", jsonDetailLite);

        result.putString("toName", StringUtils.capitalizeWords(wrappedSepaSimulation.getResponse().getPayload().getBeneficiario()));
        result.putString("ibanNumber", wrappedSepaSimulation.getResponse().getPayload().getIbanBeneficiario());
        result.putString("contoNumber", request.getNumeroRapporto());

        return result;
    }

    /**
     * Same keys as createSepaArguments, with an empty fromActualName and the beneficiary name kept
     * as received.
     */
    @NonNull
    protected static Bundle createIntArguments(WrappedTransactionIntSimulation wrappedIntSimulation) {

        Bundle result = new Bundle();
        result.putParcelable("ResponseSimulation", wrappedIntSimulation.getResponse().getPayload());
        result.putParcelable("techPayload", wrappedIntSimulation.getResponse().getTechPayload());
        result.putBoolean("IsSepaTransaction", false);

        RequestTransactionIntSimulationPayload request = wrappedIntSimulation.getRequest();
        result.putString("fromName", request.getRagioneSocialeOrdinante());
        result.putString("fromAccount", request.getNumeroRapporto());
        result.putString("fromDescription", wrappedIntSimulation.getAccountType());
        result.putString("divisaCode", request.getCodiceDivisa());
        result.putString("fromActualName", "");
        result.putSerializable("Amount", request.getImportoOperazione());

        BonificoDettaglioBean detail = (BonificoDettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(wrappedIntSimulation.getRequest());
        SaveOperationDettaglioBuilder.updateBonificoFromIntSimulation(detail, wrappedIntSimulation.getResponse());

        String jsonDetail = JacksonUtils.toJson(detail);
        String jsonDetailLite = JacksonUtils.toJson(detail.toDettaglioLite());
        result.putString("dettaglioSaveOperation", jsonDetail);
        result.putString("dettaglioLiteSaveOperation", jsonDetailLite);

        result.putString("toName", wrappedIntSimulation.getResponse().getPayload().getBeneficiario());
        result.putString("ibanNumber", wrappedIntSimulation.getResponse().getPayload().getIbanBeneficiario());
        result.putString("contoNumber", request.getNumeroRapporto());
        result.putParcelable("wrappedData", wrappedIntSimulation);

        return result;
    }

    /**
     * Adds the instant payment flag that onCreate reads with a default of false.
     */
    public static BonificoRiepilogoFragment newInstance(WrappedTransactionSepaSimulation wrappedSepaSimulation, boolean instantPayment) {

        Bundle args = createSepaArguments(wrappedSepaSimulation);
        args.putBoolean("isInstantPaymentAvailable", instantPayment);

        BonificoRiepilogoFragment fragment = new BonificoRiepilogoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static BonificoRiepilogoFragment newInstance(WrappedTransactionIntSimulation wrappedIntSimulation, boolean instantPayment) {

        Bundle args = createIntArguments(wrappedIntSimulation);
        args.putBoolean("isInstantPaymentAvailable", instantPayment);

        BonificoRiepilogoFragment fragment = new BonificoRiepilogoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Absent keys fall back to false, and a missing "IsSepaTransaction" makes the transfer be
        // treated as international.
        instantPaymentAvailable = getArguments().getBoolean("isInstantPaymentAvailable", false);

        isSepaTransaction = getArguments().getBoolean("IsSepaTransaction");
        techPayload = getArguments().getParcelable("techPayload");

        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        if (isSepaTransaction) {
            WrappedTransactionSepaSimulation wrappedSepaSimulation = getArguments().getParcelable("wrappedData");

            // The wrapped request is put into a fresh simulation request so onResendRequested and
            // the execution call can send it again.
            sepaSimulation = new RequestTransactionSepaSimulation();
            sepaSimulation.setPayload(wrappedSepaSimulation.getRequest());

            // A SEPA transfer whose request has a non-empty CfBeneficiario or PiBeneficiario is
            // tagged with the tax-relief flow for analytics; any other SEPA transfer uses the
            // plain SEPA flow.
            if ((wrappedSepaSimulation.getRequest().getCfBeneficiario() != null && !wrappedSepaSimulation.getRequest().getCfBeneficiario().isEmpty()) || (wrappedSepaSimulation.getRequest().getPiBeneficiario() != null && !wrappedSepaSimulation.getRequest().getPiBeneficiario().isEmpty())) {
                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_agevolazioni_fiscali), getString(R.string.tealium_step_name_conferma));
            } else {
                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_SEPA), getString(R.string.tealium_step_name_conferma));
            }
        } else {
            WrappedTransactionIntSimulation wrappedIntSimulation = getArguments().getParcelable("wrappedData");

            intSimulation = new RequestTransactionIntSimulation();
            intSimulation.setPayload(wrappedIntSimulation.getRequest());

            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), getString(R.string.tealium_flusso_name_bonifico_internazionale), getString(R.string.tealium_step_name_conferma));
        }

        responsePayload = getArguments().getParcelable("ResponseSimulation");
        fromName = getArguments().getString("fromName");
        fromAccount = getArguments().getString("fromAccount");
        fromDescription = getArguments().getString("fromDescription");
        currencyCode = getArguments().getString("divisaCode");
        amount = (BigDecimal) getArguments().getSerializable("Amount");
        toName = getArguments().getString("toName");
        ibanNumber = getArguments().getString("ibanNumber");
        accountNumber = getArguments().getString("contoNumber");

        // Restoring the code keeps a code confirmed before the fragment was recreated in the
        // execution payload.
        if (savedInstanceState != null) {
            otsCode = savedInstanceState.getString("otsCode");
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonifico_riepilogo_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        instantPaymentProgress = view.findViewById(R.id.instant_payment_progress);
        // The rocket and background views are only looked up when the overlay exists, so every
        // animation method depends on this branch having run.
        if (instantPaymentProgress != null) {

            instantPaymentProgress.findViewById(R.id.home_button).setOnClickListener( BonificoActivity.class.cast(getActivity()));

            animationFrame = (FrameLayout) view.findViewById(R.id.frame_layout_animation);
            rocketImage = (ImageView) view.findViewById(R.id.image_view_razzo);
            rocketImage.setVisibility(View.VISIBLE);
            animatedView1 = (ImageView) view.findViewById(R.id.animated_view1);
            animatedView2 = (ImageView) view.findViewById(R.id.animated_view2);
        }

        setupToolbar(getResources(), toolbar);
        bindSaveButton(view);

        trackStepsView = (TrackStepsView) view.findViewById(R.id.riepilogo_bonifico_step_view);

        ((TextView) view.findViewById(R.id.name)).setText(fromName.trim());

        TextView contoValue = (TextView) view.findViewById(R.id.conto);
        // The whole line is the account description plus either the account number or, when
        // isUserFromPreLogin2 holds, a fixed string; that second part is the highlighted suffix.
        setHighlightedText(contoValue,
                fromDescription.concat(": ").concat(
                        Repository.getInstance().isUserFromPreLogin2()
                                ? getString(R.string.conto_predefinito_bn)
                                : fromAccount),
                Repository.getInstance().isUserFromPreLogin2()
                        ? getString(R.string.conto_predefinito_bn)
                        : fromAccount);

        TextView importoValue = (TextView) view.findViewById(R.id.importo);

        // The amount uses the transfer's currency symbol, while fees and total below always use
        // the EUR symbol; for example 1500 with code EUR gives 1,500.00 followed by the euro
        // symbol.
        String importo = amountFormat.format(amount) + " " + getCurrencySymbol(currencyCode);
        setHighlightedText(importoValue, String.format(getString(R.string.importo), importo), importo);

        TextView commissioniValue = (TextView) view.findViewById(R.id.commissioni);
        String commissioni = amountFormat.format(responsePayload.getCommisioni()) + " " + getCurrencySymbol("EUR");
        setHighlightedText(commissioniValue, String.format(getString(R.string.commissioni), commissioni), commissioni);

        TextView commissioniInstantPaymentTextView = (TextView) view.findViewById(R.id.commissioni_instant_payment_text_view);

        if(instantPaymentAvailable) {
            BigDecimal commissioniInstantPayment = responsePayload.getCommissioniInstantPayment();
            // A missing instant fee is shown as 0.00 rather than left out.
            if(commissioniInstantPayment == null) {
                commissioniInstantPayment = BigDecimal.ZERO;
            }
            String commissioniInstantPaymentText = amountFormat.format(commissioniInstantPayment) + " " + getCurrencySymbol("EUR");
            setHighlightedText(commissioniInstantPaymentTextView, getString(R.string.instant_bonifico_additional_taxes_description, commissioniInstantPaymentText), commissioniInstantPaymentText);

            if(commissioniInstantPaymentTextView != null) {
                commissioniInstantPaymentTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if(commissioniInstantPaymentTextView != null) {
                commissioniInstantPaymentTextView.setVisibility(View.GONE);
            }
        }

        TextView importoTotaleValue = (TextView) view.findViewById(R.id.importo_totale);
        String importoTotale = amountFormat.format(responsePayload.getImportoTotale()) + " " + getCurrencySymbol("EUR");
        setHighlightedText(importoTotaleValue, String.format(getString(R.string.importoTotale), importoTotale), importoTotale);

        TextView dataPagamentoValue = (TextView) view.findViewById(R.id.data_pagamento);

        String dataPagamento;

        // Instant transfers show a fixed due-date text; others format the operation date from the
        // simulation response.
        if(this.instantPaymentAvailable) {
            dataPagamento = getString(R.string.instant_bonifico_enabled_due_date);
        } else {
            dataPagamento = dateFormat.format(new Date(responsePayload.getDataOperazione()));
        }

        setHighlightedText(dataPagamentoValue, String.format(getString(R.string.dataPagamento), dataPagamento), dataPagamento);

        ((TextView) view.findViewById(R.id.name_a)).setText(toName);

        TextView iban = (TextView) view.findViewById(R.id.iban_a);
        // A non-empty IBAN is shown in upper case with a light font; otherwise the account number
        // from the request is shown.
        if (ibanNumber != null && !ibanNumber.isEmpty()) {
            iban.setText(ibanNumber.toUpperCase());
            iban.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
        } else {
            iban.setText(accountNumber);
        }

        TextView bankDescription = (TextView) view.findViewById(R.id.banca_a);
        ResponseCheckIban responseCheckIban = BonificoActivity.class.cast(getActivity()).getCheckIbanResponse();

        // The bank name from the simulation response wins; the activity's check-IBAN response is
        // only used when that is null, and with neither the layout text is left as it is.
        if (responsePayload.getBancaAnagrafica() != null) {
            bankDescription.setText(responsePayload.getBancaAnagrafica());
        } else if (responseCheckIban != null && responseCheckIban.getPayload() != null) {
            bankDescription.setText(responseCheckIban.getPayload().getDescrizioneBanca());
        }

        branchView = (TextView) view.findViewById(R.id.filiale_a);
        bankAddressView = (TextView) view.findViewById(R.id.indirizzo_banca_a);

        setupOtherDetailsClick(view);

        riepilogoContainer = view.findViewById(R.id.riepilogo_container);

        textContainer = (LinearLayout) view.findViewById(R.id.riepilogo_container_textviews);

        speakWithUsButton = (ImageButton) view.findViewById(R.id.speak_with_us_button);
        if (speakWithUsButton != null) {
            speakWithUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    openAssistance();
                }
            });
        }

        saveButton = (ImageButton) view.findViewById(R.id.save_button);

        // Sends an accessibility focus event to the toolbar once the view is built.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before calling super so the code lands in the same bundle that onCreate reads
        // back.
        outState.putString("otsCode", otsCode);
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up the save button on its own and wires it to showSaveDialog; the saveButton field is
     * assigned later in onViewCreated.
     */
    private void bindSaveButton(View view) {
        View saveButton = view.findViewById(R.id.save_button);
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSaveDialog();
                }
            });
        }
    }

    /**
     * Both branches send the same PAGAMENTO type, operation code and detail JSON pair; they differ
     * only in whether getRapportoId is passed, through saveReminderFull, or left out, through
     * saveReminderSimple.
     */
    @Override
    public void onSaveConfirmed() {
        BonificoActivity activity = (BonificoActivity) getActivity();

        if(hasRapportoId()) {
            int saveValue = activity.getBonificoMode();

            String jsonDetail = getArguments().getString("dettaglioSaveOperation");
            String jsonDetailLite = getArguments().getString("dettaglioLiteSaveOperation");

            activity.getActionsListener().saveReminderFull(getActivity(), true, getRapportoId(), RicordamiDiTypes.PAGAMENTO,
                    getOperationCode(saveValue), jsonDetail, jsonDetailLite);
        } else {
            int saveValue = activity.getBonificoMode();

            String jsonDetail = getArguments().getString("dettaglioSaveOperation");
            String jsonDetailLite = getArguments().getString("dettaglioLiteSaveOperation");

            activity.getActionsListener().saveReminderSimple(getActivity(), true, RicordamiDiTypes.PAGAMENTO,
                    getOperationCode(saveValue), jsonDetail, jsonDetailLite);
        }
    }

    /**
     * Opens the detail page for the same wrapped simulation and instant flag, pushed into the
     * detail container while this fragment is hidden.
     */
    protected void setupOtherDetailsClick(View view) {
        ((TextView) view.findViewById(R.id.altri_dettagli)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BonificoDettaglioFragment detailFragment;
                if (isSepaTransaction) {
                    detailFragment = BonificoDettaglioFragment.newInstance((WrappedTransactionSepaSimulation) getArguments().getParcelable("wrappedData"), instantPaymentAvailable);
                } else {
                    detailFragment = BonificoDettaglioFragment.newInstance((WrappedTransactionIntSimulation) getArguments().getParcelable("wrappedData"), instantPaymentAvailable);
                }

                FragmentTransitionHelper.pushFragmentHidingCurrent(BonificoRiepilogoFragment.this,
                        getActivity().getSupportFragmentManager(),
                        detailFragment,
                        R.id.bonifico_detail_page_container);
            }
        });
    }

    /**
     * wordToSpan must be the ending of completeText, since the span covers its last
     * wordToSpan.length() characters. For "Total: 12.00 €" (14 characters) and "12.00 €" (7), the
     * medium font covers characters 7 to 14; a longer wordToSpan gives a negative start, which
     * setSpan rejects.
     */
    protected void setHighlightedText(TextView tv, String completeText, String wordToSpan) {
        Spannable spannable = new SpannableString(completeText);
        spannable.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Medium.ttf")),
                completeText.length() - wordToSpan.length(), completeText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(spannable);
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        // After the base setup the cancel and confirm buttons get this page's labels.
        super.setupToolbar(resources, toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.back_btn_2);
        ((Button) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
    }

    /**
     * Three cases, checked in order. OTP required with OTS null, empty or "false": fingerprint or
     * PIN check. OTS non-empty and not "false": SMS code screen, whatever isOTP is. No OTP and no
     * usable OTS: direct execution with an empty OTP.
     */
    @Override
    public void submitOperation(final BonificoContracts.ActionsListener actionsListener) {

        if ((techPayload.isOTP() && (techPayload.getOTS() == null || "false".equals(techPayload.getOTS()) || techPayload.getOTS().isEmpty()))) {


            // Fingerprint is used only when touch ID is enabled, the device supports fingerprints
            // and one is enrolled; otherwise the PIN check dialog is shown.
            final boolean shouldUseTouchId =
                    BonificoActivity.class.cast(getActivity()).getActionsListener().isTouchIdEnabled()
                            && AndroidUtils.isFingerprintAvailable(getContext())
                            && BonificoActivity.class.cast(getActivity()).getActionsListener().isFingerprintEnrolled();

            if (shouldUseTouchId) {
                BonificoActivity.class.cast(getActivity()).getActionsListener().startFingerprintAuthentication();
            } else {
                showCheckFragment();
            }

        } else if (techPayload.getOTS() != null && !techPayload.getOTS().isEmpty() && !"false".equals(techPayload.getOTS())) {

            // The message includes the user's mobile number from the session, and the code shown
            // to the user is built from the OTS value in techPayload.
            String message = String.format(getString(R.string.bonifico_ots_CR32), SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getCellulare());
            String title = getString(R.string.bonifico_ots_title);
            String randomKey = String.format(getString(R.string.bonifico_ots_CR32_codice), techPayload.getOTS());

            OtsCheckFragment otsCheckFragment = OtsCheckFragment.newInstanceWithSms(this, message, title, 0, randomKey);
            // Pushed with back stack, so onCancelled(int) can pop it to return to this summary.
            FragmentTransitionHelper.pushFragmentWithTagAndBackStack(getActivity().getSupportFragmentManager(),
                    otsCheckFragment,
                    R.id.bonifico_page_container,
                    OtsCheckFragment.TAG,
                    OtsCheckFragment.TAG);
        } else if (!techPayload.isOTP()) {
            onOtpComplete("");
        }
    }

    /**
     * authType is fixed here, before the check is shown: "SW" when touch ID is enabled, "PS"
     * otherwise. This fragment becomes both the cancel listener and the callback of the dialog.
     */
    public void showCheckFragment() {
        final boolean canUseTouchId = BonificoActivity.class.cast(getActivity()).getActionsListener().isTouchIdEnabled();
        this.authType = canUseTouchId ? "SW" : "PS";
        CheckFragment checkFragment = CheckFragment.newInstance(this, canUseTouchId);
        checkFragment.setCancelListener(this);
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
        checkFragment.setCallback(this);
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for an unknown code; the symbol follows
     * the default locale.
     */
    private String getCurrencySymbol(String currencyCode) {
        Currency currency = Currency.getInstance(currencyCode);
        return currency.getSymbol();
    }

    /**
     * Only resets the activity's to-do flags through onCancelled; the listener argument is not
     * used.
     */
    @Override
    public void bindActions(final BonificoContracts.ActionsListener actionsListener) {
        onCancelled();
    }

    /**
     * Clearing proceedUpToOTP stops onActivityCreated from submitting the operation automatically
     * the next time the page is created.
     */
    @Override
    public void onCancelled() {
        ListaToDo.SimpleListaToDo simpleListaToDo = BonificoActivity.class.cast(getActivity()).getDettaglioListaToDo();

        if (simpleListaToDo != null) {
            simpleListaToDo.datiCompleti = false;
            simpleListaToDo.proceedUpToOTP = false;
        }
    }

    @Override
    public void onPinComplete(String pin) {
        // The PIN goes to the actions listener's loadExchange together with the context.
        BonificoActivity.class.cast(getActivity()).getActionsListener().loadExchange(getContext(), pin);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ties the pause and resume of the instant payment animation to the fragment lifecycle.
        pauseAnimations();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAnimations();
    }

    /**
     * Stores the full and lite detail JSON in RicordamiDiUtils.pairCache under the operation id
     * before executing, then builds a SEPA or international execution with otsCode, the OTP, the
     * rapporto id from the wrapped request and the idOp. authType goes along only for a non-empty
     * OTP, so the no-OTP path passes null.
     */
    @Override
    public void onOtpComplete(String otp) {

        final Pair<String, String> pair = new Pair<>(
                getArguments().getString("dettaglioSaveOperation"),
                getArguments().getString("dettaglioLiteSaveOperation")
        );

        RicordamiDiUtils.pairCache.put(responsePayload.getIdOp(), pair);

        if (isSepaTransaction) {
            RequestTransactionSepaExecution execution = new RequestTransactionSepaExecution();
            RequestTransactionSepaExecutionPayload payload = new RequestTransactionSepaExecutionPayload();

            payload.setOTS(otsCode);
            payload.setOTP(otp);
            payload.setIdRapporto(((WrappedTransactionSepaSimulation) getArguments().getParcelable("wrappedData")).getRequest().getIdRapporto());
            payload.setIdOp(responsePayload.getIdOp());
            execution.setPayload(payload);

            BonificoActivity.class.cast(getActivity()).getActionsListener()
                    .executeSepaTransfer(getActivity(), execution, sepaSimulation, otp != null && !otp.isEmpty() ? authType : null);
        } else {
            RequestTransactionIntExecution execution = new RequestTransactionIntExecution();
            RequestTransactionIntExecutionPayload payload = new RequestTransactionIntExecutionPayload();

            payload.setOTS(otsCode);
            payload.setOTP(otp);
            payload.setIdRapporto(((WrappedTransactionIntSimulation) getArguments().getParcelable("wrappedData")).getRequest().getIdRapporto());
            payload.setIdOp(responsePayload.getIdOp());
            // Only the international payload sets push to "0".
            payload.setPush("0");
            execution.setPayload(payload);

            BonificoActivity.class.cast(getActivity()).getActionsListener()
                    .executeIntTransfer(getActivity(), execution, intSimulation, otp != null && !otp.isEmpty() ? authType : null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Focus moves to the summary container only while an accessibility service is enabled.
        if (((AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
            riepilogoContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        BonificoActivity bonificoActivity = (BonificoActivity) getActivity();

        bankAddress = bonificoActivity.getActionsListener().getBankAddress();
        branchName = bonificoActivity.getActionsListener().getBranchName();

        // Branch name and bank address come from the actions listener; each view is hidden when
        // its value is null or empty.
        if (branchName == null || branchName.isEmpty()) {
            branchView.setVisibility(View.GONE);
        } else {
            branchView.setText(branchName);
        }

        if (bankAddress == null || bankAddress.isEmpty()) {
            bankAddressView.setVisibility(View.GONE);
        } else {
            bankAddressView.setText(bankAddress);
        }

        ListaToDo.SimpleListaToDo simpleListaToDo = bonificoActivity.getDettaglioListaToDo();

        // A to-do opened with proceedUpToOTP set skips the user's confirm tap and submits straight
        // away.
        if (simpleListaToDo != null && simpleListaToDo.proceedUpToOTP) {
            submitOperation(bonificoActivity.getActionsListener());
        }
    }

    /**
     * Maps the activity's transfer mode to a save-operation code: 0, 1 and 2 have their own codes
     * and any other value gives "transfer"; for example mode 1 gives "transferint".
     */
    private String getOperationCode(int saveValue) {

        if(saveValue == 0) {
            return "transferita";
        }

        if(saveValue == 1) {
            return "transferint";
        }

        if(saveValue == 2) {
            return "fbtransfers";
        }

        return "transfer";
    }

    /**
     * Opens the assistance menu with fixed reason and routing codes as extras.
     */
    private void openAssistance() {
        Intent menuAssistenzaIntent = new Intent(getActivity(), MenuAssistenzaActivity.class);
        menuAssistenzaIntent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.4.a");
        menuAssistenzaIntent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(menuAssistenzaIntent);
    }

    /**
     * On success the fingerprint digest is used as the OTP with authType "TC"; on failure the user
     * falls back to the PIN check.
     */
    public void showFingerprintDialog() {
        FingerprintAuthDialogFragment fingerprintAuthDialogFragment = FingerprintAuthDialogFragment.newInstance();
        fingerprintAuthDialogFragment.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(final String digest) {
                authType = "TC";
                onOtpComplete(digest);
            }

            @Override
            public void onFailure() {
                onFingerprintFailed();
            }
        });

        fingerprintAuthDialogFragment.show(getFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    public void onFingerprintFailed() {
        showCheckFragment();
    }

    /**
     * The SMS code is stored first so the execution built later carries it. If an OTP is also
     * required, the same fingerprint-or-PIN choice as submitOperation follows; otherwise the
     * transfer runs at once with an empty OTP. The flag is not used.
     */
    @Override
    public void onCodeConfirmed(int flag, String key) {

        otsCode = key;

        if (techPayload.isOTP()) {
            final boolean shouldUseTouchId =
                    BonificoActivity.class.cast(getActivity()).getActionsListener().isTouchIdEnabled()
                            && AndroidUtils.isFingerprintAvailable(getContext())
                            && BonificoActivity.class.cast(getActivity()).getActionsListener().isFingerprintEnrolled();

            if (shouldUseTouchId) {
                BonificoActivity.class.cast(getActivity()).getActionsListener().startFingerprintAuthentication();
            } else {
                showCheckFragment();
            }

        } else if (!techPayload.isOTP()) {
            onOtpComplete("");
        }
    }

    @Override
    public void onCancelled(int flag) {
        // Pops the back stack, which removes the SMS code screen pushed by submitOperation.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Replaces the response and tech payload with a fresh international simulation and, if the SMS
     * code screen is showing, resets its description with the user's mobile number; the request
     * fields and otsCode stay as they are.
     */
    public void updateFromIntSimulation(WrappedTransactionIntSimulation wrappedIntSimulation) {
        responsePayload = wrappedIntSimulation.getResponse().getPayload();
        techPayload = wrappedIntSimulation.getResponse().getTechPayload();

        OtsCheckFragment otsCheckFragment = (OtsCheckFragment)getActivity().getSupportFragmentManager().findFragmentByTag(OtsCheckFragment.TAG);

        if(otsCheckFragment != null) {
            otsCheckFragment.setDescription(String.format(getString(R.string.bonifico_ots_CR32), SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getCellulare()));
        }
    }

    /**
     * Same as updateFromIntSimulation but for a SEPA simulation result.
     */
    public void updateFromSepaSimulation(WrappedTransactionSepaSimulation wrappedSepaSimulation) {
        responsePayload = wrappedSepaSimulation.getResponse().getPayload();
        techPayload = wrappedSepaSimulation.getResponse().getTechPayload();

        OtsCheckFragment otsCheckFragment = (OtsCheckFragment)getActivity().getSupportFragmentManager().findFragmentByTag(OtsCheckFragment.TAG);

        if(otsCheckFragment != null) {
            otsCheckFragment.setDescription(String.format(getString(R.string.bonifico_ots_CR32), SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getCellulare()));
        }
    }

    /**
     * A resend runs the confirmation again with the stored simulation request of the matching kind
     * and the account description.
     */
    @Override
    public void onResendRequested(int flag) {
        if (isSepaTransaction) {
            BonificoActivity.class.cast(getActivity()).getActionsListener().confirmSepaTransfer(getContext(), sepaSimulation, fromDescription);
        } else {
            BonificoActivity.class.cast(getActivity()).getActionsListener().confirmIntTransfer(getContext(), intSimulation, fromDescription);
        }
    }
}
