package com.welnotix.framework.provider.manager.sam;

import com.jaldera.framework.provider.base.providerBase;
import com.jaldera.framework.provider.manager.sam.samProviderIntf;

/**
 * Base of the account managers (samInfo, ssClntSam): a provider with the samProviderIntf calls
 * left to the subclass.
 */
public abstract class samManrProviderBase extends providerBase implements samProviderIntf {
}
