/*
 * Serializable contract for a county record with an optional id, a required name and a required
 * City, forming the chain County to City to State.
 */
package com.jalmevel.profile.domain;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface County extends Serializable {
    
    void setId(@Nullable Long id);
    
    @Nullable
    Long getId();
  
    void setName(@Nonnull String name);
   
    @Nonnull
    String getName();
    
    void setCity(@Nonnull City city);

    @Nonnull
    City getCity();
}
