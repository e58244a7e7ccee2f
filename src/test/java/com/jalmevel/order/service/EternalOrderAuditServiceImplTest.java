/*
 * Creates audits of order 1009 through the audit service and reads them back, by order id and by
 * audit id, clearing the entity manager before each read. The assertions expect an audit to copy
 * the order's status, payment status, customer, totals and store, and to carry a creation date.
 * When an audit is created with a customer argument, it records that customer instead of the
 * order's.
 */
package com.jalmevel.order.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalmevel.order.domain.EternalOrder;
import com.jalmevel.order.domain.OrderAudit;
import com.jalmevel.order.type.PaymentStatus;
import com.jalmevel.test.EternalContextTest;

import java.util.List;

import javax.annotation.Resource;

import org.broadleafcommerce.common.money.Money;
import org.broadleafcommerce.core.order.service.type.OrderStatus;
import org.broadleafcommerce.profile.core.domain.Customer;
import org.broadleafcommerce.profile.core.service.CustomerService;
import org.junit.Test;

public class EternalOrderAuditServiceImplTest extends EternalContextTest {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Test
    public void auditsAreSnapshotsReadBackByOrderAndId() {
        EternalOrder order = (EternalOrder) orderService.findOrderByOrderNumber("1009");
        OrderStatus status = order.getStatus();
        // The count taken beforehand locates the new audit: the test expects audits listed in
        // creation order, so the new one sits at index before.
        int before = auditService.findAuditsByOrder(order).size();
        OrderAudit first = auditService.createAudit(order);
        // Clearing detaches every entity, so the reads below build the audit from stored rows.
        em.clear();

        List<OrderAudit> audits = auditService.findAuditsByOrder(order.getId());
        assertEquals(before + 1, audits.size());
        assertEquals(first.getId(), audits.get(before).getId());
        OrderAudit read = auditService.findAuditById(first.getId());
        // The figures expected from order 1009 add up: the 120.00 total is the 100.00 subtotal
        // plus 20.00 shipping.
        assertEquals(status, read.getStatus());
        assertEquals(PaymentStatus.PAID, read.getPaymentStatus());
        assertEquals("demo", read.getCustomer().getUsername());
        assertEquals(new Money("120.00"), read.getTotal());
        assertEquals(new Money("100.00"), read.getSubTotal());
        assertEquals(new Money("20.00"), read.getTotalShipping());
        assertEquals("KENCOO-JN01", read.getStore().getReferralCode());
        assertNotNull(read.getAuditable().getDateCreated());
        Customer other = customerService.readCustomerByUsername("other");
        OrderAudit second = auditService.createAudit(order, other);
        em.clear();
        OrderAudit secondRead = auditService.findAuditById(second.getId());
        assertEquals("other", secondRead.getCustomer().getUsername());
    }
}
