/*
 * Error type that the subcategory-detail service posts on failure. It is built from a message with
 * the GENERIC code, or from an explicit code and message.
 */
package com.velvonia.model.networking.services.subcategoryDetailMacroCategory;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorSubcategoryDetailMacroCategories extends ErrorNetwork{

    public ErrorSubcategoryDetailMacroCategories() {
    }

    public ErrorSubcategoryDetailMacroCategories(String code) {
        super(GENERIC, code);
    }

    public ErrorSubcategoryDetailMacroCategories(int code, String code2) {
        super(code, code2);
    }
}
