/*
 * Supplies the speed-test site list from an in-memory cache held by a lazily created singleton.
 * When the cache has entries they are returned; otherwise a SiteListRequest is sent. Each non-null
 * SiteInfo becomes a TestModule, which is added unless an equal one is already cached. Errors and
 * empty results both reach the caller as onNoData.
 */
package com.app.internetspeedmeter.sites;

import com.app.internetspeedmeter.data.bean.TestModule;
import com.app.internetspeedmeter.net.callback.RequestCallback;
import com.app.internetspeedmeter.net.model.SiteInfo;
import com.app.internetspeedmeter.net.request.SiteListRequest;
import com.app.internetspeedmeter.net.result.SiteListResult;
import com.app.internetspeedmeter.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SiteRepository {

    private static SiteRepository instance;
    private List<TestModule> cachedSites = new ArrayList<>();

    private SiteRepository() {
    }

    public static SiteRepository getInstance() {
        if (instance == null) {
            synchronized (SiteRepository.class) {
                if (instance == null) {
                    instance = new SiteRepository();
                }
            }
        }

        return instance;
    }

    /**
     * With a non-empty cache the callback runs before this method returns; otherwise it runs from
     * the request's callbacks.
     */
    public void loadSites(SiteCallback<TestModule> callback) {
        if (cachedSites.size() > 0) {
            callback.onSitesLoaded(cachedSites);
        } else {
            fetchSites(callback);
        }
    }

    private void fetchSites(final SiteCallback<TestModule> callback) {
        new SiteListRequest().request(new RequestCallback<SiteListResult>() {
            @Override
            public void onSuccess(SiteListResult result) {

                // A null result, a null item list or an empty list goes to onEmpty, so the caller
                // gets onNoData.
                if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                    for (SiteInfo siteInfo : result.getItems()) {
                        Logger.warn("Get siteInfo:" + siteInfo);
                        if (siteInfo != null) {
                            TestModule module = new TestModule();
                            module.setModuleName(siteInfo.getName());
                            module.setIconUrl(siteInfo.getIcon());
                            module.setPingUrl(siteInfo.getPingUrl());
                            module.setDownUrl(siteInfo.getDownUrl());
                            // Duplicates are judged by TestModule equality; the callback receives
                            // the repository's own list, not a copy.
                            if (!cachedSites.contains(module)) {
                                cachedSites.add(module);
                            }
                        }
                    }
                    // If every item was null and the cache was empty, this still calls
                    // onSitesLoaded with an empty list.
                    callback.onSitesLoaded(cachedSites);
                } else {
                    onEmpty();
                }

            }

            // The cache is left unchanged, so an empty cache makes the next loadSites send the
            // request again.
            @Override
            public void onError(String error) {
                Logger.warn("Get siteInfo onFailed:" + error);
                callback.onNoData();
            }

            @Override
            public void onEmpty() {
                Logger.warn("Get siteInfo onNoData");
                callback.onNoData();
            }
        });
    }


}
