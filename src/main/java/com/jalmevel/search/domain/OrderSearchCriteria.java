package com.jalmevel.search.domain;

/**
 * What a paginated order search asks for, after Broadleaf's ProductSearchCriteria: a query matched
 * against the order number and name, the page (1 is the first) and the page size.
 */
public class OrderSearchCriteria {

    protected String query;
    protected Integer page;
    protected Integer pageSize;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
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
