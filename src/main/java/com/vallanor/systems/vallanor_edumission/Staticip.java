package com.vallanor.systems.vallanor_edumission;

public class Staticip {
	public static String Get_staticip_RestService(){
		return "http://203.0.113.10:7081/EduMissionWS/rest/";  // change ip

    }

}
