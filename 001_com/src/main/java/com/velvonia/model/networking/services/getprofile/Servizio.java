package com.velvonia.model.networking.services.getprofile;

// SKELETON
public class Servizio {
}
