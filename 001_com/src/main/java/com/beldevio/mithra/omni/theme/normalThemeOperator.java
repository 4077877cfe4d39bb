package com.beldevio.mithra.omni.theme;

import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;
import com.beldevio.mithra.utilities.jsp.tblTD;
import com.beldevio.mithra.utilities.jsp.tblTR;
import com.beldevio.mithra.utilities.jsp.tblTable;

import java.util.StringTokenizer;

/**
 * The plain theme: a table of the banner, a row of the left, centre and right columns (the main
 * module heads the centre) and the bottom. The modules of a column are the classes listed, comma
 * separated, in the setting portal.left, portal.center or portal.right (tSysSetting or
 * mithra.properties). Banner and footer are inside the table; getBanner and getFootor give nothing
 * more.
 */
public class normalThemeOperator extends baseThemeOperator
{
    protected moduleOpr topr = new moduleOpr();

    /**
     * The modules of the columns of the page.
     */
    public class moduleOpr
    {
        public docObjectIntf procModule(String place)
        {
            StringBuffer sb = new StringBuffer();
            String cls = jspInitInformation.getEnvironProperty("portal." + place, "");
            for (StringTokenizer st = new StringTokenizer(cls, ", "); st.hasMoreTokens();)
            {
                try
                {
                    baseModule m = (baseModule) Class.forName(st.nextToken()).newInstance();
                    m.setPageOperator(pgop);
                    sb.append(m.toString());
                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                }
            }
            return docObject.toDocString(sb.toString());
        }
    }

    public StringBuffer __procTable(baseModule mainModule)
    {
        tblTable opTbl = new tblTable(3);
        opTbl.setBorderWidth(0);
        opTbl.setCellpaddingWid(0);
        opTbl.setCellspacingWid(0);

        tblTR banerTr = new tblTR();
        tblTD banerTD = new tblTD();
        banerTD.setColSpan(3);
        banerTD.add(procBanner());
        banerTr.add(banerTD);
        opTbl.add(banerTr);

        tblTR tr = new tblTR();
        tblTD tdl = new tblTD();
        tblTD tdc = new tblTD();
        tblTD tdr = new tblTD();
        tdl.setMiscArgString("width='120' valign='top' align='left'");
        tdc.setMiscArgString("valign='top' align='left'");
        tdr.setMiscArgString("width='120' valign='top' align='left'");
        tdl.add(topr.procModule("left").toString());
        if (null != mainModule)
        {
            mainModule.setPageOperator(pgop);
            tdc.add(mainModule.toString());
        }
        tdc.add(topr.procModule("center").toString());
        tdr.add(topr.procModule("right").toString());
        tr.add(tdl);
        tr.add(tdc);
        tr.add(tdr);
        opTbl.add(tr);

        tblTR bottomTr = new tblTR();
        tblTD bottomTD = new tblTD();
        bottomTD.setColSpan(3);
        bottomTD.add(procBottom());
        bottomTr.add(bottomTD);
        opTbl.add(bottomTr);
        return new StringBuffer(opTbl.toString());
    }

    public docObjectIntf getBanner()
    {
        return docObject.toDocString("");
    }

    public docObjectIntf getBodyArgu()
    {
        return docObject.toDocString("");
    }

    public docObjectIntf getFootor()
    {
        return docObject.toDocString("");
    }

    public docObjectIntf getHeadMiscHtml()
    {
        return docObject.toDocString("");
    }

    public docObjectIntf getTitle()
    {
        return docObject.toDocString(jspInitInformation.getApplicationName());
    }

    /**
     * The title of the application under the company titles (cmpTitle1..n).
     */
    public docObjectIntf procBanner()
    {
        try
        {
            return jspInitInformation.getTitlaObject(jspInitInformation.getApplicationName(), false);
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
            return docObject.toDocString("");
        }
    }

    /**
     * The setting portalBottom, centred.
     */
    public docObjectIntf procBottom()
    {
        return docObject.toDocString("<center>" + jspInitInformation.getEnvironProperty("portalBottom", "") + "</center>");
    }

    public docObjectIntf procTable(baseModule mainModule)
    {
        return docObject.toDocString(__procTable(mainModule).toString());
    }
}
