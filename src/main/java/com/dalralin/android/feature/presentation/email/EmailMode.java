package com.dalralin.android.feature.presentation.email;

import com.google.firebase.crashlytics.internal.model.v0;

import pb.a_2;

public enum EmailMode {
    CONFIRM_EMAIL,
    CHANGE_EMAIL;

    /**
     * Entry list built once from values(), in declared order.
     */
    private static final a_2 $ENTRIES = v0.m(values());

    EmailMode() {}
}
