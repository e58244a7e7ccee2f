/*
 * Adds the order lifecycle states this application uses on top of Broadleaf's OrderStatus. Each
 * constant pairs a type key with a friendly label.
 */
package com.jalmevel.order.service.type;

import org.broadleafcommerce.core.order.service.type.OrderStatus;

public class EternalOrderStatus extends OrderStatus {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * The constants are typed and built as plain OrderStatus rather than EternalOrderStatus, so
     * they compare and serialize as base-type instances.
     */
    public static final OrderStatus UPLOADED = new OrderStatus("UPLOADED", "Uploaded");
    public static final OrderStatus UN_DESIGNED = new OrderStatus("UN_DESIGNED", "UnDesigned");
    public static final OrderStatus DESIGNING = new OrderStatus("DESIGNING", "Designing");
    public static final OrderStatus DESIGNED = new OrderStatus("DESIGNED", "Designed");
    public static final OrderStatus CONFIRMED = new OrderStatus("CONFIRMED", "Confirmed");
    /**
     * DONE_PROC and DONE_DOWNLOAD reuse the key as their label, unlike the other constants, which
     * carry readable labels.
     */
    public static final OrderStatus DONE_PROC = new OrderStatus("DONE_PROC", "DONE_PROC");
    public static final OrderStatus DONE_DOWNLOAD = new OrderStatus("DONE_DOWNLOAD", "DONE_DOWNLOAD");
    public static final OrderStatus SHIPPED = new OrderStatus("SHIPPED", "Shipped");
    public static final OrderStatus SHIPPED_TO_STORE = new OrderStatus("SHIPPED_TO_STORE", "Shipped to store");
    public static final OrderStatus COMPLETED = new OrderStatus("COMPLETED", "Completed");
    public static final OrderStatus IN_PRODUCTION = new OrderStatus("IN_PRODUCTION", "In Production");
    public static final OrderStatus CANCELLED = new OrderStatus("CANCELLED", "Cancelled");
    public static final OrderStatus FAILED = new OrderStatus("FAILED", "Failed");
}
