/*
 * Holds a master-data type, a name and a count, all set once in the constructor. No setters exist,
 * so an instance's values never change after it is built.
 */
package com.dalsaren.humanos.models;

import com.dalsaren.humanos.constants.enumMasterDataType;

import java.io.Serializable;

public class MasterDataItem implements Serializable {
    private enumMasterDataType masterDataType;

    public int getCount() {
        return count;
    }

    private String name;
    private int count;
    public MasterDataItem(enumMasterDataType masterDataType, String name, int count)
    {
        this.masterDataType = masterDataType;
        this.name = name;
        this.count = count;
    }
    public enumMasterDataType getMasterDataType() {
        return masterDataType;
    }
    public String getName() {
        return name;
    }
}
