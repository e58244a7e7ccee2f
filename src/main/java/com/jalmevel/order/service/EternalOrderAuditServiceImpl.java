/*
 * Writes and reads order audit snapshots through the Broadleaf persistence unit. createAudit
 * copies an order's current status, totals and customer into a new OrderAuditImpl and persists it,
 * and the finders return the snapshots for an order by its id.
 */
package com.jalmevel.order.service;

import com.jalmevel.order.domain.EternalOrder;
import com.jalmevel.order.domain.OrderAudit;
import com.jalmevel.order.domain.OrderAuditImpl;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("etnOrderAuditService")
public class EternalOrderAuditServiceImpl implements EternalOrderAuditService {

    @PersistenceContext(unitName = "blPU")
    protected EntityManager em;

    @Override
    public List<OrderAudit> findAuditsByOrder(Order order) {
        // A null order throws a NullPointerException here.
        return findAuditsByOrder(order.getId());
    }

    @Override
    public List<OrderAudit> findAuditsByOrder(Long orderId) {
        // Sorted by audit id, so the list follows id order; an order with no audits gives an empty
        // list.
        return em.createQuery("SELECT audit FROM " + OrderAuditImpl.class.getName()
                + " audit WHERE audit.order.id = :orderId ORDER BY audit.id", OrderAudit.class)
                .setParameter("orderId", orderId).getResultList();
    }

    @Override
    public OrderAudit findAuditById(Long id) {
        return em.find(OrderAuditImpl.class, id);
    }

    @Override
    @Transactional("blTransactionManager")
    public OrderAudit createAudit(Order order) {
        return createAudit(order, order.getCustomer());
    }

    @Override
    @Transactional("blTransactionManager")
    public OrderAudit createAudit(Order order, Customer customer) {
        OrderAudit audit = new OrderAuditImpl();
        audit.setOrder(order);
        audit.setCustomer(customer);
        audit.setStatus(order.getStatus());
        audit.setSubTotal(order.getSubTotal());
        audit.setTotal(order.getTotal());
        audit.setTotalTax(order.getTotalTax());
        audit.setTotalShipping(order.getTotalShipping());
        // Payment status and store exist only on the shop's order type; for any other Order they
        // stay null in the audit.
        if (order instanceof EternalOrder) {
            audit.setPaymentStatus(((EternalOrder) order).getPaymentStatus());
            audit.setStore(((EternalOrder) order).getStore());
        }
        // Runs inside the blTransactionManager transaction, so the row is written when that
        // transaction commits.
        em.persist(audit);
        return audit;
    }
}
