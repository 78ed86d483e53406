/*
 * Enum of query strings appended to image URLs to request server-side resizing and WebP
 * conversion; getValue returns the suffix.
 */
package com.braredex.ucrm.bean;

/**
 * @describe:各种图片后缀
 */
public enum PicSuffix {


    /**
     * app 视频封面
     */
    VideoPic("?x-oss-process=image/resize,m_fill,w_320,h_180/format,webp"),

    /**
     * 首页 分享视频
     */
    ShareVideo("?x-oss-process=image/resize,m_mfit,w_80,h_80,limit_0/format,webp");



    String value;

    PicSuffix(String value){
        this.value = value;

    }

    public String getValue() {
        return value;
    }

    /**
     * A static constant held on the enum class itself; it belongs to no enum value.
     */
    public static final String TYPE_KEY = "type";
}
