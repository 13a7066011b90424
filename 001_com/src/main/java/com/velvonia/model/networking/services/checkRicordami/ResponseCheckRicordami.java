package com.velvonia.model.networking.services.checkRicordami;

// SKELETON
public class ResponseCheckRicordami {
}
