/*
 * Maps a county to the ETN_COUNTY table as a JPA entity with a generated id, a required name and
 * an optional link to one city; the accessors only read and write these fields.
 */
package com.jalmevel.profile.domain;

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
@Table(name = "ETN_COUNTY")
public class CountyImpl implements County {

    private static final long serialVersionUID = 1L;

    /**
     * Ids come from Broadleaf's table-based generator, where the segment_value picks the row that
     * holds this entity's next value.
     */
    @Id
    @GeneratedValue(generator = "CountyId")
    @GenericGenerator(name = "CountyId", strategy = "org.broadleafcommerce.common.persistence.IdOverrideTableGenerator",
        parameters = { @Parameter(name = "segment_value", value = "CountyImpl"),
            @Parameter(name = "entity_name", value = "com.jalmevel.profile.domain.CountyImpl") })
    @Column(name = "COUNTY_ID")
    protected Long id;

    /**
     * The column refuses nulls but the setter does not check, so a county with no name fails only
     * when it is written.
     */
    @Column(name = "NAME", nullable = false)
    protected String name;

    /**
     * Many counties may point at one city through CITY_ID; targetEntity names the concrete class
     * because the field is typed by the interface.
     */
    @ManyToOne(targetEntity = CityImpl.class)
    @JoinColumn(name = "CITY_ID")
    protected City city;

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
    public City getCity() {
        return city;
    }

    @Override
    public void setCity(City city) {
        this.city = city;
    }
}
