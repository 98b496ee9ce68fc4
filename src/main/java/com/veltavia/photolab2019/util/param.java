/*
 * Serializable holder for one name and value string pair. The name is set only by the constructor
 * and read only by toString, while the value has a getter and a setter.
 */
package com.veltavia.photolab2019.util;

import java.io.Serializable;

public class param implements Serializable {
    String name="";
    String value ="";

    public param(String name, String value){
        this.value=value;
        this.name=name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "param{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
