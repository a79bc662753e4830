package org.alnovel.model.users.users;

/**
 * Data for a view profile.
 */
public class ViewProfileData extends AbstractViewProfileData {

    private static final long serialVersionUID = 1L;
}
