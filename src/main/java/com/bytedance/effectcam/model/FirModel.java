/*
 * Plain data holder for an app build record: build, changelog, name and version strings, two
 * install-link fields, and a nested Binary holding a size string.
 */
package com.bytedance.effectcam.model;

public class FirModel {

    private Binary binary;
    private String build;
    private String changelog;
    /**
     * installUrl and install_url are separate fields with separate accessors. Setting one leaves
     * the other unchanged, so code that reads one never sees a value stored in the other.
     */
    private String installUrl;
    private String install_url;
    private String name;
    private String version;
    private String versionShort;

    private class Binary{
        /**
         * The size is held as a string, not a number.
         */
        String fsize;
    }


    public Binary getBinary() {
        return binary;
    }

    public String getBuild() {
        return build;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public String getInstall_url() {
        return install_url;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public void setBinary(Binary binary) {
        this.binary = binary;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public void setInstall_url(String install_url) {
        this.install_url = install_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionShort(String versionShort) {
        this.versionShort = versionShort;
    }
}
