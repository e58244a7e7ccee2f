/*
 * Extends Broadleaf's Address with non-null City and County references, so an address can name its
 * city and county through these domain types.
 */
package com.jalmevel.profile.domain;

import javax.annotation.Nonnull;

import org.broadleafcommerce.profile.core.domain.Address;

public interface EternalAddress extends Address {
    
    /**
     * The city
     */
    @Nonnull
    City getEternalCity();

    void setEternalCity(@Nonnull City city);

    /**
     * The county
     */
    @Nonnull
    County getEternalCounty();

    void setEternalCounty(@Nonnull County county);

}
