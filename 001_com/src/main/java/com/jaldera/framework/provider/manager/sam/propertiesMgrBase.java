/*
 * Abstract contract for a properties record: key id, key name and description accessors, an
 * attribute manager, XML parsing from a stream, and XML output through toString.
 */
package com.jaldera.framework.provider.manager.sam;

import java.io.InputStream;

public abstract class propertiesMgrBase extends samNormalBase
{
	public abstract String getKeyId();
	public abstract void   setKeyId(String value);
	public abstract String getKeyName();
	public abstract void   setKeyName(String value);
	public abstract String getDescription();
	public abstract void   setDescription(String value);
	public abstract samAttribManagerBase getAttributeManager();

	public abstract int xmlParse(InputStream ins);
	public abstract String toString();
}
