// Stand-in for the Google Mobile Ads SDK's AdRequest and its Builder. A request here carries no
// targeting, so it holds nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The "no fill" error code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest(Builder builder) {
    }

    /** The request builder: nothing to set here. */
    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
