package com.velvonia.model.networking.services.pfm.gettimelinegoals.response;

/**
 * Same response shape as PfmResponseGetTimelineGoals, as a separate type.
 */

public class PfmResponseGetInfoObiettiviAggregati extends PfmResponseGetTimelineGoals {
}
