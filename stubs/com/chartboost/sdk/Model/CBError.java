// Stand-in for the Chartboost SDK class com.chartboost.sdk.Model.CBError (its error enums).
package com.chartboost.sdk.Model;

public final class CBError {
	public enum CBImpressionError { INTERNAL, NO_AD_FOUND, NETWORK_FAILURE }
	public enum CBClickError { URI_INVALID, URI_UNRECOGNIZED, INTERNAL }

	private CBError() {}
}
