package com.velvonia.model.networking.services.checkregistry;

// SKELETON
public class Indirizzo {
}
