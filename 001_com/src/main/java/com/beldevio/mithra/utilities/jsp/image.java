/*
 * Image element with width, height, border, source and scale percent. getTransElement asks the
 * trnDocIntf document for an image by source and applies each size setting above zero. toString
 * writes an IMG tag from the same fields.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnImageIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;

public class image extends docObject
{
	/**
	 * For wid, hei, border and scalePercent, a value of zero or less is left out by
	 * getTransElement and toString.
	 */
	float wid = 0;
	float hei = 0;
	int border = 0;
	String src = ""; 
	float scalePercent = 0;
	/**
	 * @param wid
	 * @param hei
	 * @param border
	 * @param src
	 */
	public image(float wid, float hei, int border, String src) 
	{
		super();
		this.setWidth(wid);
		this.setHeight(hei);
		this.setBorder(border);
		this.setSrc(src);
	}
	
	public image() 
	{
		super();
	}

	/**
	 * @return Returns the border.
	 */
	public int getBorder() 
	{
		return border;
	}

	public float getHeight() {
		return hei;
	}

	
	/**
	 * @return Returns the scalePercent.
	 */
	public float getScalePercent() {
		return scalePercent;
	}

	public String getSrc() 
	{
		return src;
	}

	/**
	 * Width and height scaling run before scalePercent, so a positive percent is applied last. Any
	 * exception goes to mthSysMsg, and img is returned as it stood, which is null if getImage
	 * failed.
	 */
	public trnObjectIntf getTransElement(trnDocIntf doc) {
		trnImageIntf img = null;
		try
		{
			img = doc.getImage(src);
			if(wid>0)
			{
				img.scaleAbsoluteWidth(wid);
			}
			if(hei>0)
			{
				img.scaleAbsoluteHeight(hei);
			}

			if(scalePercent>0){
				img.scalePercent(scalePercent);
			}
			return img;
		}catch(Exception exp)
		{
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
		return img;
	}

	public float getWidth() 
	{
		return wid;
	}

	public void setBorder(int val) 
	{
		border = val;
	}

	public void setHeight(float val) 
	{
		hei = val;
	}

	/**
	 * @param percent The scalePercent to set.
	 */
	public void setScalePercent(float percent) 
	{
		this.scalePercent = percent;
	}

	/**
	 * @param val The src to set.
	 */
	public void setSrc(String val) 
	{
		src = val;
	}

	public void setWidth(float val) 
	{
		wid = val;
	}

	/**
	 * Example: wid 120, border 0 and src "x.gif" give <IMG  WIDTH="120.0"  src="x.gif" />. Floats
	 * print with a decimal point.
	 */
	public String toString() 
	{
		this.elementSize();
		String str = "";
		String args = "";
		if(wid>0)
		{
			args = args + " WIDTH=\""+wid+"\" ";
		}
		if(hei>0)
		{
			args = args + " Height=\""+hei+"\" ";
		}
		if(border>0)
		{
			args = args + " Border=\""+border+"\" ";
		}
		if(null!=src &&  src.trim().length()>0)
		{
			args = args + " src=\""+src+"\" ";
		}
		if(null!=this.getMiscArgString())
		{
			args = args + " "+this.getMiscArgString();
		}
		str = "<IMG "+args+"/>\r\n";
		return str;
	}

	
}
