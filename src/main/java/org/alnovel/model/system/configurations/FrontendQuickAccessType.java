package org.alnovel.model.system.configurations;

/**
 * The possible frontend quick access type values.
 */
public enum FrontendQuickAccessType {
;

}
