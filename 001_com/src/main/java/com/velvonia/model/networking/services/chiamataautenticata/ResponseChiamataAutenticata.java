package com.velvonia.model.networking.services.chiamataautenticata;

// SKELETON
public class ResponseChiamataAutenticata {
}
