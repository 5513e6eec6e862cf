// Stand-in for the Google Mobile Ads SDK (no ad server here): a request carries no options.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
