package com.jalmevel.util;

import java.io.Serializable;

import org.broadleafcommerce.common.BroadleafEnumerationType;

/**
 * Base of the shop's extensible enumeration types, in Broadleaf's style: each subclass keeps a static
 * map of its instances, registers every instance it creates there and looks them up in getInstance(String).
 */
public abstract class EternalEnumerationType implements Serializable, BroadleafEnumerationType {

    private static final long serialVersionUID = 1L;

    private String type;
    private String friendlyType;

    protected EternalEnumerationType(final String type, final String friendlyType) {
        this.type = type;
        this.friendlyType = friendlyType;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getFriendlyType() {
        return friendlyType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EternalEnumerationType other = (EternalEnumerationType) obj;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        return true;
    }
}
