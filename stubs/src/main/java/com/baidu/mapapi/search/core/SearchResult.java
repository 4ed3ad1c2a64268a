// Stand-in for Baidu's search SDK: the base of every search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
    /** 0 when found, else the server's code for the failure. */
    public int status;
}
