// Stand-in for the social share SDK's com.zfy.social.core.SocialOptions: the options are accepted and unused.
package com.zfy.social.core;

import android.content.Context;

public class SocialOptions {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder failImgRes(int failImgRes) {
            return this;
        }

        public SocialOptions build() {
            return new SocialOptions();
        }
    }
}
