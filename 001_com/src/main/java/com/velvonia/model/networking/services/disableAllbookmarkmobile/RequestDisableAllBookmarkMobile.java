package com.velvonia.model.networking.services.disableAllbookmarkmobile;

// SKELETON
public class RequestDisableAllBookmarkMobile {
}
