/*
 * Holds the result of a shipping confirmation: both parties' identities and accounts, their
 * allowed actions, fees and times. It extends AlipayResponse, not AlipayTradeResponse. It
 * therefore has success, orderNo, partner, tradeNo, tradeStatus and error, but none of the
 * notification fields, and declares its own totalFee. There is no logic; each accessor reads or
 * writes one field directly.
 */
package com.alipay.service.payment.message;

import com.alipay.service.payment.type.AlipayAccountType;
import com.alipay.service.payment.type.AlipayCurrencyType;
import com.alipay.service.payment.type.AlipayOperatorRoleType;
import com.alipay.service.payment.type.AlipayReceptionType;
import com.alipay.service.payment.type.AlipayTransactionOperationType;
import com.alipay.service.payment.type.AlipayTransactionSourceType;
import com.alipay.service.payment.type.AlipayTransactionType;

import java.util.Date;
import java.util.List;

import org.broadleafcommerce.common.money.Money;

/**
 * Result of the escrow trade's shipping confirmation (send_goods_confirm_by_platform).
 */
public class AlipayEscowShippingResponse extends AlipayResponse {

    private static final long serialVersionUID = 1L;

    private String buyerLoginEmail;
    private String sellerUserId;
    private String sellerLoginEmail;
    private String sellerAccount;
    private AlipayAccountType sellerType;
    /**
     * A list because a party can have several operations. It is null until set, not empty.
     */
    private List<AlipayTransactionOperationType> sellerActions;
    private String buyerUserId;
    private String buyerAccount;
    private List<AlipayTransactionOperationType> buyerActions;
    private AlipayAccountType buyerType;
    /**
     * Declared here because AlipayTradeResponse, which also has a totalFee, is not a parent of
     * this class.
     */
    private Money totalFee;
    /**
     * Like the other registry-typed fields, it holds whatever instance is set, null included.
     */
    private AlipayTransactionType tradeType;
    private AlipayOperatorRoleType operatorRole;
    private Date createTime;
    private String channel;
    private AlipayCurrencyType currency;
    private AlipayReceptionType gatheringType;
    private Date lastModifiedTime;
    /**
     * serviceFee is an amount and serviceFeeRatio a bare Float. Nothing here checks one against
     * the other or against totalFee.
     */
    private Money serviceFee;
    /**
     * Boxed, so null marks a ratio that was never set.
     */
    private Float serviceFeeRatio;
    /**
     * Primitive, so it reads false until set.
     */
    private boolean stopTimeout;
    private AlipayTransactionSourceType tradeFrom;

    public String getBuyerLoginEmail() {
        return buyerLoginEmail;
    }

    public void setBuyerLoginEmail(String buyerLoginEmail) {
        this.buyerLoginEmail = buyerLoginEmail;
    }

    public String getSellerUserId() {
        return sellerUserId;
    }

    public void setSellerUserId(String sellerUserId) {
        this.sellerUserId = sellerUserId;
    }

    public String getSellerLoginEmail() {
        return sellerLoginEmail;
    }

    public void setSellerLoginEmail(String sellerLoginEmail) {
        this.sellerLoginEmail = sellerLoginEmail;
    }

    public String getSellerAccount() {
        return sellerAccount;
    }

    public void setSellerAccount(String sellerAccount) {
        this.sellerAccount = sellerAccount;
    }

    public AlipayAccountType getSellerType() {
        return sellerType;
    }

    public void setSellerType(AlipayAccountType sellerType) {
        this.sellerType = sellerType;
    }

    /**
     * Returns the stored list, not a copy, so a caller that adds to it changes this response.
     */
    public List<AlipayTransactionOperationType> getSellerActions() {
        return sellerActions;
    }

    /**
     * Stores the given reference as is, null included; the same holds for setBuyerActions.
     */
    public void setSellerActions(List<AlipayTransactionOperationType> sellerActions) {
        this.sellerActions = sellerActions;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public void setBuyerUserId(String buyerUserId) {
        this.buyerUserId = buyerUserId;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    public List<AlipayTransactionOperationType> getBuyerActions() {
        return buyerActions;
    }

    public void setBuyerActions(List<AlipayTransactionOperationType> buyerActions) {
        this.buyerActions = buyerActions;
    }

    public AlipayAccountType getBuyerType() {
        return buyerType;
    }

    public void setBuyerType(AlipayAccountType buyerType) {
        this.buyerType = buyerType;
    }

    public Money getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Money totalFee) {
        this.totalFee = totalFee;
    }

    public AlipayTransactionType getTradeType() {
        return tradeType;
    }

    public void setTradeType(AlipayTransactionType tradeType) {
        this.tradeType = tradeType;
    }

    public AlipayOperatorRoleType getOperatorRole() {
        return operatorRole;
    }

    public void setOperatorRole(AlipayOperatorRoleType operatorRole) {
        this.operatorRole = operatorRole;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public AlipayCurrencyType getCurrency() {
        return currency;
    }

    public void setCurrency(AlipayCurrencyType currency) {
        this.currency = currency;
    }

    public AlipayReceptionType getGatheringType() {
        return gatheringType;
    }

    public void setGatheringType(AlipayReceptionType gatheringType) {
        this.gatheringType = gatheringType;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public Money getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Money serviceFee) {
        this.serviceFee = serviceFee;
    }

    public Float getServiceFeeRatio() {
        return serviceFeeRatio;
    }

    public void setServiceFeeRatio(Float serviceFeeRatio) {
        this.serviceFeeRatio = serviceFeeRatio;
    }

    /**
     * The is-prefixed getter for a primitive flag, so bean tools name the property stopTimeout.
     */
    public boolean isStopTimeout() {
        return stopTimeout;
    }

    public void setStopTimeout(boolean stopTimeout) {
        this.stopTimeout = stopTimeout;
    }

    public AlipayTransactionSourceType getTradeFrom() {
        return tradeFrom;
    }

    public void setTradeFrom(AlipayTransactionSourceType tradeFrom) {
        this.tradeFrom = tradeFrom;
    }
}
