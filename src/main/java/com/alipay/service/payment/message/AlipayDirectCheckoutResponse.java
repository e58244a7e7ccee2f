/*
 * Holds the fields that only the direct trade's return and notification carry. They sit on top of
 * the trade fields of AlipayTradeResponse and the status fields of AlipayResponse. There is no
 * logic: every accessor reads or writes one field directly, with no checks or conversions.
 */
package com.alipay.service.payment.message;

import com.alipay.service.payment.type.AlipayRefundStatusType;

import java.util.Date;
import java.util.List;

import org.broadleafcommerce.common.money.Money;

/**
 * Return and notification of the direct trade (create_direct_pay_by_user), from the web and from the app.
 */
public class AlipayDirectCheckoutResponse extends AlipayTradeResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so null stands for a discount that was never set, where a primitive would read 0.
     */
    private Float discount;
    private String exterface;
    private String extraCommonParam;
    private String agentUserId;
    private String body;
    private Date gmtClose;
    /**
     * refundStatus and gmtRefund are declared again in AlipayEscowCheckoutResponse rather than in
     * the shared parent. Code handling both trades therefore has to read each class's own
     * accessors.
     */
    private AlipayRefundStatusType refundStatus;
    private Date gmtRefund;
    /**
     * The three outChannel lists are set and read one by one. Nothing here keeps their lengths or
     * orders aligned, so an index into one need not match the others.
     */
    private List<String> outChannelType;
    private List<Money> outChannelAmount;
    private List<String> outChannelInst;

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public String getExterface() {
        return exterface;
    }

    public void setExterface(String exterface) {
        this.exterface = exterface;
    }

    public String getExtraCommonParam() {
        return extraCommonParam;
    }

    public void setExtraCommonParam(String extraCommonParam) {
        this.extraCommonParam = extraCommonParam;
    }

    public String getAgentUserId() {
        return agentUserId;
    }

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getGmtClose() {
        return gmtClose;
    }

    public void setGmtClose(Date gmtClose) {
        this.gmtClose = gmtClose;
    }

    public AlipayRefundStatusType getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(AlipayRefundStatusType refundStatus) {
        this.refundStatus = refundStatus;
    }

    public Date getGmtRefund() {
        return gmtRefund;
    }

    public void setGmtRefund(Date gmtRefund) {
        this.gmtRefund = gmtRefund;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<String> getOutChannelType() {
        return outChannelType;
    }

    /**
     * Keeps the caller's list reference, null included. Later changes to that list show here.
     */
    public void setOutChannelType(List<String> outChannelType) {
        this.outChannelType = outChannelType;
    }

    public List<Money> getOutChannelAmount() {
        return outChannelAmount;
    }

    public void setOutChannelAmount(List<Money> outChannelAmount) {
        this.outChannelAmount = outChannelAmount;
    }

    public List<String> getOutChannelInst() {
        return outChannelInst;
    }

    public void setOutChannelInst(List<String> outChannelInst) {
        this.outChannelInst = outChannelInst;
    }
}
