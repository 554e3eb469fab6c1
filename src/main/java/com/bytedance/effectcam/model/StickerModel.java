/*
 * Holds the sticker catalog and the selected sticker. setData loads an ordered map from type name
 * to Effect lists and refills the inherited types from its keys. normalIcons and selectIcons are
 * parallel to types and are combined into StickerTypeModel rows. setSticker records the chosen
 * Effect and its unzip path as stickerResource, which the hint getters and isAssignedEffect read;
 * clear drops both.
 */
package com.bytedance.effectcam.model;

import android.text.TextUtils;

import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StickerModel extends BaseFeatureModel {
    /**
     * Constant type key; this class does not read it.
     */
    public static final String TYPE_LOCAL = "本地贴纸";

    /**
     * Null until setData runs, so getTypeData throws if called before then.
     */
    private LinkedHashMap<String, List<Effect> > data;

    /**
     * Must hold at least as many entries as types, where index i gives the icon for types.get(i);
     * selectIcons follows the same rule.
     */
    private List<String> normalIcons;

    private List<String> selectIcons;

    private String stickerResource;

    private Effect currentEffect;

    public Effect getCurrentEffect() {
        return currentEffect;
    }

    public UrlModel getHintImage() {
        // With no selected effect there is no hint image, so null is returned.
        if (currentEffect == null){
            return null;
        }
        return currentEffect.getHintIcon();
    }

    public String getHintText() {
        // Both a missing effect and an empty hint yield "", so this getter never returns null.
        if (currentEffect == null || TextUtils.isEmpty(currentEffect.getHint())){
            return "";
        }
        return currentEffect.getHint();
    }

    public List<String> getNormalIcons() {
        return normalIcons;
    }

    public List<String> getSelectIcons() {
        return selectIcons;
    }

    public LinkedHashMap<String, List<Effect>> getStickerData() {
        return data;
    }

    public String getStickerResource() {
        return stickerResource;
    }

    public List<StickerTypeModel> getStickerTypeModel(){
        List<StickerTypeModel> result = new ArrayList<>();
        for (int i = 0; i < types.size(); i++){
            // Throws IndexOutOfBoundsException if either icon list is shorter than types; for
            // example, 3 types with 2 normal icons fails at i = 2.
            result.add(new StickerTypeModel(types.get(i), normalIcons.get(i), selectIcons.get(i)));
        }
        return result;
    }

    public List<String> getStickerTypeName() {
        List<String> stickerTypeNames = new ArrayList<>();
        // Builds the full row list just to read the names, so it inherits the icon-list length
        // requirement.
        List<StickerTypeModel> stickerTypeModels = getStickerTypeModel();
        for (StickerTypeModel stickerTypeModel : stickerTypeModels) {
            stickerTypeNames.add(stickerTypeModel.getTypeName());
        }
        return stickerTypeNames;
    }

    public List<Effect> getTypeData(String type) {
        // An unknown type gets a new empty list, so additions to that list never reach data.
        if (data.get(type) == null) {
            return new ArrayList<>();
        }
        return data.get(type);
    }

    public boolean isAssignedEffect(String name) {
        // Requires both a selected Effect and a non-empty resource path; clear sets the path to
        // "", so a cleared model answers false.
        if (currentEffect == null || stickerResource == null || stickerResource.equals("")) {
            return false;
        } else {
            if (currentEffect.getTypes()== null) {
                return false;
            }
            for (String type : currentEffect.getTypes()) {
                // This is a substring test, so name "ab" also matches a type "xaby"; the first
                // match returns true.
                if (type.contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public StickerModel(){
        // types is created here because setData clears and refills it rather than replacing it.
        types = new ArrayList<>();
        normalIcons = new ArrayList<>();
        selectIcons = new ArrayList<>();
    }

    @Override
    public void clear() {
        stickerResource = "";
        currentEffect = null;
    }

    public void setData(LinkedHashMap<String, List<Effect>> data) {
        this.data = data;
        // Keeps the same list object and refills it in the map's key order.
        types.clear();
        for (Map.Entry<String, List<Effect>> entry : data.entrySet()) {
            types.add(entry.getKey());
        }
    }

    public void setNormalIcons(List<String> normalIcons) {
        this.normalIcons = normalIcons;
    }

    public void setSelectIcons(List<String> selectIcons) {
        this.selectIcons = selectIcons;
    }


    public void setSticker(Effect currentEffect) {
        this.currentEffect = currentEffect;
        // currentEffect must be non-null. Its unzip path becomes stickerResource, which
        // isAssignedEffect requires to be non-empty.
        this.stickerResource = currentEffect.getUnzipPath();
    }

    public void setStickerResource(String stickerResource) {
        this.stickerResource = stickerResource;
    }
}
