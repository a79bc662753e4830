/*
 * Holds the ids that scope an extension point lookup, such as group, agreement, record type,
 * transfer type or voucher configuration, plus an import type. Each constructor fills only its own
 * subset and leaves the rest null. The ensure methods read a part back and throw
 * IllegalStateException when the constructor used did not set it. Equality and hash code cover all
 * six fields, so two filters are equal only when they were built from the same kind of input with
 * the same values.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.RecordType;
import org.alnovel.model.system.imports.ImportType;

public class ExtensionPointFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Ids rather than entities are stored, so equality compares them by value.
     */
    private Long groupId;
    private Long agreementId;
    private Long transferTypeId;
    private Long recordTypeId;
    private Long voucherConfigurationId;
    private ImportType importType;

    public ExtensionPointFilter(Group group) {
        this.groupId = SimpleEntity.id(group);
    }

    /**
     * Sets both the group and the agreement ids; the filter then differs from one built from the
     * group alone, even for the same group.
     */
    public ExtensionPointFilter(Group group, Agreement agreement) {
        this.groupId = SimpleEntity.id(group);
        this.agreementId = SimpleEntity.id(agreement);
    }

    public ExtensionPointFilter(Group group, RecordType recordType) {
        this.groupId = SimpleEntity.id(group);
        this.recordTypeId = SimpleEntity.id(recordType);
    }

    public ExtensionPointFilter(ImportType importType) {
        this.importType = importType;
    }

    public ExtensionPointFilter(TransferType transferType) {
        this.transferTypeId = SimpleEntity.id(transferType);
    }

    public ExtensionPointFilter(VoucherConfiguration voucherConfiguration) {
        this.voucherConfigurationId = SimpleEntity.id(voucherConfiguration);
    }

    /**
     * Fails instead of returning null, for example on a filter made with the group-only
     * constructor.
     */
    public Long ensureAgreementId() {
        if (agreementId == null) {
            throw new IllegalStateException("No agreement in this extension point filter");
        }
        return agreementId;
    }

    public Long ensureGroupId() {
        if (groupId == null) {
            throw new IllegalStateException("No group in this extension point filter");
        }
        return groupId;
    }

    public ImportType ensureImportType() {
        if (importType == null) {
            throw new IllegalStateException("No import type in this extension point filter");
        }
        return importType;
    }

    public Long ensureRecordTypeId() {
        if (recordTypeId == null) {
            throw new IllegalStateException("No record type in this extension point filter");
        }
        return recordTypeId;
    }

    public Long ensureTransferTypeId() {
        if (transferTypeId == null) {
            throw new IllegalStateException("No transfer type in this extension point filter");
        }
        return transferTypeId;
    }

    public Long ensureVoucherConfigurationId() {
        if (voucherConfigurationId == null) {
            throw new IllegalStateException("No voucher configuration in this extension point filter");
        }
        return voucherConfigurationId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ExtensionPointFilter other = (ExtensionPointFilter) obj;
        // The import type is compared by reference while the ids use Objects.equals, which also
        // treats two nulls as equal.
        return Objects.equals(agreementId, other.agreementId) && Objects.equals(groupId, other.groupId) && importType == other.importType && Objects.equals(recordTypeId, other.recordTypeId) && Objects.equals(transferTypeId, other.transferTypeId) && Objects.equals(voucherConfigurationId, other.voucherConfigurationId);
    }

    /**
     * Only group, record type and transfer type have plain getters, which return null when unset;
     * the other parts are read through their ensure methods.
     */
    public Long getGroupId() {
        return groupId;
    }

    public Long getRecordTypeId() {
        return recordTypeId;
    }

    public Long getTransferTypeId() {
        return transferTypeId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(agreementId, groupId, importType, recordTypeId, transferTypeId, voucherConfigurationId);
    }
}
