/*
 * Renders the news box inside the frame from baseCenterModule. Each record of tNews becomes one
 * row of the inner table, holding a nested table with the record's newsDate and, below it, its
 * menoStr, both escaped by htmlEncode. pgop must be set before toString is called, because the
 * query runs through its connection.
 */
package tw.com.beldevio.mithra.theme;

import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.utilities.jsp.tblTable;

public class newsModule extends baseCenterModule
{
    public String toString()
    {
        StringBuffer sb = new StringBuffer("");
        
        String tblString = "";
        
	    try
	    {
	        // The frame is opened first, so each record's row lands inside the inner table that
	        // getTableBegin leaves open.
	        sb.append(getTableBegin("./images/newsTable-title.gif","最新消息"));
	        
	        adoResultSet as = pgop.getConnection().createResultSet("select * from tNews ");
	        
			as.first();
			// Records are read from the first until EOF; no records leaves the frame with an empty
			// inner table.
			while( false == as.EOF() )
			{
			     tblString = 
                "<TABLE height=1 width='98%' bgColor=#3399ff border=0>\r\n" + 
                "<TBODY>\r\n" + 
                "<TR>\r\n" + 
                "<TD align=middle width='100%' bgColor=#eaf4ff height=1>\r\n" + 
                "<TABLE height=1 width='98%' bgColor=#ffffff border=0>\r\n" + 
                "<TBODY>\r\n" + 
                "<TR>\r\n" + 
                "<TD vAlign=top align=left width=2 bgColor=#ffffff height=45>\r\n" + 
                "<TD vAlign=top align=left bgColor=#ffffff height=1>\r\n" + 
                "<TABLE height=0 cellSpacing=0 cellPadding=0 width='100%' bgColor=#d9f0ff border=0>\r\n" + 
                "<TBODY>" + 
                "<TR>\r\n" + 
                "<TD width=120 bgColor=#d9f0ff><FONT size=2 style='COLOR: #000000'>公告日期:</FONT></TD>\r\n" + 
                "<TD width=131><FONT  size=2 color=#c01010>" + htmlEncode(as.getString("newsDate")) + "</FONT></TD>\r\n" + 
                "<TD align=right width=110></TD>\r\n" + 
                "<TD width=48>&nbsp;&nbsp;&nbsp;</TD>\r\n" + 
                "<TD align=right width=29 bgColor=#d9f0ff></TD>" + 
                "</TR></TBODY>\r\n" + 
                "</TABLE>" + 
                "<br>" + 
                "<FONT size=2 color=#0099ff>" + htmlEncode(as.getString("menoStr")) + "</FONT><br>" + 
                "</TD></TR></TBODY>" + 
                "</TABLE>\r\n" + 
                "</TD></TR></TBODY></TABLE><br>\r\n";
                	// Each record's markup is wrapped in a row and cell of the inner table.
                	sb.append("<tr><td>");
	            	sb.append(tblString);	            	
	            	sb.append("</td></tr>");
	            	as.next();
			}

	        // This is reached only when every read succeeds. If the query or a read throws, the
	        // result keeps the opening frame and the records added so far, without the closing
	        // tags.
	        sb.append(getTableEnd());
        }
        catch(Exception exp)
        {
	        exp.printStackTrace();
        }
	    
	    tblTable ttbl = getTableObj("最新消息");
	        
	    ttbl.setWidPercent(0);
	    
	    return sb.toString();
    }

    /**
     * Escapes the five HTML-special characters, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     * Null is returned as null.
     */
    private static String htmlEncode(String s)
    {
        if (null == s)
            return null;
        // The buffer starts at the input length and grows as each escape adds characters, e.g. one
        // & becomes five.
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
