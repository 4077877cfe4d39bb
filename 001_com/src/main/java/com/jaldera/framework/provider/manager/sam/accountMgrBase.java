package com.jaldera.framework.provider.manager.sam;

/**
 * An account's data, as groupMgrBase is a group's; its text (toString) is what the account service takes.
 */
public abstract class accountMgrBase extends samNormalBase
{
}
