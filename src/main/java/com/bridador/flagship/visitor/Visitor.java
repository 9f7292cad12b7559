/*
 * Wraps a VisitorCore behind the VisitorApi interface and builds visitors through a nested
 * builder. The builder gathers the session, visitor id, authentication flag, consent flag and
 * context, and build() constructs the Visitor. The Visitor's constructor creates the VisitorCore
 * from those same values. Each API call fetches core.getStrategy() at call time and forwards to
 * it, so the core's current strategy decides what a flag read, a hit or a readiness wait does.
 */
package com.bridador.flagship.visitor;

import core.VisitorApi;
import core.VisitorCore;

import com.bridador.flagship.hits.Hit;
import com.bridador.flagship.main.Flagship;

import flagship.FlagshipSession;

import kotlin.Unit;

import java.util.HashMap;

import kotlinx.coroutines.Deferred;

import flag.FlagValue;

/**
 * Public entry point of the SDK to manage a visitor.
 */
public final class Visitor implements VisitorApi {


    /**
     * SINGLE_INSTANCE makes build() pass the new visitor to
     * Flagship.setSingleVisitorInstance. NEW_INSTANCE returns it
     * without that step.
     */
    public enum Instance {SINGLE_INSTANCE, NEW_INSTANCE}

    /**
     * Kept beside the core; the core also receives this same session when it is built.
     */
    public final FlagshipSession configManager;
    public final VisitorCore core;

    public static final class VisitorBuilder {

        public Instance instanceType;
        public final FlagshipSession configManager;
        public boolean isAuthenticated;
        public final String visitorId;
        public boolean hasConsent;
        public HashMap<String, Object> context;

        /**
         * Consent starts as true and the builder has no setter for it, so it changes only if the
         * public field is written. isAuthenticated stays false and context stays null until their
         * setters are called.
         */
        public VisitorBuilder(Instance instanceType, FlagshipSession configManager, String visitorId) {
            this.instanceType = instanceType;
            this.configManager = configManager;
            this.visitorId = visitorId;
            this.hasConsent = true;
        }

        public final VisitorBuilder setAuthenticated(boolean iaAuthenticated) {
            this.isAuthenticated = iaAuthenticated;
            return this;
        }

        public final VisitorBuilder setContext(HashMap<String, Object> context) {
            this.context = context;
            return this;
        }

        /**
         * The visitor is fully constructed before it is passed on, so
         * Flagship.setSingleVisitorInstance never receives a partly built object.
         */
        public final Visitor build() {
            // The builder's current field values are read here, so any setter called after build()
            // does not affect this visitor.
            Visitor visitor = new Visitor(configManager, visitorId, isAuthenticated, hasConsent, context);
            if (this.instanceType == Instance.SINGLE_INSTANCE)
                Flagship.setSingleVisitorInstance(visitor);
            return visitor;
        }
    }


    public Visitor(FlagshipSession configManager, String visitorId, boolean isAuthenticated, boolean hasConsent, HashMap<String, Object> context) {
        this.configManager = configManager;
        // All visitor values go to the core; this class keeps none of them except the session.
        core = new VisitorCore(configManager, visitorId, isAuthenticated, hasConsent, context);
    }


    @Override
    public <T> FlagValue<T> getFlag(String key, T defaultValue) {
        // Takes no lock on this visitor, unlike sendHit, getReady and toString, which are
        // synchronized.
        return core.getStrategy().getFlag(key, defaultValue);
    }

    @Override
    synchronized  public <T> void sendHit(Hit<T> hit) {
        core.getStrategy().sendHit(hit);
    }

    @Override
    synchronized public Deferred<Unit> getReady() {
        // The Deferred comes from whichever strategy the core holds at the moment of the call.
        return core.getStrategy().getReady();
    }

    @Override
    synchronized public String toString() {
        return core.toString();
    }

}
