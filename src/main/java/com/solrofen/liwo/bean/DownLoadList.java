/*
 * A Serializable wrapper around a list of DownLoadInfo tasks; the list is null until set and is
 * stored and returned by reference.
 */
package com.solrofen.liwo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DownLoadList implements Serializable {
    private ArrayList<DownLoadInfo> taskList;

    public ArrayList<DownLoadInfo> getTaskList() {
        return taskList;
    }

    public void setTaskList(ArrayList<DownLoadInfo> taskList) {
        this.taskList = taskList;
    }
}
