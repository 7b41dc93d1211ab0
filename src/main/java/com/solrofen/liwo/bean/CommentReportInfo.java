/*
 * One selectable report entry: its display text and whether it is chosen.
 */
package com.solrofen.liwo.bean;

public class CommentReportInfo {

    public String content;
    public boolean isSelector;

}
