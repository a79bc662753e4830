/*
 * Gathers every form a custom operation's outcome can take in one bean. resultType, a
 * CustomOperationResultType, names the kind, and the fields for each kind sit side by side:
 * content, url, fileDownload, notification with its level, and a page built from columns, rows and
 * paging counts. Actions and an auto-run action id can accompany any kind, and backTo refers to
 * another operation. Nothing here checks a field against resultType or clears fields that do not
 * match it. ACTIONS and ROWS describe the action and row lists.
 */
package org.alnovel.model.system.operations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.NotificationLevel;

/**
 * Holds run custom operation result.
 */
public class RunCustomOperationResult extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<RunCustomOperationAction, RunCustomOperationResult> ACTIONS = new ListProperty<>(RunCustomOperationResult.class, "actions", RunCustomOperationAction.class);
    /**
     * Built as a raw Property with an unchecked conversion because the class literal List.class
     * cannot express List<?>. The suppression silences the warnings that follow.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Property<List<?>, RunCustomOperationResult> ROWS = new Property(RunCustomOperationResult.class, "rows", List.class);

    /**
     * CustomOperationResultType.supportActions is true for PLAIN_TEXT, RICH_TEXT, NOTIFICATION and
     * RESULT_PAGE. This list is not emptied here for other types.
     */
    private List<RunCustomOperationAction> actions;
    private Long autoRunActionId;
    private CustomOperationVO backTo;
    /**
     * Each PageResultColumn names the row property it shows, which ties this list to rows.
     */
    private List<PageResultColumn> columns;
    /**
     * CustomOperationResultType.isContent groups PLAIN_TEXT and RICH_TEXT, the two kinds that
     * return text.
     */
    private String content;
    private Integer currentPage;
    private FileInfo fileDownload;
    /**
     * A boxed Boolean, so null differs from false, and callers must check for null before
     * unboxing.
     */
    private Boolean hasNextPage;
    private String notification;
    /**
     * Set apart from notification, so either may be null while the other is not.
     */
    private NotificationLevel notificationLevel;
    /**
     * pageCount and totalCount are independent Integers, and nothing here derives one from the
     * other. For example, totalCount 45 with pageSize 20 does not set pageCount to 3.
     */
    private Integer pageCount;
    private Integer pageSize;
    /**
     * Null until set, so a result can exist with no declared kind.
     */
    private CustomOperationResultType resultType;
    /**
     * The rows are untyped, so each element's shape is whatever the producer stored.
     * PageResultColumn.property names the values read from them.
     */
    private List<?> rows;
    private String title;
    private Integer totalCount;
    /**
     * CustomOperationResultType.isUrl is true for both URL and EXTERNAL_REDIRECT.
     */
    private String url;

    public List<RunCustomOperationAction> getActions() {
        return actions;
    }

    public Long getAutoRunActionId() {
        return autoRunActionId;
    }

    public CustomOperationVO getBackTo() {
        return backTo;
    }

    public List<PageResultColumn> getColumns() {
        return columns;
    }

    public String getContent() {
        return content;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public FileInfo getFileDownload() {
        return fileDownload;
    }

    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    public String getNotification() {
        return notification;
    }

    public NotificationLevel getNotificationLevel() {
        return notificationLevel;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public CustomOperationResultType getResultType() {
        return resultType;
    }

    public List<?> getRows() {
        return rows;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public String getUrl() {
        return url;
    }

    public void setActions(final List<RunCustomOperationAction> actions) {
        this.actions = actions;
    }

    public void setAutoRunActionId(final Long autoRunActionId) {
        this.autoRunActionId = autoRunActionId;
    }

    public void setBackTo(final CustomOperationVO backTo) {
        this.backTo = backTo;
    }

    public void setColumns(final List<PageResultColumn> columns) {
        this.columns = columns;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCurrentPage(final Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setFileDownload(final FileInfo fileDownload) {
        this.fileDownload = fileDownload;
    }

    public void setHasNextPage(final Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setNotification(final String notification) {
        this.notification = notification;
    }

    public void setNotificationLevel(final NotificationLevel notificationLevel) {
        this.notificationLevel = notificationLevel;
    }

    public void setPageCount(final Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setResultType(final CustomOperationResultType resultType) {
        this.resultType = resultType;
    }

    public void setRows(final List<?> rows) {
        this.rows = rows;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTotalCount(final Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
