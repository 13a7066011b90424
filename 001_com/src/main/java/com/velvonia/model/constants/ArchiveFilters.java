package com.velvonia.model.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ArchiveFilters
{
    public @interface DocumentReadStates
    {
    }

    public @interface FilterMode
    {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterPeriodMode
    {
    }
}
