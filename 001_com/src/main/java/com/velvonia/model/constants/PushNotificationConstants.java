package com.velvonia.model.constants;

public final class PushNotificationConstants {
	
	public final class RequestCode {
	
	}
	
	public class ServiceId {

	}
	
	public class RichPushCategories {
		
	}
	
	public class Notification {
		
	}
	
	public class Param {
		
	}

}
