package org.alnovel.impl.users;

/**
 * Gives the factories of group list views for each kind of group list.
 */
public interface GroupListViewFactoryAccessor {

    /**
     * Returns the factory for the groups the logged user can access
     */
    GroupListViewFactory accessibles();

    /**
     * Returns the factory for the groups whose users' advertisements can be seen
     */
    GroupListViewFactory ads();

    /**
     * Returns the factory for the groups shown in the user directory
     */
    GroupListViewFactory directory();

    /**
     * Returns the factory for the groups whose users can be searched from the menu
     */
    GroupListViewFactory menu();

    /**
     * Returns the factory for the groups whose users can be searched
     */
    GroupListViewFactory users();
}
