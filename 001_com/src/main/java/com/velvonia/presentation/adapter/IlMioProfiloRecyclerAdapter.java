/*
 * A RecyclerView adapter that draws a profile screen from one flat list of ItemWrapper entries.
 * Each entry's integer view type picks both the layout and holder built in createHolder and the
 * binder method that bindHolder runs. The binders read the entry's value and fill the holder's
 * views. They wire click listeners back to the actions stored on the entry, or on the subclass
 * wrappers for documents and accordions. The adapter-wide bitmap, subtitle and progress values are
 * shared by all rows of the types that read them. Their setters refresh the whole list. The
 * ActionsListener given to the constructor supplies the avatar helper for product owners and is
 * asked to load the profile while no bitmap is available.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.IlMioProfiloLandingPageContracts;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.networking.services.common.Telefono;
import com.velvonia.model.networking.services.common.TelefonoCellulare;
import com.velvonia.model.networking.services.common.TelefonoJiffy;
import com.velvonia.model.networking.services.context.Anagrafica;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Documento;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Domicilio;
import com.velvonia.model.networking.services.getdettaglioanagrafica.Residenza;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Intestatari;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Rapporto;
import com.velvonia.presentation.views.AvatarLinearListView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.progress_view.CircleProgressBar;
import com.velvonia.presentation.views.progress_view.ProgressStartPoint;
import com.velvonia.presentation.views.utils.UiUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * View types run from 0 to 19; a new type needs a case in createHolder and a branch in bindHolder.
 * Unknown types get a blank view and no binding. Because RecyclerView pools holders by view type,
 * a holder is only ever rebound by the binder of its own type.
 */
public class IlMioProfiloRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * setItems stores the caller's list itself, and getItems hands the same list back. A change
     * made through either reference is seen by the adapter, but rows redraw only after a notify
     * call.
     */
    private List<ItemWrapper> items = new ArrayList<>();

    /**
     * Kept square-cropped by setProfileBitmap. While it is null or recycled, the header shows
     * initials and asks the listener to load the profile.
     */
    private Bitmap profileBitmap;
    /**
     * Shown as the subtitle of every type-11 row, whatever that row's own value is; starts empty
     * rather than null.
     */
    private String subtitle = "";
    /**
     * Pushed into the header's progress bar on every header bind; changing it rebinds all rows.
     */
    private int progress;

    /**
     * Rounded avatar drawable built lazily from profileBitmap. It is cleared whenever a new bitmap
     * arrives so the next header bind rebuilds it.
     */
    private RoundedBitmapDrawable roundedAvatar;
    private IlMioProfiloLandingPageContracts.ActionsListener actionsListener;
    private boolean loaded;


    /**
     * Several binders call actionsListener without a null check: product rows that are selected,
     * headers without a bitmap, and accordion headers with the special label. The listener passed
     * here must therefore be non-null.
     */
    public IlMioProfiloRecyclerAdapter(IlMioProfiloLandingPageContracts.ActionsListener actionsListener) {
        super();
        this.actionsListener = actionsListener;
        this.loaded = false;
    }



    // *************************************************************
    // Holders
    // *************************************************************
    class ProfileHeaderHolder extends IlMioProfiloBaseRecyclerViewHolder {
        ImageView avatarImage;
        TextView firstName;
        TextView surname;
        TextView fiscalCode;
        TextView avatarPlaceholder;
        CircleProgressBar avatarProgress;
        ImageButton editButton;

        /**
         * Views are looked up once when the holder is created. Binders then only change their
         * content and visibility.
         */
        public ProfileHeaderHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.profile_image);
            firstName = itemView.findViewById(R.id.first_name_text);
            surname = itemView.findViewById(R.id.surname_text);
            fiscalCode = itemView.findViewById(R.id.fiscal_code_text);
            avatarPlaceholder = itemView.findViewById(R.id.avatar_placeholder_text);
            avatarProgress = itemView.findViewById(R.id.avatar_progress);
            editButton = itemView.findViewById(R.id.profile_image_edit_button);
        }
    }

    /**
     * Has no views of its own; only the divider views found by the base holder are used.
     */
    class DocsHeaderHolder extends IlMioProfiloBaseRecyclerViewHolder {
        public DocsHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the single label that acts as the add button.
     */
    class AddButtonHolder extends IlMioProfiloBaseRecyclerViewHolder {
        TextView label;

        public AddButtonHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label_text);
        }
    }

    /**
     * buttonLabel is shown or hidden per bind, from the section wrapper's sectionExpanded flag.
     */
    class SectionHeaderHolder extends IlMioProfiloBaseRecyclerViewHolder {
        TextView labelText;
        TextView buttonLabel;

        public SectionHeaderHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.label_text);
            buttonLabel = itemView.findViewById(R.id.button_label_text);
        }
    }

    /**
     * The arrow's selected state mirrors the item's expanded flag, and the label hides while
     * expanded.
     */
    class AccordionHeaderHolder extends IlMioProfiloBaseRecyclerViewHolder {
        ImageView arrow;
        TextView accordionLabel;

        public AccordionHeaderHolder(View itemView) {
            super(itemView);
            arrow = itemView.findViewById(R.id.arrow_image);
            accordionLabel = itemView.findViewById(R.id.accordion_label_text);
        }
    }

    /**
     * Shared by types 2, 6 to 12 and 15 to 19 across several layouts. Each binder sets the
     * visibility of the child views its type uses, because a recycled holder keeps the state of
     * its previous bind.
     */
    class ItemHolder extends IlMioProfiloBaseRecyclerViewHolder {
        View marginTop;
        View marginBottom;
        LinearLayout leftIconsContainer;
        ViewGroup container;
        TextView titleLabel;
        TextView subtitleLabel;
        ImageView starIcon;
        ImageButton modifyButton;
        ImageButton moreInfoButton;

        public ItemHolder(View itemView) {
            super(itemView);
            marginTop = itemView.findViewById(R.id.item_margin_top);
            marginBottom = itemView.findViewById(R.id.item_margin_bottom);
            leftIconsContainer = itemView.findViewById(R.id.left_icons_container);
            container = itemView.findViewById(R.id.item_container);
            titleLabel = itemView.findViewById(R.id.title_label_text);
            subtitleLabel = itemView.findViewById(R.id.subtitle_label_text);
            starIcon = itemView.findViewById(R.id.icon_star_image);
            modifyButton = itemView.findViewById(R.id.modify_button);
            moreInfoButton = itemView.findViewById(R.id.more_info_button);
        }
    }

    /**
     * Used only for type 13; adds the owner avatar strip that replaces the left icons when the
     * product is selected.
     */
    class ProductItemHolder extends ItemHolder {
        AvatarLinearListView avatarList;

        public ProductItemHolder(View itemView) {
            super(itemView);
            avatarList = itemView.findViewById(R.id.avatar_linear_list_view);
        }
    }

    /**
     * The security and privacy texts share one click listener set in bindExpandedDocs.
     */
    class ExpandedDocsHolder extends IlMioProfiloBaseRecyclerViewHolder {
        TextView securityText;
        TextView privacyText;

        public ExpandedDocsHolder(View itemView) {
            super(itemView);
            securityText = itemView.findViewById(R.id.security_text);
            privacyText = itemView.findViewById(R.id.privacy_text);
        }
    }

    // *************************************************************
    // View holders
    // *************************************************************

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns only subclasses of the base holder,
        // including the blank fallback.
        bindHolder((IlMioProfiloBaseRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder, which is public and returns the concrete base holder type.
        return createHolder(parent, viewType);
    }

    /**
     * Maps each view type to a layout and holder class. Several types share a layout but stay
     * separate view types, so RecyclerView keeps a separate recycled pool for each.
     */
    public IlMioProfiloBaseRecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        IlMioProfiloBaseRecyclerViewHolder holder;

        switch (viewType) {
            // Type 0 is the profile header; bindHolder binds it only when it sits at position 0.
            case 0:
                View profileViewRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_profile_header, parent, false);
                holder = new ProfileHeaderHolder(profileViewRoot);
                break;

            case 1:
                View sectionViewRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_section_header, parent, false);
                holder = new SectionHeaderHolder(sectionViewRoot);
                break;

            // Rapporto summary (2), mobile phone (6), email (7) and residence (8) rows all use the
            // generic layout and the plain ItemHolder.
            case 2:
            case 6:
            case 7:
            case 8:
                View genericViewRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_generic, parent, false);
                holder = new ItemHolder(genericViewRoot);
                break;

            case 3:
                View accordionRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_accordion_header, parent, false);
                holder = new AccordionHeaderHolder(accordionRoot);
                break;

            case 4:
                View addButtonRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_add_button, parent, false);
                holder = new AddButtonHolder(addButtonRoot);
                break;

            case 5:
                View docsHeaderRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_docs_header, parent, false);
                holder = new DocsHeaderHolder(docsHeaderRoot);
                break;

            // Document rows get their own layout but the plain ItemHolder, whose lookups expect
            // the same view ids.
            case 9:
                View docsRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_altre_info_documenti, parent, false);
                holder = new ItemHolder(docsRoot);
                break;

            // Types 10, 11 and 12 inflate the same layout and holder; they differ only in how
            // bindHolder binds them.
            case 10:
                View textFieldRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_altre_info, parent, false);
                holder = new ItemHolder(textFieldRoot);
                break;

            case 11:
                View textField2Root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_altre_info, parent, false);
                holder = new ItemHolder(textField2Root);
                break;

            case 12:
                View editableLimitRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_altre_info, parent, false);
                holder = new ItemHolder(editableLimitRoot);
                break;

            case 13:
                View productRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_altre_info_product, parent, false);
                holder = new ProductItemHolder(productRoot);
                break;

            case 14:
                View expandedDocsRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_expanded_docs_header_item, parent, false);
                holder = new ExpandedDocsHolder(expandedDocsRoot);
                break;

            // Types 15 to 19 hide the left icon container once, at creation. Their binders never
            // add icons, so the container stays hidden for the life of the holder.
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                View editableTextFieldRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_il_mio_profilo_altre_info, parent, false);
                // Only type 19 gets a minimum row height, read from a dimension resource and
                // truncated to whole pixels.
                if (viewType == 19) {
                    editableTextFieldRoot.setMinimumHeight((int) editableTextFieldRoot.getContext()
                            .getResources().getDimension(R.dimen.profile_landing_page_item_min_height));
                }
                editableTextFieldRoot.findViewById(R.id.left_icons_container).setVisibility(View.GONE);
                holder = new ItemHolder(editableTextFieldRoot);
                break;

            // The base holder is abstract, so an empty anonymous subclass wraps a blank View; its
            // divider lookups return null and bindHolder has no branch for such types.
            default:
                holder = new IlMioProfiloBaseRecyclerViewHolder(new View(parent.getContext())) {};
        }

        return holder;
    }

    // *************************************************************
    // Setters
    // *************************************************************
    public void setItems(List<ItemWrapper> items) {
        // Replaces the list reference and redraws every row; the adapter makes no attempt to diff
        // the old and new lists.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setProfileBitmap(Bitmap profileBitmap) {
        // The bitmap is cropped to a square before it is stored, so the corner radius in
        // bindProfileHeader produces a circle. Clearing roundedAvatar makes the next header bind
        // build the drawable from this bitmap instead of the old one.
        this.profileBitmap = UiUtils.cropToSquare(profileBitmap);
        this.roundedAvatar = null;
        notifyDataSetChanged();
    }

    public void setSubtitle(String subtitle) {
        // Affects every type-11 row, hence the full refresh.
        this.subtitle = subtitle;
        notifyDataSetChanged();
    }

    public void setProgress(int progress) {
        // Only the header reads progress, but the call still refreshes every row.
        this.progress = progress;
        notifyDataSetChanged();
    }

    // *************************************************************
    // Accessors
    // *************************************************************

    public List<ItemWrapper> getItems() {
        // Returns the live list, not a copy.
        return this.items;
    }

    ItemWrapper getItem(int position) {
        // Used by the binders and the expanded accessors; List.get throws
        // IndexOutOfBoundsException for a position outside the list.
        return this.items.get(position);
    }

    // *************************************************************
    // Binders
    // *************************************************************
    @SuppressWarnings("unchecked")
    public void bindHolder(IlMioProfiloBaseRecyclerViewHolder holder, int position) {
        // Each branch casts the holder and the wrapped value to the types its view type implies.
        // An item whose value or wrapper class does not match its view type throws
        // ClassCastException here.
        ItemWrapper item = getItem(position);

        // A type-0 item at any other position matches none of the later branches and is left
        // unbound.
        if (position == 0 && getItemViewType(position) == 0) {
            //Profile header binder
            bindProfileHeader((ProfileHeaderHolder) holder, (Anagrafica) item.getValue(), item.getAction(), position);
        } else if (getItemViewType(position) == 1) {
            //Section header binder
            bindSectionHeader((SectionHeaderHolder) holder, (String) item.getValue(), (SectionItemWrapper) item, item.getAction(), ((SectionItemWrapper) item).isSectionExpanded(), position);
        } else if (getItemViewType(position) == 19) {
            // Phone-style rows (types 16 to 19) pass no action; their binders wire no click
            // handling.
            bindJiffyPhone((ItemHolder) holder, (TelefonoJiffy) item.getValue(), position);
        } else if (getItemViewType(position) == 18) {
            bindFax((ItemHolder) holder, (Telefono) item.getValue(), position);
        } else if (getItemViewType(position) == 17) {
            bindHomePhone((ItemHolder) holder, (Telefono) item.getValue(), position);
        } else if (getItemViewType(position) == 16) {
            bindOfficePhone((ItemHolder) holder, (Telefono) item.getValue(), position);
        } else if (getItemViewType(position) == 15) {
            bindDomicile((ItemHolder) holder, (Domicilio) item.getValue(), item.getAction(), position);
        } else if (getItemViewType(position) == 13) {
            // Type-13 items must be ProductItemWrapper instances, since the selected flag is read
            // from that subclass.
            bindProduct((ProductItemHolder) holder, (Rapporto) item.getValue(), ((ProductItemWrapper) item).isSelected(), position);
        } else if (getItemViewType(position) == 12) {
            //Editable text field binder
            bindEditableLimit((ItemHolder) holder, (String) item.getValue(), item.getAction(), position);
        } else if (getItemViewType(position) == 11) {
            //Text field binder
            bindTextField((ItemHolder) holder, (String) item.getValue(), subtitle, position);
        } else if (getItemViewType(position) == 10) {
            //Editable text field binder
            bindEditableField((ItemHolder) holder, (String) item.getValue(), item.getAction(), position);
        } else if (getItemViewType(position) == 9) {
            //Document binder
            bindDocument((ItemHolder) holder, (Documento) item.getValue(), ((DocumentItemWrapper) item).getDocumentAction(), position);
        } else if (getItemViewType(position) == 8) {
            //Residence binder
            bindResidence((ItemHolder) holder, (Residenza) item.getValue(), item.getAction(), position);
        } else if (getItemViewType(position) == 7) {
            //Email binder
            bindEmail((ItemHolder) holder, (String) item.getValue(), item.getAction(), position);
        } else if (getItemViewType(position) == 6) {
            //Mobile phone binder
            bindMobilePhone((ItemHolder) holder, (TelefonoCellulare) item.getValue(), item.getAction(), position);
        } else if (getItemViewType(position) == 2) {
            //Rapporto summary binder
            bindRapportoSummary((ItemHolder) holder, (Rapporto) item.getValue(), item);
        } else if (getItemViewType(position) == 3) {
            //Accordion header binder
            bindAccordionHeader((AccordionHeaderHolder) holder, (String) item.getValue(), ((AccordionItemWrapper) item).getAccordionAction(), position);
        } else if (getItemViewType(position) == 4) {
            //Add button binder
            bindAddButton((AddButtonHolder) holder, (String) item.getValue(), item.getAction(), position);
        } else if (getItemViewType(position) == 5) {
            //Docs header binder
            bindEmpty(holder, position);
        } else if (getItemViewType(position) == 14) {
            //Expanded docs layout binder
            bindExpandedDocs((ExpandedDocsHolder) holder, item.getAction(), position);
        }
    }

    /**
     * Both texts report to the same action with a null value, so the receiver can tell them apart
     * only by the clicked view. The position passed is the one captured at bind time.
     */
    private void bindExpandedDocs(ExpandedDocsHolder holder, ItemWrapper.ItemAction<String> action, int position) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onItemAction(null, v, position);
                }
            }
        };

        holder.securityText.setOnClickListener(clickListener);
        holder.privacyText.setOnClickListener(clickListener);

        // Divider flags come from the wrapper at this position, as in most binders.
        bindDividersAt(holder, position);
    }

    /**
     * Type-5 docs headers have no content to fill, only dividers.
     */
    private void bindEmpty(IlMioProfiloBaseRecyclerViewHolder holder, int position) {
        bindDividersAt(holder, position);
    }

    /**
     * Builds a one-line address. Each part after the first is added with its separator only when
     * the text so far is non-empty. For example, street "Via Roma 1", postcode "00100", town
     * "Roma" and province "RM" give "Via Roma 1 - 00100 Roma (RM)". With a blank street it gives
     * "00100 Roma (RM)". Every getter is trimmed directly, so each part must be non-null when a
     * value is present.
     */
    private void bindDomicile(ItemHolder holder, Domicilio value, ItemWrapper.ItemAction<Domicilio> action, int position) {
        String title = holder.itemView.getContext().getString(R.string.chosen_home_address);
        holder.titleLabel.setText(title);
        String subtitle = "";
        if (value != null) {
            subtitle += value.getIndirizzo().trim();
            subtitle += subtitle.isEmpty() ? value.getCap().trim() : " - " + value.getCap().trim();
            subtitle += subtitle.isEmpty() ? value.getComune().trim() : " " + value.getComune().trim();
            subtitle += subtitle.isEmpty() ? value.getProvincia().trim() :" (" + value.getProvincia().trim() + ")";
        }
        holder.subtitleLabel.setText(subtitle);
        holder.starIcon.setVisibility(View.GONE);
        holder.modifyButton.setVisibility(View.GONE);
        holder.moreInfoButton.setVisibility(View.VISIBLE);
        // The action is called without a null check, so type-15 items need an action set before
        // they are clicked.
        holder.moreInfoButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onItemAction(value, v, position);
            }
        });
        // The accessibility text is the fixed prefix "Info " followed by the localized row title.
        holder.moreInfoButton.setContentDescription("Info " + title);
        bindDividersAt(holder, position);

        // A row with no address text hides its whole content container, leaving only the margins
        // and dividers around it.
        if (subtitle.trim().isEmpty()) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }

        // Of the types 15 to 18 rows, only this one shows a top margin and only fax shows a bottom
        // margin; phone rows in between show neither.
        holder.marginTop.setVisibility(View.VISIBLE);
        holder.marginBottom.setVisibility(View.GONE);
    }

    /**
     * Formats the number as prefix, area code and number separated by spaces, skipping separators
     * while the text is still empty. For example, "+39", "02" and "1234567" give "+39 02 1234567".
     * A null value, or one whose isValid returns false, leaves the text empty, which hides the
     * row's content.
     */
    private void bindOfficePhone(ItemHolder holder, Telefono value, int position) {
        String title = holder.itemView.getContext().getString(R.string.office_phone);
        holder.titleLabel.setText(title);
        String subtitle = "";
        if (value != null && value.isValid()) {
            subtitle += value.getPrefissoInternazionale().trim();
            subtitle += subtitle.isEmpty() ? value.getPrefissoTelefono().trim() : " " + value.getPrefissoTelefono().trim();
            subtitle += subtitle.isEmpty() ? value.getNumeroTelefono().trim() :" " + value.getNumeroTelefono().trim();
        }
        holder.subtitleLabel.setText(subtitle);
        //icona
        holder.starIcon.setVisibility(View.GONE);
        //freccia edit
        holder.modifyButton.setVisibility(View.GONE);
        // No listener or more-info button is touched here. Type-16 holders are never bound by
        // another binder, so they keep the layout's initial state for those views.
        bindDividersAt(holder, position);

        if (subtitle.trim().isEmpty()) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }

        holder.marginTop.setVisibility(View.GONE);
        holder.marginBottom.setVisibility(View.GONE);
    }

    /**
     * Same formatting and hiding rules as bindOfficePhone, applied to a TelefonoJiffy value under
     * its own title.
     */
    private void bindJiffyPhone(ItemHolder holder, TelefonoJiffy value, int position) {
        String title = holder.itemView.getContext().getString(R.string.jiffy_related_mobile_phone);
        holder.titleLabel.setText(title);
        String subtitle = "";
        if (value != null && value.isValid()) {
            subtitle += value.getPrefissoInternazionale().trim();
            subtitle += subtitle.isEmpty() ? value.getPrefissoTelefono().trim() : " " + value.getPrefissoTelefono().trim();
            subtitle += subtitle.isEmpty() ? value.getNumeroTelefono().trim() :" " + value.getNumeroTelefono().trim();
        }
        holder.subtitleLabel.setText(subtitle);
        //icona
        holder.starIcon.setVisibility(View.GONE);
        //freccia edit
        holder.modifyButton.setVisibility(View.GONE);
        bindDividersAt(holder, position);

        if (subtitle.trim().isEmpty()) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }

        holder.marginTop.setVisibility(View.GONE);
        holder.marginBottom.setVisibility(View.GONE);
    }

    /**
     * Same formatting and hiding rules as the other phone rows, under the home phone title.
     */
    private void bindHomePhone(ItemHolder holder, Telefono value, int position) {
        String title = holder.itemView.getContext().getString(R.string.home_phone);
        holder.titleLabel.setText(title);
        String subtitle = "";
        if (value != null && value.isValid()) {
            subtitle += value.getPrefissoInternazionale().trim();
            subtitle += subtitle.isEmpty() ? value.getPrefissoTelefono().trim() : " " + value.getPrefissoTelefono().trim();
            subtitle += subtitle.isEmpty() ? value.getNumeroTelefono().trim() :" " + value.getNumeroTelefono().trim();
        }
        holder.subtitleLabel.setText(subtitle);
        //icona
        holder.starIcon.setVisibility(View.GONE);
        //freccia edit
        holder.modifyButton.setVisibility(View.GONE);
        bindDividersAt(holder, position);

        if (subtitle.trim().isEmpty()) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }

        holder.marginTop.setVisibility(View.GONE);
        holder.marginBottom.setVisibility(View.GONE);
    }

    /**
     * Same formatting and hiding rules as the other phone rows; it differs only in title and in
     * showing the bottom margin.
     */
    private void bindFax(ItemHolder holder, Telefono value, int position) {
        String title = holder.itemView.getContext().getString(R.string.fax);
        holder.titleLabel.setText(title);
        String subtitle = "";
        if (value != null && value.isValid()) {
            subtitle += value.getPrefissoInternazionale().trim();
            subtitle += subtitle.isEmpty() ? value.getPrefissoTelefono().trim() : " " + value.getPrefissoTelefono().trim();
            subtitle += subtitle.isEmpty() ? value.getNumeroTelefono().trim() :" " + value.getNumeroTelefono().trim();
        }
        holder.subtitleLabel.setText(subtitle);
        //icona
        holder.starIcon.setVisibility(View.GONE);
        //freccia edit
        holder.modifyButton.setVisibility(View.GONE);
        bindDividersAt(holder, position);

        if (subtitle.trim().isEmpty()) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }

        holder.marginTop.setVisibility(View.GONE);
        // The visible bottom margin sets this row apart from the other phone rows, which show
        // neither margin.
        holder.marginBottom.setVisibility(View.VISIBLE);
    }

    /**
     * The title is the nickname when one is set. Otherwise it is the card description for cards,
     * or the plain description. For example, a card numbered "XXXX1234" with no nickname shows its
     * card description over "****1234". A non-card with category "CC" and number "000123" shows
     * "CC/000123".
     */
    private void bindProduct(ProductItemHolder holder, Rapporto rapporto, boolean selected, int position) {
        setVerticalMargins(holder.container, 10, 10);
        String title = "";
        String subtitle = "";

        // rapporto itself must be non-null. A null inner value leaves both title and subtitle
        // empty, and the subtitle view is then hidden.
        if (rapporto.getValue() != null) {
            if (rapporto.getValue().getNickName() != null && !rapporto.getValue().getNickName().isEmpty()) {
                title = rapporto.getValue().getNickName();
            }
            if (rapporto.getValue().getDescrizioneCarta() != null && !rapporto.getValue().getDescrizioneCarta().isEmpty()) {
                title = title == "" ? rapporto.getValue().getDescrizioneCarta() : title;
                subtitle = rapporto.getValue() != null && !StringUtils.isBlank(rapporto.getValue().getNumeroCarta()) ? rapporto.getValue().getNumeroCarta().replace("X","*") : "";
            } else {
                title = title == "" ? rapporto.getValue().getDescrizione() : title;
                subtitle = (rapporto.getValue().getCategoria() != null && !rapporto.getValue().getCategoria().isEmpty()) ?
                        rapporto.getValue().getCategoria() + "/" + rapporto.getValue().getNumero() : "";
            }
        }
        holder.titleLabel.setText(title);
        if (!subtitle.isEmpty()) {
            holder.subtitleLabel.setText(subtitle);
            holder.subtitleLabel.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleLabel.setVisibility(View.GONE);
        }
        // The star marks a default product. Which default flag is checked depends on whether the
        // product is a card, an account or a deposit; products of none of those kinds show no
        // star.
        int visibility = View.GONE;

        if (rapporto.isCarta()) {
            visibility = rapporto.getValue().isCartaDiDefault() ? View.VISIBLE : View.GONE;
        } else if (rapporto.isConto()) {
            visibility = rapporto.getValue().isContoDiDefault() ? View.VISIBLE : View.GONE;
        } else if (rapporto.isDeposito()) {
            visibility = rapporto.getValue().isDepositoDiDefault() ? View.VISIBLE : View.GONE;
        }

        holder.starIcon.setVisibility(visibility);
        holder.modifyButton.setVisibility(View.GONE);
        bindDividersAt(holder, position);

        Context context = holder.itemView.getContext();
        // A selected product replaces the left icons with an owner avatar strip. Avatars are
        // cached by product id through the listener's helper, so only the first bind for an id
        // calls cacheAvatars.
        if (selected) {
            if (!actionsListener.getAvatarHelper().hasAvatars(rapporto.getValue().getId())) {
                actionsListener.getAvatarHelper().cacheAvatars(context, rapporto);
            }

            holder.avatarList.setVisibility(View.VISIBLE);
            holder.leftIconsContainer.setVisibility(View.GONE);
            LinkedList<AvatarLinearListView.AvatarItem> avatarItemList = actionsListener.getAvatarHelper().getAvatars(rapporto.getValue().getId());

            // Contact ids are assigned only when there is exactly one avatar per owner. The index
            // moves on only for owners whose fiscal code is non-blank and resolves to a contact
            // id, so resolved ids fill the first slots in owner order. For example, with owners A
            // (resolves), B (blank code) and C (resolves), items 0 and 1 get the ids of A and C,
            // and item 2 is unchanged.
            if (isOwnerListComplete(avatarItemList, rapporto)) {
                int i = 0;
                for (Intestatari intestatario : rapporto.getValue().getIntestatari()) {
                    if (!StringUtils.isBlank(intestatario.getCodiceFiscale())) {
                        String avatar = actionsListener.getAvatarHelper().getContactIdByFiscalCode(intestatario.getCodiceFiscale());
                        if (!StringUtils.isBlank(avatar)) {
                            avatarItemList.get(i).setId(avatar);
                            i++;
                        }
                    }
                }
            }

            Resources resources = context.getResources();
            int avatarSize;
            int textSize;

            // One avatar, or none, uses the big avatar and text sizes; two or more use the small
            // ones, for both the main and the other items.
            if (avatarItemList.size() <= 1) {
                avatarSize = (int) resources.getDimension(R.dimen.profile_product_owner_avatar_big);
                textSize = (int) resources.getDimension(R.dimen.profile_product_owner_placeholder_text_big);
            } else {
                avatarSize = (int) resources.getDimension(R.dimen.profile_product_owner_avatar_small);
                textSize = (int) resources.getDimension(R.dimen.profile_product_owner_placeholder_text_small);
            }

            holder.avatarList.setMainItemDimen(avatarSize);
            holder.avatarList.setOtherItemDimen(avatarSize);
            holder.avatarList.setMainPlaceholderTextSize(textSize);
            holder.avatarList.setmOtherPlaceholderTextSize(textSize);
            holder.avatarList.setAvatarList(avatarItemList);

        } else {
            // An unselected product shows the left icons again. This matters because the holder
            // may have shown the avatar strip in an earlier bind.
            holder.avatarList.setVisibility(View.GONE);
            holder.leftIconsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when both lists exist and have the same size. This keeps the index in bindProduct
     * below the avatar list size, since the index can grow at most once per owner.
     */
    private boolean isOwnerListComplete(LinkedList<AvatarLinearListView.AvatarItem> avatarItemList, Rapporto rapporto) {
        return avatarItemList != null
                && rapporto.getValue() != null
                && rapporto.getValue().getIntestatari() != null
                && avatarItemList.size() == rapporto.getValue().getIntestatari().size();
    }

    /**
     * Shows the text as the title with no subtitle, a pin icon, and top and bottom margins of 18dp
     * and 8dp. The modify button reports the same text back; a null action makes the click do
     * nothing.
     */
    private void bindEditableField(ItemHolder holder, final String text, final ItemWrapper.ItemAction<String> action, final int position) {
        setVerticalMargins(holder.container, 18, 8);
        holder.starIcon.setVisibility(View.GONE);
        holder.titleLabel.setText(text);
        holder.subtitleLabel.setVisibility(View.GONE);
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onItemAction(text, v, position);
                }
            }
        });
        // The accessibility label fills the edit template resource with the row text.
        holder.modifyButton.setContentDescription(holder.itemView.getResources().getString(R.string.edit_template, text));
        addIconToLayout(R.drawable.icon_pin, holder.leftIconsContainer);
        bindDividersAt(holder, position);
    }

    /**
     * Clearing the container first is what keeps a recycled holder from stacking one more icon on
     * each rebind. The icon wraps its content and takes no layout weight.
     */
    private void addIconToLayout(int drawableRes, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        ImageView imageView = new ImageView(linearLayout.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
        imageView.setImageResource(drawableRes);
        linearLayout.addView(imageView, layoutParams);
    }

    /**
     * The subtitle argument is the adapter-wide subtitle field, so every type-11 row shows the
     * same subtitle under its own title.
     */
    private void bindTextField(ItemHolder holder, String title, String subtitle, int position) {
        setVerticalMargins(holder.container, 8, 6);
        holder.starIcon.setVisibility(View.GONE);
        holder.titleLabel.setText(title);
        holder.subtitleLabel.setVisibility(View.VISIBLE);
        holder.subtitleLabel.setText(subtitle);
        holder.modifyButton.setVisibility(View.GONE);
        addIconToLayout(R.drawable.icon_okey, holder.leftIconsContainer);
        bindDividersAt(holder, position);
    }

    /**
     * Matches bindEditableField except for margins of 8dp and 16dp and the limit icon.
     */
    private void bindEditableLimit(ItemHolder holder, final String text, final ItemWrapper.ItemAction<String> action, final int position) {
        setVerticalMargins(holder.container, 8, 16);
        holder.starIcon.setVisibility(View.GONE);
        holder.titleLabel.setText(text);
        holder.subtitleLabel.setVisibility(View.GONE);
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onItemAction(text, v, position);
                }
            }
        });
        holder.modifyButton.setContentDescription(holder.itemView.getResources().getString(R.string.edit_template, text));
        addIconToLayout(R.drawable.icon_limiti, holder.leftIconsContainer);
        bindDividersAt(holder, position);
    }

    /**
     * The label itself is the button. A click passes a null value with the bind-time position, and
     * the action is called without a null check. The accessibility text appends the localized
     * button word to the label text.
     */
    private void bindAddButton(AddButtonHolder holder, final String text, final ItemWrapper.ItemAction<String> action, final int position) {
        holder.label.setText(text);
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onItemAction(null, v, position);
            }
        });
        holder.label.setContentDescription(String.format("%s %s", text, holder.label.getResources().getString(R.string.pulsante)));
        bindDividersAt(holder, position);
    }

    /**
     * Fills a document row: the type description as the title, the number and expiry state as the
     * subtitle, and an icon chosen by type code. A null document clears both texts and hides the
     * modify button.
     */
    private void bindDocument(ItemHolder holder, final Documento documento, final DocumentItemWrapper.DocumentItemAction<Documento> action, final int position) {
        setVerticalMargins(holder.container, 10, 10);

        if (documento != null) {
            holder.titleLabel.setText("");

            if (documento.getDescrizioneTipologiaDocumento() != null && !documento.getDescrizioneTipologiaDocumento().isEmpty()) {
                String tempString = documento.getDescrizioneTipologiaDocumento().toLowerCase();
                // Lowercases the description and then upper-cases only its first character, so
                // "ABC DEF" becomes "Abc def".
                tempString = Character.toUpperCase(tempString.charAt(0)) + tempString.substring(1);
                holder.titleLabel.setText(tempString);
            }

            // The modify button always gets the refresh icon here; its visibility is decided by
            // the expiry branch below.
            holder.modifyButton.setImageResource(R.drawable.icon_aggiorna);
            String scadenza = holder.itemView.getContext().getString(R.string.expiration);
            String subtitleText = "N. " + documento.getNumero() + " - ";
            String subtitleTextAccessibility = "N. " + AccessibilityUtils.spellOut(documento.getNumero()) + " - ";
            CharSequence subtitleContent;

            // An expired document shows "N. <number> - " followed by the expired text. The bold
            // span starts at the length of the prefix and covers exactly the expired text; for
            // number 123 the prefix "N. 123 - " has 9 characters, so bold starts at index 9.
            if (Utils.isBeforeNow(documento.getDataScadenza())) {
                String scadutoText = holder.itemView.getContext().getString(R.string.expired_uppercase);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(subtitleText + scadutoText);
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), subtitleText.length(), subtitleText.length() + scadutoText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                subtitleContent = spannableStringBuilder;
                // Only an expired document with type code "CAR" offers the modify action. The
                // constant-first equals here accepts a null code.
                if ("CAR".equals(documento.getCodiceTipologiaDocumento())) {
                    holder.modifyButton.setVisibility(View.VISIBLE);
                } else {
                    holder.modifyButton.setVisibility(View.GONE);
                }
                subtitleTextAccessibility += scadutoText;
            } else {
                // A valid document shows the localized expiry label and the date formatted with
                // the pattern dd.MM.yyyy, and hides the modify button.
                subtitleText = new StringBuilder(subtitleText).append(scadenza + " " + DateUtils.formatDateWithPattern(documento.getDataScadenza(), "dd.MM.yyyy")).toString();
                subtitleContent = subtitleText;
                // The spoken version spells out the number character by character and ends with a
                // fixed suffix, so it differs from the displayed subtitle.
                subtitleTextAccessibility += scadenza + " " + DateUtils.formatDateWithPattern(documento.getDataScadenza(), "dd.MM.yyyy") + " - apri dettaglio";
                holder.modifyButton.setVisibility(View.GONE);
            }

            holder.subtitleLabel.setText(subtitleContent);
            holder.subtitleLabel.setContentDescription(subtitleTextAccessibility);

            // Each type code picks its icon, and unknown codes reuse the "CAR" icon. These calls
            // invoke equals on the code, so a non-null document must have a non-null type code.
            if (documento.getCodiceTipologiaDocumento().equals("CAR")) {
                addIconToLayout(R.drawable.icon_cartaid, holder.leftIconsContainer);
            } else if (documento.getCodiceTipologiaDocumento().equals("PAT")) {
                addIconToLayout(R.drawable.icon_patente, holder.leftIconsContainer);
            } else if (documento.getCodiceTipologiaDocumento().equals("PAS")) {
                addIconToLayout(R.drawable.icon_passport, holder.leftIconsContainer);
            } else {
                addIconToLayout(R.drawable.icon_cartaid, holder.leftIconsContainer);
            }
            // The icon container is forced to a square the size of the big owner avatar;
            // requestLayout applies the new size.
            int iconContainerSize = (int) holder.leftIconsContainer.getContext().getResources().getDimension(R.dimen.profile_product_owner_avatar_big);
            holder.leftIconsContainer.getLayoutParams().height = iconContainerSize;
            holder.leftIconsContainer.getLayoutParams().width = iconContainerSize;
            holder.leftIconsContainer.requestLayout();

            // Tapping the row reports onDocumentItemClick, while the modify button reports
            // onDocumentAction. Both pass the bind-time position and skip a null action.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.onDocumentItemClick(documento, v, position);
                    }
                }
            });
            holder.modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.onDocumentAction(documento, v, position);
                    }
                }
            });
        } else {
            holder.titleLabel.setText("");
            holder.subtitleLabel.setText("");
            holder.modifyButton.setVisibility(View.GONE);
        }

        holder.starIcon.setVisibility(View.GONE);
        bindDividersAt(holder, position);
    }

    /**
     * The label shows only for non-blank text while the item is collapsed, and the arrow's
     * selected state follows the expanded flag. The click reads isExpanded at click time, not at
     * bind time, so a caller that flips the flag with setExpanded gets the current state on the
     * next tap.
     */
    private void bindAccordionHeader(AccordionHeaderHolder holder, final String text, final AccordionItemWrapper.AccordionItemAction<String> action, final int position) {
        String toShowText = StringUtils.isBlank(text) ? "" : text;
        String pulsante = holder.accordionLabel.getResources().getString(R.string.pulsante);
        boolean visible = text != null && !text.trim().isEmpty();
        if (visible && !isExpanded(position)) {
            holder.accordionLabel.setText(toShowText);
            holder.accordionLabel.setVisibility(View.VISIBLE);
        } else {
            holder.accordionLabel.setVisibility(View.GONE);
        }
        // The content description uses the text, or an empty string for blank text, followed by
        // the localized button word, even when the label itself is hidden.
        String descripion = String.format("%s %s", toShowText, pulsante);
        holder.itemView.setContentDescription(descripion);
        holder.arrow.setSelected(isExpanded(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is called without a null check, so accordion items need an accordion
                // action set.
                action.onAccordionAction(text, v, position, IlMioProfiloRecyclerAdapter.this.isExpanded(position));
            }
        });
        // Text equal to the view-other-info resource gets a 10dp size and the bold text style from
        // the presenter context. All other text uses the text_size_s dimension in pixels.
        if (visible && text.equals(holder.itemView.getResources().getString(R.string.view_other_info_upper_case))) {
            holder.accordionLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) 10);
            holder.accordionLabel.setTextAppearance(actionsListener.getPresenterContext(), R.style.textFontRobotoBold);
        } else {
            holder.accordionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.itemView.getResources().getDimensionPixelSize(R.dimen.text_size_s));
        }
        bindDividersAt(holder, position);
    }

    /**
     * Builds the residence text like bindDomicile, with two differences: the house number follows
     * a non-empty street, and the town starts a new line. For example, "Via Roma", "1", "00100",
     * "Roma" and "RM" give "Via Roma 1 - 00100" then "Roma (RM)" on the next line.
     */
    private void bindResidence(ItemHolder holder, final Residenza value, final ItemWrapper.ItemAction<Residenza> action, final int position) {
        String title = holder.itemView.getContext().getString(R.string.residence_address);
        holder.titleLabel.setText(title);
        String subtitle = "";
        if (value != null) {
            subtitle += value.getIndirizzo().trim();
            if (!subtitle.isEmpty() && value.getNumeroCivico() != null && !value.getNumeroCivico().isEmpty()) {
                subtitle += " " + value.getNumeroCivico().trim();
            }
            subtitle += subtitle.isEmpty() ? value.getCap().trim() : " - " + value.getCap().trim();
            subtitle += subtitle.isEmpty() ? value.getComune().trim() : "\n" + value.getComune().trim();
            subtitle += subtitle.isEmpty() ? value.getProvincia().trim() :" (" + value.getProvincia().trim() + ")";

        }
        holder.subtitleLabel.setText(subtitle);
        addIconToLayout(R.drawable.icon_address, holder.leftIconsContainer);
        holder.starIcon.setVisibility(View.GONE);
        // The modify button reports the Residenza value; a null action makes the click do nothing.
        holder.modifyButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onItemAction(value, v, position);
                }
            }
        });
        holder.modifyButton.setContentDescription(holder.itemView.getResources().getString(R.string.edit_template, title));
        bindDividersAt(holder, position);
    }

    /**
     * Shows the email string under the localized email title with the mail icon; the modify button
     * reports the same string back.
     */
    private void bindEmail(ItemHolder holder, final String email, final ItemWrapper.ItemAction<String> action, final int position) {
        String title = holder.itemView.getContext().getString(R.string.email);
        holder.titleLabel.setText(title);
        holder.subtitleLabel.setText(email);
        addIconToLayout(R.drawable.icon_mail_cert, holder.leftIconsContainer);
        holder.starIcon.setVisibility(View.GONE);
        holder.modifyButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onItemAction(email, v, position);
                }
            }
        });
        holder.modifyButton.setContentDescription(holder.itemView.getResources().getString(R.string.edit_template, title));
        bindDividersAt(holder, position);
    }

    /**
     * Formats the mobile number with the same prefix, area code and number rules as the phone
     * rows. An invalid or null value leaves the subtitle empty, but the row stays visible.
     */
    private void bindMobilePhone(ItemHolder holder, final TelefonoCellulare value, final ItemWrapper.ItemAction<TelefonoCellulare> action, final int position) {
        String title = holder.itemView.getContext().getString(R.string.certified_mobile_phone);
        holder.titleLabel.setText(title);
        String subtitle = "";
        if (value != null && value.isValid()) {
            subtitle += value.getPrefissoInternazionale().trim();
            subtitle += subtitle.isEmpty() ? value.getPrefissoTelefono().trim() : " " + value.getPrefissoTelefono().trim();
            subtitle += subtitle.isEmpty() ? value.getNumeroTelefono().trim() :" " + value.getNumeroTelefono().trim();
        }
        holder.subtitleLabel.setText(subtitle);
        addIconToLayout(R.drawable.il_mio_numero, holder.leftIconsContainer);
        holder.starIcon.setVisibility(View.GONE);
        // The listener and description below are still attached, and keep their values across
        // rebinds of this holder.
        holder.modifyButton.setVisibility(View.GONE);
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onItemAction(value, v, position);
                }
            }
        });
        holder.modifyButton.setContentDescription(holder.itemView.getResources().getString(R.string.edit_template, title));
        bindDividersAt(holder, position);
    }

    /**
     * Takes the wrapper directly instead of a position. When value is non-null, its inner value
     * must be too. A null value clears the texts and star and leaves the dividers as they were.
     */
    private void bindRapportoSummary(ItemHolder holder, Rapporto value, ItemWrapper<Rapporto> wrapper) {
        holder.titleLabel.setText("");
        holder.subtitleLabel.setText("");
        holder.starIcon.setVisibility(View.GONE);
        if (value != null) {
            holder.titleLabel.setText(value.getValue().getDescrizione());
            holder.subtitleLabel.setText(value.getValue().getDescrizioneCarta());
            int visibillity = value.getValue().isCartaDiDefault() ? View.VISIBLE : View.GONE;
            holder.starIcon.setVisibility(visibillity);
            bindDividers(holder, wrapper);
        }
    }

    /**
     * Layouts without divider views leave these fields null, so each divider is updated only if it
     * exists.
     */
    private void bindDividers(IlMioProfiloBaseRecyclerViewHolder holder, ItemWrapper wrapper) {
        int top = wrapper.isTopDividerVisible() ? View.VISIBLE : View.GONE;
        int bottom = wrapper.isBottomDividerVisible() ? View.VISIBLE : View.GONE;
        if (holder.dividerTop != null) holder.dividerTop.setVisibility(top);
        if (holder.dividerBottom != null) holder.dividerBottom.setVisibility(bottom);
    }

    /**
     * Looks the wrapper up again by position, so the flags come from the current list entry.
     */
    private void bindDividersAt(IlMioProfiloBaseRecyclerViewHolder holder, int position) {
        ItemWrapper item = getItem(position);
        bindDividers(holder, item);
    }

    /**
     * The button label shows only when the section wrapper's sectionExpanded flag is set. Its
     * listener is attached only then; while the label is GONE it receives no clicks, so an older
     * listener left on it is never triggered.
     */
    private void bindSectionHeader(SectionHeaderHolder holder, final String text, SectionItemWrapper wrapper, final ItemWrapper.ItemAction<String> action, boolean showButton, final int position) {
        holder.labelText.setText(text);
        int visibility = showButton ? View.VISIBLE : View.GONE;
        holder.buttonLabel.setVisibility(visibility);
        if (holder.buttonLabel.getVisibility() == View.VISIBLE) {
            holder.buttonLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (action != null) {
                        action.onItemAction(text, v, position);
                    }
                }
            });
        }
        bindDividers(holder, wrapper);
    }

    /**
     * Capitalizes the name words and upper-cases the identifier taken from the fiscal code object,
     * which must be non-null whenever anagrafica is present.
     */
    private void bindProfileHeader(final ProfileHeaderHolder holder, Anagrafica anagrafica,  final ItemWrapper.ItemAction<String> action, final int position) {
        if (anagrafica != null) {
            holder.firstName.setText(StringUtils.capitalizeWords(anagrafica.getNome()));
            holder.surname.setText(StringUtils.capitalizeWords(anagrafica.getCognome()));
            holder.fiscalCode.setText(anagrafica.getCodiceFiscale().getCodiceIdentificativo().toUpperCase());
        }

        // A recycled bitmap cannot be drawn, so it is handled like a missing one.
        if (profileBitmap != null && !profileBitmap.isRecycled()) {
            int borderDim = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.profile_avatar_border_dimension);
            int avatarDim = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.profile_avatar_dimension);
            int colorInt = holder.itemView.getContext().getResources().getColor(R.color.gray_main_6F6F6F);
            // The rounded drawable is built on the first bind that has a usable bitmap and is
            // reused by later binds until setProfileBitmap supplies a new bitmap.
            if (roundedAvatar == null) {
                roundedAvatar = RoundedBitmapDrawableFactory.create(holder.itemView.getResources(), profileBitmap);
                // Half the larger side gives a full circle on the square bitmap; a 200x200 bitmap
                // gets radius 100.
                roundedAvatar.setCornerRadius(Math.max(profileBitmap.getWidth(), profileBitmap.getHeight()) / 2.0f);
                roundedAvatar.setAntiAlias(true);
            }
            holder.avatarImage.setImageDrawable(roundedAvatar);
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarPlaceholder.setVisibility(View.GONE);
        } else {
            holder.avatarImage.setVisibility(View.GONE);
            holder.avatarPlaceholder.setVisibility(View.VISIBLE);
            holder.avatarPlaceholder.setText(getInitials(anagrafica));
            // loadProfile runs on every header bind that lacks a usable bitmap. Any
            // notifyDataSetChanged call made before the bitmap arrives triggers it again.
            actionsListener.loadProfile();
        }

        // The progress bar's start point is reset on every bind, before the current progress value
        // is applied.
        holder.avatarProgress.setStartPositionInDegrees(ProgressStartPoint.DEFAULT);
        holder.avatarProgress.setProgress(progress);
        // The edit button passes a null value with the bind-time position; a null action makes the
        // click do nothing.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onItemAction(null, v, position);
                }
            }
        });
    }

    /**
     * Returns the first character of the trimmed first name followed by that of the trimmed
     * surname, keeping their case. A name starting with "A" and a surname starting with "B" give
     * "AB". A missing or empty part gives an empty string, so the placeholder shows nothing.
     */
    private String getInitials(Anagrafica anagrafica) {
        if (anagrafica != null) {

            if (anagrafica.getNome() != null && !anagrafica.getNome().isEmpty() && anagrafica.getCognome() != null && !anagrafica.getCognome().isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder("");
                stringBuilder.append(anagrafica.getNome().trim().charAt(0)).append(anagrafica.getCognome().trim().charAt(0));
                return stringBuilder.toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    // *************************************************************
    // Accessors
    // *************************************************************
    @Override
    public int getItemCount() {
        // The count is the size of whatever list setItems last stored.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type lives on each wrapper, so reordering or replacing items changes which
        // holder a position gets.
        return items.get(position).getViewType();
    }

    /**
     * Only updates the flag; the caller must notify the adapter for the arrow and label to redraw.
     */
    public void setExpanded(int position, boolean expanded) {
        getItem(position).expanded = expanded;
    }

    /**
     * Read by bindAccordionHeader at bind time and again at click time.
     */
    public boolean isExpanded(int position) {
        return getItem(position).expanded;
    }

    /**
     * The container's layout params must be MarginLayoutParams, or the cast throws. Left and right
     * margins are forced to zero, and top and bottom are converted from dp.
     */
    private void setVerticalMargins(View container, int topMargin, int bottomMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        layoutParams.setMargins(0, dpToPx(container.getContext(), topMargin), 0, dpToPx(container.getContext(), bottomMargin));
        container.setLayoutParams(layoutParams);
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds positive values to
     * the nearest pixel; 10dp at density 2.625 gives 26.75, truncated to 26.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    // *************************************************************
    // Internal classes
    // *************************************************************

    abstract class IlMioProfiloBaseRecyclerViewHolder extends RecyclerView.ViewHolder {
        int itemPosition = -1;
        /**
         * Null when the inflated layout has no view with this id; bindDividers checks for that.
         */
        View dividerTop;
        View dividerBottom;

        /**
         * Every holder subclass runs these lookups, so divider handling works the same across all
         * layouts.
         */
        public IlMioProfiloBaseRecyclerViewHolder(View itemView) {
            super(itemView);
            dividerTop = itemView.findViewById(R.id.divider_top);
            dividerBottom = itemView.findViewById(R.id.divider_bottom);
        }
    }

    /**
     * Generic row model. The value's runtime type must be the one bindHolder casts to for the
     * chosen view type. The adapter reads the private expanded field directly, which an enclosing
     * class may do.
     */
    public static class ItemWrapper<T> {
        private ItemAction<T> action;
        private int viewType;
        private T value;
        /**
         * Per-item collapse state, changed only through the adapter's setExpanded.
         */
        private boolean expanded;
        /**
         * Read by bindDividers to show or hide the holder's bottom divider, where the layout has
         * one.
         */
        private boolean bottomDividerVisible;
        private boolean topDividerVisible;
        private List<ItemWrapper> children;

        public boolean isBottomDividerVisible() {
            return bottomDividerVisible;
        }

        public void setBottomDividerVisible(boolean bottomDividerVisible) {
            this.bottomDividerVisible = bottomDividerVisible;
        }

        public boolean isTopDividerVisible() {
            return topDividerVisible;
        }

        public void setTopDividerVisible(boolean topDividerVisible) {
            this.topDividerVisible = topDividerVisible;
        }

        public void setAction(ItemAction<T> action) {
            this.action = action;
        }

        public ItemAction<T> getAction() {
            return action;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public List<ItemWrapper> getChildren() {
            return children;
        }

        public void setChildren(List<ItemWrapper> children) {
            this.children = children;
        }

        /**
         * Receives the wrapped value, or null for button-style rows, with the clicked view and the
         * bind-time position.
         */
        public interface ItemAction<T> {
            void onItemAction(T value, View v, int position);
        }
    }

    /**
     * Extends the raw ItemWrapper and keeps its own action field. This setAction overloads the
     * base one rather than replacing it, and bindDocument reads only getDocumentAction.
     */
    public static class DocumentItemWrapper<T> extends IlMioProfiloRecyclerAdapter.ItemWrapper {
        private DocumentItemAction<T> action;

        public void setAction(DocumentItemAction<T> action) {
            this.action = action;
        }

        public DocumentItemAction<T> getDocumentAction() {
            return action;
        }

        /**
         * onDocumentAction fires from the modify button and onDocumentItemClick from the whole
         * row.
         */
        public interface DocumentItemAction<T> {
            void onDocumentAction(T value, View v, int position);

            void onDocumentItemClick(T value, View v, int position);
        }
    }

    /**
     * Like DocumentItemWrapper, its separate action is set through an overload, and
     * bindAccordionHeader reads only getAccordionAction.
     */
    public static class AccordionItemWrapper<T> extends IlMioProfiloRecyclerAdapter.ItemWrapper {
        private AccordionItemAction<T> action;

        public void setAction(AccordionItemAction<T> action) {
            this.action = action;
        }

        public AccordionItemAction<T> getAccordionAction() {
            return action;
        }

        /**
         * The expanded argument is the item's flag read at the moment of the click.
         */
        public interface AccordionItemAction<T> {
            void onAccordionAction(T value, View v, int position, boolean expanded);
        }
    }

    /**
     * The selected flag decides whether bindProduct shows the owner avatar strip or the left
     * icons.
     */
    public static class ProductItemWrapper extends ItemWrapper<Rapporto> {
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * sectionExpanded only controls the header's button label; it is separate from the base
     * expanded flag used by accordions.
     */
    public static class SectionItemWrapper extends ItemWrapper<String> {
        private boolean sectionExpanded;

        public boolean isSectionExpanded() {
            return sectionExpanded;
        }

        public void setSectionExpanded(boolean sectionExpanded) {
            this.sectionExpanded = sectionExpanded;
        }
    }

}
