/*
 * Maps a store's payment account to ETN_STORE_PAYMENT_ACCOUNT as a JPA entity. It owns the link to
 * its store through STORE_ID and keeps its kind as a plain string code. Reading the kind turns
 * that code back into a StorePaymentAccountType through that class's registry; writing stores the
 * code again.
 */
package com.jalmevel.store.domain;

import com.jalmevel.store.type.StorePaymentAccountType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "ETN_STORE_PAYMENT_ACCOUNT")
public class StorePaymentAccountImpl implements StorePaymentAccount {

    private static final long serialVersionUID = 1L;

    /**
     * Ids come from Broadleaf's table-based generator, keyed by the segment_value given here.
     */
    @Id
    @GeneratedValue(generator = "StorePaymentAccountId")
    @GenericGenerator(name = "StorePaymentAccountId", strategy = "org.broadleafcommerce.common.persistence.IdOverrideTableGenerator",
        parameters = { @Parameter(name = "segment_value", value = "StorePaymentAccountImpl"),
            @Parameter(name = "entity_name", value = "com.jalmevel.store.domain.StorePaymentAccountImpl") })
    @Column(name = "ACCOUNT_ID")
    protected Long id;

    /**
     * This is the owning side: setting the store here is what writes STORE_ID and makes the
     * account show up in the store's list when the store is next loaded.
     */
    @ManyToOne(targetEntity = EternalStoreImpl.class)
    @JoinColumn(name = "STORE_ID")
    protected EternalStore store;

    @Column(name = "NAME")
    protected String name;

    /**
     * The column holds the code string, such as ALIPAY, rather than the type object.
     */
    @Column(name = "TYPE")
    protected String type;

    @Column(name = "ACCOUNT_NAME")
    protected String accountName;

    @Column(name = "ACCOUNT_NUMBER")
    protected String accountNumber;

    @Column(name = "ACCOUNT_BRANCH")
    protected String accountBranch;

    @Column(name = "DESCRIPTION")
    protected String description;

    /**
     * May be null when unset, and unboxing it in a condition would then throw.
     */
    @Column(name = "ACTIVE")
    protected Boolean active;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public EternalStore getStore() {
        return store;
    }

    @Override
    public void setStore(EternalStore store) {
        this.store = store;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public StorePaymentAccountType getType() {
        // Looks the code up in the registry. A null column, or a code that no instance has
        // registered, gives null instead of an error.
        return StorePaymentAccountType.getInstance(type);
    }

    @Override
    public void setType(StorePaymentAccountType type) {
        // A null type clears the column. Otherwise the code is stored, so setType(ALIPAY) writes
        // "ALIPAY" and getType then returns that same ALIPAY instance.
        this.type = type == null ? null : type.getType();
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public String getAccountNumber() {
        return accountNumber;
    }

    @Override
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public String getAccountBranch() {
        return accountBranch;
    }

    @Override
    public void setAccountBranch(String accountBranch) {
        this.accountBranch = accountBranch;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Boolean isActive() {
        return active;
    }

    @Override
    public void setActive(Boolean active) {
        this.active = active;
    }
}
