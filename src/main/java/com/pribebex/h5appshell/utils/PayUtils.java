/*
 * Static fields shared across the process hold one pending purchase's details; each new write
 * replaces the previous one.
 */
package com.pribebex.h5appshell.utils;

/**
 * 游戏传来的待上报支付信息（h5shellPurchase），支付结果返回时上报统计
 */
public class PayUtils {
    public static String transactionId;
    public static String content_type;
    public static String content_name;
    public static String content_id;
    public static int content_num;
    public static String payment_channel;
    public static String currency;
    public static int currency_amount;
}
