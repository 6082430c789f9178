// Stand-in for Google Play services' Api class; only its nested interface b is named (extended).
package com.google.android.gms.common.api;

public final class a {

    public interface b {
    }
}
