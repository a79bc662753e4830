/*
 * Package-private holder for the instance set by EntityFormatter.register.
 */
package org.alnovel.entities;

class EntityFormatterHolder {
    static EntityFormatter instance;
}
