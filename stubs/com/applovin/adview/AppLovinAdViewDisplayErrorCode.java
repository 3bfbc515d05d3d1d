// Stand-in for the AppLovin SDK: why a banner could not be displayed.
package com.applovin.adview;

public enum AppLovinAdViewDisplayErrorCode {
}
