// Stand-in for the Forter SDK's TrackType (not served here): the values the app uses.
package com.forter.mobile.fortersdk.models;

public enum TrackType {
    TAP, OTHER
}
