/*
 * Chooses which phone number of a contact or merchant a Jiffy transfer goes to, then hands over to
 * JiffyDestinatarioFragment. onCreate reads the contact and flags from the arguments, and
 * onPresenterReady asks the presenter to look the contact up. The answer comes back through
 * showUserNumber, showMerchantNumber or onJiffyUserNotFound, which all end in showNumberSelection.
 * With at most one number it goes straight on; otherwise createSections fills a ListView whose row
 * clicks navigate with the picked number. contatto and merchantContatto are shared state, and
 * navigation uses whichever is set.
 */
package com.velvonia.presentation.fragment.jiffypay.pagamento;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.jiffy.JiffyNumeriContracts;
import com.velvonia.applogic.presenters.jiffy.JiffyNumeriPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Contatto;
import com.velvonia.model.LMerchantContatto;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * onPresenterReady casts the presenter it receives to the class named here.
 */
@WithPresenter(presenterClass = JiffyNumeriPresenter.class)
public class JiffyScegliNumeroFragment extends PresenterHelperFragment implements JiffyNumeriContracts.View, JiffyActivity.OnBackClickListener {


    /**
     * Set in onPresenterReady; null before the presenter is ready.
     */
    public JiffyNumeriContracts.ActionsListener numeriActionsListener;
    /**
     * Comes from the CONTACT argument. showUserNumber updates it, and showMerchantNumber sets it
     * to null when a merchant with a contact is found.
     */
    private Contatto contatto;
    /**
     * Non-null only after showMerchantNumber got a merchant carrying a contact; it then takes
     * priority in showNumberSelection and, through the null contatto, in goToDestinatarioFragment.
     */
    private LMerchantContatto merchantContatto;
    boolean isJiffy = false;
    boolean isP2P = false;

    private boolean externalDestinatario = false;

    /**
     * From IS_FROM_PREFERITI; when true, createSections keeps only entries flagged as the
     * contact's Jiffy number.
     */
    boolean fromPreferiti = false;

    /**
     * Held as a field, so in the external branch of createSections a value left by an earlier
     * entry or earlier call carries over when the contact has no main number.
     */
    private boolean selectedIsJiffy = false;

    private SelectPhoneAdapter phoneAdapter;

    private ListView phoneList;

    public JiffyScegliNumeroFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tealium features
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay), getString(R.string.tealium_flusso_name_jiffy_trasferiment), getString(R.string.tealium_step_name_scegli_numero));
        }
        // getArguments() and the CONTACT parcelable must be present, because onCreateView
        // dereferences contatto straight away; missing boolean keys read as false.
        Bundle args = getArguments();
        this.contatto = (Contatto) args.getParcelable("CONTACT");

        this.externalDestinatario = args.getBoolean("DESTINATARIO_PAGAMENTO_ESTERNO");
        this.fromPreferiti = args.getBoolean("IS_FROM_PREFERITI", false);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Starts the lookup with the session time from the host's Jiffy profile; the result
        // arrives in one of the view callbacks below.
        this.numeriActionsListener = (JiffyNumeriPresenter) presenter;
        long timeSession = ((JiffyActivity) getActivity()).getJiffyProfile().getTimeSession();
        numeriActionsListener.selectNumber(getActivity(), contatto, timeSession);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isJiffy = contatto.isJiffy();
        // isP2P is true when no affiliation type is set or when it equals P2P.
        isP2P = ((contatto.getTipoAffiliazione() == null) || (contatto.getTipoAffiliazione().equals(Contatto.TipoAffiliazione.P2P))) ? true : false;

        View v;
        v = inflater.inflate(R.layout.fragment_jiffy_scegli_numero, container, false);

        phoneList = (ListView) v.findViewById(R.id.phone_numbers_list);

        return v;
    }

    @Override
    public void showUserNumber(Utente utente, long timeSession)
    {
        LogUtils.logInfo("JiffyScegliNumeroFragment", "numeroJiffyP2PAbilitato called");
        // A found user overwrites the contact's main number, affiliation, contact type and masked
        // name, and marks it as Jiffy; a null user leaves the contact untouched.
        if (utente != null){
            contatto.setHasJiffy(true);
            contatto.setNumeroTelefono(utente.getNumeroTelefono());
            contatto.setTipoAffiliazione(utente.getTipoAffiliazione());
            contatto.setTipoContatto(utente.getTipoContatto());
            contatto.setNomeAsteriscato(utente.getNomeAsteriscato());
        }

        // Only a positive session time is passed to the host, so zero or a negative value keeps
        // the current one.
        if (timeSession > 0) {
            ((JiffyActivity) getActivity()).setTimeSession(timeSession);
        }

        showNumberSelection();
    }

    @Override
    public void showMerchantNumber(LMerchantContatto merchant)
    {
        LogUtils.logInfo("JiffyScegliNumeroFragment", "onMerchantFound called");
        // Only a merchant carrying a contact takes this branch. Its contact is marked Jiffy and
        // P2B and takes the merchant's first and last name when present. contatto is then nulled
        // so later steps use the merchant; otherwise the original contact stays in use.
        if ((merchant != null) && (merchant.getContatto() != null))
        {
            Contatto tmpContatto = merchant.getContatto();

            tmpContatto.setHasJiffy(true);
            tmpContatto.setTipoAffiliazione(Contatto.TipoAffiliazione.P2B);

            if (merchant.getMerchant() != null)
            {
                tmpContatto.setNome(merchant.getMerchant().getNome());
                tmpContatto.setCognome(merchant.getMerchant().getCognome());
            }

            merchant.setContatto(tmpContatto);
            this.merchantContatto = merchant;
            this.contatto = null;
        }
        showNumberSelection();
    }

    @Override
    public void onJiffyUserNotFound() {
        LogUtils.logInfo("JiffyScegliNumeroFragment", "nummeroNonAbilitatoJiffy called");
        showNumberSelection();
    }
    
    private void showNumberSelection()
    {
        Contatto currentContatto;

        if (this.merchantContatto != null)
        {
            currentContatto = this.merchantContatto.getContatto();
        }
        else
        {
            currentContatto = this.contatto;
        }
        
        // Is there a possible number selection ?
        if (        ((currentContatto.getNumeriTelefono() != null)
                    && (currentContatto.getNumeriTelefono().size() > 1)) ||
                    ((currentContatto.getRicaricaCellulare() != null)
                    && (currentContatto.getRicaricaCellulare().size() > 1))
           )
        {
            LogUtils.logInfo("JiffyScegliNumeroFragment", "Selection view will be displayed soon.....");
            // The back button is wired only when the list is shown, and it delegates to the
            // activity's back handling.
            getView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            createSections(currentContatto);
        }
        else
        {
            LogUtils.logInfo("JiffyScegliNumeroFragment", "No selection is necessary. Compilation fragment will be shown!");
            goToDestinatarioFragment(true, null);
        }
    }

    /**
     * Builds one PhoneInfo per candidate number, then either navigates directly or fills the list.
     */
    private void createSections(Contatto currentContact) {
        LogUtils.logInfo("JiffyScegliNumeroFragment", "createSectionsNumero called");

        String nickname;
        String phoneNumber;
        List<PhoneInfo> phoneInfoList = null;
        PhoneInfo phoneInfo;

        try {
            // All the phone numbers will be shifted into a structure that will be sent to an Adapter
            // known phone numbers will be added
            phoneInfoList = new ArrayList<PhoneInfo>();

            // is the contact external or internal?
            if (currentContact.isInterno()) {
                if (! currentContact.getNumeriTelefono().isEmpty()) {
                    for (String numeroTelefono : currentContact.getNumeriTelefono()) {
                        nickname = "";

                        selectedIsJiffy = false;

                        if (currentContact.isJiffy()) {
                            // An entry is flagged Jiffy only if the contact is Jiffy and the
                            // number equals its main number, ignoring case.
                            if (numeroTelefono.equalsIgnoreCase(currentContact.getNumeroTelefono())) {
                                selectedIsJiffy = true;
                            }
                        }

                        // Coming from favourites, non-Jiffy numbers are dropped. For example,
                        // numbers [A, B] with Jiffy main number B leave only B, which then
                        // triggers direct navigation below.
                        if (fromPreferiti && !selectedIsJiffy) {
                            continue;
                        }

                        phoneInfo = new PhoneInfo(numeroTelefono, nickname, selectedIsJiffy, currentContact.getTipoAffiliazione());
                        phoneInfoList.add(phoneInfo);
                    }
                }
            } else {
                if (! currentContact.getRicaricaCellulare().isEmpty()) {
                    for (RicaricaCellulare ricaricaCellulare : currentContact.getRicaricaCellulare()) {
                        nickname = "";
                        phoneNumber = ricaricaCellulare.getCellulare();

                        // without a known number the previous Jiffy flag is kept
                        if (currentContact.getNumeroTelefono() != null) {
                            selectedIsJiffy = currentContact.isJiffy()
                                    && phoneNumber.equalsIgnoreCase(currentContact.getNumeroTelefono());
                        }

                        // A null nickname stays empty, so the row hides its nickname label.
                        if (ricaricaCellulare.getNickname() != null) {
                            nickname = ricaricaCellulare.getNickname();
                        }

                        if (fromPreferiti && !selectedIsJiffy) {
                            continue;
                        }

                        phoneInfo = new PhoneInfo(phoneNumber, nickname, selectedIsJiffy, currentContact.getTipoAffiliazione());
                        phoneInfoList.add(phoneInfo);
                    }
                }
            }

            // Exactly one surviving entry skips the list. isDefaultNumber is true, so the number
            // passed is not used and the contact or merchant itself goes on. Zero or several
            // entries show the list, which is empty when nothing survived.
            if ((phoneInfoList != null) && (phoneInfoList.size() == 1) && (phoneInfoList.get(0) != null)) {
                goToDestinatarioFragment(true, phoneInfoList.get(0).phoneNumber);
            } else {
                phoneAdapter = new SelectPhoneAdapter(getActivity(), phoneInfoList);

                phoneList.setAdapter(phoneAdapter);
                phoneList.setOnItemClickListener(new PhoneNumberClickListener());

                // now we can hide the lock if it was present
                ((JiffyActivity) getActivity()).hideProgress();
            }
        } catch (Exception ex) {
            // Any exception, such as one from a null number list, is only logged, and the screen
            // is left as it is.
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * isDefaultNumber or an empty selectedNumber sends the contact, or the merchant when contatto
     * is null; otherwise only the picked number is sent as a manual number.
     */
    private void goToDestinatarioFragment(boolean isDefaultNumber, String selectedNumber) {
        LogUtils.logInfo("JiffyScegliNumeroFragment", "goToDestinatarioFragment");

        ((JiffyActivity) getActivity()).showProgress();

        // go to JiffyDestinatarioFragment
        JiffyDestinatarioFragment fragment;
        // The transaction tag tells the external and internal recipient flows apart.
        String fragmentTag = externalDestinatario ? "DESTINATARIO_PAGAMENTO_ESTERNO" : "DESTINATARIO_PAGAMENTO";

        if (isDefaultNumber || TextUtils.isEmpty(selectedNumber)) {
            if (this.contatto != null) {
                fragment = JiffyDestinatarioFragment.newInstanceForContact(this.contatto);
            } else {
                fragment = JiffyDestinatarioFragment.newInstanceForMerchant(this.merchantContatto);
            }
        }
        else {
            // user has selected a number different from the default (single out selectedNumber)
            fragment = JiffyDestinatarioFragment.newInstanceForManualNumber(selectedNumber);
        }

        // replace removes this fragment's view, but the unnamed back stack entry lets back restore
        // it.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.page_container, fragment, fragmentTag)
                .addToBackStack(null).commit();
    }

    @Override
    public void setLoading(boolean b) {
        ((JiffyActivity) getActivity()).setLoading(b);
    }

    @Override
    public void showRetry() {
        ((JiffyActivity) getActivity()).showRetry();
    }

    /**
     * Shows the session-deleted dialog through DialogUtils.
     */
    @Override
    public void showContent() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    /**
     * Shows the lock-screen alert through DialogUtils.
     */
    @Override
    public void hideProgress43() {
        DialogUtils.showLockscreenAlert(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void showError(String error) {
        // Shows a one-button dialog with an info icon, an empty title and the error text; pressing
        // Ok runs the activity's back handling. Failures while showing it are only logged.
        try {
            GenericDialogFragment dialogFragment = GenericDialogFragment.newInstanceLeftOnly(
                    R.drawable.icon_info_small, "", error, "Ok");

            dialogFragment.show(getActivity().getSupportFragmentManager(),
                    GenericDialogFragment.TAG);
            dialogFragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                @Override
                public void onActionClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }
    }

    /*========================================
                         Phone numbers adapter
    ========================================*/

    private class PhoneNumberClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The log text names a recharge landing mode, but nothing is launched; the row's entry
            // is looked up by position, and a null entry is ignored.
            LogUtils.logInfo("AddressBook", "GoToRicaricaCellListener, onClick(), going to Activity:[" + RicaricheActivity.LANDING_MODE.RICARICA_CELLULARE + "]");

            PhoneInfo phoneInfo = phoneAdapter.getPhoneInfo(position);

            if (phoneInfo != null) {
                goToDestinatarioFragment(false, phoneInfo.phoneNumber);
            }
        }

    }
    
    /**
     * Every getView call inflates a fresh row; convertView is not reused.
     */
    private class SelectPhoneAdapter extends BaseAdapter
    {
        private Context context;
        private List<PhoneInfo> phoneInfos;

        @Override
        public Object getItem(int position) {
            return getPhoneInfo(position);
        }

        @Override

        public long getItemId(int position) {
            // Every row reports id 0, so clicks are resolved by position alone.
            return 0;
        }

        public SelectPhoneAdapter(Context context, List<PhoneInfo> phoneInfos)
        {
            super();

            this.context    = context;
            this.phoneInfos = phoneInfos;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return (this.phoneInfos == null) ? 0 : this.phoneInfos.size();
        }

        public PhoneInfo getPhoneInfo(int index) {
            // Returns null for a null or empty list or for an index at or past the end, which is
            // why callers check for null.
            return ((this.phoneInfos == null) || (this.phoneInfos.size() == 0) || (index >= this.phoneInfos.size())) ? null : this.phoneInfos.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View result;

            // get the current address book entity info
            PhoneInfo phoneInfo = getPhoneInfo(position);

            // is valid?
            if (phoneInfo != null)
            {
                // get the list row
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating without a parent means the root layout params from the row's XML are
                // not applied.
                result = inflater.inflate(R.layout.item_jiffy_scegli_numero, null);

                TextView  phoneNicknameLabel   = (TextView)  result.findViewById(R.id.section_nickname);
                TextView  phoneNumberLabel     = (TextView)  result.findViewById(R.id.section_number);
                ImageView jiffyLogo            = (ImageView) result.findViewById(R.id.iv_icona_jiffy);
                ImageView jiffyAffiliationIcon = (ImageView) result.findViewById(R.id.iv_modalita_adesione_jiffy);

                LogUtils.logInfo("JiffyScegliNumeroFragment", "------------ Item " + position + " ----------------------------------------");

                if (! TextUtils.isEmpty(phoneInfo.phoneNumber))
                {
                    LogUtils.logInfo("JiffyScegliNumeroFragment", "    Phone Number " + phoneInfo.phoneNumber);
                    phoneNumberLabel.setText(phoneInfo.phoneNumber);
                    // The accessibility description comes from RubricaUtils.spaceOutCharacters
                    // applied to the number, not from the raw text.
                    phoneNumberLabel.setContentDescription(RubricaUtils.spaceOutCharacters(phoneInfo.phoneNumber));
                }
                else
                {
                    LogUtils.logDebug("JiffyScegliNumeroFragment", "    There isn't any Phone Number to show!");
                }

                if (! TextUtils.isEmpty(phoneInfo.nickname))
                {
                    LogUtils.logInfo("JiffyScegliNumeroFragment", "    Nickname " + phoneInfo.nickname);
                    phoneNicknameLabel.setText(phoneInfo.nickname);
                    phoneNicknameLabel.setContentDescription(phoneInfo.nickname);
                    phoneNicknameLabel.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.logInfo("JiffyScegliNumeroFragment", "    There isn't any Nickname to show!");
                    phoneNicknameLabel.setVisibility(View.GONE);
                }

                // Jiffy rows show the logo and an affiliation icon: the office icon for P2B, the
                // contacts icon for anything else. Non-Jiffy rows leave both icons as the layout
                // defines them.
                if (phoneInfo.isJiffyNumber)
                {
                    LogUtils.logInfo("JiffyScegliNumeroFragment", "    This is a Jiffy number");

                    if (phoneInfo.affiliationType == Contatto.TipoAffiliazione.P2B)
                    {
                        jiffyAffiliationIcon.setBackgroundResource(R.drawable.icon_office);
                        jiffyAffiliationIcon.setContentDescription(getActivity().getString(R.string.jiffy_business));
                    } else {
                        jiffyAffiliationIcon.setBackgroundResource(R.drawable.icon_contatti);
                        jiffyAffiliationIcon.setContentDescription(getActivity().getString(R.string.add_privato));
                    }

                    jiffyLogo.setVisibility(View.VISIBLE);
                    jiffyAffiliationIcon.setVisibility(View.VISIBLE);
                }
                else
                {
                    LogUtils.logInfo("JiffyScegliNumeroFragment", "    This is NOT a Jiffy number");
                }

                LogUtils.logInfo("JiffyScegliNumeroFragment", "------------------------------------------------------------");
            }
            else
            {
                LogUtils.logInfo("JiffyScegliNumeroFragment", "Item " + position + ": is a NULL object");
                // A null entry yields a null row.
                result = null;
            }

            // return the list item
            return(result);
        }
    }

    /**
     * Holds one list row: its number, nickname, Jiffy flag and the contact's affiliation type.
     */
    private class PhoneInfo
    {
        public String  phoneNumber;
        public String  nickname;
        public boolean isJiffyNumber;
        public Contatto.TipoAffiliazione affiliationType;

        public PhoneInfo(String phoneNumber, String nickname, boolean isJiffy, Contatto.TipoAffiliazione affiliationType)
        {
            this.phoneNumber    = phoneNumber;
            this.nickname       = nickname;
            this.isJiffyNumber  = isJiffy;
            this.affiliationType = affiliationType;
        }
    }

    /**
     * Handles the host's back hook by popping the top back stack entry at once rather than
     * queueing the pop.
     */
    @Override
    public void onBackClicked() {
        LogUtils.logInfo("JiffyScegliNumeroFragment", "onBackPressed");

        getFragmentManager().popBackStackImmediate();
    }
}
