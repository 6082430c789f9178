/*
 * Two static string keys: resultKey is "result" and reasonKey is "reason".
 */
package org.zennora.booster.wifi.extender.manager;

public final class IntentKeys {
	public static String resultKey = "result";
	public static String reasonKey = "reason";
}
