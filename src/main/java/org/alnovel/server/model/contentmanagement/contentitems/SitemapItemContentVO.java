/*
 * Holds the content of one sitemap item: title, description, header, content, footer, a map of
 * extra fields, its id, its type and its last modification value, with plain accessors and no
 * logic.
 */
package org.alnovel.server.model.contentmanagement.contentitems;

import java.util.Map;

import org.alnovel.model.Bean;

/**
 * Value object for sitemap item content.
 */
public class SitemapItemContentVO extends Bean {

    private static final long serialVersionUID = 1L;

    private String content;
    private String description;
    /**
     * Stored by reference and possibly null; keys and values are both Strings, and no fixed key
     * set is required here.
     */
    private Map<String, String> fields;
    private String footer;
    private String header;
    /**
     * A boxed Long, and type is a SitemapItemType of AD, HOME_PAGE or MENU_ITEM or null; nothing
     * here checks that the id fits the kind of item the type names.
     */
    private Long id;
    private String lastModifiedMillis;
    private String title;
    private SitemapItemType type;

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public String getFooter() {
        return footer;
    }

    public String getHeader() {
        return header;
    }

    public Long getId() {
        return id;
    }

    public String getLastModifiedMillis() {
        return lastModifiedMillis;
    }

    public String getTitle() {
        return title;
    }

    public SitemapItemType getType() {
        return type;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setFields(final Map<String, String> fields) {
        this.fields = fields;
    }

    public void setFooter(final String footer) {
        this.footer = footer;
    }

    public void setHeader(final String header) {
        this.header = header;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setLastModifiedMillis(final String lastModifiedMillis) {
        this.lastModifiedMillis = lastModifiedMillis;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setType(final SitemapItemType type) {
        this.type = type;
    }
}
