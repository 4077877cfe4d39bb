/*
 * Builds the HTML frame that wraps a centre-column module, using corner and edge images around an
 * inner table. getTableBegin opens an outer table with a heading row, the top edge and the left
 * edge, then opens a full-width inner table. getTableEnd closes that inner table and adds the
 * right and bottom edges. A caller must emit getTableBegin, then its own row markup for the inner
 * table, then getTableEnd, or the tags stay unbalanced.
 */
package tw.com.beldevio.mithra.theme;

public class baseCenterModule extends baseTblModule
{

	public baseCenterModule()
	{
		super();
	}
	
	public static String getTableBegin(String imgUrl,String title)
	{
	     String tblString = "<table border='0' cellpadding='0' cellspacing='0' width='98%'> \r\n" + 
	     "<tr><td colspan=2 align='left' width='96%' >" ;
	     
	     // A URL of only spaces counts as absent, so ("  ", "News") renders the text News in blue
	     // instead of an image.
	     if(null != imgUrl && imgUrl.trim().length() > 0)
	     	tblString = tblString + "<image src='" + imgUrl + "'></td><td></td></tr>\r\n";
	     else
	     	tblString = tblString + "<span align='left'><font style='COLOR: #4a75b4' size='2'>" + title + "</font></span></td><td></td></tr>\r\n";
	     	
	     // Adds the top edge row, then starts the body row with the left edge cell and an open
	     // cell holding the inner table.
	     tblString = tblString + 
	     "       <tr> \r\n" + 
	     "	 <td width='8' height='8'><img src='images/corner-squ-lt.gif' height='100%'></td> \r\n" + 
	     "	 <td  width='2000' ><img src='images/corner-line-t.gif' width='100%' height='8'></td> \r\n" + 
	     "	 <td width='8' height='8'><img src='images/corner-squ-rt.gif'  width='100%' height='100%'></td> \r\n" + 
	     "       </tr> \r\n" + 
	     "       <tr> \r\n" + 
	     "	 <td width='8' height='100%'><img src='images/corner-line-l.gif'  width='8' height='100%'></td> \r\n" + 
	     "	 <td > \r\n" + 
	     "	   <table width='100%' cellpadding='0' cellspacing='0' border='0' > \r\n";

	     return tblString;
	}
	
	public static String getTableEnd()
	{
	     // Closes the tags getTableBegin left open: the inner table, the body cell and the body
	     // row. It then adds the bottom edge row and closes the outer table.
	     String tblString = 
	     "	   </table> \r\n" + 
	     "	   <img src='images/moduleBottom.gif'> </td> \r\n" + 
	     "	 <td width='8' height='100%'><img src='images/corner-line-r.gif'  width='100%' height='100%'></td> \r\n" + 
	     "       </tr> \r\n" + 
	     "       <tr> \r\n" + 
	     "	 <td width='8'  height=8><img src='images/corner-ld.gif' height='100%'></td> \r\n" + 
	     "	 <td  width='98%'  height='8' ><img src='images/corner-line-d.gif' width='100%' height='8'></td> \r\n" + 
	     "	 <td width='8' height='8'><img src='images/corner-rd.gif'  width='100%' height='100%'></td> \r\n" + 
	     "       </tr> \r\n" + 
	     "     </table> \r\n" ;
	     
	     return tblString;
	}
}
