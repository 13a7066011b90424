package com.velvonia.model.constants;

public enum AROUND_ME_TYPES {
	ATM,
	OFFERTE, 
	NFC_STORE, 
	listType, 
	P2B, 
	FILIALI;
}
