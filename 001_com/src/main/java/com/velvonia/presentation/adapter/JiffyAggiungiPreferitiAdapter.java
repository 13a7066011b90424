package com.velvonia.presentation.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyAggiungiPreferitiContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.presentation.fragment.jiffypay.definizionedestinatario.JiffyAggiungiPreferitiFragment;
import com.velvonia.presentation.views.utils.CropTransformation;
import com.velvonia.presentation.views.utils.RubricaUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter per gestire la visualizzazione di selezione contatti da rubrica per
 * definizione destinatari di pagamento JIFFY.
 */
public class JiffyAggiungiPreferitiAdapter extends BaseAdapter {

    private static final String TAG = JiffyAggiungiPreferitiAdapter.class.getSimpleName();
    public boolean multiSelect;
    private ArrayList<Contatto> contacts;

    private JiffyAggiungiPreferitiFragment fragment = null;
    private String filter = null;
    private List<Integer> selectedPositions;
    private ArrayList<Contatto> selectedContacts;

    private JiffyAggiungiPreferitiContracts.ActionsListener actionsListener;
    private boolean onlyCertified;

    @Override
    public Object getItem(int i) {
        return getContact(i);
    }


    /**
     * Costruttore dell'adapter con fragment di riferimento e set di contatti
     * @param caller Fragment JiffyAggiungiPreferitiFragment padre dell'adapter
     * @param list Array contatti validi
     */
    public JiffyAggiungiPreferitiAdapter(JiffyAggiungiPreferitiFragment caller, ArrayList<Contatto> list) {
        this.contacts = list;
        this.fragment = caller;
        this.selectedContacts = new ArrayList<>();
        this.selectedPositions = new ArrayList<>();
    }

    /**
     * Costruttore dell'adapter con fragment di riferimento, presenter e set di contatti
     * @param caller Fragment JiffyAggiungiPreferitiFragment padre dell'adapter
     * @param list Array contatti validi
     * @param actionsListener Presenter relativo all'adapter
     */
    public JiffyAggiungiPreferitiAdapter(JiffyAggiungiPreferitiFragment caller, ArrayList<Contatto> list,
                                         JiffyAggiungiPreferitiContracts.ActionsListener actionsListener) {
        this(caller, list);
        this.actionsListener = actionsListener;
    }


    @Override
    public View getView(final int position, View candidateView, ViewGroup parent) {
        try {


            // Without an attached activity there is no inflater, so the row view is null.
            if (this.fragment != null && this.fragment.getActivity() != null) {

                final Contatto contatto = this.contacts.get(position);
                LayoutInflater inflater = (LayoutInflater) this.fragment.getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Rows are never removed from the list. A contact that must not appear is drawn
                // with the hidden layout instead, so that positions keep matching the contacts
                // list and selectedPositions. That covers null, the user themself, filtered,
                // uncertified while certified-only, hidden, non-Jiffy or already a Jiffy
                // favourite.
                if (contatto == null || contatto.isMyself() || RubricaUtils.doesNotMatchQuery(contatto,filter)
                        || RubricaUtils.isHiddenPersonal(contatto,onlyCertified) || RubricaUtils.isContactInvalid(contatto)
                        || !contatto.isJiffy() || contatto.isPreferitoJiffy()){
                    candidateView = createHiddenView(inflater, position, candidateView, parent);
                } else {
                    candidateView = createContactView(contatto, inflater, position, candidateView, parent);
                }
            } else {
                candidateView = null;
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError(TAG, "catch generic exception" + e.getMessage());
        }
        return candidateView;
    }


    /**
     * Visualizzazione elemento nascosto
     */
    public View createHiddenView(LayoutInflater layoutInflater, int position, View candidateView, ViewGroup parent) {
        // A new view is inflated on every call, and the recycled candidateView is not reused.
        candidateView = layoutInflater.inflate(R.layout.item_list_addressbook_hidden, null);
        return candidateView;
    }


    public View createContactView(final Contatto contatto, LayoutInflater layoutInflater, final int position, View candidateView, ViewGroup parent) {
        try {
            candidateView = layoutInflater.inflate(R.layout.item_list_aggiungi_preferito_jiffy, null);
            String name = RubricaUtils.getContactDisplayName(contatto);
            boolean nameEmpty = RubricaUtils.isBlank(name);
            // A blank name becomes a single space so that charAt(0) has a character. A space is
            // not a letter, so no letter header is shown.
            if (nameEmpty) {
                name = " ";
            }
            TextView alphabet = (TextView) candidateView.findViewById(R.id.alphabet);
            char firstChar = Character.toUpperCase(name.charAt(0));
            // Normal mode shows a letter header where the initial changes. Certified-only mode
            // shows one title above the first visible row.
            if (!onlyCertified) {
                if (Character.isLetter(firstChar) && isNewLetterSection(firstChar, position)) {
                    alphabet.setText(Character.toUpperCase(firstChar) + "");
                    alphabet.setTextSize(14f);
                    alphabet.setVisibility(View.VISIBLE);
                } else {
                    alphabet.setVisibility(View.GONE);
                }
            } else {
                // True only for the first row drawn visible by getView, so the certified title
                // appears once, above that row.
                if (allPrecedingHidden(position)) {
                    alphabet.setText(fragment.getResources().getString(R.string.tutti_i_miei_contatti_certificati));
                    alphabet.setTextSize(16f);
                    alphabet.setVisibility(View.VISIBLE);
                } else {
                    alphabet.setVisibility(View.GONE);
                }
            }

            TextView nickNameTextView = (TextView) candidateView.findViewById(R.id.nickname);
            TextView nameTextView = (TextView) candidateView.findViewById(R.id.name);
            final TextView surnameTextView = (TextView) candidateView.findViewById(R.id.surname);
            TextView iniziali = (TextView) candidateView.findViewById(R.id.iniziali_contatto);
            LinearLayout pannelloContattoCertificato = (LinearLayout) candidateView.findViewById(R.id.rubrica_pannello_contatto_certificato);
            LinearLayout pannelloContattoTelefono = (LinearLayout) candidateView.findViewById(R.id.rubrica_pannello_contatto_telefonico);

            ImageView userImg = (ImageView) candidateView.findViewById(R.id.user_img);
            ImageView imgBorder = (ImageView) candidateView.findViewById(R.id.img_border);

            if (contatto.getFoto() != null) {
                // In this branch the photo is loaded from the URI already set, or the initials
                // are shown when there is none.
                if (contatto.isInterno() || contatto.getPhotoUri() != null) {
                    loadPhoto(contatto, userImg, imgBorder, iniziali);
                } else {
                    if (RubricaUtils.hasPhotoFile(fragment.getActivity(), contatto)) {
                        // caricamento foto da disco
                        contatto.setPhotoUri(Uri.fromFile(new File(RubricaUtils.getContactPhotoPath(fragment.getActivity(), contatto))));
                        loadPhoto(contatto, userImg, imgBorder, iniziali);
                    } else {
                        // The photo URI is null here, so loadPhoto shows the initials while the
                        // presenter is asked for the photo. actionsListener is set only by the
                        // three-argument constructor.
                        loadPhoto(contatto, userImg, imgBorder, iniziali);
                        // richiesta della foto tramite presenter
                        actionsListener.saveFavoriteNumber(fragment.getActivity(), contatto.getIdContatto());
                    }
                }
            } else {
                try {
                    loadPhoto(contatto, userImg, imgBorder, iniziali);
                } catch (Exception e) {
                    LogUtils.logError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage());
                    LogUtils.logThrowable(e);
                }
            }

            if (!RubricaUtils.isBlank(contatto.getNickname())) {
                nickNameTextView.setText(contatto.getNickname().toUpperCase());
            } else {
                nickNameTextView.setVisibility(View.GONE);
            }

            if (!RubricaUtils.isCompany(contatto)) {
                if (contatto.getNome() != null)
                    nameTextView.setText(contatto.getNome());
                else
                    nameTextView.setVisibility(View.GONE);
            } else {
                if (contatto.getRagioneSociale() != null)
                    nameTextView.setText(contatto.getRagioneSociale());
                else
                    nameTextView.setVisibility(View.GONE);
            }

            if (contatto.getCognome() != null) {
                surnameTextView.setText(contatto.getCognome());
            } else {
                surnameTextView.setVisibility(View.GONE);
            }

            if (contatto.isInterno()) {
                pannelloContattoTelefono.setVisibility(View.VISIBLE);
            }
            if (contatto.isConCoccarda()) {
                pannelloContattoCertificato.setVisibility(View.VISIBLE);
            }

            final CheckBox check = (CheckBox) candidateView.findViewById(R.id.check_box_unisci);
            final LinearLayout itemUnisciContainer = (LinearLayout) candidateView.findViewById(R.id.item_unisci_container);

            // In multi-select mode every contact row is added to the selection the first time it
            // is drawn. The selection therefore grows as rows scroll into view, and rows never
            // rendered stay unselected.
            if (multiSelect) {
                // Integer values are compared with equals, so contains finds a position by value,
                // not by identity.
                if (!selectedPositions.contains(new Integer(position))) {
                    selectedPositions.add(new Integer(position));
                    selectedContacts.add(contatto);
                }
            }

            // The view is inflated anew at each call, so the check state and background are always
            // rebuilt from selectedPositions.
            if (selectedPositions.contains(new Integer(position))) {
                check.setChecked(true);
                itemUnisciContainer.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.green_main_C4DBBC));
            } else {
                check.setChecked(false);
                itemUnisciContainer.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.gray_main_F5F5F5));
            }


            candidateView.setClickable(true);
            // The listener toggles the row. selectedPositions and selectedContacts are always
            // added to and removed from together, so they stay in step.
            candidateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check.isChecked()) {
                        check.setChecked(false);
                        itemUnisciContainer.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.gray_main_F5F5F5));
                        // The Integer object makes this call List.remove(Object), which removes by
                        // value. A plain int would call remove(int) and delete whatever entry sits
                        // at that index instead.
                        selectedPositions.remove(new Integer(position));
                        selectedContacts.remove(contatto);
                    } else {
                        check.setChecked(true);
                        itemUnisciContainer.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.green_main_C4DBBC));

                        if (!selectedPositions.contains(new Integer(position))) {
                            selectedPositions.add(new Integer(position));
                            selectedContacts.add(contatto);
                        }
                    }
                }
            });


        } catch (Exception e) {
            LogUtils.logThrowable(e);
            LogUtils.logError("RUBRICA", "catch eccezione generica standard element " + e.getMessage());
        }

        return candidateView;
    }


    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        // Turning multi-select off replaces both lists. A list obtained earlier from
        // getSelectedContacts keeps its old contents.
        if (!multiSelect) {
            this.selectedPositions = new ArrayList<>();
            this.selectedContacts = new ArrayList<>();
        }
    }

    public void loadPhoto(final Contatto contatto, final ImageView userImg, final ImageView imgBorder, final TextView iniziali) {
        try {
            if (contatto.getPhotoUri() == null) {
                setInitials(contatto, iniziali, imgBorder);
            } else {
                // Picasso neither reads nor writes its memory cache, so a photo file rewritten at
                // the same URI is reloaded on every bind. On success the initials are hidden, and
                // on error they are shown instead.
                Picasso.with(this.fragment.getActivity()).load(contatto.getPhotoUri()).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new CropTransformation(contatto.getPhotoUri())).into(userImg, new Callback() {
                    @Override
                    public void onSuccess() {
                        iniziali.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError() {
                        setInitials(contatto, iniziali, imgBorder);
                    }
                });
            }
            // The border is shown in every case, before the asynchronous load completes.
            imgBorder.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.logDebugWithError("RubricaAdapter", "Catch eccezione nella gestione immagine: " + e.getMessage(), e);
        }
    }


    private void setInitials(final Contatto contatto, final TextView iniziali, final ImageView imgBorder) {
        iniziali.setText(RubricaUtils.getInitials(contatto));
        imgBorder.setVisibility(View.VISIBLE);
    }


    /**
     * Verifica se la lettera associata all'elemento è la prima
     * della rispettiva visualizzazione.
     */
    private boolean isNewLetterSection(char currentInitial, int currentIndex) {
        // Index 0 never starts a section and index 1 always does. Other rows scan back, stopping
        // at index 1, to the nearest row not excluded by filter, certification or hidden state.
        // They compare that row's uppercased first letter with this one. For example, with Anna at
        // 2, a hidden row at 3 and Alberto at 4, row 4 finds ANNA, sees the same A, and gets no
        // header. An empty previous name or finding no visible row leaves true. The
        // scan also applies the self, Jiffy and favourite checks used in getView.
        boolean value = true;
        if (contacts != null && contacts.size() != 0) {
            if (currentIndex == 0) {
                value = false;
            } else if (currentIndex != 1) {
                for (int i = (currentIndex - 1); i >= 1; i--) {
                    Contatto contatto = contacts.get(i);
                    if (contatto != null && !contatto.isMyself() && contatto.isJiffy() && !contatto.isPreferitoJiffy()
                            && !RubricaUtils.doesNotMatchQuery(contatto,filter) && !RubricaUtils.isHiddenPersonal(contatto,onlyCertified) && !RubricaUtils.isContactInvalid(contatto)) {
                        String prevName = RubricaUtils.getContactDisplayName(contatto);
                        if (!RubricaUtils.isBlank(prevName)) {
                            char firstLetter = prevName.toUpperCase().charAt(0);
                            value = currentInitial != firstLetter;
                        }
                        break;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Verifica se gli elementi associate alle posizioni precedenti risultano
     * tutti "nascosti" o appartengono alla selezione dei contatti "Certificati"
     */
    private boolean allPrecedingHidden(int index) {
        // An empty list gives false and index 0 gives true. Otherwise the result is true only when
        // every earlier row is excluded by filter, certification, hidden state, self, Jiffy or
        // favourite checks.
        boolean value = false;
        if (contacts == null || contacts.size() == 0) {
            value = false;
        } else if (index == 0) {
            value = true;
        } else {
            value = true;
            for (int i = (index - 1); i >= 0; i--) {
                Contatto contatto = contacts.get(i);
                if (contatto != null && !contatto.isMyself() && contatto.isJiffy() && !contatto.isPreferitoJiffy()
                        && !RubricaUtils.doesNotMatchQuery(contatto,filter) && !RubricaUtils.isHiddenPersonal(contatto,onlyCertified) && !RubricaUtils.isContactInvalid(contatto)) {
                    value = false;
                    break;
                }
            }
        }
        return value;
    }


    @Override
    public int getCount() {
        return (this.contacts != null) ? this.contacts.size() : 0;
    }

    /**
     * Restituisce il numero totale di contatti
     * @return int
     */
    public int getContactCount() {
        return (this.contacts != null) ? this.contacts.size() : 0;
    }


    /**
     * Restituisce l'elemento contatto alla posizione passata come parametro
     *
     * @param position int
     * @return Contatto
     */
    public Contatto getContact(int position) {
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the contact's hashCode, and null entries get 0.
        return (getContact(position) != null) ? getContact(position).hashCode() : 0;
    }

    public ArrayList<Contatto> getSelectedContacts() {
        return selectedContacts;
    }

    public ArrayList<Contatto> getContacts() {
        return contacts;
    }

    /**
     * Effettua la ricerca all'interno della lista contatti del primo elemento associato a un prefisso.
     * @param prefix Prefisso del contatto da ricercare
     * @return In caso di successo indice del contatto trovato, altrimenti -1
     */
    public int findPositionByPrefix(String prefix){
        int value = -1;
        if(prefix == null || contacts == null){
            value = -1;
        }else{
            // The match is case-insensitive on the trimmed display name, and the first match wins
            // even if that row is drawn hidden. The result is -1 when nothing matches or either
            // input is null.
            for(int i = 0 ; i < contacts.size() ; i++){
                Contatto contatto = contacts.get(i);
                if(contatto != null && RubricaUtils.getContactDisplayName(contatto) != null && RubricaUtils.getContactDisplayName(contatto).trim().toUpperCase().startsWith(prefix.toUpperCase())){
                    value = i;
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Visualizza solo contatti "certificati"
     * @param onlyCertified Flag contatti certificati
     */
    public void setOnlyCertified(boolean onlyCertified) {
        this.onlyCertified = onlyCertified;
    }

    /**
     * Applica il filtro di ricerca sugli elementi della lista
     * @param filter String
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Restituisce true se gli elementi della lista sono tutti filtrati
     * @return Flag elementi filtrati
     */
    public boolean areAllHidden() {
        // An empty list also yields true. Null, filter, certification and hidden state count
        // here, as do the self, Jiffy and favourite checks from getView.
        boolean value = true;
        for (Contatto contatto : contacts){
            if(contatto == null || contatto.isMyself() || !contatto.isJiffy() || contatto.isPreferitoJiffy() || RubricaUtils.doesNotMatchQuery(contatto,filter) || RubricaUtils.isHiddenPersonal(contatto,onlyCertified) || RubricaUtils.isContactInvalid(contatto) ) {
                value = true;
            }else{
                value = false;
                break;
            }
        }
        return value;
    }

    @SuppressWarnings("unused")
    static class ViewHolder {

    }

}
