/*
 * Records one snapshot of an order: its status, payment status, store, customer and money totals,
 * stored in ETN_ORDER_AUDIT and tied to the order by ORDER_ID. Amounts are kept as BigDecimal
 * columns and wrapped in Money only on read. Statuses are kept as their type codes and looked up
 * again on read. The embedded Auditable goes to the registered AuditableListener through the JPA
 * entity callbacks.
 */
package com.jalmevel.order.domain;

import com.jalmevel.order.type.PaymentStatus;
import com.jalmevel.store.domain.EternalStore;
import com.jalmevel.store.domain.EternalStoreImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.broadleafcommerce.common.audit.Auditable;
import org.broadleafcommerce.common.audit.AuditableListener;
import org.broadleafcommerce.common.money.Money;
import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.order.domain.OrderImpl;
import org.broadleafcommerce.core.order.service.type.OrderStatus;
import org.broadleafcommerce.profile.core.domain.Customer;
import org.broadleafcommerce.profile.core.domain.CustomerImpl;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * A snapshot of an order's state, taken when the order changes.
 */
@Entity
@EntityListeners(value = { AuditableListener.class })
@Table(name = "ETN_ORDER_AUDIT")
public class OrderAuditImpl implements OrderAudit {

    private static final long serialVersionUID = 1L;

    // Ids come from a table-based generator whose row is selected by the segment value
    // OrderAuditImpl.
    @Id
    @GeneratedValue(generator = "OrderAuditId")
    @GenericGenerator(name = "OrderAuditId", strategy = "org.broadleafcommerce.common.persistence.IdOverrideTableGenerator",
        parameters = { @Parameter(name = "segment_value", value = "OrderAuditImpl"),
            @Parameter(name = "entity_name", value = "com.jalmevel.order.domain.OrderAuditImpl") })
    @Column(name = "ORDER_AUDIT_ID")
    protected Long id;

    // optional = false marks the link to the order as mandatory, so every audit belongs to exactly
    // one order.
    @ManyToOne(targetEntity = OrderImpl.class, optional = false)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    // Starts as an empty Auditable so a newly built audit never returns null from getAuditable.
    @Embedded
    protected Auditable auditable = new Auditable();

    // Set separately from the order's own customer, so it may name whoever made the change rather
    // than the order's owner.
    @ManyToOne(targetEntity = CustomerImpl.class)
    @JoinColumn(name = "CUSTOMER_ID")
    protected Customer customer;

    // Holds OrderStatus.getType(); getStatus turns it back into a constant only for codes
    // registered with OrderStatus at that time, and returns null otherwise.
    @Column(name = "ORDER_STATUS")
    protected String status;

    @Column(name = "PAYMENT_STATUS")
    protected String paymentStatus;

    @ManyToOne(targetEntity = EternalStoreImpl.class)
    @JoinColumn(name = "STORE_ID")
    protected EternalStore store;

    // Precision 19 and scale 5 allow 14 digits before the decimal point and 5 after, for example
    // 12345678901234.12345.
    @Column(name = "ORDER_SUBTOTAL", precision = 19, scale = 5)
    protected BigDecimal subTotal;

    @Column(name = "ORDER_TOTAL", precision = 19, scale = 5)
    protected BigDecimal total;

    @Column(name = "TOTAL_TAX", precision = 19, scale = 5)
    protected BigDecimal totalTax;

    @Column(name = "TOTAL_SHIPPING", precision = 19, scale = 5)
    protected BigDecimal totalShipping;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public Auditable getAuditable() {
        return auditable;
    }

    @Override
    public void setAuditable(Auditable auditable) {
        this.auditable = auditable;
    }

    @Override
    public Money getSubTotal() {
        // A null column gives a null Money rather than zero, so a total that was never set stays
        // distinguishable from 0.00.
        return subTotal == null ? null : new Money(subTotal);
    }

    @Override
    public void setSubTotal(Money subTotal) {
        // Only the BigDecimal amount is stored; any currency carried by the Money passed in is not
        // kept in this column.
        this.subTotal = Money.toAmount(subTotal);
    }

    @Override
    public Money getTotal() {
        return total == null ? null : new Money(total);
    }

    @Override
    public void setTotal(Money total) {
        this.total = Money.toAmount(total);
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    @Override
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    @Override
    public OrderStatus getStatus() {
        return OrderStatus.getInstance(status);
    }

    @Override
    public void setStatus(OrderStatus status) {
        this.status = status == null ? null : status.getType();
    }

    @Override
    public Money getTotalTax() {
        return totalTax == null ? null : new Money(totalTax);
    }

    @Override
    public void setTotalTax(Money totalTax) {
        this.totalTax = Money.toAmount(totalTax);
    }

    @Override
    public Money getTotalShipping() {
        return totalShipping == null ? null : new Money(totalShipping);
    }

    @Override
    public void setTotalShipping(Money totalShipping) {
        this.totalShipping = Money.toAmount(totalShipping);
    }

    @Override
    public PaymentStatus getPaymentStatus() {
        // Looks the code up in PaymentStatus, so an unknown or null code gives null.
        return PaymentStatus.getInstance(paymentStatus);
    }

    @Override
    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus == null ? null : paymentStatus.getType();
    }

    @Override
    public EternalStore getStore() {
        return store;
    }

    @Override
    public void setStore(EternalStore store) {
        this.store = store;
    }
}
