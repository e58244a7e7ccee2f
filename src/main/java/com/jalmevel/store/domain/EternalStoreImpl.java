/*
 * Maps a store to ETN_STORE as a JPA entity with a required name, an address, a referral code, its
 * payment accounts, an active flag with start and end dates, and two further switches. The
 * accessors only read and write fields; the link to payment accounts is written from the account
 * side, so callers must set both ends to keep them in step.
 */
package com.jalmevel.store.domain;

import com.jalmevel.profile.domain.EternalAddress;
import com.jalmevel.profile.domain.EternalAddressImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "ETN_STORE")
public class EternalStoreImpl implements EternalStore {

    private static final long serialVersionUID = 1L;

    /**
     * Ids come from Broadleaf's table-based generator, keyed by the segment_value given here.
     */
    @Id
    @GeneratedValue(generator = "EternalStoreId")
    @GenericGenerator(name = "EternalStoreId", strategy = "org.broadleafcommerce.common.persistence.IdOverrideTableGenerator",
        parameters = { @Parameter(name = "segment_value", value = "EternalStoreImpl"),
            @Parameter(name = "entity_name", value = "com.jalmevel.store.domain.EternalStoreImpl") })
    @Column(name = "STORE_ID")
    protected Long id;

    /**
     * Nulls are refused by the column, not by setName, so a nameless store fails only when it is
     * saved.
     */
    @Column(name = "NAME", nullable = false)
    protected String name;

    /**
     * Several stores may share one address row; targetEntity gives the concrete class behind the
     * interface type.
     */
    @ManyToOne(targetEntity = EternalAddressImpl.class)
    @JoinColumn(name = "ADDRESS_ID")
    protected EternalAddress address;

    @Column(name = "REFERRAL_CODE")
    protected String referralCode;

    /**
     * mappedBy makes this the inverse side: the link is stored in each account's STORE_ID, so
     * adding an account to this list alone writes nothing; call setStore on the account. The list
     * starts empty, so a new store reports no accounts rather than null.
     */
    @OneToMany(mappedBy = "store", targetEntity = StorePaymentAccountImpl.class)
    protected List<StorePaymentAccount> paymentAccounts = new ArrayList<StorePaymentAccount>();

    /**
     * A Boolean that has never been set stays null, and unboxing it in a condition throws a
     * NullPointerException.
     */
    @Column(name = "ACTIVE")
    protected Boolean active;

    /**
     * isActive returns only the stored flag and never compares these dates with the current time.
     */
    @Column(name = "ACTIVE_START_DATE")
    protected Date activeStartDate;

    @Column(name = "ACTIVE_END_DATE")
    protected Date activeEndDate;

    /**
     * Like active, both of these flags may be null when unset.
     */
    @Column(name = "ACTIVE_PAY_AUTH")
    protected Boolean activePayAuth;

    @Column(name = "ACTIVE_DIRECT_SHIPPING")
    protected Boolean activeDirectShipping;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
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
    public EternalAddress getAddress() {
        return address;
    }

    @Override
    public void setAddress(EternalAddress address) {
        this.address = address;
    }

    @Override
    public String getReferralCode() {
        return referralCode;
    }

    @Override
    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    @Override
    public List<StorePaymentAccount> getPaymentAccounts() {
        // Returns the live list, so changes a caller makes to it alter this entity directly.
        return paymentAccounts;
    }

    @Override
    public void setPaymentAccounts(List<StorePaymentAccount> paymentAccounts) {
        // Replacing the list leaves each account's own store field untouched.
        this.paymentAccounts = paymentAccounts;
    }

    @Override
    public Boolean isActive() {
        return active;
    }

    @Override
    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public Date getActiveStartDate() {
        return activeStartDate;
    }

    @Override
    public void setActiveStartDate(Date activeStartDate) {
        this.activeStartDate = activeStartDate;
    }

    @Override
    public Date getActiveEndDate() {
        return activeEndDate;
    }

    @Override
    public void setActiveEndDate(Date activeEndDate) {
        this.activeEndDate = activeEndDate;
    }

    @Override
    public Boolean getActivePayAuth() {
        return activePayAuth;
    }

    @Override
    public void setActivePayAuth(Boolean activePayAuth) {
        this.activePayAuth = activePayAuth;
    }

    @Override
    public Boolean getActiveDirectShipping() {
        return activeDirectShipping;
    }

    @Override
    public void setActiveDirectShipping(Boolean activeDirectShipping) {
        this.activeDirectShipping = activeDirectShipping;
    }
}
