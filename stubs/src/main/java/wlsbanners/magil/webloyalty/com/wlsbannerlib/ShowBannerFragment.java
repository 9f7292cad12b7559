// Stand-in for the WebLoyalty banner library's ShowBannerFragment (vendor SDK not served here): a
// fragment that shows no banner and calls no host; the container it is attached to stays empty.
package wlsbanners.magil.webloyalty.com.wlsbannerlib;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ShowBannerFragment extends Fragment {
    private static final String ARG_HASH_ID = "hash_id";
    private static final String ARG_KEYWORDS = "keywords";

    public static ShowBannerFragment newInstance(String hashId, String keywords) {
        ShowBannerFragment fragment = new ShowBannerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HASH_ID, hashId);
        args.putString(ARG_KEYWORDS, keywords);
        fragment.setArguments(args);
        return fragment;
    }

    /** Where the banner would be shown; the stand-in leaves it empty. */
    public void showBanner(ViewGroup container) {
    }
}
