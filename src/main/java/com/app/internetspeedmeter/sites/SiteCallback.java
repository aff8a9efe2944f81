/*
 * Receives the outcome of a site load: a list of items, or a no-data signal.
 */
package com.app.internetspeedmeter.sites;

import java.util.List;

public interface SiteCallback<E> {
    void onSitesLoaded(List<E> sites);

    void onNoData();
}
