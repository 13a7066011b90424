package com.velvonia.model.networking.services.listaTagli;

// SKELETON
public class BsHostCookie {
}
