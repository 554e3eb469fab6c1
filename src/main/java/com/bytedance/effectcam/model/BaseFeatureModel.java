/*
 * Shared base for the feature models: a list of selectable type names, the currently chosen type,
 * and a map from names to resource values that subclasses use to resolve the type. Each subclass
 * defines its own clear.
 */
package com.bytedance.effectcam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFeatureModel implements Serializable {

    // 当前的类型
    public String                   currentType = "";

    // 支持的类型
    protected List<String>          types;

    // 名称到资源的映射表
    protected Map<String, String>   name2Resource = new HashMap<>();

    public List<String> getTypes() {
        if (types == null)
            return new ArrayList<>();

        return types;
    }

    /**
     * types must be set first and pos must be a valid index, otherwise this throws.
     */
    public void setCurType(int pos) {
        currentType = types.get(pos);
    }

    public void setCurType(String type) {
        currentType = type;
    }

    public void setName2Resource(Map<String, String> map) {
        this.name2Resource = map;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public abstract void clear();

}
