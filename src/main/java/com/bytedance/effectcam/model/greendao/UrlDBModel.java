/*
 * Plain data holder for one row of the URL_DBMODEL table: a nullable Long key, a list of URL
 * strings and one uri string, all read and written through UrlDBModelDao.
 */
package com.bytedance.effectcam.model.greendao;

import java.util.List;

public class UrlDBModel {
    // ID
    private Long id;
    /**
     * Stored as a single TEXT column, which the DAO converts in both directions with
     * StringConverter.
     */
    private List<String> url_list;
    private String uri;
    public UrlDBModel(){}

    public UrlDBModel(Long id, List<String> url_list, String uri) {
        this.id=id;
        this.url_list=url_list;
        this.uri=uri;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public List<String> getUrl_list() {
        return this.url_list;
    }

    public void setUrl_list(List<String> url_list) {
        this.url_list = url_list;
    }

}
