package com.jalmevel.order.domain;

import com.jalmevel.chosen.domain.EtnChosenOrderItemImage;
import com.jalmevel.order.type.PaymentStatus;
import com.jalmevel.store.domain.EternalStore;

import java.util.Date;
import java.util.List;

import org.broadleafcommerce.core.order.domain.Order;

public interface EternalOrder  extends Order {
    
    /**
     * Returns the store that the order is assigned to
     * @return EternalStore
     */
    public EternalStore getStore();
    
    /**
     * Sets the store that the order is assigned to
     * @param store
     */
    void setStore(EternalStore store);

    PaymentStatus getPaymentStatus();

    void setPaymentStatus(PaymentStatus paymentStatus);
    
    public String getStorageHost();
    
    void setStorageHost(String storageHost);
    
    Boolean isDirectShipping();
    
    void setDirectShipping(Boolean directShipping);
    
    public boolean isActive();
    
    Date getDatePayment();
    void setDatePayment(Date datePayment);
    
    public List<EtnChosenOrderItemImage> getChosenItemImages();
    public void setChosenItemImages( List<EtnChosenOrderItemImage> chosenItemImages);
    
    
}
