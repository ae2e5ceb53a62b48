package app.crash2

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.E0
import com.google.firebase.crashlytics.internal.model.a0
import com.google.firebase.crashlytics.internal.model.b0_2

/**
 * Определяет текущий процесс приложения и утилитарные методы работы с ним
 */
object ProcessInspector {
    /**
     * Create a new ProcessRecord
     *
     * @param name           the name of the process
     * @param pid            the id of the process
     * @param importance     the importance of the process
     * @return a new ProcessRecord
     */
    fun buildProcessRecord(
        name: String, pid: Int,
        importance: Int = 0
    ): b0_2 = a0().run {
        // Each field assignment is paired with a bit in e (1, 2, 4), and a() is called only after
        // all three bits are set.
        a = name
        b = pid
        e = (e.toInt() or 1).toByte()
        c = importance
        d = false
        // отмечаем заданные поля в битовой маске
        e = (e.toInt() or 2 or 4).toByte()
        a()
    }

    /**
     * Возвращает информацию по всем процессам, относящимся к пакету приложения
     *
     * @param context текущий контекст
     * @return a list of ProcessRecords for the associated processes.
     */
    @JvmStatic
    fun listProcesses(context: Context): ArrayList<b0_2> {
        // Processes are matched by uid, so every process sharing the app's uid is listed, not just
        // those of this package.
        val associatedUid = context.getApplicationInfo().uid
        val associatedProcessName = context.getApplicationInfo().processName

        val processInfos = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses
            .orEmpty()
            .filterNotNull()

        val associatedProcesses = processInfos
            .filterTo(ArrayList<ActivityManager.RunningAppProcessInfo>()) { it.uid == associatedUid }

        return associatedProcesses.map { processInfo ->
            a0().apply {
                // A single process with no name makes the whole listing throw.
                a = processInfo.processName ?: throw NullPointerException("Null processName")
                b = processInfo.pid
                e = (e.toInt() or 1).toByte()
                c = processInfo.importance
                e = (e.toInt() or 2).toByte()
                // d is true only for the process whose name matches the application's main process
                // name.
                d = processInfo.processName == associatedProcessName
                e = (e.toInt() or 4).toByte()
            }.a()
        }.toCollection(java.util.ArrayList())
    }

    /**
     * Возвращает информацию о текущем процессе приложения
     */
    fun currentProcess(context: Context): E0 =
        /**
         * Сначала ищем текущий процесс по [Process.myPid] в [listProcesses],
         * если его там нет, собираем запись по имени процесса
         */
        context.let { currentContext ->
            val id = Process.myPid()
            // The record built by name is used only when the current pid is missing from the list.
            listProcesses(context).firstOrNull { it.b == id }
                ?: kotlin.run {
                    val sdk = Build.VERSION.SDK_INT
                    val name = when {
                        // Below API 28 the name is empty, from 28 to 33 it comes from Application,
                        // and above 33 from Process.
                        sdk < 28 -> ""
                        sdk > 33 -> Process.myProcessName()
                        else -> Application.getProcessName().orEmpty()
                    }
                    buildProcessRecord(name, id)
                }
        }
}
