package org.alnovel.entities.system;

/**
 * A possible value which may be in a category. The category type has no bound here, so the typed
 * setter stays apart from the setter which takes any category.
 */
public interface HasPossibleValueCategory<C> {

    C getCategory();

    void setCategory(C category);

}
