/*
 * Wraps a caller-supplied VERecorder and turns UI feature models into calls on it. The static init
 * sets up ad and i with FileUtils.EDITER_DIR and a fixed j config. setFeature picks a private
 * handler by the model's runtime type, and each handler reads the model's values and passes them
 * to the recorder.
 */
package com.bytedance.effectcam.vesdk;

import android.content.Context;
import android.util.Log;

import com.bytedance.effectcam.model.BaseFeatureModel;
import com.bytedance.effectcam.model.BeautyModel;
import com.bytedance.effectcam.model.EffectStatusModel;
import com.bytedance.effectcam.model.FilterModel;
import com.bytedance.effectcam.model.MusicEffectModel;
import com.bytedance.effectcam.model.ReshapeModel;
import com.bytedance.effectcam.model.StickerModel;
import com.bytedance.effectcam.utils.FileUtils;
import com.ss.android.ttve.common.i;
import com.ss.android.vesdk.VERecorder;
import com.ss.android.vesdk.ad;
import com.ss.android.vesdk.j;

public class VEHelper {
    private VERecorder recorder;

    private EffectStatusModel mEffectStatusModel;

    public VEHelper(VERecorder recorder) {
        this.recorder = recorder;
        this.mEffectStatusModel = new EffectStatusModel();
    }

    public static void init(Context context) {
        ad.a(context.getApplicationContext(), FileUtils.EDITER_DIR);
        j config = new j();
        config.a = "1.0.0";
        config.b = "test_user";
        config.c = "test_device";
        ad.a(config);
        ad.c();
        // The second i.a() call runs only when this one, given EDITER_DIR, 2 and 10, returns 0;
        // any other result skips it without a log.
        int result = i.a().a(FileUtils.EDITER_DIR, 2, 10);
        if (result == 0) {
            i.a().a(i.a_2.LEVEL3);
        }
    }

    public void recoverStatus() {
    }

    /**
     * The instanceof tests are separate rather than else-if, so every handler whose type matches
     * runs. A null model, or one matching none of the five types, causes no recorder call.
     */
    public void setFeature(BaseFeatureModel feature) {
        if (feature instanceof StickerModel) {
            switchStickerType((StickerModel) feature);
        }
        if (feature instanceof ReshapeModel) {
            setReshapeType((ReshapeModel) feature);
        }
        if (feature instanceof FilterModel) {
            setFilterType((FilterModel) feature);
        }
        if (feature instanceof BeautyModel) {
            setBeautify((BeautyModel) feature);
        }
        if (feature instanceof MusicEffectModel) {
            setMusicEffectType((MusicEffectModel) feature);
        }
    }

    private void setMusicEffectType(MusicEffectModel musicEffectModel) {
    }

    /**
     * The type string goes to the recorder together with the constant 3 first, then the smooth and
     * white intensities as one pair. The model's values are passed through without range checks.
     */
    private void setBeautify(BeautyModel beautyModel) {
        String curType = beautyModel.getCurType();
        float smoothIntensity = beautyModel.getSmoothIntensity();
        float whiteIntensity = beautyModel.getWhiteIntensity();
        this.recorder.a(3, curType);
        this.recorder.a(smoothIntensity, whiteIntensity);
    }

    private void setReshapeType(ReshapeModel reshapeModel) {
        float eyesIntensity = reshapeModel.getEyesIntensity();
        float cheekIntensity = reshapeModel.getCheekIntensity();
        // The first argument is always FileUtils.RESHAPE_DIR_NAME; only the eye and cheek
        // intensities come from the model.
        this.recorder.a(FileUtils.RESHAPE_DIR_NAME, eyesIntensity, cheekIntensity);

    }

    private void setFilterType(FilterModel filterModel) {
        String currentFilter = filterModel.getCurrentFilter();
        float intensity = filterModel.getIntensity();
        this.recorder.a(currentFilter,intensity);
        Log.d("zy","set filter: "+currentFilter);
    }

    private void switchStickerType(StickerModel stickerModel) {
        String stickerResource = stickerModel.getStickerResource();
        this.recorder.a(stickerResource);

    }

    /**
     * Makes the same recorder call as switchStickerType, but takes the resource string directly
     * instead of a StickerModel.
     */
    public void setSticker(String sticker) {
        this.recorder.a(sticker);
    }

    public void switchFilter(String leftFilterName, String rightFilterName, float percent) {
    }
}
