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

    public static final Property<Object, RunCustomOperationResult> ACTIONS = new Property<>(RunCustomOperationResult.class, "actions", Object.class);
    public static final ListProperty<String, RunCustomOperationResult> ROWS = new ListProperty<>(RunCustomOperationResult.class, "rows", String.class);

    private Object actions;
    private Long autoRunActionId;
    private CustomOperationVO backTo;
    private List<PageResultColumn> columns;
    private String content;
    private int currentPage;
    private FileInfo fileDownload;
    private boolean hasNextPage;
    private String notification;
    private NotificationLevel notificationLevel;
    private int pageCount;
    private int pageSize;
    private CustomOperationResultType resultType;
    private List<String> rows;
    private String title;
    private Integer totalCount;
    private String url;

    public Object getActions() {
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

    public int getCurrentPage() {
        return currentPage;
    }

    public FileInfo getFileDownload() {
        return fileDownload;
    }

    public String getNotification() {
        return notification;
    }

    public NotificationLevel getNotificationLevel() {
        return notificationLevel;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public CustomOperationResultType getResultType() {
        return resultType;
    }

    public List<String> getRows() {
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

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setActions(final Object actions) {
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

    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    public void setFileDownload(final FileInfo fileDownload) {
        this.fileDownload = fileDownload;
    }

    public void setHasNextPage(final boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setNotification(final String notification) {
        this.notification = notification;
    }

    public void setNotificationLevel(final NotificationLevel notificationLevel) {
        this.notificationLevel = notificationLevel;
    }

    public void setPageCount(final int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResultType(final CustomOperationResultType resultType) {
        this.resultType = resultType;
    }

    public void setRows(final List<String> rows) {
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
