// Stand-in for the social share SDK's com.zfy.social.core.SocialSdk, which no registry here serves:
// it keeps the application that ShareManager starts Android's share sheet from.
package com.zfy.social.core;

import android.app.Application;

public class SocialSdk {
    private static Application sApp;

    public static void init(Application app, SocialOptions options) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
