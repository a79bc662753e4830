/*
 * Names the two kinds of data source: read-write and read-only.
 */
package org.alnovel.bootstrap;

public enum DataSourceType {
    READ_WRITE, READ_ONLY;
}
