/*
 * JPA entity holding one named set of report options: nine boolean flags choose which report
 * sections are produced, two many-to-many sets pick the user groups and transfer types through
 * their own join tables, and lazy many-to-one links give the currency and the owning network. The
 * no-argument constructor seeds both sets with empty HashSets, so a freshly built instance can be
 * filled through getGroups().add(...) or getTransferTypes().add(...) without a null check. The
 * network accessors satisfy DefinesNetwork, and the flag getters are what ISystemReportPreferences
 * consumers read.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.model.system.reports.ISystemReportPreferences;

@Entity
@Table(name = "system_report_preferences")
public class SystemReportPreferences extends NamedEntity implements DefinesNetwork, ISystemReportPreferences {

    /**
     * Kept fixed so serialized instances stay compatible as long as the persistent fields do not
     * change shape.
     */
    static final long serialVersionUID = 5900986069988921025L;
    
    /**
     * Each flag column is NOT NULL and each field is a primitive boolean, so a new instance
     * persists false for every section until its setter is called.
     */
    @Basic
    @Column(name = "expenditure", nullable = false)
    private boolean expenditure;

    @Basic
    @Column(name = "income", nullable = false)
    private boolean income;

    @Basic
    @Column(name = "number_logins", nullable = false)
    private boolean numberLogins;    

    @Basic
    @Column(name = "percentage_not_trading", nullable = false)
    private boolean percentageNotTrading;

    @Basic
    @Column(name = "user_group_info", nullable = false)
    private boolean userGroupInfo;
    
    @Basic
    @Column(name = "system_accounts", nullable = false)
    private boolean systemAccounts;
    
    @Basic
    @Column(name = "user_accounts", nullable = false)
    private boolean userAccounts;

    @Basic
    @Column(name = "ads", nullable = false)
    private boolean ads;

    /**
     * The field is named references but maps to the column "refs"; queries written in SQL must use
     * the column name, while JPQL uses the field name.
     */
    @Basic
    @Column(name = "refs", nullable = false)
    private boolean references;
    
    
    /**
     * Owning side of the link: the rows in system_reports_preferences_groups pair this entity's id
     * with a group id, and they are rewritten from whatever this set holds when the entity is
     * flushed.
     */
    @ManyToMany
    @JoinTable(name = "system_reports_preferences_groups",
               joinColumns = @JoinColumn(name = "system_reports_preferences_id"),
               inverseJoinColumns = @JoinColumn(name = "group_id"))
    private Set<BasicGroup> groups;
    
    /**
     * Loaded on demand rather than with the preferences row, so reading it may need an open
     * persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    private Currency currency;
    
    @ManyToMany
    @JoinTable(name = "system_reports_preferences_transfer_types",
                joinColumns = @JoinColumn(name = "system_reports_preferences_id"),
                inverseJoinColumns = @JoinColumn(name = "transfer_type_id"))
    private Set<TransferType> transferTypes;
    
    
    /**
     * Also lazy; this is the value exposed through DefinesNetwork.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    
    
    /**
     * Only the two collections are initialised; currency and network start null and the flags
     * start false.
     */
    public SystemReportPreferences() {
        groups = new HashSet<BasicGroup>();
        transferTypes = new HashSet<TransferType>();
    }
    
    public Currency getCurrency() {
        return currency;
    }

    public Set<BasicGroup> getGroups() {
        return groups;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Set<TransferType> getTransferTypes() {
        return transferTypes;
    }

    public boolean isAds() {
        return ads;
    }

    public boolean isExpenditure() {
        return expenditure;
    }

    public boolean isIncome() {
        return income;
    }
    
    public boolean isNumberLogins() {   
        return numberLogins;
    }

    public boolean isPercentageNotTrading() {
        return percentageNotTrading;
    }
    
    public boolean isReferences() {
        return references;
    }
    
    public boolean isSystemAccounts() {
        return systemAccounts;
    }

    public boolean isUserAccounts() {
        return userAccounts;
    }

    public boolean isUserGroupInfo() {
        return userGroupInfo;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setExpenditure(boolean expenditure) {
        this.expenditure = expenditure;
    }

    /**
     * Replaces the set reference, so the entity then tracks the caller's set; passing null
     * discards the empty set made by the constructor.
     */
    public void setGroups(Set<BasicGroup> groups) {
        this.groups = groups;
    }

    public void setIncome(boolean income) {
        this.income = income;
    }
    
    @Override
    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setNumberLogins(boolean numberLogins) {
        this.numberLogins = numberLogins;
    }
    
    public void setPercentageNotTrading(boolean percentageNotTrading) {
        this.percentageNotTrading = percentageNotTrading;
    }
    
    public void setReferences(boolean references) {
        this.references = references;
    }
    
    public void setSystemAccounts(boolean systemAccounts) {
        this.systemAccounts = systemAccounts;
    }

    /**
     * Same replacement rule as setGroups: the caller's set becomes the one persisted into the
     * transfer-type join table.
     */
    public void setTransferTypes(Set<TransferType> transferTypes) {
        this.transferTypes = transferTypes;
    }

    public void setUserAccounts(boolean userAccounts) {
        this.userAccounts = userAccounts;
    }

    public void setUserGroupInfo(boolean userGroupInfo) {
        this.userGroupInfo = userGroupInfo;
    }
}
