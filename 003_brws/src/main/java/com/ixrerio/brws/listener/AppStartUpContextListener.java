/*
 * Logs a single startup line when the servlet container initializes the web application; shutdown
 * does no work.
 */
package com.ixrerio.brws.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppStartUpContextListener implements ServletContextListener {

	// log
		private Logger logger = LoggerFactory.getLogger(AppStartUpContextListener.class);

	/**
	 * Nothing is released on shutdown; the listener holds no resources beyond its logger.
	 */
	@Override
	public void contextDestroyed(ServletContextEvent arg0) {

	}

	@Override
	public void contextInitialized(ServletContextEvent arg0) {
		logger.info("Stream:BRS_DEV1 [AppStartUp] BRWS ver.2018-03-26(3) (R180212:BRS-18M0005) is starting...");
	}

}
