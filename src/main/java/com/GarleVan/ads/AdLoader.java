/*
 * Starts a load; AdManager passes the placement id, then the count, as args.
 */
package com.GarleVan.ads;

public interface AdLoader {
    void load(AdLoadListener listener, Object... args);
}
