package com.velvonia.presentation.fragment.addressbook;

// SKELETON-I12
public class AddressbookConfermaCertificaFragment extends android.support.v4.app.Fragment {}
