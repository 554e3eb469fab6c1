package com.ss.android.ugc.effectmanager.effect.model;

/**
 * What a QR code or a binding asks for: a studio device (type "studio"), or a platform or feed
 * effect by id or app_effect_id.
 */
public class StudioEffectModel {
    private String id;
    private String type;
    private String app_effect_id;

    private static StudioEffectModel of(String id, String type, String appEffectId) {
        StudioEffectModel model = new StudioEffectModel();
        model.id = id;
        model.type = type;
        model.app_effect_id = appEffectId;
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
        return app_effect_id;
    }
}
