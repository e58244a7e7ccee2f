/*
 * Holds the escrow trade's own return and notification fields on top of AlipayTradeResponse:
 * logistics, the two parties' states and the receiver's address. It has no logic beyond field
 * access. Every reference field, including the registry-typed ones, is null until its setter runs,
 * and the primitive flags are false.
 */
package com.alipay.service.payment.message;

import com.alipay.service.payment.type.AlipayLogisticsPaymentType;
import com.alipay.service.payment.type.AlipayLogisticsType;
import com.alipay.service.payment.type.AlipayRefundStatusType;
import com.alipay.service.payment.type.AlipayTransactionStatusType;

import java.util.Date;

import org.broadleafcommerce.common.money.Money;

/**
 * Return and notification of the escrow trade (create_partner_trade_by_buyer).
 */
public class AlipayEscowCheckoutResponse extends AlipayTradeResponse {

    private static final long serialVersionUID = 1L;

    private Float discount;
    /**
     * Primitive flags read false until set, so false cannot tell an unset flag from one set to
     * false.
     */
    private boolean totalFeeAdjusted;
    private boolean useCoupon;
    private String body;
    private AlipayLogisticsType logisticsType;
    /**
     * A separate Money from the totalFee inherited from AlipayTradeResponse; nothing here adds the
     * two.
     */
    private Money logisticsFee;
    private AlipayLogisticsPaymentType logisticsPayment;
    private Date gmtLogisticsModify;
    /**
     * buyerActions and sellerActions hold one AlipayTransactionStatusType each.
     * AlipayEscowShippingResponse keeps lists of AlipayTransactionOperationType under the same
     * names, so values cannot be copied across directly.
     */
    private AlipayTransactionStatusType buyerActions;
    private AlipayTransactionStatusType sellerActions;
    /**
     * Same field as in AlipayDirectCheckoutResponse, declared in each class because their common
     * parent lacks it.
     */
    private AlipayRefundStatusType refundStatus;
    private Date gmtRefund;
    /**
     * The five receive fields are plain strings stored as given, with no format or length check.
     */
    private String receiveName;
    private String receiveAddress;
    private String receiveZip;
    private String receivePhone;
    private String receiveMobile;

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    /**
     * The is-prefixed getter for a primitive boolean, so bean tools see a property named
     * totalFeeAdjusted.
     */
    public boolean isTotalFeeAdjusted() {
        return totalFeeAdjusted;
    }

    public void setTotalFeeAdjusted(boolean totalFeeAdjusted) {
        this.totalFeeAdjusted = totalFeeAdjusted;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public AlipayLogisticsType getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(AlipayLogisticsType logisticsType) {
        this.logisticsType = logisticsType;
    }

    public Money getLogisticsFee() {
        return logisticsFee;
    }

    public void setLogisticsFee(Money logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public AlipayLogisticsPaymentType getLogisticsPayment() {
        return logisticsPayment;
    }

    public void setLogisticsPayment(AlipayLogisticsPaymentType logisticsPayment) {
        this.logisticsPayment = logisticsPayment;
    }

    public Date getGmtLogisticsModify() {
        return gmtLogisticsModify;
    }

    public void setGmtLogisticsModify(Date gmtLogisticsModify) {
        this.gmtLogisticsModify = gmtLogisticsModify;
    }

    /**
     * Uses the same type as tradeStatus in AlipayResponse, so both can be compared against the
     * same constants.
     */
    public AlipayTransactionStatusType getBuyerActions() {
        return buyerActions;
    }

    public void setBuyerActions(AlipayTransactionStatusType buyerActions) {
        this.buyerActions = buyerActions;
    }

    public AlipayTransactionStatusType getSellerActions() {
        return sellerActions;
    }

    public void setSellerActions(AlipayTransactionStatusType sellerActions) {
        this.sellerActions = sellerActions;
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

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveZip() {
        return receiveZip;
    }

    public void setReceiveZip(String receiveZip) {
        this.receiveZip = receiveZip;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }
}
