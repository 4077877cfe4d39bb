/*
 * Represents an HTML table row whose children are table cells, written either as a TR element or
 * as a row of the translating document.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableRowIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class tblTR extends tblBase
{
	static int counterForThisClassTblOpr = 1;
  public tblTD addSon(docObject val)
  {
    // Wraps the child in a new cell and returns that cell so the caller can set its span or width.
    tblTD td = new tblTD(val) ;
    add (td) ;
    return td ;
  }

  public tblTD getSon (int i) throws Exception
  {
    // Throws ClassCastException if the child at i is not a tblTD.
    Object obj = get (i) ;
    return (tblTD)obj;
  }

	public trnObjectIntf getTransElement(trnDocIntf doc)
	{
		trnTableRowIntf tr = null;

		try
		{
			tr  = doc.getTableRow();
			for(int i = 0; i < elementSize(); i ++)
			{
				// Children that are not cells are skipped; a child that is not a docObject throws,
				// which ends the loop and returns the row built so far.
				docObject dobj = (docObject)get(i);
				if (dobj instanceof tblTD)
				{
					tr.addTableElement ((trnTableElementIntf)
					dobj.getTransElement(doc));
				}
			}
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
		return tr;
	}

  public String toString()
  {
		int len = elementSize();
    StringBuffer cntBuff = new StringBuffer() ;
		String _name = getName();
    // The name attribute is written only when a name is set.
    cntBuff.append ("<TR " + (null == _name?"":" name=\"" + _name + "\" ") +
		getTotalArgu() + " >\r\n") ;
    for(int i = 0 ; i < len ; i ++)
    {
      Object obj = get (i) ;
      if ( null != obj )
      {
        cntBuff.append (obj.toString()) ;
      }
    }

    _name = getName();
    if ( null == _name )
    {
			_name = "";
    }

    cntBuff.append ("</TR>\r\n");

    return (cntBuff.toString());
  }

}
