/*
 * Serializable value object pairing a customer id with a username. Equality and hashing both use
 * the two fields, and either field may be null. Because the setters change those fields, an
 * instance used as a hash key must not be mutated afterward.
 */
package com.braredex.ucrm.bean;

import java.io.Serializable;

/**
 * 群成员
 */
public class GroupHintBean implements Serializable {
    private String cust_id;
    private String username;

    public GroupHintBean(String cust_id, String username) {
        this.cust_id = cust_id;
        this.username = username;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass means an instance of a subclass never equals a GroupHintBean.
        if (o == null || getClass() != o.getClass()) return false;

        GroupHintBean that = (GroupHintBean) o;

        if (cust_id != null ? !cust_id.equals(that.cust_id) : that.cust_id != null)
            return false;
        return username != null ? username.equals(that.username) : that.username == null;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, so two null fields give 31 * 0 + 0 = 0.
        int result = cust_id != null ? cust_id.hashCode() : 0;
        result = 31 * result + (username != null ? username.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GroupHintBean{" +
                "cust_id='" + cust_id + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
