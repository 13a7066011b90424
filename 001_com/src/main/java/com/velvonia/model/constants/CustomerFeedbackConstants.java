package com.velvonia.model.constants;

public class CustomerFeedbackConstants {
	
	public CustomerFeedbackConstants() {
		super();
	}

}
