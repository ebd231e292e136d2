package com.ibm.team.enterprise.systemdefinition.client;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's bundle activator.
 */
public class Activator implements BundleActivator {

    private static final Logger LOG = Logger.getLogger(Activator.class.getName());

    @Override
    public void start(BundleContext context) {
    }

    @Override
    public void stop(BundleContext context) {
    }

    /**
     * Record an error in the plug-in's log.
     *
     * @param t
     *            the error
     */
    public static void log(Throwable t) {
        LOG.log(Level.SEVERE, t.getMessage(), t);
    }
}
