/*
 * Queries and updates the shop's orders on top of Broadleaf's order service. Every finder builds a
 * JPQL string from ACTIVE_ORDERS plus a condition, then bind sets the archived flag and the
 * caller's name-value pairs, so all of them leave out archived orders. search adds an optional
 * text filter, turns page and page size into offset and limit, and runs a count with the same
 * condition. Archiving, submitting and attribute saving write through the order DAO or the entity
 * manager inside blTransactionManager transactions.
 */
package com.jalmevel.order.service;

import com.jalmevel.search.domain.OrderSearchCriteria;
import com.jalmevel.search.domain.OrderSearchResult;
import com.jalmevel.store.domain.EternalStore;

import com.jalmevel.order.domain.EternalOrderImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import org.broadleafcommerce.common.time.SystemTime;
import org.apache.commons.lang.StringUtils;
import org.broadleafcommerce.common.persistence.Status;
import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.order.domain.OrderAttribute;
import org.broadleafcommerce.core.order.domain.OrderAttributeImpl;
import org.broadleafcommerce.core.order.domain.OrderItemAttribute;
import org.broadleafcommerce.core.order.service.OrderServiceImpl;
import org.broadleafcommerce.core.order.service.type.OrderStatus;
import org.broadleafcommerce.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("etnOrderService")
public class EternalOrderServiceImpl extends OrderServiceImpl implements EternalOrderService {

    /** the shop's orders that are not archived */
    protected static final String ACTIVE_ORDERS = "FROM " + EternalOrderImpl.class.getName()
            + " o WHERE (o.archiveStatus.archived IS NULL OR o.archiveStatus.archived <> :archived)";

    /**
     * Expects a bound parameter named search; callers wrap the text in % so it matches anywhere in
     * the order number or name.
     */
    protected static final String MATCHES_SEARCH = " AND (o.orderNumber LIKE :search OR o.name LIKE :search)";

    @PersistenceContext(unitName = "blPU")
    protected EntityManager em;

    /**
     * The active orders that match the condition, in the given order, from firstResult, at most maxResults.
     * params holds the condition's parameters, as name and value in turn.
     */
    protected List<Order> findActive(String condition, String orderBy, int firstResult, int maxResults, Object... params) {
        // The condition is appended straight after the WHERE clause, so it must begin with " AND
        // "; orderBy is pasted in as given.
        return bind(em.createQuery("SELECT o " + ACTIVE_ORDERS + condition + " ORDER BY " + orderBy, Order.class), params)
                .setFirstResult(firstResult).setMaxResults(maxResults).getResultList();
    }

    protected List<Order> findAllActive(String condition, Object... params) {
        // Integer.MAX_VALUE as the limit returns every match, ordered by id.
        return findActive(condition, "o.id", 0, Integer.MAX_VALUE, params);
    }

    /** sets the archived flag and the condition's parameters, given as name and value in turn */
    protected <T> TypedQuery<T> bind(TypedQuery<T> query, Object... params) {
        // 'Y' is the value archiveOrder writes, so this excludes archived orders, while null or
        // any other flag counts as active.
        query.setParameter("archived", 'Y');
        // Reads params two at a time: ("store", s, "status", "X") sets :store and :status. An odd
        // count makes params[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            query.setParameter((String) params[i], params[i + 1]);
        }
        return query;
    }

    /**
     * One page of the active orders that match the condition and the criteria's query (1 is the first page).
     */
    protected OrderSearchResult search(OrderSearchCriteria criteria, String condition, Object... params) {
        if (StringUtils.isNotBlank(criteria.getQuery())) {
            condition += MATCHES_SEARCH;
            // The array is copied before growing, so the caller's varargs array is left unchanged;
            // the two new slots bind the search text.
            params = Arrays.copyOf(params, params.length + 2);
            params[params.length - 2] = "search";
            params[params.length - 1] = "%" + criteria.getQuery() + "%";
        }
        // A missing page or page size defaults to the first page of ten.
        int page = criteria.getPage() == null ? 1 : criteria.getPage();
        int pageSize = criteria.getPageSize() == null ? 10 : criteria.getPageSize();
        TypedQuery<Long> count = bind(em.createQuery("SELECT COUNT(o) " + ACTIVE_ORDERS + condition, Long.class), params);
        OrderSearchResult result = new OrderSearchResult();
        // The offset is (page - 1) * pageSize: page 3 with size 10 starts at result 20 and returns
        // at most 10 orders. Page 0 gives a negative offset, which setFirstResult rejects with
        // IllegalArgumentException.
        result.setOrders(findActive(condition, "o.id", (page - 1) * pageSize, pageSize, params));
        // The count uses the same condition and parameters as the page, so totalResults covers
        // every match, not only this page.
        result.setTotalResults(count.getSingleResult().intValue());
        result.setPage(page);
        result.setPageSize(pageSize);
        return result;
    }

    /**
     * Stamps the order's submit date and saves it, keeping the status that the caller has set.
     */
    @Override
    @Transactional("blTransactionManager")
    public void submitOrder(Order order) {
        order.setSubmitDate(SystemTime.asDate());
        orderDao.save(order);
    }

    @Override
    public List<Order> findOrdersForCustomerBySearch(Customer customer, String searchString) {
        // The search text is wrapped in %, so "abc" matches any order number or name containing
        // abc.
        return findAllActive(" AND o.customer = :customer" + MATCHES_SEARCH, "customer", customer, "search", "%" + searchString + "%");
    }

    @Override
    public List<Order> findOrdersForStoreBySearch(EternalStore eternalStore, String searchString) {
        return findAllActive(" AND o.store = :store" + MATCHES_SEARCH, "store", eternalStore, "search", "%" + searchString + "%");
    }

    @Override
    public OrderSearchResult readOrdersForStore(EternalStore eternalStore, OrderSearchCriteria orderSearchCriteria) {
        return search(orderSearchCriteria, " AND o.store = :store", "store", eternalStore);
    }

    @Override
    public List<Order> readOrdersForStore(EternalStore store, OrderStatus status, int firstResult, int maxResults) {
        // Status is matched by its type code, the string stored in the status column; a null
        // status throws a NullPointerException on getType.
        return findActive(" AND o.store = :store AND o.status = :status", "o.id", firstResult, maxResults,
                "store", store, "status", status.getType());
    }

    @Override
    public OrderSearchResult findOrdersForCustomer(Customer customer, OrderSearchCriteria orderSearchCriteria) {
        return search(orderSearchCriteria, " AND o.customer = :customer", "customer", customer);
    }

    @Override
    public OrderSearchResult findOrdersForCustomer(Customer customer, OrderSearchCriteria orderSearchCriteria,
                                                   EternalStore etnStore) {
        return search(orderSearchCriteria, " AND o.customer = :customer AND o.store = :store", "customer", customer,
                "store", etnStore);
    }

    @Override
    public List<Order> readOrdersForStore(Long etnStoreId, int firstResult, int maxResults) {
        return findActive(" AND o.store.id = :storeId", "o.id", firstResult, maxResults, "storeId", etnStoreId);
    }

    @Override
    public OrderAttribute createAttribute() {
        return new OrderAttributeImpl();
    }

    @Override
    @Transactional("blTransactionManager")
    public OrderAttribute saveAttribute(OrderAttribute attr) {
        // Returns the managed copy from merge; the argument itself stays detached.
        return em.merge(attr);
    }

    @Override
    @Transactional("blTransactionManager")
    public List<OrderAttribute> saveAttribute(List<OrderAttribute> attrs) {
        for (int i = 0; i < attrs.size(); i++) {
            // Each element is replaced in place by its managed copy, so the caller's list must
            // support set, and the same list is returned.
            attrs.set(i, em.merge(attrs.get(i)));
        }
        return attrs;
    }

    @Override
    public OrderAttribute findAttributeByName(Order order, String string) {
        List<OrderAttribute> attributes = em.createQuery("SELECT a FROM " + OrderAttributeImpl.class.getName()
                + " a WHERE a.order = :order AND a.name = :name", OrderAttribute.class)
                .setParameter("order", order).setParameter("name", string).getResultList();
        // With several attributes of that name, the first row returned wins; the query has no
        // ORDER BY, so which one is not fixed. No match gives null.
        return attributes.isEmpty() ? null : attributes.get(0);
    }

    /**
     * Sets the order's ArchiveStatus: the order is no longer active, and the searches leave it out.
     */
    @Override
    @Transactional("blTransactionManager")
    public void archiveOrder(Order order) {
        ((Status) order).setArchived('Y');
        // Saving stores the 'Y' flag, after which every finder in this class skips the order,
        // since bind excludes 'Y'.
        orderDao.save(order);
    }

    @Override
    public List<Order> findOrdersWithCustomerStoreStatus(Customer customer, EternalStore store, OrderStatus os) {
        return findAllActive(" AND o.customer = :customer AND o.store = :store AND o.status = :status",
                "customer", customer, "store", store, "status", os.getType());
    }

    @Override
    public List<Order> findOldestOrders(OrderStatus orderStatus, Date lastModifiedDate, int maxResults) {
        // Sorted by last update ascending, so the oldest orders with that status updated before
        // the date come first, up to maxResults.
        return findActive(" AND o.status = :status AND o.auditable.dateUpdated < :date", "o.auditable.dateUpdated", 0,
                maxResults, "status", orderStatus.getType(), "date", lastModifiedDate);
    }

    @Override
    @Transactional("blTransactionManager")
    public void saveAttributes(OrderAttribute attribute, List<OrderItemAttribute> itemAttributes) {
        // Merges the attribute and each item attribute separately; the merged copies are not
        // returned, so the arguments stay detached.
        em.merge(attribute);
        for (OrderItemAttribute itemAttribute : itemAttributes) {
            em.merge(itemAttribute);
        }
    }

    @Override
    public List<Order> findOrdersForCustomer(Customer customer, int startIndex, int pageSize) {
        return findActive(" AND o.customer = :customer", "o.id", startIndex, pageSize, "customer", customer);
    }

    /**
     * The customer's orders whose order attribute "type" holds the given type (album or video), the plainest
     * reading of the interface's description.
     */
    @Override
    public List<Order> findAlbumVideoOrdersForCustomer(Customer customer, int first, int max, String type) {
        // The EXISTS subquery is correlated on o, so an order with several matching "type"
        // attributes is still returned only once.
        return findActive(" AND o.customer = :customer AND EXISTS (SELECT a FROM " + OrderAttributeImpl.class.getName()
                + " a WHERE a.order = o AND a.name = 'type' AND a.value = :type)", "o.id", first, max,
                "customer", customer, "type", type);
    }

    @Override
    public OrderSearchResult findOrdersPaginated(Customer customer, OrderSearchCriteria orderSearchCriteria,
                                                 List<String> orderStatuses) {
        // orderStatuses holds status type codes, bound as a collection for the IN list.
        return search(orderSearchCriteria, " AND o.customer = :customer AND o.status IN (:statuses)", "customer",
                customer, "statuses", orderStatuses);
    }
}
