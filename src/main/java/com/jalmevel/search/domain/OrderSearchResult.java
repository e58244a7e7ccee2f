/*
 * Carries one page of order search results: the orders on it plus the total count, page number and
 * page size a caller needs to page through them, e.g. 45 results at 20 per page give 3 pages.
 */
package com.jalmevel.search.domain;

import java.util.List;

import org.broadleafcommerce.core.order.domain.Order;

/**
 * One page of a paginated order search, after Broadleaf's ProductSearchResult.
 */
public class OrderSearchResult {

    /**
     * Every field is a wrapper type, so each reads as null until it is set.
     */
    protected List<Order> orders;
    protected Integer totalResults;
    protected Integer page;
    protected Integer pageSize;

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public Integer getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(Integer totalResults) {
        this.totalResults = totalResults;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
