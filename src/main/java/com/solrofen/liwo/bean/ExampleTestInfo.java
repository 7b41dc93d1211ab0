/*
 * Holds a single public string id and has no behavior.
 */
package com.solrofen.liwo.bean;

public class ExampleTestInfo {
    public String id;
}
