package com.jalmevel.order.service;

import com.jalmevel.search.domain.OrderSearchCriteria;
import com.jalmevel.search.domain.OrderSearchResult;
import com.jalmevel.store.domain.EternalStore;

import java.util.Date;
import java.util.List;

import org.broadleafcommerce.common.time.SystemTime;
import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.order.domain.OrderAttribute;
import org.broadleafcommerce.core.order.domain.OrderItemAttribute;
import org.broadleafcommerce.core.order.service.OrderServiceImpl;
import org.broadleafcommerce.core.order.service.type.OrderStatus;
import org.broadleafcommerce.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("etnOrderService")
public class EternalOrderServiceImpl extends OrderServiceImpl implements EternalOrderService {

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
        throw new UnsupportedOperationException("findOrdersForCustomerBySearch");
    }

    @Override
    public List<Order> findOrdersForStoreBySearch(EternalStore eternalStore, String searchString) {
        throw new UnsupportedOperationException("findOrdersForStoreBySearch");
    }

    @Override
    public OrderSearchResult readOrdersForStore(EternalStore eternalStore, OrderSearchCriteria orderSearchCriteria) {
        throw new UnsupportedOperationException("readOrdersForStore");
    }

    @Override
    public List<Order> readOrdersForStore(EternalStore store, OrderStatus status, int firstResult, int maxResults) {
        throw new UnsupportedOperationException("readOrdersForStore");
    }

    @Override
    public OrderSearchResult findOrdersForCustomer(Customer customer, OrderSearchCriteria orderSearchCriteria) {
        throw new UnsupportedOperationException("findOrdersForCustomer");
    }

    @Override
    public OrderSearchResult findOrdersForCustomer(Customer customer, OrderSearchCriteria orderSearchCriteria,
                                            EternalStore etnStore) {
        throw new UnsupportedOperationException("findOrdersForCustomer");
    }

    @Override
    public List<Order> readOrdersForStore(Long etnStoreId, int firstResult, int maxResults) {
        throw new UnsupportedOperationException("readOrdersForStore");
    }

    @Override
    public OrderAttribute createAttribute() {
        throw new UnsupportedOperationException("createAttribute");
    }

    @Override
    public OrderAttribute saveAttribute(OrderAttribute attr) {
        throw new UnsupportedOperationException("saveAttribute");
    }

    @Override
    public List<OrderAttribute> saveAttribute(List<OrderAttribute> attrs) {
        throw new UnsupportedOperationException("saveAttribute");
    }

    @Override
    public OrderAttribute findAttributeByName(Order order, String string) {
        throw new UnsupportedOperationException("findAttributeByName");
    }

    @Override
    public void archiveOrder(Order order) {
        throw new UnsupportedOperationException("archiveOrder");
    }

    @Override
    public List<Order> findOrdersWithCustomerStoreStatus(Customer customer, EternalStore store, OrderStatus os) {
        throw new UnsupportedOperationException("findOrdersWithCustomerStoreStatus");
    }

    @Override
    public List<Order> findOldestOrders(OrderStatus orderStatus, Date lastModifiedDate, int maxResults) {
        throw new UnsupportedOperationException("findOldestOrders");
    }

    @Override
    public void saveAttributes(OrderAttribute attribute, List<OrderItemAttribute> itemAttributes) {
        throw new UnsupportedOperationException("saveAttributes");
    }

    @Override
    public List<Order> findOrdersForCustomer(Customer customer, int startIndex, int pageSize) {
        throw new UnsupportedOperationException("findOrdersForCustomer");
    }

    @Override
    public List<Order> findAlbumVideoOrdersForCustomer(Customer customer, int first, int max, String type) {
        throw new UnsupportedOperationException("findAlbumVideoOrdersForCustomer");
    }

    @Override
    public OrderSearchResult findOrdersPaginated(Customer customer, OrderSearchCriteria orderSearchCriteria, List<String> orderStatuses) {
        throw new UnsupportedOperationException("findOrdersPaginated");
    }
}
