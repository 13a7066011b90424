/*
 * Shows a tag as a label, a round colored bullet and a remove button, inflated from the tag_view
 * layout into this RelativeLayout. Its look comes from XML attributes in the two-argument
 * constructor, or at runtime from an Etichetta through setObjectTag, which sets the text and
 * recolors the bullet. A click on the remove button passes this view and the stored Etichetta to
 * the registered OnRemoveTagListener. setBulletColor reuses the bullet drawable and stroke width,
 * so both constructors set them first.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.listaEtichette.response.Etichetta;

import org.json.JSONObject;

public class TagView extends RelativeLayout {

    private static final String TAG = TagView.class.getSimpleName();
    //***************************** ATTRIBUTI *****************************
    private ImageButton removeButton;
    private TextView labelView;
    private View bulletView;
    private View tagContainer;
    private int strokeWidth;
    private GradientDrawable bulletDrawable;
    private OnRemoveTagListener removeTagListener;
    private Etichetta objectTag;

    //***************************** COSTRUTTORI *****************************

    public TagView(Context context) {
        super(context);
        // This path skips applyAttributes, so the bullet drawable and the default 1px stroke width
        // are set here.
        init(context);
        strokeWidth = 1;
        bulletDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_oval_1dp);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run first because applyAttributes writes into labelView and bulletView, which
        // init looks up.
        init(context);
        applyAttributes(context, attrs);
    }
    //***************************** METODI PUBBLICI *****************************
    private void init(Context context) {
        LogUtils.logInfo(TAG, "init");

        final View view = LayoutInflater.from(context).inflate(R.layout.tag_view, this);

        tagContainer = view.findViewById(R.id.tag_container);
        labelView = (TextView) view.findViewById(R.id.text_label);
        bulletView = view.findViewById(R.id.bullet);
        removeButton = (ImageButton) view.findViewById(R.id.remove_tag_button);

        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // objectTag stays null until setObjectTag receives a non-null Etichetta, so the
                // listener may get null here.
                removeTagListener.onRemoveTag(TagView.this,objectTag);
            }
        });
    }


    private void applyAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TagViewAttrs,
                0, 0
        );

        // getDimension returns pixels as a float and the cast truncates, so 1.5px becomes 1; the
        // default is 1px when the attribute is absent.
        strokeWidth = (int)attributes.getDimension(R.styleable.TagViewAttrs_tagStrokeWidth, 1.0f);

        labelView.setText(attributes.getString(R.styleable.TagViewAttrs_tagLabel));

        bulletDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.shape_oval_1dp);
        // A missing color attribute falls back to 0, which is fully transparent, for both the
        // stroke and the fill.
        bulletDrawable.setStroke(strokeWidth, attributes.getColor(R.styleable.TagViewAttrs_tagStrokeColor, 0));
        bulletDrawable.setColor(attributes.getColor(R.styleable.TagViewAttrs_tagBulletColor, 0));

        bulletView.setBackground(bulletDrawable);

        ContextCompat.getDrawable(context,R.drawable.remove_tag);

        attributes.recycle();
    }

    public void setObjectTag(Etichetta objectTag) {
        // A null argument is ignored, leaving the previous tag, text and color in place.
        if(objectTag != null){
            this.objectTag = objectTag;
            setLabelText(objectTag.getDescrizione());

            // Color.parseColor throws on a string it cannot parse; catching it keeps the label
            // text already set and leaves the bullet color unchanged.
            try{
                setBulletColor(Color.parseColor(objectTag.getColore()));
            }catch(Exception e){
                LogUtils.logError(TAG,"errore nella conversione del colore "+e);
            }

        }

    }
    public void setLabelText(String labelText) {
        labelView.setText(labelText);
    }

    public void setBulletColor(int color) {
        // Fill and stroke get the same color, so the bullet shows as one solid dot, with the
        // stroke width kept from construction.
        bulletDrawable.setColor(color);
        bulletDrawable.setStroke(strokeWidth, color);
        // Re-attaching is needed on the single-argument constructor path, where the drawable was
        // never set as the bullet's background.
        bulletView.setBackground(bulletDrawable);
    }

    public void setVisibilityRemoveTag(boolean visibility){
        if(visibility){
            removeButton.setVisibility(VISIBLE);
        } else{
            // GONE, unlike INVISIBLE, frees the button's space in the layout.
            removeButton.setVisibility(GONE);
        }
    }

    public void setOnRemoveTagListener(OnRemoveTagListener listener) {
        removeTagListener = listener;
    }

    public void setTagRemoveButton(JSONObject jsonObject) {
        removeButton.setTag(jsonObject);
    }

    //***************************** INTERFACES *****************************
    public interface OnRemoveTagListener{
        void onRemoveTag(View view, Etichetta tag);
    }

}
