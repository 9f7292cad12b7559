/*
 * Declares an abstract data-binding holder for a leaderboard layout. The constructor hands the
 * binding component, root and local field count to ViewDataBinding, then stores each child view in
 * a final field, with the toolbar kept as a nested ToolbarBinding. label and customer are mutable
 * variables, and their setters are left to concrete subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvetro.app.views.ZeroStateView;
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer;

public abstract class LeaderboardBinding extends ViewDataBinding {
    /**
     * Not final and starts as null; because it is public, it can also be changed without going
     * through setLabel.
     */
    public String label;
    public final ToolbarBinding toolbarBinding;
    public final AppCompatTextView title;
    public final View divider;
    public final AppCompatTextView rank;
    public final AppCompatTextView score;
    public final AppCompatTextView steps;
    public final AppCompatTextView name;
    public final RecyclerView leaderboardList;
    public final AppCompatTextView emptyText;
    public final LinearLayout header;
    public final AppCompatTextView position;
    public final ConstraintLayout content;
    public final AppCompatTextView subtitle;
    public final AppCompatTextView distance;
    public final View separator;
    public final AppCompatTextView footerText;
    public final ZeroStateView zeroStateView;

    /**
     * Like label, a public mutable variable that stays null until assigned; setCustomer also
     * accepts null.
     */
    public LeaderBoardCustomer customer;

    public LeaderboardBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ToolbarBinding toolbarBinding,
            AppCompatTextView title,
            View divider,
            AppCompatTextView rank,
            AppCompatTextView score,
            AppCompatTextView steps,
            AppCompatTextView name,
            RecyclerView leaderboardList,
            AppCompatTextView emptyText,
            LinearLayout header,
            AppCompatTextView position,
            ConstraintLayout content,
            AppCompatTextView subtitle,
            AppCompatTextView distance,
            View separator,
            AppCompatTextView footerText,
            ZeroStateView zeroStateView) {
        // The superclass call must come first. It receives the binding component, the root view
        // and the number of local observable fields the concrete binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarBinding = toolbarBinding;
        this.title = title;
        this.divider = divider;
        this.rank = rank;
        this.score = score;
        this.steps = steps;
        this.name = name;
        this.leaderboardList = leaderboardList;
        this.emptyText = emptyText;
        this.header = header;
        this.position = position;
        this.content = content;
        this.subtitle = subtitle;
        this.distance = distance;
        this.separator = separator;
        this.footerText = footerText;
        this.zeroStateView = zeroStateView;
    }

    /**
     * Abstract, so each concrete binding decides how a new label, which may be null, reaches the
     * views.
     */
    public abstract void setLabel(@Nullable String label);

    /**
     * Same contract as setLabel, for the customer variable; null is an allowed value.
     */
    public abstract void setCustomer(@Nullable LeaderBoardCustomer customer);

}
