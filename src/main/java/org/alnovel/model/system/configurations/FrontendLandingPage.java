package org.alnovel.model.system.configurations;

/**
 * The possible frontend landing page values.
 */
public enum FrontendLandingPage {
    HOME;

}
