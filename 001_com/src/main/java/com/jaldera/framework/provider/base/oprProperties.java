package com.jaldera.framework.provider.base;

import java.util.Properties;

/**
 * Objects map of the provider framework: provider names to class names (getProperty) and shared
 * objects such as the log provider (getArgu).
 */
public class oprProperties extends Properties {

	public Object getArgu( String argName ){
		return get( argName );
	}
}
