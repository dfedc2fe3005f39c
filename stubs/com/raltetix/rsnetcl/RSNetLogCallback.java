package com.raltetix.rsnetcl;

/**
 * Stand-in for the RSNet client library's log callback (the real one is called from native code).
 */
public interface RSNetLogCallback {
    void print(String callClass, String method, int line, int cllType, String msg);
}
