/*
 * Persists a user-import record as a subtype of ImportedFile, stored under the discriminator value
 * USER and reporting ImportType.USERS_IMPORT. It holds a lazily fetched target group and two flags
 * whose getters turn a null column into false, so callers always get a primitive.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.model.system.imports.ImportType;

@Entity
@DiscriminatorValue("USER")
public class UserImportedFile extends ImportedFile {

    static final long serialVersionUID = -3805712834356887514L;

    /**
     * Lazy fetch means the group row is read only when the association is first accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "group_id")
    @ReadOnlyFromDTO(onInsert = false)
    private UserGroup group;

    @Basic
    @Column(name = "send_activation_email")
    @ReadOnlyFromDTO(onInsert = false)
    private Boolean sendActivationEmail;

    @Basic
    @Column(name = "use_group_from_file")
    @ReadOnlyFromDTO(onInsert = false)
    private Boolean useGroupFromFile;

    public UserGroup getGroup() {
        return group;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.USERS_IMPORT;
    }

    /**
     * A null column reads as false: null gives false, TRUE gives true.
     */
    public boolean isSendActivationEmail() {
        return Boolean.TRUE.equals(sendActivationEmail);
    }

    public boolean isUseGroupFromFile() {
        return Boolean.TRUE.equals(useGroupFromFile);
    }

    public void setGroup(final UserGroup group) {
        this.group = group;
    }

    /**
     * The primitive argument is boxed, so this setter never stores null; null can still come from
     * the database column.
     */
    public void setSendActivationEmail(final boolean sendActivationEmail) {
        this.sendActivationEmail = sendActivationEmail;
    }

    public void setUseGroupFromFile(final boolean useGroupFromFile) {
        this.useGroupFromFile = useGroupFromFile;
    }
}
