/*
 * Bundles in one bean what a search of entity logs uses: the query itself, alongside lists of
 * export formats, networks, record types and type filters. Unlike the configuration beans, it
 * declares no Property descriptors, and every field starts as null.
 */
package org.alnovel.model.system.entitylogs;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * Data for searching entity log.
 */
public class EntityLogSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<ExportFormatVO> exportFormats;
    private List<NetworkVO> networks;
    private EntityPropertyLogQuery query;
    private List<RecordTypeVO> recordTypes;
    /**
     * Holds EntityLogTypeFilter values, which EntityLogTypeFilter.typesByFilters turns into the
     * set of EntityLogType values they select. USER_ACTIONS and USER_FIELDS both map to USER.
     */
    private List<EntityLogTypeFilter> typeFilters;

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public List<NetworkVO> getNetworks() {
        return networks;
    }

    public EntityPropertyLogQuery getQuery() {
        return query;
    }

    public List<RecordTypeVO> getRecordTypes() {
        return recordTypes;
    }

    public List<EntityLogTypeFilter> getTypeFilters() {
        return typeFilters;
    }

    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setNetworks(final List<NetworkVO> networks) {
        this.networks = networks;
    }

    public void setQuery(final EntityPropertyLogQuery query) {
        this.query = query;
    }

    public void setRecordTypes(final List<RecordTypeVO> recordTypes) {
        this.recordTypes = recordTypes;
    }

    public void setTypeFilters(final List<EntityLogTypeFilter> typeFilters) {
        this.typeFilters = typeFilters;
    }
}
