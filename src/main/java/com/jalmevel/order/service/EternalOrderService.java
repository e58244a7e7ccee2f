package com.jalmevel.order.service;

import com.jalmevel.search.domain.OrderSearchCriteria;
import com.jalmevel.search.domain.OrderSearchResult;
import com.jalmevel.store.domain.EternalStore;

import java.util.Date;
import java.util.List;

import org.broadleafcommerce.core.order.domain.Order;
import org.broadleafcommerce.core.order.domain.OrderAttribute;
import org.broadleafcommerce.core.order.domain.OrderItemAttribute;
import org.broadleafcommerce.core.order.service.OrderService;
import org.broadleafcommerce.core.order.service.type.OrderStatus;
import org.broadleafcommerce.profile.core.domain.Customer;

public interface EternalOrderService extends OrderService  {
    
    /**
     * Finds all orders for the given customer that match the searchString.
     * @param customer
     * @param searchString
     * @return
     */
    List<Order> findOrdersForCustomerBySearch(Customer customer, String searchString);
    
    /**
     * Finds all orders for the given store that match the searchString.
     * @param eternalStore
     * @param searchString
     * @return
     */
    List<Order> findOrdersForStoreBySearch(EternalStore eternalStore, String searchString);
    
    
    /**
     * Paginated search for orders by OrderSearchCriteria
     * @param eternalStore
     * @param orderSearchCriteria
     * @return
     */
    OrderSearchResult readOrdersForStore(EternalStore eternalStore, OrderSearchCriteria orderSearchCriteria);

    /**
     * Finds all orders for the given store with the specified status.
     * @param store
     * @param status
     * @return
     */
    List<Order> readOrdersForStore(EternalStore store, OrderStatus status, int firstResult, int maxResults);
    
    /**
     * Paginated search for customer orders by OrderSearchCriteria
     * @param customer
     * @param orderSearchCriteria
     * @return
     */
    OrderSearchResult findOrdersForCustomer(Customer customer, OrderSearchCriteria orderSearchCriteria);
    
    /**
     * Paginated search for customer orders by OrderSearchCriteria and EternalStore
     * @param customer
     * @param orderSearchCriteria
     * @param etnStore
     * @return
     */
    OrderSearchResult findOrdersForCustomer(Customer customer, OrderSearchCriteria orderSearchCriteria,
                                            EternalStore etnStore);

    /**
     * Finds all orders for the given store.
     * @param etnStoreId
     * @return
     */
    List<Order> readOrdersForStore(Long etnStoreId, int firstResult, int maxResults);
    
    /**
     * Creates a new order attribute.
     * @return OrderAttribute
     */
    OrderAttribute createAttribute();

    /**
     * Creates or updates an order attribute info in the data store.
     */
    OrderAttribute saveAttribute(OrderAttribute attr);
    
    /**
     * Creates or updates a list of order attributes in the data store.
     */
    List<OrderAttribute> saveAttribute(List<OrderAttribute> attrs);

    /**
     * Returns an OrderAttribute by name.
     * 
     * @param order
     * @param string the attribute name
     * @return OrderAttribute
     */
    OrderAttribute findAttributeByName(Order order, String string);
    /**
     * Archives an order.
     * 
     * @param order
     */
    public void archiveOrder(Order order);
    
    /**
     * Method will find all orders related to the specified customer / store and OrderStatus 
     */
    List<Order> findOrdersWithCustomerStoreStatus(Customer customer, EternalStore store, OrderStatus os);
    
    /**
     * Returns the orders that were last modified before the given lastModifiedDate.
     * @param orderStatus
     * @param lastModifiedDate
     * @param maxResults
     * @return
     */
    List<Order> findOldestOrders(OrderStatus orderStatus, Date lastModifiedDate, int maxResults);
 
    /**
     * Saves a list of order item attributes.
     */
    void saveAttributes(OrderAttribute attribute, List<OrderItemAttribute> itemAttributes);
    /**
     * Returns all the orders for a given customer.
     * 
     * @param customer
     * @return List of orders
     */
    List<Order> findOrdersForCustomer(Customer customer, int startIndex, int pageSize);
  
    /**
     * Submits the given order.
     * @param order
     * 
     */
    void submitOrder(Order order);
    
    
    /**
     * Returns the album / video orders of the given customer for the passed type
     * @param customer
     * @param type
     * @return
     */
    List<Order> findAlbumVideoOrdersForCustomer(Customer customer, int first, int max, String type);
    
    
    OrderSearchResult findOrdersPaginated(Customer customer, OrderSearchCriteria orderSearchCriteria, List<String> orderStatuses);

}
