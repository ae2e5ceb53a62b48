/*
 * Debug helpers are kept in one object, so tap state survives between calls. showInputPrompt
 * counts quick taps in lastTapTime and tapCount and opens a hidden numeric input on the tenth.
 * setupDebugButton shows the debug button only in debug mode and sends its click to showDebugMenu.
 * populateSampleChats fills the session store's ready list with fake entries. The application and
 * store are fetched once, when the object is first used.
 */
package app.debug

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.text.InputType
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.chat.model.UserProfile as ChatUser
import app.chat.model.SaveStateRequest
import app.di.ActivityResultHandler
import app.di.DialogActionListener
import app.di.SessionStore
import com.dalralin.android.CuApplication
import com.dalralin.android.MyActivity
import com.dalralin.android.R

object DebugHelper {
    /**
     * Time in ms of the last counted tap; 0 means no run is in progress, so the next tap always
     * counts.
     */
    var lastTapTime = 0L
    
    var tapCount = 0
    
    val application = CuApplication.getInstance()
    
    val store = SessionStore.getInstance()
    
    /**
     * Adds four or five sample entries to the ready list: a text message, an image message with
     * even odds, two likes (the second highlighted) and a visit. Each entry gets an avatar picked
     * at random from two drawables. Nothing is cleared first, so repeated calls add duplicates.
     */
    fun populateSampleChats(context: Context) {
        val resources = context.resources
        
        val message1 = SaveStateRequest()
        val male1 = ChatUser()
        message1.user = male1
        male1.displayName = "Zhenya"
        male1.photo = BitmapFactory.decodeResource(resources, if (Math.random() > 0.5) R.drawable.ic_user1 else R.drawable.ic_user2)
        message1.type = 0
        message1.text = "Hey man! What's up?"
        male1.id = "7905c9e3-35a7-401e-a08c-26d886b48527"
        message1.tag = "message"
        
        store.getCounters().ready.add(message1)
        
        if (Math.random() < 0.5) {
            val image = SaveStateRequest()
            val female1 = ChatUser()
            image.user = female1
            female1.displayName = "Galya"
            female1.photo = BitmapFactory.decodeResource(resources, if (Math.random() > 0.5) R.drawable.ic_user1 else R.drawable.ic_user2)
            // This entry uses type 2 and a file path as its text, where the first entry used type
            // 0 and plain text.
            image.type = 2
            image.text = "/photo/Private/414eccc7bbad4a06bc0770c7d22e91bd.jpg"
            female1.id = "f2cc00bd-bf92-49a8-bb64-72478b6092ea"
            image.tag = "message"
            
            store.getCounters().ready.add(image)
        }
        
        val like = SaveStateRequest()
        val female2 = ChatUser()
        like.user = female2
        female2.displayName = "Lena"
        female2.photo = BitmapFactory.decodeResource(resources, if (Math.random() > 0.5) R.drawable.ic_user1 else R.drawable.ic_user2)
        female2.id = "495ebbb8-8aac-4344-a59e-836a2bc6bf6e"
        like.tag = "like"

        store.getCounters().ready.add(like)
        
        val visit = SaveStateRequest()
        val female3 = ChatUser()
        visit.user = female3
        female3.displayName = "Katya"
        female3.photo = BitmapFactory.decodeResource(resources, if (Math.random() > 0.5) R.drawable.ic_user1 else R.drawable.ic_user2)
        female3.id = "099a8dd3-6c1e-48f3-a391-d98111993755"
        visit.tag = "visit"

        store.getCounters().ready.add(visit)
        
        val like2 = SaveStateRequest()
        val female4 = ChatUser()
        like2.user = female4
        female4.displayName = "Isabella"
        female4.photo = BitmapFactory.decodeResource(resources, if (Math.random() > 0.5) R.drawable.ic_user1 else R.drawable.ic_user2)
        female4.id = "057e7f7f-1954-4a29-977b-54c85cd45c5b"
        like2.tag = "like"
        like2.highlighted = true
        
        store.getCounters().ready.add(like2)
    }
    
    fun setupDebugButton(activity: MyActivity, debugButton: View) {
        debugButton.visibility = if (CuApplication.isDebugEnabled) View.VISIBLE else View.GONE
        debugButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showDebugMenu(activity, debugButton)
            }
        })
        // Only a TextView gets a label, built from the app name and a fixed suffix.
        if (debugButton is TextView) {
            debugButton.text = activity.getString(R.string.app_name) + " 8.9.13-206 Click for Debug"
        }
    }
    
    /**
     * Does nothing while debug mode is on. A tap that comes 1000 ms or more after the last counted
     * one resets the run and is not itself counted. Example: taps at t, t+400 and t+800 ms give
     * count 3; a tap at t+2000 ms resets the count to 0, and the next tap counts as 1.
     */
    fun showInputPrompt(act: Activity) {
        if (CuApplication.isDebugEnabled) {
            return
        }
        
        // 10 быстрых нажатий подряд (меньше секунды между ними) открывают скрытое поле ввода
        if (lastTapTime != 0L && System.currentTimeMillis() >= lastTapTime + 1000) {
            lastTapTime = 0L
            tapCount = 0
        } else {
            lastTapTime = System.currentTimeMillis()
            tapCount++
            if (tapCount >= 10) {
                // Only the count is reset, so a tap within a second of the dialog opening starts a
                // fresh run of ten.
                tapCount = 0
                
                val input = EditText(act)
                input.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                input.requestFocus()
                
                val builder = MaterialAlertDialogBuilder(act).setTitle("Input").setView(input)
                // Back presses and outside taps do not close the dialog; only its two buttons do.
                builder.setCancelable(false)
                val dialog = builder.setPositiveButton(android.R.string.ok, DialogActionListener(3, input, act))
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()

                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                dialog.show()
            }
        }
    }
    
    fun showDebugMenu(activity: MyActivity, view: View) {
        val popupMenu = PopupMenu(activity, view)
        SupportMenuInflater(activity).inflate(R.menu.menu_debug, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(ActivityResultHandler(activity, 3))
        popupMenu.show()
    }
}
