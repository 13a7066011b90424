/*
 * Text view that draws one glyph from the ispfont icon font, optionally over an oval background
 * with a stroke and a fill. The font is loaded once per class in a static initializer from the
 * application instance's assets, and every constructor applies it. The XML constructors then read
 * the glyph, its colour and the circle attributes. setIcon, setIconColor and setIconCircle change
 * the same text, text colour and background at runtime.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.presentation.utils.FontDrawable;

public class IspFontIcon extends AppCompatTextView{

    public IspFontIcon(Context context) {
        super(context);
        applyTypeface();
    }

    public IspFontIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
        applyAttributes(context ,attrs);
    }

    public IspFontIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
        applyAttributes(context ,attrs);
    }

    /**
     * Shared by all instances; loading it needs ApplicationInstance.getInstance() to be usable
     * when the class is first touched.
     */
    private static final Typeface iconTypeface;

    static
    {
        iconTypeface = Typeface.createFromAsset(ApplicationInstance.getInstance().getAssets(), "fonts/ispfont.ttf");
    }

    private void applyTypeface()
    {
        setTypeface(iconTypeface);
    }

    private void applyAttributes(Context context, @Nullable AttributeSet attrs)
    {

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.IspFontIcon);

        // glyphColor defaults to the current text colour, so leaving out the attribute keeps the
        // theme's colour.
        setTextColor(attributes.getColor(R.styleable.IspFontIcon_glyphColor, getCurrentTextColor()));
        // circle defaults to true, so an oval is drawn unless the layout turns it off.
        boolean isCircle = attributes.getBoolean(R.styleable.IspFontIcon_circle, true);
        if(isCircle){
            // Dimension attributes come back in pixels, so the fallback of 1 means one pixel, not
            // one dp.
            int strokeWidth = (int)attributes.getDimension(R.styleable.IspFontIcon_circleStrokeWidth, 1);
            GradientDrawable drawable = (GradientDrawable)context.getResources().getDrawable(R.drawable.shape_oval_1dp);
            // mutate gives this view its own drawable state, so the stroke and fill below do not
            // change other users of the same resource.
            drawable.mutate();
            // The 0x000000 fallback has zero alpha, so the stroke is invisible unless
            // circleStrokeColor is set.
            drawable.setStroke(strokeWidth, attributes.getColor(R.styleable.IspFontIcon_circleStrokeColor, 0x000000));
            drawable.setColor(attributes.getColor(R.styleable.IspFontIcon_circleFillColor, getResources().getColor(R.color.transparent)));
            setBackground(drawable);
        }
        // A missing glyph attribute gives null text, so no glyph is shown.
        setText(attributes.getString(R.styleable.IspFontIcon_glyph));
        attributes.recycle();
    }

    public void setIcon(FontDrawable.Icon icon){
        if(icon == null){
            setText("");
        }else{
            setText(icon.getGlyph());
        }
    }

    public void setIconColor(int resId)
    {
        // resId is a colour resource id; an id that cannot be resolved falls back to black_000000.
        int color;
        try{
            color = getContext().getResources().getColor(resId);
        }catch(Resources.NotFoundException e){
            color = getContext().getResources().getColor(R.color.black_000000);
        }
        super.setTextColor(color);
    }

    public void setIconCircle(boolean isCircle, int strokeResId, int fillResId, int stroke){
        if(isCircle){
            // stroke is in dp: a stroke of 2 on a density of 3.0 gives 6.0 px, truncated to 6.
            // Stroke and fill ids that cannot be resolved fall back to black_000000 and
            // transparent.
            int strokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stroke, ApplicationInstance.getInstance().getResources().getDisplayMetrics());
            int strokeColorId;
            try{
                strokeColorId = getContext().getResources().getColor(strokeResId);
            }catch(Resources.NotFoundException e){
                strokeColorId = getContext().getResources().getColor(R.color.black_000000);
            }
            int fillColorId;
            try{
                fillColorId = getContext().getResources().getColor(fillResId);
            }catch(Resources.NotFoundException e){
                fillColorId = getContext().getResources().getColor(R.color.transparent);
            }

            GradientDrawable drawable = (GradientDrawable) ApplicationInstance.getInstance().getResources().getDrawable(R.drawable.shape_oval_1dp);
            drawable.mutate();
            drawable.setStroke(strokeWidth, strokeColorId);
            drawable.setColor(fillColorId);
            setBackground(drawable);
        }else{
            // Removes any oval, including one set from XML.
            setBackground(null);
        }
    }
}
