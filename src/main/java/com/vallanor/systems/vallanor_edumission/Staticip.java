/*
 * Supplies the base URL that callers append endpoint names to, so any value must end with a slash.
 */
package com.vallanor.systems.vallanor_edumission;

public class Staticip {
	public static String Get_staticip_RestService(){
		// the system property edumission.rest, when set, points the app at another service
		return System.getProperty("edumission.rest", "http://203.0.113.10:7081/EduMissionWS/rest/");  // change ip

    }

}
