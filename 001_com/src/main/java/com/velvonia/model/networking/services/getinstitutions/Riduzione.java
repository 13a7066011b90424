package com.velvonia.model.networking.services.getinstitutions;

// SKELETON
public class Riduzione {
}
