// Stand-in for the Umeng analytics SDK's AnalyticsConfig (no analytics service here): the channel is kept nowhere.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setChannel(String channel) {
	}
}
