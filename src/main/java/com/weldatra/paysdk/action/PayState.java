/*
 * Process-wide static flags; ChoosePayModel clears and resets canPay to gate repeat pay attempts.
 */
package com.weldatra.paysdk.action;

public class PayState {
	public static boolean canPay = true;
	public static boolean loggedIn = false;
	public static boolean online = false;
	public static boolean fourthState = false;
	public static boolean fifthState = false;
	public static boolean sixthState = false;
}
