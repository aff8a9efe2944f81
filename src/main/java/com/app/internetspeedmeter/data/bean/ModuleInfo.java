package com.app.internetspeedmeter.data.bean;

/**
 * Public-field holder with the same four fields as TestModule, but no equals or hashCode.
 */
public class ModuleInfo {

    public String iconUrl;
    public String moduleName;
    public String pingUrl;
    public String downUrl;

    /**
     iconUrl     string  图标URL
     moduleName  string  模块名称
     pingUrl     string  ping地址
     downUrl     string  下载地址
     */
}
