package com.dalralin.android.notifications

/**
 * GRANTED_PAUSED means permission is on but showing is paused, reported only from Q upward.
 */
enum class NotificationPermissionState {
    GRANTED_READY,
    GRANTED_PAUSED,

    /** Просто запросить доступ в рантайме */
    NOT_GRANTED_ASK_IN_RUNTIME,

    /** Показать диалог с объяснением и кнопкой, которая поедет запрашивать доступ в рантайме */
    NOT_GRANTED_EXPLAIN_AND_ASK_IN_RUNTIME,

    /** Показать диалог с объяснением и кнопкой, которая поедет запрашивать доступ в настройках приложения */
    NOT_GRANTED_OPEN_APP_SETTINGS
}
