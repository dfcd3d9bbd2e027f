/*
 * Declares the DepartmentTypeCacheItem table of typeId and name pairs, one per auto-numbered rid.
 * No column is unique, so a typeId can appear twice.
 */
package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.commons.store.Store;

/** The DepartmentTypeCacheItem table of StoreManager's database. */
public class DepartmentTypeCacheItem extends Store {
    private static final long serialVersionUID = 1L;

    public static final DepartmentTypeCacheItem DUMY = new DepartmentTypeCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE DepartmentTypeCacheItem (rid INTEGER PRIMARY KEY AUTOINCREMENT, typeId VARCHAR, name VARCHAR)";
    }
}
