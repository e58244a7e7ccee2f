/*
 * Declares how OrderAudit records tied to Broadleaf orders are looked up and created. Lookups work
 * by order entity, by order id or by audit id, and creation takes an order with or without an
 * explicit Customer.
 */
package com.jalmevel.order.service;

import com.jalmevel.order.domain.OrderAudit;

import java.util.List;

import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.profile.core.domain.Customer;

public interface EternalOrderAuditService  {

    List<OrderAudit> findAuditsByOrder(Order order);
    
    List<OrderAudit> findAuditsByOrder(Long orderId);
        
    /**
     * Find the audit for the provided parameters
     * 
     * @param id
     */
    OrderAudit findAuditById(Long id);

    OrderAudit createAudit(Order order);

    OrderAudit createAudit(Order order, Customer customer);
    
}
