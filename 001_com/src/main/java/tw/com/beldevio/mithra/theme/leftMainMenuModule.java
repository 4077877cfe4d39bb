/*
 * Renders the left menu by returning the contents of leftMenu.html, fetched through
 * opString.getFileString on each toString call.
 */
package tw.com.beldevio.mithra.theme;

import com.beldevio.mithra.omni.theme.baseModule;
import com.beldevio.mithra.utilities.string.opString;

public class leftMainMenuModule extends baseModule
{

	public leftMainMenuModule()
	{
	}

    public String toString()
    {
    	String lm = opString.getFileString("leftMenu.html");
    	
    	return lm;
    }
}
