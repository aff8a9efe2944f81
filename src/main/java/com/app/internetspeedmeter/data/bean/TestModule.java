/*
 * Serializable holder for one test target: an icon URL, a module name, a ping URL and a download
 * URL, each read and written through plain accessors. Equality and hashing use only the icon URL
 * and the name, so two instances that differ only in ping or download URL compare equal and share
 * a hash code.
 */
package com.app.internetspeedmeter.data.bean;

import java.io.Serializable;

public class TestModule implements Serializable {

    private String iconUrl;
    private String moduleName;
    private String pingUrl;
    private String downUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPingUrl() {
        return pingUrl;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TestModule that = (TestModule) o;

        // A null iconUrl matches only another null iconUrl.
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        // moduleName is dereferenced with no null check, so it must be set before equals is
        // called.
        return moduleName.equals(that.moduleName);

    }

    @Override
    public int hashCode() {
        // A null iconUrl contributes 0; with a name of hash 7 the result is 31 * 0 + 7 = 7.
        int result = iconUrl != null ? iconUrl.hashCode() : 0;
        result = 31 * result + moduleName.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TestModule{" +
                "iconUrl='" + iconUrl + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", pingUrl='" + pingUrl + '\'' +
                ", downUrl='" + downUrl + '\'' +
                '}';
    }
}
