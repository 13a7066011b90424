/*
 * Lets the user choose which parts of a payment to share, then hands the choice to the share
 * presenter and leaves the screen. The layout sits inside a sliding-up panel, and updatePanelState
 * keeps the handle icon, its click action and scroll locking in step with the panel.
 * onActivityCreated builds one item row for the payment's causale, if there is one, and wires all
 * the click handlers. Two lists hold the state: causaleViews has every row, and selectedCausali
 * has the rows that will be shared. The selected flag marks the "payment complete" option; while
 * it is on, every row counts as chosen. collectSelected rebuilds selectedCausali after every
 * click, and extractCausali turns it into the strings sent when "fatto" is pressed.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.adressbook.ShareContentsContracts;
import com.velvonia.applogic.presenters.lamiasituazione.ShareContentsPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.views.LockableScrollView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class JiffySharePaymentFragment extends Fragment {

    /**
     * Read in onCreateView from the "PAYMENT" argument. onActivityCreated needs it to build the
     * causale row, and the done button passes it to the presenter.
     */
    Payment payment;
    /**
     * True while the "payment complete" option is checked. It is set back to true whenever the
     * view is recreated, so each new view starts with everything chosen.
     */
    boolean selected;
    private SlidingUpPanelLayout slidingLayout;
    private ImageButton verticalPanelHandle;
    private View mainContent;
    private LockableScrollView scrollView;
    /**
     * Created in onCreate and used only by the done button to share the payment.
     */
    private ShareContentsContracts.ActionsListener presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tealium TRACKING : Attach custom features for this screen
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (null != tealiumUtils)
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_contatti),
                    getString(R.string.tealium_step_name_share));

        presenter = new ShareContentsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be present and must hold this parcelable. Otherwise payment is null,
        // and the later getCausale call throws inside onActivityCreated's try block.
        payment = getArguments().getParcelable("PAYMENT");
        selected = true;
        return inflater.inflate(R.layout.fragment_jiffy_share_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainContent = view.findViewById(R.id.linearLayout_share_contact_mainContent);

        scrollView = (LockableScrollView) view.findViewById(R.id.nestedScrollView);
        // Scrolling starts locked; updatePanelState unlocks it only while the panel is EXPANDED.
        scrollView.setScrollingEnabled(false);

        verticalPanelHandle = (ImageButton) view.findViewById(R.id.imageview_verticalPanelHandle);

        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                super.onPanelSlide(panel, slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                super.onPanelStateChanged(panel, previousState, newState);
                // Runs on every panel state change, so the handle, the content tap and the scroll
                // lock follow the panel.
                updatePanelState();
            }
        });

        // The listener only reports changes, so the starting state has to be applied once here by
        // hand.
        updatePanelState();
    }

    /**
     * EXPANDED unlocks scrolling, and both the handle and a tap on the main content collapse the
     * panel. Any other state scrolls to the top, locks scrolling, and makes the handle expand the
     * panel.
     */
    private void updatePanelState() {
        if (slidingLayout.getPanelState()==SlidingUpPanelLayout.PanelState.EXPANDED) {
            scrollView.setScrollingEnabled(true);
            verticalPanelHandle.setImageResource(R.drawable.icon_arrow_up);
            verticalPanelHandle.setContentDescription(getString(R.string.condividi_collapse_bottom_menu));
            verticalPanelHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
            mainContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
        } else {
            // Scrolling to the top before locking means the collapsed panel always shows the start
            // of its content.
            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.setScrollingEnabled(false);
            verticalPanelHandle.setImageResource(R.drawable.icon_arrow_down);
            verticalPanelHandle.setContentDescription(getString(R.string.condividi_expand_bottom_menu));
            verticalPanelHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            });
            // While the panel is not expanded, taps on the main content do nothing.
            mainContent.setOnClickListener(null);
        }
    }

    /**
     * Hides the host's progress indicator on every resume. The cast means the host activity must
     * be a JiffyActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((JiffyActivity) getActivity()).hideProgress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An exception anywhere below is only logged, and every listener after the failing line
        // stays unattached.
        try {
            // causaleViews holds all item rows. selectedCausali holds the rows to share and is
            // cleared and refilled by every collectSelected call.
            final ArrayList<LinearLayout> causaleViews = new ArrayList<LinearLayout>();
            final ArrayList<LinearLayout> selectedCausali = new ArrayList<LinearLayout>();

            final LinearLayout causaleLayout = (LinearLayout) getView().findViewById(R.id.lab_causale);
            final LinearLayout backLayout = (LinearLayout) getView().findViewById(R.id.back);
            final LinearLayout fattoLayout = (LinearLayout) getView().findViewById(R.id.fatto);
            final TextView paymentCompleteText = (TextView) getView().findViewById(R.id.pagamento_completo);
            final LinearLayout paymentCompleteContainer = (LinearLayout) getView().findViewById(R.id.pagamento_completo_container);
            final ImageView checkedIcon = (ImageView) getView().findViewById(R.id.icon_section_checked);

            causaleLayout.setVisibility(View.VISIBLE);

            // A row is added only for a non-empty causale. With an empty causale both lists stay
            // empty, and the done button shares an empty list.
            if (!payment.getCausale().equals("")) {
                addCausaleView(payment, causaleLayout, causaleViews);
            }

            // The "payment complete" option starts checked, so every row starts in
            // selectedCausali.
            collectSelected(causaleViews, selectedCausali, true);

            paymentCompleteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the option off greys it and keeps only rows whose own check is
                    // visible. Turning it on adds every row, then clears the row checks.
                    if (selected) {
                        paymentCompleteContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                        paymentCompleteText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                        checkedIcon.setVisibility(View.INVISIBLE);
                        selected = !selected;

                        collectSelected(causaleViews, selectedCausali, selected);
                    } else if (!selected) {
                        paymentCompleteContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_C4DBBC));
                        paymentCompleteText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_C4DBBC));
                        checkedIcon.setVisibility(View.VISIBLE);
                        selected = !selected;

                        collectSelected(causaleViews, selectedCausali, selected);
                        // This runs after collectSelected, so selectedCausali keeps all rows even
                        // though their checks are now hidden.
                        clearSelection(causaleViews);
                    }
                }
            });

            for (int i=0; i<causaleViews.size();i++) {
                causaleViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selected) {
                            // The first tap on a row while the full option is on checks that row
                            // and turns the option off. From then on only that row is shared.
                            toggleSelection(causaleViews, v);
                            paymentCompleteContainer.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                            paymentCompleteText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
                            checkedIcon.setVisibility(View.INVISIBLE);
                            selected = false;
                        } else {
                            toggleSelection(causaleViews, v);
                        }

                        // Rebuilds the shared rows from the check icons after each row tap.
                        collectSelected(causaleViews, selectedCausali, selected);
                    }
                });
            }

            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStackImmediate();
                }
            });

            fattoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a causale "Cena" gives the row text "Cena:", so the presenter
                    // receives ["Cena:"]. The screen is then popped.
                    presenter.sharePayment(payment, extractCausali(selectedCausali), getActivity());
                    getFragmentManager().popBackStackImmediate();
                }
            });

        } catch (Exception e) {
            LogUtils.logError("CONDIVIDI CONTATTO", "errore " + e);
            LogUtils.logException(e);
        }
    }

    /**
     * Inflates one row showing the causale title and text, adds it to the screen, and records it
     * in causaleViews so the selection methods can find it.
     */
    private void addCausaleView(Payment payment, LinearLayout causaleLayout, ArrayList<LinearLayout> causaleViews) {
        causaleLayout.setVisibility(View.VISIBLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; addView below attaches it to causaleLayout.
        LinearLayout causaleView = (LinearLayout) inflater.inflate(R.layout.item_share_contact, null);

        TextView sectionTitle = (TextView) causaleView.findViewById(R.id.section_title);
        sectionTitle.setText(getString(R.string.condividi_causale));

        TextView sectionContent = (TextView) causaleView.findViewById(R.id.section_content);
        sectionContent.setText(payment.getCausale() + ":");

        causaleView.setVisibility(View.VISIBLE);
        causaleLayout.addView(causaleView);
        causaleViews.add(causaleView);
    }

    /**
     * Flips the check icon and background of the tapped row only. Unchecked rows are repainted
     * grey, and other checked rows are left as they are, so several rows can be checked at once.
     */
    private void toggleSelection(final ArrayList<LinearLayout> causaleViews, View v) {
        for (int j = 0; j< causaleViews.size(); j++) {
            final LinearLayout linearLayout = causaleViews.get(j);
            final ImageView imageView = (ImageView) linearLayout.findViewById(R.id.icon_section_checked);
            final LinearLayout container = (LinearLayout) linearLayout.findViewById(R.id.section_container);

            if (causaleViews.get(j)==v && (imageView.getVisibility()==View.INVISIBLE)) {
                imageView.setVisibility(View.VISIBLE);
                container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_main_C4DBBC));
            } else if (causaleViews.get(j)==v && (imageView.getVisibility()==View.VISIBLE)) {
                imageView.setVisibility(View.INVISIBLE);
                container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
            } else if (causaleViews.get(j)!=v && (imageView.getVisibility()==View.INVISIBLE)){
                imageView.setVisibility(View.INVISIBLE);
                container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
            }
        }
    }

    /**
     * The parameter selected shadows the field. When it is true every row is added; when it is
     * false only rows with a visible check are added. The two ifs never both match a row, so no
     * row is added twice.
     */
    private void collectSelected(ArrayList<LinearLayout> causaleViews, ArrayList<LinearLayout> selectedCausali, boolean selected) {
        selectedCausali.clear();

        for (int j = 0; j< causaleViews.size(); j++) {
            final LinearLayout linearLayout = causaleViews.get(j);
            final ImageView imageView = (ImageView) linearLayout.findViewById(R.id.icon_section_checked);
            final TextView sectionTitle = (TextView) linearLayout.findViewById(R.id.section_title);
            final TextView sectionContent = (TextView) linearLayout.findViewById(R.id.section_content);

            if (imageView.getVisibility()==View.VISIBLE && selected==false) {
                selectedCausali.add(causaleViews.get(j));
                LogUtils.logInfo("SELEZIONE AGGIUNTA", sectionTitle.getText().toString() + " " + sectionContent.getText().toString());
            }

            if (selected==true) {
                selectedCausali.add(causaleViews.get(j));
                LogUtils.logInfo("SELEZIONE AGGIUNTA", sectionTitle.getText().toString() + " " + sectionContent.getText().toString());
            }
        }
    }

    /**
     * Hides every row's check and greys its background. selectedCausali is not touched here.
     */
    private void clearSelection(ArrayList<LinearLayout> causaleViews) {
        for (int j = 0; j< causaleViews.size(); j++) {
            final LinearLayout linearLayout = causaleViews.get(j);
            final ImageView imageView = (ImageView) linearLayout.findViewById(R.id.icon_section_checked);
            final LinearLayout container = (LinearLayout) linearLayout.findViewById(R.id.section_container);

            imageView.setVisibility(View.INVISIBLE);
            container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_main_F5F5F5));
        }
    }

    /**
     * Takes the rows to share and returns their content text. Only rows whose title contains the
     * condividi_causale string are kept, and the text keeps the trailing ":" added by
     * addCausaleView.
     */
    private ArrayList<String> extractCausali(ArrayList<LinearLayout> causaleViews) {
        ArrayList<String> causali = new ArrayList<>();

        for (int j = 0; j< causaleViews.size(); j++) {
            final LinearLayout linearLayout = causaleViews.get(j);
            final TextView sectionTitle = (TextView) linearLayout.findViewById(R.id.section_title);
            final TextView sectionContent = (TextView) linearLayout.findViewById(R.id.section_content);

            if (sectionTitle.getText().toString().contains(getString(R.string.condividi_causale))) {
                causali.add(sectionContent.getText().toString());
            }
        }

        return causali;
    }
}
