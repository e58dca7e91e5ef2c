/*
 * Result of BasePictureList.buildDataSelection. Each field is null until its setter runs, and the
 * id arrays are stored as passed.
 */
package com.cmcm.cloud.engine.picturecache;

import com.cmcm.cloud.core.datastore.DataQuery;

// 选中的照片id、未选中的照片id以及按时间段筛选的查询条件
public class PictureQuery
{
    public DataQuery query;
    public long[] checkedIds;
    public long[] uncheckedIds;
    final BasePictureList owner;

    public PictureQuery(BasePictureList pictureList) {
        owner = pictureList;
    }

    public void setQuery(DataQuery dataQuery) {
        query = dataQuery;
    }

    public void setCheckedIds(long[] checkedId) {
        checkedIds = checkedId;
    }

    public long[] getCheckedIds()
    {
        return checkedIds;
    }

    public void setUncheckedIds(long[] uncheckedId) {
        uncheckedIds = uncheckedId;
    }

    public long[] getUncheckedIds()
    {
        return uncheckedIds;
    }

    public DataQuery getQuery()
    {
        return query;
    }
}
