/*
 * Turns a Date into yyyy-MM-dd text, or returns null for a null date.
 */
package uoc.edu.shared.utils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.Date;

public class DateUtils {

	
	public static String getGeoserverDate(Date date){
		String result = null; 
		
		try {
			if(date!=null){
				DateTimeFormat dtf = DateTimeFormat.getFormat("yyyy-MM-dd");
				result=dtf.format(date);
			}
		} catch (Exception e) {
			// The error is only logged, so the caller gets null here as well.
			GWT.log("Error al convertir la data", e);
		}

		return result;
	}
	
	
}
