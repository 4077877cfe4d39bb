/*
 * Abstract subclass of groupMgrBase that adds no members of its own.
 */
package com.jaldera.framework.provider.manager.sam;

public abstract class samNormalImpl extends groupMgrBase {

}
