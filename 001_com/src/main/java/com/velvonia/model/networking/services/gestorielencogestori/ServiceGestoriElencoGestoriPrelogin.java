package com.velvonia.model.networking.services.gestorielencogestori;

// SKELETON
public class ServiceGestoriElencoGestoriPrelogin {
}
