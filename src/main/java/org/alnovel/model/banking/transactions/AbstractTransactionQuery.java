/*
 * Extends the transaction search criteria with authorization-related filters and with sets of
 * creation types and natures. It follows the parent's pattern: each added criterion has a private
 * field and a static descriptor constant keyed by the field's name, and the accessors just read or
 * replace references. The descriptors are declared against this subclass and cover the six fields
 * added here, while the inherited criteria stay on the parent's constants.
 */
package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for abstract transaction.
 */
public class AbstractTransactionQuery extends AbstractTransQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, AbstractTransactionQuery> AUTHORIZED = new Property<>(AbstractTransactionQuery.class, "authorized", Boolean.class);
    public static final Property<UserVO, AbstractTransactionQuery> AUTHORIZATION_PERFORMED_BY = new Property<>(AbstractTransactionQuery.class, "authorizationPerformedBy", UserVO.class);
    public static final SetProperty<AuthorizationRoleVO, AbstractTransactionQuery> AUTHORIZATION_ROLES = new SetProperty<>(AbstractTransactionQuery.class, "authorizationRoles", AuthorizationRoleVO.class);
    public static final SetProperty<TransactionAuthorizationStatus, AbstractTransactionQuery> AUTHORIZATION_STATUSES = new SetProperty<>(AbstractTransactionQuery.class, "authorizationStatuses", TransactionAuthorizationStatus.class);
    public static final SetProperty<PaymentCreationType, AbstractTransactionQuery> CREATION_TYPES = new SetProperty<>(AbstractTransactionQuery.class, "creationTypes", PaymentCreationType.class);
    public static final SetProperty<TransactionNature, AbstractTransactionQuery> NATURES = new SetProperty<>(AbstractTransactionQuery.class, "natures", TransactionNature.class);

    /**
     * A boxed Boolean, so unlike the parent's primitive flags it can be null as well as true or
     * false, and getAuthorized returns it as is.
     */
    private Boolean authorized;
    private UserVO authorizationPerformedBy;
    /**
     * Roles, statuses, creation types and natures are sets held by reference; a null set and an
     * empty set are kept distinct.
     */
    private Set<AuthorizationRoleVO> authorizationRoles;
    private Set<TransactionAuthorizationStatus> authorizationStatuses;
    private Set<PaymentCreationType> creationTypes;
    private Set<TransactionNature> natures;

    public UserVO getAuthorizationPerformedBy() {
        return authorizationPerformedBy;
    }

    public Set<AuthorizationRoleVO> getAuthorizationRoles() {
        return authorizationRoles;
    }

    public Set<TransactionAuthorizationStatus> getAuthorizationStatuses() {
        return authorizationStatuses;
    }

    /**
     * Uses get rather than is because the return type is the wrapper Boolean.
     */
    public Boolean getAuthorized() {
        return authorized;
    }

    public Set<PaymentCreationType> getCreationTypes() {
        return creationTypes;
    }

    public Set<TransactionNature> getNatures() {
        return natures;
    }

    public void setAuthorizationPerformedBy(final UserVO authorizationPerformedBy) {
        this.authorizationPerformedBy = authorizationPerformedBy;
    }

    public void setAuthorizationRoles(final Set<AuthorizationRoleVO> authorizationRoles) {
        this.authorizationRoles = authorizationRoles;
    }

    public void setAuthorizationStatuses(final Set<TransactionAuthorizationStatus> authorizationStatuses) {
        this.authorizationStatuses = authorizationStatuses;
    }

    /**
     * Accepts null, which puts the value back to its initial state.
     */
    public void setAuthorized(final Boolean authorized) {
        this.authorized = authorized;
    }

    public void setCreationTypes(final Set<PaymentCreationType> creationTypes) {
        this.creationTypes = creationTypes;
    }

    public void setNatures(final Set<TransactionNature> natures) {
        this.natures = natures;
    }
}
