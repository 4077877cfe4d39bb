/*
 * Lifecycle contract for daemon managers: a main body plus start, suspend and terminate hooks that
 * each report success as a boolean.
 */
package com.jaldera.framework.provider.manager.daemon;

import com.jaldera.framework.provider.manager.mngrProviderIntf;

public interface daemonProviderIntf extends mngrProviderIntf{
    public void daemonMain();
    public boolean onStart(Object argu);
    public boolean onSuspend(Object argu);
    public boolean onTerminate(Object argu);
}
