/*
 * Empty interface in the chosen domain package that declares no members.
 */
package com.jalmevel.chosen.domain;

public interface EtnChosenOrderItemImage {
    
}
