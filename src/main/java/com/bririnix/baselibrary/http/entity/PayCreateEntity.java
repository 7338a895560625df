/*
 * Data shape for the create-order response: status, error message, an extend value, the pay amount
 * and a balance, all kept as strings. toString shows every field.
 */
package com.bririnix.baselibrary.http.entity;

/**
 * 创建支付订单请求结果
 */
public class PayCreateEntity {
    private String status;
    private String errorMsg;
    private String extend;
    /**
     * pay_amount is text, while PayContants keeps the price as an int. Moving it across therefore
     * needs a parse, and that parse fails on non-numeric text.
     */
    private String pay_amount;
    private String balance;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * errorMsg and balance have setters only; toString is the only way to read them back.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        return "PayCreateEntity{" +
                "status='" + status + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", extend='" + extend + '\'' +
                ", pay_amount='" + pay_amount + '\'' +
                ", balance='" + balance + '\'' +
                '}';
    }
}
