/*
 * Maps a city to ETN_CITY with a generated id, a required name and an optional link to the
 * Broadleaf state or province it lies in.
 */
package com.jalmevel.profile.domain;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.broadleafcommerce.profile.core.domain.State;
import org.broadleafcommerce.profile.core.domain.StateImpl;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "ETN_CITY")
public class CityImpl implements City {

    private static final long serialVersionUID = 1L;

    /**
     * The id comes from Broadleaf's table generator, using the row for segment CityImpl.
     */
    @Id
    @GeneratedValue(generator = "CityId")
    @GenericGenerator(name = "CityId", strategy = "org.broadleafcommerce.common.persistence.IdOverrideTableGenerator",
        parameters = { @Parameter(name = "segment_value", value = "CityImpl"),
            @Parameter(name = "entity_name", value = "com.jalmevel.profile.domain.CityImpl") })
    @Column(name = "CITY_ID")
    protected Long id;

    /**
     * nullable = false makes the NAME column NOT NULL when the schema is generated, so a city must
     * be saved with a name.
     */
    @Column(name = "NAME", nullable = false)
    protected String name;

    /**
     * The join column STATE_PROV_REGION holds the StateImpl key; a city may have no state, since
     * the relation is optional by default.
     */
    @ManyToOne(targetEntity = StateImpl.class)
    @JoinColumn(name = "STATE_PROV_REGION")
    protected State state;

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
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }
}
