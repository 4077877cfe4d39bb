/*
 * Fills the baseTblModule list box from tWeather. Each record's city shows as an entry that, when
 * clicked, opens a modal dialog running gWeather.jsp with that record's reference as the city
 * parameter.
 */
package tw.com.beldevio.mithra.theme;

import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.utilities.string.opString;

public class weatherModule extends baseTblModule
{
    public String getValue(adoResultSet as,String fieldName) throws java.lang.Exception
    {
	    // reference is URL-encoded for the query string and city is HTML-escaped for the link
	    // text; the dialog path starts at the application root path.
	    String aString = "<font color='#CC3399' size='2' ><a onmouseover=\"this.style.cursor='hand'\" onclick=\"window.showModalDialog('" + 
	    jspInitInformation.getRootPath() + "/omni/weather/gWeather.jsp?city=" + opString.urlEncode(as.getString("reference")) + "','','dialogHeight:300px;')\">" + 
	    htmlEncode(as.getString("city")) + "</a></font>";
	    
	    return aString;
    }
    
    public String toString()
    {
        // "city" reaches getValue as fieldName, but this getValue reads the reference and city
        // columns by name and never uses fieldName.
        return getString("各地天氣","tWeather","city");
    }

    /**
     * Performs the same escaping as newsModule's htmlEncode, and null is returned as null.
     */
    private static String htmlEncode(String s)
    {
        if (null == s)
            return null;
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
