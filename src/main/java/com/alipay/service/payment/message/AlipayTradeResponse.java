/*
 * Adds what every trade return or notification shares to AlipayResponse: notify data, the item,
 * the parties, the amounts, the payment type and the creation and payment times.
 * AlipayDirectCheckoutResponse, AlipayEscowCheckoutResponse and
 * AlipayWapDirectCheckoutNotifyResponse extend it. It has no logic, only one getter and setter per
 * field.
 */
package com.alipay.service.payment.message;

import com.alipay.service.payment.type.AlipayPaymentType;

import java.util.Date;

import org.broadleafcommerce.common.money.Money;

/**
 * What the returns and notifications of a trade have in common, whichever service created it.
 */
public class AlipayTradeResponse extends AlipayResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Like every reference field here, null until its setter runs.
     */
    private String notifyId;
    private String notifyType;
    private Date notifyTime;
    private String subject;
    /**
     * price, quantity and totalFee are each set on their own. Nothing here checks that they agree.
     */
    private Money price;
    /**
     * Boxed, so null means no quantity was set, where a primitive would read 0.
     */
    private Integer quantity;
    private String sellerEmail;
    private String buyerEmail;
    private String sellerId;
    private String buyerId;
    private Money totalFee;
    private AlipayPaymentType paymentType;
    private Date gmtCreate;
    /**
     * Both times are java.util.Date, which is mutable. The getters hand out the stored object, so
     * changing it changes this response.
     */
    private Date gmtPayment;

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public Date getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(Date notifyTime) {
        this.notifyTime = notifyTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Money getPrice() {
        return price;
    }

    public void setPrice(Money price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getSellerEmail() {
        return sellerEmail;
    }

    public void setSellerEmail(String sellerEmail) {
        this.sellerEmail = sellerEmail;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public Money getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Money totalFee) {
        this.totalFee = totalFee;
    }

    public AlipayPaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(AlipayPaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtPayment() {
        return gmtPayment;
    }

    public void setGmtPayment(Date gmtPayment) {
        this.gmtPayment = gmtPayment;
    }
}
