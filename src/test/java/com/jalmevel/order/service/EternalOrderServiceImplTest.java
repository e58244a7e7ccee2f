/*
 * Exercises the order service's finders for customer demo and the store of order 1010: free-text
 * search, paged lists, status filters, archiving, order attributes and the oldest-order query.
 * Paged calls take an OrderSearchCriteria built by criteria. numbers turns results into order
 * numbers, so whole pages can be compared in sequence. The expected counts and pages show ten
 * orders, 1001 to 1010, for demo in that store.
 */
package com.jalmevel.order.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalmevel.order.domain.EternalOrder;
import com.jalmevel.search.domain.OrderSearchCriteria;
import com.jalmevel.search.domain.OrderSearchResult;
import com.jalmevel.test.EternalContextTest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.order.domain.OrderAttribute;
import org.broadleafcommerce.core.order.domain.OrderItemAttribute;
import org.broadleafcommerce.profile.core.domain.Customer;
import org.broadleafcommerce.profile.core.service.CustomerService;
import org.junit.Test;

public class EternalOrderServiceImplTest extends EternalContextTest {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    /**
     * Keeps the result's order, so comparing against a list also checks sorting.
     */
    private static List<String> numbers(List<Order> orders) {
        List<String> numbers = new ArrayList<String>();
        for (Order order : orders) {
            numbers.add(order.getOrderNumber());
        }
        return numbers;
    }

    /**
     * Page numbers here start at 1, as the traced pages below show.
     */
    private static OrderSearchCriteria criteria(String query, int page, int pageSize) {
        OrderSearchCriteria criteria = new OrderSearchCriteria();
        criteria.setQuery(query);
        criteria.setPage(page);
        criteria.setPageSize(pageSize);
        return criteria;
    }

    @Test
    public void searchesPagesAndArchivedOrders() {
        Customer demo = customerService.readCustomerByUsername("demo");
        EternalOrder order = (EternalOrder) orderService.findOrderByOrderNumber("1010");
        assertEquals(Arrays.asList("1010"), numbers(orderService.findOrdersForCustomerBySearch(demo, "1010")));
        // The store search by subject text is expected to match all ten orders.
        assertEquals(10, orderService.findOrdersForStoreBySearch(order.getStore(), "印品订单").size());

        // Query 10 matches every number from 1001 to 1010. Page 2 of size 4 skips the first four,
        // giving 1005 to 1008, while getTotalResults still counts all ten matches.
        OrderSearchResult page = orderService.findOrdersForCustomer(demo, criteria("10", 2, 4));
        assertEquals(Arrays.asList("1005", "1006", "1007", "1008"), numbers(page.getOrders()));
        assertEquals(Integer.valueOf(10), page.getTotalResults());
        // Page 3 of size 4 is the last, partly filled page: results 9 and 10 of ten.
        assertEquals(Arrays.asList("1009", "1010"), numbers(orderService.readOrdersForStore(order.getStore(),
                criteria(null, 3, 4)).getOrders()));
        // With the store given as well, query 1001 finds just that order.
        assertEquals(1, orderService.findOrdersForCustomer(demo, criteria("1001", 1, 4), order.getStore()).getOrders().size());
        assertEquals(Arrays.asList("1003", "1004"), numbers(orderService.findOrdersForCustomer(demo, 2, 2)));
        assertEquals(Arrays.asList("1001", "1002"), numbers(orderService.readOrdersForStore(order.getStore().getId(), 0, 2)));
        assertTrue(numbers(orderService.readOrdersForStore(order.getStore(), order.getStatus(), 0, 10)).contains("1010"));
        assertTrue(numbers(orderService.findOrdersWithCustomerStoreStatus(demo, order.getStore(), order.getStatus()))
                .contains("1010"));
        // Status filtering takes type strings. A type no order has, NAMED, yields a total of 0.
        assertTrue(numbers(orderService.findOrdersPaginated(demo, criteria(null, 1, 10),
                Arrays.asList(order.getStatus().getType())).getOrders()).contains("1010"));
        assertEquals(0, orderService.findOrdersPaginated(demo, criteria(null, 1, 10), Arrays.asList("NAMED"))
                .getTotalResults().intValue());

        // Archiving makes the order inactive. It then drops out of customer search, and the total
        // for query 10 falls from ten to nine.
        orderService.archiveOrder(order);
        assertFalse(reload("1010").isActive());
        assertEquals(0, orderService.findOrdersForCustomerBySearch(demo, "1010").size());
        assertEquals(Integer.valueOf(9), orderService.findOrdersForCustomer(demo, criteria("10", 1, 4)).getTotalResults());
    }

    @Test
    public void attributesAndAlbumOrders() {
        Customer demo = customerService.readCustomerByUsername("demo");
        Order order = orderService.findOrderByOrderNumber("1002");
        // A missing attribute name is expected to give null rather than an exception.
        assertNull(orderService.findAttributeByName(order, "type"));
        OrderAttribute type = orderService.createAttribute();
        type.setName("type");
        type.setValue("album");
        type.setOrder(order);
        orderService.saveAttribute(type);
        OrderAttribute note = orderService.createAttribute();
        note.setName("note");
        note.setValue("v1");
        note.setOrder(order);
        // Both the single and the list form of saveAttribute are used, so each is shown to
        // persist.
        orderService.saveAttribute(new ArrayList<OrderAttribute>(Arrays.asList(note)));
        // Clearing forces the reread to come from stored rows rather than from cached entities.
        em.clear();
        order = orderService.findOrderByOrderNumber("1002");
        assertEquals("album", orderService.findAttributeByName(order, "type").getValue());
        // The type attribute's value selects album or video orders. album finds 1002 for demo;
        // video finds none.
        assertEquals(Arrays.asList("1002"), numbers(orderService.findAlbumVideoOrdersForCustomer(demo, 0, 10, "album")));
        assertEquals(0, orderService.findAlbumVideoOrdersForCustomer(demo, 0, 10, "video").size());

        note = orderService.findAttributeByName(order, "note");
        note.setValue("v2");
        // With an empty item attribute list, saveAttributes only updates the order attribute.
        orderService.saveAttributes(note, new ArrayList<OrderItemAttribute>());
        em.clear();
        assertEquals("v2", orderService.findAttributeByName(orderService.findOrderByOrderNumber("1002"), "note").getValue());
    }

    @Test
    public void oldestOrdersLastModifiedBeforeTheDate() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Order order = orderService.findOrderByOrderNumber("1002");
        // A cutoff far in the future includes every order with this status. The loop then expects
        // them ordered by last update, oldest first, with equal timestamps allowed.
        List<Order> oldest = orderService.findOldestOrders(order.getStatus(), format.parse("2099-01-01 00:00:00"), 100);
        assertTrue(numbers(oldest).contains("1002"));
        for (int i = 1; i < oldest.size(); i++) {
            assertFalse(oldest.get(i).getAuditable().getDateUpdated().before(oldest.get(i - 1).getAuditable().getDateUpdated()));
        }
        // The last argument caps the count, so 1 returns a single order.
        assertEquals(1, orderService.findOldestOrders(order.getStatus(), format.parse("2099-01-01 00:00:00"), 1).size());
        // A cutoff before the matching orders' last updates returns none.
        assertEquals(0, orderService.findOldestOrders(order.getStatus(), format.parse("2026-12-01 09:00:00"), 100).size());
    }
}
