/*
 * Marker for provider parameter objects, typed as environment providers; declares nothing of its
 * own.
 */
package com.jaldera.framework.provider.env.para;

import com.jaldera.framework.provider.env.envProviderIntf;

public interface provParaIntf extends envProviderIntf{
	
}
