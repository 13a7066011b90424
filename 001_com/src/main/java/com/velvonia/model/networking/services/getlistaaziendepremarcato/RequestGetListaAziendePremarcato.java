package com.velvonia.model.networking.services.getlistaaziendepremarcato;

// SKELETON
public class RequestGetListaAziendePremarcato {
}
