package com.jaldera.framework.provider.manager.sam;

/**
 * One named attribute of a samInfoBase; type 1 is a query value, 2 a variable to retrieve into.
 */
public class attribute
{
	public String name;
	public int type;
	public String value;

	public attribute(String name,int type,String value)
	{
		this.name = name;
		this.type = type;
		this.value = value;
	}
}
