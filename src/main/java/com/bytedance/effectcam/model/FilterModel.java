/*
 * Tracks the filter effect list, the selected position, and the selected filter's path and
 * intensity. setData puts a null placeholder at index 0 ahead of the given effects, and selecting
 * that slot yields an empty filter name.
 */
package com.bytedance.effectcam.model;

import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.util.ArrayList;
import java.util.List;

public class FilterModel extends BaseFeatureModel{

    /*本地滤镜文案*/
    public  static final String     TYPE_LOCAL = "\u672c\u5730\u6ee4\u955c";

    private String                  filterName;
    /**
     * The default intensity is 0.8, but clear sets it to 0 rather than back to 0.8.
     */
    private float                   intensity = 0.8f;

    private List<Effect>            data = new ArrayList<>();

    private int                     curPos;

    public FilterModel() {

    }

    public FilterModel(String filterName, float intensity) {
        this.filterName = filterName;
        this.intensity = intensity;
    }

    @Override
    public void clear() {
        filterName = "";
        intensity = 0.0f;
    }

    public String getCurrentFilter() {
        return filterName;
    }

    public int getCurrentPosition() {
        return curPos;
    }

    public List<Effect> getData() {
        return data;
    }

    public float getIntensity() {
        return intensity;
    }

    public String getName() {
        // curPos must lie within data, otherwise get throws; the null slot at 0 gives an empty
        // name.
        if (data == null || data.isEmpty() || data.get(curPos) == null)
            return "";
        else
            return data.get(curPos).getName();
    }

    public void setCurFilter(int pos) {
        this.curPos = pos;

        Effect item = data.get(pos);
        this.filterName = item == null ? "" : item.getUnzipPath();
    }

    public void setCurFilter(Effect item) {
        this.filterName = item == null ? "" : item.getUnzipPath();
    }

    public void setCurFilterResource(String res) {
        this.filterName = res;
    }

    public void setCurPos(int pos) {
        this.curPos = pos;
    }

    /**
     * For effects [A, B] the list becomes [null, A, B], so setCurFilter(2) selects B and stores
     * its unzip path as the filter name.
     */
    public void setData(List<Effect> data) {
        this.data.clear();
        this.data.add(null);
        this.data.addAll(data);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

}
