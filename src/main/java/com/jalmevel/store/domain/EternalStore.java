package com.jalmevel.store.domain;

import com.jalmevel.profile.domain.EternalAddress;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface EternalStore extends Serializable {

    public Long getId();

    void setId(Long id);
    
    @Nonnull
    String getName();
    
    void setName(@Nonnull String name);
    
    @Nonnull
    EternalAddress getAddress();
    
    void setAddress(@Nonnull EternalAddress address);
    
    @Nullable
    String getReferralCode();
    
    void setReferralCode(@Nullable String referralCode);
    
    List<StorePaymentAccount> getPaymentAccounts();
    
    void setPaymentAccounts(List<StorePaymentAccount> paymentAccounts);    
    
    Boolean isActive();
    
    void setActive(Boolean active);
    
    /**
     * Start date for the operational period of this store
     * @return
     */
    Date getActiveStartDate();
    
    /**
     * Sets the start date for the operational period of this store
     * @param activeStartDate
     */
    void setActiveStartDate(Date activeStartDate);
    
    /**
     * End date for the operational period of this store
     * @return
     */
    Date getActiveEndDate();
    
    void setActiveEndDate(Date activeEndDate);
    
    /**
     * If true, then the user is able to pay using the store
     * @return
     */
    Boolean getActivePayAuth();
    
    void setActivePayAuth(Boolean activePayAuth);
    
    /**
     * Whether direct shipping is active for this store
     * @return
     */
    Boolean getActiveDirectShipping();
    
    void setActiveDirectShipping(Boolean activeDirectShipping);
      
}
