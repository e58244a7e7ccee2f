/*
 * Serializable contract for a payment account owned by an EternalStore, with getter and setter
 * pairs. It holds a display name, a StorePaymentAccountType, the holder's name, account number and
 * branch, a description and an active flag.
 */
package com.jalmevel.store.domain;

import com.jalmevel.store.type.StorePaymentAccountType;

import java.io.Serializable;

public interface StorePaymentAccount extends Serializable{

    Long getId();

    void setId(Long id);

    EternalStore getStore();

    void setStore(EternalStore store);

    String getName();

    void setName(String name);

    StorePaymentAccountType getType();

    void setType(StorePaymentAccountType type);

    String getAccountName();

    void setAccountName(String accountName);

    String getAccountNumber();

    void setAccountNumber(String accountNumber);

    /**
     * @return the accountBranch
     */
    String getAccountBranch();

    /**
     * @param accountBranch the accountBranch to set
     */
    void setAccountBranch(String accountBranch);

    String getDescription();

    void setDescription(String description);

    /**
     * Returns a boxed Boolean, so unboxing a null result in a condition throws
     * NullPointerException.
     */
    Boolean isActive();

    void setActive(Boolean active);
}
