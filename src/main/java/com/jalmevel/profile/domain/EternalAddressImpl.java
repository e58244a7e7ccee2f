/*
 * Extends Broadleaf's address entity with links to a city and a county, whose own columns live in
 * ETN_ADDRESS under the joined inheritance strategy; the accessors only get and set the two links.
 */
package com.jalmevel.profile.domain;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.broadleafcommerce.profile.core.domain.AddressImpl;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "ETN_ADDRESS")
public class EternalAddressImpl extends AddressImpl implements EternalAddress {

    private static final long serialVersionUID = 1L;

    /**
     * The city and the county are set separately, and nothing here checks that the county's own
     * city matches this one.
     */
    @ManyToOne(targetEntity = CityImpl.class)
    @JoinColumn(name = "CITY_ID")
    protected City eternalCity;

    @ManyToOne(targetEntity = CountyImpl.class)
    @JoinColumn(name = "COUNTY_ID")
    protected County eternalCounty;

    @Override
    public City getEternalCity() {
        return eternalCity;
    }

    @Override
    public void setEternalCity(City city) {
        this.eternalCity = city;
    }

    @Override
    public County getEternalCounty() {
        return eternalCounty;
    }

    @Override
    public void setEternalCounty(County county) {
        this.eternalCounty = county;
    }
}
