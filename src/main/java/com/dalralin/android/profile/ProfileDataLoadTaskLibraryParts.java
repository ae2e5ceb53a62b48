/*
 * Background task that fetches a ConversationState for the id in target and reports to the
 * ProfilePhotosFragment held by the owner handler. Every report is posted to the UI thread through
 * that fragment's activity: TaskRunnable 28 with the result on success, otherwise an
 * InfoUpdateTask.
 */
package com.dalralin.android.profile;

import api.ApiClient;
import app.dispatch3.TaskRunnable;
import app.valvabex.MultiCallbackHandler;
import app.chat.model.ConversationState;
import app.photos.InfoUpdateTask;
import app.photos.ProfilePhotosFragment;
import java.io.IOException;
import app.search.BackgroundTask;

/**
 * The kind of ProfileDataLoadTask that no app code builds: kind 3 loads another user's info for
 * the photos section through ApiClient.fetchConversationState and app.photos.InfoUpdateTask, which
 * exist in no jar and no file of the tree. It stays out of the build.
 */
public final class ProfileDataLoadTaskLibraryParts extends BackgroundTask {
    public final Object target;
    public final Object owner;
    public final int kind;

    /**
     * The constructor always sets kind 3, and run has only a default branch, so kind plays no part
     * in what run does.
     */
    public ProfileDataLoadTaskLibraryParts(String id, MultiCallbackHandler owner) {
        this.kind = 3;
        this.target = id;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            default: {
                ConversationState result;
                try {
                    result = ApiClient.fetchConversationState(
                            (String)target
                    );
                } catch (IOException error) {
                    // A cancelled task posts nothing on failure.
                    if (!cancelled) {
                        MultiCallbackHandler owner = (MultiCallbackHandler) this.owner;
                        error.getMessage();
                        (((ProfilePhotosFragment)owner.target).activity).runOnUiThread(new InfoUpdateTask(owner, 1));
                    }
                    return;
                }
                // Checked between the fetch and the post, so a task cancelled during the network
                // call stays silent on success as well.
                if (cancelled) {
                    return;
                }
                if (result != null) {
                    if (result.info != null) {

                        // Only this path checks isAdded; both InfoUpdateTask paths post regardless
                        // of the fragment's state.
                        MultiCallbackHandler owner = (MultiCallbackHandler) this.owner;
                        ProfilePhotosFragment fragment = (ProfilePhotosFragment)owner.target;
                        // The state is posted only when the fragment is still added; otherwise the
                        // result is dropped with no fallback.
                        if (((ProfilePhotosFragment)owner.target).isAdded()) {
                            (fragment).activity.runOnUiThread(new TaskRunnable(28, owner, result));
                        }
                        return;
                    }
                }
                // A null result or null info is reported as InfoUpdateTask with code 0, a failure
                // uses code 1.
                MultiCallbackHandler owner = (MultiCallbackHandler) this.owner;
                (((ProfilePhotosFragment)owner.target).activity).runOnUiThread(new InfoUpdateTask(owner, 0));
                return;
            }
        }
    }
}
