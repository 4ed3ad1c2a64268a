// Stand-in for rxpermissions2 (not served): one permission's answer, as RxPermissions.requestEach emits it.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
