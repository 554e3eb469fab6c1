/*
 * Plain holder pairing a sticker type name with two icon strings, one for the normal state and one
 * for the selected state. StickerModel builds one for each type from its parallel icon lists,
 * matching entries by index.
 */
package com.bytedance.effectcam.model;

public class StickerTypeModel {
    private String typeName;
    private String typeNormalIcon;
    private String typeSelectIcon;

    public StickerTypeModel(String typeName, String typeNormalIcon, String typeSelectIcon) {
        this.typeName = typeName;
        this.typeNormalIcon = typeNormalIcon;
        this.typeSelectIcon = typeSelectIcon;
    }

    /**
     * Returns the name as given; StickerModel reads it to list type names in types order.
     */
    public String getTypeName() {
        return typeName;
    }

    public String getTypeNormalIcon() {
        return typeNormalIcon;
    }

    public String getTypeSelectIcon() {
        return typeSelectIcon;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeNormalIcon(String typeNormalIcon) {
        this.typeNormalIcon = typeNormalIcon;
    }

    public void setTypeSelectIcon(String typeSelectIcon) {
        this.typeSelectIcon = typeSelectIcon;
    }
}
