/*
 * Binds a list of contacts to swipeable rows for a ListView, one row per contact, and reports open
 * and delete taps to a callback. getView picks between a contact row and a placeholder row, and
 * createContactView fills the contact row. Each bind stores the row's avatar views and root in
 * shared fields, and loadPhoto reads those fields right after, so it must run only after they have
 * been assigned for the same row. A single SwipeLayout listener is shared by every row and acts
 * only once some row has been built.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.views.utils.JiffyUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.io.File;
import java.util.ArrayList;

public class JiffyPreferitiRecentiAdapter extends BaseAdapter {

    private static final String logTag = JiffyPreferitiRecentiAdapter.class.getSimpleName();

    public static String JIFFY_KEY = "is_jiffy";
    public static String PRIVATO_KEY = "is_privato";
    private Context context = null;
    /**
     * Backing list, used as given rather than copied; null entries are allowed and get the
     * placeholder row.
     */
    private ArrayList<Contatto> contacts;
    private ArrayList<Contatto> selectedContacts;
    /**
     * These three views belong to the row most recently built; loadPhoto writes into them, so they
     * are only valid during that bind.
     */
    TextView initialsView;
    ImageView userImageView, borderImageView;
    private ListView listView;
    boolean unusedFlag = false;
    boolean swipeEnabled = false;
    private JiffyPreferitiRecentiActionsListener actionsListener;
    /**
     * Root of the last row built; it is null until the first contact row exists, and the swipe
     * callbacks check it before touching clickability.
     */
    private View rootView;

    // Toggles the clickability of the swiped row
    private final SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onClose(SwipeLayout swipeLayout) {
            if(rootView != null) {
                swipeLayout.setClickable(true);
            }
        }

        // While the row is being dragged it stops taking clicks, so a swipe gesture does not also
        // open the contact; onOpen and onClose turn clicks back on.
        @Override
        public void onUpdate(SwipeLayout swipeLayout, int offsetX, int offsetY) {
            if(rootView != null) {
                swipeLayout.setClickable(false);
            }
        }

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {
            if(rootView != null) {
                swipeLayout.setClickable(true);
            }
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {
        }

        @Override
        public void onHandRelease(SwipeLayout swipeLayout, float velocityX, float velocityY) {
        }

    };

    @Override
    public Object getItem(int position) {
        return getContatto(position);
    }

    /**
     * No callback is set and swipe stays off, so delete and open taps do nothing with this
     * constructor.
     */
    public JiffyPreferitiRecentiAdapter(Context c, ArrayList<Contatto> contacts) {
        this.contacts = contacts;
        this.context = c;
        selectedContacts = new ArrayList<>();
    }

    public JiffyPreferitiRecentiAdapter(Context c, ArrayList<Contatto> contacts, JiffyPreferitiRecentiActionsListener actionsListener, boolean swipeEnabled) {
        this(c, contacts);
        this.actionsListener = actionsListener;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        try {
            // The cast assumes the adapter is attached to a ListView; any other parent throws and
            // ends in the catch below.
            listView = (ListView) parent;

            // Without a context no inflater can be obtained, so the list gets null for this
            // position.
            if (context == null)
                return null;

            final Contatto contatto = contacts.get(position);
            LayoutInflater infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (contatto != null) {
                convertView = createContactView(contatto, infl, position, convertView, parent);
            }
            else {
                convertView = createEmptyView(infl, position, convertView, parent);
            }

        }
        catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError(logTag, "catch generic exception"+e.getMessage());
        }
        return convertView;
    }

    /**
     * Always inflates a fresh hidden-row layout and ignores convertView, so placeholder rows are
     * never recycled.
     */
    public View createEmptyView(LayoutInflater infl, int position, View convertView, final ViewGroup parent) {
        return infl.inflate(R.layout.item_list_addressbook_hidden, null);
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    public Contatto getContatto(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the contact's hashCode, or 0 for a null entry, so two null entries share id 0.
        return getContatto(position) != null ? getContatto(position).hashCode() : 0L;
    }

    /**
     * Always inflates a new row instead of reusing convertView, which keeps the per-row click
     * listeners and the shared view fields tied to the current contact.
     */
    public View createContactView(final Contatto contatto,  LayoutInflater infl, final int position, View convertView, final ViewGroup parent) {
        try {
            convertView = infl.inflate(R.layout.item_list_preferiti_recent_jiffy, null);

            rootView = convertView;

            if (contatto != null) {
                TextView nickname = (TextView) convertView.findViewById(R.id.nickname);
                TextView name = (TextView) convertView.findViewById(R.id.name);
                TextView surname = (TextView) convertView.findViewById(R.id.surname);
                TextView phoneNumber = (TextView) convertView.findViewById(R.id.tv_telefono);
                ImageView iconaAffiliazioneJiffy = (ImageView) convertView.findViewById(R.id.iv_icona_affiliazione_jiffy);
                final ImageView iconaJiffy = (ImageView)convertView.findViewById(R.id.iv_icona_jiffy);
                initialsView = (TextView)convertView.findViewById(R.id.iniziali_contatto);
                userImageView = (ImageView)convertView.findViewById(R.id.user_img);
                borderImageView = (ImageView)convertView.findViewById(R.id.img_border);
                SwipeLayout swipeLayout = (SwipeLayout)convertView.findViewById(R.id.delete_preferiti);
                // The listener is added to a newly inflated layout each time, so each row holds
                // exactly one reference to the shared listener.
                swipeLayout.addSwipeListener(swipeListener);

                if(swipeEnabled) {
                    swipeLayout.setSwipeEnabled(true);
                }
                else
                    swipeLayout.setSwipeEnabled(false);

                // The position is captured when the row is bound and passed to onContactDelete as
                // it was at that moment.
                convertView.findViewById(R.id.show_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(actionsListener != null)
                            actionsListener.onContactDelete(contatto, position);
                    }
                });

                // Must follow the findViewById calls above, because loadPhoto draws into
                // initialsView, userImageView and borderImageView.
                loadPhoto(contatto);

                // Nickname wins over alias; the shown text is upper-cased while the content
                // description keeps the original case for screen readers.
                if(!RubricaUtils.isBlank(contatto.getNickname())) {
                    nickname.setText(contatto.getNickname().toUpperCase());
                    nickname.setContentDescription(contatto.getNickname());
                }
                else if(!TextUtils.isEmpty(contatto.getAlias())) {
                    nickname.setText(contatto.getAlias().toUpperCase());
                    nickname.setContentDescription(contatto.getAlias());
                }
                else {
                    nickname.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(contatto.getNome())) {
                    name.setText(contatto.getNome());
                    name.setContentDescription(contatto.getNome());
                }
                else {
                    name.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(contatto.getCognome())) {
                    surname.setText(contatto.getCognome());
                    surname.setContentDescription(contatto.getCognome());
                }
                else {
                    surname.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(contatto.getNumeroTelefono())) {
                    phoneNumber.setText(contatto.getNumeroTelefono());
                    // Screen readers get the number run through RubricaUtils.spaceOutCharacters,
                    // while the visible text stays unchanged.
                    phoneNumber.setContentDescription(RubricaUtils.spaceOutCharacters(contatto.getNumeroTelefono()));
                }
                else {
                    phoneNumber.setVisibility(View.GONE);
                }

                boolean isJiffy = contatto.isJiffy();

                // For non-Jiffy contacts both icons keep whatever visibility the layout defines.
                if(isJiffy) {
                    iconaJiffy.setVisibility(View.VISIBLE);
                    iconaAffiliazioneJiffy.setVisibility(View.VISIBLE);

                    // A null affiliation counts as private: for example null or P2P shows the
                    // contacts icon, while P2B shows the office icon.
                    if(contatto.getTipoAffiliazione() != null && contatto.getTipoAffiliazione() != Contatto.TipoAffiliazione.P2P) {
                        iconaAffiliazioneJiffy.setBackgroundResource(R.drawable.icon_office);
                        iconaAffiliazioneJiffy.setContentDescription(context.getString(R.string.jiffy_business));
                    }
                    else {
                        iconaAffiliazioneJiffy.setBackgroundResource(R.drawable.icon_contatti);
                        iconaAffiliazioneJiffy.setContentDescription(context.getString(R.string.add_privato));
                    }
                }

                // Business contacts are only clickable when swipe is enabled
                if(swipeEnabled || (contatto.getTipoAffiliazione() == null || contatto.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2P)) {
                    convertView.findViewById(R.id.contatto).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(context != null) {
                                if(actionsListener != null)
                                    actionsListener.onContactOpen(contatto);
                            }
                        }
                    });
                }
            }
        }
        catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("RUBRICA", "catch eccezione generica standard element "+e.getMessage());
        }
        return convertView;
    }

    /**
     * Picks one of three paths: an existing photo URI, a photo file looked up for a non-internal
     * contact with an id, or initials with a placeholder border.
     */
    private void loadPhoto(Contatto c) {
        if (c.getPhotoUri() != null) {
            try {
                JiffyUtils.setContactPhoto(context, c, userImageView, borderImageView, initialsView);
            }
            catch (Exception e) {
                LogUtils.logError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage());
                LogUtils.logThrowable(e);
            }
        } else if (!c.isInterno() && c.getPhotoUri() == null && c.getIdContatto() != null) {
            final boolean hasPhotoFile = RubricaUtils.hasPhotoFile(context, c);
            if (hasPhotoFile) {
                // Stores the file URI on the contact itself, so the next bind of the same contact
                // takes the first branch and skips the file lookup.
                c.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(context, c))));
                JiffyUtils.setContactPhoto(context, c, userImageView, borderImageView, initialsView);
            } else {
                JiffyUtils.setContactPhoto(context, c, userImageView, borderImageView, initialsView);
            }
        } else {
            try {
                String resp = RubricaUtils.getInitials(c);

                // With no initials to show, the border image falls back to a company icon for P2B
                // contacts and to a generic avatar for every other affiliation, null included.
                if (resp == null || resp.equals("")) {
                    initialsView.setText(RubricaUtils.getInitials(c));
                    borderImageView.setVisibility(View.VISIBLE);
                    borderImageView.setImageResource((c.getTipoAffiliazione() == Contatto.TipoAffiliazione.P2B) ? R.drawable.icon_azienda_conv : R.drawable.icon_avatar_no_rubrica);
                } else {
                    initialsView.setText(RubricaUtils.getInitials(c));
                    borderImageView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
    }

    /**
     * Implemented by the hosting screen; onContactOpen gets a row tap and onContactDelete gets a
     * tap on the row's delete action.
     */
    public interface JiffyPreferitiRecentiActionsListener {
        void onContactOpen(Contatto contatto);
        void onContactDelete(Contatto contatto, int position);
    }
}
