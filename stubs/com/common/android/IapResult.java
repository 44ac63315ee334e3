// Stand-in for the studio SDK's IapResult: a billing response code.
package com.common.android;

public class IapResult {
	public static final int OK = 0;
	private final int response;

	public IapResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public int getResponse() {
		return response;
	}
}
