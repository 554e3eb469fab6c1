/*
 * Gathers the current state of every camera effect in one object: camera facing, beauty, reshape,
 * sticker, filter, music effect and night mode. Each feature starts as a fresh default model, and
 * the camera starts at the front-facing value from Camera.CameraInfo. Getters hand out the stored
 * instance itself, so a caller that changes a returned model changes this state directly. Setters
 * swap in a whole new model.
 */
package com.bytedance.effectcam.model;

import android.hardware.Camera;

public class EffectStatusModel {

    /**
     * Holds a Camera.CameraInfo facing constant; nothing here checks that a value passed to the
     * setter is one of them.
     */
    private int                 cameraPosition = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private BeautyModel         curBeautyModel = new BeautyModel();
    private ReshapeModel        curReshapeModel = new ReshapeModel();
    private StickerModel        curStickerModel = new StickerModel();
    private FilterModel         curFilterModel = new FilterModel();
    private MusicEffectModel    curMusicEffectModel = new MusicEffectModel();
    private NightModeModel      nightModeModel = new NightModeModel();

    public EffectStatusModel() {

    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    public BeautyModel getCurBeautyModel() {
        return curBeautyModel;
    }

    public FilterModel getCurFilterModel() {
        return curFilterModel;
    }

    public MusicEffectModel getCurMusicEffectModel() {
        return curMusicEffectModel;
    }

    public ReshapeModel getCurReshapeModel() {
        return curReshapeModel;
    }

    public StickerModel getCurStickerModel() {
        return curStickerModel;
    }

    public NightModeModel getNightModeModel() {
        return nightModeModel;
    }

    public void setCameraPosition(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void setCurBeautyModel(BeautyModel curBeautyModel) {
        this.curBeautyModel = curBeautyModel;
    }

    public void setCurFilterModel(FilterModel curFilterModel) {
        this.curFilterModel = curFilterModel;
    }

    public void setCurMusicEffectModel(MusicEffectModel curMusicEffectModel) {
        this.curMusicEffectModel = curMusicEffectModel;
    }

    public void setCurReshapeModel(ReshapeModel curReshapeModel) {
        this.curReshapeModel = curReshapeModel;
    }

    public void setCurStickerModel(StickerModel curStickerModel) {
        this.curStickerModel = curStickerModel;
    }

    public void setNightModeModel(NightModeModel nightModeModel) {
        this.nightModeModel = nightModeModel;
    }
}
