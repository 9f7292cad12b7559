/*
 * View binding for a help screen inside a scroll view: a contact layout, four help topic buttons
 * and a query text. It offers only bind, so the caller inflates the layout itself and passes in
 * the root. bind resolves the six children in order and throws naming the first id it cannot find.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.poqstudio.app.platform.lanvetro.R;

public final class HelpContactBinding {
    /**
     * The root view of this layout
     */
    public final NestedScrollView root;

    public final LinearLayout contactLayout;

    public final AppCompatTextView helpOrdersButton;

    public final AppCompatTextView helpPaymentsButton;

    public final AppCompatTextView helpQuestionsButton;

    public final AppCompatTextView helpReturnsButton;

    public final AppCompatTextView queryText;

    public HelpContactBinding(NestedScrollView root, LinearLayout contactLayout,
            AppCompatTextView helpOrdersButton, AppCompatTextView helpPaymentsButton,
            AppCompatTextView helpQuestionsButton, AppCompatTextView helpReturnsButton,
            AppCompatTextView queryText) {
        this.root = root;
        this.contactLayout = contactLayout;
        this.helpOrdersButton = helpOrdersButton;
        this.helpPaymentsButton = helpPaymentsButton;
        this.helpQuestionsButton = helpQuestionsButton;
        this.helpReturnsButton = helpReturnsButton;
        this.queryText = queryText;
    }

    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * rootView must be the inflated layout's root, a NestedScrollView; every child is searched for
     * below it.
     */
    public static HelpContactBinding bind(View rootView) {
        // id holds the lookup in progress so a missing view can be named in the error.
        int id;
        // The labeled block lets any failed lookup jump past the constructor to the error with id
        // still naming the absent view.
        missingId: {
            id = R.id.contact_layout;
            LinearLayout contactLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contactLayout == null) {
                break missingId;
            }

            id = R.id.help_order_orders_button;
            AppCompatTextView helpOrdersButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (helpOrdersButton == null) {
                break missingId;
            }

            id = R.id.help_order_payments_button;
            AppCompatTextView helpPaymentsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (helpPaymentsButton == null) {
                break missingId;
            }

            id = R.id.help_order_questions_button;
            AppCompatTextView helpQuestionsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (helpQuestionsButton == null) {
                break missingId;
            }

            id = R.id.help_order_returns_button;
            AppCompatTextView helpReturnsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (helpReturnsButton == null) {
                break missingId;
            }

            id = R.id.query_text;
            AppCompatTextView queryText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (queryText == null) {
                break missingId;
            }

            // The cast happens only after all six lookups succeed, so a wrong root type surfaces
            // as ClassCastException, not as a missing-view error.
            return new HelpContactBinding((NestedScrollView) rootView, contactLayout,
                    helpOrdersButton, helpPaymentsButton, helpQuestionsButton, helpReturnsButton,
                    queryText);
        }
        // getResourceName turns the numeric id into its package:type/name form; a missing query
        // text, for example, is reported by its query_text name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
