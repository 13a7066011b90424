package com.velvonia.model;

import android.os.Parcelable;

/**
 * Base type for an object that can be displayed by its description.
 */
public interface BaseModel extends Parcelable {

    /**
     * Returns an object description.
     *
     * @return Returns an object description
     */
    String getDescription();
}
