package com.velvonia.presentation.utils;

/**
 * The icons drawn with the app's icon font (see FontDrawable and IspFontIcon): each has its glyph
 * and, for the spending categories of PFM, the id of its category. The glyphs are characters that
 * the bundled font has.
 */
public enum FontDrawableIconSet implements FontDrawable.Icon {
    /** Edit (a document created at the branch or by the contact unit). */
    generic_edit("\u00B6", -1),
    /** Statement (a document created online). */
    archivio_estrattoconto("\u00A7", -1),
    /** Category 1: incomes. */
    pfm_cat_001("+", 1),
    /** Category 501: branch counter. */
    pfm_cat_501("B", 501),
    /** Any other category. */
    pfm_cat_generic("\u20AC", 0);

    private final String glyph;
    private final int categoryId;

    FontDrawableIconSet(String glyph, int categoryId) {
        this.glyph = glyph;
        this.categoryId = categoryId;
    }

    @Override
    public String getGlyph() {
        return glyph;
    }

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * The icon of the PFM category with the given id; the generic category icon for an id that
     * has no icon of its own or for no id.
     */
    public static FontDrawableIconSet fromCategoryId(Integer categoryId) {
        if (categoryId != null) {
            for (FontDrawableIconSet icon : values()) {
                if (icon.categoryId > 0 && icon.categoryId == categoryId) {
                    return icon;
                }
            }
        }
        return pfm_cat_generic;
    }
}
