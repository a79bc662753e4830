/*
 * Input for previewing static content: raw content text, the configuration it applies to, the
 * nature of content it is, and a user locator. Each is set independently.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for preview.
 */
public class PreviewParams extends Bean {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    private String content;
    /**
     * The field is named type, but it holds a StaticContentNature rather than a StaticContentType.
     * Calling type() on the nature gives MAIN or MOBILE.
     */
    private StaticContentNature type;
    /**
     * Locator for a user. No user is required here, and the field is null until set.
     */
    private UserLocatorVO user;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public String getContent() {
        return content;
    }

    public StaticContentNature getType() {
        return type;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setType(final StaticContentNature type) {
        this.type = type;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
