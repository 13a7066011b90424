/*
 * Shows one tutorial page chosen by a TutorialPage value and reports the user's choice back to a
 * listener. newInstance stores the page and the checkbox flag in the arguments, onCreate reads
 * them back and finds a listener, and onCreateView builds the navbar, title, checkbox state and
 * page-specific content. Clicks leave through TutorialActionsListener.onPageAction, with true from
 * the close control and false from the page's action button. A per-page flag in
 * SharedPreferencesTutorial is written false when a page's action button is wired, and true when
 * the user closes the page or opens its guide in GuideActivity.
 */
package com.velvonia.presentation.fragment.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.sharedpreferences.SharedPreferencesTutorial;
import com.velvonia.presentation.activity.GuideActivity;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

/**
 * Classe del fragment di pagina tutorial
 */
public class TutorialFragment extends Fragment {

    /**
     * Set through newInstance and restored from the arguments bundle; the title and content
     * methods skip a null page.
     */
    private TutorialPage mPage;
    /**
     * Set directly by newInstance but never put into the arguments, so after the system recreates
     * the fragment it is null until the lookup in onCreate fills it.
     */
    private TutorialActionsListener mListener;
    /**
     * Chooses in onCreateView whether the checkbox is shown or hidden; restored from
     * ARG_RANDOM_CHECKBOX.
     */
    private boolean mRandomCheckbox;
    /**
     * Target of showCheckBox and hideCheckBox; both do nothing while this is null.
     */
    private AppCompatCheckBox checkBox;
    /**
     * Holds the last button wired by setupActionButton or setupGuideButton; when a layout has
     * both, the guide button replaces the action button reference.
     */
    private View mActionButton;

    /**
     * Bundle keys. The page is stored as a Serializable enum and read back with a cast in
     * onCreate.
     */
    private static final String ARG_PAGE = "tutorial_page";
    private static final String ARG_RANDOM_CHECKBOX = "tutorial_random_checkbox";

    /**
     * The boolean tells the source: true comes from the close control, false from the page's
     * action button.
     */
    public interface TutorialActionsListener {
        void onPageAction(TutorialPage page, boolean checkbox);
    }

    /**
     * Each value picks a title in setTitleForPage and a layout and guide type in addPageContent.
     * Nine of the eleven values also have a stored flag in savePreferenceForPage.
     */
    public enum TutorialPage {
        CARDLESS,
        PAYGO,
        PAYGO_PAGAMENTO,
        ACTIVATION_ULTRASOUNDS_FOR_JIFFY,
        ATTIVA_JIFFY,
        PAGAMENTO_JIFFY,
        PRELIEVO_EMERGENZA,
        SCANSIONA,
        CONTATTI_CERTIFICATI,
        BLOCCA,
        MASTERPASS_ACTIVATION
    }

    /**
     * Page and flag are also kept in the arguments bundle, so they survive recreation.
     */
    public static TutorialFragment newInstance(TutorialPage page, TutorialActionsListener listener, boolean randomCheckbox) {
        // The fields are filled here as well as in the bundle, and onCreate then reads them back
        // from the arguments.
        TutorialFragment fragment = new TutorialFragment();
        fragment.mPage = page;
        fragment.mListener = listener;
        fragment.mRandomCheckbox = randomCheckbox;

        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE, page);
        args.putBoolean(ARG_RANDOM_CHECKBOX, randomCheckbox);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the fields; after recreation they are the only source of page and
        // flag, so a fragment built without newInstance has a null page.
        Bundle args = getArguments();
        if (args != null) {
            mPage = (TutorialPage) args.getSerializable(ARG_PAGE);
            mRandomCheckbox = args.getBoolean(ARG_RANDOM_CHECKBOX);
        }
        // Only runs when newInstance gave no listener. The parent fragment is checked before the
        // hosting activity; if neither implements the interface the listener stays null and the
        // close click does nothing.
        if (mListener == null) {
            if (getParentFragment() instanceof TutorialActionsListener) {
                mListener = (TutorialActionsListener) getParentFragment();
            } else if (getActivity() instanceof TutorialActionsListener) {
                mListener = (TutorialActionsListener) getActivity();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,  final Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached here and its layout parameters
        // are not taken from the container; the framework attaches the returned view.
        final View view = inflater.inflate(R.layout.fragment_tutorial, null);

        // The listener is notified before the page's flag is saved as true; with no listener,
        // neither happens.
        View mCloseContainer = view.findViewById(R.id.tutorial_near_to_me_close_container);
        mCloseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPageAction(mPage, true);
                    savePreferenceForPage(getActivity(), mPage, true);
                }
            }
        });

        // Only when this is false is the navbar recoloured, the close icon swapped and the title
        // set; otherwise titleView stays unassigned and the title text is left as the layout has
        // it.
        boolean userFromPreLogin2 = Repository.getInstance().isUserFromPreLogin2();

        if (!userFromPreLogin2) {
            // cambio colore navbar
            RelativeLayout navbarContainer = (RelativeLayout) view.findViewById(R.id.fragment_tutorial_navbar_container);
            titleView = (TextView) view.findViewById(R.id.fragment_tutorial_titolo);
            closeImage = (ImageView) view.findViewById(R.id.tutorial_near_to_me_close_container);

            navbarContainer.setBackgroundColor(getResources().getColor(R.color.green_main_258900));
            closeImage.setImageResource(R.drawable.x_bianca);

            // Must stay inside this branch, since titleView is only looked up here and
            // setTitleForPage writes to it.
            setTitleForPage(mPage);
        }

        // Has an effect only once checkBox is set; both methods skip a null box.
        if (mRandomCheckbox) {
            showCheckBox();
        } else {
            hideCheckBox();
        }

        // Page content is added for every user, whichever navbar branch ran above.
        FrameLayout contentContainer = (FrameLayout) view.findViewById(R.id.tutorial_content_container);
        addPageContent(contentContainer, mPage, inflater);

        return view;
    }

    private TextView titleView;
    private ImageView closeImage;

    /**
     * Sets the navbar text for each of the eleven pages; a null page leaves the title untouched.
     * Only CARDLESS also sets a content description, which screen readers announce instead of the
     * text.
     */
    private void setTitleForPage(TutorialPage page) {
        if (page != null) {
            switch (page) {
                case CARDLESS:
                    titleView.setText(getString(R.string.atm_smart_title));
                    titleView.setContentDescription(getString(R.string.atm_smart_content_descr));
                    break;
                case PAYGO:
                    titleView.setText(getString(R.string.nfc_title_attiva));
                    break;
                case PAYGO_PAGAMENTO:
                    // The resource-id overload shows the same string that getString would return.
                    titleView.setText(R.string.nfc_informativa_title);
                    break;
                case ACTIVATION_ULTRASOUNDS_FOR_JIFFY:
                    titleView.setText(getString(R.string.toolbar_jiffypay));
                    break;
                case ATTIVA_JIFFY:
                    titleView.setText(getString(R.string.toolbar_attiva_jiffypay));
                    break;
                case PAGAMENTO_JIFFY:
                    titleView.setText(getString(R.string.menu_assistenza_content_guide_jiffy));
                    break;
                case PRELIEVO_EMERGENZA:
                    titleView.setText(getString(R.string.prelievo_emergenza_title));
                    break;
                case CONTATTI_CERTIFICATI:
                    titleView.setText(getString(R.string.contatti_certificati_uperrcase));
                    break;
                case BLOCCA:
                    titleView.setText(getString(R.string.blocco_carta_new_uppercase));
                    break;
                case SCANSIONA:
                    titleView.setText(getString(R.string.scan_document_scansiona_upper_case));
                    break;
                case MASTERPASS_ACTIVATION:
                    titleView.setText(getString(R.string.masterpass));
                    break;
            }
        }
    }

    /**
     * Inflates the page's layout into contentContainer, then looks up its action and guide buttons
     * inside that container, so the buttons must come from the page layout. A null page adds
     * nothing.
     */
    private void addPageContent(ViewGroup contentContainer, TutorialPage page, LayoutInflater inflater) {
        if (page != null) {
            switch (page) {
                case CARDLESS:
                    // CARDLESS content is only built inside PrelievoCardlessActivity; in any other
                    // host the container stays empty and no button or flag is touched.
                    if (getActivity() instanceof PrelievoCardlessActivity) {
                        // An OTP-enabled user gets the standard layout, any other user the nk_user
                        // layout; both open the CARDLESS_ATM_SMART guide.
                        boolean isSmartUser = ((PrelievoCardlessActivity) getActivity()).isOtpEnabled();
                        LogUtils.logInfo("TutorialFragment", "instanceOf AtmSmartActivity, isSmartUser:[" + isSmartUser + "]");

                        if (isSmartUser) {
                            LogUtils.logInfo("TutorialFragment", "instanceOf AtmSmartActivity, isSmartUser:[" + isSmartUser + "], opening tutorial_prelievo_cardless");
                            contentContainer.addView(inflater.inflate(R.layout.tutorial_prelievo_cardless, null));
                            setupActionButton(TutorialPage.CARDLESS, R.layout.tutorial_prelievo_cardless, contentContainer, false);
                            setupGuideButton(R.layout.tutorial_prelievo_cardless, contentContainer, GuideActivity.GUIDE_TYPE.CARDLESS_ATM_SMART);
                        } else {
                            LogUtils.logInfo("TutorialFragment", "instanceOf AtmSmartActivity, isSmartUser:[" + isSmartUser + "], opening tutorial_prelievo_cardless_nk_user");
                            contentContainer.addView(inflater.inflate(R.layout.tutorial_prelievo_cardless_nk_user, null));
                            setupActionButton(TutorialPage.CARDLESS, R.layout.tutorial_prelievo_cardless_nk_user, contentContainer, true);
                            setupGuideButton(R.layout.tutorial_prelievo_cardless_nk_user, contentContainer, GuideActivity.GUIDE_TYPE.CARDLESS_ATM_SMART);
                        }
                    }
                    break;
                case PAYGO:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_attivazione_paygo, null));
                    setupActionButton(TutorialPage.PAYGO, R.layout.tutorial_attivazione_paygo, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_attivazione_paygo, contentContainer, GuideActivity.GUIDE_TYPE.PAYGO_ACTIVATION);
                    break;
                case PAYGO_PAGAMENTO:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_pagamento_paygo, null));
                    setupActionButton(TutorialPage.PAYGO_PAGAMENTO, R.layout.tutorial_pagamento_paygo, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_pagamento_paygo, contentContainer, GuideActivity.GUIDE_TYPE.PAYGO_PAYMENT);
                    break;
                case ACTIVATION_ULTRASOUNDS_FOR_JIFFY:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_activation_ultrasounds_for_jiffy, null));
                    setupActionButton(TutorialPage.ACTIVATION_ULTRASOUNDS_FOR_JIFFY, R.layout.tutorial_activation_ultrasounds_for_jiffy, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_activation_ultrasounds_for_jiffy, contentContainer, GuideActivity.GUIDE_TYPE.JIFFY_ULTRASOUNDS_ACTIVATION);
                    break;
                case ATTIVA_JIFFY:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_attivazione_jiffy, null));
                    setupActionButton(TutorialPage.ATTIVA_JIFFY, R.layout.tutorial_attivazione_jiffy, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_attivazione_jiffy, contentContainer, GuideActivity.GUIDE_TYPE.JIFFY_ACTIVATION);
                    break;
                case PAGAMENTO_JIFFY:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_pagamento_jiffy, null));
                    setupActionButton(TutorialPage.PAGAMENTO_JIFFY, R.layout.tutorial_pagamento_jiffy, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_pagamento_jiffy, contentContainer, GuideActivity.GUIDE_TYPE.JIFFY_SEND_RECEIVE);
                    break;
                case PRELIEVO_EMERGENZA:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_prelievo_emergenza, null));
                    setupActionButton(TutorialPage.PRELIEVO_EMERGENZA, R.layout.tutorial_prelievo_emergenza, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_prelievo_emergenza, contentContainer, GuideActivity.GUIDE_TYPE.CARDLESS_EMERGENCY_WITHDRAWAL);
                    break;
                case CONTATTI_CERTIFICATI:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_contatti_certificati, null));
                    setupActionButton(TutorialPage.CONTATTI_CERTIFICATI, R.layout.tutorial_contatti_certificati, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_contatti_certificati, contentContainer, GuideActivity.GUIDE_TYPE.ADDRESSBOOK_CERTIFY_CONTACT);
                    break;
                case BLOCCA:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_blocca_carta, null));
                    setupActionButton(TutorialPage.BLOCCA, R.layout.tutorial_blocca_carta, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_blocca_carta, contentContainer, GuideActivity.GUIDE_TYPE.CARDS_BLOCK);
                    break;
                case SCANSIONA:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_scansiona, null));
                    setupActionButton(TutorialPage.SCANSIONA, R.layout.tutorial_scansiona, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_scansiona, contentContainer, GuideActivity.GUIDE_TYPE.SCAN_DOCUMENTS);
                    break;
                case MASTERPASS_ACTIVATION:
                    contentContainer.addView(inflater.inflate(R.layout.tutorial_masterpass_activation, null));
                    setupActionButton(TutorialPage.MASTERPASS_ACTIVATION, R.layout.tutorial_masterpass_activation, contentContainer, false);
                    setupGuideButton(R.layout.tutorial_masterpass_activation, contentContainer, GuideActivity.GUIDE_TYPE.MASTERPASS_ACTIVATION);
                    break;
            }
        }
    }

    /**
     * GONE, used by hideCheckBox, also removes the box's space from the layout, unlike INVISIBLE.
     */
    public void showCheckBox() {
        if (checkBox != null) {
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    public void hideCheckBox() {
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Persists the flag for one page. page must not be null, since a switch on a null enum throws
     * NullPointerException. ACTIVATION_ULTRASOUNDS_FOR_JIFFY and MASTERPASS_ACTIVATION have no
     * case, so nothing is stored for them. Example: a BLOCCA page whose layout has an action
     * button writes false while its view is built, then true when the user closes it.
     */
    public void savePreferenceForPage(Context context, TutorialPage page, boolean checked) {
        LogUtils.logInfo("TutorialFragment", "savePreferenceForTutorialPage flag[" + checked + "]");

        switch (page) {
            case CARDLESS:
                SharedPreferencesTutorial.setCardlessTutorialFlag(checked, context);
                break;
            case PAYGO:
                SharedPreferencesTutorial.setPaygoTutorialFlag(checked, context);
                break;
            case PAYGO_PAGAMENTO:
                SharedPreferencesTutorial.setPaygoPagamentoTutorialFlag(checked, context);
                break;
            case ATTIVA_JIFFY:
                SharedPreferencesTutorial.setAttivaJiffyTutorialFlag(checked, context);
                break;
            case PAGAMENTO_JIFFY:
                SharedPreferencesTutorial.setPagamentoJiffyTutorialFlag(checked, context);
                break;
            case PRELIEVO_EMERGENZA:
                SharedPreferencesTutorial.setPrelievoEmergenzaTutorialFlag(checked, context);
                break;
            case CONTATTI_CERTIFICATI:
                SharedPreferencesTutorial.setContattiCertificatiTutorialFlag(checked, context);
                break;
            case BLOCCA:
                SharedPreferencesTutorial.setBloccaTutorialFlag(checked, context);
                break;
            case SCANSIONA:
                SharedPreferencesTutorial.setScansionaTutorialFlag(checked, context);
                break;
        }
    }

    /**
     * Finds action_btn within the inflated content; a page whose layout has no such button gets
     * neither a click listener nor a saved flag.
     */
    private void setupActionButton(final TutorialPage page, int layoutId, ViewGroup contentContainer, boolean randomCheckbox) {
        mActionButton = contentContainer.findViewById(R.id.action_btn);

        if (mActionButton != null) {
            mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the page passed in with false and leaves the stored flag as it is.
                    mListener.onPageAction(page, false);
                }
            });

            // Runs on every view build for a page with an action button, so a true saved by an
            // earlier close or guide visit is reset to false.
            savePreferenceForPage(getActivity(), page, false);
        }
    }

    private void setupGuideButton(int layoutId, ViewGroup contentContainer, final GuideActivity.GUIDE_TYPE guideType) {
        // Finds guida_btn within the content; a page whose layout has no guide button gets no
        // guide link.
        mActionButton = contentContainer.findViewById(R.id.guida_btn);

        if (mActionButton != null) {
            mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses mPage, not a parameter; addPageContent is only called with mPage, so
                    // this is the page whose content was built.
                    savePreferenceForPage(getActivity(), mPage, true);
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    // The enum travels as a Serializable extra, and the reading side has to use
                    // the same key string to get it back.
                    intent.putExtra("GUIDE_TYPE_TAG", guideType);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from GuideActivity, so the announcement
        // repeats and is not limited to the first display.
        AccessibilityUtils.announce((Context) getActivity(), (CharSequence) "Tutorial primo accesso");
    }
}
