package org.alnovel.model.system.fields;

import java.util.List;
import java.util.Set;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.system.images.ImageVO;

/**
 * Value object for custom field value.
 */
public class CustomFieldValueVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<CustomFieldVO, CustomFieldValueVO> FIELD = new Property<>(CustomFieldValueVO.class, "field", CustomFieldVO.class);

    private Set<CustomFieldPossibleValueVO> enumeratedValues;
    private CustomFieldVO field;
    private List<ImageVO> imageValues;
    private String stringValue;

    public Set<CustomFieldPossibleValueVO> getEnumeratedValues() {
        return enumeratedValues;
    }

    public CustomFieldVO getField() {
        return field;
    }

    public List<ImageVO> getImageValues() {
        return imageValues;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setEnumeratedValues(final Set<CustomFieldPossibleValueVO> enumeratedValues) {
        this.enumeratedValues = enumeratedValues;
    }

    public void setField(final CustomFieldVO field) {
        this.field = field;
    }

    public void setImageValues(final List<ImageVO> imageValues) {
        this.imageValues = imageValues;
    }

    public void setStringValue(final String stringValue) {
        this.stringValue = stringValue;
    }
}
