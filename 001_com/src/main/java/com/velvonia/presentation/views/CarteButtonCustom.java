/*
 * A compound button that inflates its layout into itself and applies a background, label, label
 * color and icon from XML attributes. With no attrs, as with the code constructor, only the layout
 * is inflated and its own defaults stay.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;

public class CarteButtonCustom extends RelativeLayout {
    
    private View contentView;
    
    private int backgroundResId;
    private String labelText;
    private int labelColor;
    private int iconResId;
    
    public CarteButtonCustom(Context context) {
        super(context);
        initView(context, null);
    }
    
    public CarteButtonCustom(Context context, AttributeSet set) {
        super(context, set);
        initView(context, set);
    }
    
    protected void initView(Context context, AttributeSet attrs) {
        int defaultColor = ContextCompat.getColor(context, R.color.green_main_258900);
        
        // Inflating with this as root attaches the layout and returns this view, so the child
        // lookups below search the inflated children.
        contentView = LayoutInflater.from(context).inflate(R.layout.carte_button_custom, this);
        
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CarteButtonCustom, 0, 0);
            try {
                // Applied with setBackgroundResource, so the attribute may reference a color or a
                // drawable; it defaults to the green color resource.
                backgroundResId = a.getResourceId(R.styleable.CarteButtonCustom_carteBackground, R.color.green_main_258900);
                setBackgroundView(backgroundResId);
                
                labelText = a.getString(R.styleable.CarteButtonCustom_carteLabel);
                setLabelText(labelText);
                
                // Read as a color value rather than a resource id, with the same green resolved
                // through ContextCompat as the default.
                labelColor = a.getColor(R.styleable.CarteButtonCustom_carteLabelColor, defaultColor);
                setLabelTextColor(labelColor);
                
                // 0 means no icon; setIconResId then skips it and leaves the layout's image.
                iconResId = a.getResourceId(R.styleable.CarteButtonCustom_carteIcon, 0);
                setIconResId(iconResId);
            } finally {
                // The finally block recycles the array even if one of the setters throws.
                a.recycle();
            }
        }
    }

    private void setBackgroundView(int resId) {
        View v = contentView.findViewById(R.id.background_carte_button);
        v.setBackgroundResource(resId);
    }

    public void setLabelText(String text) {
        // A null label, such as a missing attribute, leaves the layout's text unchanged.
        if (text != null) {
            TextView label = (TextView) contentView.findViewById(R.id.label_carte_button);
            label.setText(text);
        }
    }
    
    private void setLabelTextColor(int color) {
        TextView label = (TextView) contentView.findViewById(R.id.label_carte_button);
        label.setTextColor(color);
    }

    private void setIconResId(int resId) {
        if (resId != 0) {
            ImageView imageView = (ImageView) contentView.findViewById(R.id.image_carte_button);
            imageView.setImageResource(resId);
        }
    }
}
