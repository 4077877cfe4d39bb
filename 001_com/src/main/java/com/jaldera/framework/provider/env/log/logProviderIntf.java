package com.jaldera.framework.provider.env.log;

import com.jaldera.framework.provider.env.envProviderIntf;

/**
 * Log providers are environment providers; both log methods may throw any Exception.
 */
public interface logProviderIntf extends envProviderIntf{
	/**
	 * 以預設log層級，輸出log內容
	 * @param logContent
	 * @throws Exception
	 */
	public void log(String logContent) throws Exception;
	
	/**
	 * 以特定的log層級，輸出log內容
	 * @param logContent
	 * @param logLevel
	 * @throws Exception
	 */
	public void log(String logContent,int logLevel) throws Exception;
}
