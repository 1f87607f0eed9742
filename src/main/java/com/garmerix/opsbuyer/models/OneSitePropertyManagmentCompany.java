/*
 * Plain holder for a pair of Long values, pk and id, with an empty constructor, a constructor
 * taking both, and a getter and setter for each; nothing is checked or derived.
 */
package com.garmerix.opsbuyer.models;

/**
 * Entity mapped to table "ONE_SITE_PROPERTY_MANAGMENT_COMPANY".
 */
public class OneSitePropertyManagmentCompany {

    private Long pk;
    private Long id;

    public OneSitePropertyManagmentCompany() {
    }

    public OneSitePropertyManagmentCompany(Long pk, Long id) {
        this.pk = pk;
        this.id = id;
    }

    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
