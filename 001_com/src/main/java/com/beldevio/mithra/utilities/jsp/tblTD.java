/*
 * Represents one HTML table cell that holds child document objects, along with column and row
 * span, a numeric or free-form width, a height and a wrap flag. toString writes the cell as a TD
 * element with those attributes, followed by each child's text. getTransElement turns it into a
 * table element of the translating document and places the children in a one-column nested table.
 * The constructors set a width or extra attributes and add a single child, while addSon and
 * initialize wrap any value that is not a document object as a document string.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class tblTD extends tblBase
{
  int colSpan = 1;
  int rowSpan = 1;
  boolean wrap = false;
  int wid, hei;
  String widString ;
  {
    // Runs before every constructor body, so setters called in a constructor override these
    // defaults.
    wid = 0 ;
    hei = 0 ;
    widString = "";
  }

  public tblTD(String wid, String misc, docObject son)
  {
    setWidthString(wid);
    setMiscArgString(misc);
    add(son) ;
  }

  public tblTD(int wid, String misc,  docObject son)
  {
    setWidth(wid);
    setMiscArgString(misc);
    add(son) ;
  }


  public tblTD(String wid, docObject son)
  {
    setWidthString(wid) ;
    add(son) ;
  }


  public tblTD(int wid, docObject son, boolean wrapFlag)
  {
    setWidth(wid);
    add(son) ;
    setWrapFlag(wrapFlag) ;
  }

  public tblTD(int wid,docObject son)
  {
    setWidth(wid);
    add(son) ;
  }

  public tblTD(docObject son)
  {
    add(son) ;
  }

  public tblTD(Object obj)
  {
    initialize (obj) ;
  }

  public tblTD(String son)
  {
    add(new docString (son));
  }

  public tblTD()
  {}

  public synchronized void addSon (Object o)
  {
    // Document objects are added as they are; anything else is added as a document string built
    // from its toString, which throws for a null argument.
    if (o instanceof docObjectIntf)
    {
      add((docObjectIntf)o);
    }
		else
    {
      add(docObject.toDocString(o.toString()));
    }
  }

  public int getColSpan()
  {
    return colSpan ;
  }


  public int getHeight()
  {
    return hei ;
  }


  public int getRowSpan()
  {
    return rowSpan ;
  }

  public trnObjectIntf getTransElement(trnDocIntf doc)
  {
    trnTableElementIntf cell = null;

    try
    {
      cell = doc.getTableElement() ;
      if (elementSize() > 0)
      {
        // The children go into a nested table of one column, each inside its own table element.
        trnTableIntf cntTbl=doc.getTable(1);
        for (int i = 0 ; i < elementSize() ;i ++)
        {
          trnTableElementIntf _tmpCell = doc.getTableElement();
          Object obj = get (i);
          if (null  == obj)
						continue ;

          try
          {
            // Page breaks are dropped inside a cell. Values already in translated form are used
            // directly, document objects are translated recursively with the same doc, and
            // anything else becomes a phrase of its text.
            if (obj instanceof docNewPage)
              continue ;
            if (obj instanceof trnElementIntf)
            {
              _tmpCell.setValue((trnElementIntf)obj);
            }
            else if (obj instanceof docObject)
            {
              _tmpCell.setValue
              (((docObject)obj).getTransElement(doc));
            }
            else
            {
              _tmpCell.setValue(doc.getPhrase(obj.toString())) ;
            }
            cntTbl.addElement (_tmpCell) ;
          }
          catch (Exception exp)
          {
            // A failing child is logged and left out, and the remaining children are still
            // processed.
            exp.printStackTrace();
          }
        }

				if (null != cell)
				{
          int colSpan = getColSpan() ;
          int rowSpan = getRowSpan() ;
          // Spans of zero or less are raised to 1 before they are applied.
          if (colSpan <= 0)
            colSpan = 1 ;
          if (rowSpan <= 0)
            rowSpan = 1;
          cell.setColSpan(colSpan) ;
				}

        cell.setValue(cntTbl);
      }
      else
      {
        // A cell with no children gets an empty phrase and is flagged as empty.
        cell.setValue
        (doc.getPhrase(""));
        cell.setEmptyFlag(true);
      }

    }
    catch (Exception exp)
    {
      // On any failure the stack trace is printed, and the cell obtained so far is returned; it
      // may be null.
      exp.printStackTrace();
    }

    return cell;
  }


  public int getWidth()
  {
    return wid ;
  }

  public String getWidthString()
  {
    return widString  ;
  }

  public boolean getWrapFlag()
  {
    return wrap;
  }

  public void initialize(Object obj)
  {
    if (obj instanceof docObject )
    add((docObject)obj);
    else
    add(docObject.toDocString(obj.toString()));
  }


  public void setColSpan(int val)
  {
    colSpan = val ;
  }

  public void setHeight(int val)
  {
    hei  = val ;
  }

  public void setRowSpan(int val)
  {
    rowSpan = val ;
  }

  public void setWidth(int val)
  {
    wid = val ;
  }


  public void setWidthString (String val)
  {
    widString = val ;
  }

  public void setWrapFlag(boolean val)
  {
    wrap = val ;
  }

  public String toString()
  {
    int len = elementSize();

    String args = "";
    // A span of 1 is the default and is not written; width and height are written only when they
    // are positive.
    if (colSpan > 1)
    {
      args += " COLSPAN=\"" + colSpan + "\" ";
    }

    if (rowSpan > 1)
    {
      args += " ROWSPAN=\"" + rowSpan + "\" ";
    }

    if (wid > 0)
    {
      args += " WIDTH=\"" + wid + "\" ";
    }

    if (hei > 0)
    {
      args += " HEIGHT=\"" + hei + "\" ";
    }

    // The free-form width is written when it is not blank, after the numeric WIDTH if both are
    // set.
    if (null != widString && widString.trim().length() > 0)
    {
      args += " WIDTH=\"" + widString + "\" ";
    }

    StringBuffer sb = new StringBuffer();
		String _name = getName();

    String wrapStr = ""; 
    // Wrap defaults to false, so a cell is written with nowrap unless setWrapFlag(true) has been
    // called.
    if (false == getWrapFlag())
    {
      wrapStr = " nowrap ";
    }
    sb.append ("<TD " + args + getTotalArgu() + wrapStr + ">");
    for (int i = 0 ; i < len ;i ++)
    {
      Object obj = get (i) ;
      if (null != obj)
      {
        sb.append (obj.toString()) ;
      }
    }

    _name = getName();
    if ( null == _name )
    {
      _name = "";
    }

    // The closing tag is followed by an HTML comment carrying the cell name, which is empty when
    // no name is set.
    sb.append("</TD><!-- mithra::td::message('" + _name + "'end) -->\r\n");
    
    return sb.toString();
  }
}
