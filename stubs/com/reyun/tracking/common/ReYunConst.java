// A stand-in for the ReYun analytics SDK's ReYunConst: only the debug switch the app sets. The
// stand-in Tracking logs it with init.
package com.reyun.tracking.common;

public class ReYunConst {

    public static boolean DebugMode = false;
}
