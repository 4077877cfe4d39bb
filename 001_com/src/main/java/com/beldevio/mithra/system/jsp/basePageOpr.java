/*
 * Abstract mthObject subclass with no members of its own beyond a constructor that calls the
 * parent's no-argument constructor.
 */
package com.beldevio.mithra.system.jsp;

import com.beldevio.mithra.system.mthObject;

/**
 * 網頁操作物件的基底類別（pageOperator 繼承之）。
 */
//--------------------------------------------------------------------------
public abstract class basePageOpr extends mthObject {
//--------------------------------------------------------------------------
	public basePageOpr() {
		super();
	}
}
