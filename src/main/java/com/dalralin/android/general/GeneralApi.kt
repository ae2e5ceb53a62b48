package com.dalralin.android.general

/**
 * The backend's general endpoints, built by NetManager.getGeneralApi(); no caller asks it for a
 * request yet.
 */
interface GeneralApi
