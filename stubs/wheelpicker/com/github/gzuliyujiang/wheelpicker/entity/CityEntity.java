/* Stand-in for the region picker library, which no registry here serves (see README). */
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.List;

public class CityEntity extends CountyEntity {
    private final List<CountyEntity> countyList;

    public CityEntity(String code, String name, List<CountyEntity> countyList) {
        super(code, name);
        this.countyList = countyList;
    }

    public List<CountyEntity> getCountyList() {
        return countyList;
    }
}
