package app.chat;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.dalralin.android.R;

/**
 * Applies the conversation's interlocutor state to its header: badge, disclaimer card and typing
 * row. (The decompiled class also held applovin, media3 and credentials library internals that no
 * app code calls; they are left to those libraries.)
 */
public final class CallbackRouter implements Observer {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public CallbackRouter(final Object first, final Object second, final Object third, final Object fourth) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onChanged(final Object o) {
        final InterlocutorStateUi interlocutorStateUi = (InterlocutorStateUi)o;
        final ChatFragment screen = (ChatFragment)this.first;
        screen.updateBadge();
        ((View)this.second).setVisibility(interlocutorStateUi.isDisclaimerVisible ? 0 : 8);
        ((TextView)this.third).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_info, 0, interlocutorStateUi.chatDisclaimerTitleIcon, 0);
        ((TextView)this.fourth).setVisibility(interlocutorStateUi.isDisclaimerDescriptionVisible ? 0 : 8);
        screen.adapter.typingVisible = interlocutorStateUi.isAiVisible;
        screen.adapter.notifyDataSetChanged();
    }
}
