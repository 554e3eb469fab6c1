/*
 * Holds the chosen music effect for a feature panel. setData loads an ordered map from type key to
 * effect names and rebuilds the inherited types list from its keys. setMusicEffectName(int) then
 * picks a name from the list of the inherited currentType. getMusicEffectName maps that name
 * through the inherited name2Resource when a non-empty mapping exists. setData must run before the
 * index-based setter, because data stays null until then.
 */
package com.bytedance.effectcam.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MusicEffectModel extends BaseFeatureModel {

    /**
     * The LinkedHashMap keeps insertion order, so position i in types matches the i-th key passed
     * to setData.
     */
    private LinkedHashMap<String, List<String>> data;

    private String musicEffectName;

    @Override
    public void clear() {
        // After clear the stored name is "", so the getter returns "" unless name2Resource holds a
        // non-empty entry for the empty key.
        musicEffectName = "";
    }

    public String getMusicEffectName() {
        // Falls back to the raw name when no mapping exists or the mapping is empty; for example,
        // name "x" with no entry returns "x".
        if (!TextUtils.isEmpty(name2Resource.get(musicEffectName))) {
            return name2Resource.get(musicEffectName);
        }
        return musicEffectName;
    }

    public void setData(LinkedHashMap<String, List<String>> data) {
        this.data = data;
        // A fresh list replaces types on each call, so types from an earlier call are dropped, not
        // merged.
        types = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : data.entrySet()) {
            types.add(entry.getKey());
        }
    }

    public void setMusicEffectName(int pos) {
        // Throws if currentType is not a key of data (null list) or if pos is outside that type's
        // list.
        this.musicEffectName = data.get(currentType).get(pos);
    }

    public void setMusicEffectName(String musicEffectName) {
        this.musicEffectName = musicEffectName;
    }

    /**
     * Public table of float values; nothing in this class reads it.
     */
    public final static float[] VibePresetVolume = {
            0.4429963f, 0.2397063f, 0.0992903f, 0.347241f,  0.5882259f,
            0.5687069f, 0.2541387f, 0.6528268f, 0.3379034f, 0.1778982f,
            0.05381421f, 0.0162788f, 0.004924338f, 0.0004506077f, 0.1621538f,
            0.04905154f, 0.01483809f, 0.7255028f, 0.5484459f, 0.2451727f,
            0.07416476f, 0.02243484f, 0.00678654f, 0.002052928f, 0.0006210108f,
            0.0001878558f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f,0.0f,0.0f,0.0f,0.8526676f,
            0.1160548f, 0.03510658f, 0.01061974f, 0.6121632f, 0.3366898f,
            0.05601677f, 0.01694507f, 0.005125884f, 0.00155058f, 0.0004690505f,
            0.0001418878f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.8480413f, 0.385128f, 0.1165012f, 0.03524162f,
            0.003224829f, 0.0009755107f, 0.000295092f, 0.0f, 0.0f,
            0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,0.0f,
            0.0f,0.7919002f, 0.357477f, 0.1081368f, 0.0f,
    };
}
