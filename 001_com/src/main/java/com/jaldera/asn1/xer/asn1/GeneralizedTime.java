/*
 * Stores a Calendar instant as content text in UTC, ending in Z.
 */
package com.jaldera.asn1.xer.asn1;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;

public class GeneralizedTime extends UTC_TIME
{

	public GeneralizedTime(String  name) {
		super(name);
		super.setTag("GENERALIZED_TIME"); // the name aAsn1ToDomEle gives tag 24
	}

	public void setTime(Calendar calendar)
	{

		//yyyyMMddHHmmss'Z'
        SimpleDateFormat sdF;
        sdF = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        // A zero-offset zone makes the text independent of the JVM default zone: fourteen digits
        // followed by Z.
        sdF.setTimeZone(new SimpleTimeZone(0,"Z"));
        
		super.setContent(sdF.format(calendar.getTime()).getBytes());

	}

}
