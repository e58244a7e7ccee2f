/*
 * The base of every Alipay answer type here. It carries the outcome flag, the order and trade
 * numbers, the partner, the trade status and an error text. It implements Serializable, so
 * serializing any subclass writes these fields too.
 */
package com.alipay.service.payment.message;

import com.alipay.service.payment.type.AlipayTransactionStatusType;

import java.io.Serializable;

/**
 * The common part of Alipay's answers: returns, notifications and the results of its services.
 */
public class AlipayResponse implements Serializable {

    /**
     * Fixed, so serialized forms stay readable as long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so an answer reads as failed until setSuccess(true) is called.
     */
    private boolean success;
    private String orderNo;
    private String partner;
    private String tradeNo;
    private AlipayTransactionStatusType tradeStatus;
    /**
     * Plain text; nothing here ties it to success being false.
     */
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public AlipayTransactionStatusType getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(AlipayTransactionStatusType tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
