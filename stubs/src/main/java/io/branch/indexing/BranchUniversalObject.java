// Stand-in for the Branch SDK's BranchUniversalObject (not served here). No short link is made (that
// needs Branch's host): the link is the canonical URL of the properties, as Branch falls back to.
package io.branch.indexing;

import android.content.Context;

import io.branch.referral.util.LinkProperties;

public class BranchUniversalObject {
    public String generateShortUrl(Context context, LinkProperties linkProperties) {
        return linkProperties.getControlParams().get("$canonical_url");
    }
}
