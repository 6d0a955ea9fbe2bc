/*
 * One page of results: a total count, next and previous page strings, and the item list.
 */
package com.velmevo.studyabroad.model;

import java.util.List;

public class ListModel<T> {

    public int count;
    public String next;
    public String previous;
    public List<T> results;

}
