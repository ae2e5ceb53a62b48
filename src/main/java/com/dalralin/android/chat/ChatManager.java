/*
 * Keeps a process-wide map of chat interlocutor profiles keyed by public id and runs each chat
 * network call on a new thread: profile loads, send, delete, resend, read and image fetch.
 * Outcomes are published through notifyListeners as a TYPE_ flag plus a RESULT_ code. Listeners
 * register for a type mask and, optionally, one chat id. A shared iteration counter, bumped by
 * full reloads, lets older loads drop their results. Messages arriving through EventBus and
 * profiles removed through ReportManager also change the map, and alMaxMessageId follows the
 * highest message id seen.
 */
package com.dalralin.android.chat;

import com.dalralin.android.CuApplication;
import com.dalralin.android.EventBus;
import com.dalralin.android.api_legacy.ImageApi;
import com.dalralin.android.api_legacy.MessageApi;
import com.dalralin.android.api_legacy.ProfileApi;
import com.dalralin.android.balance.Balance;
import com.dalralin.android.model.InterlocutorProfile;
import com.dalralin.android.model.Message;
import com.dalralin.android.profile.report.ReportManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import timber.log.Timber;

@SuppressWarnings("all")
public class ChatManager {
    /**
     * Type constants are distinct bits, so one registration key can combine several, as matched by
     * contains.
     */
    public interface InterlocutorListener {
        int TYPE_READ = 1;
        int TYPE_SEND = 2;
        int TYPE_INIT = 4;
        int TYPE_IMAGE = 8;
        int TYPE_MESSAGES = 16;
        int TYPE_INCOME = 32;
        int TYPE_RESEND = 64;
        int TYPE_DEL = 128;

        /**
         * RESULT_OK means the call succeeded. RESULT_FAIL means the server answered with a refusal
         * or an empty list, or the sent message is hidden. RESULT_ERR means an I/O error or, on
         * send, a null or empty reply.
         */
        int RESULT_OK = 101;
        int RESULT_FAIL = 102;
        int RESULT_ERR = 103;

        /**
         * A null chat id receives events for every chat, and events published with a null id also
         * reach every listener of the type.
         */
        String getChatId();

        void onEvent(int type, int resultState, ArrayList<Message> msgs);
    }

    /**
     * volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile ChatManager uniqueInstance;
    private AtomicLong alMaxMessageId = new AtomicLong();

    /**
     * 0 while initialLoad runs and 1 after it succeeded. -1 before the first load, after a
     * failure, or when a newer load has taken over.
     */
    private int initialLoad = -1;

    private final long TIME_SET_DELTA = TimeUnit.MINUTES.toMillis(5);

    /**
     * Replaced whole, not merged, by init and by a completed initialLoad.
     */
    private ConcurrentHashMap<String, InterlocutorProfile> mInterlocutorMap;

    /**
     * Keyed by the type mask given to addListener; a listener added under two keys sits in two
     * sets.
     */
    private ConcurrentHashMap<Integer, HashSet<InterlocutorListener>> mListenerMap = new ConcurrentHashMap<>();

    /**
     * Bumped by every full reload; load threads capture it at start and drop their results if it
     * has moved.
     */
    private final AtomicInteger mAiLoadIteration = new AtomicInteger(0);
    private final AtomicInteger mAiErrorFailureState = new AtomicInteger(-1);
    private final AtomicBoolean mAbIsConnError = new AtomicBoolean(false);
    /**
     * Shut down and replaced on every full reload in loadProfilesList.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * init runs here, so the singleton registers its EventBus and ReportManager listeners on the
     * first get().
     */
    private ChatManager() {
        init();
    }

    /**
     * Not atomic: two concurrent callers on a new key can each put their own set, and one
     * registration is lost. addListener and removeListener are synchronized on the instance.
     */
    private HashSet<InterlocutorListener> getListenerSet(int key) {
        HashSet<InterlocutorListener> listenerSet = mListenerMap.get(key);
        if (listenerSet == null) {
            listenerSet = new HashSet<>();
            mListenerMap.put(key, listenerSet);
        }
        return listenerSet;
    }

    private synchronized ArrayList<InterlocutorListener> getListeners(int eventType, String opId) {
        //find all listeners for this type of event
        HashSet<InterlocutorListener> dupList = new HashSet<>();
        // A listener matched through several keys is collected once because dupList is a set. For
        // example, a listener under keys 2 and 3 gets a single TYPE_SEND call.
        for (int keyType : mListenerMap.keySet()) {
            if (contains(eventType, keyType)) dupList.addAll(mListenerMap.get(keyType));
        }
        //remove from list listeners with different chatId
        ArrayList<InterlocutorListener> listeners = new ArrayList<>();
        for (InterlocutorListener listener : dupList) {
            String lId = listener.getChatId();
            // The chat id filter applies only when both ids are set.
            if (lId != null && opId != null) {
                if (!lId.equals(opId)) continue;
            }
            listeners.add(listener);
        }

        return listeners;
    }

    public static ChatManager get() {
        if (uniqueInstance == null) {
            synchronized (ChatManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new ChatManager();
                }
            }
        }
        return uniqueInstance;
    }

    public synchronized void addListener(InterlocutorListener listener, int type) {
        getListenerSet(type).add(listener);
    }

    public synchronized void removeListener(InterlocutorListener listener, int type) {
        getListenerSet(type).remove(listener);
    }

    public void notifyListeners(int type, int result, String opId, ArrayList<Message> msgs) {
        // Locks on the class object, not the instance that addListener locks; only collecting the
        // listeners excludes registration.
        synchronized (ChatManager.class) {
            // onEvent runs synchronously on the thread that called notifyListeners, which for the
            // load and message methods is their own new thread, not the main thread.
            for (InterlocutorListener listener : getListeners(type, opId)) {
                listener.onEvent(type, result, msgs);
            }
        }
    }

    /**
     * Each call starts from an empty map. Each incoming EventBus message is added to its sender's
     * profile, raises the max id, and is published as TYPE_INCOME for that user's chat. An unknown
     * sender gets a new profile built from the event.
     */
    public void init() {
        mInterlocutorMap = new ConcurrentHashMap<>();
        EventBus.get().addListener(event -> {
            Message m = event.composeMessage();
            // Looked up by the message's user id but stored under the profile's public id, so
            // later messages find the profile only when the two agree.
            InterlocutorProfile profile = mInterlocutorMap.get(m.getUserId());
            if (profile == null) {
                profile = new InterlocutorProfile();
                profile.update(event.getProfile());
                mInterlocutorMap.put(profile.getPublicId(), profile);
            }
            profile.addMessage(m);
            updateMaxId(m.getId());
            ArrayList<Message> list = new ArrayList<>();
            list.add(m);
            notifyListeners(InterlocutorListener.TYPE_INCOME, InterlocutorListener.RESULT_OK, m.getUserId(), list);
        }, 3);
        // A reported user's profile is dropped from the map.
        ReportManager.INSTANCE.addListener(publicId -> {
            mInterlocutorMap.remove(publicId);
        });
    }

    /**
     * Only ever raises the value: with 40 stored, 35 leaves 40 and 52 sets 52. synchronized keeps
     * the read and the set from interleaving with another update.
     */
    private synchronized void updateMaxId(long msgId) {
        if (alMaxMessageId.get() < msgId) alMaxMessageId.set(msgId);
    }

    /**
     * Not synchronized with updateMaxId: with 40 stored it returns 41 and leaves 41 stored.
     */
    long getMaxIdWithIncrement() {
        return alMaxMessageId.incrementAndGet();
    }

    /**
     * Returns a copy of the map values. The comparator reads b before a, so the sort puts the
     * newest first. For example, A sent at 100 and B at 200 compare as Long.compare(200, 100) > 0,
     * which puts B ahead. A profile without a last message is keyed by its last message id
     * instead.
     */
    public ArrayList<InterlocutorProfile> getProfiles(boolean sort) {
        ArrayList<InterlocutorProfile> profileList = new ArrayList<>(mInterlocutorMap.values());
        if (sort) {
            Collections.sort(profileList, (a, b) -> {
                Message lastA_Message = b.getLastMessage();
                long aDate = lastA_Message != null ? lastA_Message.getSendDate() : b.getLastMessageId();
                Message lastB_Message = a.getLastMessage();
                long bDate = lastB_Message != null ? lastB_Message.getSendDate() : a.getLastMessageId();
                return Long.compare(aDate, bDate);
            });
        }
        return profileList;
    }

    public int getLoadedProfilesAmount() {
        return mInterlocutorMap.size();
    }

    /**
     * Returns null for an unknown id but starts a message load for it. The profile then lands in
     * the map and is announced as a TYPE_MESSAGES event.
     */
    public InterlocutorProfile getProfileOrLoad(String id) {
        InterlocutorProfile profile = mInterlocutorMap.get(id);
        if (profile == null) loadNewMessages(id, -1);
        return profile;
    }

    public InterlocutorProfile getProfile(String id) {
        return mInterlocutorMap.get(id);
    }

    public boolean isInitialLoadFinished() {
        return initialLoad == 1;
    }

    /**
     * Skipped only while a load is in progress; after a success or a failure it loads again.
     * Bumping the iteration makes any older load, paged loads included, drop its result.
     */
    public void initialLoad() {
        if (initialLoad == 0) return;
        final int iter = mAiLoadIteration.incrementAndGet();
        new Thread() {
            @Override
            public void run() {
                int type = InterlocutorListener.TYPE_INIT;
                try {
                    initialLoad = 0;
                    ArrayList<InterlocutorProfile> list;
                    list = ProfileApi.getInterlocutorsProfileSync(null, -1, 12, 1);
                    mAbIsConnError.set(false);
                    // A newer load took over during the request, so this one resets the flag and
                    // reports nothing.
                    if (mAiLoadIteration.get() != iter) {
                        initialLoad = -1;
                        return;
                    }
                    // Built from scratch: profiles missing from the response leave the map,
                    // including ones added by incoming messages.
                    mInterlocutorMap = new ConcurrentHashMap<>();
                    long maxId = 0;
                    for (InterlocutorProfile interlocutorProfile : list) {
                        mInterlocutorMap.put(interlocutorProfile.getPublicId(), interlocutorProfile);
                        if (maxId < interlocutorProfile.getLastMessageId()) {
                            maxId = interlocutorProfile.getLastMessageId();
                        }
                    }
                    updateMaxId(maxId);
                    initialLoad = 1;
                    // A null chat id sends the event to every TYPE_INIT listener.
                    ChatManager.this.notifyListeners(type, InterlocutorListener.RESULT_OK, null, new ArrayList<Message>(0));
                } catch (IOException e) {
                    // Reset before the iteration check, so a superseded load that fails also
                    // clears the flag.
                    initialLoad = -1;
                    if (mAiLoadIteration.get() != iter) return;
                    ChatManager.this.notifyListeners(type, InterlocutorListener.RESULT_ERR, null, new ArrayList<Message>(0));
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Fetches messages for one chat. A positive messageId selects state 12 instead of 11, and
     * count is 0.
     */
    public void loadNewMessages(String guid, long messageId) {
        int state = messageId > 0 ? 12 : 11;
        loadProfilesList(guid, messageId, state, 0);
    }

    private void loadProfilesList(final String lastId, final long messageId, final int state, final int count) {
        // TYPE_INIT is reported only when no chat id is given.
        final int typeIn = lastId != null ? InterlocutorListener.TYPE_MESSAGES : InterlocutorListener.TYPE_INIT;

        final int iter;
        // Only a call with no chat id and messageId -1 is a full reload, which bumps the iteration
        // and replaces the executor. Other calls take the current value and lose their result to
        // any full reload that starts before they finish.
        if (lastId == null && messageId == -1) {
            iter = mAiLoadIteration.incrementAndGet();
            mExecutor.shutdownNow();
            mExecutor = Executors.newSingleThreadExecutor();
        } else {
            iter = mAiLoadIteration.get();
        }

        new Thread() {
            @Override
            public void run() {
                int type = typeIn;
                try {
                    ArrayList<InterlocutorProfile> list = ProfileApi.getInterlocutorsProfileSync(lastId, messageId, state, count);
                    // Cleared before the staleness check, so even a discarded result resets the
                    // connection error flag.
                    mAbIsConnError.set(false);
                    if (mAiLoadIteration.get() != iter) return;
                    ArrayList<Message> lastMessages = new ArrayList<>();
                    if (list.size() > 0) {
                        long maxId = 0;
                        for (InterlocutorProfile interlocutorProfile : list) {
                            InterlocutorProfile prof = mInterlocutorMap.get(interlocutorProfile.getPublicId());
                            // Merged, not replaced: unknown profiles are added and known ones are
                            // updated in place.
                            if (prof == null) mInterlocutorMap.put(interlocutorProfile.getPublicId(), interlocutorProfile);
                            else prof.update(interlocutorProfile);

                            maxId = Math.max(maxId, interlocutorProfile.getLastMessageId());
                        }
                        // Listeners get a message list only when exactly one profile came back;
                        // otherwise they get an empty list.
                        if (list.size() == 1) lastMessages = list.get(0).getMessagesList();
                        updateMaxId(maxId);
                        ChatManager.this.notifyListeners(type, InterlocutorListener.RESULT_OK, lastId, lastMessages);
                    } else {
                        ChatManager.this.notifyListeners(type, InterlocutorListener.RESULT_FAIL, lastId, new ArrayList<Message>());
                    }
                } catch (IOException e) {
                    if (mAiLoadIteration.get() != iter) return;
                    ChatManager.this.notifyListeners(type, InterlocutorListener.RESULT_ERR, lastId, new ArrayList<Message>());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * texType 2 fetches a full photo named by the message text; any other type fetches a thumbnail
     * using profileId. There is no iteration check, so the result is always published to the
     * message's chat.
     */
    public void loadMessageImage(final Message msg, final long profileId) {
        new Thread(() -> {
            ArrayList<Message> abmLastMessages = new ArrayList<>();
            abmLastMessages.add(msg);
            try {
                if (msg.getTexType() == 2) {
                    msg.setImg(ImageApi.getCustomFormatPhotoFromServer(msg.getText()));
                } else {
                    msg.setImg(ImageApi.getCustomFormatThumbFromServer(profileId, msg.getText()));
                }
                notifyListeners(InterlocutorListener.TYPE_IMAGE, InterlocutorListener.RESULT_OK, msg.getUserId(), abmLastMessages);
            } catch (IOException e) {
                e.printStackTrace();
                notifyListeners(InterlocutorListener.TYPE_IMAGE, InterlocutorListener.RESULT_ERR, msg.getUserId(), abmLastMessages);
            }
        }).start();
    }

    /**
     * A message to a user not in the map goes through sendInterMessage, which creates the profile.
     * Otherwise sendMessage is called with the dialog's last backend id. In both paths, where a
     * matching returned message is found, the caller's msg object takes its place in the returned
     * list.
     */
    public void sendMessage(final Message msg) {
        Timber.d("msgTag ChatManager sendMessage");
        new Thread(() -> {
            InterlocutorProfile dialog = mInterlocutorMap.get(msg.getUserId());
            try {
                if (dialog == null) {//message to a new profile

                    final InterlocutorProfile interlocutorProfile = new InterlocutorProfile(msg.getUserId());
                    // The placeholder is cached before the request. If the request throws, it stays
                    // in the map without data.
                    mInterlocutorMap.put(interlocutorProfile.getPublicId(), interlocutorProfile);
                    final long messageId = 0;
                    InterlocutorProfile returnedProfile = MessageApi.sendInterMessage(msg, messageId);
                    if (returnedProfile != null) {
                        interlocutorProfile.duplicate(returnedProfile);
                        updateMaxId(interlocutorProfile.getLastMessageId());
                        ArrayList<Message> returnedMessages = interlocutorProfile.getMessagesList();
                        //replace sent messages with returned versions
                        for (int i = returnedMessages.size() - 1; i >= 0; i--) {
                            Message m = returnedMessages.get(i);
                            if (m.isOut() && (m.isImageMessage() && msg.isImageMessage() || m.getText().equals(msg.getText()))) {
                                msg.update(m);
                                msg.setState(14);
                                returnedMessages.set(i, msg);
                            }
                        }

                        if (msg.isHidden()) {
                            notifyListeners(InterlocutorListener.TYPE_SEND, InterlocutorListener.RESULT_FAIL, msg.getUserId(), returnedMessages);
                        } else {
                            CuApplication.get().fixMessagesSend();
                            notifyListeners(InterlocutorListener.TYPE_SEND, InterlocutorListener.RESULT_OK, msg.getUserId(), returnedMessages);
                        }

                    } else {
                        // The two-argument remove drops the entry only while it still maps to this
                        // placeholder, so a profile stored meanwhile by another path stays.
                        mInterlocutorMap.remove(interlocutorProfile.getPublicId(), interlocutorProfile);
                        ArrayList<Message> msgs = new ArrayList<>();
                        msgs.add(msg);
                        notifyListeners(InterlocutorListener.TYPE_SEND, InterlocutorListener.RESULT_ERR, msg.getUserId(), msgs);
                    }
                } else { //standard dialog message send
                    final long messageId = dialog.getLastBackendId();
                    ArrayList<Message> returnedMessages = MessageApi.sendMessage(msg, messageId);
                    if (returnedMessages != null && !returnedMessages.isEmpty()) {

                        // A single returned message is taken to be the one sent.
                        if (returnedMessages.size() == 1) {
                            msg.update(returnedMessages.get(0));
                            msg.setState(14);
                            returnedMessages.set(0, msg);
                            dialog.addMessage(msg);
                        } else {
                            //replace sent messages with returned versions
                            boolean replaced = false;
                            // Only the newest matching outgoing message is replaced, unlike in the
                            // new-profile path.
                            for (int i = returnedMessages.size() - 1; i >= 0; i--) {
                                Message m = returnedMessages.get(i);
                                if (!replaced && m.isOut() && (m.isImageMessage() && msg.isImageMessage() || m.getText().equals(msg.getText()))) {
                                    msg.update(m);
                                    msg.setState(14);
                                    returnedMessages.set(i, msg);
                                    replaced = true;
                                }
                            }
                            // Every returned message is added to the dialog once, in order.
                            for (Message returned : returnedMessages) {
                                dialog.addMessage(returned);
                            }
                        }
                        updateMaxId(dialog.getLastMessageId());
                        if (msg.isHidden()) {
                            notifyListeners(InterlocutorListener.TYPE_SEND, InterlocutorListener.RESULT_FAIL, msg.getUserId(), returnedMessages);
                        } else {
                            CuApplication.get().fixMessagesSend();
                            notifyListeners(InterlocutorListener.TYPE_SEND, InterlocutorListener.RESULT_OK, msg.getUserId(), returnedMessages);
                        }
                    } else {
                        ArrayList<Message> msgs = new ArrayList<>();
                        msgs.add(msg);
                        notifyListeners(InterlocutorListener.TYPE_SEND, InterlocutorListener.RESULT_ERR, msg.getUserId(), msgs);
                    }
                }
            } catch (IOException e) {
                ArrayList<Message> msgs = new ArrayList<>();
                msgs.add(msg);
                notifyListeners(InterlocutorListener.TYPE_SEND, InterlocutorListener.RESULT_ERR, msg.getUserId(), msgs);
            }
        }).start();
    }

    /**
     * The cached dialog loses the message only after the server confirms the deletion; a false
     * reply leaves it and reports RESULT_FAIL.
     */
    public void delMessage(final Message msg) {
        new Thread(() -> {
            ArrayList<Message> abmLastMessages = new ArrayList<>();
            abmLastMessages.add(msg);
            try {
                if (MessageApi.deleteMessage(msg)) {
                    InterlocutorProfile dialog = mInterlocutorMap.get(msg.getUserId());
                    if (dialog != null) {
                        dialog.removeMessage(msg);
                    }
                    notifyListeners(InterlocutorListener.TYPE_DEL, InterlocutorListener.RESULT_OK, msg.getUserId(), abmLastMessages);
                } else {
                    notifyListeners(InterlocutorListener.TYPE_DEL, InterlocutorListener.RESULT_FAIL, msg.getUserId(), abmLastMessages);
                }
            } catch (IOException e) {
                notifyListeners(InterlocutorListener.TYPE_DEL, InterlocutorListener.RESULT_ERR, msg.getUserId(), abmLastMessages);
            }
        }).start();
    }

    /**
     * On success with a cached dialog, the stored copy found by id gets a fresh send date and is
     * unhidden, and the chat is then reloaded. RESULT_OK is sent only if that copy exists, and no
     * event is sent without a cached dialog. The balance is refreshed synchronously after any
     * accepted resend, and its errors are swallowed.
     */
    public void resendMessage(final Message msg) {
        new Thread(() -> {
            ArrayList<Message> abmLastMessages = new ArrayList<>();
            abmLastMessages.add(msg);
            try {
                if (MessageApi.resendMessage(msg)) {
                    InterlocutorProfile dialog = mInterlocutorMap.get(msg.getUserId());
                    if (dialog != null) {
                        Message message = dialog.getMessage(msg.getId());
                        if (message != null) {
                            message.initSentDate();
                            message.setHidden(false);
                            CuApplication.get().fixMessagesSend();
                            notifyListeners(InterlocutorListener.TYPE_RESEND, InterlocutorListener.RESULT_OK, msg.getUserId(), abmLastMessages);
                        }
                        loadNewMessages(msg.getUserId(), -1);
                    }
                    try {
                        Balance.getInstance().updateBalanceSync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A refused resend sets state 14 on the caller's message; an I/O error sets
                    // state 11.
                    msg.setState(14);
                    notifyListeners(InterlocutorListener.TYPE_RESEND, InterlocutorListener.RESULT_FAIL, msg.getUserId(), abmLastMessages);
                }
            } catch (IOException e) {
                msg.setState(11);
                notifyListeners(InterlocutorListener.TYPE_RESEND, InterlocutorListener.RESULT_ERR, msg.getUserId(), abmLastMessages);
            }
        }).start();
    }


    /**
     * Success marks the whole interlocutor profile read, not only this message.
     */
    public void readMessage(final Message msg) {
        new Thread(() -> {
            ArrayList<Message> abmLastMessages = new ArrayList<>();
            abmLastMessages.add(msg);
            try {
                if (MessageApi.readMessage(msg)) {
                    InterlocutorProfile interlocutor = mInterlocutorMap.get(msg.getUserId());
                    if (interlocutor != null) {
                        interlocutor.setRead(true);
                    }
                    notifyListeners(InterlocutorListener.TYPE_READ, InterlocutorListener.RESULT_OK, msg.getUserId(), abmLastMessages);
                } else {
                    notifyListeners(InterlocutorListener.TYPE_READ, InterlocutorListener.RESULT_FAIL, msg.getUserId(), abmLastMessages);
                }
            } catch (IOException e) {
                notifyListeners(InterlocutorListener.TYPE_READ, InterlocutorListener.RESULT_ERR, msg.getUserId(), abmLastMessages);
            }
        }).start();
    }

    /**
     * True when flag shares a bit with set and is not smaller than it. For example, key 3 matches
     * events 1 and 2, but key 1 does not match a combined event 3 because 1 < 3.
     */
    private boolean contains(int set, int flag) {
        return flag >= set && (set & flag) != 0;
    }
}
