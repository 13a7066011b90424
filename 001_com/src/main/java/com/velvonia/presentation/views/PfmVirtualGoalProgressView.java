/*
 * Shows a goal's progress as an arc next to a category icon. init inflates a layout holding a
 * SeekArc and a TextView, and gives the text view a typeface loaded from the app's font assets so
 * that glyph strings render in that font. The progress, maximum and color setters forward to the
 * SeekArc and do nothing when the layout has no arc with that id. setCategoryIcon writes the
 * icon's glyph into the text view.
 */
package com.velvonia.presentation.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.utils.FontDrawable;

public class PfmVirtualGoalProgressView extends RelativeLayout {
    private static final String TAG = PfmVirtualGoalProgressView.class.getSimpleName();

    private SeekArc progressBar = null;
    private TextView iconText;
    private Typeface iconTypeface;

    //-------------------------------------- PUBLIC methods ---------------------------------------

    public PfmVirtualGoalProgressView(Context context) {
        super(context);
        init();
    }

    public PfmVirtualGoalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PfmVirtualGoalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCategoryImage(@DrawableRes int categoryImageResId) {
        LogUtils.logInfo(TAG, "setCategoryImage");
        // Solo log: l'icona della categoria viene impostata con setCategoryIcon
    }

    public void setCategoryIcon(FontDrawable.Icon icon) {
        // A null icon clears the text so that no earlier glyph stays visible.
        if (icon == null) {
            iconText.setText("");
        } else {
            iconText.setText(icon.getGlyph());
        }
    }

    public void setProgress(int progress) {
        LogUtils.logInfo(TAG, "setProgress - progress=" + progress);
        // progressBar is null only when the inflated layout lacks the arc id, since init assigns
        // it from findViewById.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setMaxProgressValue(int maxProgress) {
        LogUtils.logInfo(TAG, "setMaxProgressValue - maxProgressValue=" + maxProgress);
        if (progressBar != null) {
            progressBar.setMax(maxProgress);
        }
    }

    public void setProgressColor(final @ColorInt int color) {
        LogUtils.logInfo(TAG, "setProgressColor - color=" + color);
        if (progressBar != null) {
            progressBar.setProgressColor(color);
        }
    }

    // ------------------------------------- PRIVATE methods ------------------------------------

    private void init() {
        LogUtils.logInfo(TAG, "init");
        // Every constructor runs this. inflate attaches the layout's views as children of this
        // view, so the findViewById calls below search them.
        inflate(getContext(), R.layout.pfm_virtual_goal_progress_view, this);
        iconText = (TextView) findViewById(R.id.pfm_iconfont);
        progressBar = (SeekArc) findViewById(R.id.pfm_goal_progress_bar);

        // Impostazione del font per le icone
        this.iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ispfont.ttf");
        iconText.setTypeface(iconTypeface);
    }
}
