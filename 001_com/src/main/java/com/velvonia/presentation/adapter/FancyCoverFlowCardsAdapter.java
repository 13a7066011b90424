/*
 * Binds a list of card models to a cover-flow carousel and turns taps on a carousel item into
 * listener callbacks. getCoverFlowItem reuses or inflates an item view, fills its ViewHolder from
 * the card at that position and the current payload, and sets the disable button, NFC button and
 * status banner from the card's states. Taps are routed by one item-click listener on the cover
 * flow, which hit-tests the touch against the disable button, the NFC button and the card image
 * using centerOffset and the shared drawingRect. setPayload swaps the payload and rebinds, so the
 * NFC buttons follow the new data.
 */
package com.velvonia.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;
import at.technikum.mti.fancycoverflow.ecogallery.EcoGalleryAdapterView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.nfc.checkprofile.response.PayloadResponse;
import com.velvonia.presentation.utils.CardUIHelper;

import java.util.List;

public class FancyCoverFlowCardsAdapter extends FancyCoverFlowAdapter {
    private static final String logTag=FancyCoverFlowCardsAdapter.class.getSimpleName();

    /**
     * Held by reference: getCount and getCard read this list directly, so adapter positions index
     * straight into it.
     */
    private final List<CarteInformativaAdapter.CardModel> cards;
    private final FancyCoverFlow coverFlow;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Horizontal distance from the screen's left edge to the left edge of a centred item, used to
     * turn raw screen X into item-local X; e.g. a 1080 px screen and a 600 px item give
     * (1080-600)*0.5 = 240.
     */
    private final int centerOffset;
    private final LayoutInflater inflater;
    private final Context context;
    private PayloadResponse payload;
    /**
     * Scratch rectangle shared by all hit tests; each test overwrites it with the bounds of the
     * view it checks.
     */
    private Rect drawingRect = new Rect();
    private FancyCoverFlowCardsListener cardsListener;

    public FancyCoverFlowCardsAdapter(Context context, PayloadResponse payload, FancyCoverFlow coverFlow, List<CarteInformativaAdapter.CardModel> cards) {
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.payload = payload;
        this.cards = cards;
        this.coverFlow = coverFlow;
        this.itemWidth=context.getResources().getDimensionPixelSize(R.dimen.carousel_width);
        this.itemHeight=context.getResources().getDimensionPixelSize(R.dimen.carousel_height);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The cover flow's context is cast to Activity to read the display metrics; a context that
        // is not an Activity makes this cast throw ClassCastException.
        Activity mainActivity = Activity.class.cast(this.coverFlow.getContext());
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        this.centerOffset = (int) ((width - this.itemWidth) * 0.5);

    }

    /**
     * notifyDataSetChanged makes the carousel call getCoverFlowItem again, so the NFC button state
     * is recomputed against the new payload.
     */
    public void setPayload(PayloadResponse payload) {
        this.payload = payload;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    public CarteInformativaAdapter.CardModel getCard(int position){
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=createView(parent);
        }
        // Recycled views keep the id of the position they last showed, so the id is reset to the
        // current position on every bind.
        convertView.setId(position);
        final ViewHolder holder=(ViewHolder)convertView.getTag();
        final CarteInformativaAdapter.CardModel cardModel=getCard(position);

        CardUIHelper.loadCardImageWithPlaceholder(context, holder.image, holder.loadingView, cardModel.getImageUrl(), this.itemHeight);
        // Cards whose detail state equals "BLOCCATA", ignoring case, are drawn at half opacity;
        // the else branch restores full opacity because a recycled view may still carry 0.5.
        if (cardModel.getCarteDetail().getStato().equalsIgnoreCase("BLOCCATA")) {
            holder.image.setAlpha(0.5f);

        } else {
            holder.image.setAlpha(1.0f);
        }

        //gestione btnDisable stato carte
        if(CarteUtils.isBlockedCode(cardModel.getInfo().getStato()) || cardModel.getCarteDetail().getStato().equalsIgnoreCase("DA_ATTIVARE")){
            holder.disableButton.setVisibility(View.INVISIBLE);
        }else if( cardModel.isActiveStandbySwitchable()){
            holder.disableButton.setVisibility(View.VISIBLE);
            if (CarteUtils.isSospesaCode(cardModel.getInfo().getStato())){
                holder.disableButton.setImageResource(R.drawable.icon_control_active);
                holder.disableButton.setContentDescription(context.getString(R.string.btn_riattiva_carta));
            } else {
                holder.disableButton.setImageResource(R.drawable.icon_control);
                holder.disableButton.setContentDescription(context.getString(R.string.btn_sospendi_carta));
            }
        }else{
            holder.disableButton.setVisibility(View.INVISIBLE);
        }

        // gestione btnNFC
        boolean active = CarteUtils.isCardActive(cardModel, payload);
        boolean suspended = CarteUtils.isCardSuspended(cardModel, payload);
        boolean notSuspended = CarteUtils.isCardNotSuspended(cardModel, payload);

        // The NFC button shows when the payload marks the card suspended or not suspended; the
        // icon is on when active or suspended, while the description depends only on active. In
        // every other case it is GONE.
        if(notSuspended || suspended){
            holder.nfcButton.setVisibility(View.VISIBLE);
            holder.nfcButton.setImageResource((active || suspended) ? R.drawable.icon_nfc : R.drawable.icon_nfc_off);
            holder.nfcButton.setContentDescription(context.getString(active ? R.string.btn_disattiva_nfc : R.string.btn_attiva_nfc));
        } else{
            holder.nfcButton.setVisibility(View.GONE);
            holder.nfcButton.setContentDescription(context.getString(R.string.btn_disattiva_nfc));
        }


        //gestione click item coverflow
        this.coverFlow.setOnItemClickListener(new EcoGalleryAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int pos, long id, MotionEvent event) {
                if(cardsListener!=null) {
                    CarteInformativaAdapter.CardModel card= getCard(pos);
                    ViewHolder itemHolder=(ViewHolder)view.getTag();
                    boolean isCardNfcActive=CarteUtils.isCardActive(card,payload);
                    boolean isCardNfcSuspended=CarteUtils.isCardSuspended(card,payload);
                    boolean isCardNfcNotSuspended = CarteUtils.isCardNotSuspended(card, payload);

                    // The checks run in order, so a button tap never also selects the card. For
                    // example, a tap on the disable button of a suspended card fails this first
                    // test on isSospesaCode and, unless it also falls inside the NFC area, reaches
                    // the reactivate branch below.
                    if(hitsDisableButton(itemHolder, event) && !CarteUtils.isBlockedCode(card.getInfo().getStato()) && !card.getCarteDetail().getStato().equalsIgnoreCase("DA_ATTIVARE") && card.isActiveStandbySwitchable() && !CarteUtils.isSospesaCode(card.getInfo().getStato())){
                        cardsListener.onSuspendRequested(pos);
                    }else if(hitsNfcButton(itemHolder, event) && (isCardNfcNotSuspended || isCardNfcSuspended)){
                        cardsListener.onNfcToggled(pos,isCardNfcActive,isCardNfcSuspended);
                    }else if(hitsDisableButton(itemHolder, event) && CarteUtils.isSospesaCode(card.getInfo().getStato())){
                        cardsListener.onReactivateRequested(pos);
                    }else if(hitsCard(itemHolder, event)){
                        cardsListener.onCardSelected(pos);
                    }
                }
            }
        });

        LogUtils.logInfo(logTag, "breakpoint");

        // card sospesa
        if(!"DA_ATTIVARE".equals(cardModel.getCarteDetail().getStato()) && CarteUtils.isSospesaCode(cardModel.getInfo().getStato()) ) {
            holder.toastText.setText(R.string.card_stato_sospesa);
            holder.toastContainer.setVisibility(View.VISIBLE);
        }

        // card bloccata
        else if(!"DA_ATTIVARE".equals(cardModel.getCarteDetail().getStato()) && CarteUtils.isBlockedCode(cardModel.getInfo().getStato()) ) {
            holder.toastText.setText(R.string.card_stato_bloccata);
            holder.toastContainer.setVisibility(View.VISIBLE);
        }

        // card attiva
        else if(!"DA_ATTIVARE".equals(cardModel.getCarteDetail().getStato()) && CarteUtils.isAtCode(cardModel.getInfo().getStato()) && cardModel.isToastMessage() ) {
            holder.toastText.setText(R.string.card_stato_attiva);
            holder.toastContainer.setVisibility(View.VISIBLE);
        }

        else{
            // Text and container are cleared explicitly because a recycled view may still show the
            // banner of its previous card.
            holder.toastText.setText("");
            holder.toastContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Every item gets the same fixed carousel size, and the ViewHolder is stored as the tag that
     * getCoverFlowItem and the click listener read back.
     */
    private View createView(ViewGroup parent) {
        View convertView=inflater.inflate(R.layout.view_item_carousel, parent, false);
        convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(itemWidth, itemHeight));
        ViewHolder holder=new ViewHolder(convertView);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Caches the item's subviews, so each bind and each hit test avoids findViewById lookups.
     */
    private static class ViewHolder {
         private final View root;
         private final ImageView image;
         private final View loadingView;
         private final ViewGroup toastContainer;
         private final TextView toastText;
         private final ImageView disableButton;
         private final ImageView nfcButton;


        public ViewHolder(View root) {
            this.root = root;
            this.image = (ImageView)root.findViewById(R.id.item_carousel_image);
            this.loadingView = root.findViewById(R.id.item_carousel_image_loading);
            this.toastContainer = (ViewGroup) root.findViewById(R.id.card_informativa_custom_toast) ;
            this.toastText=(TextView)root.findViewById(R.id.card_informativa_custom_toast_textview);
            this.disableButton=(ImageView)root.findViewById(R.id.btn_disable);
            this.nfcButton=(ImageView)root.findViewById(R.id.btn_nfc);
        }
    }

    /**
     * Shifts raw screen X by centerOffset into image-local X and uses the event's Y as is; e.g.
     * raw X 300 with offset 240 tests x = 60, which is inside when the image is wider than 60 px.
     */
    public boolean hitsCard(ViewHolder holder, MotionEvent event){
        holder.image.getDrawingRect(drawingRect);
        return drawingRect.contains((int) event.getRawX()-centerOffset, (int) event.getY());
    }

    public boolean hitsDisableButton(ViewHolder holder, MotionEvent event){
        // disable button
        holder.disableButton.getDrawingRect(drawingRect);
        // Left edge of the disable button on screen, taking it as right-aligned in the image with
        // a right margin; e.g. offset 240, image 600, button 48, margin 16 give 776, so raw X 790
        // tests x = 14.
        int deltaX=centerOffset+holder.image.getWidth()-holder.disableButton.getWidth()-holder.disableButton.getContext().getResources().getDimensionPixelSize(R.dimen.carousel_btn_disable_margin_right);
        return drawingRect.contains((int)event.getRawX()-deltaX,(int)event.getY());
    }

    public boolean hitsNfcButton(ViewHolder holder, MotionEvent event){
        // nfc button
        holder.nfcButton.getDrawingRect(drawingRect);
        // Offsets the event's local X by the button width plus its pivot X, and Y by the root
        // height minus the button height, which places the tested area at the bottom of the item;
        // e.g. width 48 and pivot 24 give deltaX 72, and root 400 with button 48 gives deltaY 352.
        int deltaX=holder.nfcButton.getWidth()+(int)holder.nfcButton.getPivotX();
        int deltaY = holder.root.getHeight() - holder.nfcButton.getHeight();
        return drawingRect.contains((int) event.getX()-deltaX, (int) event.getY()-deltaY);
    }

    /**
     * Receives the callbacks chosen by the tap routing above; pos is the adapter position of the
     * tapped item.
     */
    public interface FancyCoverFlowCardsListener{
        void onSuspendRequested(int pos);
        void onReactivateRequested(int pos);
        void onNfcToggled(int pos, boolean isCardNfcActive, boolean isCardNfcSuspended);
        void onCardSelected(int pos);
    }

    /**
     * While no listener is set, taps are ignored, because the click handler checks for null first.
     */
    public void setListener(FancyCoverFlowCardsListener listener){
        this.cardsListener=listener;
    }
}
