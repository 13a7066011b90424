/*
 * Adapts a list of Contatto objects to rows in a list view. Each position maps one-to-one to an
 * index in contacts, and a contact that fails the filters is drawn as an inflated placeholder
 * rather than removed, so getCount stays the full list size. The filters are searchText and
 * showAll, set through the setters, plus per-contact checks in RubricaUtils; getView,
 * isAllFiltered and the two private header checks all apply them. getContactView builds a visible
 * row and places a letter header, or when showAll is set a single all-contacts header, above the
 * right rows. It loads the avatar through loadPhoto, and a tap opens JiffyScegliNumeroFragment
 * with the contact.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Dimension;
import android.support.v4.app.Fragment;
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
import com.velvonia.applogic.contracts.jiffy.JiffyContattiContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyContattiFragment;
import com.velvonia.presentation.fragment.jiffypay.pagamento.JiffyScegliNumeroFragment;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.velvonia.presentation.views.utils.RubricaUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class JiffyContattiAdapter extends BaseAdapter {
    private static final String TAG = JiffyContattiAdapter.class.getSimpleName();

    /**
     * Used only to request a missing photo in getContactView; only the three-argument constructor
     * sets it, so with the two-argument constructor it stays null.
     */
    private JiffyContattiContracts.ActionsListener actionsListener;
    private JiffyContattiFragment fragment = null;
    /**
     * Held by reference, not copied, so changes the owner makes to this list are seen on the next
     * getView.
     */
    private ArrayList<Contatto> contacts;
    private ArrayList<Contatto> selectedContacts;
    /**
     * When true it is passed to isHiddenJiffy, and getContactView replaces the per-letter headers
     * with one all-contacts header; it starts as false.
     */
    private boolean showAll;
    /**
     * Null until setSearchText is called; it is handed unchanged to
     * RubricaUtils.doesNotMatchQuery, which decides what null means.
     */
    private String searchText = null;

    public JiffyContattiAdapter(JiffyContattiFragment fragment, ArrayList<Contatto> contatti) {
        this.contacts = contatti;
        this.fragment = fragment;
        this.selectedContacts = new ArrayList<>();
    }

    /**
     * Use this constructor when rows may need to fetch contact photos, since only it sets
     * actionsListener.
     */
    public JiffyContattiAdapter(JiffyContattiFragment fragment, ArrayList<Contatto> contatti, JiffyContattiContracts.ActionsListener actionsListener) {
        this(fragment, contatti);
        this.actionsListener = actionsListener;
    }
    /**
     * Returns an item list taken by contacts list given
     * If item is null then the empty view option is returned
     * If item is myself then the empty view option is returned
     * If item contains a searchedText as filter then the empty view option is returned
     *
     * This is calling getContactView method if item is a contact
     *
     * @return View
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as convertView, so if anything below throws before assignment, the recycled view
        // (possibly null) is returned unchanged.
        View view = convertView;

        try {
            // With no context there is nothing to inflate with, so no row is built at all.
            if (fragment == null || fragment.getContext() == null) return null;

            // Positions index straight into contacts because filtered contacts keep their slots as
            // placeholders.
            Contatto item = contacts.get(position);
            LayoutInflater inflater = (LayoutInflater) this.fragment.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Search, showAll and exclusion are the same three filters used by isAllFiltered,
            // isFirstOfLetter and areAllPrecedingFiltered; change them together or headers stop
            // matching the visible rows. Null and myself are also skipped by the two header checks.
            if (item == null || item.isMyself() || RubricaUtils.doesNotMatchQuery(item, searchText) || RubricaUtils.isHiddenJiffy(item, showAll) || RubricaUtils.isContactInvalid(item)) {
                view = getHiddenView(inflater, position, convertView, parent);
            } else {
                view = getContactView(item, inflater, position, convertView, parent);
            }

        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError(TAG, "catch generic exception" + e.getMessage());
        }

        return view;
    }

    @Override
    public Object getItem(int i) {
        return getContact(i);
    }

    /**
     * Returns the number of elements in the list before the filtering
     */
    public int getCount() {
        // Counts hidden rows too; use isAllFiltered to learn whether any row is actually shown.
        return contacts != null ? contacts.size() : 0;
    }

    public Contatto getContact(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        // A null contact gets id 0; other ids come from Contatto.hashCode, so contacts with equal
        // hashes share an id.
        return getContact(position) != null ? getContact(position).hashCode() : 0;
    }

    /**
     * Returns the position of the first contact whose display name starts with the given prefix
     */
    public int findPositionByName(String name) {
        // Returns -1 for a null prefix, a null list or no match.
        if (name == null || contacts == null) {
            return -1;
        }

        for (int i = 0 ;i < contacts.size(); i++) {
            Contatto contact = contacts.get(i);
            // Only the display name is trimmed; the prefix is upper-cased but not trimmed, and no
            // filter is applied, so a hidden contact can match. Example: prefix "ma" matches "
            // Mario" because "MARIO" starts with "MA".
            if (contact != null && RubricaUtils.getContactDisplayName(contact) != null && RubricaUtils.getContactDisplayName(contact).trim().toUpperCase().startsWith(name.toUpperCase())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Contatto> getContacts() {
        return contacts;
    }

    /**
     * Returns true if all of contacts list are filtered. The filter is made from the searchText var and showAll var
     */
    public boolean isAllFiltered() {
        // Stops at the first non-null contact that passes search, showAll and validity; unlike
        // getView it does not check isMyself. An empty list returns true.
        for(Contatto contact: contacts) {
            if(contact != null && !RubricaUtils.doesNotMatchQuery(contact, searchText) && !RubricaUtils.isHiddenJiffy(contact, showAll) && !RubricaUtils.isContactInvalid(contact)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the empty view option
     */
    public View getHiddenView(LayoutInflater inflater, int position, View convertView,
                              ViewGroup parent) {
        // Inflates a new placeholder on each call and ignores convertView; with no parent passed,
        // the layout_ attributes of the layout root are not applied.
        return inflater.inflate(R.layout.item_list_addressbook_hidden, null);
    }

    /**
     * Returns a view of contact
     */
    public View getContactView(final Contatto item, LayoutInflater inflater, int position,
                               View convertView, ViewGroup parent) {
        // Replaced by a fresh inflation below; convertView is returned only if that inflation
        // throws.
        View row = convertView;

        try {
            // Because every row is new, later code only switches optional views such as the phone,
            // certificate and jiffy icons to VISIBLE; nothing left from another contact needs
            // resetting.
            row = inflater.inflate(R.layout.item_list_contact_jiffy, null);

            View telephoneLayout = row.findViewById(R.id.rubrica_pannello_contatto_telefonico);

            // check if item is not null
            if (item != null) {
                String textNickname = RubricaUtils.getContactDisplayName(item);

                // A blank name becomes a single space so charAt(0) is safe; a space is not a
                // letter, so such a row never gets a letter header.
                if (RubricaUtils.isBlank(textNickname)) {
                    textNickname = " ";
                }
                TextView alphaButton = row.findViewById(R.id.alphabet);

                // Example: if the nearest shown row above is "anna" and this one is "Alberto",
                // both give 'A', isFirstOfLetter returns false and the header is hidden; "Bruno"
                // after "Anna" shows "B".
                char initialName = Character.toUpperCase(textNickname.charAt(0));

                // if showAll is false then the alphabet in list is shown
                if (!showAll) {
                    // manages alphabet layout
                    if (Character.isLetter(initialName) && isFirstOfLetter(initialName, position)) {
                        alphaButton.setText("" + Character.toUpperCase(initialName));
                        // Both header branches end at 16sp, since the one-argument setTextSize
                        // also uses scaled pixels.
                        alphaButton.setTextSize(Dimension.SP, 16);
                        alphaButton.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.gray_main_323232));
                        alphaButton.setTextAppearance(fragment.getActivity(), R.style.textFontRobotoLight);
                        alphaButton.setVisibility(View.VISIBLE);
                    } else {
                        alphaButton.setVisibility(View.GONE);
                    }

                } else { // shows the "tutti i miei contatti" option
                    // True only for the first shown row, so the all-contacts label appears once,
                    // at the top of the visible list.
                    if (areAllPrecedingFiltered(position)) {
                        alphaButton.setText(this.fragment.getResources().getString(R.string.tutti_i_miei_contatti_jiffy));
                        alphaButton.setTextSize(16);
                        alphaButton.setVisibility(View.VISIBLE);
                    } else {
                        alphaButton.setVisibility(View.GONE);
                    }
                }

                TextView tvNickname = row.findViewById(R.id.nickname);

                TextView tvFirstName = row.findViewById(R.id.name);

                TextView tvLastName = row.findViewById(R.id.surname);

                TextView tvInitials = row.findViewById(R.id.iniziali_contatto);

                View certLayout = row.findViewById(R.id.rubrica_pannello_contatto_certificato);

                ImageView userImage = row.findViewById(R.id.user_img);

                ImageView borderImage = row.findViewById(R.id.img_border);


                ImageView jiffyIconImage = row.findViewById(R.id.iv_icona_jiffy);

                /* Manage the display of the avatar */
                if (item.getFoto() != null) {

                    // An external contact with a photo but no URI uses the cached file if there is
                    // one. Otherwise it shows initials now and asks the listener to fetch the
                    // photo. An external contact that already has a URI loads it; internal
                    // contacts with a photo show initials only.
                    if (!item.isInterno() && item.getPhotoUri() == null) {

                        // Storing the file URI on the contact itself means later binds of the same
                        // item take the branch that loads the URI directly.
                        if (RubricaUtils.hasPhotoFile(fragment.getActivity(), item)) {
                            item.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(fragment.getActivity(), item))));
                            loadPhoto(item, userImage, borderImage, tvInitials);

                        } else {

                            loadPhoto(item, userImage, borderImage, tvInitials);
                            // Initials are already showing because the URI is still null; this
                            // call needs actionsListener to have been set.
                            actionsListener.requestContactPhoto(this.fragment.getActivity(), item.getIdContatto());
                        }
                    } else if (!item.isInterno()) {
                        loadPhoto(item, userImage, borderImage, tvInitials);
                    } else {
                        tvInitials.setText(RubricaUtils.getInitials(item));
                        borderImage.setVisibility(View.VISIBLE);
                    }

                } else {
                    try {
                        // Even without a photo field loadPhoto runs: it loads a URI if one was
                        // set, otherwise it shows initials.
                        loadPhoto(item, userImage, borderImage, tvInitials);
                    } catch (Exception e) {
                        LogUtils.logError(TAG, "Catch eccezione nella gestione immagine: " + e.getMessage());
                        LogUtils.logThrowable(e);
                    }
                }


                // Hides nickname if empty
                if (!RubricaUtils.isBlank(item.getNickname())) {
                    tvNickname.setText(item.getNickname().toUpperCase());
                } else {
                    tvNickname.setVisibility(View.GONE);
                }

                // Hide firstName if empty
                if (!RubricaUtils.isCompany(item)) {
                    // Companies show ragioneSociale in the first-name slot instead of nome.
                    if (!TextUtils.isEmpty(item.getNome())) {
                        tvFirstName.setText(item.getNome());
                    } else {
                        tvFirstName.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(item.getRagioneSociale())) {
                        tvFirstName.setText(item.getRagioneSociale());
                    } else {
                        tvFirstName.setVisibility(View.GONE);
                    }
                }


                // Hide lastName if empty
                if (!TextUtils.isEmpty(item.getCognome())) {
                    tvLastName.setText(item.getCognome());
                } else {
                    tvLastName.setVisibility(View.GONE);
                }

                // phone icon
                if (item.isInterno()) {
                    telephoneLayout.setVisibility(View.VISIBLE);
                }

                // certificate icon

                if (item.isConCoccarda()) {
                    certLayout.setVisibility(View.VISIBLE);
                }
                // jiffy icon
                if (item.isJiffy()) {
                    jiffyIconImage.setVisibility(View.VISIBLE);
                } else {
                    jiffyIconImage.setVisibility(View.GONE);
                }

                //fire listener when you tap on the card
                row.setClickable(true);

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null) {

                            Bundle args = new Bundle();
                            FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // The host activity must be a JiffyActivity for this cast and the
                            // showProgress call that follows.
                            JiffyActivity activity = (JiffyActivity) fragment.getActivity();
                            /*in act eliminare il loader*/
                            activity.showProgress();

                            // The contact travels as a Parcelable under the key "CONTACT" for
                            // JiffyScegliNumeroFragment to read.
                            args.putParcelable("CONTACT", item);

                            // navigate to scegliNumero fragment/operation
                            Fragment nextFragment = new JiffyScegliNumeroFragment();
                            nextFragment.setArguments(args);
                            fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                            // add, not replace, puts the new fragment over the list in
                            // page_container, and with no addToBackStack the transaction is not
                            // recorded on the back stack.
                            fragmentTransaction.add(R.id.page_container, nextFragment);
                            fragmentTransaction.commit();
                        }
                    }
                });

            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("RUBRICA", "catch eccezione generica standard element " + e.getMessage());
        }
        return row;
    }

    /**
     * Picasso loads asynchronously, so borderImage is made visible at once while the initials are
     * hidden only in onSuccess; onError falls back to the same initials as a missing URI.
     * Exceptions are logged at debug level and leave the views as they were.
     */
    public void loadPhoto(Contatto item, ImageView userImage, ImageView borderImage, TextView tvInitials) {
        try {
            if (item.getPhotoUri() == null) {
                showInitials(item, tvInitials, borderImage);
            } else {
                Picasso
                        .with(fragment.getActivity())
                        .load(item.getPhotoUri())
                        .transform(new CropTransformation(item.getPhotoUri()))
                        .into(userImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                // INVISIBLE rather than GONE keeps the initials' space in the
                                // layout.
                                tvInitials.setVisibility(View.INVISIBLE);

                            }

                            @Override
                            public void onError() {
                                showInitials(item, tvInitials, borderImage);
                            }
                        });

            }
            borderImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.logDebugWithError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage(), e);

        }
    }


    /**
     * Sets initials and border on a row that is already inflated; a null row is ignored.
     */
    public void bindInitials(Contatto contact, View row) {

        if (row != null) {
            TextView tvInitials = row.findViewById(R.id.iniziali_contatto);
            ImageView borderImage = row.findViewById(R.id.img_border);
            tvInitials.setText(RubricaUtils.getInitials(contact));
            borderImage.setVisibility(View.VISIBLE);
        }

    }

    private void showInitials(Contatto item, TextView tvInitials, ImageView borderImage) {
        tvInitials.setText(RubricaUtils.getInitials(item));
        borderImage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true if the nearest visible item before the position arg does not start with the letter arg
     */
    private boolean isFirstOfLetter(char letter, int position) {

        // With no earlier row, this row heads its letter.
        if (contacts == null || contacts.size() == 0 || position == 0) {
            return true;
        }

        for (int i = position - 1; i >= 0; i--) {
            Contatto itemCnt = contacts.get(i);
            // Skips every row getView would hide, so the comparison is with the nearest shown row
            // above.
            if (itemCnt != null && !itemCnt.isMyself() && !RubricaUtils.doesNotMatchQuery(itemCnt, searchText) && !RubricaUtils.isHiddenJiffy(itemCnt, showAll) && !RubricaUtils.isContactInvalid(itemCnt)) {
                String nickname = RubricaUtils.getContactDisplayName(itemCnt);

                if (RubricaUtils.isBlank(nickname)) {
                    // A blank name above cannot share the letter, so the header is shown.
                    return true;
                }

                return letter != nickname.toUpperCase().charAt(0);
            }

        }
        // Every earlier row is hidden, so this row heads its letter.
        return true;
    }

    /**
     * Returns if there is not another visible item with the preceding position arg
     */
    private boolean areAllPrecedingFiltered(int position) {
        // An empty list gives false, though getView cannot reach this with one, since it has just
        // read an item.
        if (contacts == null || contacts.size() == 0) {
            return false;
        }

        if (position == 0) {
            return true;
        }

        // Walks upward and stops at the first row getView would show; each bound row costs up to
        // position checks.
        for (int i = position - 1; i >= 0; i--) {
            Contatto item = contacts.get(i);

            if (item != null && !item.isMyself() && !RubricaUtils.doesNotMatchQuery(item, searchText) && !RubricaUtils.isHiddenJiffy(item, showAll) && !RubricaUtils.isContactInvalid(item)) {
                return false;
            }
        }

        return true;
    }
    /**
     * Takes effect only on the next getView or filter check; nothing here refreshes the list.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
    /**
     * Like setShowAll, this only changes what later getView and filter checks see; nothing here
     * refreshes the list.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }


    static class ViewHolder {

    }

}
