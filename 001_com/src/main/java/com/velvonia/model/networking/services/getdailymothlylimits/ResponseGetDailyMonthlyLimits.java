package com.velvonia.model.networking.services.getdailymothlylimits;

// SKELETON
public class ResponseGetDailyMonthlyLimits {
}
