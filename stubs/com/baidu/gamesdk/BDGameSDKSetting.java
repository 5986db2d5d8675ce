// Stand-in for the Baidu game SDK's settings, which can't be had here: it keeps what is set.
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum SDKMode { ONLINE }

    public enum Domain { RELEASE }

    public enum Orientation { LANDSCAPE, PORTRAIT }

    public long appID;
    public String appKey;
    public SDKMode mode;
    public Domain domain;
    public Orientation orientation;

    public void setAppID(long value) {
        appID = value;
    }

    public void setAppKey(String value) {
        appKey = value;
    }

    public void setMode(SDKMode value) {
        mode = value;
    }

    public void setDomain(Domain value) {
        domain = value;
    }

    public void setOrientation(Orientation value) {
        orientation = value;
    }
}
