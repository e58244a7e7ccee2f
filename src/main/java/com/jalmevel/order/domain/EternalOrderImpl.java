/*
 * Extends the Broadleaf order entity with the shop's store, payment status, storage host,
 * direct-shipping flag, payment date and archive flag. These are stored in ETN_ORDER, which is
 * joined to the base order table. Payment status is held as its code string and converted on each
 * get and set. The archive flag lives in an embedded ArchiveStatus that the accessors recreate
 * when it is missing. isActive reads that flag, which the service's archive and search queries
 * also test.
 */
package com.jalmevel.order.domain;

import com.jalmevel.chosen.domain.EtnChosenOrderItemImage;
import com.jalmevel.order.service.type.EternalOrderStatus;
import com.jalmevel.order.type.PaymentStatus;
import com.jalmevel.store.domain.EternalStore;
import com.jalmevel.store.domain.EternalStoreImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.broadleafcommerce.common.persistence.ArchiveStatus;
import org.broadleafcommerce.common.persistence.Status;
import org.broadleafcommerce.core.order.domain.OrderImpl;

/**
 * JOINED inheritance puts these columns in their own table, so loading an order joins ETN_ORDER
 * with the parent order table by id.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "ETN_ORDER")
public class EternalOrderImpl extends OrderImpl implements EternalOrder, Status {

    private static final long serialVersionUID = 1L;

    static {
        // registers the shop's order statuses, so that an order read back finds its status
        EternalOrderStatus.UPLOADED.getType();
    }

    @ManyToOne(targetEntity = EternalStoreImpl.class)
    @JoinColumn(name = "STORE_ID")
    protected EternalStore store;

    @Column(name = "PAYMENT_STATUS")
    protected String paymentStatus;

    @Column(name = "STORAGE_HOST")
    protected String storageHost;

    @Column(name = "DIRECT_SHIPPING")
    protected Boolean directShipping;

    @Column(name = "DATE_PAYMENT")
    @Temporal(TemporalType.TIMESTAMP)
    protected Date datePayment;

    @Embedded
    protected ArchiveStatus archiveStatus = new ArchiveStatus();

    /** the chosen item images have no entity in the shop's code */
    @Transient
    protected List<EtnChosenOrderItemImage> chosenItemImages = new ArrayList<EtnChosenOrderItemImage>();

    @Override
    public EternalStore getStore() {
        return store;
    }

    @Override
    public void setStore(EternalStore store) {
        this.store = store;
    }

    @Override
    public PaymentStatus getPaymentStatus() {
        // Returns null when no code is stored or the stored code matches no PaymentStatus
        // constant.
        return PaymentStatus.getInstance(paymentStatus);
    }

    @Override
    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus == null ? null : paymentStatus.getType();
    }

    @Override
    public String getStorageHost() {
        return storageHost;
    }

    @Override
    public void setStorageHost(String storageHost) {
        this.storageHost = storageHost;
    }

    @Override
    public Boolean isDirectShipping() {
        return directShipping;
    }

    @Override
    public void setDirectShipping(Boolean directShipping) {
        this.directShipping = directShipping;
    }

    @Override
    public Character getArchived() {
        // The embedded value can come back null from the database when all its columns are null,
        // so it is recreated before use.
        if (archiveStatus == null) {
            archiveStatus = new ArchiveStatus();
        }
        return archiveStatus.getArchived();
    }

    @Override
    public void setArchived(Character archived) {
        if (archiveStatus == null) {
            archiveStatus = new ArchiveStatus();
        }
        archiveStatus.setArchived(archived);
    }

    @Override
    public boolean isActive() {
        // A null flag counts as 'N', so only an explicit 'Y' makes the order inactive: null gives
        // true, 'N' gives true, 'Y' gives false.
        return 'Y' != (getArchived() == null ? 'N' : getArchived());
    }

    @Override
    public Date getDatePayment() {
        return datePayment;
    }

    @Override
    public void setDatePayment(Date datePayment) {
        this.datePayment = datePayment;
    }

    @Override
    public List<EtnChosenOrderItemImage> getChosenItemImages() {
        return chosenItemImages;
    }

    @Override
    public void setChosenItemImages(List<EtnChosenOrderItemImage> chosenItemImages) {
        // Stores the caller's list itself; being transient, it is not saved, and an order loaded
        // again starts with an empty list.
        this.chosenItemImages = chosenItemImages;
    }
}
