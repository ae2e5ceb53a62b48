/*
 * Shows the bonuses from the BonusManager singleton in a RecyclerView, with an overlay for
 * loading, error and empty modes. When a profile-related bonus (main info, additional info, first
 * or second photo) is still available, it first loads the user profile through UserDataLoader. The
 * loader callbacks mark finished bonuses in the manager, and the list is built only once every
 * profile part has arrived; otherwise the list is built at once. The adapter styles each row by
 * bonus state, runs a per-row countdown for unavailable bonuses and sets a click action by type
 * that starts an ad, claims a reward or finishes the activity with an intent.
 */
package com.dalralin.android.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.RewardedVideoListener;
import com.dalralin.android.ad.AdActivity;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.profile.UserDataLoader;
import com.dalralin.android.profile.UserEditData;

import java.util.ArrayList;

public class BonusFragment extends MyFragment {
    private static final String TAG = "cpdb-" + BonusFragment.class.getSimpleName();

    private RecyclerView rvBonuses;
    private ViewGroup mVgErrContainer;
    private ProgressBar mPbLoading;
    private TextView mTvNothing;
    private View mVErr;

    /**
     * Overlay modes passed to setBlockViewState; any other value leaves all visibilities
     * unchanged.
     */
    private final int BLOCK_LOADING = 1;
    private final int BLOCK_ERR = 2;
    private final int BLOCK_NOTHING = 3;
    private final int BLOCK_LOADED = 4;

    /**
     * Stays null until initAdapterAndUnblock runs, so onFragmentSelected skips the refresh while
     * profile data is still loading.
     */
    private BonusAdapter adapter;
    private UserEditData userData;
    /**
     * Created only on the profile-loading branch of onCreateView; the retry click uses it, and the
     * error view it sits on is shown only from this loader's failure callbacks.
     */
    private UserDataLoader loader;

    public BonusFragment() {
    }

    public static BonusFragment newInstance() {
        BonusFragment fragment = new BonusFragment();
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_purchase_free, container, false);
        rvBonuses = root.findViewById(R.id.rv_bonuses);
        mVgErrContainer = root.findViewById(R.id.fl_mainContainer);
        mPbLoading = mVgErrContainer.findViewById(R.id.pb_loading);
        mTvNothing = mVgErrContainer.findViewById(R.id.tv_end);
        mVErr = mVgErrContainer.findViewById(R.id.ll_errorContainer);
        //консумирует ontouch, чтоб не проваливался на RV
        mVgErrContainer.setOnTouchListener((v, event) -> {
            View focused = mVgErrContainer.getFocusedChild();
            if (focused != null) {
                focused.performClick();
            }
            return true;
        });
        // Retry stops the current load and requests the profile again; the overlay keeps its error
        // mode until a later callback changes it.
        mVErr.setOnClickListener(v -> {
            loader.stopLoader();
            loader.getUserEditData();
        });

        //чтоб не запрашивать данные лишний раз, проверим, надо ли
        if (BonusManager.getInstance().getState(Bonus.TYPE_INFO_MAIN) == Bonus.STATE_AVAILABLE ||
                BonusManager.getInstance().getState(Bonus.TYPE_INFO_ADDITIONAL) == Bonus.STATE_AVAILABLE
                || BonusManager.getInstance().getState(Bonus.TYPE_PHOTO_FIRST) == Bonus.STATE_AVAILABLE
                || BonusManager.getInstance().getState(Bonus.TYPE_PHOTO_SECOND) == Bonus.STATE_AVAILABLE) {
            initUserDataLoader();
            loader.getUserEditData();
            // The loading overlay stays until checkIfUserDataLoaded builds the list or an error
            // callback switches to error mode.
            setBlockViewState(BLOCK_LOADING);
        } else {
            initAdapterAndUnblock();
        }

        return root;
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        // обновить данные
        if (adapter != null) {
            adapter.setList(BonusManager.getInstance().getBonusesToShow());
        }
    }

    /**
     * Each mode sets all three overlay children; the loaded mode only hides the container and
     * leaves the children as they were.
     */
    private void setBlockViewState(int state) {
        switch (state) {
            case BLOCK_LOADING:
                mVgErrContainer.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.VISIBLE);
                mTvNothing.setVisibility(View.GONE);
                mVErr.setVisibility(View.GONE);
                break;
            case BLOCK_ERR:
                mVgErrContainer.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
                mTvNothing.setVisibility(View.GONE);
                mVErr.setVisibility(View.VISIBLE);
                // Error mode also asks the host activity to check the network.
                mAct.checkNetworkAvailability();
                break;
            case BLOCK_NOTHING:
                mVgErrContainer.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
                mTvNothing.setVisibility(View.VISIBLE);
                mVErr.setVisibility(View.GONE);
                break;
            case BLOCK_LOADED:
                mVgErrContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void initUserDataLoader() {
        loader = new UserDataLoader();
        loader.addListener(new UserDataLoader.UserDataListener() {
            @Override
            public void onUserDataLoaded(UserEditData editData) {
                // The main profile is stored first because the three follow-up requests and every
                // later callback read it; the list waits for all three parts through
                // checkIfUserDataLoaded.
                userData = editData;
                loader.getUserPhotoIds(userData);
                loader.getUserInterestsData(userData);
                loader.getUserReferenceData(userData);
                if (userData.isMainDataFilled()) {
                    // Marking the reward is posted to the UI thread, like every manager call in
                    // these callbacks.
                    mAct.runOnUiThread(() -> BonusManager.getInstance().setRewardGainedOrPassed(Bonus.TYPE_INFO_MAIN));
                }
            }

            @Override
            public void onImageIdsLoaded() {
                mAct.runOnUiThread(() -> {
                    // Counts backend images only when the profile exists and its ids are loaded,
                    // then passes the count to the manager before rechecking readiness.
                    if (userData != null && userData.isGuidsLoaded()) {
                        int imgs = userData.getBackendImages().size();
                        BonusManager.getInstance().setImagesExist(imgs);
                    }
                    checkIfUserDataLoaded();
                });
            }

            @Override
            public void onRefsLoaded() {
                mAct.runOnUiThread(() -> checkIfUserDataLoaded());
            }

            @Override
            public void onImageLoaded(int pos, boolean success) {
            }

            @Override
            public void onInterestsLoaded() {
                mAct.runOnUiThread(() -> {
                    // The additional-info reward is marked when the secondary data is filled, then
                    // readiness is rechecked.
                    if (userData.isSecDataFilled()) {
                        BonusManager.getInstance().setRewardGainedOrPassed(Bonus.TYPE_INFO_ADDITIONAL);
                    }
                    checkIfUserDataLoaded();
                });
            }

            @Override
            public void onFailure() {
                mAct.runOnUiThread(() -> setBlockViewState(BLOCK_ERR));
            }

            @Override
            public void onError() {
                mAct.runOnUiThread(() -> setBlockViewState(BLOCK_ERR));
            }
        });
    }

    /**
     * Called after each follow-up callback; the list is built only when UserEditData reports all
     * parts loaded, so whichever callback arrives last unblocks the screen.
     */
    private void checkIfUserDataLoaded() {
        if (userData != null && userData.isAllDataLoaded()) {
            initAdapterAndUnblock();
        }
    }

    /**
     * Builds a new adapter from the manager's current list and a vertical layout; an empty list
     * shows the nothing-overlay, otherwise the overlay is hidden.
     */
    private void initAdapterAndUnblock() {
        adapter = new BonusAdapter();
        adapter.setList(BonusManager.getInstance().getBonusesToShow());
        rvBonuses.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mAct, LinearLayoutManager.VERTICAL, false);
        rvBonuses.setLayoutManager(mLayoutManager);
        if (adapter.getItemCount() == 0) {
            setBlockViewState(BLOCK_NOTHING);
        } else {
            setBlockViewState(BLOCK_LOADED);
        }
    }

    public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.ViewHolder> {
        /**
         * Parallel arrays indexed by adapter position: timers[i] holds the running countdown for
         * row i, or null when none runs.
         */
        private Bonus bonusTypesList[];
        private CountDownTimer timers[];
        private int mTextColorMain;
        private Context mContext;
        private Resources res;

        /**
         * Cancels every running countdown before replacing the list, since a position in the new
         * list may hold another bonus; then allocates an empty timer slot per item and redraws all
         * rows.
         */
        public void setList(ArrayList<Bonus> list) {
            if (timers != null) {
                for (CountDownTimer timer : timers) {
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
            this.bonusTypesList = list.toArray(new Bonus[0]);
            timers = new CountDownTimer[bonusTypesList.length];
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return bonusTypesList.length;
        }

        Bonus getItem(int pos) {
            return bonusTypesList[pos];
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Resources, context and the primary text color are cached when the adapter attaches;
            // bind reads these fields.
            res = recyclerView.getResources();
            mContext = recyclerView.getContext();
            mTextColorMain = MyLib.resolveColorAttr(mContext, android.R.attr.textColorPrimary);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_purchase_free, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ViewGroup VgCoinContainer;
            ImageView ivCoin;
            ImageView ivItem;
            TextView tvText;
            TextView tvTitle;
            TextView tvSubText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                VgCoinContainer = itemView.findViewById(R.id.ll_coinView);
                tvText = VgCoinContainer.findViewById(R.id.tv_coins);
                ivCoin = VgCoinContainer.findViewById(R.id.iv_coin);
                tvSubText = itemView.findViewById(R.id.tv_discription);
                tvTitle = itemView.findViewById(R.id.tv_title);
                ivItem = itemView.findViewById(R.id.iv_icon);
            }

            /**
             * Remaining time is shown in whole seconds; for example 3,725,000 ms becomes 3725 s,
             * which formatElapsedTime shows as 1:02:05.
             */
            void updateText(long millis) {
                tvSubText.setText(getString(R.string.purchase_timeLeft_msg, DateUtils.formatElapsedTime(millis / 1000)));
            }

            void bind(int pos) {
                Bonus bonus = bonusTypesList[pos];

                // Matches the exact state value, so a state of 0, STATE_LOST or a combined mask
                // hits no case and the coin views keep whatever this recycled holder showed
                // before.
                switch (bonus.getState()) {
                    case Bonus.STATE_AVAILABLE:
                    case Bonus.STATE_PENDING_JOB:
                    case Bonus.STATE_PENDING_REWARD:
                        int drawId = MyLib.getResIdFromAttr(mAct.getTheme(), R.attr.bg_coin_enabled_attr);
                        VgCoinContainer.setBackgroundResource(drawId);
                        tvText.setTextColor(mTextColorMain);
                        ivCoin.setImageResource(R.drawable.ic_coin_gold);
                        tvSubText.setVisibility(View.GONE);
                        break;
                    case Bonus.STATE_OWNED:
                        drawId = MyLib.getResIdFromAttr(mAct.getTheme(), R.attr.bg_coin_owned_attr);
                        VgCoinContainer.setBackgroundResource(drawId);
                        tvText.setTextColor(res.getColor(R.color.green2));
                        ivCoin.setImageResource(R.drawable.ic_baseline_check_circle_24);
                        tvSubText.setVisibility(View.GONE);
                        break;
                    case Bonus.STATE_UNAVAILABLE:
                        drawId = MyLib.getResIdFromAttr(mAct.getTheme(), R.attr.bg_coin_disabled_attr);
                        VgCoinContainer.setBackgroundResource(drawId);
                        tvText.setTextColor(mTextColorMain);
                        ivCoin.setImageResource(R.drawable.ic_coin_silver);
                        tvSubText.setVisibility(View.VISIBLE);
                        // At most one countdown per position: rebinding a row whose timer already
                        // runs reuses it instead of starting another; the duration comes from the
                        // manager and ticks come every 1000 ms.
                        if (timers[pos] == null) {
                            long time = BonusManager.getInstance().getTimeLeft(bonus);
                            timers[pos] = new CountDownTimer(time, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Stops once the fragment is detached, so ticks never touch
                                    // views of a screen that is gone.
                                    if (!BonusFragment.this.isAdded()) {
                                        cancel();
                                        return;
                                    }
                                    // Looks up whichever holder shows this position now instead of
                                    // keeping this one, because holders are recycled; when the row
                                    // is off screen the tick is skipped.
                                    ViewHolder current = (ViewHolder) rvBonuses.findViewHolderForAdapterPosition(pos);
                                    if (current != null) {
                                        current.updateText(millisUntilFinished);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // On expiry the slot is freed, only this local Bonus object is
                                    // set available, and the row rebinds into the available
                                    // branch.
                                    timers[pos] = null;
                                    bonus.setState(Bonus.STATE_AVAILABLE);
                                    notifyItemChanged(pos);
                                }
                            };
                            timers[pos].start();
                        }
                        break;
                }

                ivItem.setImageResource(bonus.imgResId);
                tvTitle.setText(bonus.titleResId);
                // The price is shown with a leading plus sign.
                tvText.setText(String.format("+%s", MyLib.convertDoubleToString(bonus.getPrice())));

                // The click action depends on the type; TYPE_PUSH and unknown types go to default,
                // which sets no new listener.
                switch (bonus.getType()) {
                    case Bonus.TYPE_AD:
                        itemView.setOnClickListener(v -> {
                            if (bonus.isAvailable()) {
                                // The job is marked pending before the video starts, and the
                                // reward is requested only when the activity resumes after the
                                // video was earned; video errors are ignored. The host activity
                                // must be an AdActivity for this cast.
                                BonusManager.getInstance().addPendingJob(bonus.getType());
                                ((AdActivity) mAct).startRewardedVideoFlow(new RewardedVideoListener() {
                                    @Override
                                    public void onResumedAfterEarned() {
                                        BonusManager.getInstance().getRewardIfGained(bonus.getType());
                                    }

                                    @Override
                                    public void onError(String err) {
                                    }
                                });
                            } else Toast.makeText(mContext, R.string.bonus_alreadyOwned_error, Toast.LENGTH_SHORT).show();
                        });
                        break;
                    case Bonus.TYPE_DAILY:
                    case Bonus.TYPE_WEEKDAILY:
                        itemView.setOnClickListener(v -> {
                            if (bonus.isAvailable()) {
                                // Daily and weekly bonuses are claimed in one click: the job is
                                // marked pending and the reward is requested right away.
                                BonusManager.getInstance().addPendingJob(bonus.getType());
                                BonusManager.getInstance().getRewardIfGained(bonus.getType());
                            } else Toast.makeText(mContext, R.string.bonus_alreadyOwned_error, Toast.LENGTH_SHORT).show();
                        });
                        break;
                    case Bonus.TYPE_PHOTO_FIRST:
                    case Bonus.TYPE_PHOTO_SECOND:
                    case Bonus.TYPE_INFO_MAIN:
                    case Bonus.TYPE_INFO_ADDITIONAL:
                    case Bonus.TYPE_SEARCH:
                    case Bonus.TYPE_PURCHASE_FST:
                        itemView.setOnClickListener(v -> {
                            if (bonus.isAvailable()) {
                                // These tasks are done outside this screen: the job is marked
                                // pending and the activity finishes with RESULT_OK and the type's
                                // intent for the caller to act on.
                                BonusManager.getInstance().addPendingJob(bonus.getType());
                                mAct.setResult(Activity.RESULT_OK, BonusManager.getIntent(bonus.getType()));
                                mAct.finish();
                            } else Toast.makeText(mContext, R.string.bonus_alreadyOwned_error, Toast.LENGTH_SHORT).show();
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
