/*
 * Builds a collapsible list box in which each record of a database table becomes one row.
 * getString drives the build. It reads the request's expandValue argument and the connection from
 * the page operator given to setPageOperator, and calls getValue for each record's text, which
 * weatherModule redefines. getTR, getTD, getTableObj and getTitleTR make the row, cell and title
 * pieces. setPageOperator must be called before getString, because getString uses pgop without
 * checking for null.
 */
package tw.com.beldevio.mithra.theme;

import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.theme.baseModule;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.jsp.tblTable;
import com.beldevio.mithra.utilities.url.urlOpr;

public class baseTblModule extends baseModule
{
    protected pageOperator pgop = null;
	
	public pageOperator getPageOperator()
	{
	    return pgop;
	}
	
	/**
	 * Shared by all instances; getString takes the next number under the class lock, so each box
	 * gets a distinct element ID, e.g. __idx_modTbl1 and then __idx_modTbl2.
	 */
	static int tblIdx = 1;
	
	public String getString(String title,String postString,String field)
	{
		String opTblName;
		synchronized (baseTblModule.class)
		{
			opTblName = "__idx_modTbl" + (tblIdx++);
		}

		
		tblTable ttbl = getTableObj(title);
		ttbl.setWidPercent(0);
		// clicking the title toggles the visibility of the data table
		ttbl.setMiscArgString(" STYLE='cursor:hand' onClick=\"" + opTblName + 
		".style.display=(" + opTblName + ".style.display == 'none') ? 'block' : 'none';\"");

	    // A black table with one-pixel cell spacing around a white one draws a one-pixel border;
	    // the widths 145 and 143 differ by those two spacing pixels.
	    tblTable rtbl = new tblTable(1);
	    rtbl.setWidPercent(0);
	    rtbl.setBorderWidth(0);
	    rtbl.setCellpaddingWid(0);
	    rtbl.setCellspacingWid(1);
	    rtbl.setMiscArgString(" width=145 bgColor=#000000 ");

	    
	    tblTable btbl = new tblTable(1);
	    btbl.setWidPercent(0);
	    btbl.setBorderWidth(0);
	    btbl.setCellpaddingWid(2);
	    btbl.setCellspacingWid(1);
	    btbl.setMiscArgString(" width=143 bgColor=#ffffff ");
	    
	    
	    tblTable dataTbl = new tblTable(1);
	    dataTbl.setWidPercent(0);
	    dataTbl.setBorderWidth(0);
	    dataTbl.setCellpaddingWid(0);
	    dataTbl.setCellspacingWid(0);
	
	
		// Nesting is rtbl, then btbl, then dataTbl, so rendering rtbl at the end also renders the
		// data rows.
		rtbl.addSingleSon(btbl);
		btbl.addSingleSon(dataTbl);

		String exps = getPageOperator().getArgOpr().getStrValue("expandValue");

		// The ID must match the name used in the title's onClick handler so the click finds this
		// table. The table starts visible only when expandValue holds the title wrapped in colons,
		// e.g. ":News:" inside "x:News:y".
		String dMiscStr = " ID='" + opTblName + "' STYLE='DISPLAY:";		
		if(null != exps && exps.indexOf(":" + title + ":") >= 0)
		{
			dMiscStr += "block' ";
		}
		else
		{
			dMiscStr += "none' ";
		}

		dataTbl.setMiscArgString(dMiscStr);
		
		try
		{
			// Every column of every row is read; field names the column that getValue turns into
			// each row's text.
			String sqlstr = "select * from " + postString;
			adoResultSet as = pgop.getConnection().createResultSet(sqlstr);
			as.first();
			
			// An empty result adds no rows, but the title and the empty box still render.
			while( false == as.EOF() )
			{
				dataTbl.add(getTR(this.getValue(as,field)));
				
				as.next();
			}
		}
		catch(Exception exp)
		{
			// Any failure in the query or in getValue is only printed; rows added before it stay,
			// and the box still renders.
			exp.printStackTrace();
		}
		
		
		// A single empty cell 3 pixels high, used as spacing below the box.
		tblTable sepTbl = new tblTable(1);
		sepTbl.setWidPercent(0);
		sepTbl.setBorderWidth(0);
		sepTbl.setCellpaddingWid(0);
		sepTbl.setCellspacingWid(0);
		tblTD ltd = sepTbl.addSingleSon(docObject.toDocString(""));
		ltd.setMiscArgString(" height=3 ");
	    return ttbl.toString() + rtbl.toString() + sepTbl.toString();
	}
	
    public tblTD getTD(String val)
    {
    
    	tblTD td = new tblTD();
    	td.setMiscArgString("  align='left' ");
    	td.add(val);
    	return td;

    }
   
   
    /**
     * val is inserted as markup after the icon, so getValue may return HTML such as a link.
     */
    public tblTR getTR(String val)
    {
    	tblTR tr = getTR();
    	tr.add(getTD("<img src='" + urlOpr.addPrefix2Url("/images/p2.gif") + "'>" + "<font color='#CC3399' size='2' >" + val + "</font>"));
       
    	return tr;
    }
    
    
    public tblTR getTR()
    {
    	tblTR tr = new tblTR();
    
    	return tr;
    }
   
    public tblTable getTableObj(String title)
    {
    
    	tblTable tbl = new tblTable(1);
    	tbl.setWidPercent(100);
    	tbl.setBorderWidth(0);
    	tbl.setCellspacingWid(0);
    	tbl.setCellpaddingWid(0);
    
    	// A null title gives a table with no rows.
    	if(null != title)
    	{
    		tbl.add(getTitleTR(title));
    	}
    
    	return tbl;
    }
   
    public tblTR getTitleTR(String title)
    {
    	tblTR tr = new tblTR();
    	tblTD td = new tblTD();
		td.setMiscArgString("width=145 background='" + urlOpr.addPrefix2Url("/images/table-title.gif") + "' height=20");

    	tr.add(td);
    	td.add("<FONT color=#4a75b4  size='2' >" + title + "</FONT>");
    
    	return tr;
    }
   
	
	public void setPageOperator(pageOperator pgop)
	{
		this.pgop = pgop;
	}

}
