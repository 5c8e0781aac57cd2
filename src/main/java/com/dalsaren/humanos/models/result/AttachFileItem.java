/*
 * Refers to an attached file by name, with an optional key. The one-argument constructor leaves
 * key null. The public isNeedUpload flag starts false and changes only when a caller sets it
 * directly.
 */
package com.dalsaren.humanos.models.result;

import java.io.Serializable;

public class AttachFileItem implements Serializable {
    private String fileName;
    private String key;
    public boolean isNeedUpload = false;

    public AttachFileItem (String fileName){
        this.fileName = fileName;
    }
    public AttachFileItem (String key, String fileName){
        this.key = key;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getKey() {
        return key;
    }
}
