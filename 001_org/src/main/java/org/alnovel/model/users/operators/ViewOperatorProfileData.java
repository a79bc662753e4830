package org.alnovel.model.users.operators;

import org.alnovel.model.users.users.AbstractViewProfileData;

/**
 * Data for a view operator profile.
 */
public class ViewOperatorProfileData extends AbstractViewProfileData {

    private static final long serialVersionUID = 1L;
}
