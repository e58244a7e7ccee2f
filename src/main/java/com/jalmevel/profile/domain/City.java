/*
 * Serializable contract for a city record with an optional id, a required name and a required
 * Broadleaf State; County points to it.
 */
package com.jalmevel.profile.domain;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.broadleafcommerce.profile.core.domain.State;

public interface City extends Serializable {
    
    void setId(@Nullable Long id);
    
    @Nullable
    Long getId();
  
    void setName(@Nonnull String name);
   
    @Nonnull
    String getName();
    
    void setState(@Nonnull State state);

    @Nonnull
    State getState();
}
