/*
 * Pairs each archive category with a string resource and a numeric code. fromValue maps a code
 * back to its constant, and getValue returns it through the ArchiveType interface.
 */
package com.velvonia.model.networking.services.archive;

import com.velvonia.R;

public enum DocumentType implements ArchiveType {

		/**
		 * The codes do not follow declaration order, since OPERAZIONI comes first with 2.
		 * ordinal() is therefore not the code.
		 */
		OPERAZIONI(R.string.operazioni_online, 2),
		PERIODICI(R.string.documenti_periodici, 1),
		LETTERE(R.string.lettere_comunicazioni, 3),
		CONTABILI(R.string.contabili_titoli_pagamenti, 4),
		ESTRATTI(R.string.estratti_conto, 5),
		ALTRI(R.string.altri_documenti, 6),
		CANCELLATI(R.string.documenti_cancellati, -1),
		IMPORTANTI(R.string.documenti_importanti, -2);

		private int mDescriptionKey;
		private int mNumber;
		
		private DocumentType(int descrizione, int number) {
			mDescriptionKey = descrizione;
			mNumber = number;
		}

		/**
		 * Codes 1 to 6 and -1, -2 map to constants. Any other value, such as 0 or 7, returns null,
		 * so callers must check for it.
		 */
		public static DocumentType fromValue(int value) {
			DocumentType foundType = null;
			switch (value) {
			case -1:
				foundType = CANCELLATI;
				break;
			case -2:
				foundType = IMPORTANTI;
				break;
			case 1:
				foundType = PERIODICI;
				break;
			case 2:
				foundType = OPERAZIONI;
				break;
			case 3:
				foundType = LETTERE;
				break;
			case 4:
				foundType = CONTABILI;
				break;
			case 5:
				foundType = ESTRATTI;
				break;
			case 6:
				foundType = ALTRI;
				break;
			}
			return foundType;
		}

		/**
		 * Returns the numeric code boxed as an Integer.
		 */
		@Override
		public Integer getValue() {
			return mNumber;
		}

		@Override
		public int getDescriptionResId() {
			return mDescriptionKey;
		}
		
	}
