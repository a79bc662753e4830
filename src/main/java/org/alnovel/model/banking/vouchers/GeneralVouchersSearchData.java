/*
 * Holds the state for a general vouchers search as a mutable bean. It carries a
 * GeneralVoucherQuery together with the lists and flags offered alongside it: searchable custom
 * fields, export formats, voucher types and user groups. Each private field has a plain getter and
 * setter, and a static Property or ListProperty constant names it as a string. Nothing is checked
 * or copied here. Every reference field starts null and both booleans start false until a setter
 * runs.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for general vouchers search.
 */
public class GeneralVouchersSearchData extends VouchersSearchData {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor pairs this class with the property name string and the value type; for lists
     * the third argument is the element type. The strings match the field and accessor names
     * below, so a rename must change both.
     */
    public static final ListProperty<CustomFieldDetailedVO, GeneralVouchersSearchData> FIELDS_FOR_SEARCH = new ListProperty<>(GeneralVouchersSearchData.class, "fieldsForSearch", CustomFieldDetailedVO.class);
    public static final ListProperty<ExportFormatVO, GeneralVouchersSearchData> EXPORT_FORMATS = new ListProperty<>(GeneralVouchersSearchData.class, "exportFormats", ExportFormatVO.class);
    /**
     * The descriptor uses the wrapper Boolean.class, but the field is a primitive boolean, so the
     * getter never yields null and reads false until set.
     */
    public static final Property<Boolean, GeneralVouchersSearchData> IMMEDIATELY_FETCH_OVERVIEW = new Property<>(GeneralVouchersSearchData.class, "immediatelyFetchOverview", Boolean.class);
    public static final Property<String, GeneralVouchersSearchData> MASK = new Property<>(GeneralVouchersSearchData.class, "mask", String.class);
    public static final Property<GeneralVoucherQuery, GeneralVouchersSearchData> QUERY = new Property<>(GeneralVouchersSearchData.class, "query", GeneralVoucherQuery.class);
    public static final ListProperty<VoucherTypeVO, GeneralVouchersSearchData> TYPES = new ListProperty<>(GeneralVouchersSearchData.class, "types", VoucherTypeVO.class);
    public static final ListProperty<BasicGroupVO, GeneralVouchersSearchData> USER_GROUPS = new ListProperty<>(GeneralVouchersSearchData.class, "userGroups", BasicGroupVO.class);
    public static final Property<Boolean, GeneralVouchersSearchData> VOUCHER_TOP_UP_ENABLED = new Property<>(GeneralVouchersSearchData.class, "voucherTopUpEnabled", Boolean.class);

    private List<CustomFieldDetailedVO> fieldsForSearch;
    private List<ExportFormatVO> exportFormats;
    private boolean immediatelyFetchOverview;
    private String mask;
    private GeneralVoucherQuery query;
    private List<VoucherTypeVO> types;
    private List<BasicGroupVO> userGroups;
    private boolean voucherTopUpEnabled;

    /**
     * Returns the stored list reference itself, so a caller that edits it changes this object's
     * state. It is null if the setter was never called.
     */
    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<CustomFieldDetailedVO> getFieldsForSearch() {
        return fieldsForSearch;
    }

    public String getMask() {
        return mask;
    }

    public GeneralVoucherQuery getQuery() {
        return query;
    }

    public List<VoucherTypeVO> getTypes() {
        return types;
    }

    public List<BasicGroupVO> getUserGroups() {
        return userGroups;
    }

    public boolean isImmediatelyFetchOverview() {
        return immediatelyFetchOverview;
    }

    public boolean isVoucherTopUpEnabled() {
        return voucherTopUpEnabled;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setFieldsForSearch(final List<CustomFieldDetailedVO> fieldsForSearch) {
        this.fieldsForSearch = fieldsForSearch;
    }

    public void setImmediatelyFetchOverview(final boolean immediatelyFetchOverview) {
        this.immediatelyFetchOverview = immediatelyFetchOverview;
    }

    public void setMask(final String mask) {
        this.mask = mask;
    }

    public void setQuery(final GeneralVoucherQuery query) {
        this.query = query;
    }

    public void setTypes(final List<VoucherTypeVO> types) {
        this.types = types;
    }

    public void setUserGroups(final List<BasicGroupVO> userGroups) {
        this.userGroups = userGroups;
    }

    public void setVoucherTopUpEnabled(final boolean voucherTopUpEnabled) {
        this.voucherTopUpEnabled = voucherTopUpEnabled;
    }
}
