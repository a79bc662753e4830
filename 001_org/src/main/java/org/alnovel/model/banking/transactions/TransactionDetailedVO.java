package org.alnovel.model.banking.transactions;

import java.util.Set;

import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for transaction detailed.
 */
public class TransactionDetailedVO extends TransactionVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AccessClientVO, TransactionDetailedVO> ACCESS_CLIENT = new Property<>(TransactionDetailedVO.class, "accessClient", AccessClientVO.class);
    public static final Property<UserVO, TransactionDetailedVO> BY = new Property<>(TransactionDetailedVO.class, "by", UserVO.class);
    public static final SetProperty<TransactionCustomFieldValue, TransactionDetailedVO> CUSTOM_VALUES = new SetProperty<>(TransactionDetailedVO.class, "customValues", TransactionCustomFieldValue.class);
    public static final Property<String, TransactionDetailedVO> FROM_NAME = new Property<>(TransactionDetailedVO.class, "fromName", String.class);
    public static final Property<String, TransactionDetailedVO> TO_NAME = new Property<>(TransactionDetailedVO.class, "toName", String.class);

    private AccessClientVO accessClient;
    private UserVO by;
    private Set<TransactionCustomFieldValue> customValues;
    private String fromName;
    private String toName;

    public AccessClientVO getAccessClient() {
        return accessClient;
    }

    public UserVO getBy() {
        return by;
    }

    public Set<TransactionCustomFieldValue> getCustomValues() {
        return customValues;
    }

    public String getFromName() {
        return fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setAccessClient(final AccessClientVO accessClient) {
        this.accessClient = accessClient;
    }

    public void setBy(final UserVO by) {
        this.by = by;
    }

    public void setCustomValues(final Set<TransactionCustomFieldValue> customValues) {
        this.customValues = customValues;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }
}
