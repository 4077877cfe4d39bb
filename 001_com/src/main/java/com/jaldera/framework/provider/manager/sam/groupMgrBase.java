/*
 * Abstract contract for a group record: id, name and description accessors, an attribute manager,
 * XML parsing from a stream, and XML output through toString.
 */
package com.jaldera.framework.provider.manager.sam;

import java.io.InputStream;

public abstract class groupMgrBase extends samNormalBase
{
	public abstract String getGroupId();
	public abstract void   setGroupId(String value);
	public abstract String getGroupName();
	public abstract void   setGroupName(String value);
	public abstract String getDescription();
	public abstract void   setDescription(String value);
	public abstract samAttribManagerBase getAttributeManager();

	public abstract int xmlParse(InputStream ins);
	public abstract String toString();
}
