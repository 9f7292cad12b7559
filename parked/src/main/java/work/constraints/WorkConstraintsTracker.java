/*
 * Filters work spec ids through a fixed set of seven controllers and reports the outcome to one
 * callback. replaceWorkSpecs hands the same specs to every controller and registers this tracker
 * with them through g(this). a() and b(), this tracker's overrides of that interface, forward
 * results to the listener: a() keeps only the ids that isConstrained clears before calling
 * onAllConstrained, and b() passes ids on to onConstraintsNotMet. Every method holds lock. a()'s
 * nested call into isConstrained takes the same monitor again, which Java's reentrant monitors
 * allow.
 */
package work.constraints;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import o5.h_2;

import u5.e_2;
import u5.f_2;
import u5.g_2;

import x5.p_2;

public class  WorkConstraintsTracker implements u5.c_2.a_2 {

    public static final String TAG = h_2.f("WorkConstraintsTracker");

    /**
     * Monitor held by every method here, so a call to a() or b() that arrives while
     * replaceWorkSpecs or reset runs waits until that method finishes.
     */
    public final Object lock;

    // SYNCHRONIZED by "lock"
    public final WorkConstraintsCallback listener;
    /**
     * Order matters only for isConstrained, which checks these front to back; the first controller
     * whose d() is true is the one named in the log.
     */
    public final u5.c_2<?>[] controllers;

    public WorkConstraintsTracker(Context context, a6.a_2 taskExecutor,
                                  WorkConstraintsCallback listener) {
        // Reassigning the parameter means each controller receives the application context rather
        // than whatever shorter-lived Context the caller passed.
        context = context.getApplicationContext();
        this.listener = listener;
        this.controllers = new u5.c_2<?>[] {
                new u5.a_2(context, taskExecutor),
                new u5.b_2(context, taskExecutor),
                new u5.h_2(context, taskExecutor),
                new u5.d_2(context, taskExecutor),
                new g_2(context, taskExecutor),
                new f_2(context, taskExecutor),
                new e_2(context, taskExecutor)
        };
        lock = new Object();
    }

    @Override
    public void a(List<String> workSpecIds) {
        synchronized (lock) {
            // An id is kept only when isConstrained returns true. For example, with ids [x, y]
            // where some controller's d(y) is true, only [x] reaches onAllConstrained, and an
            // empty list is still delivered when no id passes.
            List<String> constrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (isConstrained(workSpecId)) {
                    h_2.c().a(TAG, String.format("Constraints met for %s", workSpecId));
                    constrainedWorkSpecIds.add(workSpecId);
                }
            }
            if (listener != null) {
                listener.onAllConstrained(constrainedWorkSpecIds);
            }
        }
    }

    @Override
    public void b(List<String> workSpecIds) {
        synchronized (lock) {
            if (listener != null) {
                // Ids go through unfiltered, unlike in a().
                listener.onConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * Returns true when no controller constrains the given work.
     */
    public boolean isConstrained(String workSpecId) {
        synchronized (lock) {
            for (u5.c_2<?> controller : controllers) {
                // The loop stops at the first controller that reports true, so later controllers
                // are not consulted for that id.
                if (controller.d(workSpecId)) {
                    h_2.c().a(
                            TAG,
                            String.format(
                                    "Work %s constrained by %s",
                                    workSpecId,
                                    controller.getClass().getSimpleName()));

                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Replaces the current list of tracked WorkSpecs.  This method clears the listeners of the
     * controllers, updates the tracked WorkSpecs, and then registers this tracker as the
     * controllers' listener again.  This way constraint events are always based on the most
     * up-to-date {@link p_2}s.
     */
    public void replaceWorkSpecs(Iterable<p_2> workSpecs) {
        synchronized (lock) {
            // Each phase finishes across all controllers before the next starts, so no controller
            // is re-registered with this tracker while another still holds the old specs.
            for (u5.c_2<?> controller : controllers) {
                controller.g(null);
            }

            for (u5.c_2<?> controller : controllers) {
                // The same Iterable goes to each controller in turn, so it has to be iterable more
                // than once if several controllers walk it.
                controller.e(workSpecs);
            }

            for (u5.c_2<?> controller : controllers) {
                controller.g(this);
            }
        }
    }

    /**
     * Resets the state in constraint trackers.
     */
    public void reset() {
        synchronized (lock) {
            for (u5.c_2<?> controller : controllers) {
                controller.f();
            }
        }
    }
}
