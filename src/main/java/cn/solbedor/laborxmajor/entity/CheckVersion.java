/*
 * Describes a version-check result as mutable fields: release identity and notes, a package
 * download location, two update flags and a nested web-resource record. Every field has a getter
 * and setter and nothing is derived, so no rule here ties the flags to the version strings;
 * callers must keep them consistent.
 */
package cn.solbedor.laborxmajor.entity;

import java.io.Serializable;

public class CheckVersion implements Serializable {

    private String id;
    private String platform;
    private String title;
    private String version;
    private String releaseNote;
    private String packageUrl;
    /**
     * Both flags stay false until set; the class does not compare versions to decide them.
     */
    private boolean appIsNeedUpdate;
    private boolean force;
    private String updatedTime;
    /**
     * Null until setWeb is called, so getWeb callers must handle a missing record.
     */
    private WebBean web;

    public String getId() {
        return id;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getVersion() {
        return version;
    }

    public WebBean getWeb() {
        return web;
    }

    public boolean isAppIsNeedUpdate() {
        return appIsNeedUpdate;
    }

    public boolean isForce() {
        return force;
    }

    public void setAppIsNeedUpdate(boolean appIsNeedUpdate) {
        this.appIsNeedUpdate = appIsNeedUpdate;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWeb(WebBean web) {
        this.web = web;
    }

    /**
     * A non-static inner class, so each WebBean holds a reference to an enclosing CheckVersion and
     * can only be built through one; Java serialization of a WebBean also writes that outer
     * instance.
     */
    public class WebBean implements Serializable {

        private String version;
        private String sourceUrl;

        public String getSourceUrl() {
            return sourceUrl;
        }

        public String getVersion() {
            return version;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
