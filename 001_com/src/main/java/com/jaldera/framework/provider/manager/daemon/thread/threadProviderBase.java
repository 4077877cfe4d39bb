/*
 * Keeps a shared set of daemon threads and drives them as a group. addThread registers an
 * instance, and doStart, doSuspend and doTerminate each take every registered thread out of the
 * set before acting on it. A started thread runs onStart and, if that returns true, puts itself
 * back in the set and then calls daemonMain in an endless loop. doTerminate stops each thread and
 * registers its clone in its place, while doSuspend leaves suspended threads out of the set. The
 * other methods give default provider behaviour for subclasses to override, with arguments kept in
 * the map on providerIntf.
 */
package com.jaldera.framework.provider.manager.daemon.thread;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.framework.provider.base.providerIntf;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.framework.provider.manager.daemon.daemonProviderIntf;

import java.util.HashSet;
import java.util.Map;

public abstract class threadProviderBase extends Thread implements daemonProviderIntf {
    /**
     * Registry shared by all the static operations and by run; every access is made under
     * synchronized (hset). Entries are held as raw Object and cast back when used.
     */
    static HashSet hset = new HashSet();

    /**
     * Thread does not override equals or hashCode, so set membership is by identity: adding the
     * same instance twice keeps one entry.
     */
    public static void addThread(threadProviderBase objIntf) {
        synchronized (hset) {
            hset.add(objIntf);
        }
    }

    /** The registered threads, taken out of the set. */
    static Object[] takeThreads() {
        synchronized (hset) {
            // Copying and clearing under one lock means a concurrent addThread lands either in
            // this batch or in the next one, and is not handled twice.
            Object[] objs = hset.toArray();
            hset.clear();
            return objs;
        }
    }

    public static void doStart() {

        Object[] objs = takeThreads();
        for (int i = 0; i < objs.length; i++) {
            try {
                threadProviderBase iobj = (threadProviderBase) objs[i];
                // Starting an instance that was already started throws
                // IllegalThreadStateException. That is logged and the instance stays out of the
                // set, since it was already taken out.
                iobj.start();
            } catch (Exception exp) {
                sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
                sysPrint.debugPrint(exp, 5);
            }
        }
    }

    public static void doSuspend() {
        Object[] objs = takeThreads();
        for (int i = 0; i < objs.length; i++) {
            try {
                threadProviderBase iobj = (threadProviderBase) objs[i];
                // onSuspend is given the thread itself and its result is ignored. Suspended
                // threads are not added back, so later calls to doStart or doTerminate do not see
                // them.
                iobj.onSuspend(iobj);
                iobj.suspend();
            } catch (Exception exp) {
                sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
                sysPrint.debugPrint(exp, 5);
            }
        }
    }

    public static void doTerminate() {
        Object[] objs = takeThreads();
        for (int i = 0; i < objs.length; i++) {
            try {
                threadProviderBase iobj = (threadProviderBase) objs[i];
                // The clone is taken before stop and replaces the original in the set, so a
                // later doStart starts fresh instances. The base cloneMe throws, so a subclass
                // that does not override it is logged and dropped from the set.
                threadProviderBase nobj = iobj.cloneMe();
                // onTerminate gets the fresh clone while the old thread is still running, which
                // lets state be handed over before stop.
                iobj.onTerminate(nobj);
                iobj.stop();
                addThread(nobj);
            } catch (Exception exp) {
                sysPrint.cDebugPrintln(exp.getLocalizedMessage(), 0);
                sysPrint.debugPrint(exp, 5);
            }
        }
    }

    /**
     * Declared final, so subclasses put their work in onStart and daemonMain rather than in run.
     */
    public final void run() {
        new sysPrint();
        sysPrint.debugPrintln("Thread Name=" + this.getClass().getName() + " started");
        {
            // If onStart returns false, run returns at once and the thread ends unregistered. If
            // it returns true, the thread re-registers so the group operations can reach it.
            if (true == onStart(null)) {
                addThread(this);
                // daemonMain is run again and again; errors are logged and the loop goes on, until the thread is stopped
                while (true) {
                    try {
                        sysPrint.debugPrintln("Thread Name=" + this.getClass().getName() + " daemonMain started");
                        daemonMain();
                        sysPrint.debugPrintln("Thread Name=" + this.getClass().getName() + " daemonMain ends");
                    } catch (Throwable exp) {
                        if (exp instanceof ThreadDeath) throw (ThreadDeath) exp; // stopped: the thread ends
                        sysPrint.debugPrintln("Thread Name=" + this.getClass().getName() + " daemonMain Error" + exp.getMessage());
                        sysPrint.debugPrint(exp);
                    }
                }
            }
        }
    }

    /**
     * A Thread cannot be started twice, so a subclass that should survive doTerminate must return
     * a new, unstarted instance here.
     */
    public threadProviderBase cloneMe() throws Exception {
        throw new Exception("not implentation");
    }

    public boolean onStart(Object argu) {
        return true;
    }

    public boolean onSuspend(Object argu) {
        return true;
    }

    public boolean onTerminate(Object argu) {
        return true;
    }

    public void daemonMain() {
    }


    public String getAlias() {
        return "com.jaldera.framework.provider.crypto.util.cert.";
    }

    public void onConstructMethod(String argXml) {
    }

    public void addArgu(String argName, Object obj) {
        // argMap is a field of the interface and so is static: values put here or through setArgu
        // are shared by every provider, not kept per instance.
        providerIntf.argMap.put(argName, obj);
    }

    public boolean hasMethod(String mthName) throws methodNotFund {

        return false;

    }

    int errCode = 0;

    public void setErrorCode(int code) {
        this.errCode = code;
    }

    public int getErrorCode() {
        return errCode;
    }

    public String getErrorMessageByCode(int code, int country_code) {
        return "";
    }

    public String getErrorMessage(int country_code) {
        return getErrorMessageByCode(getErrorCode(), country_code);
    }

    public String getErrorMessage() {
        // The no-argument form passes -1 as the country code. Text for a code comes only from an
        // overriding getErrorMessageByCode.
        return getErrorMessageByCode(getErrorCode(), -1);
    }

    public Object run(String funName, Map args) {
        return null;
    }

    public void setArgu(String argName, Object argVal) {
        providerIntf.argMap.put(argName, argVal);
    }

    public Object getArgu(String argName) {
        return providerIntf.argMap.get(argName);

    }

    public int getSize() {
        return -1;
    }

}
