/*
 * Carries a broker product's settings as a plain bean that extends UserManagementProductDTO and
 * implements IMemberOrBrokerProductDTO. Each private field has a getter, a setter and a public
 * static descriptor whose kind follows the field's type: SetProperty for Set fields, ListProperty
 * for List fields and Property for single values. Accessors store and return references unchanged,
 * without copies or checks, so unset fields stay null. The operation sets hold
 * BrokerMessagesOperation, AuthorizedPaymentsOperation and MyOperatorsOperation values.
 */
package org.alnovel.model.users.products;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.GroupVisibility;

/**
 * Data transfer object of a broker product.
 */
public class BrokerProductDTO extends UserManagementProductDTO implements IMemberOrBrokerProductDTO {

    /**
     * A fixed serial version, so adding or removing fields does not change the declared class
     * version for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The four SetProperty descriptors (BROKER_MESSAGES, USER_REGISTRATION_GROUPS,
     * BROKER_AUTHORIZED_PAYMENTS and MY_OPERATORS) match the four Set fields. Each records its
     * element type, such as BrokerMessagesOperation, rather than Set.
     */
    public static final SetProperty<BrokerMessagesOperation, BrokerProductDTO> BROKER_MESSAGES = new SetProperty<>(BrokerProductDTO.class, "brokerMessages", BrokerMessagesOperation.class);
    /**
     * The same name, userRegistrationGroups, appears in BrokerProductData as a List-typed
     * Property. Here it is a Set of BasicGroupVO.
     */
    public static final SetProperty<BasicGroupVO, BrokerProductDTO> USER_REGISTRATION_GROUPS = new SetProperty<>(BrokerProductDTO.class, "userRegistrationGroups", BasicGroupVO.class);
    public static final ListProperty<UserProductNotificationDTO, BrokerProductDTO> NOTIFICATIONS = new ListProperty<>(BrokerProductDTO.class, "notifications", UserProductNotificationDTO.class);
    public static final SetProperty<AuthorizedPaymentsOperation, BrokerProductDTO> BROKER_AUTHORIZED_PAYMENTS = new SetProperty<>(BrokerProductDTO.class, "brokerAuthorizedPayments", AuthorizedPaymentsOperation.class);
    public static final ListProperty<ProductBrokerVoucherDTO, BrokerProductDTO> USER_VOUCHERS = new ListProperty<>(BrokerProductDTO.class, "userVouchers", ProductBrokerVoucherDTO.class);
    public static final ListProperty<ProductOperatorProfileFieldDTO, BrokerProductDTO> OPERATOR_PROFILE_FIELDS = new ListProperty<>(BrokerProductDTO.class, "operatorProfileFields", ProductOperatorProfileFieldDTO.class);
    /**
     * Records Integer.class to match the boxed maxOperators field.
     */
    public static final Property<Integer, BrokerProductDTO> MAX_OPERATORS = new Property<>(BrokerProductDTO.class, "maxOperators", Integer.class);
    public static final Property<GroupVisibility, BrokerProductDTO> GROUP_VISIBILITY = new Property<>(BrokerProductDTO.class, "groupVisibility", GroupVisibility.class);
    public static final SetProperty<MyOperatorsOperation, BrokerProductDTO> MY_OPERATORS = new SetProperty<>(BrokerProductDTO.class, "myOperators", MyOperatorsOperation.class);

    private Set<BrokerMessagesOperation> brokerMessages;
    /**
     * As a Set, duplicate groups collapse according to BasicGroupVO's equals and hashCode.
     * Iteration order depends on the Set implementation that the setter receives.
     */
    private Set<BasicGroupVO> userRegistrationGroups;
    private List<UserProductNotificationDTO> notifications;
    private Set<AuthorizedPaymentsOperation> brokerAuthorizedPayments;
    private List<ProductBrokerVoucherDTO> userVouchers;
    private List<ProductOperatorProfileFieldDTO> operatorProfileFields;
    /**
     * Boxed, so it can be null, which is distinct from 0. Unboxing a null from getMaxOperators
     * into an int throws NullPointerException.
     */
    private Integer maxOperators;
    private GroupVisibility groupVisibility;
    private Set<MyOperatorsOperation> myOperators;

    /**
     * Returns the stored set itself, so adding or removing operations through it changes this
     * object.
     */
    public Set<AuthorizedPaymentsOperation> getBrokerAuthorizedPayments() {
        return brokerAuthorizedPayments;
    }

    public Set<BrokerMessagesOperation> getBrokerMessages() {
        return brokerMessages;
    }

    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    public Integer getMaxOperators() {
        return maxOperators;
    }

    public Set<MyOperatorsOperation> getMyOperators() {
        return myOperators;
    }

    public List<UserProductNotificationDTO> getNotifications() {
        return notifications;
    }

    public List<ProductOperatorProfileFieldDTO> getOperatorProfileFields() {
        return operatorProfileFields;
    }

    public Set<BasicGroupVO> getUserRegistrationGroups() {
        return userRegistrationGroups;
    }

    public List<ProductBrokerVoucherDTO> getUserVouchers() {
        return userVouchers;
    }

    /**
     * Stores the given set as is. Passing null leaves the property unset rather than empty.
     */
    public void setBrokerAuthorizedPayments(final Set<AuthorizedPaymentsOperation> brokerAuthorizedPayments) {
        this.brokerAuthorizedPayments = brokerAuthorizedPayments;
    }

    public void setBrokerMessages(final Set<BrokerMessagesOperation> brokerMessages) {
        this.brokerMessages = brokerMessages;
    }

    public void setGroupVisibility(final GroupVisibility groupVisibility) {
        this.groupVisibility = groupVisibility;
    }

    public void setMaxOperators(final Integer maxOperators) {
        this.maxOperators = maxOperators;
    }

    public void setMyOperators(final Set<MyOperatorsOperation> myOperators) {
        this.myOperators = myOperators;
    }

    public void setNotifications(final List<UserProductNotificationDTO> notifications) {
        this.notifications = notifications;
    }

    public void setOperatorProfileFields(final List<ProductOperatorProfileFieldDTO> operatorProfileFields) {
        this.operatorProfileFields = operatorProfileFields;
    }

    public void setUserRegistrationGroups(final Set<BasicGroupVO> userRegistrationGroups) {
        this.userRegistrationGroups = userRegistrationGroups;
    }

    /**
     * Replaces the list reference outright; entries from any earlier list are not kept.
     */
    public void setUserVouchers(final List<ProductBrokerVoucherDTO> userVouchers) {
        this.userVouchers = userVouchers;
    }
}
