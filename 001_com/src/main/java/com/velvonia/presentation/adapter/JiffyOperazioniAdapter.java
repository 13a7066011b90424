/*
 * Adapts a list of Payment objects to rows in a list view. Each position maps to an index in
 * payments, and a null or search-filtered payment becomes an inflated placeholder, so getCount
 * stays the full size. getOperationView inflates a row and stores some of its views in the fields
 * userImage, borderImage, initialsText and container. loadContactImage then reads those fields, so
 * the image step must follow the lookups within the same call. The row shows an icon and
 * background chosen by payment status, along with the date, a name, the reason and a signed
 * amount, and a tap replaces the screen with JiffyDettaglioOperazioneFragment for that payment.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.networking.services.checkPaymentStatus.response.ResponseCheckPaymentStatusPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyDettaglioOperazioneFragment;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.util.ArrayList;

public class JiffyOperazioniAdapter extends BaseAdapter {
    private static final String TAG = JiffyOperazioniAdapter.class.getSimpleName();

    /**
     * Used for inflation, resources and fragment transactions; when it is null, getView returns
     * null.
     */
    private FragmentActivity activity = null;
    private ArrayList<Payment> payments;
    private ArrayList<Payment> filteredPayments;
    /**
     * Null until setSearchText is called; it is passed to JiffyUtils.isFilteredBySearch.
     */
    private String searchText = null;

    /**
     * Row views shared between getOperationView and loadContactImage; each getOperationView call
     * overwrites them, so they refer to the row built most recently.
     */
    ImageView userImage;
    ImageView borderImage;
    TextView initialsText;
    private View container;
    /**
     * Bundle keys sent to the detail fragment; the tap handler puts false under both.
     */
    public static String KEY_IS_JIFFY = "is_jiffy";
    public static String KEY_IS_PRIVATO = "is_privato";

    public JiffyOperazioniAdapter(FragmentActivity fragment, ArrayList<Payment> payments) {
        this.payments = payments;
        this.activity = fragment;
        this.filteredPayments = new ArrayList<>();
    }

    /**
     * Returns an item list taken by payments list given
     * If item is null then the empty view option is returned
     * If item contains a searchedText as filter then the empty view option is returned
     *
     * This is calling getOperationView method otherwise
     *
     * @return View
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        try {
            // Without an activity nothing can be inflated, so no row is returned.
            if (activity == null) return null;
            final Payment item = payments.get(position);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Hidden rows keep their slot so positions still index payments directly.
            if (item == null || JiffyUtils.isFilteredBySearch(item, searchText)) {
                view = getHiddenView(inflater, position, convertView, parent);
            } else {
                view = getOperationView(item, inflater, position, convertView, parent);
            }

        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError(TAG, "catch generic exception" + e.getMessage());
        }

        // If something threw before assignment, the recycled convertView, possibly null, is
        // returned.
        return view;
    }

    @Override
    public Object getItem(int i) {
        return getPayment(i);
    }

    /**
     * Returns the number of elements in the list before the filtering
     */
    public int getCount() {
        // Counts hidden rows too; isAllFiltered tells whether any row is shown.
        return payments != null ? payments.size() : 0;
    }

    public Payment getPayment(int position) {
        return payments.get(position);
    }

    public long getItemId(int position) {
        return getPayment(position) != null ? getPayment(position).hashCode() : 0;
    }

    /**
     * Returns true if all of payments list are filtered. The filter is made from the searchText var
     */
    public boolean isAllFiltered() {
        // Returns false at the first non-null payment that passes the search; an empty list gives
        // true.
        for(Payment payment: payments) {
            if(payment != null && !JiffyUtils.isFilteredBySearch(payment, searchText)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Manage the row when item should be hidden
     */
    public View getHiddenView(LayoutInflater inflater, int position, View convertView,
                              ViewGroup parent) {
        // Inflates a fresh placeholder on each call; convertView is not reused.
        return inflater.inflate(R.layout.item_list_addressbook_hidden, null);
    }

    /**
     * Returns the richest view of operation
     */
    public View getOperationView(final Payment item, LayoutInflater inflater, int position,
                                 View convertView, ViewGroup parent) {
        View row = convertView;

        try {
            // Each row is freshly inflated, so labels such as waitingText and notExecutedText only
            // need to be made VISIBLE, never reset.
            row = inflater.inflate(R.layout.item_jiffy_scegli_operazione, null);

            container = row.findViewById(R.id.item_jiffy_operazione_container);

            userImage = row.findViewById(R.id.user_img);

            borderImage = row.findViewById(R.id.img_border);

            ImageView operationIcon = row.findViewById(R.id.img_operation_detail);

            initialsText = row.findViewById(R.id.iniziali_contatto);

            TextView dateText = row.findViewById(R.id.data_operazione);

            TextView firstNameText = row.findViewById(R.id.name);

            TextView lastNameText = row.findViewById(R.id.surname);

            TextView operationCauseText = row.findViewById(R.id.causale_operazione);

            TextView waitingText = row.findViewById(R.id.tv_attesa);

            TextView notExecutedText = row.findViewById(R.id.tv_non_eseguito);

            TextView amountText = row.findViewById(R.id.tv_amount);


            // Manages icon and background by payment status
            ResponseCheckPaymentStatusPayload.StatoPagamento statoPagamento = null;

            try {
                // Status strings that fromValue rejects map to UNKNOWN, which the switch shows
                // through its default branch as not executed.
                statoPagamento = ResponseCheckPaymentStatusPayload.StatoPagamento.fromValue(item.getStatoPagamento());
            } catch (IllegalArgumentException iae) {
                statoPagamento = ResponseCheckPaymentStatusPayload.StatoPagamento.UNKNOWN;
            }

            switch (statoPagamento) {
                case EFF:
                    // For EFF, only the types "IN" and "OUT" set an arrow; any other type leaves
                    // the icon unset here.
                    if(item.getTipoPagamento().equals("IN")) {
                        operationIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_arrow_down_circle));
                    } else if(item.getTipoPagamento().equals("OUT")) {
                        operationIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_arrow_circle));
                    }
                    container.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.jiffy_operazioni_performed_background));
                    break;
                // INV, DA_CONF and PND share the clock icon, the waiting label and the waiting
                // background.
                case INV:
                case DA_CONF:
                case PND:
                    operationIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_hoour));
                    waitingText.setVisibility(View.VISIBLE);
                    container.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.jiffy_operazioni_waiting_background));
                    break;
                default:
                    // Every other status, UNKNOWN included, is shown as not executed on the
                    // performed background.
                    operationIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icn_close));
                    notExecutedText.setVisibility(View.VISIBLE);
                    container.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.jiffy_operazioni_performed_background));
                    break;
            }

            // load the contact image
            loadContactImage(item.getContatto());

            // Manages display of the date
            dateText.setText(DateUtils.formatDateWithDefaultZone(item.getDataRichiestaPagamento(), DateUtils.DateFormats.DDMMMMYYYYSHORTMONTH).toUpperCase());

            // Manages and display the first and lastname
            if (item.getContatto().getTipoAffiliazione() != null && (item.getContatto().getTipoAffiliazione() == Contatto.TipoAffiliazione.P2B && !TextUtils.isEmpty(item.getContatto().getAlias()))) {
                // A P2B contact with an alias shows only the alias. Otherwise, if nome and cognome
                // are both empty, the row shows the phone number, then the alias, else no name. In
                // the remaining case nome and cognome are each hidden only when null, so an empty
                // string shows as empty text.
                firstNameText.setText(item.getContatto().getAlias());
                lastNameText.setVisibility(View.GONE);
            } else if(TextUtils.isEmpty(item.getContatto().getNome()) && TextUtils.isEmpty(item.getContatto().getCognome())) {
                if(!TextUtils.isEmpty(item.getContatto().getNumeroTelefono())) {
                    firstNameText.setText(item.getContatto().getNumeroTelefono());
                    lastNameText.setVisibility(View.GONE);
                } else if(!TextUtils.isEmpty(item.getContatto().getAlias())) {
                    firstNameText.setText(item.getContatto().getAlias());
                    lastNameText.setVisibility(View.GONE);
                } else {
                    firstNameText.setVisibility(View.GONE);
                    lastNameText.setVisibility(View.GONE);
                }
            } else {
                // Example: nome "Luca" with cognome null shows "Luca" and hides the surname.
                if (item.getContatto().getNome() != null) {
                    firstNameText.setText(item.getContatto().getNome());
                } else {
                    firstNameText.setVisibility(View.GONE);
                }

                if (item.getContatto().getCognome() != null) {
                    lastNameText.setText(item.getContatto().getCognome());
                } else {
                    lastNameText.setVisibility(View.GONE);
                }
            }

            // Manages and display the cause
            if (item.getCausale() != null) {
                operationCauseText.setText(item.getCausale());
            } else {
                operationCauseText.setVisibility(View.GONE);
            }

            // Manages and display the amount
            String amount = "";

            // If neither amount is present the amount view is hidden.
            if(item.getImportoTotale() != null || item.getImporto() != null) {

                // IN shows importo and OUT shows importoTotale; failing both, a PND status falls
                // back to importoTotale. Example: type "IN" with importo null, importoTotale
                // "5.00" and status "PND" ends up as "+5,00 €".
                if(item.getTipoPagamento().equals("IN") && item.getImporto() != null) {
                    amount = item.getImporto();
                } else if(item.getTipoPagamento().equals("OUT") && item.getImportoTotale() != null) {
                    amount = item.getImportoTotale();
                } else if(item.getStatoPagamento().equals("PND") && item.getImportoTotale() != null) {
                    amount = item.getImportoTotale();
                }
                
                // Every dot becomes a comma and no other formatting is applied. Example: "-12.50"
                // already carries its sign and shows "-12,50 €", while "30.00" gets a plus:
                // "+30,00 €".
                amount = amount.replace(".", ",");
                // Empty when no branch above picked a value.
                if(amount.isEmpty()) {
                    amountText.setVisibility(View.GONE);
                } else if(amount.contains("-")) {
                    amountText.setText(amount + " €");
                } else {
                    amountText.setText("+" + amount + " €");
                }
            } else {
                amountText.setVisibility(View.GONE);
            }

            //fire listener when you tap on the card
            row.setClickable(true);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null) {

                        Bundle args = new Bundle();
                        args.putBoolean(KEY_IS_JIFFY, false);
                        args.putBoolean(KEY_IS_PRIVATO, false);
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        // The payment travels as a Parcelable under the key "OPERAZIONE".
                        args.putParcelable("OPERAZIONE", item);

                        Fragment nextFragment = JiffyDettaglioOperazioneFragment.newInstance();
                        nextFragment.setArguments(args);
                        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                        // replace swaps out the current fragment in page_container, and
                        // addToBackStack lets Back return to this list.
                        fragmentTransaction.replace(R.id.page_container, nextFragment).addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while binding is logged and the partly bound row is returned, so one
            // malformed payment still yields a row.
            LogUtils.logThrowable(e);
            LogUtils.logError("RUBRICA", "catch eccezione generica standard element " + e.getMessage());
        }
        return row;
    }

    /**
     * Fills the avatar of the row built most recently, through the shared view fields, in three
     * cases: a known URI, an external contact with an id, or initials only.
     */
    private void loadContactImage(Contatto item) {
        if (item.getPhotoUri() != null) {
            try {
                JiffyUtils.setContactPhoto(this.activity, item, this.userImage, this.borderImage, this.initialsText);
            } catch (Exception e) {
                LogUtils.logError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage());
                LogUtils.logThrowable(e);
            }
        } else if (!item.isInterno() && item.getPhotoUri() == null && item.getIdContatto() != null) {
            // Storing the file URI on the contact makes later binds of the same payment take the
            // first branch; without a file, setContactPhoto runs with a null URI.
            if (RubricaUtils.hasPhotoFile(activity, item)) {
                item.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(activity, item))));
                JiffyUtils.setContactPhoto(this.activity, item, this.userImage, this.borderImage, this.initialsText);
            } else {
                JiffyUtils.setContactPhoto(this.activity, item, this.userImage, this.borderImage, this.initialsText);
            }
        } else { // load avatar without photo

            try {
                // Internal contacts, and external ones without an id, end here.
                String initials = RubricaUtils.getInitials(item);

                if (initials != null && !initials.equals("")) {
                    this.initialsText.setText(RubricaUtils.getInitials(item));
                    this.borderImage.setVisibility(View.VISIBLE);
                } else { // load default image
                    // With empty initials the border image also gets a default picture: a company
                    // icon for P2B, a generic avatar otherwise.
                    this.initialsText.setText(RubricaUtils.getInitials(item));
                    this.borderImage.setVisibility(View.VISIBLE);
                    this.borderImage.setImageResource(item.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2B ? R.drawable.icon_azienda_conv : R.drawable.icon_avatar_no_rubrica);
                }
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }

    }


    /**
     * Takes effect on the next getView or isAllFiltered; nothing here refreshes the list.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }


}
