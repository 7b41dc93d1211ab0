/*
 * Channel filter node with an id and a name, child nodes of the same type that form a tree, and
 * string lists of types, areas and years.
 */
package com.solrofen.liwo.bean;

import java.util.ArrayList;

/** 频道筛选条件 */
public class FilterTypeInfo {
    private long id;
    private String name;
    /**
     * Recursive: each child is another FilterTypeInfo, so code walking the tree has to handle a
     * null or empty children list at the leaves.
     */
    private ArrayList<FilterTypeInfo> children;
    private ArrayList<String> types;
    private ArrayList<String> areas;
    private ArrayList<String> years;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<FilterTypeInfo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<FilterTypeInfo> children) {
        this.children = children;
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }

    public ArrayList<String> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<String> areas) {
        this.areas = areas;
    }

    public ArrayList<String> getYears() {
        return years;
    }

    public void setYears(ArrayList<String> years) {
        this.years = years;
    }
}
