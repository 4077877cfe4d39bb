/*
 * Starts background daemons when the web application starts and stops them when it ends.
 * contextInitialized walks SWITCHES, builds each enabled daemon through newDaemon, starts it and
 * keeps it in daemons. contextDestroyed terminates and stops those same threads in the order they
 * started. The VA daemon is also published in the static vaDaemon so other code can reach it.
 */
package com.welnotix.framework.provider.po.setup;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.manager.daemon.cert.certsVerifierManageDaemonImpl;
import com.jaldera.framework.provider.manager.daemon.cert.crlGeneratorlManageDaemon;
import com.jaldera.framework.provider.manager.daemon.cert.vaVerifierManageDaemon;
import com.jaldera.framework.provider.manager.daemon.cert.vaVerifierManageDaemonImpl;
import com.jaldera.framework.provider.manager.daemon.proofManageDaemonImpl;
import com.jaldera.framework.provider.manager.daemon.ra.raManageDaemonImpl;
import com.jaldera.framework.provider.manager.daemon.thread.threadProviderBase;

import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * The web initializer: when the war starts it starts each daemon whose context parameter
 * (SWITCHES) is "true", with the settings that daemon reads, and stops them when the war stops.
 * vaDaemon is the VA verifier daemon, whose settings certCRLVerifier reads.
 */
public class webInitializeBase implements ServletContextListener {
    /**
     * Set only when the VA switch is on and that daemon was built; reset to null on shutdown.
     */
    public static vaVerifierManageDaemon vaDaemon = null;
    /**
     * A switch's position is the case number newDaemon builds for it, so reordering this array
     * changes which daemon each parameter starts.
     */
    public static final String[] SWITCHES = { "StartupCertsVerifierService", "StartupCrlGeneratorService",
            "StartupVAService", "StartupProofService", "StartupRAService" };
    Vector daemons = new Vector();

    public void contextInitialized(ServletContextEvent sce) {
        ServletContext ctxt = sce.getServletContext();
        for (int i = 0; i < SWITCHES.length; i++) {
            // A missing parameter reads as null and leaves that daemon off, as does any value
            // other than true in any letter case.
            if (!"true".equalsIgnoreCase(ctxt.getInitParameter(SWITCHES[i])))
                continue;
            // A daemon whose build or start throws is only printed and left out of daemons, so the
            // others still start and shutdown skips it.
            try {
                threadProviderBase daemon = newDaemon(i, ctxt);
                daemon.setDaemon(true);
                daemon.start();
                daemons.add(daemon);
            } catch (Exception exp) {
                sysPrint.cDebugPrintln("[webInitializeBase]" + SWITCHES[i] + ": " + exp.getLocalizedMessage(), 0);
            }
        }
    }

    threadProviderBase newDaemon(int i, ServletContext ctxt) throws Exception {
        switch (i) {
        case 0:
            return new certsVerifierManageDaemonImpl(ctxt.getInitParameter("CertsVerifierPath"));
        case 1:
            return new crlGeneratorlManageDaemon(ctxt.getInitParameter("CrlGeneratorPath"));
        case 2:
            vaVerifierManageDaemonImpl va = new vaVerifierManageDaemonImpl();
            va.getServletParams(ctxt);
            return vaDaemon = va;
        case 3:
            proofManageDaemonImpl proof = new proofManageDaemonImpl();
            proof.getServletParams(ctxt);
            String path = ctxt.getInitParameter("ProofLogPath");
            // Without ProofLogPath, the proof log goes to the JVM's temporary directory.
            proof.setProofLogPath(null != path ? path : System.getProperty("java.io.tmpdir"));
            return proof;
        // Index 4, StartupRAService.
        default:
            raManageDaemonImpl ra = new raManageDaemonImpl();
            ra.getServletParams(ctxt);
            return ra;
        }
    }

    /** onTerminate, then the thread is stopped: the proof and RA daemons have no other way out. */
    public void contextDestroyed(ServletContextEvent sce) {
        for (int i = 0; i < daemons.size(); i++) {
            threadProviderBase daemon = (threadProviderBase) daemons.get(i);
            daemon.onTerminate(null);
            daemon.stop();
        }
        daemons.clear();
        vaDaemon = null;
    }
}
