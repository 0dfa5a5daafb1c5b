/*
 * Holds one app version's fields; Lombok @Data adds accessors, and histories nests further
 * AppVersion records.
 */
package cn.belreren.ezg.models.user;

import java.util.List;

import lombok.Data;

@Data
public class AppVersion {

    private String version;
    private int versionCode;
    private boolean force;
    private String url;
    private String apkSize;
    private String newVersionTip;

    private List<AppVersion> histories;
}
