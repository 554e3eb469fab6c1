/*
 * Static helpers that build a UrlModel from one URL string or wrap an existing one as a
 * ParcelableUrlModel.
 */
package com.ss.android.ugc.effectmanager.common.model;

import java.util.ArrayList;
import java.util.List;

public class UrlModels {

    public static UrlModel valueOf(String url) {
        // A null url gives null rather than a model.
        if (url == null) {
            return null;
        }
        ParcelableUrlModel urlModel = new ParcelableUrlModel();
        List<String> urls = new ArrayList<>();
        urls.add(url);
        urlModel.setUrlList(urls);
        // The uri keeps the slash: "a/b/c.zip" gives "/c.zip".
        urlModel.setUri(url.substring(url.lastIndexOf('/')));
        return urlModel;
    }

    public static ParcelableUrlModel asParcelable(UrlModel urlModel) {
        return new ParcelableUrlModel(urlModel);
    }

}
