/*
 * Form listener that adds copy controls to the submit area. The first call to addSubmitAreaObj
 * yields an empty span, and later calls yield a row of labelled text inputs, each followed by a
 * submit button.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.utilities.jsp.formInputObj;
import com.beldevio.mithra.utilities.jsp.formSubmitButton;
import com.beldevio.mithra.utilities.jsp.op.formListener;
import com.beldevio.mithra.utilities.jsp.op.tableListener;
import com.beldevio.mithra.utilities.jsp.span;

import java.util.Vector;

public class visitUserInfoBean extends formListener {
	adoOpr.tblObserver dtlTblo = null;
	boolean fstFlag = true;

	/**
	 * Read in groups of four: label, input name, button caption, and text for the button's alg
	 * attribute; twelve entries give three groups.
	 */
	public static final String[] inpBtnGrp = {"來源連結字串:","_cpy_connStr","【設定】","設定連結字串","目的使用者:","_cpy_userName","【至Usr】","考貝目前子設定至另一使用者"
	,"目的群組:","_cpy_groupName","【至Grp】","考貝目前子設定至群組"
	};
	Vector mstTbloVtr = null;

	/**
	 * Table listener with a border of 1 and no cell padding or spacing.
	 */
	class tblLisnr extends tableListener {
		public int getBorderValue() {
			return 1;
		}

		public int getCellpaddingValue() {
			return 0;
		}

		public int getCellspacingValue() {
			return 0;
		}
	}

//複寫設定儲存鈕上之物件
	public Object addSubmitAreaObj(){
		span spano = new span();
		// The flag is per instance, so only this object's first call is skipped.
		if(true==fstFlag){
			fstFlag = false;
			return spano;
		}

		formInputObj input = null;
		formSubmitButton frmSubmit = null;
		spano.add("<BR>");
		for(int i=0;i<inpBtnGrp.length;i+=4){
			spano.add(inpBtnGrp[i]);
			spano.add(input = new formInputObj());
			input.setName(inpBtnGrp[i+1]);
			// Every button is named action and labelled with its group caption;
			// visitUsrGroupInfoQryBean.procMiscAction matches the user-copy caption.
			spano.add(frmSubmit=new formSubmitButton("action",inpBtnGrp[i+2]));
			frmSubmit.setMiscArgString(" alg='"+inpBtnGrp[i+3]+"' ");
			// Only the first group, at i = 0, gets a preset input value.
			if(0==i)input.setValue("root&YOUR_PASSWORD@org.gjt.mm.mysql.Driver&jdbc:mysql://localhost:3306/testDict2?user=root&password=YOUR_PASSWORD&useUnicode=true&characterEncoding=big5");
		}
		return spano;
	}
}
