// Stand-in for the studio SDK's AdsErrorCode: why an ad did not load.
package com.common.android.ads;

public enum AdsErrorCode {
	NETWORK_ERROR, NO_FILL
}
