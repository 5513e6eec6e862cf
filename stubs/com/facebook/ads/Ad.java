// Stand-in for the Facebook Audience Network SDK (no ad server here).
package com.facebook.ads;

public interface Ad {
}
