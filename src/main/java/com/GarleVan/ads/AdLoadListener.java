/*
 * Receives either the loaded ads or an error message.
 */
package com.GarleVan.ads;

import java.util.List;

public interface AdLoadListener {
    void onLoaded(List<AdAdapter> list);

    void onError(String message);
}
