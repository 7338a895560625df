package com.pribebex.h5appshell.entity;

/**
 * EventBus消息：what区分登录(1)、分享(2)、支付(3)及悬浮菜单(4-6)
 */
public class EventBusBean {
    /**
     * Public fields; those not set keep defaults of null and 0.
     */
    public int what;
    public String msg;
    //支付结果码
    public String payCallback;
    //分享结果：1成功 2失败 3取消
    public int shareCallback;
}
