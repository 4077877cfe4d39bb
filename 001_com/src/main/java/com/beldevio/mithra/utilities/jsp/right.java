package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.utilities.jsp.base.allignDocObject;

public class right extends allignDocObject
{
	public right(docObject son)
	{
		super();
		this.add(son);
		// Only this constructor and the no-argument one set alignment 3.
		this.setAlgignment(3);
	}
	
	public right(Object obj) 
	{
		super();
		this.initialize(obj);
	}
	
	
	public right() 
	{
		super();
		this.setAlgignment(3);
	}

	/**
	 * A null argument throws NullPointerException from toString.
	 */
	public void initialize(Object obj) 
	{
		if(obj instanceof docObject)
		{
			this.add((docObject)obj);
		}else
		{
			this.add(docObject.toDocString(obj.toString()));
		}
	}	
	
}
