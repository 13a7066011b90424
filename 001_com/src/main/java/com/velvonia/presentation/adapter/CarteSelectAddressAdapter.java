/*
 * Drives a RecyclerView screen where the user picks where a card goes: home, their own branch,
 * another branch found by search, or a third-party address. The integer selectedType, set from the
 * header spinner, decides getItemCount and which row type sits at each position. Every setter
 * calls notifyDataSetChanged, so all rows are rebuilt from the shared adapter state. Lists arrive
 * from outside through setCountries, setProvinces, setMunicipalities, setCaps and
 * onSearchResponse, while loads and searches are requested through actionsListener. proceed reads
 * the current mode and footer flags and pushes the next fragment on the hosting activity.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.location.Address;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteSelectAddressContracts;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.FilialeUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidator;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request.RequestFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request.RequestFilialiServiceRicercaFilialiGeolocPayload;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.response.ResponseFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getelencocap.response.Cap;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.presentation.activity.carte.AbstractCardFluxSelectAddressActivity;
import com.velvonia.presentation.activity.carte.CarteVariazioneIndirizzoActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo.CarteSelectAddressAltraFilialeFragment;
import com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo.CarteSelectAddressRiepilogoFragment;
import com.velvonia.presentation.utils.CardUIHelper;
import com.velvonia.presentation.views.HeaderSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.LabelledComponent;
import com.velvonia.presentation.views.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CarteSelectAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String tag = CarteSelectAddressAdapter.class.getSimpleName();

    private final Context context;
    /**
     * Receives the work of each debounced branch search from the Timer thread, so view and adapter
     * changes are made on the handler's thread.
     */
    private final Handler handler;
    /**
     * Hosts the child SupportMapFragment of the own-branch row, and its isAdded state gates the
     * map callback.
     */
    private final Fragment fragment;
    private final CarteDetail carteDetail;
    private final InfoCartaOutput cartaInfo;
    private List<CardBlock> cardBlocks;
    /**
     * Labels from the same string array as the header spinner, indexed by selectedType.
     * getSelectedTypeLabel reads it, so it must only be called while a mode from 0 up is selected.
     */
    private final String[] types;
    private String homeAddress;
    /**
     * Search results for mode 2. Only setLoading, addBranches and clearBranches change it, and
     * setLoading(true) empties it, so it is empty whenever loading is true.
     */
    private final ArrayList<FilialiServiceGeoloc> branches;
    /**
     * These four lists feed the presso terzi spinners. Each setter replaces its list and rebuilds
     * the rows, while resetTerzePartiLists empties the current list objects in place.
     */
    private List<Country> countries = new ArrayList<>();
    private List<Provincia> provinces = new ArrayList<>();
    private List<Comune> municipalities = new ArrayList<>();
    private List<Cap> caps = new ArrayList<>();
    private String smsNumber;
    private String emailAddress;
    /**
     * -1 means no mode is chosen and only the header shows. 0 is home, 1 own branch, 2 other
     * branch and 3 presso terzi, matching both the spinner positions and the types array.
     */
    private int selectedType;
    /**
     * The branch tapped in the results. It is kept across mode changes, but getSelectedBranch
     * exposes it only while mode 2 is active.
     */
    private FilialiServiceGeoloc selectedBranch;
    /**
     * Must be set before mode 1 is bound or proceeded, since both dereference it. Modes 0 and 3
     * also pass it on to the summary fragment.
     */
    private FilialiServiceGeoloc ownBranch;
    /**
     * Footer choice between ordinary mail and courier. It is forced to false when the card's
     * product code is an Oro exchange code.
     */
    private boolean sendByCourier;
    /**
     * The three notice flags mirror the footer check boxes, so a rebound footer restores them and
     * proceed can pass them on.
     */
    private boolean smsNotice = false;
    private boolean emailNotice;
    private boolean pushNotice;
    /**
     * The last scheduled search. It is cancelled on each new keystroke, so only the text left when
     * typing pauses is searched.
     */
    private TimerTask searchTask;
    /**
     * A single Timer whose background thread runs every debounced search, including the blocking
     * geocoding step.
     */
    private Timer timer;
    private CarteSelectAddressListener selectAddressListener;
    private CarteSelectAddressContracts.ActionsListener actionsListener;
    /**
     * Holder of the presso terzi row, captured in onCreateViewHolder. proceed and getAddressText
     * read its inputs, so mode 3 must have been laid out before proceed is called.
     */
    private VHTerzeParti vhTerzeParti;
    /**
     * True between a search request and its response. While true, one progress row is added at
     * position 2 in mode 2.
     */
    private boolean loading;
    /**
     * The header spinner adapter. Being non-null also marks that bindHeader has already done the
     * one-time header setup.
     */
    private HeaderSpinnerAdapter<String> typeAdapter;

    public CarteSelectAddressAdapter(Context context, Handler handler, Fragment fragment, CarteDetail carteDetail, InfoCartaOutput cartaInfo, List<CardBlock> cardBlocks, String homeAddress, String smsNumber, String emailAddress, CarteSelectAddressListener listener) {
        this.context = context;
        this.handler = handler;
        this.fragment = fragment;
        this.carteDetail = carteDetail;
        this.cartaInfo = cartaInfo;
        this.cardBlocks = cardBlocks;
        this.homeAddress = homeAddress;
        this.smsNumber = smsNumber;
        this.emailAddress = emailAddress;
        this.selectAddressListener = listener;
        this.timer = new Timer();
        this.branches = new ArrayList<>();
        // In the address change flow nothing is preselected, so only the header shows until the
        // user picks a mode. Elsewhere, home delivery (0) is the default.
        this.selectedType = isVariazioneIndirizzo() ? -1 : 0;
        this.types = this.context.getResources().getStringArray(R.array.carte_select_address_types);
    }

    public void setCardBlocks(List<CardBlock> cardBlocks) {
        this.cardBlocks = cardBlocks;
    }

    /**
     * Appends the payload's branch list. addBranches ends the loading state before the rows are
     * added.
     */
    public void onSearchResponse(ResponseFilialiServiceRicercaFilialiGeoloc filialiResponse) {
        addBranches(filialiResponse.getPayload().getListaFilialiGeoloc());
    }

    public void setOwnBranch(FilialiServiceGeoloc ownBranch) {
        this.ownBranch = ownBranch;
    }

    /**
     * Provinces are requested as soon as the listener arrives, so the province spinner can be
     * filled when mode 3 is shown. This must be called before any row that uses actionsListener
     * binds, such as the presso terzi row or a branch search.
     */
    public void setActionsListener(CarteSelectAddressContracts.ActionsListener actionsListener) {
        this.actionsListener = actionsListener;
        this.actionsListener.loadProvinces(this.context);
    }

    /**
     * Reorders the given list in place and keeps that same list. The entry whose code matches IT,
     * ignoring case, moves to index 0: [FR, it, DE] becomes [it, FR, DE]. If several entries
     * match, the last one is moved; with no match, the order is unchanged.
     */
    public void setCountries(List<Country> countries) {
        // Move country IT to first position
        Country countryIT = null;
        for (Country country : countries) {
            if (country.getCodice().equalsIgnoreCase("IT")) {
                countryIT = country;
            }
        }
        if (countryIT != null) {
            countries.remove(countryIT);
            countries.add(0, countryIT);
        }

        this.countries = countries;

        notifyDataSetChanged();
    }

    public void setProvinces(List<Provincia> provinces) {
        this.provinces = provinces;

        notifyDataSetChanged();
    }

    public void setMunicipalities(List<Comune> municipalities) {
        this.municipalities = municipalities;

        notifyDataSetChanged();
    }

    public void setCaps(List<Cap> caps) {
        this.caps = caps;

        notifyDataSetChanged();
    }

    /**
     * In modes 0, 1 and 3 this pushes the summary fragment with the mode label and address. The
     * three trailing nulls in modes 0 and 1 fill the province, city and CAP slots that mode 3
     * fills from its inputs. Mode 2 opens the branch fragment only when a branch was tapped, and
     * otherwise does nothing. With no mode (-1) an info dialog asks the user to fill the field.
     * context must be an AbstractCardFluxActivity, and an AbstractCardFluxSelectAddressActivity
     * for the dialog.
     */
    public void proceed() {
        switch (getSelectedType()) {
            case 0: // a casa
                AbstractCardFluxActivity.class.cast(context).pushFragment(CarteSelectAddressRiepilogoFragment.newInstance(
                        carteDetail, cartaInfo, getSelectedTypeLabel(), homeAddress, smsNotice, emailNotice, pushNotice, sendByCourier,
                        null, null, null, ownBranch), CarteSelectAddressRiepilogoFragment.TAG
                );
                break;

            case 1: // la tua filiale
                AbstractCardFluxActivity.class.cast(context).pushFragment(CarteSelectAddressRiepilogoFragment.newInstance(
                        carteDetail, cartaInfo, getSelectedTypeLabel(), ownBranch.getIndirizzo(), smsNotice, emailNotice, pushNotice, sendByCourier,
                        null, null, null, ownBranch), CarteSelectAddressRiepilogoFragment.TAG
                );
                break;

            case 2: // altra filiale
                if (getSelectedBranch() != null) {
                    AbstractCardFluxActivity.class.cast(context).pushFragment(CarteSelectAddressAltraFilialeFragment.newInstance(
                            carteDetail, cartaInfo, getSelectedBranch(), smsNotice, emailNotice, pushNotice, sendByCourier), CarteSelectAddressAltraFilialeFragment.TAG
                    );
                }
                break;

            case 3: // presso terzi
                // A blank address means nothing is pushed and the user stays on this screen.
                String addressText = getAddressText();
                if (!StringUtils.isBlank(addressText)) {
                    // The province code is looked up by the spinner's inner position in provinces,
                    // or sent as an empty string when that position is -1. City and CAP are sent
                    // as their input fields currently read.
                    AbstractCardFluxActivity.class.cast(context).pushFragment(CarteSelectAddressRiepilogoFragment.newInstance(
                            carteDetail, cartaInfo, getSelectedTypeLabel(), addressText, smsNotice, emailNotice, pushNotice, sendByCourier,
                            vhTerzeParti.provinceSpinner.getInnerSelectedItemPosition() == -1 ? "" : provinces.get(vhTerzeParti.provinceSpinner.getInnerSelectedItemPosition()).getCodice(),
                            vhTerzeParti.cityInput.getText().toString(),
                            vhTerzeParti.capInput.getText().toString(),
                            ownBranch), CarteSelectAddressRiepilogoFragment.TAG
                    );
                }
                break;

            default:
                DialogUtils.showInfoDialog(((AbstractCardFluxSelectAddressActivity) context).getSupportFragmentManager(), context, "Obbligatorio", "Campo obbligatorio: compila per proseguire", null);
                break;
        }
    }

    public FilialiServiceGeoloc getSelectedBranch() {
        return getSelectedType() == 2 ? selectedBranch : null;
    }

    /**
     * Any mode change rebuilds every row, because getItemCount and all the position helpers read
     * selectedType.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    public int getSelectedType() {
        return selectedType;
    }

    public String getSelectedTypeLabel() {
        return types[selectedType];
    }

    /**
     * Starting a load empties the old results, so mode 2 shows header, filter and one progress
     * row. Ending a load leaves branches for addBranches to fill.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            branches.clear();
        }

        this.loading = loading;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Mode 2 example: while loading, branches is empty and the count is 1 + 1 + 0 + 1 = 3.
        // After a response with 4 branches it is 1 + 1 + 4 + 0 = 6. Modes 0, 1 and 3 always have
        // three rows, and no mode shows only the header.
        int count;
        switch (getSelectedType()) {
            case 0:
                count = 3; // header + casa + footer
                break;

            case 1:
                count = 3; // header + la tua filiale + footer
                break;

            case 2:
                count = 1 /*header*/ + 1 /*filter_input*/ + branches.size() + (loading ? 1 : 0) /*altra_filiale_items*/;
                break;

            case 3:
                count = 3; // header + add address + footer
                break;

            default:
                count = 1; // header
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the tests matters. In mode 2, position 2 matches both the progress test and
        // the branch-item test, and the progress test wins while loading. Any position no test
        // claims becomes the footer, which is position 2 in modes 0, 1 and 3. In mode 0 of the
        // address change flow, position 0 is the home row and position 1 the header.
        return isHeaderPosition(position)
                    ? -1 // header
                    : isCasaPosition(position)
                        ? 0 // a casa
                        : isOwnBranchPosition(position)
                            ? 1 // la tua filiale
                            : isFilterPosition(position)
                                ? 21 // altra filiale filter
                                : isAltraFilialeItemPosition(position)
                                    ? -3 // progress
                                    : isBranchItemPosition(position)
                                        ? 22 // altra filiale item
                                        : isTerzePartiPosition(position)
                                            ? 3 // presso terzi
                                            : -2; // footer
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;

        switch (viewType) {
            case -1: // header
                v = LayoutInflater.from(context).inflate(R.layout.item_part_carte_riemissione_header, parent, false);
                holder = new VHHeader(v);
                break;

            case 0: // a casa
                v = LayoutInflater.from(context).inflate(R.layout.item_part_carte_riemissione_a_casa, parent, false);
                holder = new VHCasa(v);
                break;

            case 1: // la tua filiale
                v = LayoutInflater.from(context).inflate(R.layout.item_part_carte_riemissione_la_tua_filiale, parent, false);
                holder = new VHLaTuaFiliale(v);
                break;

            case 22: // altra filiale item
                v = LayoutInflater.from(context).inflate(R.layout.item_part_carte_riemissione_altra_filiale_item, parent, false);
                holder = new VHAltraFilialeItem(v);
                break;

            case -3: // progress
                v = LayoutInflater.from(context).inflate(R.layout.item_progress_indeterminate_transparent, parent, false);
                holder = new ProgressViewHolder(v);
                break;

            case 21: // altra filiale filter
                v = LayoutInflater.from(context).inflate(R.layout.item_part_carte_riemissione_altra_filiale_filter, parent, false);
                holder = new VHAltraFilialeFilter(v);
                break;

            case 3: // presso terzi
                v = LayoutInflater.from(context).inflate(R.layout.item_part_carte_riemissione_presso_terzi, parent, false);
                // The presso terzi holder is also stored in vhTerzeParti for proceed and
                // getAddressText.
                holder = vhTerzeParti = new VHTerzeParti(v);
                break;

            case -2: // footer
                v = LayoutInflater.from(context).inflate(R.layout.item_part_carte_riemissione_footer, parent, false);
                holder = new VHFooter(v);
                break;

            default:
                // Thrown for any view type that getItemViewType never returns.
                throw new RuntimeException("CarteSelectAddressAdapter - view_type not identifyed!");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The progress row (-3) needs no binding, so it has no case here.
        switch (getItemViewType(position)) {
            case -1: // header
                bindHeader((VHHeader) holder, position);
                break;

            case 0: // a casa
                bindCasa((VHCasa) holder, position);
                break;

            case 1: // la tua filiale
                bindOwnBranch((VHLaTuaFiliale) holder, position);
                break;

            case 21: // altra filiale filter
                bindAltraFilialeFilter((VHAltraFilialeFilter) holder, position);
                break;

            case 22: // altra filiale item
                bindAltraFilialeItem((VHAltraFilialeItem) holder, position);
                break;

            case 3: // presso terzi
                bindTerzeParti((VHTerzeParti) holder, position);
                break;

            case -2: // footer
                bindFooter((VHFooter) holder, position);
                break;
        }
    }

    private void bindHeader(final VHHeader holder, int position) {
        // Runs only on the first header bind, since typeAdapter stays set afterwards.
        if (typeAdapter == null) {
            String[] data = context.getResources().getStringArray(R.array.carte_select_address_types);
            typeAdapter = createTypeAdapter(data);
            holder.typeSpinner.setAdapter(typeAdapter);

            // In the address change flow the spinner shows a prompt instead. Otherwise the adapter
            // header shows the first type label, matching the preselected mode 0.
            if (isVariazioneIndirizzo()) {
                holder.typeSpinner.setPrompt(context.getString(R.string.card_variazione_indirizzo_main_spinner_hint));
            } else {
                typeAdapter.setHeader(data[0]);
            }

            // The listener is attached from a posted Runnable, after the adapter and prompt are in
            // place. From then on, each position the user picks becomes selectedType and rebuilds
            // the list.
            holder.typeSpinner.post(new Runnable() {
                @Override
                public void run() {
                    holder.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            setSelectedType(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            });

            // Fills the card summary area and the card state line, once, together with the spinner
            // setup.
            CardUIHelper.bindCardBlocks(holder.headerContainer, carteDetail, cartaInfo, cardBlocks);

            holder.stateText.setText(String.format(context.getResources().getString(R.string.card_flussi_stato_carta), carteDetail.getStato()));
        }
    }

    private void bindCasa(VHCasa holder, int position) {
        holder.addressText.setText(homeAddress);
    }

    /**
     * Fills the own-branch row from ownBranch, which must be non-null. The row shows name and
     * address, an open or closed label, contact lines, opening and cash-desk hours, and a map
     * centred on the branch.
     */
    private void bindOwnBranch(final VHLaTuaFiliale holder, int position) {
        holder.nameText.setText(ownBranch.getNomeBanca());
        holder.addressText.setText(ownBranch.getIndirizzo());

        // Arrow button with container toggle
        if (holder.infoPanel.getVisibility() == View.VISIBLE) {
            holder.toggleButton.setContentDescription(context.getString(R.string.card_select_address_info_toogle_close_content_description_label));
            holder.toggleButton.setImageResource(R.drawable.icon_arrow_up);
        } else {
            holder.toggleButton.setContentDescription(context.getString(R.string.card_select_address_info_toogle_open_content_description_label));
            holder.toggleButton.setImageResource(R.drawable.icon_arrow_down);
        }

        // The arrow icon and its accessibility text were just set from the panel's current
        // visibility, so a rebind matches the panel. Each tap flips the panel over 400 ms. For
        // example, expanding targets 600 - 80 = 520 px with a 600 px map container and an 80 px
        // toggle panel.
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.infoPanel.getVisibility() == View.VISIBLE) {
                    ViewUtils.collapse(holder.infoPanel, 400);
                    holder.toggleButton.setContentDescription(context.getString(R.string.card_select_address_info_toogle_open_content_description_label));
                    holder.toggleButton.setImageResource(R.drawable.icon_arrow_down);
                } else {
                    // Expand to the height of the map container minus the toggle panel
                    ViewUtils.animateHeight(holder.infoPanel, 0, holder.mapContainer.getHeight() - holder.togglePanel.getHeight(), 400L);
                    holder.toggleButton.setContentDescription(context.getString(R.string.card_select_address_info_toogle_close_content_description_label));
                    holder.toggleButton.setImageResource(R.drawable.icon_arrow_up);
                }
            }
        });

        // Opened label and type
        holder.openedText.setText(FilialeUtils.isOpenNow(ownBranch.getOrari()) ? "APERTA" : "CHIUSA");
        holder.typeText.setText(FilialeUtils.getFilialeTypeName(context, ownBranch.getCodiceSocieta()));
        holder.descriptionText.setText(FilialeUtils.getFilialeDescription(context, ownBranch.getCodiceSocieta()));

        // Info container
        holder.phoneText.setText(String.format(context.getString(R.string.card_select_address_part_la_mia_filiale_telefono), ownBranch.getNumeroTelefono()));
        holder.faxText.setText(String.format(context.getString(R.string.card_select_address_part_la_mia_filiale_fax), ownBranch.getNumeroFax()));
        holder.mailText.setText(String.format(context.getString(R.string.card_select_address_part_la_mia_filiale_email), ownBranch.getMailDirettore()));
        holder.abiText.setText(String.format(context.getString(R.string.card_select_address_part_la_mia_filiale_abi), ownBranch.getAbi(), ownBranch.getCab()));
        holder.accessibleContainer.setVisibility(View.VISIBLE);

        // Time table
        holder.openingValueText.setVisibility(View.GONE);
        // The plain value lines are hidden, and the status and weekday hours from FilialeUtils are
        // shown in their place. Each Saturday row is made visible when FilialeUtils reports
        // Saturday opening.
        holder.openingWeekdaysText.setText(FilialeUtils.getOpenStatus(ownBranch.getOrari()));
        holder.openingWeekdaysAltText.setText(FilialeUtils.getOpeningHoursText(ownBranch.getOrari(), false));

        if (FilialeUtils.isOpenSaturday(ownBranch.getOrari())) {
            holder.openingSaturdayContainer.setVisibility(View.VISIBLE);
            holder.openingSaturdayText.setText(FilialeUtils.getOpeningHoursText(ownBranch.getOrari(), true));
        }

        holder.cassaValueText.setVisibility(View.GONE);
        holder.cassaWeekdaysText.setText(FilialeUtils.getOpenStatus(ownBranch.getOrariCassa()));
        holder.cassaWeekdaysAltText.setText(FilialeUtils.getOpeningHoursText(ownBranch.getOrariCassa(), false));

        if (FilialeUtils.isOpenSaturday(ownBranch.getOrariCassa())) {
            holder.cassaSaturdayContainer.setVisibility(View.VISIBLE);
            holder.cassaSaturdayText.setText(FilialeUtils.getOpeningHoursText(ownBranch.getOrariCassa(), true));
        }

        // Map
        final SupportMapFragment mapFragment = new SupportMapFragment();
        // A new map fragment replaces whatever is in the map container on each bind.
        // commitAllowingStateLoss lets the commit proceed even after the parent fragment's state
        // has been saved.
        fragment.getChildFragmentManager().beginTransaction().replace(R.id.fragment_map_container_carte_select_address, mapFragment).commitAllowingStateLoss();

        // The overlay consumes every touch, so the map cannot be panned or zoomed by the user.
        holder.itemView.findViewById(R.id.no_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // Consume Event!
            }
        });

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map may become ready after the fragment has been detached, so the marker and
                // camera are only set while it is still added. Zoom level 16 centres closely on
                // the branch pin.
                if (fragment.isAdded()) {
                    LatLng branchLatLng = new LatLng(ownBranch.getLatitudine(), ownBranch.getLongitudine());

                    googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pinmarker)).position(branchLatLng));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(branchLatLng, 16));
                }
            }
        });

    }

    /**
     * Each keystroke in the filter restarts a 1500 ms countdown on the shared Timer, so the search
     * runs only once typing pauses. Geocoding runs on the Timer thread. The request and all
     * adapter changes run on the handler.
     */
    private void bindAltraFilialeFilter(final VHAltraFilialeFilter holder, int position) {
        holder.filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Cancel the pending search
                if (searchTask != null) {
                    // Cancelling a task that is already running does not stop it, so a search
                    // already under way still completes.
                    searchTask.cancel();
                }
                final String query = editable.toString();
                // Empty and all-digit queries skip geocoding and leave address null. Other text is
                // geocoded with the context that actionsListener provides.
                searchTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Geocoding blocks, so it runs here on the Timer thread.
                        final Address address = query.isEmpty() || StringUtils.isNumeric(query)
                                ? null : FilialeUtils.geocodeAddress(actionsListener.provideContext(), query);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The text is read at the last edit, so it reflects the latest
                                // edit.

                                // Start search callback
                                if (selectAddressListener != null) {
                                    selectAddressListener.onSearchStarted();
                                }

                                // Create request info params
                                if (!query.isEmpty()) {
                                    // Before the request goes out, the keyboard is hidden and
                                    // setLoading(true) clears the old results and shows the
                                    // progress row.
                                    hideKeyboard(holder.filterInput);
                                    setLoading(true);

                                    RequestFilialiServiceRicercaFilialiGeolocPayload payload = new RequestFilialiServiceRicercaFilialiGeolocPayload();
                                    // Every query is sent with radius 10000 and a limit of 1000
                                    // results.
                                    payload.setRaggio(10000);
                                    payload.setNumeroRisultati(1000);

                                    // An all-digit query such as 20121 is sent as a CAP. Text that
                                    // geocodes becomes latitude and longitude. Text that fails to
                                    // geocode is sent as the municipality name.
                                    if (StringUtils.isNumeric(query)) {
                                        // Use cap
                                        payload.setCap(query);
                                    } else {
                                        // Decode address to lat/lng
                                        if (address != null) {
                                            payload.setLatitudine(address.getLatitude());
                                            payload.setLongitudine(address.getLongitude());
                                        } else {
                                            payload.setComune(query);
                                        }
                                    }

                                    // Determine filtro_per_abi
                                    Rapporto rapporto = ((AbstractCardFluxActivity) context).getPrimaryCustomerProfile().
                                            getRapportoByCodiceFiliale(cartaInfo.getFilialeRapporto());
                                    // The ABI filter comes from the customer's relationship at the
                                    // card's branch, with one specific ABI swapped for another
                                    // before sending. When no relationship matches, no ABI filter
                                    // is set.
                                    if (rapporto != null) {
                                        String rapportoAbi = rapporto.getAbi();
                                        payload.setAbi(rapportoAbi.equals("01025") ? "03069" : rapportoAbi);
                                    }
                                    // Execute search for all filiali and show progress till the end
                                    RequestFilialiServiceRicercaFilialiGeoloc request = new RequestFilialiServiceRicercaFilialiGeoloc();
                                    request.setPayload(payload);
                                    actionsListener.searchBranches(context, request);
                                } else {
                                    // If filter is empty hide keyboard and display nothing
                                    hideKeyboard(holder.filterInput);
                                    // An empty filter clears the results without sending a
                                    // request. onSearchStarted has already been called above.
                                    clearBranches();
                                }
                            }
                        });
                    }
                };
                // Search after delay
                timer.schedule(searchTask, 1500L);
            }
        });
    }

    /**
     * Position maps to branches[position - 2], after the header and filter rows, so position 2 is
     * the first result.
     */
    private void bindAltraFilialeItem(VHAltraFilialeItem holder, int position) {
        final FilialiServiceGeoloc branch = getBranchAt(position);

        // Click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping stores the branch and rebuilds every row, so the old highlight clears
                // and the new one shows. The highlight is chosen by equals against selectedBranch.
                selectedBranch = branch;

                notifyDataSetChanged();
            }
        });

        // Labels
        holder.nameText.setText(branch.getDescrizioneAzienda());
        holder.addressText.setText(branch.getIndirizzo());

        // Selezionata
        if (branch.equals(selectedBranch)) {
            holder.itemView.setBackgroundResource(R.color.white_main_EEEEEE);
        } else {
            holder.itemView.setBackgroundResource(R.color.white_main_FFFFFF);
        }

        // Chiusa
        if (FilialeUtils.isOpenNow(branch.getOrari())) {
            holder.closedText.setText("FILIALE APERTA");
            holder.closedText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.gray_main_323232));
        } else {
            holder.closedText.setText("FILIALE CHIUSA");
            holder.closedText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.blue_secondary_0096C8));
        }
    }

    /**
     * Sets up the cascading province, city and CAP spinners, their validators, and the street and
     * civic validators. Each spinner is filled and enabled when its list has data, and otherwise
     * gets an empty adapter and is disabled. Countries are requested again on every bind.
     */
    private void bindTerzeParti(final VHTerzeParti holder, int position) {
        // Load countries
        actionsListener.loadCountries(context);

        // Provincia
        holder.provinceSpinner.setPrompt(context.getString(R.string.card_select_address_part_presso_terzi_provincia_input_label));

        // An adapter with two or fewer entries, such as the one-blank-entry adapter installed by
        // resetTerzePartiLists, is treated as a placeholder and rebuilt from provinces. A fuller
        // adapter is kept, so a rebind does not replace the chosen province.
        if (provinces.size() > 0) {
            // Create adapter
            if (holder.provinceSpinner.getAdapter() == null || holder.provinceSpinner.getAdapter().getCount() <= 2) {
                List<String> provinceNames = new ArrayList<>();
                for (Provincia province : provinces) {
                    provinceNames.add(province.getDenominazione());
                }

                String[] data = provinceNames.toArray(new String[provinceNames.size()]);
                holder.provinceSpinner.setAdapter(createTypeAdapter(data));
            }

            // Enable
            holder.provinceSpinner.setEnabled(true);
        } else {
            // Create empty adapter
            holder.provinceSpinner.setAdapter(createTypeAdapter(new String[]{}));

            // Disable
            holder.provinceSpinner.setEnabled(false);
        }

        // Validator
        holder.provinceSpinner.setValidator(new AbstractBaseValidator() {
            @Override
            public boolean validate(Object... params) {
                // Passes when the spinner is hidden or its inner position is not negative; -1
                // counts as no selection.
                return holder.provinceSpinner.getVisibility() == View.GONE
                        || holder.provinceSpinner.getInnerSelectedItemPosition() >= 0;
            }

            @Override
            public String getMessage(Resources resources) {
                return resources.getString(R.string.validator_select_address_select_provincia);
            }
        });

        // Listener
        holder.provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Reset lists if user reselect
                resetTerzePartiLists(holder, false, true, true);

                // resetTerzePartiLists has already emptied the city and CAP lists, so stale
                // entries go even when no province is chosen. For a real choice, the name is
                // copied into provinceInput and the code at that spinner position is sent to
                // loadCitiesByProvince. For example, position 4 loads provinces.get(4).
                if (provinces.size() > 0
                        && holder.provinceSpinner.getInnerSelectedItemPosition() != -1) {
                    holder.provinceInput.setText(holder.provinceSpinner.getSelectedItem().toString());

                    // Load municipalities of province
                    String provinceCode = provinces.get(position).getCodice();
                    actionsListener.loadCitiesByProvince(context, provinceCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Nothing
            }
        });

        // Citta
        holder.citySpinner.setPrompt(context.getString(R.string.card_select_address_part_presso_terzi_comune_input_label));

        // Uses the same placeholder rule as the province spinner. The prompt switches to the
        // comune label when cities exist, and to the città label when the spinner is disabled.
        if (municipalities.size() > 0) {
            // Create adapter
            if (holder.citySpinner.getAdapter() == null || holder.citySpinner.getAdapter().getCount() <= 2) {
                List<String> municipalityNames = new ArrayList<>();
                for (Comune comune : municipalities) {
                    municipalityNames.add(comune.getDenominazione());
                }

                String[] data = municipalityNames.toArray(new String[municipalityNames.size()]);
                holder.citySpinner.setAdapter(createTypeAdapter(data));
            }
            holder.citySpinner.setPrompt(context.getString(R.string.card_select_address_part_presso_terzi_comune));

            // Enable
            holder.citySpinner.setEnabled(true);
        } else {
            // Create empty adapter
            holder.citySpinner.setAdapter(createTypeAdapter(new String[]{}));

            // Disable
            holder.citySpinner.setEnabled(false);
            holder.citySpinner.setPrompt(context.getString(R.string.card_select_address_part_presso_terzi_citta));
        }

        // Validator
        holder.citySpinner.setValidator(new AbstractBaseValidator() {
            @Override
            public boolean validate(Object... params) {
                return holder.citySpinner.getVisibility() == View.GONE
                        || holder.citySpinner.getInnerSelectedItemPosition() >= 0;
            }

            @Override
            public String getMessage(Resources resources) {
                return resources.getString(R.string.validator_select_address_select_comune);
            }
        });

        // Listener
        holder.citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Reset lists if user reselect
                resetTerzePartiLists(holder, false, false, true);

                // A city choice clears only the CAP list, then copies the city name into cityInput
                // and requests postal codes, passing the municipality's denominazione.
                if (municipalities.size() > 0
                        && holder.citySpinner.getInnerSelectedItemPosition() != -1) {
                    holder.cityInput.setText(holder.citySpinner.getSelectedItem().toString());

                    // Load cap of municipality
                    String municipalityCode = municipalities.get(position).getDenominazione();
                    actionsListener.loadPostalCodes(context, municipalityCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Nothing
            }
        });

        // Cap
        holder.capSpinner.setPrompt(context.getString(R.string.card_select_address_part_presso_terzi_cap_input_label));
        holder.capSpinner.setPrompt(context.getString(R.string.card_select_address_part_presso_terzi_cap));

        if (caps.size() > 0) {
            // Create adapter
            if (holder.capSpinner.getAdapter() == null || holder.capSpinner.getAdapter().getCount() <= 2) {
                List<String> capNames = new ArrayList<>();
                for (Cap cap : caps) {
                    capNames.add(cap.getDenominazione());
                }

                String[] data = capNames.toArray(new String[capNames.size()]);
                holder.capSpinner.setAdapter(createTypeAdapter(data));
            }

            // Enable
            holder.capSpinner.setEnabled(true);
        } else {
            // Create empty adapter
            holder.capSpinner.setAdapter(createTypeAdapter(new String[]{}));

            // Disable
            holder.capSpinner.setEnabled(false);
        }

        // Validator
        holder.capSpinner.setValidator(new AbstractBaseValidator() {
            @Override
            public boolean validate(Object... params) {
                return holder.capSpinner.getVisibility() == View.GONE
                        || holder.capSpinner.getInnerSelectedItemPosition() >= 0;
            }

            @Override
            public String getMessage(Resources resources) {
                return resources.getString(R.string.validator_select_address_select_cap);
            }
        });

        // The street and its number: each must be typed while it shows
        AddressInputValidator addressValidator = new AddressInputValidator();
        // holder is assigned before each validator is installed, since validate reads it.
        addressValidator.holder = holder;
        holder.addressInput.setValidator(addressValidator);
        CivicoInputValidator civicoValidator = new CivicoInputValidator();
        civicoValidator.holder = holder;
        holder.civicoInput.setValidator(civicoValidator);

        // Listener
        holder.capSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A CAP choice only copies the value into capInput; there is no further level to
                // reset or load.
                if (caps.size() > 0
                        && holder.capSpinner.getInnerSelectedItemPosition() != -1) {
                    holder.capInput.setText(holder.capSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Each flag empties one list in place, swaps its spinner to a one-entry blank adapter and
     * clears the matching text input. The lists are the same objects given to the setters. The
     * listeners pass resetProvince false, so a province choice clears city and CAP, and a city
     * choice clears only CAP.
     */
    private void resetTerzePartiLists(VHTerzeParti holder, boolean resetProvince, boolean resetCity, boolean resetCap) {
        if (resetProvince) {
            provinces.clear();
            holder.provinceSpinner.setAdapter(createTypeAdapter(new String[] { "" }));
            holder.provinceInput.setText("");
        }
        if (resetCity) {
            municipalities.clear();
            holder.citySpinner.setAdapter(createTypeAdapter(new String[] { "" }));
            holder.cityInput.setText("");
        }
        if (resetCap) {
            caps.clear();
            holder.capSpinner.setAdapter(createTypeAdapter(new String[] { "" }));
            holder.capInput.setText("");
        }
    }

    /**
     * Oro exchange products hide the shipping choice, show the fixed shipping panel and force
     * ordinary mail. Other products show the radio group, whose listener sets sendByCourier from
     * the checked button.
     */
    private void bindFooter(VHFooter holder, int position) {
        // Send address
        if (CarteUtils.isOroExchangeCode(cartaInfo.getCodProd())) {
            holder.shippingRadioContainer.setVisibility(View.GONE);
            holder.shippingContainer.setVisibility(View.VISIBLE);
            this.sendByCourier = false;
        } else {
            holder.shippingRadioContainer.setVisibility(View.VISIBLE);
            holder.shippingContainer.setVisibility(View.GONE);
            // Send by courier
            holder.shippingRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radio_btn_invio_tramite_posta_ordinaria:
                            sendByCourier = false;
                            break;

                        case R.id.radio_btn_invio_tramite_corriere:
                            sendByCourier = true;
                            break;
                    }
                }
            });
        }

        // Send sms
        String smsNumberText = smsNumber;
        // smsNumber must not be null here. A leading international 00 is shown as +, so 0039333
        // becomes +39333.
        if (smsNumberText.startsWith("00")) {
            smsNumberText = "+" + smsNumberText.substring(2, smsNumberText.length());
        }
        holder.smsLabel.setText(String.format(context.getString(R.string.card_select_address_avviso_ritiro_sms_label), smsNumberText));
        // Each check box is set from its adapter field before its listener is attached, so a
        // footer rebound after notifyDataSetChanged shows the user's earlier choices.
        holder.smsCheckBox.setChecked(smsNotice);
        holder.smsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                smsNotice = isChecked;
            }
        });

        // Send mail
        holder.emailLabel.setText(String.format(context.getString(R.string.card_select_address_avviso_ritiro_email_label), StringUtils.emptyIfBlank(emailAddress)));
        holder.emailCheckBox.setChecked(emailNotice);
        holder.emailCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                emailNotice = isChecked;
            }
        });

        // Send push
        holder.noticeCheckBox.setChecked(pushNotice);
        holder.noticeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pushNotice = isChecked;
            }
        });
        holder.noticeContainer.setVisibility(View.VISIBLE);
    }

    /** POSITION HELPERS ******************************************************************************** */
    private boolean isAltraFilialeItemPosition(int position) {
        // True only at position 2 in mode 2 while loading, which is the progress row. branches is
        // empty then, so no branch item competes for that slot.
        return getSelectedType() == 2 && loading && position == 2;
    }

    private boolean isHeaderPosition(int position) {
        // In mode 0 of the address change flow, the header moves to position 1, below the home
        // row. In every other case it is position 0.
        boolean is;
        if (isVariazioneIndirizzo()) {
            is = position == (getSelectedType() == 0 ? 1 : 0);
        } else {
            is = position == 0;
        }
        return is;
    }

    private boolean isCasaPosition(int position) {
        return getSelectedType() == 0 && position == (isVariazioneIndirizzo() ? 0 : 1);
    }

    private boolean isOwnBranchPosition(int position) {
        return getSelectedType() == 1 && position == 1;
    }

    private boolean isFilterPosition(int position) {
        return getSelectedType() == 2 && position == 1;
    }

    private boolean isBranchItemPosition(int position) {
        // Matches any row after the filter in mode 2. It relies on isAltraFilialeItemPosition
        // being checked first to exclude the progress row.
        return getSelectedType() == 2 && position > 1 && position < getItemCount();
    }

    private boolean isTerzePartiPosition(int position) {
        return getSelectedType() == 3 && position == 1;
    }

    private boolean isVariazioneIndirizzo() {
        // The address change flow is detected by the hosting activity's class. It changes the
        // default mode, the header position and the spinner prompt.
        return context instanceof CarteVariazioneIndirizzoActivity;
    }

    /** HELPERS ******************************************************************************** */
    private FilialiServiceGeoloc getBranchAt(int position) {
        return branches.get(position - 1 /*header*/ - 1 /*filter*/);
    }

    /**
     * Returns null when no case applies, such as mode 2 with no branch tapped, or no mode
     * selected. In mode 3 the parts are joined with spaces in this order: street, civic number,
     * optional c/o, CAP, city, then the Italy label text. Street and civic number each end with a
     * comma, and the c/o part is empty when nothing was typed.
     */
    private String getAddressText() {
        String addressText = null;
        switch (getSelectedType()) {
            case 0: // a casa
                addressText = homeAddress;
                break;

            case 1: // la tua filiale
                addressText = homeAddress;
                break;

            case 2: // altra filiale
                if (getSelectedBranch() != null) {
                    addressText = getSelectedBranch().getIndirizzo();
                }
                break;

            case 3: // presso terzi
                addressText = StringUtils.join(" ", new String[]{
                        StringUtils.getText(vhTerzeParti.addressInput) + ",",
                        StringUtils.getText(vhTerzeParti.civicoInput) + ",",
                        StringUtils.getText(vhTerzeParti.coInput).isEmpty() ? "" : StringUtils.getText(vhTerzeParti.coInput) + ",",
                        StringUtils.getText(vhTerzeParti.capInput),
                        StringUtils.getText(vhTerzeParti.cityInput),
                        StringUtils.getText(vhTerzeParti.italyLabel)
                });
                break;
        }

        return addressText;
    }

    /**
     * Every spinner in this adapter is built here, with dialog_spinner_item as the drop-down row
     * layout.
     */
    private HeaderSpinnerAdapter<String> createTypeAdapter(String[] data) {
        HeaderSpinnerAdapter<String> adapter = new HeaderSpinnerAdapter<>(context, android.R.id.text1, data);
        adapter.setDropDownViewResource(R.layout.dialog_spinner_item);
        return adapter;
    }

    /**
     * Loading ends before the results are appended, so the progress row disappears and the first
     * result lands at position 2.
     */
    private void addBranches(List<FilialiServiceGeoloc> branchList) {
        setLoading(false);

        branches.addAll(branchList);

        notifyDataSetChanged();
    }

    private void clearBranches() {
        branches.clear();

        notifyDataSetChanged();
    }

    /**
     * Hides the soft keyboard for the window that holds view.
     */
    private void hideKeyboard(View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Callback
     */
    public interface CarteSelectAddressListener {
        /**
         * Called on the handler thread each time a debounced filter search fires, including for an
         * empty filter.
         */
        void onSearchStarted();
    }

    /**
     * VIEW HOLDERS ******************************************************************************** */
    private static class VHHeader extends RecyclerView.ViewHolder {
        private AppCompatSpinner typeSpinner;
        private View headerContainer;
        private TextView stateText;

        public VHHeader(View itemView) {
            super(itemView);

            // The spinner is the inner component of a LabelledComponent wrapper, not the wrapper
            // view itself.
            typeSpinner = (AppCompatSpinner) (LabelledComponent.class.cast(itemView.findViewById(R.id.spinner_main))).getComponent();

            headerContainer = itemView.findViewById(R.id.card_detail_header);
            stateText = (TextView) itemView.findViewById(R.id.card_state);
        }
    }

    private static class VHCasa extends RecyclerView.ViewHolder {
        private TextView addressText;

        public VHCasa(View root) {
            super(root);

            addressText = (TextView) root.findViewById(R.id.tv_indirizzo_residenza);
        }
    }

    /**
     * mapContainer is also the container that bindOwnBranch places the map fragment into, and its
     * height sets how far the info panel expands.
     */
    private static class VHLaTuaFiliale extends RecyclerView.ViewHolder {
        private View mapContainer;
        private TextView nameText;
        private TextView addressText;
        private View infoPanel;
        private View togglePanel;
        private ImageButton toggleButton;
        private TextView openedText;
        private TextView typeText;
        private TextView descriptionText;
        private TextView phoneText;
        private TextView faxText;
        private TextView mailText;
        private TextView abiText;
        private View accessibleContainer;
        private TextView openingValueText;
        private TextView openingWeekdaysText;
        private TextView cassaValueText;
        private TextView cassaWeekdaysText;
        private TextView openingWeekdaysAltText;
        private TextView openingSaturdayText;
        private TextView cassaWeekdaysAltText;
        private TextView cassaSaturdayText;
        private LinearLayout openingSaturdayContainer;
        private LinearLayout cassaSaturdayContainer;

        public VHLaTuaFiliale(View root) {
            super(root);

            mapContainer = root.findViewById(R.id.fragment_map_container_carte_select_address);

            nameText = (TextView) root.findViewById(R.id.tv_nome_filiale);
            addressText = (TextView) root.findViewById(R.id.tv_filiale_indirizzo);

            infoPanel = root.findViewById(R.id.panel_container_info_filiale);

            togglePanel = root.findViewById(R.id.container_filiale_panel_toogle);

            toggleButton = (ImageButton) root.findViewById(R.id.checkbox_filiale_panel_toogle);

            openedText = (TextView) root.findViewById(R.id.tv_is_opened);

            typeText = (TextView) root.findViewById(R.id.tv_filiale_type);
            descriptionText = (TextView) root.findViewById(R.id.tv_filiale_description);

            phoneText = (TextView) root.findViewById(R.id.tv_filiale_telefono);
            faxText = (TextView) root.findViewById(R.id.tv_filiale_fax);
            mailText = (TextView) root.findViewById(R.id.tv_filiale_mail);
            abiText = (TextView) root.findViewById(R.id.tv_filiale_abi);

            accessibleContainer = root.findViewById(R.id.container_filiale_accessibile);

            openingValueText = (TextView) root.findViewById(R.id.tv_apertura_value);
            openingWeekdaysText = (TextView) root.findViewById(R.id.tv_apertura_orari_da_lun_a_ven_value);
            cassaValueText = (TextView) root.findViewById(R.id.tv_cassa_value);
            cassaWeekdaysText = (TextView) root.findViewById(R.id.tv_cassa_orari_lun_a_ven_value);

            openingWeekdaysAltText = (TextView) root.findViewById(R.id.tv_apertura_orari_da_lun_a_ven_value);
            openingSaturdayText = (TextView) root.findViewById(R.id.tv_apertura_orari_sabato_value);
            cassaWeekdaysAltText = (TextView) root.findViewById(R.id.tv_cassa_orari_lun_a_ven_value);
            cassaSaturdayText = (TextView) root.findViewById(R.id.tv_cassa_orari_sabato_value);

            openingSaturdayContainer = (LinearLayout) root.findViewById(R.id.container_apertura_orari_sabato);
            cassaSaturdayContainer = (LinearLayout) root.findViewById(R.id.container_cassa_orari_sabato);
        }
    }

    private static class VHAltraFilialeFilter extends RecyclerView.ViewHolder {
        private InputView filterInput;

        public VHAltraFilialeFilter(View root) {
            super(root);

            filterInput = (InputView) root.findViewById(R.id.et_filter_filiale);
        }
    }

    private static class VHAltraFilialeItem extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView addressText;
        private final TextView closedText;

        public VHAltraFilialeItem(View root) {
            super(root);

            nameText = (TextView) root.findViewById(R.id.item_filiale_nome);
            addressText = (TextView) root.findViewById(R.id.item_filiale_indirizzo);
            closedText = (TextView) root.findViewById(R.id.item_filiale_chiusura);
        }
    }

    /**
     * The class and its five input fields are package-private, so the validator classes in this
     * package can read the inputs.
     */
    static class VHTerzeParti extends RecyclerView.ViewHolder {
        InputView provinceInput;
        InputView cityInput;
        InputView capInput;
        InputView addressInput;
        InputView civicoInput;

        private ViewGroup provinceContainer;
        private TextView italyLabel;
        private HeaderSpinner provinceSpinner;
        private TextView provinceLabel;
        private HeaderSpinner citySpinner;
        private TextView cityLabel;
        private HeaderSpinner capSpinner;
        private InputView coInput;

        public VHTerzeParti(View root) {
            super(root);

            provinceContainer = (ViewGroup) root.findViewById(R.id.presso_terzi_provincia_container);
            italyLabel = (TextView) root.findViewById(R.id.italia_label);

            provinceSpinner = (HeaderSpinner) root.findViewById(R.id.spinner_presso_terzi_provincia);
            provinceLabel = (TextView) root.findViewById(R.id.presso_terzi_provincia_lbl);
            provinceInput = (InputView) root.findViewById(R.id.et_presso_terzi_provincia);

            citySpinner = (HeaderSpinner) root.findViewById(R.id.spinner_presso_terzi_comune);
            cityInput = (InputView) root.findViewById(R.id.et_presso_terzi_citta);
            cityLabel = (TextView) root.findViewById(R.id.presso_terzi_citta_lbl);

            capSpinner = (HeaderSpinner) root.findViewById(R.id.spinner_presso_terzi_cap);
            capInput = (InputView) root.findViewById(R.id.et_presso_terzi_cap);

            addressInput = (InputView) root.findViewById(R.id.et_presso_terzi_indirizzo);
            civicoInput = (InputView) root.findViewById(R.id.et_presso_terzi_civico);
            coInput = (InputView) root.findViewById(R.id.et_presso_terzi_co);
        }
    }

    private static class VHFooter extends RecyclerView.ViewHolder {
        private View shippingRadioContainer;
        private RadioGroup shippingRadioGroup;
        private View shippingContainer;

        private CheckBox smsCheckBox;
        private TextView smsLabel;
        private final CheckBox emailCheckBox;
        private final TextView emailLabel;
        private final CheckBox noticeCheckBox;
        private final View noticeContainer;

        public VHFooter(View root) {
            super(root);

            this.shippingContainer = root.findViewById(R.id.spedizione_container);

            this.shippingRadioContainer = root.findViewById(R.id.radio_spedizione_container);
            this.shippingRadioGroup = (RadioGroup) root.findViewById(R.id.radio_group_invio_tramite);

            this.smsCheckBox = (CheckBox) root.findViewById(R.id.checkbox_avviso_ritiro_sms);
            this.emailCheckBox = (CheckBox) root.findViewById(R.id.checkbox_avviso_ritiro_email);
            this.noticeCheckBox = (CheckBox) root.findViewById(R.id.checkbox_avviso_ritiro_notifica);

            this.smsLabel = (TextView) root.findViewById(R.id.sms_label);
            this.emailLabel = (TextView) root.findViewById(R.id.email_label);
            this.noticeContainer = root.findViewById(R.id.container_avviso_ritiro_notifiche);
        }
    }

    /**
     * Row for the search progress indicator, whose layout needs no binding.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View root) {
            super(root);
        }
    }
}
