/*
 * Extends VouchersSearchData with a UserVoucherQuery, a user, a list of voucher types, a mask
 * string and a list of export formats. Each is a plain field with a getter and a setter, and a
 * static Property constant repeats each field's name and type.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for user vouchers search.
 */
public class UserVouchersSearchData extends VouchersSearchData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<ExportFormatVO, UserVouchersSearchData> EXPORT_FORMATS = new ListProperty<>(UserVouchersSearchData.class, "exportFormats", ExportFormatVO.class);
    public static final Property<String, UserVouchersSearchData> MASK = new Property<>(UserVouchersSearchData.class, "mask", String.class);
    public static final Property<UserVoucherQuery, UserVouchersSearchData> QUERY = new Property<>(UserVouchersSearchData.class, "query", UserVoucherQuery.class);
    /**
     * TYPES is a ListProperty over a List field, whereas UserVoucherQuery.TYPES is a SetProperty
     * over a Set, so the same voucher type may appear twice here.
     */
    public static final ListProperty<VoucherTypeVO, UserVouchersSearchData> TYPES = new ListProperty<>(UserVouchersSearchData.class, "types", VoucherTypeVO.class);
    /**
     * USER is a UserVO here, while the nested query's user is a UserLocatorVO. They are separate
     * values, and setting one does not set the other.
     */
    public static final Property<UserVO, UserVouchersSearchData> USER = new Property<>(UserVouchersSearchData.class, "user", UserVO.class);

    private List<ExportFormatVO> exportFormats;
    private String mask;
    private UserVoucherQuery query;
    private List<VoucherTypeVO> types;
    private UserVO user;

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public String getMask() {
        return mask;
    }

    /**
     * Returns the query object as held, which is null until setQuery is called. Changes made
     * through it alter this object's query.
     */
    public UserVoucherQuery getQuery() {
        return query;
    }

    public List<VoucherTypeVO> getTypes() {
        return types;
    }

    public UserVO getUser() {
        return user;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setMask(final String mask) {
        this.mask = mask;
    }

    public void setQuery(final UserVoucherQuery query) {
        this.query = query;
    }

    public void setTypes(final List<VoucherTypeVO> types) {
        this.types = types;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
