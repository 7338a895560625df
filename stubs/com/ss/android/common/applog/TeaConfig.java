// A stand-in for the Toutiao applog SDK's TeaConfig: the settings TeaConfigBuilder makes and the
// stand-in TeaAgent.init logs.
package com.ss.android.common.applog;

public class TeaConfig {

    final String appName;
    final String channel;
    final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }
}
