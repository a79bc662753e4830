/*
 * Extends the base transaction view with details: the access client used, the user who performed
 * it, custom field values and the display names of both sides. Each field is a plain nullable
 * reference behind a getter and setter, with a matching Property or ListProperty constant.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.clients.AccessClientVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Value object for transaction detailed.
 */
public class TransactionDetailedVO extends TransactionVO {

    private static final long serialVersionUID = 1L;

    public static final Property<AccessClientVO, TransactionDetailedVO> ACCESS_CLIENT = new Property<>(TransactionDetailedVO.class, "accessClient", AccessClientVO.class);
    /**
     * The performer is stored as a BasicUserVO under the descriptor name "by", the same as the
     * field name.
     */
    public static final Property<BasicUserVO, TransactionDetailedVO> BY = new Property<>(TransactionDetailedVO.class, "by", BasicUserVO.class);
    public static final ListProperty<CustomFieldValueVO, TransactionDetailedVO> CUSTOM_VALUES = new ListProperty<>(TransactionDetailedVO.class, "customValues", CustomFieldValueVO.class);
    /**
     * TransactionResultVO declares its own FROM_NAME, TO_NAME and CUSTOM_VALUES constants, and
     * those describe that sibling class's fields, not these.
     */
    public static final Property<String, TransactionDetailedVO> FROM_NAME = new Property<>(TransactionDetailedVO.class, "fromName", String.class);
    public static final Property<String, TransactionDetailedVO> TO_NAME = new Property<>(TransactionDetailedVO.class, "toName", String.class);

    private AccessClientVO accessClient;
    private BasicUserVO by;
    /**
     * The setter stores the given list as it is, so later changes made through that list reference
     * also show up here.
     */
    private List<CustomFieldValueVO> customValues;
    private String fromName;
    private String toName;

    public AccessClientVO getAccessClient() {
        return accessClient;
    }

    public BasicUserVO getBy() {
        return by;
    }

    public List<CustomFieldValueVO> getCustomValues() {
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

    public void setBy(final BasicUserVO by) {
        this.by = by;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }

    public void setFromName(final String fromName) {
        this.fromName = fromName;
    }

    public void setToName(final String toName) {
        this.toName = toName;
    }
}
