/*
 * Result of listing static contents: the configuration they belong to and the entries themselves.
 */
package org.alnovel.model.contentmanagement.staticcontents;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data for listing static content.
 */
public class StaticContentListData extends Bean {

    private static final long serialVersionUID = 1L;

    private ConfigurationVO configuration;
    /**
     * Stored as given with no copy. Each entry carries an id and a nature.
     */
    private List<StaticContentVO> staticContents;

    public ConfigurationVO getConfiguration() {
        return configuration;
    }

    public List<StaticContentVO> getStaticContents() {
        return staticContents;
    }

    public void setConfiguration(final ConfigurationVO configuration) {
        this.configuration = configuration;
    }

    public void setStaticContents(final List<StaticContentVO> staticContents) {
        this.staticContents = staticContents;
    }
}
