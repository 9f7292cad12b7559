/*
 * Static factories return NavDirections objects, each an action id from the navigation graph plus
 * a Bundle of arguments, ready for NavController.navigate. navigateToPdp returns NavigateToPdp,
 * whose only required argument is the product id; its other values are added through setters.
 * Every other factory returns an Action: required strings are put when it is created, and optional
 * ones are added afterwards through chained setters. Nothing is validated, so a null value is
 * stored as null and an argument never set is simply absent from the Bundle.
 */
package app.core;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanvetro.mobile.service.retro.model.visual_search.VisualSearchPLPModel;
import com.poqstudio.app.platform.lanvetro.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The global actions of the home navigation graph (res/navigation/nav_graph.xml): the product
 * page and the screens that any tab can open. The argument keys are the destinations' argument
 * names.
 */
public class PdpDirections {

    /**
     * The product id is put at creation. Image, colour, size and the rest must be set on the
     * returned object before navigating, because the setters write into the same Bundle that
     * getArguments returns.
     */
    public static NavigateToPdp navigateToPdp(@NonNull String productId) {
        return new NavigateToPdp(productId);
    }

    public static Action navigateToPlp() {
        return new Action(R.id.navigate_to_plp);
    }

    public static Action navigateToSearch() {
        return new Action(R.id.navigate_to_search);
    }

    /**
     * The asset id goes under this long key, not under "contentAssetId" as the premier landing,
     * VDP and pedometer actions use, so the landing destination has to read it under this exact
     * key.
     */
    public static Action navigateToLanding(@NonNull String contentAssetId) {
        return new Action(R.id.navigate_to_landing).put("com.lanvetro.app.home.landingLandingPageFragment.ASSET_ID", contentAssetId);
    }

    public static Action navigateToPremierLanding(@NonNull String contentAssetId) {
        return new Action(R.id.navigate_to_premier_landing).put("contentAssetId", contentAssetId);
    }

    /** The account's order history (the Orders launcher shortcut). */
    public static Action navigateToAccount() {
        return new Action(R.id.navigate_to_orders);
    }

    public static Action navigateToVdp(@NonNull String contentAssetId) {
        return new Action(R.id.navigate_to_vdp).put("contentAssetId", contentAssetId);
    }

    public static Action navigateToProfile() {
        return new Action(R.id.navigate_to_profile);
    }

    public static Action navigateToPedometer(@NonNull String contentAssetId) {
        return new Action(R.id.navigate_to_pedometer).put("contentAssetId", contentAssetId);
    }

    public static Action navigateToLeaderBoard(@NonNull String challengeId) {
        return new Action(R.id.navigate_to_leader_board).put("challengeId", challengeId);
    }

    public static Action navigateToGenericHelp(String label, String[] content) {
        Action action = new Action(R.id.navigate_to_generic_help).put("label", label);
        // The private put only takes strings, so the array is written straight into the
        // package-visible Bundle.
        action.arguments.putStringArray("content", content);
        return action;
    }

    public static Action ordersTrack() {
        return new Action(R.id.navigate_to_orders_track);
    }

    /**
     * Opens the product page. The setters are plain setters, so Kotlin callers may also assign
     * the values as properties.
     */
    public static class NavigateToPdp implements NavDirections {
        /**
         * Holds every argument, and each getter reads back from it, so a key that was never set
         * returns null.
         */
        private final Bundle arguments = new Bundle();

        /**
         * Private, so navigateToPdp is the only way to create one and every instance carries a
         * product id.
         */
        private NavigateToPdp(@NonNull String productId) {
            arguments.putString("productId", productId);
        }

        public String getProductId() {
            return arguments.getString("productId");
        }

        public String getImageUrl() {
            return arguments.getString("imageUrl");
        }

        public void setImageUrl(String imageUrl) {
            arguments.putString("imageUrl", imageUrl);
        }

        public String getColorId() {
            return arguments.getString("colorId");
        }

        public void setColorId(String colorId) {
            arguments.putString("colorId", colorId);
        }

        public String getSizeId() {
            return arguments.getString("sizeId");
        }

        public void setSizeId(String sizeId) {
            arguments.putString("sizeId", sizeId);
        }

        public String[] getProductSets() {
            return arguments.getStringArray("productSets");
        }

        public void setProductSets(String[] productSets) {
            arguments.putStringArray("productSets", productSets);
        }

        public String getTitle() {
            return arguments.getString("title");
        }

        public void setTitle(String title) {
            arguments.putString("title", title);
        }

        public String getTitleImageId() {
            return arguments.getString("titleImageId");
        }

        public void setTitleImageId(String titleImageId) {
            arguments.putString("titleImageId", titleImageId);
        }

        /** Where the product page was opened from; returns the directions for chaining. */
        public NavigateToPdp setSource(String source) {
            arguments.putString("source", source);
            return this;
        }

        public String[] getImages() {
            return arguments.getStringArray("images");
        }

        public void setImages(String[] images) {
            arguments.putStringArray("images", images);
        }

        @Override
        public int getActionId() {
            return R.id.navigate_to_pdp;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // This is the same Bundle instance the setters write to, not a copy.
            return arguments;
        }
    }

    /**
     * An action whose optional arguments are set one by one; each setter returns the action so
     * the calls can be chained.
     */
    public static class Action implements NavDirections {
        private final int actionId;
        /**
         * Package-visible so that navigateToGenericHelp can put a string array, which put cannot
         * do.
         */
        final Bundle arguments = new Bundle();

        private Action(int actionId) {
            this.actionId = actionId;
        }

        /**
         * Private, so outside code can only set the keys that the named setters offer. Each call
         * overwrites an earlier value for the same key.
         */
        private Action put(String key, String value) {
            arguments.putString(key, value);
            return this;
        }

        public Action setTitle(String title) {
            return put("title", title);
        }

        public Action setCategoryId(String categoryId) {
            return put("categoryId", categoryId);
        }

        public Action setCategoryTitle(String categoryTitle) {
            return put("categoryTitle", categoryTitle);
        }

        public Action setSearchTerm(String searchTerm) {
            return put("searchTerm", searchTerm);
        }

        public Action setSource(String source) {
            return put("source", source);
        }

        /**
         * Preset refinements of the product list, given as "name=value" pairs joined by "&"
         * (e.g. "c_colour=Black&c_size=M"); the list reads them as a map of name to value.
         */
        public Action setFilters(String filters) {
            // Null or empty input leaves the arguments unchanged, so the list receives no filters
            // key at all rather than an empty map.
            if (filters == null || filters.isEmpty()) return this;
            HashMap<String, String> map = new HashMap<>();
            for (String pair : filters.split("&")) {
                // Each pair is split at its first '=': "c_size=M" gives name "c_size" and value
                // "M", and "q=a=b" gives name "q" and value "a=b". A pair with no '=' (index -1)
                // or with nothing before it (index 0) is dropped, a repeated name keeps its last
                // value, and nothing is URL-decoded.
                int equals = pair.indexOf('=');
                if (equals > 0) map.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
            // HashMap is Serializable. A second call replaces the whole map instead of merging
            // into it.
            arguments.putSerializable("filters", map);
            return this;
        }

        public Action setProductId(String productId) {
            return put("productId", productId);
        }

        public Action setReturnsUrl(String returnsUrl) {
            return put("returnsUrl", returnsUrl);
        }

        public Action setKeyword(String keyword) {
            return put("keyword", keyword);
        }

        public Action setVisualSearch(boolean visualSearch) {
            arguments.putBoolean("visualSearch", visualSearch);
            return this;
        }

        public Action setVisualSearchResults(ArrayList<VisualSearchPLPModel> visualSearchResults) {
            arguments.putSerializable("visualSearchResults", visualSearchResults);
            return this;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            return arguments;
        }
    }
}
