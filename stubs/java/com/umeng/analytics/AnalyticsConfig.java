// Stand-in for the Umeng analytics SDK's AnalyticsConfig (no analytics service here): the channel is only kept in memory.
package com.umeng.analytics;

public class AnalyticsConfig {

	private static volatile String sChannel;

	public static void setChannel(String channel) {
		sChannel = channel;
	}

	public static String getChannel() {
		return sChannel;
	}
}
