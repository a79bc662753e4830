package org.alnovel.entities.system;

import java.util.List;

import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.ConfigurationOrderableEntity;

/**
 * A category of possible values of a custom field. Each kind of custom field maps the field and
 * the possible values of its categories.
 */
@MappedSuperclass
public abstract class CustomFieldPossibleValueCategory<CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>>
        extends ConfigurationOrderableEntity implements DefinesNetwork, HasCustomField<CF> {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Override
    public abstract CF getField();

    @Override
    public Network getNetwork() {
        return network;
    }

    public abstract List<PV> getPossibleValues();

    /**
     * Sets the field from any custom field, which must be of this category's kind, through the
     * typed setter of the subclass
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setField(final CustomField field) {
        ((HasCustomField<CF>) this).setField((CF) field);
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

}
