/*
 * Lays out the whole page for this theme. __procTable builds one seven-column table with a banner
 * row, a middle row and a bottom row. The middle row holds the left, centre and right columns,
 * separated by two-pixel cells and filled from the theme operator's left, center and right module
 * lists. mainModule goes at the top of the centre column. procTable instead hands mainModule to
 * /modules/mainPageOperator.jsp through the session and returns that page's output. Both return
 * empty output when pgop is null.
 */
package tw.com.beldevio.mithra.theme;

import com.beldevio.mithra.omni.theme.baseModule;
import com.beldevio.mithra.omni.theme.normalThemeOperator;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;
import com.beldevio.mithra.utilities.jsp.skin.themeOpr;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.jsp.tblTable;
import com.beldevio.mithra.utilities.jsp.util.docVector;
import com.beldevio.mithra.utilities.jsp.wrapper.byteResponseStream;
import com.beldevio.mithra.utilities.url.urlOpr;

import java.io.PrintWriter;
import java.io.StringWriter;

public class myThemeOperator extends normalThemeOperator
{

	public myThemeOperator()
	{
		super();
	}

	public StringBuffer __procTable(baseModule mainModule)
	{
		StringWriter stringw = new StringWriter();

		if (null == pgop)
			return stringw.getBuffer();

		PrintWriter out = new PrintWriter(stringw);

		// Seven columns: four two-pixel spacer cells around the three content cells, which is why
		// the banner and bottom cells span 7.
		tblTable opTbl = new tblTable(7);
		
		opTbl.setBorderWidth(0);
		opTbl.setCellpaddingWid(0);
		opTbl.setCellspacingWid(0);		

		tblTR banerTr = new tblTR();
		tblTD banerTD = new tblTD();
		banerTD.setColSpan(7);
		banerTD.setMiscArgString(" background='"
				+ urlOpr.addPrefix2Url("/images/wwwbg03.jpg") + "'");
		banerTD.add(this.procBanner());
		banerTr.add(banerTD);
		opTbl.add(banerTr.toString());

		tblTR tr = new tblTR();
		tblTD tdl = new tblTD();
		tblTD tdc = new tblTD();
		tblTD tdr = new tblTD();
		
        // The order of the adds fixes the column order: spacer, left, spacer, centre, spacer,
        // right, spacer.
        tr.add("<td width=2 background='" + urlOpr.addPrefix2Url("images/wwwbg03.jpg") + "'></td>");
		tr.add(tdl);
        tr.add("<td width=2 background='" + urlOpr.addPrefix2Url("/images/wwwbg02.jpg") + "'></td>");
		tr.add(tdc);		
		tr.add("<td width=2 bgcolor='#FFFFFF'></td>");		
		tr.add(tdr);
        tr.add("<td width=2 background='" + urlOpr.addPrefix2Url("/images/wwwbg03.jpg") + "'></td>");

		tdl
				.setMiscArgString("width='120' valign='top' align='left'  background='"
						+ urlOpr.addPrefix2Url("/images/wwwbg02.jpg") + "'");
		tdl.add(this.topr.procModule("left").toString());

		tdc
				.setMiscArgString(" valign='top' align='left'  background='" + urlOpr.addPrefix2Url("/images/wwwbg02.jpg") + "'");
				
		if (null != mainModule)
		{
            // The module gets this operator before toString is called, because modules such as
            // baseTblModule read the connection and request arguments from it while rendering.
            mainModule.setPageOperator(this.pgop);
		    tdc.add(mainModule.toString());
	    }
	    
		// The centre module list follows the main module in the same cell.
		tdc.add(this.topr.procModule("center").toString());
		
		tdr.setMiscArgString("width='120' valign='top' align='left'  background='"
						+ urlOpr.addPrefix2Url("/images/wwwbg02.jpg") + "'");
		tdr.add(this.topr.procModule("right").toString());

		opTbl.add(tr);

		tblTR bottomTr = new tblTR();
		tblTD bottomTD = new tblTD();
		bottomTD.setColSpan(7);
		bottomTD.add(this.procBottom());
		bottomTr.add(bottomTD);
		
		bottomTD.setMiscArgString(" background='"
				+ urlOpr.addPrefix2Url("/images/wwwbg03.jpg") + "'");
		
		opTbl.add(bottomTr);
		// The table text goes through the PrintWriter into stringw, with a line separator after
		// it, and that buffer is returned.
		out.println(opTbl.toString());

		return stringw.getBuffer();
	}

	public docObjectIntf getBodyArgu()
	{
		return docObject
				.toDocString("  TEXT='#CC00FF' LINK='#FF3300' vlink='#003366' alink='#990066'  ");
	}

	public docObjectIntf procTable(baseModule mainModule)
    {
        StringWriter stringw = new StringWriter();

		// With no page operator, an empty docVector is returned and the JSP is not run.
		if (null == pgop)
			return new docVector();
			
	    // Stores the main module where the included JSP can fetch it; this method never removes
	    // the attribute, so it stays until overwritten.
	    pgop.getRequest().getSession().setAttribute("__mainModule__",mainModule);
		
		byteResponseStream out = null;
		
        try
        {
	        out = new byteResponseStream();
		
            // If outURL throws, whatever the stream already holds is still returned. An empty
            // string is returned only when the stream was never created.
            themeOpr.outURL(pgop,out,"/modules/mainPageOperator.jsp",null,-1);
        }	
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
        
	    return docObject.toDocString(null == out ? "" : out.toString());
	}
}
