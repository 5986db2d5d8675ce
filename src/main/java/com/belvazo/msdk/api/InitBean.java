/*
 * Carries an app id, key and orientation flag into a Platform constructor.
 */
package com.belvazo.msdk.api;

public class InitBean {
    public String appid;
    public String appkey;
    public int landScape;
}
