/*
 * Holds a key string and a nullable Integer steps value; neither is checked, so steps may be null,
 * zero or negative.
 */
package org.alnovel.model.system.wizards;

import org.alnovel.model.Bean;

/**
 * Parameters for custom wizard back.
 */
public class CustomWizardBackParams extends Bean {

    private static final long serialVersionUID = 1L;

    private String key;
    private Integer steps;

    public String getKey() {
        return key;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setSteps(final Integer steps) {
        this.steps = steps;
    }
}
