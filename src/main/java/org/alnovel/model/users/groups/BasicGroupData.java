/*
 * Root of the group data classes: an EntityData typed with BasicGroupDTO, extended with an
 * editable flag, the configuration hierarchy, the configurations that may be chosen and the
 * group's product collections. GroupData and GroupSetData both extend it, so these four values
 * exist for groups and group sets alike. The accessors store and return references unchanged.
 */
package org.alnovel.model.users.groups;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.configurations.ConfigurationVO;

/**
 * Data for a basic group.
 */
public class BasicGroupData extends EntityData<BasicGroupDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, BasicGroupData> EDITABLE = new Property<>(BasicGroupData.class, "editable", Boolean.class);
    /**
     * The hierarchy list uses plain ConfigurationVO, while the selectable list uses
     * ConfigurationDetailedVO. Both start as null, and neither list is copied when it is set or
     * read.
     */
    public static final ListProperty<ConfigurationVO, BasicGroupData> CONFIGURATION_HIERARCHY = new ListProperty<>(BasicGroupData.class, "configurationHierarchy", ConfigurationVO.class);
    public static final ListProperty<ConfigurationDetailedVO, BasicGroupData> POSSIBLE_CONFIGURATIONS = new ListProperty<>(BasicGroupData.class, "possibleConfigurations", ConfigurationDetailedVO.class);
    public static final Property<GroupProductsCollections, BasicGroupData> PRODUCTS = new Property<>(BasicGroupData.class, "products", GroupProductsCollections.class);

    /**
     * editable is a primitive, so it reads false until setEditable(true) is called.
     */
    private boolean editable;
    private List<ConfigurationVO> configurationHierarchy;
    private List<ConfigurationDetailedVO> possibleConfigurations;
    /**
     * products is a single GroupProductsCollections object that carries its own basicGroup,
     * assigned, unassignable and available members.
     */
    private GroupProductsCollections products;

    public List<ConfigurationVO> getConfigurationHierarchy() {
        return configurationHierarchy;
    }

    public List<ConfigurationDetailedVO> getPossibleConfigurations() {
        return possibleConfigurations;
    }

    public GroupProductsCollections getProducts() {
        return products;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setConfigurationHierarchy(final List<ConfigurationVO> configurationHierarchy) {
        this.configurationHierarchy = configurationHierarchy;
    }

    public void setEditable(final boolean editable) {
        this.editable = editable;
    }

    public void setPossibleConfigurations(final List<ConfigurationDetailedVO> possibleConfigurations) {
        this.possibleConfigurations = possibleConfigurations;
    }

    public void setProducts(final GroupProductsCollections products) {
        this.products = products;
    }
}
