/*
 * Collects the filters of a record search on top of the inherited query parameters: keywords, a
 * record type, custom field values, the creating user and a date period. The system and user
 * record queries extend this class, and the user variant adds its own filters to these. Each
 * filter starts null until its setter is called.
 */
package org.alnovel.model.users.records;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching record.
 */
public class RecordQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<String, RecordQuery> KEYWORDS = new Property<>(RecordQuery.class, "keywords", String.class);
    public static final Property<RecordTypeVO, RecordQuery> TYPE = new Property<>(RecordQuery.class, "type", RecordTypeVO.class);
    /**
     * Being a set, adding a value equal to one already present leaves it unchanged; equality is
     * decided by the value DTO's own equals.
     */
    public static final SetProperty<CustomFieldValueForSearchDTO, RecordQuery> CUSTOM_VALUES = new SetProperty<>(RecordQuery.class, "customValues", CustomFieldValueForSearchDTO.class);
    public static final Property<UserVO, RecordQuery> CREATED_BY = new Property<>(RecordQuery.class, "createdBy", UserVO.class);
    public static final Property<DatePeriodDTO, RecordQuery> DATE_PERIOD = new Property<>(RecordQuery.class, "datePeriod", DatePeriodDTO.class);

    /**
     * Kept as one string; this class does not split it into words.
     */
    private String keywords;
    private RecordTypeVO type;
    private Set<CustomFieldValueForSearchDTO> customValues;
    /**
     * Matches the createdBy field of the record classes, typed as a plain user value object.
     */
    private UserVO createdBy;
    private DatePeriodDTO datePeriod;

    public UserVO getCreatedBy() {
        return createdBy;
    }

    public Set<CustomFieldValueForSearchDTO> getCustomValues() {
        return customValues;
    }

    public DatePeriodDTO getDatePeriod() {
        return datePeriod;
    }

    public String getKeywords() {
        return keywords;
    }

    public RecordTypeVO getType() {
        return type;
    }

    public void setCreatedBy(final UserVO createdBy) {
        this.createdBy = createdBy;
    }

    public void setCustomValues(final Set<CustomFieldValueForSearchDTO> customValues) {
        this.customValues = customValues;
    }

    public void setDatePeriod(final DatePeriodDTO datePeriod) {
        this.datePeriod = datePeriod;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setType(final RecordTypeVO type) {
        this.type = type;
    }
}
