package com.velvonia.model.constants;

public class Addressbook_Constants {

	public Addressbook_Constants() {
		super();
	}	

}
