// Stand-in for the social share SDK's com.zfy.social.core.model.ShareResult: the state of a share,
// with the error when it failed (callers treat state 3 as failure).
package com.zfy.social.core.model;

import com.zfy.social.core.exception.SocialError;

public class ShareResult {
    public static final int STATE_START = 0;
    public static final int STATE_FAIL = 3;

    public int state;
    public SocialError error;

    public ShareResult(int state, SocialError error) {
        this.state = state;
        this.error = error;
    }
}
