package com.jalmevel.order.domain;

import com.jalmevel.order.type.PaymentStatus;
import com.jalmevel.store.domain.EternalStore;

import java.io.Serializable;

import org.broadleafcommerce.common.audit.Auditable;
import org.broadleafcommerce.common.money.Money;
import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.order.service.type.OrderStatus;
import org.broadleafcommerce.profile.core.domain.Customer;

public interface OrderAudit extends Serializable {
    
    Long getId();
    void setId(Long id);
    
    Order getOrder();
    void setOrder(Order order);
    
    /**
     * The auditable attributes of the order.
     * 
     * @return the auditable attributes
     */
    Auditable getAuditable();

    /**
     * Sets the auditable attributes (such as when the order was first submitted 
     * to the system for processing, etc)
     *            
     * @param auditable
     */
    void setAuditable(Auditable auditable);
    
    /**
     * The current subtotal of the order.
     * 
     * @return the sum of all the final prices from each order item in this order
     */
    public Money getSubTotal();
    
    /**
     * Sets the current subtotal of the order.
     * 
     * @param subTotal the sum of all the final prices from each order item in this order
     */
    public void setSubTotal(Money subTotal);
    
    /**
     * The current total of the order after adjustments, fees, taxes and order-level adjustments
     * 
     * @return the total of the order after adjustments and taxes
     */
    public Money getTotal();
    
    /**
     * Sets the current total of the order after adjustments, fees, taxes and order-level adjustments
     * 
     * @param total the total of the order after adjustments and taxes
     */
    public void setTotal(Money total);
    
    /**
     * The assigned customer for the order. The customer may be anonymous.
     * 
     * @return return the customer
     */
    Customer getCustomer();

    /**
     * The assigned customer for the order. The customer may be anonymous.
     *
     * @param customer the new customer
     */
    void setCustomer(Customer customer);
    
    /**
     * Returns the currently assigned status of the order.
     * 
     * @return returns the OrderStatus that represents the current state of the order
     */
    OrderStatus getStatus();

    /**
     * Sets the status of the order.
     * Values are specified in {@link OrderStatus}
     * @param status the new status of the order 
     */
    void setStatus(OrderStatus status);

    /**
     * Total tax of the order
     * 
     * @return the total tax
     */
    Money getTotalTax();  
    
    /**
     * Sets the total tax of the order
     * 
     * @param totalTax the total tax
     */
    void setTotalTax(Money totalTax);  
    
    /**
     * Total shipping cost of the order
     * 
     * @return the total shipping cost
     */
    Money getTotalShipping();
    /**
     * Sets the total shipping cost of the order
     * 
     * @param totalShipping the total shipping cost
     */
    void setTotalShipping(Money totalShipping);
    
    PaymentStatus getPaymentStatus();

    void setPaymentStatus(PaymentStatus paymentStatus);
    
    /**
     * Returns the store that the order is assigned to
     * @return EternalStore
     */
    public EternalStore getStore();
    
    /**
     * Sets the store that the order is assigned to
     * @param store
     */
    void setStore(EternalStore store);
}
