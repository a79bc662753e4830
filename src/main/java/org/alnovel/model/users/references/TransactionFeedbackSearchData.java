/*
 * Bundles what a transaction feedback search needs: the owner whose feedback is searched, the
 * ReferenceLevel values on offer, two permission flags and a TransactionFeedbackQuery holding the
 * filters. The query field is typed as the ReferenceQuery subclass, so it carries the reference
 * filters as well as the active and noReplied flags. Each descriptor names one field with its
 * value class.
 */
package org.alnovel.model.users.references;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching transaction feedback.
 */
public class TransactionFeedbackSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, TransactionFeedbackSearchData> EDITABLE = new Property<>(TransactionFeedbackSearchData.class, "editable", Boolean.class);
    /**
     * The owner here is a UserVO, while the nested query's own owner is a UserLocatorVO; nothing
     * here keeps the two in step.
     */
    public static final Property<UserVO, TransactionFeedbackSearchData> OWNER = new Property<>(TransactionFeedbackSearchData.class, "owner", UserVO.class);
    public static final ListProperty<ReferenceLevel, TransactionFeedbackSearchData> REFERENCE_LEVELS = new ListProperty<>(TransactionFeedbackSearchData.class, "referenceLevels", ReferenceLevel.class);
    public static final Property<TransactionFeedbackQuery, TransactionFeedbackSearchData> QUERY = new Property<>(TransactionFeedbackSearchData.class, "query", TransactionFeedbackQuery.class);
    public static final Property<Boolean, TransactionFeedbackSearchData> CAN_COMMENT = new Property<>(TransactionFeedbackSearchData.class, "canComment", Boolean.class);

    /**
     * Both editable and canComment default to false until their setters are called.
     */
    private boolean editable;
    private UserVO owner;
    private List<ReferenceLevel> referenceLevels;
    /**
     * Null until setQuery is called; the setter keeps the passed object, so later edits to it show
     * through getQuery.
     */
    private TransactionFeedbackQuery query;
    private boolean canComment;

    public UserVO getOwner() {
        return owner;
    }

    public TransactionFeedbackQuery getQuery() {
        return query;
    }

    public List<ReferenceLevel> getReferenceLevels() {
        return referenceLevels;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCanComment(final boolean canComment) {
        this.canComment = canComment;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setQuery(final TransactionFeedbackQuery query) {
        this.query = query;
    }

    public void setReferenceLevels(final List<ReferenceLevel> referenceLevels) {
        this.referenceLevels = referenceLevels;
    }
}
