/*
 * Holds three unrelated configurations in one set of untyped fields, chosen by constructor:
 * Flutter fragment arguments that toBundle turns into a Bundle, a one-time saved-state restorer
 * hookup done by registerRestorer, and a notification action built by buildAction. Each method
 * casts the shared fields back to the types its own constructor stored, so calling it on an
 * instance from another constructor fails with a ClassCastException at the first cast.
 */
package app.flutter;

import kotlin.jvm.functions.Function0;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.util.Log2;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

import notification.NotificationAction;
import notifications.NotificationBuilder;
import notification.RemoteInputSpec;

import observers.StateObserver;

import pools.ObjectPool;

import androidx.savedstate.SavedStateRegistryOwner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.camera.session.Checks;

/**
 * Holds either the parts of a notification action, the arguments of a Flutter fragment, or the
 * state needed to attach a saved-state restorer, depending on the constructor used.
 */
public final class FlutterFragmentBuilder {
    /**
     * Fragment: handle_deeplinking. Action: passed to NotificationAction. Restorer: set once
     * registration has run, which blocks a second registration.
     */
    public boolean attached;
    /**
     * Fragment: should_automatically_handle_on_back_pressed. Action: passed to NotificationAction.
     */
    public boolean autoHandle;
    public final Object owner;
    public Object label;
    public Object target;
    public Object extras;
    /**
     * Fragment: the RenderMode. Action: a list of RemoteInputSpec, or null. Restorer: an empty
     * LinkedHashMap.
     */
    public Serializable items;
    /**
     * Fragment: should_delay_first_android_view_draw. Action: when true, buildAction requires a
     * non-null pending intent.
     */
    public boolean delayed;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("cached_engine_group_id", (String) this.owner);
        bundle.putString("dart_entrypoint", (String) this.label);
        bundle.putString("initial_route", (String) this.target);
        bundle.putBoolean("handle_deeplinking", this.attached);
        RenderMode renderMode = (RenderMode) this.items;
        // A null render mode falls back to surface, and a null transparency mode below to
        // transparent, so the Bundle always holds both names.
        if (renderMode == null) {
            renderMode = RenderMode.surface;
        }
        bundle.putString("flutterview_render_mode", renderMode.name());
        TransparencyMode transparencyMode = (TransparencyMode) this.extras;
        if (transparencyMode == null) {
            transparencyMode = TransparencyMode.transparent;
        }
        bundle.putString("flutterview_transparency_mode", transparencyMode.name());
        // These two keys are written as true whatever the fields hold.
        bundle.putBoolean("should_attach_engine_to_activity", true);
        bundle.putBoolean("destroy_engine_with_fragment", true);
        bundle.putBoolean("should_automatically_handle_on_back_pressed", this.autoHandle);
        bundle.putBoolean("should_delay_first_android_view_draw", this.delayed);
        return bundle;
    }

    /**
     * Restorer setup: owner is the SavedStateRegistryOwner and label the callback run on
     * registration; registerRestorer does not read the pool and map put in target and items.
     */
    public FlutterFragmentBuilder(SavedStateRegistryOwner owner, Function0 onAttach) {
        this.target = new ObjectPool(10);
        this.items = new LinkedHashMap<>();
        this.owner = owner;
        this.label = onAttach;
        this.delayed = true;
    }

    public void registerRestorer() {
        LifecycleOwner lifecycleOwner = (SavedStateRegistryOwner) this.owner;
        // Registration is allowed only while the lifecycle is still INITIALIZED; the cast assumes
        // the owner's lifecycle is a LifecycleRegistry.
        if (((LifecycleRegistry) lifecycleOwner.getLifecycle()).getCurrentState() == Lifecycle.State.INITIALIZED) {
            if (attached) {
                Log2.w("SavedStateRegistry was already attached.");
            }
            else {
                ((Function0) this.label).invoke();
                // The callback runs before the observer is added and attached is set last, so a
                // later call while still INITIALIZED only logs a warning instead of repeating
                // both.
                lifecycleOwner.getLifecycle().addObserver(new StateObserver(this, 2));
                attached = true;
            }
        }
        else {
            Log2.w("Restarter must be created only during owner's initialization stage");
        }
    }

    /**
     * Fragment arguments with defaults: entrypoint main, route /, surface rendering, transparent
     * mode, and deep linking, back handling and delayed draw all off.
     */
    public FlutterFragmentBuilder(String cachedEngineGroupId) {
        this.label = "main";
        this.target = "/";
        this.attached = false;
        this.items = RenderMode.surface;
        this.extras = TransparencyMode.transparent;
        this.autoHandle = false;
        this.delayed = false;
        this.owner = cachedEngineGroupId;
    }

    /**
     * Notification action: the label goes through NotificationBuilder.limitLength, extras start as
     * an empty Bundle, there are no remote inputs, and both flags passed on are true.
     */
    public FlutterFragmentBuilder(IconCompat icon, CharSequence label, PendingIntent intent) {
        Bundle extras = new Bundle();
        this.attached = true;
        this.autoHandle = true;
        this.owner = icon;
        this.label = NotificationBuilder.limitLength(label);
        this.target = intent;
        this.extras = extras;
        this.items = null;
        this.attached = true;
        this.autoHandle = true;
        this.delayed = false;
    }

    /**
     * Builds the notification action; a contextual action without a pending intent is reported
     * through {@link Checks#fail(String)} and yields null.
     */
    public NotificationAction buildAction() {
        // Proceeds unless delayed is true and target is null; the action constructor sets delayed
        // to false, so its instances always reach the build.
        if (!this.delayed || this.target != null) {
            ArrayList dataOnlyInputs = new ArrayList<>();
            ArrayList textInputs = new ArrayList<>();
            ArrayList remoteInputs = (ArrayList) this.items;
            if (remoteInputs != null) {
                int size = remoteInputs.size();
                int i = 0;
                while (i < size) {
                    Object next = remoteInputs.get(i);
                    i++;
                    RemoteInputSpec remoteInput = (RemoteInputSpec) next;
                    // Routing example: an input without free-form text, with no choices and a
                    // non-empty set of data types goes to dataOnlyInputs; one with free-form text
                    // or at least one choice goes to textInputs.
                    if (!remoteInput.freeFormInput) {
                        CharSequence[] choices = remoteInput.choices;
                        // inputs without free-form text or choices that only take data
                        if ((choices == null || choices.length == 0) && !remoteInput.dataTypes.isEmpty()) {
                            dataOnlyInputs.add(remoteInput);
                            continue;
                        }
                    }
                    textInputs.add(remoteInput);
                }
            }
            // Empty lists become null arrays, not zero-length ones.
            RemoteInputSpec[] dataOnlyArray = null;
            if (!dataOnlyInputs.isEmpty()) {
                dataOnlyArray = (RemoteInputSpec[]) dataOnlyInputs.toArray(new RemoteInputSpec[dataOnlyInputs.size()]);
            }
            RemoteInputSpec[] inputs = textInputs.isEmpty() ? null : (RemoteInputSpec[]) textInputs.toArray(new RemoteInputSpec[textInputs.size()]);
            return new NotificationAction(
                (IconCompat) this.owner,
                (CharSequence) this.label,
                (PendingIntent) this.target,
                (Bundle) this.extras,
                inputs,
                dataOnlyArray,
                this.attached,
                this.autoHandle,
                this.delayed
            );
        }
        Checks.fail("Contextual Actions must contain a valid PendingIntent");
        return null;
    }
}
