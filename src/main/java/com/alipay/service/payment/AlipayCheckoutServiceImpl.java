/*
 * Prepares Alipay payment infos on an order and then runs a payment workflow over them. Each
 * initiate method first removes the order's payments of its Alipay type and asks the injected
 * factory for a new PaymentInfo. It then stores the Alipay service name in that info's additional
 * fields under the service key and adds the info to the order. The matching complete method later
 * finds the first payment info of that type and passes it to the injected workflow inside a
 * CheckoutSeed. Only the direct flow can attach a royalty amount for a store account, controlled
 * by two property-backed fields.
 */
package com.alipay.service.payment;

import com.jalmevel.order.domain.EternalOrder;
import com.jalmevel.payment.service.type.EternalPaymentInfoType;
import com.jalmevel.store.domain.EternalStore;
import com.jalmevel.store.domain.StorePaymentAccount;
import com.jalmevel.store.type.StorePaymentAccountType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Resource;

import org.broadleafcommerce.common.money.Money;
import org.broadleafcommerce.core.checkout.service.exception.CheckoutException;
import org.broadleafcommerce.core.checkout.service.workflow.CheckoutResponse;
import org.broadleafcommerce.core.checkout.service.workflow.CheckoutSeed;
import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.order.service.OrderService;
import org.broadleafcommerce.core.payment.domain.PaymentInfo;
import org.broadleafcommerce.core.payment.domain.Referenced;
import org.broadleafcommerce.core.payment.service.type.PaymentInfoType;
import org.broadleafcommerce.core.workflow.SequenceProcessor;
import org.broadleafcommerce.core.workflow.WorkflowException;
import org.springframework.beans.factory.annotation.Value;

public class AlipayCheckoutServiceImpl implements AlipayCheckoutService {
	
	/**
	 * Orders whose store has this referral code never get a royalty entry in the direct flow.
	 */
	protected static final String DEFAULT_STORE = "KENCOO-JN03";
	
    @Resource(name="etnPaymentWorkflow")
    protected SequenceProcessor paymentWorkflow;
    
    @Resource(name="blOrderService")
    protected OrderService orderService;
    
    @Resource(name = "etnAlipayPaymentInfoFactory")
	protected AlipayPaymentInfoFactoryImpl paymentInfoFactory;
    
    /**
     * Fraction of the order total credited to the store's account when a royalty is built. For
     * example, a total of 100.00 gives about 98.80, with rounding left to Money.
     */
    @Value("${alipay.royalty.quota:0.988}")
    protected Double royaltyQuota = 0.988d;
    
    /**
     * While false, the royalty loop is skipped and the factory always receives an empty royalty
     * map.
     */
    @Value("${alipay.royalty.flag:false}")
    protected Boolean royaltyFlag = false;

	@Override
	public void initiateEscowCheckout(Order order) {
		// Clearing earlier Alipay payments first leaves one payment info of this type, so the
		// lookup in completeCheckout picks the one added here.
		orderService.removePaymentsFromOrder(order, EternalPaymentInfoType.ALIPAY);
		
		PaymentInfo paymentInfo = paymentInfoFactory.constructPaymentInfo(order);
		paymentInfo.getAdditionalFields().put(AlipayMessageConstants.SERVICE, "create_partner_trade_by_buyer");
		order.getPaymentInfos().add(paymentInfo);
	}

	@Override
	public CheckoutResponse completeEscowCheckout(Order order) throws CheckoutException {
		return completeCheckout(order, EternalPaymentInfoType.ALIPAY);
	}
	
	@Override
	public void initiateDirectCheckout(Order order) 
	{
		// Royalty maps a store account number to the Money amount that account should receive.
		orderService.removePaymentsFromOrder(order, EternalPaymentInfoType.ALIPAY);
		Map<String, Money> royalty = new HashMap<>();
		
		// Casts the order to EternalOrder, so any other Order type fails here. The store itself is
		// dereferenced only when royaltyFlag is true, because of the short-circuit test below.
		EternalStore store = ((EternalOrder) order).getStore();
		PaymentInfo paymentInfo;
		
		if (royaltyFlag && (!DEFAULT_STORE.equals(store.getReferralCode())))
		{
			// the first active Alipay account of the store receives the royalty share
			Iterator<StorePaymentAccount> iter = store.getPaymentAccounts().iterator();
			while (iter.hasNext())
			{
				StorePaymentAccount storePaymentAccount = iter.next();
				// Skips inactive accounts and accounts of other types. If no account matches,
				// royalty stays empty.
				if (storePaymentAccount.getType() == StorePaymentAccountType.ALIPAY && storePaymentAccount.isActive())
				{
					// Example: with a total of 250.00 and the default quota, the account is mapped
					// to about 247.00.
					Money money = order.getTotal().multiply(royaltyQuota);
					royalty.put(storePaymentAccount.getAccountNumber(), money);
					break;
				}
			}
		}
		
		// Royalty is empty when the flag is off, when the store is the default store, or when the
		// store has no active Alipay account.
		paymentInfo = paymentInfoFactory.constructDirectPaymentInfo(order, royalty);
		paymentInfo.getAdditionalFields().put(AlipayMessageConstants.SERVICE, "create_direct_pay_by_user");
		order.getPaymentInfos().add(paymentInfo);
	}
	
	@Override
	public CheckoutResponse completeDirectCheckout(Order order) throws CheckoutException {
		return completeCheckout(order, EternalPaymentInfoType.ALIPAY);
	}
	
	@Override
	public void initiateWapDirectCheckout(Order order) {
		// WAP payments use their own type, so this removal does not touch ALIPAY payments, and the
		// reverse holds too.
		orderService.removePaymentsFromOrder(order, EternalPaymentInfoType.ALIPAY_WAP);
		
		PaymentInfo paymentInfo = paymentInfoFactory.constructWapDirectPaymentInfo(order);
		// The factory may return null. Then nothing is added, and a later
		// completeWapDirectCheckout throws CheckoutException because no ALIPAY_WAP info is found.
		if (paymentInfo != null) {
			paymentInfo.getAdditionalFields().put(AlipayMessageConstants.SERVICE, "alipay.wap.auth.authAndExecute");
			order.getPaymentInfos().add(paymentInfo);
		}
	}
	
	@Override
	public CheckoutResponse completeWapDirectCheckout(Order order) throws CheckoutException {
		return completeCheckout(order, EternalPaymentInfoType.ALIPAY_WAP);
	}
	
	/**
	 * Shared by all three complete methods. It runs the workflow on a seed holding only the first
	 * payment info of the given type, paired with an empty Referenced.
	 */
	protected CheckoutResponse completeCheckout(Order order, PaymentInfoType type) throws CheckoutException {
		PaymentInfo alipayPaymentInfo = null;
		Map<PaymentInfo, Referenced> payments = new HashMap<PaymentInfo, Referenced>();
        for (PaymentInfo info : order.getPaymentInfos()) {
            // Calling equals on the type argument keeps a payment info with a null type from
            // causing an exception.
            if (type.equals(info.getType())) {
            	alipayPaymentInfo = info;
                break;
            }
        }        
        
        // This exception has neither a cause nor a seed, since the workflow has not started.
        if (alipayPaymentInfo == null) {
            throw new CheckoutException("Unable to pay order -- id: " + order.getId(), null, null);
        } else {
        	payments.put(alipayPaymentInfo, alipayPaymentInfo.createEmptyReferenced());
        }
        
        CheckoutSeed seed = null;
        Map<String, Object> contextMap = new HashMap<String, Object>();
        try {
        	// The context map starts empty. Workflow activities can read and fill it through the
        	// seed.
        	seed = new CheckoutSeed(order, payments, contextMap);
            paymentWorkflow.doActivities(seed);
            // The seed doubles as the CheckoutResponse returned to the caller.
            return seed;
        } catch (WorkflowException e) {
        	// e is not reassigned, so the loop body runs at most once. t ends as e's immediate
        	// cause, or e itself when there is none.
        	Throwable t = e;
        	while (e.getCause() != null && ! t.equals(e.getCause())) {
        		t = e.getCause();
        	}
        	// Unlike the missing-payment case, this exception carries the cause and the seed that
        	// the workflow ran on.
        	throw new CheckoutException("Unable to pay order -- id: " + order.getId(), t, seed);
        }
	}
}
