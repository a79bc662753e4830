/*
 * Account number settings embedded in an owning entity, so these fields become columns of that
 * entity's table. They hold an enabled flag, a mask, and an optional custom script together with
 * its parameters.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

@Embeddable
public class AccountNumberConfiguration implements Cloneable {

    /**
     * The account_number_ prefix on each column keeps these columns apart from the owner's other
     * columns. A NULL value is stored as a null Boolean.
     */
    @Basic
    @Column(name = "account_number_enabled")
    private Boolean enabled;

    @Basic
    @Column(name = "account_number_mask")
    private String mask;

    /**
     * The script is a lazily loaded reference to a CustomScript row and may be absent.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_number_script_id")
    private CustomScript script;

    /**
     * The parameters are mapped as a large object because their length has no fixed bound.
     */
    @Basic
    @Lob
    @Column(name = "account_number_script_parameters")
    private String scriptParameters;

    public String getMask() {
        return mask;
    }

    public CustomScript getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    /**
     * A null value reads as false, so an unset column means disabled.
     */
    public boolean isEnabled() {
        return Boolean.TRUE.equals(enabled);
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setMask(final String mask) {
        this.mask = mask;
    }

    public void setScript(final CustomScript script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }
}
