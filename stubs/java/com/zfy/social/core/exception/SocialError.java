// Stand-in for the social share SDK's com.zfy.social.core.exception.SocialError: why a share failed.
package com.zfy.social.core.exception;

public class SocialError extends Exception {
    public SocialError(Throwable cause) {
        super(cause);
    }
}
