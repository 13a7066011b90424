/*
 * Shows the outcome screen of the Jiffy enrollment inside JiffyActivity, choosing icon, message,
 * call-to-action block and analytics step from a boolean result passed through the fragment
 * arguments. The factories store the result and an optional sub-message, onCreate reads them back,
 * onViewCreated renders them through showResult, and onActivityCreated wires the buttons in
 * bindListeners. While the view exists, back navigation on the activity is switched off, and
 * onDestroyView switches it on again. The buttons leave the screen by finishing the activity,
 * relaunching it in address-book mode, opening HomeActivity, or emptying the back stack and adding
 * the profile screen.
 */
package com.velvonia.presentation.fragment.jiffypay.enrollment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.jiffypay.modificaprofilo.JiffyProfiloFragment;
import com.velvonia.presentation.views.MessaggiCommercialiView;

public class JiffyAttivaEsitoFragment extends Fragment {

    LinearLayout doneLayout;
    Button newJiffyButton;
    Button situationButton;
    TextView settingsText;
    private final String simpleName = getClass().getSimpleName();
    private TextView summaryText;
    private SpannableString summarySpannable;

    private ImageView iconImage;
    private TextView messageText;
    private TextView subMessageText;
    private View ctaContainer;
    private View moreInfoContainer;

    private boolean isResponseOk;
    private String subMessage;

    /**
     * Builds a fragment without a sub-message: the absent "KEY_SUB_MESSAGE" key makes onCreate
     * read null, which TextUtils.isEmpty in showResult treats as empty, so only the main failure
     * text appears.
     */
    public static JiffyAttivaEsitoFragment newInstance(boolean isResponseOk) {
        LogUtils.logInfo("JiffyAttivaEsitoFragment", "Creating a new instance of JiffyAttivaEsitoFragment for result " + isResponseOk);

        JiffyAttivaEsitoFragment fragment = new JiffyAttivaEsitoFragment();

        Bundle args = new Bundle();
        args.putBoolean("KEY_IS_RESPONSE_OK", isResponseOk);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as newInstance but also stores subMessage, which is displayed only when isResponseOk is
     * false and the string is non-empty.
     */
    public static JiffyAttivaEsitoFragment newInstanceWithSubMessage(boolean isResponseOk, String subMessage) {
        LogUtils.logInfo("JiffyAttivaEsitoFragment", "Creating a new instance of JiffyAttivaEsitoFragment for result " + isResponseOk);

        JiffyAttivaEsitoFragment fragment = new JiffyAttivaEsitoFragment();

        Bundle args = new Bundle();
        args.putBoolean("KEY_IS_RESPONSE_OK", isResponseOk);
        args.putString("KEY_SUB_MESSAGE", subMessage);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here so both fields are set before onViewCreated calls showResult;
        // getArguments() is dereferenced directly, so the fragment has to be built through one of
        // the two factories.
        isResponseOk = getArguments().getBoolean("KEY_IS_RESPONSE_OK");
        subMessage = getArguments().getString("KEY_SUB_MESSAGE");

        // setto i dati per tealium
        String tealiumStep;
        // The analytics step name follows the result: the positive-outcome string for true, the
        // negative-outcome string for false.
        if (isResponseOk) {
            tealiumStep = getString(R.string.tealium_step_name_esito_positivo);
        } else {
            tealiumStep = getString(R.string.tealium_step_name_esito_negativo);
        }
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay), getString(R.string.tealium_flusso_name_jiffy_enrollment), tealiumStep);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    /**
     * Turns off back on the activity and clears its prelogin profile before inflating; back is
     * turned on again only in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((JiffyActivity) getActivity()).setBackEnabled(false);
        ((JiffyActivity) getActivity()).setPreloginProfile((ResponseCheckJiffyProfilePayload) null);
        return inflater.inflate(R.layout.fragment_jiffy_attiva_esito, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result views are looked up here rather than in onActivityCreated because showResult
        // needs them at once and onViewCreated runs first.
        iconImage = (ImageView) view.findViewById(R.id.jiffy_attiva_esito_icon);
        messageText = (TextView) view.findViewById(R.id.jiffy_attiva_esito_message);
        subMessageText = (TextView) view.findViewById(R.id.jiffy_attiva_esito_sub_message);
        ctaContainer = view.findViewById(R.id.jiffy_attiva_cta_container);
        moreInfoContainer = view.findViewById(R.id.jiffy_attiva_more_info_container);

        showResult(isResponseOk, subMessage);

        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
        if (messaggiCommercialiView != null) {
            String contextDataValue = isResponseOk ? "OK" : "KO";
            RTDMContextData contextData = new RTDMContextData();
            LogUtils.logInfo("JiffyAttivaEsitoFragment", "setting ContextData for Esito " + contextDataValue);
            contextData.setESITO(contextDataValue);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The clickable views must be assigned before bindListeners runs, since it calls
        // setOnClickListener on each of these fields.
        doneLayout = (LinearLayout) getView().findViewById(R.id.fatto);
        newJiffyButton = (Button) getView().findViewById(R.id.esegui_nuovo_jiffy);
        situationButton = (Button) getView().findViewById(R.id.jiffy_situazione);
        settingsText = (TextView) getView().findViewById(R.id.jiffy_settings);
        summaryText = (TextView) getView().findViewById(R.id.riepilogo_jiffy_attiva_completato);
        bindListeners();
        ((JiffyActivity) getActivity()).hideProgress();
    }

    /**
     * On success shows the positive icon and text and makes the CTA and more-info containers
     * visible; on failure shows the negative icon and text, hides both containers, and reveals
     * subMessageText only for a non-empty sub-message, otherwise leaving its visibility as laid
     * out. Example: false with subMessage "" shows only the failure text and no CTA buttons.
     */
    private void showResult(boolean isResponseOk, String subMessage) {
        if (isResponseOk) {
            iconImage.setImageResource(R.drawable.esito_positivo);
            messageText.setText(R.string.jiffy_success_attiva);
            ctaContainer.setVisibility(View.VISIBLE);
            moreInfoContainer.setVisibility(View.VISIBLE);
        } else {
            iconImage.setImageResource(R.drawable.icon_esito_negativo);
            messageText.setText(getString(R.string.jiffy_fail_attivazione));
            if (!TextUtils.isEmpty(subMessage)) {
                subMessageText.setText(subMessage);
                subMessageText.setVisibility(View.VISIBLE);
            }
            ctaContainer.setVisibility(View.GONE);
            moreInfoContainer.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // The summary is built as clickable spans, and LinkMovementMethod is needed on the
        // TextView for those spans to receive taps.
        summarySpannable = ArchiveUtils.createArchiveClickableText("JiffyAttivaEsitoFragment", getActivity(), null, null);
        summaryText.setMovementMethod(LinkMovementMethod.getInstance());
        summaryText.setText(summarySpannable);

        settingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the back stack first, then adds the profile fragment with its own
                // back-stack entry; the queued pops run before the new transaction, and progress
                // is shown after committing.
                popAllBackStackEntries();
                JiffyProfiloFragment fragment = JiffyProfiloFragment.newInstance();

                ((JiffyActivity) getActivity()).getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right)
                        .add(R.id.page_container, fragment, "PROFILO_JIFFY_ESTERNO")
                        .addToBackStack("JiffyProfiloFragment_TAG")
                        .commit();
                ((JiffyActivity) getActivity()).showProgress();
            }
        });


        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LogUtils.logInfo("JiffyAttivaEsitoFragment", simpleName + ", linkButton, mFatto clickListener");

                // Finishes the activity or goes back depending on the activity's prelogin mode, as
                // decided by Utils.finishOrGoBack.
                Utils.finishOrGoBack(((JiffyActivity) getActivity()).isPreloginMode(), (Activity) getActivity());
            }
        });
        // Starts a new Jiffy by relaunching JiffyActivity in address-book mode, then shows the
        // progress indicator.
        newJiffyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo("JiffyAttivaEsitoFragment", simpleName + ", linkButton, mInviaJiffy clickListener");
                // mi riaggancio alla rubrica
                relaunchInAddressBookMode();
                ((JiffyActivity) getActivity()).showProgress();
            }
        });
        situationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logInfo("JiffyAttivaEsitoFragment", simpleName + ", linkButton, mMySituation clickListener");
                // Finishes the Jiffy activity before starting HomeActivity, so it is no longer on
                // the activity stack behind the home screen.
                getActivity().finish();
                Intent myIntent = new Intent(getActivity(), HomeActivity.class);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Rilancia la JiffyActivity in modalita' RUBRICA, mantenendo l'informazione sul prelogin.
     */
    private void relaunchInAddressBookMode() {
        // Reuses the activity's own intent so its existing extras carry over; only "JIFFY_MODE"
        // and "DA_PRELOGIN" are overwritten, and the flags request a new task with any existing
        // instance's activities above it cleared and no animation.
        Intent i = getActivity().getIntent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.ADDRESSBOOK);

        // DA_PRELOGIN mirrors the repository flag: true when isUserFromPreLogin2() returns true,
        // false otherwise.
        if (!Repository.getInstance().isUserFromPreLogin2())
            i.putExtra("DA_PRELOGIN", false);
        else
            i.putExtra("DA_PRELOGIN", true);


        // overridePendingTransition(0, 0) on both sides of finish suppresses the closing
        // animation, so the relaunch shows no transition.
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);

        startActivity(i);
    }

    /**
     * popBackStack is asynchronous, so getBackStackEntryCount does not drop during the loop; with
     * 3 entries it queues exactly 3 pops, emptying the stack once they run.
     */
    private void popAllBackStackEntries() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Turns back on again, undoing the setBackEnabled(false) from onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((JiffyActivity) getActivity()).setBackEnabled(true);
    }
}
