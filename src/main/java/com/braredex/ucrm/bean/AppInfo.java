/*
 * Holds the app-update response: an error code, a message and one nested DataEntity with version
 * and download details, bound by field name.
 */
package com.braredex.ucrm.bean;

public class AppInfo {

    public int error_code;
    public String message;
    public DataEntity data;

    public static class DataEntity {
        /**
         * is_force :   0：非强制更新 1：强制更新
         * version :   版本号
         * is_update :  0 不需要更新 1 需要更新
         * download_url : 下载地址
         */

        public int id;
        public String version_code;
        public int app_id;
        public int is_force;
        public String remark;
        public int version;
        public int is_update;
        public String download_url;
    }
}
