package com.bytedance.effectcam.model.greendao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Row of STUDIO_EFFECT_DBMODEL: a studio effect the app has loaded. The icon is a to-one relation
 * to a URL_DBMODEL row through iconId.
 */
public class StudioEffectDBModel {
    private Long id;
    /** The effect's own id. */
    private String eId;
    private String name;
    private String hint;
    private String type;
    private List<String> types;
    /** Epoch milliseconds as a decimal string. */
    private String updated_at;
    private String unzipPath;
    private Long iconId;

    private UrlDBModel icon_url;
    private transient Long icon_url__resolvedKey;
    /** Set when the entity is loaded or saved through a DAO, so the icon can be fetched lazily. */
    private transient DaoSession daoSession;

    public StudioEffectDBModel() {
    }

    public StudioEffectDBModel(Long id, String eId, String name, String hint, String type,
            List<String> types, String updated_at, String unzipPath, Long iconId) {
        this.id = id;
        this.eId = eId;
        this.name = name;
        this.hint = hint;
        this.type = type;
        this.types = types;
        this.updated_at = updated_at;
        this.unzipPath = unzipPath;
        this.iconId = iconId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEId() {
        return this.eId;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return this.hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getTypes() {
        return this.types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUnzipPath() {
        return this.unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public Long getIconId() {
        return this.iconId;
    }

    public void setIconId(Long iconId) {
        this.iconId = iconId;
    }

    /** To-one relationship, resolved on first access (and after iconId changes). */
    public UrlDBModel getIcon_url() {
        Long __key = this.iconId;
        if (icon_url__resolvedKey == null || !icon_url__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UrlDBModel icon_urlNew = daoSession.getUrlDBModelDao().load(__key);
            synchronized (this) {
                icon_url = icon_urlNew;
                icon_url__resolvedKey = __key;
            }
        }
        return icon_url;
    }

    public void setIcon_url(UrlDBModel icon_url) {
        synchronized (this) {
            this.icon_url = icon_url;
            iconId = icon_url == null ? null : icon_url.getId();
            icon_url__resolvedKey = iconId;
        }
    }

    /** Called by the DAO when it attaches this entity. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
