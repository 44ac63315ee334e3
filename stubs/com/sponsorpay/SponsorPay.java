// Stand-in for the SponsorPay (Fyber) ad SDK: only its version, the stand-in's own.
package com.sponsorpay;

public class SponsorPay {
	public static final String RELEASE_VERSION_STRING = "standin-1.0";
}
