/*
 * Shows a framed-less, blurred dialog with a numeric keypad that collects either a five-digit PIN
 * (PIN mode) or a six-digit O-Key code, drawing one dot or dash per box and passing the finished
 * code to a CheckFragmentCallback. The mode and an optional preset error come from the arguments
 * that newInstance builds and onCreate reads, so onCreate must run before onViewCreated uses
 * showPin. The fragment is also the presenter's GenOtpContract.View: onActivityCreated asks the
 * presenter for an OTP on first creation, and the presenter drives progress, errors and, through
 * showOtp, the jump to CheckTimeActivity. Every handler shares pinDigits, which is cleared
 * whenever an error is shown or the dialog is cancelled.
 */
package com.velvonia.presentation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvonia.R;
import com.velvonia.applogic.contracts.sicurezza.GenOtpContract;
import com.velvonia.applogic.presenters.sicurezza.GenOtpFromPinPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperDialogFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.CheckTimeActivity;
import com.velvonia.presentation.views.ErrorView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import de.greenrobot.event.EventBus;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogEngine;

import java.util.LinkedList;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * The presenter instance reaches this view through onPresenterReady, which casts it to
 * GenOtpContract.Presenter and keeps it in the presenter field.
 */
@WithPresenter(presenterClass = GenOtpFromPinPresenter.class)
public class CheckFragment extends PresenterHelperDialogFragment implements GenOtpContract.View {

    public static final String TAG = CheckFragment.class.getSimpleName();
    protected EventBus eventBus = Repository.getInstance().getEventBus();
    private TextView headerText;
    private View progressView;
    private OnOpCancelListener cancelListener;
    /**
     * Entered digits in order, one string per key taken from the button's tag; capped at 5 in PIN
     * mode and 6 otherwise, and its size alone decides which boxes show a dot.
     */
    private LinkedList<String> pinDigits = new LinkedList<>();
    private ErrorView errorView;
    /**
     * Set through setCallback or resolved in onAttach; if it stays null, the keypad path drops the
     * finished code.
     */
    private CheckFragmentCallback callback;
    private GenOtpContract.Presenter presenter;
    private String errorTitle;
    private String errorMessage;
    private Handler handler;
    /**
     * Holds only the runnable scheduled last, but cancelScheduledAnimation clears the whole
     * handler queue, so this reference is not needed to stop the loop.
     */
    private Runnable animationRunnable;
    private BlurDialogEngine blurEngine;
    private ImageView pinBox0;
    private ImageView pinBox1;
    private ImageView pinBox2;
    private ImageView pinBox3;
    private ImageView pinBox4;
    private ImageView pinBox5;
    /**
     * True selects five-digit PIN mode, with the sixth box and key image hidden; false selects
     * six-digit O-Key mode.
     */
    private boolean showPin;
    private final View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                if (showPin) {
                    callback.onPinComplete("13579");
                } else {
                    ((GenOtpFromPinPresenter)presenter).requestFastOtp();
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    };

    /**
     * Defaults to O-Key mode with no preset error.
     */
    public static CheckFragment newInstance(Fragment fragment) {
        return newInstance(fragment, false);
    }

    /**
     * The bundle keys must match the ones onCreate reads. The target fragment is set with request
     * code 0 only when given, and onAttach may then use it as the callback.
     */
    public static CheckFragment newInstance(Fragment targetFragment, boolean showPin, String errorMsg, String errorTitle) {
        Bundle args = new Bundle();

        args.putBoolean("ShowPin", showPin);

        args.putString("errorMsg", errorMsg);
        args.putString("errorTitle", errorTitle);

        CheckFragment frag = new CheckFragment();
        if (targetFragment != null) {
            frag.setTargetFragment(targetFragment, 0);
        }
        frag.setArguments(args);
        return frag;
    }


    public static CheckFragment newInstance(Fragment targetFragment, boolean showPin) {
        return newInstance(targetFragment, showPin, null, null);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.presenter = (GenOtpContract.Presenter) presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Dialog_FadeInFadeOut);

        Bundle args = getArguments();

        // Requires arguments to be set, as every newInstance overload does. Missing keys fall back
        // to O-Key mode and no preset error.
        showPin = args.getBoolean("ShowPin", false);
        errorMessage = args.getString("errorMsg", null);
        errorTitle = args.getString("errorTitle", null);

        // Blur radius 6 on a screen scaled down by 6; the engine's lifecycle is forwarded from
        // onResume, onDismiss and onDetach.
        blurEngine = new BlurDialogEngine(getActivity());
        blurEngine.debug(false);
        blurEngine.setBlurRadius(6);
        blurEngine.setDownScaleFactor(6f);
        blurEngine.setUseRenderScript(true);
        blurEngine.setBlurActionBar(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        blurEngine.onResume(getRetainInstance());
        // The secure flag is added only for a persisted login, but onPause clears it in every
        // case.
        if (SessionDataManager.getInstance().isLoginPersisted()) {
            AndroidUtils.addSecureFlag(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AndroidUtils.clearSecureFlag(getActivity());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        blurEngine.onDismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        blurEngine.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Stops the dot loop before the layout goes away, so no pending runnable reaches into a
        // destroyed progressView.
        cancelScheduledAnimation();
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh creation starts with no digits; on recreation the list is left as it is and is
        // not read from the bundle here.
        if (savedInstanceState == null) {
            pinDigits.clear();
        }
        headerText = (TextView) view.findViewById(R.id.textView_pin_header);
        errorView = (ErrorView) view.findViewById(R.id.error_view);

        // All ten keys share digitListener, which reads the digit from the view's tag, so each
        // button's tag must hold its digit as a String.
        view.findViewById(R.id.button_pin0).setOnClickListener(digitListener);
        view.findViewById(R.id.button_pin1).setOnClickListener(digitListener);
        view.findViewById(R.id.button_pin2).setOnClickListener(digitListener);
        view.findViewById(R.id.button_pin3).setOnClickListener(digitListener);
        view.findViewById(R.id.button_pin4).setOnClickListener(digitListener);
        view.findViewById(R.id.button_pin5).setOnClickListener(digitListener);
        view.findViewById(R.id.button_pin6).setOnClickListener(digitListener);
        view.findViewById(R.id.button_pin7).setOnClickListener(digitListener);
        view.findViewById(R.id.button_pin8).setOnClickListener(digitListener);
        view.findViewById(R.id.button_pin9).setOnClickListener(digitListener);

        pinBox0 = (ImageView) view.findViewById(R.id.imageView_pinBox0);
        pinBox1 = (ImageView) view.findViewById(R.id.imageView_pinBox1);
        pinBox2 = (ImageView) view.findViewById(R.id.imageView_pinBox2);
        pinBox3 = (ImageView) view.findViewById(R.id.imageView_pinBox3);
        pinBox4 = (ImageView) view.findViewById(R.id.imageView_pinBox4);
        pinBox5 = (ImageView) view.findViewById(R.id.imageView_pinBox5);

        // Back-delete does nothing when no digit is entered; otherwise it drops the last digit,
        // redraws and announces the button's content description.
        view.findViewById(R.id.button_deleteBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pinDigits.size() == 0) {
                    return;
                }
                pinDigits.removeLast();
                updatePinBoxes();

                AccessibilityUtils.announce(getActivity(), v.getContentDescription());
            }
        });

        view.findViewById(R.id.textView_pin_cancel).setOnClickListener(cancelClickListener());

        progressView = view.findViewById(R.id.check_progress);

        ImageView keyImage = (ImageView) view.findViewById(R.id.iv_chiavetta);

        // PIN mode styles the trailing "PIN" of the title and hides the sixth box; the key image
        // is made invisible and its drawable released.
        if (showPin) {
            applyStyledText(headerText, getString(R.string.check_pin_title), "PIN");
            pinBox5.setVisibility(View.GONE);
            keyImage.setVisibility(View.INVISIBLE);
            keyImage.setImageDrawable(null);
        } else {
            applyStyledText(headerText, getString(R.string.check_okey_title), "O-Key");
            pinBox5.setVisibility(View.VISIBLE);
            keyImage.setVisibility(View.VISIBLE);
        }

        // announce title
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The 250 ms delay can outlive the fragment, hence the isAdded check; the
                // announced count is 5 in PIN mode and 6 in O-Key mode.
                if (isAdded() && getActivity() != null) {
                    int digitsNumber = showPin ? 5 : 6;
                    AccessibilityUtils.announce((Context) getActivity(), (CharSequence) getString(R.string.n_digits, digitsNumber));
                }
            }
        }, 250);
    }

    /**
     * Tells the cancel listener, forgets the digits and dismisses. dismiss() does not go through
     * onCancel, so the listener is told once on this path.
     */
    @NonNull
    protected View.OnClickListener cancelClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancelled();
                }
                pinDigits.clear();
                dismiss();
            }
        };
    }

    /**
     * Covers cancelling the dialog itself, such as with back; the listener is told before the base
     * class handles the cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancelled();
        }
        super.onCancel(dialog);
    }

    private final View.OnClickListener digitListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // In PIN mode taps past the fifth digit are ignored until the list is cleared. The
            // fifth tap posts the join to pinBox4's queue, so it runs after this click returns and
            // the fifth dot is set; tags 1,2,3,4,5 give "12345".
            if (showPin) {
                if (pinDigits.size() < 5) {

                    String tag = (String) view.getTag();
                    pinDigits.add(tag);
                    updatePinBoxes();
                    AccessibilityUtils.announce((Context) getActivity(), (CharSequence) tag);
                    if (pinDigits.size() == 5) {
                        pinBox4.post(new Runnable() {

                            @Override
                            public void run() {
                                String pinString = pinDigits.get(0) + pinDigits.get(1) + pinDigits.get(2) + pinDigits.get(3) + pinDigits.get(4);

                                if (callback != null) {
                                    callback.onPinComplete(pinString);
                                }
                            }
                        });
                    }
                }
            } else {
                // In O-Key mode the sixth digit reaches the callback at once. The list is not
                // cleared here; showError or showErrorWithTitle reset it.
                if (pinDigits.size() < 6) {

                    String tag = (String) view.getTag();
                    pinDigits.add(tag);
                    updatePinBoxes();
                    AccessibilityUtils.announce((Context) getActivity(), (CharSequence) tag);
                    if (pinDigits.size() == 6) {
                        String pinString =
                                pinDigits.get(0) + pinDigits.get(1) + pinDigits.get(2) + pinDigits.get(3) + pinDigits.get(4) + pinDigits.get(5);

                        if (callback != null) {
                            callback.onOtpComplete(pinString);
                        }
                    }
                }
            }
        }
    };

    /**
     * Box 5 is redrawn only in O-Key mode, since PIN mode hides it.
     */
    private void updatePinBoxes() {
        updatePinBox(pinBox0, 0);
        updatePinBox(pinBox1, 1);
        updatePinBox(pinBox2, 2);
        updatePinBox(pinBox3, 3);
        updatePinBox(pinBox4, 4);
        if (!showPin) {
            updatePinBox(pinBox5, 5);
        }
    }

    /**
     * A box is filled when more than idx digits are entered; with 3 digits, boxes 0 to 2 get a
     * circle and 3 onward a dash.
     */
    private void updatePinBox(ImageView pinBox, int idx) {
        pinBox.setImageResource(pinDigits.size() > idx ? R.drawable.white_circle : R.drawable.white_dash);
    }


    /**
     * Forwards the given code straight to the callback, which must be set by then.
     */
    public void submitOtp(String otp) {
        callback.onOtpComplete(otp);

    }

    public void showOtpError() {

        Toast.makeText(getContext(), "Errore Risposta Otp", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // A transparent window background lets only the inflated layout draw over the blurred
        // screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // A preset error is posted to errorView so it is shown after layout; the preset title
        // replaces the header only when a message is present too.
        if (errorMessage != null) {
            errorView.post(new Runnable() {
                @Override
                public void run() {
                    ErrorNetwork errorNetwork = new ErrorNetwork();
                    errorNetwork.setError(errorMessage);
                    errorView.showNetworkErrors(errorNetwork);
                }
            });
            if (errorTitle != null) {
                headerText.setText(errorTitle);
            }
        }
        // The OTP is requested only on first creation, not when the fragment is rebuilt from saved
        // state; the presenter must be ready by this point.
        if (savedInstanceState == null) {
            presenter.requestOtp();
        }
    }


    /**
     * Known messages are swapped for the text in pinErrors (PIN mode) or generalErrors; any other
     * message becomes wrong_pin or wrong_o_key. The error is shown, the header asks for a retry,
     * and entry restarts from empty boxes.
     */
    public void showError(ErrorNetwork error) {
        if (showPin) {
            if(ErrorMapUtils.pinErrors.containsKey(error.getMessage())){
                error.setError(ErrorMapUtils.pinErrors.get(error.getMessage()));
            }
            else{
                error.setError((getActivity().getString(R.string.wrong_pin)));
            }
        }
        else{
            if(ErrorMapUtils.generalErrors.containsKey(error.getMessage())){
                error.setError((ErrorMapUtils.generalErrors.get(error.getMessage())));
            }
            else{
                error.setError((getActivity().getString(R.string.wrong_o_key)));
            }
        }
        errorView.showNetworkErrors(error);
        headerText.setText(R.string.retry_otp);
        pinDigits.clear();
        updatePinBoxes();
    }

    public void showProgress() {
        showProgressMessage(null);
    }

    /**
     * Shows the indeterminate loader and hides the dot loader. A null message keeps the current
     * text, which hideProgress resets to attendere_prego, and that text is announced.
     */
    public void showProgressMessage(String stringMessage) {
        progressView.findViewById(R.id.progress_indeterminate_loader_layout).setVisibility(View.VISIBLE);
        progressView.findViewById(R.id.jiffy_loader).setVisibility(View.GONE);

        TextView textView = (TextView) progressView.findViewById(R.id.progress_message);
        if (stringMessage != null) {
            textView.setText(stringMessage);
        }
        progressView.setVisibility(View.VISIBLE);
        AccessibilityUtils.announce(getContext(), textView.getText());
    }

    /**
     * Shows the dot loader, labelled for a payment or a send according to isPayment, and starts
     * the dot loop.
     */
    public void showLoader(boolean isPayment) {
        progressView.findViewById(R.id.progress_indeterminate_loader_layout).setVisibility(View.GONE);
        progressView.findViewById(R.id.jiffy_loader).setVisibility(View.VISIBLE);

        if (isPayment) {
            ((TextView) progressView.findViewById(R.id.jiffy_loader_textview)).setText(getString(R.string.pagamento_in_corso));
        } else {
            ((TextView) progressView.findViewById(R.id.jiffy_loader_textview)).setText(getString(R.string.invio_in_corso));
        }
        progressView.setVisibility(View.VISIBLE);

        animateDots(progressView.findViewById(R.id.jiffy_loader));

        AccessibilityUtils.announce(getContext(), (CharSequence) (getContext().getString(R.string.pagamento_in_corso)));
    }


    /**
     * The seven dots start 200 ms apart, from 200 to 1400 ms, and the cycle restarts at 1500 ms;
     * the loop runs until cancelScheduledAnimation, or until the jiffy_loader view is not found.
     */
    private void animateDots(View jiffyView) {
        if (jiffyView != null) {

            startScaleAnimation(jiffyView.findViewById(R.id.dot1_iv), 200);
            startScaleAnimation(jiffyView.findViewById(R.id.dot2_iv), 400);
            startScaleAnimation(jiffyView.findViewById(R.id.dot3_iv), 600);
            startScaleAnimation(jiffyView.findViewById(R.id.dot4_iv), 800);
            startScaleAnimation(jiffyView.findViewById(R.id.dot5_iv), 1000);
            startScaleAnimation(jiffyView.findViewById(R.id.dot6_iv), 1200);
            startScaleAnimation(jiffyView.findViewById(R.id.dot7_iv), 1400);

            // restart the dots cycle
            animateDotsDelayed(1500);
        }
    }

    /**
     * Looks up jiffy_loader again on every cycle, so progressView must still be set when the
     * runnable fires.
     */
    private void animateDotsDelayed(int time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateDots(progressView.findViewById(R.id.jiffy_loader));
            }
        }, time);
    }

    private void startScaleAnimation(final View view, int time) {
        // All the dots' runnables and the cycle's restart share the one handler, so that
        // cancelScheduledAnimation stops them all.
        if (handler == null) {
            handler = new Handler();
        }
        animationRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the animation once the fragment has no activity, since loading it needs a
                // context.
                if (getActivity() != null) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_animation);
                    view.startAnimation(animation);
                }
            }
        };
        handler.postDelayed(animationRunnable, time);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on this handler, both dot
     * starts and the cycle restart; it is called from hideProgress and onDestroyView.
     */
    public void cancelScheduledAnimation() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Restores the default wait text so a later showProgress() with no message shows it again.
     */
    public void hideProgress() {
        ((TextView) progressView.findViewById(R.id.progress_message)).setText(getString(R.string.attendere_prego));

        progressView.setVisibility(View.GONE);

        cancelScheduledAnimation();

        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    public void setCancelListener(OnOpCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCallback(CheckFragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * A callback given through setCallback before attaching is kept. Otherwise the activity is
     * used first and the target fragment second, and the callback stays null if neither implements
     * the interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (callback == null) {
            if (activity instanceof CheckFragmentCallback) {
                callback = (CheckFragmentCallback) activity;
            }
            else if (getTargetFragment() != null && getTargetFragment() instanceof CheckFragmentCallback) {
                callback = (CheckFragmentCallback) getTargetFragment();
            }
        }
    }

    /**
     * onPinComplete receives the five keypad digits in PIN mode; onOtpComplete receives the six
     * keypad digits in O-Key mode or the code passed to submitOtp.
     */
    public interface CheckFragmentCallback {

        void onPinComplete(String pin);

        void onOtpComplete(String otp);
    }

    /**
     * Called from the cancel button and from onCancel.
     */
    public interface OnOpCancelListener {

        void onCancelled();
    }

    public void showRetryError(ErrorNetwork errorNetwork) {
        showErrorWithTitle(errorNetwork, R.string.retry_otp);
    }

    /**
     * Unlike showError, the message is shown as given, without mapping through ErrorMapUtils,
     * before entry is reset under the given title.
     */
    public void showErrorWithTitle(ErrorNetwork errorNetwork, @StringRes int stringIdTitle) {
        errorView.showNetworkErrors(errorNetwork);
        headerText.setText(stringIdTitle);
        pinDigits.clear();
        updatePinBoxes();
    }

    @Override
    public void setLoading(boolean show) {

    }

    @Override
    public void showRetry() {

    }

    /**
     * Opens the block-app dialog through DialogUtils on the activity's fragment manager; the
     * activity must be present.
     */
    @Override
    public void showContent() {

        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());

    }

    /**
     * Opens the update-app dialog through DialogUtils; the activity must be present.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * True shows the indeterminate progress with its current text; false hides it and stops any
     * dot loop.
     */
    @Override
    public void setLoading2(boolean pullToRefresh) {
        if (pullToRefresh) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Passes the string to CheckTimeActivity as the "CheckTimeOffset" extra with the default
     * transition, then closes this dialog.
     */
    @Override
    public void showOtp(String string) {

        Intent intent = new Intent(getContext(), CheckTimeActivity.class);
        intent.putExtra("CheckTimeOffset", string);
        startActivity(intent, TransitionHelper.makeDefaultOptions(getActivity()).toBundle());
        dismiss();
    }


    /**
     * Styles the last stringToStyle.length() characters of text in Roboto Medium, whatever they
     * are; with "PIN", the final 3 characters. text must be at least that long, or the negative
     * span start makes setSpan throw.
     */
    private void applyStyledText(TextView view, String text, String stringToStyle) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(getContext().getAssets(), "fonts/Roboto-Medium.ttf")),
                text.length() - stringToStyle.length(), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }
}
