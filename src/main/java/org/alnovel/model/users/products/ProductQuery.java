/*
 * Extends QueryParameters with five search criteria for products: sets of natures and groups, a
 * name string, an account type and an individualAssignedOnly flag. The setters keep the references
 * they receive, so a set the caller changes after setNatures or setGroups is seen through the
 * getter. SetProperty constants describe the two set-valued fields and Property constants describe
 * the other three.
 */
package org.alnovel.model.users.products;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Query parameters for searching product.
 */
public class ProductQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Natures are drawn from the ProductNature enum values ADMIN, BROKER and MEMBER.
     */
    public static final SetProperty<ProductNature, ProductQuery> NATURES = new SetProperty<>(ProductQuery.class, "natures", ProductNature.class);
    public static final SetProperty<BasicGroupVO, ProductQuery> GROUPS = new SetProperty<>(ProductQuery.class, "groups", BasicGroupVO.class);
    public static final Property<String, ProductQuery> NAME = new Property<>(ProductQuery.class, "name", String.class);
    public static final Property<AccountTypeVO, ProductQuery> USER_ACCOUNT_TYPE = new Property<>(ProductQuery.class, "userAccountType", AccountTypeVO.class);
    public static final Property<Boolean, ProductQuery> INDIVIDUAL_ASSIGNED_ONLY = new Property<>(ProductQuery.class, "individualAssignedOnly", Boolean.class);

    /**
     * Both sets are null until set, and the getters then return null rather than an empty set.
     */
    private Set<ProductNature> natures;
    private Set<BasicGroupVO> groups;
    private String name;
    private AccountTypeVO userAccountType;
    /**
     * False on a new query unless setIndividualAssignedOnly(true) is called.
     */
    private boolean individualAssignedOnly;

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public String getName() {
        return name;
    }

    public Set<ProductNature> getNatures() {
        return natures;
    }

    public AccountTypeVO getUserAccountType() {
        return userAccountType;
    }

    public boolean isIndividualAssignedOnly() {
        return individualAssignedOnly;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setIndividualAssignedOnly(final boolean individualAssignedOnly) {
        this.individualAssignedOnly = individualAssignedOnly;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNatures(final Set<ProductNature> natures) {
        this.natures = natures;
    }

    public void setUserAccountType(final AccountTypeVO userAccountType) {
        this.userAccountType = userAccountType;
    }
}
