/*
 * Names one cluster member and holds an error message for it, both strings that stay null until
 * set.
 */
package org.alnovel.model.system.monitor;

import org.alnovel.model.Bean;

/**
 * Data of cluster member.
 */
public class ClusterMemberData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing here ties the message to any other state; whether text is present is all this object
     * carries.
     */
    private String errorMessage;
    private String memberName;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMemberName(final String memberName) {
        this.memberName = memberName;
    }
}
