package com.ss.android.ugc.effectmanager.effect.model;

/**
 * What a QR code or a binding asks for: a studio device (type "studio"), or a platform or feed
 * effect by id or appEffectId (the key that the camera's JSON writes).
 */
public class StudioEffectModel {
    private String id;
    private String type;
    private String appEffectId;

    private static StudioEffectModel of(String id, String type, String appEffectId) {
        StudioEffectModel model = new StudioEffectModel();
        model.id = id;
        model.type = type;
        model.appEffectId = appEffectId;
        return model;
    }

    public static StudioEffectModel valueOfBind(String studioDeviceId) {
        return of(studioDeviceId, "studio", null);
    }

    public static StudioEffectModel valueOfLoop(String studioDeviceId) {
        return of(studioDeviceId, "studio", null);
    }

    public static StudioEffectModel valueOfAppEffectId(String appEffectId) {
        return of(null, "platform", appEffectId);
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppEffectId() {
        return appEffectId;
    }
}
