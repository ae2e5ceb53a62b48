/*
 * Clears the stored custom config by saving null into the application's config store.
 */
package app.di

import com.dalralin.android.CuApplication

class ClearCustomConfigAction(private val application: CuApplication) {

    fun clearCustomConfig() {
        try {
            application.clearCustomConfigUseCase.repository.configStore.save(null)
        } catch (ex: Throwable) {
            // a failed clear is ignored
        }
    }
}
